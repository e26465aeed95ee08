/*
 * Lets the user edit the phases of one timeline entry passed in the intent as a TimeLineDataObj:
 * up to seven rows, each with a name, a scene choice, start and end dates, and start and end times
 * of day. onCreate reads the extras and then runs four init steps in a fixed order, since each
 * step uses fields the one before it set. Listeners mostly change shared index fields and post
 * message codes to one Handler, which pushes those fields back into spinners, toggles the calendar
 * panel, redraws row labels and opens the exit and rename dialogs. Saving rebuilds the phase list
 * from the fields and posts the same object on EventBus before the activity closes.
 */
package com.example.alinkforoffice.zwgc.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.zwgc.StringUtils;
import com.example.alinkforoffice.zwgc.adapter.ZwgcSpinnerAdapter;
import com.example.alinkforoffice.zwgc.obj.TimeDetailObj;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Each phase row n, from 1 to 7, has its own parallel set of widget, index, adapter, array and
 * date fields. No method loops over rows; every step is written out once per row. A change to how
 * one row behaves has to be copied into all seven blocks of each method, or the rows will act
 * differently.
 */
public class TimeSetDetailActivity extends FragmentActivity {
    private RelativeLayout timeset_detail_bg;
    private RelativeLayout set_back_bg;
    private ImageView timeset_detail_back;
    private TextView timeset_detail_title;
    private RelativeLayout timeset_detail_top_bg;
    private ImageView timeset_detail_top_img1;
    private TextView timeset_detail_top_desc;
    private TextView time_change_content;
    private ImageView timeset_detail_top_line;
    private RelativeLayout timeline_btnset_bg;
    private TextView editCancelTextView;
    private TextView editSaveTextView;
    private ScrollView detail_center_sv;

    /**
     * The object being edited, read from the "dataObj" extra. initData, showCalendarStr, the
     * handler and savaDetailData all read getItemDetail() by index without checks, so the object
     * must be present and its list must hold at least totalNum entries. The label refresh reads
     * entry 0 in every case, so the list must not be empty.
     */
    private TimeLineDataObj dataObj;
    private RelativeLayout detail_center_content_bg1;
    private ImageView detail_center_content_img1;
    private TextView detail_center_content_desc1;
    private TextView detail_center_content_time1;
    private Spinner detail_center_scene1;
    private Spinner detail_center_start1;
    private TextView detail_center_content_tip1;
    private Spinner detail_center_end1;
    private RelativeLayout detail_center_content_bg2;
    private ImageView detail_center_content_img2;
    private TextView detail_center_content_desc2;
    private TextView detail_center_content_time2;
    private Spinner detail_center_scene2;
    private Spinner detail_center_start2;
    private TextView detail_center_content_tip2;
    private Spinner detail_center_end2;
    private RelativeLayout detail_center_content_bg3;
    private ImageView detail_center_content_img3;
    private TextView detail_center_content_desc3;
    private TextView detail_center_content_time3;
    private Spinner detail_center_scene3;
    private Spinner detail_center_start3;
    private TextView detail_center_content_tip3;
    private Spinner detail_center_end3;
    private RelativeLayout detail_center_content_bg4;
    private ImageView detail_center_content_img4;
    private TextView detail_center_content_desc4;
    private TextView detail_center_content_time4;
    private Spinner detail_center_scene4;
    private Spinner detail_center_start4;
    private TextView detail_center_content_tip4;
    private Spinner detail_center_end4;
    private RelativeLayout detail_center_content_bg5;
    private ImageView detail_center_content_img5;
    private TextView detail_center_content_desc5;
    private TextView detail_center_content_time5;
    private Spinner detail_center_scene5;
    private Spinner detail_center_start5;
    private TextView detail_center_content_tip5;
    private Spinner detail_center_end5;
    private RelativeLayout detail_center_content_bg6;
    private ImageView detail_center_content_img6;
    private TextView detail_center_content_desc6;
    private TextView detail_center_content_time6;
    private Spinner detail_center_scene6;
    private Spinner detail_center_start6;
    private TextView detail_center_content_tip6;
    private Spinner detail_center_end6;
    private RelativeLayout detail_center_content_bg7;
    private ImageView detail_center_content_img7;
    private TextView detail_center_content_desc7;
    private TextView detail_center_content_time7;
    private Spinner detail_center_scene7;
    private Spinner detail_center_start7;
    private TextView detail_center_content_tip7;
    private Spinner detail_center_end7;
    /**
     * Panel that holds the calendar. It is shown by message 100001 and hidden by 100002.
     * detail_calenderView is not found by id in the activity layout; initLayout inflates it from a
     * separate layout and adds it to this panel.
     */
    private RelativeLayout detail_calenderView_bg;
    private CalendarView detail_calenderView;
    /**
     * Created in initData and passed to every StringUtils.getCalendarStr call that computes the
     * phase dates.
     */
    private Calendar calendar;

    /**
     * Obtained in onCreate before initLayout, which uses it for most of its sizes.
     */
    private PhoneUtils phoneUtils;
    /**
     * Start date string of each row. showCalendarStr writes these in new mode or whenever the date
     * header is tapped, and initData loads them from the stored details in view mode.
     * savaDetailData reads them back.
     */
    private String item1Day, item2Day, item3Day, item4Day, item5Day, item6Day, item7Day;
    /**
     * End date string of each row, set in the same places as the start dates. In showCalendarStr,
     * row n's end date is also used as row n+1's start date.
     */
    private String item1endDay, item2endDay, item3endDay, item4endDay, item5endDay, item6endDay, item7endDay;
    /**
     * Set from dataObj.getItemCount() in initData. Each nested block tests totalNum > k, so only
     * the first totalNum rows are shown, loaded and saved. A count above 7 acts as 7.
     */
    private int totalNum = 1;//段总数
    /**
     * True: phase dates are computed from the base start date and the day counts. False: dates,
     * scenes and times are loaded from the stored details. The value is also written back through
     * setAddnew when saving.
     */
    private boolean isAddNew = true;//tab进入该页面是否是查看还是新建
    /**
     * Records whether the calendar panel is open. Each tap on the date header flips it.
     */
    private boolean isShowCalendar = false;
    /**
     * Base start date as "year/month/day". It comes from dataObj.getStartDate() and is then
     * replaced by any day picked in the calendar. It is the only date that showCalendarStr takes
     * as input.
     */
    private String stat_time = "";
    /**
     * Number of time slots per hour in the time_set spinners. A time's index is hour * mTip +
     * minute / 10. It is declared before the index fields because Java runs field initialisers in
     * textual order. If it came after them, those fields would read it as 0.
     */
    private int mTip = 6;
    /**
     * Zero-based row that the rename dialog acts on. Each row's edit icon sets it just before
     * posting 10000003.
     */
    private int curPositon = 0;

    private ZwgcSpinnerAdapter scene1Adapter;
    private String[] scene1List;//场景
    /**
     * Index into the scene_set array for row 1. It defaults to the first entry and is replaced by
     * getLightSet() in view mode.
     */
    private int scene1Num = 0;
    private ZwgcSpinnerAdapter start1Adapter;
    private String[] start1List;//开始时间
    /**
     * Default start index 6 * 6 = 36. By the index formula above, this is 06:00.
     */
    private int start1Num = mTip * 6;

    private ZwgcSpinnerAdapter end1Adapter;
    private String[] end1List;//结束时间
    /**
     * Default end index 17 * 6 = 102. By the same formula, this is 17:00. Rows 2 to 7 below repeat
     * these three fields with the same defaults.
     */
    private int end1Num = mTip * 17;

    private ZwgcSpinnerAdapter scene2Adapter;
    private String[] scene2List;//场景
    private int scene2Num = 0;
    private ZwgcSpinnerAdapter start2Adapter;
    private String[] start2List;//开始时间
    private int start2Num = mTip * 6;

    private ZwgcSpinnerAdapter end2Adapter;
    private String[] end2List;//结束时间
    private int end2Num = mTip * 17;

    private ZwgcSpinnerAdapter scene3Adapter;
    private String[] scene3List;//场景
    private int scene3Num = 0;
    private ZwgcSpinnerAdapter start3Adapter;
    private String[] start3List;//开始时间
    private int start3Num = mTip * 6;

    private ZwgcSpinnerAdapter end3Adapter;
    private String[] end3List;//结束时间
    private int end3Num = mTip * 17;

    private ZwgcSpinnerAdapter scene4Adapter;
    private String[] scene4List;//场景
    private int scene4Num = 0;
    private ZwgcSpinnerAdapter start4Adapter;
    private String[] start4List;//开始时间
    private int start4Num = mTip * 6;

