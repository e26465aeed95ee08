/*
 * Shows a motorized curtain as an image with two semi-transparent panels drawn over it, one from
 * the left edge and one from the right. The panel widths follow percent, where 0 is fully open and
 * 100 is fully closed. The open and close buttons start a Runnable that sends message 0 to a
 * Handler and then re-posts itself every 300 ms. Each message moves percent by one toward the
 * chosen end, and the loop stops at 0 or 100; the stop button pauses or resumes it. Touch drags
 * set percent directly from the finger's position, dispatchDraw repaints the panels after each
 * change, and hiding the view cancels the loop.
 */
package com.example.alinkforoffice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.utils.PhoneUtils;

//电动窗帘
public class CurtainView extends RelativeLayout {

    private RelativeLayout curtain_img_bg;
    private ImageView curtain_img_top;
    private ImageView curtain_img_center;

    private LinearLayout curtain_button_bg;
    private ImageView curtain_button_open;
    private ImageView curtain_button_stop;
    private ImageView curtain_button_close;

    private Paint paint;
    /**
     * Top-left corner of the shaded area in this view's coordinates; onTouchEvent subtracts the
     * same scaled 53 so touch X lines up with the drawn panels.
     */
    private float imgX;
    private float imgY;

    private PhoneUtils phoneUtils;
    private Context context;

    /**
     * Closure level from 0 to 100; each panel is percent/100 of half the image width wide.
     * initData sets it to 100, so the view starts fully shaded.
     */
    private int percent = 0;
    /**
     * Touch zone chosen on ACTION_DOWN and kept for the whole gesture: 0 for the left half, 1 for
     * the right half, 2 for outside the image, in which case move and up events are ignored.
     */
    private int flag = 0;

