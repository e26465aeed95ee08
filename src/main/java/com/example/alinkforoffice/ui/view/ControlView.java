/*
 * Hosts a touchable color map and turns touches into light color commands. initView inflates the
 * layout and sets up the paints, initLayout sizes the background and the pointer, and initControl
 * builds a ColorMapControl whose fractions arrive in moveActionMap. There they become integer grid
 * values (x 0 to 20, y 0 to 19) and a clamped crosshair position. Down and move events show the
 * crosshair and, at most once per 400 ms, send the value over BleUtil to all lights, one group or
 * one light depending on HomeActivity flags. Up hides the crosshair, posts a ViewSynDataEvent and,
 * when connected, sends again and posts a PlaceAndGroupEvent.
 */
package com.example.alinkforoffice.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.ConfigureActivity;
import com.example.alinkforoffice.HomeActivity;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.meshlib.MeshService;
import com.example.alinkforoffice.ui.obj.AdjustGroup;
import com.example.alinkforoffice.ui.obj.AdjustLight;
import com.example.alinkforoffice.ui.obj.PlaceAndGroupEvent;
import com.example.alinkforoffice.ui.obj.ViewSynDataEvent;
import com.example.alinkforoffice.ui.utils.PhoneAndIpadUtils;
import com.example.alinkforoffice.ui.utils.UpdateData;
import com.example.alinkforoffice.utils.BleUtil;
import com.example.alinkforoffice.utils.PhoneScreenAdpt;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ControlView extends RelativeLayout {

    private Context context;

    private FrameLayout control_map_layout;
    private ImageView control_map_area;
    private ImageView control_map_bg;
    private ImageView control_map_point;
    private boolean isColorLayoutMeasured = false;
    private RefreshNum refreshNum;
    private Refresh refresh;

    private ColorControl colorControl;
    private List<AdjustGroup> groupList = new ArrayList<>();
    private List<AdjustLight> lightList = new ArrayList<>();

    /**
     * Receives the normalized fractions from ColorMapControl and drives both the crosshair drawing
     * and the light commands.
     */
    private ColorControl.IFMoveAction moveActionMap = new ColorControl.IFMoveAction() {
        @Override
        public void onAction(float x, float y, String event, float origin_x, float origin_y) {

            // Math.round gives an int, and the division by 1000 truncates. Example: x 0.5 gives
            // round(11000) / 1000 = 11. x 1.0 gives 22, which the check below caps at 20. y 1.0
            // gives 20, which is capped at 19.
            int real_x = Math.round((22) * x * 1000) / 1000;
            int real_y = Math.round((20) * y * 1000) / 1000;
            if (real_x > 20) {
                real_x = 20;
            }
            if (real_y > 19) {
                real_y = 19;
            }
            // The crosshair position is kept inside a band inset by scaled 35 from each edge, the
            // same inset initLayout gives the background. width and height must be set before this
            // works.
            if (origin_x <= 0) {
                origin_x = 0;
            }
            if (origin_x <= AlinkApp.get1920WScale(35)) {
                origin_x = AlinkApp.get1920WScale(35);
            }
            if (origin_y <= AlinkApp.get1920WScale(35)) {
                origin_y = AlinkApp.get1920WScale(35);
            }
            if (origin_x >= width - AlinkApp.get1920WScale(35)) {
                origin_x = width - AlinkApp.get1920WScale(35);
            }
            if (origin_y <= 0) {
                origin_y = 0;
            }
            if (origin_y >= height - AlinkApp.get1920WScale(35)) {
                origin_y = height - AlinkApp.get1920WScale(35);
            }
            // Down and move are handled the same way. Cancel only hides the crosshair and sends
            // nothing.
            switch (event) {
                case "down":
                    isShowLine = true;
                    choselight_x = origin_x;
                    choselight_y = origin_y;
                    handleDownEvent(real_x, real_y);
                    break;
                case "move":
                    isShowLine = true;
                    choselight_x = origin_x;
                    choselight_y = origin_y;
                    handleDownEvent(real_x, real_y);
                    break;
                case "cancel":
                    isShowLine = false;
                    break;
                case "up":
                    isShowLine = false;
                    handleUpEvent(real_x, real_y);
                    break;
                default:
                    break;
            }
            // Triggers dispatchDraw so the crosshair and label are drawn or cleared.
            invalidate();
        }
    };
    private String meshName;
    private String meshId;
    private float choselight_x = 0;
    private float choselight_y = 0;
    private Bitmap lightFont;
    private int height = 0;
    private int width = 0;
    private boolean isShowLine = false;
    private Paint gPaint, gFont;
    private String choseString;
    /**
     * Gap between the crosshair point and the label bitmap in drawFont.
     */
    private int fontSpacing = AlinkApp.get1920WScale(40);
    private int lightX;
    private int lightY;
    private Handler handler = new Handler();
    /**
     * Throttle timestamp for up events. lstTouchTime is the separate one for down and move, so an
     * up right after a move is not suppressed by it.
     */
    private long mClicktime = 0;
    long lstTouchTime = 0;

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        meshName = SpUtil.getString(context, "mesh", "11223344");
        meshId = SpUtil.getString(context, "meshId", "11223344");
        setWillNotDraw(false);
        // initView must run first, because initLayout and initControl use the views it looks up.
        initView();
        initLayout();
        initControl();
    }

    /**
     * Selects the light list of the group whose id equals HomeActivity.group_id. If several match,
     * the last one wins. If none match, lightList keeps its previous value.
     */
    public void setGroup(List<AdjustGroup> groupList) {
        this.groupList = groupList;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getGroupId() == HomeActivity.group_id) {
                lightList = groupList.get(i).getLightLists();
            }
        }
    }

    public void setRefreshNum(RefreshNum refreshNum) {
        this.refreshNum = refreshNum;
    }

    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    /**
     * Places the pointer from a grid value. Values outside x 0 to 20 or y 0 to 19 are ignored.
     * Each column is scaled 36 apart, and each row is scaled 550 × 200 / 270 / 15.3 apart.
     */
    public void setLightXy(int x, int y) {
        if (x <= 20 && y <= 19) {
            if (x >= 0 && y >= 0) {
                colorControl.pointXY(x * AlinkApp.get1920WScale(36), y * (AlinkApp.get1920WScale(550) * 200 / 270 / 15.3f));
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_control, this, true);
        control_map_layout = view.findViewById(R.id.control_map_layout);
        control_map_area = view.findViewById(R.id.control_map_area);
        control_map_bg = view.findViewById(R.id.control_map_bg);
        control_map_point = view.findViewById(R.id.control_map_point);
        // Background image for the coordinate label that drawFont draws.
        lightFont = PhoneScreenAdpt.getInstance(context).getBitmapDrawable(R.drawable.lightfont);
        //设置画笔
        gPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        gPaint.setStyle(Paint.Style.FILL);
        gPaint.setStrokeWidth(AlinkApp.get1920WScale(3));
        gPaint.setColor(Color.WHITE);
        gPaint.setAntiAlias(true);
        gFont = new Paint(Paint.FILTER_BITMAP_FLAG);
        gFont.setStyle(Paint.Style.FILL);
        gFont.setTextSize(PhoneUtils.getInstance(context).get1920WScale(30));
        gFont.setStrokeWidth(AlinkApp.get1920WScale(3));
        gFont.setColor(Color.WHITE);
        gFont.setAntiAlias(true);
    }

    private void initLayout() {
        RelativeLayout.LayoutParams layout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        control_map_layout.setLayoutParams(layout);

        // The background is inset by scaled 35 on the left, right and bottom. The top inset is 35
        // on tablets and 10 on phones.
        FrameLayout.LayoutParams bg = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (PhoneAndIpadUtils.isPad(context)) {
            bg.topMargin = AlinkApp.get1920WScale(35);
        } else {
            bg.topMargin = AlinkApp.get1920WScale(10);
        }
        bg.leftMargin = AlinkApp.get1920WScale(35);
        bg.rightMargin = AlinkApp.get1920WScale(35);
        bg.bottomMargin = AlinkApp.get1920WScale(35);
        control_map_bg.setLayoutParams(bg);

        // 70 by 70 scaled pointer centred in the map layout.
        FrameLayout.LayoutParams point = new FrameLayout.LayoutParams(AlinkApp.get1920WScale(70), AlinkApp.get1920WScale(70));
        point.gravity = Gravity.CENTER;
        control_map_point.setLayoutParams(point);
        // The posted runnable runs after layout, so the measured size is real. It overwrites the
        // width and height that onMeasure also sets.
        control_map_layout.post(new Runnable() {
            @Override
            public void run() {
                width = control_map_layout.getMeasuredWidth();
                height = control_map_layout.getMeasuredHeight();
            }
        });
    }

    private void initControl() {
        // On the constructor path colorControl is still null, so instanceof is false and this
        // branch runs.
        if (colorControl instanceof ColorMapControl == false) {
            isColorLayoutMeasured = false;
            // The first global layout callback refreshes the rects now that the map has a real
            // size. The next callback removes the listener, so this path refreshes them only once.
            control_map_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!isColorLayoutMeasured) {
                        isColorLayoutMeasured = true;
                        if (colorControl != null)
                            colorControl.initRect();
                    } else {
                        control_map_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            Log.e("czj", ">>>>>control_map_point>>>>>>" + control_map_point.getWidth());
            Log.e("czj", ">>>>>control_map_area>>>>>>" + control_map_area.getWidth());
            // The ColorMapControl constructor calls initRect right away, possibly before layout,
            // which the listener above then corrects.
            colorControl = new ColorMapControl(control_map_point, control_map_area, moveActionMap);
        }
        control_map_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (colorControl != null) {
                    // Rects are refreshed before every touch, so they stay right if the view moved
                    // on screen after the first layout.
                    colorControl.initRect();
                    colorControl.onTouch(motionEvent);
                }
                return true;
            }
        });
    }

    //系统自用函数
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the measure mode is, and stores them for clamping and
        // drawing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        height = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
        Log.e("czj", ">>>>>>w<<<>>>>>>" + width);
        Log.e("czj", ">>>>>>h<<<>>>>>>" + height);

    }

    /**
     * Drawing after the children puts the crosshair and label above the map. The lines span
     * between the same scaled 35 margins used for clamping.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isShowLine) {
            canvas.drawLine(choselight_x, AlinkApp.get1920WScale(35), choselight_x, height - AlinkApp.get1920WScale(35), gPaint);
            canvas.drawLine(AlinkApp.get1920WScale(35), choselight_y, width - AlinkApp.get1920WScale(35), choselight_y, gPaint);
            drawFont(canvas);
        }
    }


    /**
     * Ignores ups within 400 ms of the last accepted one. ViewSynDataEvent is posted even when not
     * connected. Routing: group_all sends to broadcastAddr. Otherwise, isPlace false with
     * home_flag true sends to the group; isPlace true with home_flag false, or both false, sends
     * to vAddr; both true sends nothing and leaves lightX and lightY unchanged, but
     * PlaceAndGroupEvent is still posted.
     */
    private void handleUpEvent(int real_x, int real_y) {

        if ((System.currentTimeMillis() - mClicktime) > 400) {
            mClicktime = System.currentTimeMillis();
            EventBus.getDefault().post(new ViewSynDataEvent(real_x, real_y, 1));
            if (MeshService.connection_st) {
                HomeActivity.is_saveXY = false;
                if (HomeActivity.group_all) {
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, real_x, real_y);
                    lightX = real_x;
                    lightY = real_y;
                } else if (!HomeActivity.isPlace || !HomeActivity.home_flag) {
                    if (!HomeActivity.isPlace && HomeActivity.home_flag) {
                        AlinkApp.DLog("Group_id" + HomeActivity.group_id);
                        lightX = real_x;
                        lightY = real_y;
                        BleUtil.API_CMD_set_group_light_xy((byte) HomeActivity.group_id, real_x, real_y);
                    } else {
                        BleUtil.API_CMD_set_single_light_xy(BleUtil.vAddr, real_x, real_y);
                        lightX = real_x;
                        lightY = real_y;
                    }
                }
                EventBus.getDefault().post(new PlaceAndGroupEvent(true, 7));
            }
        }
    }

    /**
     * Uses the same routing as handleUpEvent but does not store lightX and lightY or post events.
     * The label text choseString is refreshed only when the 400 ms throttle passes, while the
     * crosshair position updates on every event.
     */
    private void handleDownEvent(int real_x, int real_y) {
        if (System.currentTimeMillis() - lstTouchTime >= 400) {

            lstTouchTime = System.currentTimeMillis();


            if (HomeActivity.flag == false && ConfigureActivity.configure_flag == false) {
                HomeActivity.flag = true;
            }
            choseString = null;
            choseString = "\t" + real_x + "\t:\t" + real_y;
            if (MeshService.connection_st) {
                HomeActivity.is_saveXY = false;
                if (HomeActivity.group_all) {
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, real_x, real_y);
                } else if (!HomeActivity.isPlace || !HomeActivity.home_flag) {
                    if (!HomeActivity.isPlace && HomeActivity.home_flag) {
                        BleUtil.API_CMD_set_group_light_xy((byte) HomeActivity.group_id, real_x, real_y);
                    } else {
                        BleUtil.API_CMD_set_single_light_xy(BleUtil.vAddr, real_x, real_y);
                    }
                }
            }
        }
    }

    /**
     * Places the label toward the centre of the view. Bottom-right points put it up-left,
     * bottom-left up-right, top-left down-right, and everything else, including points exactly on
     * a midline, down-left. Example: width 1000 and height 800 with the point at (700, 200) falls
     * to the else branch, so the label goes left and below. width / 2 is integer division.
     */
    private void drawFont(Canvas canvas) {
        float draw_x;
        float draw_y;
        if (choselight_x > width / 2 && choselight_y > height / 2) {
            draw_x = choselight_x - lightFont.getWidth() - fontSpacing;
            draw_y = choselight_y - lightFont.getHeight() - fontSpacing;
        } else if (choselight_x < width / 2 && choselight_y > height / 2) {
            draw_x = choselight_x + fontSpacing;
            draw_y = choselight_y - lightFont.getHeight() - fontSpacing;
        } else if (choselight_x < width / 2 && choselight_y < height / 2) {
            draw_x = choselight_x + fontSpacing;
            draw_y = choselight_y + fontSpacing;
        } else {
            draw_x = choselight_x - lightFont.getWidth() - fontSpacing;
            draw_y = choselight_y + fontSpacing;
        }

        canvas.drawBitmap(lightFont, draw_x, draw_y, null);
        canvas.drawText(choseString, draw_x + AlinkApp.get1920WScale(10), draw_y + AlinkApp.get1920WScale(30), gFont);
    }

    /**
     * Each of the four runnables below does the same thing: it starts a new background thread that
     * saves the last sent lightX and lightY with groupList through UpdateData, using a zero third
     * value.
     */
    private Runnable allLightRun = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateData.SaveLightData(context, lightX, lightY, 0, groupList);
                }
            }).start();
        }
    };

    private Runnable placeRun = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateData.SaveLightData(context, lightX, lightY, 0, groupList);
                }
            }).start();
        }
    };

    private Runnable groupLightRun = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateData.SaveLightData(context, lightX, lightY, 0, groupList);
                }
            }).start();
        }
    };

    private Runnable aloneLightRun = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateData.SaveLightData(context, lightX, lightY, 0, groupList);
                }
            }).start();
        }
    };

    /**
     * Both interfaces are empty and serve only as the types for setRefreshNum and setRefresh.
     */
    public interface RefreshNum {

    }

    public interface Refresh {

    }
}