    private ZwgcSpinnerAdapter end4Adapter;
    private String[] end4List;//结束时间
    private int end4Num = mTip * 17;

    private ZwgcSpinnerAdapter scene5Adapter;
    private String[] scene5List;//场景
    private int scene5Num = 0;
    private ZwgcSpinnerAdapter start5Adapter;
    private String[] start5List;//开始时间
    private int start5Num = mTip * 6;

    private ZwgcSpinnerAdapter end5Adapter;
    private String[] end5List;//结束时间
    private int end5Num = mTip * 17;

    private ZwgcSpinnerAdapter scene6Adapter;
    private String[] scene6List;//场景
    private int scene6Num = 0;
    private ZwgcSpinnerAdapter start6Adapter;
    private String[] start6List;//开始时间
    private int start6Num = mTip * 6;

    private ZwgcSpinnerAdapter end6Adapter;
    private String[] end6List;//结束时间
    private int end6Num = mTip * 17;

    private ZwgcSpinnerAdapter scene7Adapter;
    private String[] scene7List;//场景
    private int scene7Num = 0;
    private ZwgcSpinnerAdapter start7Adapter;
    private String[] start7List;//开始时间
    private int start7Num = mTip * 6;

    private ZwgcSpinnerAdapter end7Adapter;
    private String[] end7List;//结束时间
    private int end7Num = mTip * 17;