    /**
     * The open button sets 0 and the close button sets 1; the stop button also reads it to tell
     * whether the loop has already reached the end it was heading for.
     */
    private int controlFlag = 1;    //0:百分比减小; 1:百分比增大

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        phoneUtils = PhoneUtils.getInstance(context);
        // initView must run first, because initLayout and initClick use the views it looks up.
        initView();
        initLayout();
        initData();
        initClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are overridden: after super measures the children, the view
        // always reports 800 by 540 units passed through get1920WScale.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = phoneUtils.get1920WScale(800);
        int h = phoneUtils.get1920WScale(540);
        setMeasuredDimension(w, h);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.curtain_view, this, true);

        curtain_img_bg = view.findViewById(R.id.curtain_img_bg);
        curtain_img_top = view.findViewById(R.id.curtain_img_top);
        curtain_img_center = view.findViewById(R.id.curtain_img_center);
        curtain_button_bg = view.findViewById(R.id.curtain_button_bg);
        curtain_button_open = view.findViewById(R.id.curtain_button_open);
        curtain_button_stop = view.findViewById(R.id.curtain_button_stop);
        curtain_button_close = view.findViewById(R.id.curtain_button_close);

    }

    private void initLayout() {
        // All sizes go through get1920WScale; the 504 by 472 center image with a 23 top margin is
        // the same rectangle that dispatchDraw shades and onTouchEvent measures against.
        RelativeLayout.LayoutParams rlBg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(540),
                phoneUtils.get1920WScale(495));
        rlBg.leftMargin = phoneUtils.get1920WScale(35);
        curtain_img_bg.setLayoutParams(rlBg);

        RelativeLayout.LayoutParams rlTop = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(540),
                phoneUtils.get1920WScale(26));
        curtain_img_top.setLayoutParams(rlTop);

        RelativeLayout.LayoutParams rlCenter = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(504),
                phoneUtils.get1920WScale(472));
        rlCenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlCenter.topMargin = phoneUtils.get1920WScale(23);
        curtain_img_center.setLayoutParams(rlCenter);

        RelativeLayout.LayoutParams rlButtonBg = new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(98),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlButtonBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlButtonBg.topMargin = phoneUtils.get1920WScale(45);
        rlButtonBg.rightMargin = phoneUtils.get1920WScale(50);
        curtain_button_bg.setLayoutParams(rlButtonBg);

        // The three buttons share one LayoutParams object, each 98 by 50 units with 65 units above
        // it.
        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(phoneUtils.get1920WScale(98),
                phoneUtils.get1920WScale(50));
        llParam.topMargin = phoneUtils.get1920WScale(65);
        curtain_button_open.setLayoutParams(llParam);
        curtain_button_stop.setLayoutParams(llParam);
        curtain_button_close.setLayoutParams(llParam);


    }

    private void initData() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#52000000"));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        imgX = phoneUtils.get1920WScale(53);
        imgY = phoneUtils.get1920WScale(23);

        percent = 100;

        // Requests a redraw so the first frame shows the fully shaded state.
        invalidate();

    }


    private void initClick() {
        curtain_button_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening is ignored when percent is already 0. Calling removeCallbacks before
                // post keeps only one copy of the loop scheduled, so repeated presses don't speed
                // up the stepping.
                if(percent != 0) {
                    controlFlag = 0;
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    isRun = true;
                    // The stop button's image tracks isRun: curtain_stop while the loop runs, and
                    // curtain_start while it is paused or finished.
                    curtain_button_stop.setBackgroundResource(R.drawable.curtain_stop);
                }
            }
        });
        curtain_button_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the curtain already rests at the end it was last sent toward;
                // otherwise it toggles between pausing the loop and resuming it in the same
                // direction.
                if((percent == 0  && controlFlag == 0) || (percent == 100 && controlFlag == 1)) {

                } else {
                    if(isRun) {
                        handler.removeCallbacks(runnable);
                        isRun = false;
                        curtain_button_stop.setBackgroundResource(R.drawable.curtain_start);
                    } else {
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);
                        isRun = true;
                        curtain_button_stop.setBackgroundResource(R.drawable.curtain_stop);
                    }
                }
            }
        });
        curtain_button_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is ignored at 100; otherwise this is the same restart as the open
                // button, but stepping upward.
                if(percent != 100) {
                    controlFlag = 1;
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    isRun = true;
                    curtain_button_stop.setBackgroundResource(R.drawable.curtain_stop);
                }
            }
        });
    }

    /**
     * True while runnable is scheduled; the buttons set it, and it is cleared when the handler
     * reaches an end or the view is hidden.
     */
    private boolean isRun = false;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message moves percent by one, so a full 0-to-100 travel takes 100
                    // ticks, about 30 seconds at the 300 ms period.
                    if(controlFlag == 0) percent--;
                    else percent++;

                    // Clamps to the end that was reached and removes the re-post the runnable
                    // already queued, so no further message arrives and percent stays within
                    // 0..100.
                    if(percent <= 0 || percent >= 100) {
                        percent = percent <= 0 ? 0 : 100;
                        handler.removeCallbacks(runnable);
                        isRun = false;
                        curtain_button_stop.setBackgroundResource(R.drawable.curtain_start);
                    }
                    invalidate();
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends the step first and then re-schedules itself; the chain ends only when
            // something removes this runnable from the handler.
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 300);
        }
    };


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At 0 nothing is drawn, so the image is left uncovered.
        if(percent > 0) {
            //左侧
            float left = (float) (phoneUtils.get1920WScale(504) / 2.0 * ((double)percent/100.0));
            canvas.drawRect(imgX, imgY, imgX+left, imgY+phoneUtils.get1920WScale(472), paint);
            //右侧
            float right = imgX + phoneUtils.get1920WScale(504) - left;
            canvas.drawRect(right, imgY, imgX+phoneUtils.get1920WScale(504), imgY+phoneUtils.get1920WScale(472), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // X is measured from the left edge of the shaded area, the same offset used for imgX.
        float X = event.getX() - phoneUtils.get1920WScale(53);

        //中点
        double midX = phoneUtils.get1920WScale(504) / 2.0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The half where the press lands decides which panel the gesture drags for its
                // whole duration; a press outside the image returns early without redrawing.
                if(X >= 0f && X <= midX) {
                    flag = 0;
                } else if(X > midX && X <= phoneUtils.get1920WScale(504)) {
                    flag = 1;
                } else if(X < 0 || X > phoneUtils.get1920WScale(504)) {
                    flag = 2;
                    return true;
                }
                initPercent(flag, X, midX);
                break;
            // Dragging and releasing both recompute percent from the current X. Touches never
            // touch the timer, so a running loop keeps stepping from the dragged value.
            case MotionEvent.ACTION_MOVE:
                if(flag != 2) {
                    initPercent(flag, X, midX);
                } else {
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                if(flag != 2) {
                    initPercent(flag, X, midX);
                } else {
                    return true;
                }

                break;
        }

        Log.e("lyqp", "" + percent);
        invalidate();

        return true;

    }

    /**
     * Converts the finger position into percent for the dragged panel. For the left panel, percent
     * = X/midX×100: X 126 with midX 252 gives 50, past the midpoint gives 100, and left of the
     * image leaves percent unchanged. For the right panel, percent = (width − X)/midX×100: X 378
     * with width 504 gives 50, left of the midpoint gives 100, and past the right edge gives 0.
     * The int cast truncates.
     */
    private void initPercent(int flag, float X, double midX) {
        if(flag == 0) {
            if(X >= 0f && X <= midX) {
                double z = ((X / midX));
                percent = (int) (z*100.0);
            } else if(X > midX) {
                percent = 100;
            }
        } else if(flag == 1) {
            if(X >= 0f && X <= midX) {
                percent = 100;
            } else if(X > midX && X <= phoneUtils.get1920WScale(504)) {
                double z = ((phoneUtils.get1920WScale(504) - X) / midX);
                percent = (int) (z*100.0);
            } else if(X > phoneUtils.get1920WScale(504)) {
                percent = 0;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Going INVISIBLE or GONE cancels the loop and resets the stop image, so the curtain halts
        // mid-travel at its current percent; becoming visible again does not restart it.
        if (visibility == View.VISIBLE) {
            Log.e("lyq", "可见");
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Log.e("lyq", "不可见");
            // Skips the work if this call arrives before initView has assigned the buttons.
            if(curtain_button_stop != null) {
                //取消定时器
                handler.removeCallbacks(runnable);
                isRun = false;
                curtain_button_stop.setBackgroundResource(R.drawable.curtain_start);
            }

        }
    }

}