    /**
     * Created while the activity is constructed, so it runs on the main looper. Every code is
     * handled on the UI thread after the current callback returns. Codes n00004, n00005 and n00006
     * reapply row n's scene, start and end index. 10000001 opens the exit dialog, 10000002 redraws
     * the row labels and 10000003 opens the rename dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100001:
                    detail_calenderView_bg.setVisibility(View.VISIBLE);
                    break;
                case 100002:
                    detail_calenderView_bg.setVisibility(View.GONE);
                    break;
                // Sent after every tap on the date header, whether the tap opened or closed the
                // panel. It copies stat_time into the header and recomputes all phase dates from
                // it. A day picked in the calendar reaches the rows only on the next tap.
                case 100003:
                    time_change_content.setText(stat_time);
                    showCalendarStr();
                    break;
                // The start and end listeners change each other's index fields, so each case like
                // this pushes the current field value back into its spinner, with animation turned
                // on.
                case 100004:
                    detail_center_scene1.setSelection(scene1Num, true);
                    break;
                case 100005:
                    detail_center_start1.setSelection(start1Num, true);
                    break;
                case 100006:
                    detail_center_end1.setSelection(end1Num, true);
                    break;
                case 200004:
                    detail_center_scene2.setSelection(scene2Num, true);
                    break;
                case 200005:
                    detail_center_start2.setSelection(start2Num, true);
                    break;
                case 200006:
                    detail_center_end2.setSelection(end2Num, true);
                    break;
                case 300004:
                    detail_center_scene3.setSelection(scene3Num, true);
                    break;
                case 300005:
                    detail_center_start3.setSelection(start3Num, true);
                    break;
                case 300006:
                    detail_center_end3.setSelection(end3Num, true);
                    break;
                case 400004:
                    detail_center_scene4.setSelection(scene4Num, true);
                    break;
                case 400005:
                    detail_center_start4.setSelection(start4Num, true);
                    break;
                case 400006:
                    detail_center_end4.setSelection(end4Num, true);
                    break;
                case 500004:
                    detail_center_scene5.setSelection(scene5Num, true);
                    break;
                case 500005:
                    detail_center_start5.setSelection(start5Num, true);
                    break;
                case 500006:
                    detail_center_end5.setSelection(end5Num, true);
                    break;
                case 600004:
                    detail_center_scene6.setSelection(scene6Num, true);
                    break;
                case 600005:
                    detail_center_start6.setSelection(start6Num, true);
                    break;
                case 600006:
                    detail_center_end6.setSelection(end6Num, true);
                    break;
                case 700004:
                    detail_center_scene7.setSelection(scene7Num, true);
                    break;
                case 700005:
                    detail_center_start7.setSelection(start7Num, true);
                    break;
                case 700006:
                    detail_center_end7.setSelection(end7Num, true);
                    break;
                // Two-second guard. A request that comes within 2000 ms of the last accepted one
                // is dropped, so a double tap does not stack two dialogs. mClicktime is updated
                // only when a dialog is actually opened.
                case 10000001:
                    if (System.currentTimeMillis() - mClicktime > 2 * 1000) {
                        mClicktime = System.currentTimeMillis();
                        cancelDialog = new ProjectDialog(TimeSetDetailActivity.this, 1, getString(R.string.dialog_desc22));
                        cancelDialog.show();
                        cancelDialog.setTitle(getString(R.string.cycle_cancle));
                        cancelDialog.setConfirmText(getString(R.string.dialog_btn11));
                        cancelDialog.setCancelText(getString(R.string.dialog_btn12));
                        cancelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                                savaDetailData();
                                cancelDialog.dismiss();

                            }

                            @Override
                            public void onCancel() {
                                finish();
                                cancelDialog.dismiss();
                            }
                        });

                    }
                    break;
                // Hides all seven rows, then shows row 1 and each later row while totalNum exceeds
                // its index. Each shown row is labelled with its phase name and day count.
                // Example: name "A" with 10 days gives "A", a tab, then "(10day)".
                case 10000002:
                    detail_center_content_bg1.setVisibility(View.VISIBLE);
                    detail_center_content_bg2.setVisibility(View.GONE);
                    detail_center_content_bg3.setVisibility(View.GONE);
                    detail_center_content_bg4.setVisibility(View.GONE);
                    detail_center_content_bg5.setVisibility(View.GONE);
                    detail_center_content_bg6.setVisibility(View.GONE);
                    detail_center_content_bg7.setVisibility(View.GONE);
                    detail_center_content_desc1.setText(dataObj.getItemDetail().get(0).getDetailName()
                            + "\t(" + dataObj.getItemDetail().get(0).getDays() + "day)");
                    if (totalNum > 1) {
                        detail_center_content_bg2.setVisibility(View.VISIBLE);
                        detail_center_content_desc2.setText(dataObj.getItemDetail().get(1).getDetailName()
                                + "\t(" + dataObj.getItemDetail().get(1).getDays() + "day)");
                        if (totalNum > 2) {
                            detail_center_content_bg3.setVisibility(View.VISIBLE);
                            detail_center_content_desc3.setText(dataObj.getItemDetail().get(2).getDetailName()
                                    + "\t(" + dataObj.getItemDetail().get(2).getDays() + "day)");
                            if (totalNum > 3) {

                                detail_center_content_bg4.setVisibility(View.VISIBLE);
                                detail_center_content_desc4.setText(dataObj.getItemDetail().get(3).getDetailName()
                                        + "\t(" + dataObj.getItemDetail().get(3).getDays() + "day)");
                                if (totalNum > 4) {
                                    detail_center_content_bg5.setVisibility(View.VISIBLE);
                                    detail_center_content_desc5.setText(dataObj.getItemDetail().get(4).getDetailName()
                                            + "\t(" + dataObj.getItemDetail().get(4).getDays() + "day)");
                                    if (totalNum > 5) {
                                        detail_center_content_bg6.setVisibility(View.VISIBLE);
                                        detail_center_content_desc6.setText(dataObj.getItemDetail().get(5).getDetailName()
                                                + "\t(" + dataObj.getItemDetail().get(5).getDays() + "day)");
                                        if (totalNum > 6) {
                                            detail_center_content_bg7.setVisibility(View.VISIBLE);
                                            detail_center_content_desc7.setText(dataObj.getItemDetail().get(6).getDetailName()
                                                    + "\t(" + dataObj.getItemDetail().get(6).getDays() + "day)");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Uses its own time field, mClicktime2, so the exit and rename dialogs are
                // throttled separately. Nothing opens unless curPositon is below totalNum.
                case 10000003:
                    if (System.currentTimeMillis() - mClicktime2 > 2 * 1000) {
                        mClicktime2 = System.currentTimeMillis();
                        if (totalNum > curPositon) {
                            renameDialog = new ProjectDialog(TimeSetDetailActivity.this, 0
                                    , dataObj.getItemDetail().get(curPositon).getDetailName());
                            renameDialog.show();
                            renameDialog.setHint("Please enter phase name");
                            // Limits phase names to 20 characters as they are typed.
                            renameDialog.getProject_edit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                            renameDialog.setTitle("Rename");
                            renameDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                                @Override
                                public void onConfirm() {
                                    // The trimmed input is compared with every other phase name. A
                                    // match shows a toast and returns without dismissing, so the
                                    // user can keep editing. Keeping the row's own current name
                                    // passes, because the row's own index is skipped.
                                    String newName = renameDialog.getEdit().trim();
                                    if (!TextUtils.isEmpty(newName)) {
                                        for (int i = 0; i < dataObj.getItemDetail().size(); i++) {
                                            if (i != curPositon && newName.equals(dataObj.getItemDetail().get(i).getDetailName())) {
                                                AlinkApp.showToast("name exist");
                                                return;
                                            }
                                        }
                                        // Only the name inside dataObj changes here. Message
                                        // 10000002 then redraws every label from dataObj, and
                                        // savaDetailData later copies the new name into the saved
                                        // list.
                                        dataObj.getItemDetail().get(curPositon).setDetailName(newName);
                                        handler.sendEmptyMessage(10000002);
                                        renameDialog.dismiss();
                                    } else {
                                        // Empty or all-space input keeps the dialog open and shows
                                        // a prompt.
                                        AlinkApp.showToast("Please enter phase name");
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    renameDialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Kept as fields so the button listeners created inside the handler can dismiss them and read
     * the text typed into them.
     */
    private ProjectDialog cancelDialog;
    private ProjectDialog renameDialog;
    /**
     * Starts at 0, so the first exit or rename request always passes the two-second guard.
     */
    private long mClicktime = 0;
    private long mClicktime2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor and setNavigationBarColor need API 21. Below that, the window keeps
        // its theme defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Clear translucent status and navigation flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // Lay out content behind the system bars
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //虚拟导航栏背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏背景色的设置
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            //底部导航栏也透明
            window.setNavigationBarColor(Color.TRANSPARENT);

        }

        // Must come before initView, whose lookups by id search this layout.
        setContentView(R.layout.activity_time_set_detail);
        phoneUtils = PhoneUtils.getInstance(this);
        // If this extra is missing, dataObj stays null and the first line of initData throws.
        if (getIntent().hasExtra("dataObj")) {
            dataObj = (TimeLineDataObj) getIntent().getSerializableExtra("dataObj");
        }

        if (getIntent().hasExtra("isAddNew")) {
            // Falls back to true both when the extra is missing and through the getter's own
            // default.
            isAddNew = getIntent().getBooleanExtra("isAddNew", true);
        }
        // The order matters. initLayout uses the bound views and phoneUtils. initData uses the
        // views and dataObj. initClick needs detail_calenderView, which initLayout assigns.
        initView();
        initLayout();
        initData();
        initClick();
    }

    /**
     * Binds every widget field by id. Every later init step reads these fields.
     * detail_calenderView is the one widget not bound here, because it is not part of this layout.
     */
    private void initView() {
        timeset_detail_bg = (RelativeLayout) findViewById(R.id.timeset_detail_bg);
        set_back_bg = (RelativeLayout) findViewById(R.id.set_back_bg);
        timeset_detail_back = (ImageView) findViewById(R.id.timeset_detail_back);
        timeset_detail_title = (TextView) findViewById(R.id.timeset_detail_title);
        timeset_detail_top_bg = (RelativeLayout) findViewById(R.id.timeset_detail_top_bg);
        timeset_detail_top_img1 = (ImageView) findViewById(R.id.timeset_detail_top_img1);
        timeset_detail_top_desc = (TextView) findViewById(R.id.timeset_detail_top_desc);
        time_change_content = (TextView) findViewById(R.id.time_change_content);
        timeset_detail_top_line = (ImageView) findViewById(R.id.timeset_detail_top_line);
        detail_center_sv = (ScrollView) findViewById(R.id.detail_center_sv);
        detail_center_content_bg1 = (RelativeLayout) findViewById(R.id.detail_center_content_bg1);
        detail_center_content_img1 = (ImageView) findViewById(R.id.detail_center_content_img1);
        detail_center_content_desc1 = (TextView) findViewById(R.id.detail_center_content_desc1);
        detail_center_content_time1 = (TextView) findViewById(R.id.detail_center_content_time1);
        detail_center_scene1 = (Spinner) findViewById(R.id.detail_center_scene1);
        detail_center_start1 = (Spinner) findViewById(R.id.detail_center_start1);
        detail_center_content_tip1 = (TextView) findViewById(R.id.detail_center_content_tip1);
        detail_center_end1 = (Spinner) findViewById(R.id.detail_center_end1);
        detail_center_content_bg2 = (RelativeLayout) findViewById(R.id.detail_center_content_bg2);
        detail_center_content_img2 = (ImageView) findViewById(R.id.detail_center_content_img2);
        detail_center_content_desc2 = (TextView) findViewById(R.id.detail_center_content_desc2);
        detail_center_content_time2 = (TextView) findViewById(R.id.detail_center_content_time2);
        detail_center_scene2 = (Spinner) findViewById(R.id.detail_center_scene2);
        detail_center_start2 = (Spinner) findViewById(R.id.detail_center_start2);
        detail_center_content_tip2 = (TextView) findViewById(R.id.detail_center_content_tip2);
        detail_center_end2 = (Spinner) findViewById(R.id.detail_center_end2);
        detail_center_content_bg3 = (RelativeLayout) findViewById(R.id.detail_center_content_bg3);
        detail_center_content_img3 = (ImageView) findViewById(R.id.detail_center_content_img3);
        detail_center_content_desc3 = (TextView) findViewById(R.id.detail_center_content_desc3);
        detail_center_content_time3 = (TextView) findViewById(R.id.detail_center_content_time3);
        detail_center_scene3 = (Spinner) findViewById(R.id.detail_center_scene3);
        detail_center_start3 = (Spinner) findViewById(R.id.detail_center_start3);
        detail_center_content_tip3 = (TextView) findViewById(R.id.detail_center_content_tip3);
        detail_center_end3 = (Spinner) findViewById(R.id.detail_center_end3);
        detail_center_content_bg4 = (RelativeLayout) findViewById(R.id.detail_center_content_bg4);
        detail_center_content_img4 = (ImageView) findViewById(R.id.detail_center_content_img4);
        detail_center_content_desc4 = (TextView) findViewById(R.id.detail_center_content_desc4);
        detail_center_content_time4 = (TextView) findViewById(R.id.detail_center_content_time4);
        detail_center_scene4 = (Spinner) findViewById(R.id.detail_center_scene4);
        detail_center_start4 = (Spinner) findViewById(R.id.detail_center_start4);
        detail_center_content_tip4 = (TextView) findViewById(R.id.detail_center_content_tip4);
        detail_center_end4 = (Spinner) findViewById(R.id.detail_center_end4);
        detail_center_content_bg5 = (RelativeLayout) findViewById(R.id.detail_center_content_bg5);
        detail_center_content_img5 = (ImageView) findViewById(R.id.detail_center_content_img5);
        detail_center_content_desc5 = (TextView) findViewById(R.id.detail_center_content_desc5);
        detail_center_content_time5 = (TextView) findViewById(R.id.detail_center_content_time5);
        detail_center_scene5 = (Spinner) findViewById(R.id.detail_center_scene5);
        detail_center_start5 = (Spinner) findViewById(R.id.detail_center_start5);
        detail_center_content_tip5 = (TextView) findViewById(R.id.detail_center_content_tip5);
        detail_center_end5 = (Spinner) findViewById(R.id.detail_center_end5);
        detail_center_content_bg6 = (RelativeLayout) findViewById(R.id.detail_center_content_bg6);
        detail_center_content_img6 = (ImageView) findViewById(R.id.detail_center_content_img6);
        detail_center_content_desc6 = (TextView) findViewById(R.id.detail_center_content_desc6);
        detail_center_content_time6 = (TextView) findViewById(R.id.detail_center_content_time6);
        detail_center_scene6 = (Spinner) findViewById(R.id.detail_center_scene6);
        detail_center_start6 = (Spinner) findViewById(R.id.detail_center_start6);
        detail_center_content_tip6 = (TextView) findViewById(R.id.detail_center_content_tip6);
        detail_center_end6 = (Spinner) findViewById(R.id.detail_center_end6);
        detail_center_content_bg7 = (RelativeLayout) findViewById(R.id.detail_center_content_bg7);
        detail_center_content_img7 = (ImageView) findViewById(R.id.detail_center_content_img7);
        detail_center_content_desc7 = (TextView) findViewById(R.id.detail_center_content_desc7);
        detail_center_content_time7 = (TextView) findViewById(R.id.detail_center_content_time7);
        detail_center_scene7 = (Spinner) findViewById(R.id.detail_center_scene7);
        detail_center_start7 = (Spinner) findViewById(R.id.detail_center_start7);
        detail_center_content_tip7 = (TextView) findViewById(R.id.detail_center_content_tip7);
        detail_center_end7 = (Spinner) findViewById(R.id.detail_center_end7);
        detail_calenderView_bg = (RelativeLayout) findViewById(R.id.detail_calenderView_bg);
        timeline_btnset_bg = (RelativeLayout) findViewById(R.id.timeline_btnset_bg);
        editCancelTextView = (TextView) findViewById(R.id.editCancelTextView);
        editSaveTextView = (TextView) findViewById(R.id.editSaveTextView);
    }

    /**
     * Sets the size and position of every widget in code instead of in the XML. Every length
     * passes through get1920WScale and every text size through get1920ScaleTextSize. Some calls go
     * through phoneUtils and others through AlinkApp. This method also inflates the calendar and
     * assigns detail_calenderView.
     */
    private void initLayout() {
        RelativeLayout.LayoutParams top_bg = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.get1920WScale(120));
        timeset_detail_bg.setLayoutParams(top_bg);

        RelativeLayout.LayoutParams back_bg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(120), phoneUtils.get1920WScale(72));
        back_bg.leftMargin = phoneUtils.get1920WScale(5);
        set_back_bg.setLayoutParams(back_bg);

        RelativeLayout.LayoutParams top_back = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(67), phoneUtils.get1920WScale(60));
        top_back.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeset_detail_back.setLayoutParams(top_back);


        RelativeLayout.LayoutParams top_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        top_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeset_detail_title.setLayoutParams(top_title);
        timeset_detail_title.setBackgroundResource(R.color.transparent);
        timeset_detail_title.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        timeset_detail_title.setTextSize(phoneUtils.get1920ScaleTextSize(45));
        // Replaced in initData by the project name followed by "Cycle Setting".
        timeset_detail_title.setText("Title");

        // Top band that holds the date header. Its top margin of 120 equals the height of the
        // title bar above it, so the band starts just below the bar.
        RelativeLayout.LayoutParams detail_top_bg = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        detail_top_bg.topMargin = AlinkApp.get1920WScale(120);
        timeset_detail_top_bg.setLayoutParams(detail_top_bg);

        RelativeLayout.LayoutParams top_img1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(5), AlinkApp.get1920WScale(40));
        top_img1.leftMargin = AlinkApp.get1920WScale(50);
        top_img1.addRule(RelativeLayout.CENTER_VERTICAL);
        timeset_detail_top_img1.setLayoutParams(top_img1);
        timeset_detail_top_img1.setBackgroundResource(R.color.timeline_content);

        RelativeLayout.LayoutParams top_desc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        top_desc.addRule(RelativeLayout.CENTER_VERTICAL);
        top_desc.leftMargin = AlinkApp.get1920WScale(65);
        timeset_detail_top_desc.setLayoutParams(top_desc);
        timeset_detail_top_desc.setBackgroundResource(R.color.transparent);
        timeset_detail_top_desc.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        timeset_detail_top_desc.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        timeset_detail_top_desc.setText("Light intensity");

        RelativeLayout.LayoutParams content1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(230), AlinkApp.get1920WScale(50));
        content1.rightMargin = AlinkApp.get1920WScale(100);
        content1.addRule(RelativeLayout.CENTER_VERTICAL);
        content1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The date header. Tapping it toggles the calendar and recomputes the phase dates, as set
        // up in initClick.
        time_change_content.setLayoutParams(content1);
        time_change_content.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        time_change_content.setGravity(Gravity.CENTER_VERTICAL);
        time_change_content.setPadding(AlinkApp.get1920WScale(30), 0, 0, 0);
        time_change_content.setTextColor(ContextCompat.getColor(this, R.color.content_color));

        RelativeLayout.LayoutParams top_line = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(1));
        top_line.leftMargin = AlinkApp.get1920WScale(50);
        top_line.rightMargin = AlinkApp.get1920WScale(50);
        top_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeset_detail_top_line.setLayoutParams(top_line);
        timeset_detail_top_line.setBackgroundResource(R.color.timeline_content);


        // The top margin 270 = 120 for the title bar + 150 for the top band. The bottom margin 150
        // = 100 for the button bar height + 50 for that bar's bottom margin. The scroll area
        // therefore fits between them.
        RelativeLayout.LayoutParams center_sv = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        center_sv.topMargin = AlinkApp.get1920WScale(270);
        center_sv.bottomMargin = AlinkApp.get1920WScale(150);
        detail_center_sv.setLayoutParams(center_sv);

        // Each row is 150 tall. Row n has top margin 50 + 150 * (n - 1), so the margins run 50,
        // 200, 350 up to 950 and the rows stack with no gap or overlap.
        RelativeLayout.LayoutParams content_bg1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg1.topMargin = AlinkApp.get1920WScale(50);
        content_bg1.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg1.setLayoutParams(content_bg1);
        RelativeLayout.LayoutParams content_bg2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg2.topMargin = AlinkApp.get1920WScale(200);
        content_bg2.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg2.setLayoutParams(content_bg2);
        RelativeLayout.LayoutParams content_bg3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg3.topMargin = AlinkApp.get1920WScale(350);
        content_bg3.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg3.setLayoutParams(content_bg3);
        RelativeLayout.LayoutParams content_bg4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg4.topMargin = AlinkApp.get1920WScale(500);
        content_bg4.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg4.setLayoutParams(content_bg4);
        RelativeLayout.LayoutParams content_bg5 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg5.topMargin = AlinkApp.get1920WScale(650);
        content_bg5.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg5.setLayoutParams(content_bg5);
        RelativeLayout.LayoutParams content_bg6 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg6.topMargin = AlinkApp.get1920WScale(800);
        content_bg6.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg6.setLayoutParams(content_bg6);
        RelativeLayout.LayoutParams content_bg7 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AlinkApp.get1920WScale(150));
        content_bg7.topMargin = AlinkApp.get1920WScale(950);
        content_bg7.leftMargin = AlinkApp.get1920WScale(150);
        detail_center_content_bg7.setLayoutParams(content_bg7);


        // One LayoutParams instance is set on all seven icons below, and the same is done for the
        // labels, dates, spinners and tildes. Changing that object later for one row would move
        // every row.
        RelativeLayout.LayoutParams content_img1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(73), AlinkApp.get1920WScale(73));
        content_img1.leftMargin = AlinkApp.get1920WScale(0);
        content_img1.topMargin = AlinkApp.get1920WScale(41);
        detail_center_content_img1.setLayoutParams(content_img1);
        detail_center_content_img1.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img2.setLayoutParams(content_img1);
        detail_center_content_img2.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img3.setLayoutParams(content_img1);
        detail_center_content_img3.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img4.setLayoutParams(content_img1);
        detail_center_content_img4.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img5.setLayoutParams(content_img1);
        detail_center_content_img5.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img6.setLayoutParams(content_img1);
        detail_center_content_img6.setBackgroundResource(R.drawable.edit_icon);

        detail_center_content_img7.setLayoutParams(content_img1);
        detail_center_content_img7.setBackgroundResource(R.drawable.edit_icon);


        RelativeLayout.LayoutParams content_desc1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        content_desc1.addRule(RelativeLayout.CENTER_VERTICAL);
        content_desc1.leftMargin = AlinkApp.get1920WScale(80);
        detail_center_content_desc1.setLayoutParams(content_desc1);
        detail_center_content_desc1.setBackgroundResource(R.color.transparent);
        detail_center_content_desc1.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc1.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        // For each shown row, this text is overwritten by message 10000002, which initData posts.
        detail_center_content_desc1.setText("阶段1");

        detail_center_content_desc2.setLayoutParams(content_desc1);
        detail_center_content_desc2.setBackgroundResource(R.color.transparent);
        detail_center_content_desc2.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc2.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc2.setText("阶段2");

        detail_center_content_desc3.setLayoutParams(content_desc1);
        detail_center_content_desc3.setBackgroundResource(R.color.transparent);
        detail_center_content_desc3.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc3.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc3.setText("阶段3");

        detail_center_content_desc4.setLayoutParams(content_desc1);
        detail_center_content_desc4.setBackgroundResource(R.color.transparent);
        detail_center_content_desc4.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc4.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc4.setText("阶段4");

        detail_center_content_desc5.setLayoutParams(content_desc1);
        detail_center_content_desc5.setBackgroundResource(R.color.transparent);
        detail_center_content_desc5.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc5.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc5.setText("阶段5");

        detail_center_content_desc6.setLayoutParams(content_desc1);
        detail_center_content_desc6.setBackgroundResource(R.color.transparent);
        detail_center_content_desc6.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc6.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc6.setText("阶段6");

        detail_center_content_desc7.setLayoutParams(content_desc1);
        detail_center_content_desc7.setBackgroundResource(R.color.transparent);
        detail_center_content_desc7.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_desc7.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_desc7.setText("阶段7");

        // Left margins lay the row out in a line: label at 80, date at 430 (width 200, so it ends
        // at 630), scene at 680 (width 250), start at 1050 (width 150, ends at 1200), tilde at
        // 1200 (width 80, ends at 1280), end at 1280.
        RelativeLayout.LayoutParams content_time1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(200), AlinkApp.get1920WScale(60));
        content_time1.addRule(RelativeLayout.CENTER_VERTICAL);
        content_time1.leftMargin = AlinkApp.get1920WScale(430);
        detail_center_content_time1.setLayoutParams(content_time1);
        detail_center_content_time1.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time1.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time1.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        // For each shown row, this text is replaced by initData in view mode or by
        // showCalendarStr.
        detail_center_content_time1.setText("2020/2/5");
        detail_center_content_time1.setGravity(Gravity.CENTER);

        detail_center_content_time2.setLayoutParams(content_time1);
        detail_center_content_time2.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time2.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time2.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time2.setText("2020/2/5");
        detail_center_content_time2.setGravity(Gravity.CENTER);

        detail_center_content_time3.setLayoutParams(content_time1);
        detail_center_content_time3.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time3.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time3.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time3.setText("2020/2/5");
        detail_center_content_time3.setGravity(Gravity.CENTER);

        detail_center_content_time4.setLayoutParams(content_time1);
        detail_center_content_time4.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time4.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time4.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time4.setText("2020/2/5");
        detail_center_content_time4.setGravity(Gravity.CENTER);

        detail_center_content_time5.setLayoutParams(content_time1);
        detail_center_content_time5.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time5.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time5.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time5.setText("2020/2/5");
        detail_center_content_time5.setGravity(Gravity.CENTER);

        detail_center_content_time6.setLayoutParams(content_time1);
        detail_center_content_time6.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time6.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time6.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time6.setText("2020/2/5");
        detail_center_content_time6.setGravity(Gravity.CENTER);

        detail_center_content_time7.setLayoutParams(content_time1);
        detail_center_content_time7.setBackgroundResource(R.drawable.riqi_bukedianji);
        detail_center_content_time7.setTextColor(ContextCompat.getColor(this, R.color.time_show));
        detail_center_content_time7.setTextSize(phoneUtils.get1920ScaleTextSize(30));
        detail_center_content_time7.setText("2020/2/5");
        detail_center_content_time7.setGravity(Gravity.CENTER);


        RelativeLayout.LayoutParams scene1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(250), AlinkApp.get1920WScale(60));
        scene1.leftMargin = AlinkApp.get1920WScale(680);
        scene1.addRule(RelativeLayout.CENTER_VERTICAL);
        detail_center_scene1.setLayoutParams(scene1);
        detail_center_scene1.setGravity(Gravity.CENTER);

        detail_center_scene2.setLayoutParams(scene1);
        detail_center_scene2.setGravity(Gravity.CENTER);

        detail_center_scene3.setLayoutParams(scene1);
        detail_center_scene3.setGravity(Gravity.CENTER);

        detail_center_scene4.setLayoutParams(scene1);
        detail_center_scene4.setGravity(Gravity.CENTER);

        detail_center_scene5.setLayoutParams(scene1);
        detail_center_scene5.setGravity(Gravity.CENTER);

        detail_center_scene6.setLayoutParams(scene1);
        detail_center_scene6.setGravity(Gravity.CENTER);

        detail_center_scene7.setLayoutParams(scene1);
        detail_center_scene7.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams start1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(150), AlinkApp.get1920WScale(60));
        start1.leftMargin = AlinkApp.get1920WScale(1050);
        start1.addRule(RelativeLayout.CENTER_VERTICAL);
        detail_center_start1.setLayoutParams(start1);
        detail_center_start1.setGravity(Gravity.CENTER);

        detail_center_start2.setLayoutParams(start1);
        detail_center_start2.setGravity(Gravity.CENTER);

        detail_center_start3.setLayoutParams(start1);
        detail_center_start3.setGravity(Gravity.CENTER);

        detail_center_start4.setLayoutParams(start1);
        detail_center_start4.setGravity(Gravity.CENTER);

        detail_center_start5.setLayoutParams(start1);
        detail_center_start5.setGravity(Gravity.CENTER);

        detail_center_start6.setLayoutParams(start1);
        detail_center_start6.setGravity(Gravity.CENTER);

        detail_center_start7.setLayoutParams(start1);
        detail_center_start7.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams tip1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        tip1.addRule(RelativeLayout.CENTER_VERTICAL);
        tip1.leftMargin = AlinkApp.get1920WScale(1200);
        detail_center_content_tip1.setLayoutParams(tip1);
        detail_center_content_tip1.setBackgroundResource(R.color.transparent);
        detail_center_content_tip1.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip1.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip1.setText("~");
        detail_center_content_tip1.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip2.setLayoutParams(tip1);
        detail_center_content_tip2.setBackgroundResource(R.color.transparent);
        detail_center_content_tip2.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip2.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip2.setText("~");
        detail_center_content_tip2.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip3.setLayoutParams(tip1);
        detail_center_content_tip3.setBackgroundResource(R.color.transparent);
        detail_center_content_tip3.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip3.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip3.setText("~");
        detail_center_content_tip3.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip4.setLayoutParams(tip1);
        detail_center_content_tip4.setBackgroundResource(R.color.transparent);
        detail_center_content_tip4.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip4.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip4.setText("~");
        detail_center_content_tip4.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip5.setLayoutParams(tip1);
        detail_center_content_tip5.setBackgroundResource(R.color.transparent);
        detail_center_content_tip5.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip5.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip5.setText("~");
        detail_center_content_tip5.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip6.setLayoutParams(tip1);
        detail_center_content_tip6.setBackgroundResource(R.color.transparent);
        detail_center_content_tip6.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip6.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip6.setText("~");
        detail_center_content_tip6.setGravity(Gravity.CENTER_HORIZONTAL);

        detail_center_content_tip7.setLayoutParams(tip1);
        detail_center_content_tip7.setBackgroundResource(R.color.transparent);
        detail_center_content_tip7.setTextColor(ContextCompat.getColor(this, R.color.timeline_content));
        detail_center_content_tip7.setTextSize(phoneUtils.get1920ScaleTextSize(20));
        detail_center_content_tip7.setText("~");
        detail_center_content_tip7.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams end1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(150), AlinkApp.get1920WScale(60));
        end1.leftMargin = AlinkApp.get1920WScale(1280);
        end1.addRule(RelativeLayout.CENTER_VERTICAL);
        detail_center_end1.setLayoutParams(end1);
        detail_center_end1.setGravity(Gravity.CENTER);

        detail_center_end2.setLayoutParams(end1);
        detail_center_end2.setGravity(Gravity.CENTER);

        detail_center_end3.setLayoutParams(end1);
        detail_center_end3.setGravity(Gravity.CENTER);

        detail_center_end4.setLayoutParams(end1);
        detail_center_end4.setGravity(Gravity.CENTER);

        detail_center_end5.setLayoutParams(end1);
        detail_center_end5.setGravity(Gravity.CENTER);

        detail_center_end6.setLayoutParams(end1);
        detail_center_end6.setGravity(Gravity.CENTER);

        detail_center_end7.setLayoutParams(end1);
        detail_center_end7.setGravity(Gravity.CENTER);

        // A 400 × 400 panel placed against the right edge, 230 from the top. That puts it below
        // the top band, on the same side as the right-aligned date header.
        RelativeLayout.LayoutParams calenderView = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(400), AlinkApp.get1920WScale(400));
        calenderView.topMargin = AlinkApp.get1920WScale(230);
        calenderView.rightMargin = AlinkApp.get1920WScale(30);
        calenderView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        detail_calenderView_bg.setLayoutParams(calenderView);
        detail_calenderView_bg.setBackgroundResource(R.color.content_color);
        // With a null root, the attachToRoot flag has no effect. The inflated view is returned
        // unattached and then added to the panel by hand.
        View calenview = LayoutInflater.from(this).inflate(R.layout.calendar_view_layout, null, true);
        detail_calenderView = (CalendarView) calenview.findViewById(R.id.calenderView_view);
        detail_calenderView_bg.addView(calenview);

        /**
         * 保存取消按键
         */
        RelativeLayout.LayoutParams btnset_bg3 = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(480), phoneUtils.get1920WScale(100));
        // Bottom-right bar, 480 wide. Cancel sits at its left edge, 172 wide. Save starts at 212,
        // leaving a 40 gap between the two buttons.
        btnset_bg3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnset_bg3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnset_bg3.bottomMargin = phoneUtils.get1920WScale(50);
        timeline_btnset_bg.setLayoutParams(btnset_bg3);

        RelativeLayout.LayoutParams cancel_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172), phoneUtils.get1920WScale(72));
        cancel_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        editCancelTextView.setLayoutParams(cancel_btn);
        editCancelTextView.setTextColor(ContextCompat.getColor(this, R.color.cancel_btn));
        editCancelTextView.setBackgroundResource(R.drawable.timeline_cancel_btn_selector);
        editCancelTextView.setGravity(Gravity.CENTER);
        editCancelTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editCancelTextView.setText(getString(R.string.dialog_btn2));

        RelativeLayout.LayoutParams save_btn = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172), phoneUtils.get1920WScale(72));
        save_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        save_btn.leftMargin = phoneUtils.get1920WScale(212);
        editSaveTextView.setLayoutParams(save_btn);
        editSaveTextView.setTextColor(ContextCompat.getColor(this, R.color.btn_click_color));
        editSaveTextView.setBackgroundResource(R.drawable.timeline_save_btn_selector);
        editSaveTextView.setGravity(Gravity.CENTER);
        editSaveTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editSaveTextView.setText(getString(R.string.dialog_btn9));

    }


    /**
     * Fills the title, header, dates and spinner indices from dataObj, then sets up every spinner
     * with an adapter and its starting selection. The spinner listeners are added later in
     * initClick, so the setSelection calls here are not seen by that clamping code.
     */
    private void initData() {
        timeset_detail_title.setText("(" + dataObj.getProName() + ") Cycle Setting");
        stat_time = dataObj.getStartDate();
        time_change_content.setText(stat_time);
        // From here on, totalNum decides how many rows are read, shown and saved.
        totalNum = dataObj.getItemCount();
        Log.e("wjk", "totalNum>>>>>>>>>>>>>>>>>>>" + totalNum);
        calendar = Calendar.getInstance();
        if (isAddNew) {
            // New entry: the dates come only from stat_time and each phase's day count, and scene
            // and time indices keep their field defaults.
            showCalendarStr();
        } else {
            try {
                item1Day = dataObj.getItemDetail().get(0).getStartDate();
                detail_center_content_time1.setText(item1Day);
                item1endDay = dataObj.getItemDetail().get(0).getEndDate();
                scene1Num = dataObj.getItemDetail().get(0).getLightSet();
                String[] info1_start = dataObj.getItemDetail().get(0).getStartTime().split("\\:");
                // Converts "HH:MM" to a slot index, with minutes rounded down to ten. Example:
                // "08:30" gives 8 * 6 + 30 / 10 = 48 + 3 = 51. "08:35" also gives 51.
                start1Num = Integer.parseInt(info1_start[0]) * mTip + Integer.parseInt(info1_start[1]) / 10;
                String[] info1_end = dataObj.getItemDetail().get(0).getEndTime().split("\\:");
                end1Num = Integer.parseInt(info1_end[0]) * mTip + Integer.parseInt(info1_end[1]) / 10;
                // Each nested level loads one more row, only while totalNum is large enough.
                if (totalNum > 1) {
                    item2Day = dataObj.getItemDetail().get(1).getStartDate();
                    detail_center_content_time2.setText(item2Day);
                    item2endDay = dataObj.getItemDetail().get(1).getEndDate();
                    scene2Num = dataObj.getItemDetail().get(1).getLightSet();
                    String[] info2_start = dataObj.getItemDetail().get(1).getStartTime().split("\\:");
                    start2Num = Integer.parseInt(info2_start[0]) * mTip + Integer.parseInt(info2_start[1]) / 10;
                    String[] info2_end = dataObj.getItemDetail().get(1).getEndTime().split("\\:");
                    end2Num = Integer.parseInt(info2_end[0]) * mTip + Integer.parseInt(info2_end[1]) / 10;
                    if (totalNum > 2) {
                        item3Day = dataObj.getItemDetail().get(2).getStartDate();
                        detail_center_content_time3.setText(item3Day);
                        item3endDay = dataObj.getItemDetail().get(2).getEndDate();
                        scene3Num = dataObj.getItemDetail().get(2).getLightSet();
                        String[] info3_start = dataObj.getItemDetail().get(2).getStartTime().split("\\:");
                        start3Num = Integer.parseInt(info3_start[0]) * mTip + Integer.parseInt(info3_start[1]) / 10;
                        String[] info3_end = dataObj.getItemDetail().get(2).getEndTime().split("\\:");
                        end3Num = Integer.parseInt(info3_end[0]) * mTip + Integer.parseInt(info3_end[1]) / 10;
                        if (totalNum > 3) {
                            item4Day = dataObj.getItemDetail().get(3).getStartDate();
                            detail_center_content_time4.setText(item4Day);
                            item4endDay = dataObj.getItemDetail().get(3).getEndDate();
                            scene4Num = dataObj.getItemDetail().get(3).getLightSet();
                            String[] info4_start = dataObj.getItemDetail().get(3).getStartTime().split("\\:");
                            start4Num = Integer.parseInt(info4_start[0]) * mTip + Integer.parseInt(info4_start[1]) / 10;
                            String[] info4_end = dataObj.getItemDetail().get(3).getEndTime().split("\\:");
                            end4Num = Integer.parseInt(info4_end[0]) * mTip + Integer.parseInt(info4_end[1]) / 10;
                            if (totalNum > 4) {
                                item5Day = dataObj.getItemDetail().get(4).getStartDate();
                                detail_center_content_time5.setText(item5Day);
                                item5endDay = dataObj.getItemDetail().get(4).getEndDate();
                                scene5Num = dataObj.getItemDetail().get(4).getLightSet();
                                String[] info5_start = dataObj.getItemDetail().get(4).getStartTime().split("\\:");
                                start5Num = Integer.parseInt(info5_start[0]) * mTip + Integer.parseInt(info5_start[1]) / 10;
                                String[] info5_end = dataObj.getItemDetail().get(4).getEndTime().split("\\:");
                                end5Num = Integer.parseInt(info5_end[0]) * mTip + Integer.parseInt(info5_end[1]) / 10;

                                if (totalNum > 5) {
                                    item6Day = dataObj.getItemDetail().get(5).getStartDate();
                                    detail_center_content_time6.setText(item6Day);
                                    item6endDay = dataObj.getItemDetail().get(5).getEndDate();
                                    scene6Num = dataObj.getItemDetail().get(5).getLightSet();
                                    String[] info6_start = dataObj.getItemDetail().get(5).getStartTime().split("\\:");
                                    start6Num = Integer.parseInt(info6_start[0]) * mTip + Integer.parseInt(info6_start[1]) / 10;
                                    String[] info6_end = dataObj.getItemDetail().get(5).getEndTime().split("\\:");
                                    end6Num = Integer.parseInt(info6_end[0]) * mTip + Integer.parseInt(info6_end[1]) / 10;


                                    if (totalNum > 6) {
                                        item7Day = dataObj.getItemDetail().get(6).getStartDate();
                                        detail_center_content_time7.setText(item7Day);

                                        item7endDay = dataObj.getItemDetail().get(6).getEndDate();
                                        scene7Num = dataObj.getItemDetail().get(6).getLightSet();
                                        String[] info7_start = dataObj.getItemDetail().get(6).getStartTime().split("\\:");
                                        start7Num = Integer.parseInt(info7_start[0]) * mTip + Integer.parseInt(info7_start[1]) / 10;
                                        String[] info7_end = dataObj.getItemDetail().get(6).getEndTime().split("\\:");
                                        end7Num = Integer.parseInt(info7_end[0]) * mTip + Integer.parseInt(info7_end[1]) / 10;

                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("wjk", "Exception>>>>>>>>>>zwgc>>>>>>>>>>>>>>>" + e.toString());
            }

        }
        // Posted now but handled only after onCreate returns. By then totalNum is set and the row
        // labels can be drawn.
        handler.sendEmptyMessage(10000002);
        // Spinner positions match the entries of these arrays. savaDetailData turns indices back
        // into strings through the same arrays, so the arrays and the indices must stay in step.
        scene1List = getResources().getStringArray(R.array.scene_set);
        scene1Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene1List);
        detail_center_scene1.setAdapter(scene1Adapter);
        // In view mode the index comes straight from getLightSet(). The stored value is used as a
        // position in scene_set.
        detail_center_scene1.setSelection(scene1Num, true);


        start1List = getResources().getStringArray(R.array.time_set);
        start1Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start1List);
        detail_center_start1.setAdapter(start1Adapter);
        detail_center_start1.setSelection(start1Num, true);

        end1List = getResources().getStringArray(R.array.time_set);
        end1Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end1List);
        detail_center_end1.setAdapter(end1Adapter);
        detail_center_end1.setSelection(end1Num, true);

        scene2List = getResources().getStringArray(R.array.scene_set);
        scene2Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene2List);
        detail_center_scene2.setAdapter(scene2Adapter);
        detail_center_scene2.setSelection(scene2Num, true);


        start2List = getResources().getStringArray(R.array.time_set);
        start2Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start2List);
        detail_center_start2.setAdapter(start2Adapter);
        detail_center_start2.setSelection(start2Num, true);

        end2List = getResources().getStringArray(R.array.time_set);
        end2Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end2List);
        detail_center_end2.setAdapter(end2Adapter);
        detail_center_end2.setSelection(end2Num, true);

        scene3List = getResources().getStringArray(R.array.scene_set);
        scene3Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene3List);
        detail_center_scene3.setAdapter(scene3Adapter);
        detail_center_scene3.setSelection(scene3Num, true);


        start3List = getResources().getStringArray(R.array.time_set);
        start3Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start3List);
        detail_center_start3.setAdapter(start3Adapter);
        detail_center_start3.setSelection(start3Num, true);

        end3List = getResources().getStringArray(R.array.time_set);
        end3Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end3List);
        detail_center_end3.setAdapter(end3Adapter);
        detail_center_end3.setSelection(end3Num, true);

        scene4List = getResources().getStringArray(R.array.scene_set);
        scene4Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene4List);
        detail_center_scene4.setAdapter(scene4Adapter);
        detail_center_scene4.setSelection(scene4Num, true);


        start4List = getResources().getStringArray(R.array.time_set);
        start4Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start4List);
        detail_center_start4.setAdapter(start4Adapter);
        detail_center_start4.setSelection(start4Num, true);

        end4List = getResources().getStringArray(R.array.time_set);
        end4Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end4List);
        detail_center_end4.setAdapter(end4Adapter);
        detail_center_end4.setSelection(end4Num, true);

        scene5List = getResources().getStringArray(R.array.scene_set);
        scene5Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene5List);
        detail_center_scene5.setAdapter(scene5Adapter);
        detail_center_scene5.setSelection(scene5Num, true);

        start5List = getResources().getStringArray(R.array.time_set);
        start5Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start5List);
        detail_center_start5.setAdapter(start5Adapter);
        detail_center_start5.setSelection(start5Num, true);

        end5List = getResources().getStringArray(R.array.time_set);
        end5Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end5List);
        detail_center_end5.setAdapter(end5Adapter);
        detail_center_end5.setSelection(end5Num, true);


        scene6List = getResources().getStringArray(R.array.scene_set);
        scene6Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene6List);
        detail_center_scene6.setAdapter(scene6Adapter);
        detail_center_scene6.setSelection(scene6Num, true);

        start6List = getResources().getStringArray(R.array.time_set);
        start6Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start6List);
        detail_center_start6.setAdapter(start6Adapter);
        detail_center_start6.setSelection(start6Num, true);

        end6List = getResources().getStringArray(R.array.time_set);
        end6Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end6List);
        detail_center_end6.setAdapter(end6Adapter);
        detail_center_end6.setSelection(end6Num, true);

        scene7List = getResources().getStringArray(R.array.scene_set);
        scene7Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, scene7List);
        detail_center_scene7.setAdapter(scene7Adapter);
        detail_center_scene7.setSelection(scene7Num, true);

        start7List = getResources().getStringArray(R.array.time_set);
        start7Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, start7List);
        detail_center_start7.setAdapter(start7Adapter);
        detail_center_start7.setSelection(start7Num, true);

        end7List = getResources().getStringArray(R.array.time_set);
        end7Adapter = new ZwgcSpinnerAdapter(TimeSetDetailActivity.this, end7List);
        detail_center_end7.setAdapter(end7Adapter);
        detail_center_end7.setSelection(end7Num, true);


    }

    /**
     * Computes the date range of each row by adding up day counts. Row n's end date is stat_time
     * moved by the sum of the days of rows 1 to n. Row n+1's start reuses row n's end string.
     * Example: days 10, 5 and 7 give day offsets 0–10, 10–15 and 15–22. It runs from initData in
     * new mode and from message 100003, and it overwrites any dates loaded in view mode.
     */
    private void showCalendarStr() {
        if (totalNum > 0) {
            item1Day = StringUtils.getCalendarStr(calendar, stat_time, 0);
            detail_center_content_time1.setText(item1Day);
            item1endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays());
            if (totalNum > 1) {
                item2Day = item1endDay;
                detail_center_content_time2.setText(item2Day);
                item2endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays() + dataObj.getItemDetail().get(1).getDays());
                if (totalNum > 2) {
                    item3Day = item2endDay;
                    detail_center_content_time3.setText(item3Day);
                    item3endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays()
                            + dataObj.getItemDetail().get(1).getDays() + dataObj.getItemDetail().get(2).getDays());
                    if (totalNum > 3) {
                        item4Day = item3endDay;
                        detail_center_content_time4.setText(item4Day);
                        item4endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays() +
                                dataObj.getItemDetail().get(1).getDays() + dataObj.getItemDetail().get(2).getDays() + dataObj.getItemDetail().get(3).getDays());
                        if (totalNum > 4) {
                            item5Day = item4endDay;
                            detail_center_content_time5.setText(item5Day);
                            item5endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays() +
                                    dataObj.getItemDetail().get(1).getDays() + dataObj.getItemDetail().get(2).getDays()
                                    + dataObj.getItemDetail().get(3).getDays() + dataObj.getItemDetail().get(4).getDays());
                            if (totalNum > 5) {
                                item6Day = item5endDay;
                                detail_center_content_time6.setText(item6Day);
                                item6endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays() +
                                        dataObj.getItemDetail().get(1).getDays() + dataObj.getItemDetail().get(2).getDays()
                                        + dataObj.getItemDetail().get(3).getDays() + dataObj.getItemDetail().get(4).getDays() + dataObj.getItemDetail().get(5).getDays());
                                if (totalNum > 6) {
                                    item7Day = item6endDay;
                                    detail_center_content_time7.setText(item7Day);
                                    item7endDay = StringUtils.getCalendarStr(calendar, stat_time, dataObj.getItemDetail().get(0).getDays() +
                                            dataObj.getItemDetail().get(1).getDays() + dataObj.getItemDetail().get(2).getDays()
                                            + dataObj.getItemDetail().get(3).getDays() + dataObj.getItemDetail().get(4).getDays()
                                            + dataObj.getItemDetail().get(5).getDays() + dataObj.getItemDetail().get(6).getDays());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Attaches every listener. Each one only updates fields and posts handler codes; the handler
     * does the actual UI work. It must run after initLayout, because detail_calenderView is
     * assigned there.
     */
    private void initClick() {

        detail_calenderView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView gives a zero-based month, so 1 is added. January, for example,
                // arrives as 0 and is stored as "1".
                stat_time = year + "/" + (month + 1) + "/" + dayOfMonth;
                // Only stat_time and a toast change here. The header and row dates are updated
                // when the header is next tapped, through message 100003.
                Toast.makeText(TimeSetDetailActivity.this, stat_time, Toast.LENGTH_SHORT).show();
            }
        });
        time_change_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both opening and closing post 100003 below. Either tap recomputes all dates from
                // stat_time, even in view mode.
                if (isShowCalendar) {
                    isShowCalendar = false;
                    handler.sendEmptyMessage(100002);
                } else {
                    isShowCalendar = true;
                    handler.sendEmptyMessage(100001);
                }
                handler.sendEmptyMessage(100003);
            }
        });

        detail_center_content_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 1 is index 0 in the item list. Each later edit icon uses its row number
                // minus one.
                curPositon = 0;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the index, then reapplies it through the handler. savaDetailData reads it
                // later.
                scene1Num = i;
                handler.sendEmptyMessage(100004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps end at or after start. An end that is equal to start is left alone. If end
                // is before the new start, end moves to start + 1. Example: end 50 and start 60
                // gives end 61. The result is capped at mTip * 23 = 138, which is 23:00, or at
                // start when start is later than that.
                if (end1Num < i) {
                    end1Num = i + 1;
                    if (end1Num > mTip * 23) {
                        end1Num = Math.max(mTip * 23, i);
                    }
                    handler.sendEmptyMessage(100006);
                }
                start1Num = i;
                handler.sendEmptyMessage(100005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If the new end is before start, start moves to end - 1, with a floor of 0.
                // Example: start 40 and end 30 give start 29. End 0 with start 5 gives -1, which
                // becomes 0. An equal start and end is left alone.
                if (start1Num > i) {
                    start1Num = i - 1;
                    if (start1Num < 0) {
                        start1Num = 0;
                    }
                    handler.sendEmptyMessage(100005);

                }
                end1Num = i;
                handler.sendEmptyMessage(100006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_content_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 1;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene2Num = i;
                handler.sendEmptyMessage(200004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1, except the cap is simply mTip * 23 = 138, with no comparison
                // to start. Example: end 40 and start 70 give end 71. End 130 and start 137 give
                // 138, which is within the cap.
                if (end2Num < i) {
                    end2Num = i + 1;
                    if (end2Num > mTip * 23) {
                        end2Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(200006);
                }
                start2Num = i;
                handler.sendEmptyMessage(200005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener: start moves to end - 1, with a floor of 0.
                if (start2Num > i) {
                    start2Num = i - 1;
                    if (start2Num < 0) {
                        start2Num = 0;
                    }
                    handler.sendEmptyMessage(200005);

                }
                end2Num = i;
                handler.sendEmptyMessage(200006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_content_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 2;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene3Num = i;
                handler.sendEmptyMessage(300004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same clamping as row 2. If end is before start, it becomes start + 1, capped at
                // 138.
                if (end3Num < i) {
                    end3Num = i + 1;
                    if (end3Num > mTip * 23) {
                        end3Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(300006);
                }
                start3Num = i;
                handler.sendEmptyMessage(300005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener, applied to row 3's fields.
                if (start3Num > i) {
                    start3Num = i - 1;
                    if (start3Num < 0) {
                        start3Num = 0;
                    }
                    handler.sendEmptyMessage(300005);

                }
                end3Num = i;
                handler.sendEmptyMessage(300006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_content_img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 3;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene4Num = i;
                handler.sendEmptyMessage(400004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same clamping as row 2, applied to row 4's fields.
                if (end4Num < i) {
                    end4Num = i + 1;
                    if (end4Num > mTip * 23) {
                        end4Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(400006);
                }
                start4Num = i;
                handler.sendEmptyMessage(400005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener, applied to row 4's fields.
                if (start4Num > i) {
                    start4Num = i - 1;
                    if (start4Num < 0) {
                        start4Num = 0;
                    }
                    handler.sendEmptyMessage(400005);

                }
                end4Num = i;
                handler.sendEmptyMessage(400006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        detail_center_content_img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 4;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene5Num = i;
                handler.sendEmptyMessage(500004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same clamping as row 2, applied to row 5's fields.
                if (end5Num < i) {
                    end5Num = i + 1;
                    if (end5Num > mTip * 23) {
                        end5Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(500006);
                }
                start5Num = i;
                handler.sendEmptyMessage(500005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener, applied to row 5's fields.
                if (start5Num > i) {
                    start5Num = i - 1;
                    if (start5Num < 0) {
                        start5Num = 0;
                    }
                    handler.sendEmptyMessage(500005);

                }
                end5Num = i;
                handler.sendEmptyMessage(500006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_content_img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 5;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene6Num = i;
                handler.sendEmptyMessage(600004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same clamping as row 2, applied to row 6's fields.
                if (end6Num < i) {
                    end6Num = i + 1;
                    if (end6Num > mTip * 23) {
                        end6Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(600006);
                }
                start6Num = i;
                handler.sendEmptyMessage(600005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener, applied to row 6's fields.
                if (start6Num > i) {
                    start6Num = i - 1;
                    if (start6Num < 0) {
                        start6Num = 0;
                    }
                    handler.sendEmptyMessage(600005);

                }
                end6Num = i;
                handler.sendEmptyMessage(600006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_content_img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPositon = 6;
                handler.sendEmptyMessage(10000003);
            }
        });

        detail_center_scene7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                scene7Num = i;
                handler.sendEmptyMessage(700004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_start7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same clamping as row 2, applied to row 7's fields.
                if (end7Num < i) {
                    end7Num = i + 1;
                    if (end7Num > mTip * 23) {
                        end7Num = mTip * 23;
                    }
                    handler.sendEmptyMessage(700006);
                }
                start7Num = i;
                handler.sendEmptyMessage(700005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        detail_center_end7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as row 1's end listener, applied to row 7's fields.
                if (start7Num > i) {
                    start7Num = i - 1;
                    if (start7Num < 0) {
                        start7Num = 0;
                    }
                    handler.sendEmptyMessage(700005);

                }
                end7Num = i;
                handler.sendEmptyMessage(700006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The back area and the Cancel button post the same code. Both open the debounced dialog
        // that asks whether to save before leaving.
        set_back_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10000001);
            }
        });

        editCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(10000001);
            }
        });
        // Save writes and closes at once, without asking and without the two-second guard.
        editSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before finish(), so the edited object is posted while this activity is
                // still alive.
                savaDetailData();
                finish();
            }
        });
    }

    /**
     * Builds a new detail list from the current fields. Names and day counts come from dataObj;
     * scenes, dates and times come from this screen. Only the first totalNum rows, up to seven,
     * are included. It then stores the list in dataObj and posts the object on EventBus.
     */
    private void savaDetailData() {
        List<TimeDetailObj> mlist = new ArrayList<>();
        if (totalNum > 0) {
            // The scene index is passed twice, once as is and once plus one. Example: index 2 is
            // passed as 2 and 3. Times are turned back into strings by array lookup, so every
            // index must be within time_set.
            mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(0).getDetailName()
                    , dataObj.getItemDetail().get(0).getDays(), scene1Num, scene1Num + 1,
                    item1Day, item1endDay, start1List[start1Num], end1List[end1Num]));
            if (totalNum > 1) {
                mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(1).getDetailName()
                        , dataObj.getItemDetail().get(1).getDays(), scene2Num, scene2Num + 1,
                        item2Day, item2endDay, start2List[start2Num], end2List[end2Num]));
                if (totalNum > 2) {
                    mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(2).getDetailName()
                            , dataObj.getItemDetail().get(2).getDays(), scene3Num, scene3Num + 1,
                            item3Day, item3endDay, start3List[start3Num], end3List[end3Num]));
                    if (totalNum > 3) {
                        mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(3).getDetailName()
                                , dataObj.getItemDetail().get(3).getDays(), scene4Num, scene4Num + 1,
                                item4Day, item4endDay, start4List[start4Num], end4List[end4Num]));
                        if (totalNum > 4) {
                            mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(4).getDetailName()
                                    , dataObj.getItemDetail().get(4).getDays(), scene5Num, scene5Num + 1,
                                    item5Day, item5endDay, start5List[start5Num], end5List[end5Num]));
                            if (totalNum > 5) {
                                mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(5).getDetailName()
                                        , dataObj.getItemDetail().get(5).getDays(), scene6Num, scene6Num + 1,
                                        item6Day, item6endDay, start6List[start6Num], end6List[end6Num]));
                                if (totalNum > 6) {
                                    mlist.add(new TimeDetailObj(dataObj.getItemDetail().get(6).getDetailName()
                                            , dataObj.getItemDetail().get(6).getDays(), scene7Num, scene7Num + 1,
                                            item7Day, item7endDay, start7List[start7Num], end7List[end7Num]));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Replaces the whole list. Any details after the seventh in the original list are not
        // carried over.
        dataObj.setItemDetail(mlist);
        dataObj.setAddnew(isAddNew);
        // Logs the full object as JSON through GsonUtils, after the list and flag are set.
        Log.e("wjkdata", "1>>>>>>>>>>>>>>>>>>>>>" + GsonUtils.toJson(dataObj));
        // Posts the edited dataObj instance to the default EventBus, so subscribers for
        // TimeLineDataObj receive the result.
        EventBus.getDefault().post(dataObj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
