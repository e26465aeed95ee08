/*
 * Shows a fixed-size modal dialog for creating a new timeline. The user enters a name, picks a
 * start date no earlier than today, chooses how many stages to use (the code handles one to seven)
 * and sets a day count for each stage. Confirm then opens TimeSetDetailActivity with a filled
 * TimeLineDataObj. onCreate looks up the views, sizes them, loads the spinner arrays and attaches
 * the listeners, in that order. Listeners only store a value in a field and post a numbered
 * message; the shared Handler applies it to the views and calls getTotalDayNum, which recomputes
 * the stage count and day total from the stored positions.
 */
package com.example.alinkforoffice.zwgc.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.example.alinkforoffice.zwgc.StringUtils;
import com.example.alinkforoffice.zwgc.activity.TimeSetDetailActivity;
import com.example.alinkforoffice.zwgc.adapter.ZwgcSpinnerAdapter;
import com.example.alinkforoffice.zwgc.obj.TimeDetailObj;
import com.example.alinkforoffice.zwgc.obj.TimeLineDataObj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * All selection state lives in this dialog's own fields, so each new instance starts from the
 * defaults declared below.
 */
public class TimeLineCreateDialog extends Dialog {

    /**
     * Used for resources, colors and inflation. On confirm it is cast to Activity to start the
     * detail screen, so a context that is not an Activity makes that cast throw
     * ClassCastException.
     */
    private Context context;
    private TextView timecreate_title;
    private ImageView timecreate_title_line;
    private RelativeLayout timecreate_center_bg;
    private EditText timecreate_edit;
    private RelativeLayout timecreate_text_bg1;
    private TextView timecreate_text1;
    private TextView timecreate_content1;
    private RelativeLayout timecreate_text_bg2;
    private TextView timecreate_text2;
    private TextView timecreate_unit2;
    private RelativeLayout timecreate_text_bg3;
    private TextView timecreate_text3;
    private Spinner timecreate_sp3;
    private TextView timecreate_unit3;
    private RelativeLayout timecreate_text_bg4;
    private TextView timecreate_text4;
    private Spinner timecreate_sp41;
    private TextView timecreate_unit41;
    private Spinner timecreate_sp42;
    private TextView timecreate_unit42;
    private Spinner timecreate_sp43;
    private TextView timecreate_unit43;
    private Spinner timecreate_sp44;
    private TextView timecreate_unit44;
    private RelativeLayout timecreate_text_bg4_add;
    private Spinner timecreate_sp45;
    private TextView timecreate_unit45;
    private Spinner timecreate_sp46;
    private TextView timecreate_unit46;
    private Spinner timecreate_sp47;
    private TextView timecreate_unit47;
    private TextView timecreate_reset_btn;
    private RelativeLayout time_calenderView_bg;
    private CalendarView time_calenderView;
    private ImageView timecreate_bottom_line;
    private LinearLayout timecreate_button_bg;
    private TextView button_confirm;
    private ImageView button_line;
    private TextView button_cancel;

    /**
     * Today's date is captured once in initData. mMonth is one-based (Calendar.MONTH plus one) so
     * it matches the text built from CalendarView callbacks. These three values are the lower
     * bound for the start date and what Reset restores.
     */
    private Calendar c;//日历
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Tracks whether the calendar overlay was last shown. The date field's click flips it and
     * posts 100001 or 100002 to match. It starts false, so the first tap shows the overlay.
     */
    private boolean isShowCalendar = false;
    /**
     * Start date as year/month/day without zero padding, so month 3 gives "3", not "03". Only
     * message 100003 copies it into the visible field. Confirm passes it unchanged into the data
     * object and into every phase.
     */
    private String stat_time = "";

    private ZwgcSpinnerAdapter sp3Adapter;
    /**
     * Backs the stage-count spinner. Only the position is used: the stage count is sp3Num + 1, not
     * the parsed text.
     */
    private String[] sp3List;
    /**
     * Zero-based position of the stage-count spinner; the number of stages is this plus one. The
     * default 3 means four stages, which matches totalNum's starting value of 4.
     */
    private int sp3Num = 3;
    private ZwgcSpinnerAdapter sp41Adapter;
    /**
     * Backs the first stage's day spinner. getTotalDayNum parses the entry at sp41Num, and the
     * lists for stages two to seven are read the same way with their own positions.
     */
    private String[] sp41List;
    /**
     * Zero-based position of the first stage's day spinner. sp42Num to sp47Num play the same role
     * for stages two to seven, and Reset sets all of them back to 0.
     */
    private int sp41Num = 0;
    private ZwgcSpinnerAdapter sp42Adapter;
    private String[] sp42List;
    private int sp42Num = 0;
    private ZwgcSpinnerAdapter sp43Adapter;
    private String[] sp43List;
    private int sp43Num = 0;
    private ZwgcSpinnerAdapter sp44Adapter;
    private String[] sp44List;
    private int sp44Num = 0;
    private ZwgcSpinnerAdapter sp45Adapter;
    private String[] sp45List;
    private int sp45Num = 0;
    private ZwgcSpinnerAdapter sp46Adapter;
    private String[] sp46List;
    private int sp46Num = 0;
    private ZwgcSpinnerAdapter sp47Adapter;
    private String[] sp47List;
    private int sp47Num = 0;

    /**
     * Sum of the parsed day values of the first totalNum stages, set by getTotalDayNum, shown in
     * timecreate_unit2 and stored on confirm. It is 0 until the first recompute, which matches the
     * "0 day" placeholder.
     */
    private int totalDay;
    /**
     * Number of active stages; after any getTotalDayNum call it equals sp3Num + 1.
     */
    private int totalNum = 4;

    /**
     * Created empty in initData and filled only by a successful confirm, which then dismisses the
     * dialog.
     */
    private TimeLineDataObj dataObj;

    /**
     * Bound to the looper of the thread that constructs the dialog, because it uses the
     * no-argument Handler constructor. Every view change from listeners, initData and Reset goes
     * through here, so changes run later, in posting order, after the current callback returns.
     * Codes: 100001 and 100002 show and hide the calendar, 100003 copies stat_time into the date
     * field, 100004 applies the stage count, and 100005 to 100011 reselect the day spinners for
     * stages one to seven. Every spinner case also recomputes the totals.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100001:
                    // The whole calendar container is toggled, so the inflated CalendarView shows
                    // and hides with it.
                    time_calenderView_bg.setVisibility(View.VISIBLE);
                    break;
                case 100002:
                    time_calenderView_bg.setVisibility(View.GONE);
                    break;
                case 100003:
                    // stat_time reaches the visible field only here; any change to stat_time
                    // elsewhere stays hidden until this message is posted.
                    timecreate_content1.setText(stat_time);
                    break;
                case 100004:
                    // Reapplies the stored stage position. When the message comes from the
                    // spinner's own listener, this position is already selected. Reset relies on
                    // this line to move the spinner back to position 3.
                    timecreate_sp3.setSelection(sp3Num,true);
                    getTotalDayNum();
                    // Shows the first sp3Num + 1 day spinners with their unit labels and hides the
                    // rest. Example: sp3Num 2 shows sp42 and sp43 with sp41, and hides sp44 to
                    // sp47. sp41 is not changed here, so it keeps whatever visibility the layout
                    // gives it. A position above 6 matches no case and leaves visibility as it
                    // was.
                    switch (sp3Num){
                        case 0:
                            timecreate_sp42.setVisibility(View.GONE);
                            timecreate_unit42.setVisibility(View.GONE);
                            timecreate_sp43.setVisibility(View.GONE);
                            timecreate_unit43.setVisibility(View.GONE);
                            timecreate_sp44.setVisibility(View.GONE);
                            timecreate_unit44.setVisibility(View.GONE);
                            timecreate_sp45.setVisibility(View.GONE);
                            timecreate_unit45.setVisibility(View.GONE);
                            timecreate_sp46.setVisibility(View.GONE);
                            timecreate_unit46.setVisibility(View.GONE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 1:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.GONE);
                            timecreate_unit43.setVisibility(View.GONE);
                            timecreate_sp44.setVisibility(View.GONE);
                            timecreate_unit44.setVisibility(View.GONE);
                            timecreate_sp45.setVisibility(View.GONE);
                            timecreate_unit45.setVisibility(View.GONE);
                            timecreate_sp46.setVisibility(View.GONE);
                            timecreate_unit46.setVisibility(View.GONE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 2:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.VISIBLE);
                            timecreate_unit43.setVisibility(View.VISIBLE);
                            timecreate_sp44.setVisibility(View.GONE);
                            timecreate_unit44.setVisibility(View.GONE);
                            timecreate_sp45.setVisibility(View.GONE);
                            timecreate_unit45.setVisibility(View.GONE);
                            timecreate_sp46.setVisibility(View.GONE);
                            timecreate_unit46.setVisibility(View.GONE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 3:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.VISIBLE);
                            timecreate_unit43.setVisibility(View.VISIBLE);
                            timecreate_sp44.setVisibility(View.VISIBLE);
                            timecreate_unit44.setVisibility(View.VISIBLE);
                            timecreate_sp45.setVisibility(View.GONE);
                            timecreate_unit45.setVisibility(View.GONE);
                            timecreate_sp46.setVisibility(View.GONE);
                            timecreate_unit46.setVisibility(View.GONE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 4:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.VISIBLE);
                            timecreate_unit43.setVisibility(View.VISIBLE);
                            timecreate_sp44.setVisibility(View.VISIBLE);
                            timecreate_unit44.setVisibility(View.VISIBLE);
                            timecreate_sp45.setVisibility(View.VISIBLE);
                            timecreate_unit45.setVisibility(View.VISIBLE);
                            timecreate_sp46.setVisibility(View.GONE);
                            timecreate_unit46.setVisibility(View.GONE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 5:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.VISIBLE);
                            timecreate_unit43.setVisibility(View.VISIBLE);
                            timecreate_sp44.setVisibility(View.VISIBLE);
                            timecreate_unit44.setVisibility(View.VISIBLE);
                            timecreate_sp45.setVisibility(View.VISIBLE);
                            timecreate_unit45.setVisibility(View.VISIBLE);
                            timecreate_sp46.setVisibility(View.VISIBLE);
                            timecreate_unit46.setVisibility(View.VISIBLE);
                            timecreate_sp47.setVisibility(View.GONE);
                            timecreate_unit47.setVisibility(View.GONE);
                            break;
                        case 6:
                            timecreate_sp42.setVisibility(View.VISIBLE);
                            timecreate_unit42.setVisibility(View.VISIBLE);
                            timecreate_sp43.setVisibility(View.VISIBLE);
                            timecreate_unit43.setVisibility(View.VISIBLE);
                            timecreate_sp44.setVisibility(View.VISIBLE);
                            timecreate_unit44.setVisibility(View.VISIBLE);
                            timecreate_sp45.setVisibility(View.VISIBLE);
                            timecreate_unit45.setVisibility(View.VISIBLE);
                            timecreate_sp46.setVisibility(View.VISIBLE);
                            timecreate_unit46.setVisibility(View.VISIBLE);
                            timecreate_sp47.setVisibility(View.VISIBLE);
                            timecreate_unit47.setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                case 100005:
                    // Like the other day-spinner cases, this reselects the stored position, which
                    // is how Reset moves each spinner back to 0. It then refreshes the total so
                    // the days label tracks every change.
                    timecreate_sp41.setSelection(sp41Num,true);
                    getTotalDayNum();
                    break;
                case 100006:
                    timecreate_sp42.setSelection(sp42Num,true);
                    getTotalDayNum();
                    break;
                case 100007:
                    timecreate_sp43.setSelection(sp43Num,true);
                    getTotalDayNum();
                    break;
                case 100008:
                    timecreate_sp44.setSelection(sp44Num,true);
                    getTotalDayNum();
                    break;
                case 100009:
                    timecreate_sp45.setSelection(sp45Num,true);
                    getTotalDayNum();
                    break;
                case 100010:
                    timecreate_sp46.setSelection(sp46Num,true);
                    getTotalDayNum();
                    break;
                case 100011:
                    timecreate_sp47.setSelection(sp47Num,true);
                    getTotalDayNum();
                    break;
            }
        }
    };

    /**
     * Only stores the context and theme. The views do not exist until onCreate runs, which happens
     * when the dialog is first created or shown.
     */
    public TimeLineCreateDialog(Context context) {
        super(context, R.style.Theme_showdialog);
        this.context = context;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.timeline_create_dialog_layout);
        // Sizes the window to the values AlinkApp.get1920WScale returns for 1050 and 760, then
        // centres it. The new attributes must be set back on the window to take effect.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AlinkApp.get1920WScale(1050); // 宽度
        lp.height = AlinkApp.get1920WScale(760); // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // With cancel disabled, neither the back key nor a touch outside closes the dialog. Only
        // the Cancel handler and a successful confirm call dismiss.
        this.setCancelable(false);
        // The order matters. initView fills the view fields that everything else uses. initLayout
        // inflates the calendar and sets time_calenderView, which initClick registers a listener
        // on. initData sets the adapters before initClick attaches the selection listeners.
        initView();
        initLayout();
        initData();
        initClick();
    }

    /**
     * Looks up every view in the dialog layout except the CalendarView. That view lives in a
     * separately inflated layout and is found in initLayout.
     */
    private void initView(){
        timecreate_title = findViewById(R.id.timecreate_title);
        timecreate_title_line = findViewById(R.id.timecreate_title_line);
        timecreate_center_bg = findViewById(R.id.timecreate_center_bg);
        timecreate_edit = findViewById(R.id.timecreate_edit);
        timecreate_text_bg1 = findViewById(R.id.timecreate_text_bg1);
        timecreate_text1 = findViewById(R.id.timecreate_text1);
        timecreate_content1 = findViewById(R.id.timecreate_content1);
        timecreate_text_bg2 = findViewById(R.id.timecreate_text_bg2);
        timecreate_text2 = findViewById(R.id.timecreate_text2);
        timecreate_unit2 = findViewById(R.id.timecreate_unit2);
        timecreate_text_bg3 = findViewById(R.id.timecreate_text_bg3);
        timecreate_text3 = findViewById(R.id.timecreate_text3);
        timecreate_sp3 = findViewById(R.id.timecreate_sp3);
        timecreate_unit3 = findViewById(R.id.timecreate_unit3);
        timecreate_text_bg4 = findViewById(R.id.timecreate_text_bg4);
        timecreate_text4 = findViewById(R.id.timecreate_text4);
        timecreate_sp41 = findViewById(R.id.timecreate_sp41);
        timecreate_unit41 = findViewById(R.id.timecreate_unit41);
        timecreate_sp42 = findViewById(R.id.timecreate_sp42);
        timecreate_unit42 = findViewById(R.id.timecreate_unit42);
        timecreate_sp43 = findViewById(R.id.timecreate_sp43);
        timecreate_unit43 = findViewById(R.id.timecreate_unit43);
        timecreate_sp44 = findViewById(R.id.timecreate_sp44);
        timecreate_unit44 = findViewById(R.id.timecreate_unit44);
        timecreate_text_bg4_add = findViewById(R.id.timecreate_text_bg4_add);
        timecreate_sp45 = findViewById(R.id.timecreate_sp45);
        timecreate_unit45 = findViewById(R.id.timecreate_unit45);
        timecreate_sp46 = findViewById(R.id.timecreate_sp46);
        timecreate_unit46 = findViewById(R.id.timecreate_unit46);
        timecreate_sp47 = findViewById(R.id.timecreate_sp47);
        timecreate_unit47 = findViewById(R.id.timecreate_unit47);
        timecreate_reset_btn = findViewById(R.id.timecreate_reset_btn);
        time_calenderView_bg = findViewById(R.id.time_calenderView_bg);
        timecreate_bottom_line = findViewById(R.id.timecreate_bottom_line);
        timecreate_button_bg = findViewById(R.id.timecreate_button_bg);
        button_confirm = findViewById(R.id.button_confirm);
        button_line = findViewById(R.id.button_line);
        button_cancel = findViewById(R.id.button_cancel);
    }

    /**
     * Replaces the XML layout params with code-built ones, so every size, margin and text size
     * goes through the AlinkApp scaling helpers. Rows inside timecreate_center_bg are stacked by
     * top margin: name field at 0, start date at 100, day total at 180, stage count at 260, first
     * spinner row at 340 and second at 410. Spinners in a row are spaced 150 units apart, and each
     * unit label sits 70 units to the right of its spinner.
     */
    private void initLayout(){
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.topMargin = AlinkApp.get1920WScale(51);
        timecreate_title.setLayoutParams(title);
        timecreate_title.setTextSize(AlinkApp.get1920ScaleTextSize(38));
        RelativeLayout.LayoutParams title_line = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(3));
        title_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title_line.addRule(RelativeLayout.BELOW,R.id.timecreate_title);
        title_line.topMargin = AlinkApp.get1920WScale(35);
        timecreate_title_line.setLayoutParams(title_line);

        RelativeLayout.LayoutParams center_bg = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
        center_bg.topMargin = AlinkApp.get1920WScale(180);
        center_bg.leftMargin = AlinkApp.get1920WScale(80);
        timecreate_center_bg.setLayoutParams(center_bg);
        RelativeLayout.LayoutParams edit = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(70));
        edit.topMargin = AlinkApp.get1920WScale(0);
        edit.rightMargin = AlinkApp.get1920WScale(80);
        timecreate_edit.setTextSize(AlinkApp.get1920ScaleTextSize(30));
        timecreate_edit.setPadding(AlinkApp.get1920WScale(20),0,0,0);
        timecreate_edit.setLayoutParams(edit);
        RelativeLayout.LayoutParams text_bg1 = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(70));
        text_bg1.topMargin = AlinkApp.get1920WScale(100);
        timecreate_text_bg1.setLayoutParams(text_bg1);
        timecreate_text_bg1.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams text1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        text1.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_text1.setLayoutParams(text1);
        timecreate_text1.setTextSize(AlinkApp.get1920ScaleTextSize(30));
        timecreate_text1.setText("Start data：");
        RelativeLayout.LayoutParams content1 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(230),AlinkApp.get1920WScale(50));
        content1.leftMargin = AlinkApp.get1920WScale(200);
        content1.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_content1.setLayoutParams(content1);
        timecreate_content1.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_content1.setGravity(Gravity.CENTER_VERTICAL);
        timecreate_content1.setPadding(AlinkApp.get1920WScale(30),0,0,0);
        timecreate_content1.setTextColor(ContextCompat.getColor(context,R.color.black));
        // The calendar overlay is a 400 by 400 box at left 450 and top 110. That places it just
        // right of the date field (left 200, width 230, so ending at 430) and overlapping the
        // bottom of the date row.
        RelativeLayout.LayoutParams calenderView = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(400),AlinkApp.get1920WScale(400));
        calenderView.topMargin = AlinkApp.get1920WScale(170-60);
        calenderView.leftMargin = AlinkApp.get1920WScale(450);
        calenderView.bottomMargin = AlinkApp.get1920WScale(100);
        time_calenderView_bg.setLayoutParams(calenderView);
        time_calenderView_bg.setBackgroundResource(R.color.content_color);
        // Inflated with a null root, so the attach flag has no effect and the view is added to the
        // container by hand. Its CalendarView is kept in time_calenderView for the date listener.
        View calenview = LayoutInflater.from(context).inflate(R.layout.calendar_view_layout, null, true);
        time_calenderView = calenview.findViewById(R.id.calenderView_view);
        time_calenderView_bg.addView(calenview);
        RelativeLayout.LayoutParams text_bg2 = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(70));
        text_bg2.topMargin = AlinkApp.get1920WScale(180);
        timecreate_text_bg2.setLayoutParams(text_bg2);
        timecreate_text_bg2.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams text2 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        text2.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_text2.setLayoutParams(text2);
        timecreate_text2.setTextSize(AlinkApp.get1920ScaleTextSize(30));
        timecreate_text2.setText("Setting days：");
        RelativeLayout.LayoutParams unit2 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),WRAP_CONTENT);
        unit2.addRule(RelativeLayout.CENTER_VERTICAL);
        unit2.leftMargin = AlinkApp.get1920WScale(200);
        timecreate_unit2.setLayoutParams(unit2);
        timecreate_unit2.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        // Placeholder until the first 100004 message runs getTotalDayNum and writes the real sum.
        timecreate_unit2.setText("0 day");
        timecreate_unit2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams text_bg3 = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(70));
        text_bg3.topMargin = AlinkApp.get1920WScale(260);
        timecreate_text_bg3.setLayoutParams(text_bg3);
        timecreate_text_bg3.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams text3 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        text3.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_text3.setLayoutParams(text3);
        timecreate_text3.setTextSize(AlinkApp.get1920ScaleTextSize(30));
        timecreate_text3.setText("Setting stage：");
        RelativeLayout.LayoutParams sp3 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp3.leftMargin = AlinkApp.get1920WScale(200);
        sp3.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp3.setLayoutParams(sp3);
        timecreate_sp3.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit3 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit3.addRule(RelativeLayout.CENTER_VERTICAL);
        unit3.leftMargin = AlinkApp.get1920WScale(270);
        timecreate_unit3.setLayoutParams(unit3);
        timecreate_unit3.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit3.setText("stay");
        RelativeLayout.LayoutParams text_bg4 = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(70));
        text_bg4.topMargin = AlinkApp.get1920WScale(340);
        timecreate_text_bg4.setLayoutParams(text_bg4);
        timecreate_text_bg4.setGravity(Gravity.CENTER_VERTICAL);
        // The second spinner row holds stages five to seven. It sits directly under the first row
        // (340 + 70) and reuses the first row's left offsets of 200, 350 and 500.
        RelativeLayout.LayoutParams bg4_add = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(60));
        bg4_add.topMargin = AlinkApp.get1920WScale(340+70);
        timecreate_text_bg4_add.setLayoutParams(bg4_add);
        timecreate_text_bg4_add.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams text4 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        text4.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_text4.setLayoutParams(text4);
        timecreate_text4.setTextSize(AlinkApp.get1920ScaleTextSize(30));
        timecreate_text4.setText("Each stage：");
        RelativeLayout.LayoutParams sp41 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp41.leftMargin = AlinkApp.get1920WScale(200);
        sp41.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp41.setLayoutParams(sp41);
        timecreate_sp41.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit41 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit41.addRule(RelativeLayout.CENTER_VERTICAL);
        unit41.leftMargin = AlinkApp.get1920WScale(270);
        timecreate_unit41.setLayoutParams(unit41);
        timecreate_unit41.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit41.setText("day");
        RelativeLayout.LayoutParams sp42 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp42.leftMargin = AlinkApp.get1920WScale(200+150);
        sp42.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp42.setLayoutParams(sp42);
        timecreate_sp42.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit42 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit42.addRule(RelativeLayout.CENTER_VERTICAL);
        unit42.leftMargin = AlinkApp.get1920WScale(270+150);
        timecreate_unit42.setLayoutParams(unit42);
        timecreate_unit42.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit42.setText("day");
        RelativeLayout.LayoutParams sp43 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp43.leftMargin = AlinkApp.get1920WScale(200+150+150);
        sp43.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp43.setLayoutParams(sp43);
        timecreate_sp43.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit43 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit43.addRule(RelativeLayout.CENTER_VERTICAL);
        unit43.leftMargin = AlinkApp.get1920WScale(270+150+150);
        timecreate_unit43.setLayoutParams(unit43);
        timecreate_unit43.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit43.setText("day");
        RelativeLayout.LayoutParams sp44 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp44.leftMargin = AlinkApp.get1920WScale(200+150+150+150);
        sp44.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp44.setLayoutParams(sp44);
        timecreate_sp44.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit44 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit44.addRule(RelativeLayout.CENTER_VERTICAL);
        unit44.leftMargin = AlinkApp.get1920WScale(270+150+150+150);
        timecreate_unit44.setLayoutParams(unit44);
        timecreate_unit44.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit44.setText("day");
        RelativeLayout.LayoutParams sp45 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp45.leftMargin = AlinkApp.get1920WScale(200);
        sp45.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp45.setLayoutParams(sp45);
        timecreate_sp45.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit45 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit45.addRule(RelativeLayout.CENTER_VERTICAL);
        unit45.leftMargin = AlinkApp.get1920WScale(270);
        timecreate_unit45.setLayoutParams(unit45);
        timecreate_unit45.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit45.setText("day");
        RelativeLayout.LayoutParams sp46 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp46.leftMargin = AlinkApp.get1920WScale(200+150);
        sp46.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp46.setLayoutParams(sp46);
        timecreate_sp46.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit46 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit46.addRule(RelativeLayout.CENTER_VERTICAL);
        unit46.leftMargin = AlinkApp.get1920WScale(270+150);
        timecreate_unit46.setLayoutParams(unit46);
        timecreate_unit46.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit46.setText("day");
        RelativeLayout.LayoutParams sp47 = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(130),AlinkApp.get1920WScale(50));
        sp47.leftMargin = AlinkApp.get1920WScale(200+150+150);
        sp47.addRule(RelativeLayout.CENTER_VERTICAL);
        timecreate_sp47.setLayoutParams(sp47);
        timecreate_sp47.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams unit47 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        unit47.addRule(RelativeLayout.CENTER_VERTICAL);
        unit47.leftMargin = AlinkApp.get1920WScale(270+150+150);
        timecreate_unit47.setLayoutParams(unit47);
        timecreate_unit47.setTextSize(AlinkApp.get1920ScaleTextSize(25));
        timecreate_unit47.setText("day");
        // The Reset button sits at left 825, past the fourth spinner's unit label at 720 (270 + 3
        // × 150).
        RelativeLayout.LayoutParams reset_btn = new RelativeLayout.LayoutParams(AlinkApp.get1920WScale(100),AlinkApp.get1920WScale(50));
        reset_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        reset_btn.leftMargin = AlinkApp.get1920WScale(825);
        timecreate_reset_btn.setLayoutParams(reset_btn);
        timecreate_reset_btn.setBackgroundResource(R.color.transparent);
        timecreate_reset_btn.setTextColor(ContextCompat.getColor(context,R.color.settings_red));
        timecreate_reset_btn.setTextSize(AlinkApp.get1920ScaleTextSize(22));
        timecreate_reset_btn.setText("Reset");
        timecreate_reset_btn.setGravity(Gravity.CENTER);
        // The divider sits 100 units above the bottom edge, on top of the 100-high button bar that
        // is aligned to the bottom.
        RelativeLayout.LayoutParams bottom_line = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(3));
        bottom_line.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom_line.bottomMargin = AlinkApp.get1920WScale(100);
        timecreate_bottom_line.setLayoutParams(bottom_line);
        RelativeLayout.LayoutParams button_bg = new RelativeLayout.LayoutParams(MATCH_PARENT,AlinkApp.get1920WScale(100));
        button_bg.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button_bg.bottomMargin = AlinkApp.get1920WScale(00);
        timecreate_button_bg.setLayoutParams(button_bg);
        LinearLayout.LayoutParams bline = new LinearLayout.LayoutParams(AlinkApp.get1920WScale(3),MATCH_PARENT);
        bline.topMargin = AlinkApp.get1920WScale(1);
        button_line.setLayoutParams(bline);
        button_confirm.setTextSize(AlinkApp.get1920ScaleTextSize(29));
        button_cancel.setTextSize(AlinkApp.get1920ScaleTextSize(29));
    }

    /**
     * Runs after the views exist. It captures today and shows it as the start date, gives every
     * spinner its array and default position, and creates the empty data object. Finally it posts
     * 100004 so visibility and the day total are applied once the queue reaches that message.
     */
    private void initData(){

        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH)+1;// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        stat_time = mYear +"/"+mMonth+"/"+mDay;
        // The date field is filled by a posted message, not directly, so the text appears on a
        // later pass of the looper, after onCreate returns.
        handler.sendEmptyMessage(100003);
        // The stage spinner lists set_count, while all seven day spinners use day_num.
        // getTotalDayNum parses each selected day entry as an integer, so day_num entries are
        // expected to be plain numbers.
        sp3List = context.getResources().getStringArray(R.array.set_count);
        sp3Adapter = new ZwgcSpinnerAdapter(context, sp3List,true);
        timecreate_sp3.setAdapter(sp3Adapter);
        timecreate_sp3.setSelection(sp3Num,true);
        sp41List = context.getResources().getStringArray(R.array.day_num);
        sp41Adapter = new ZwgcSpinnerAdapter(context, sp41List,true);
        timecreate_sp41.setAdapter(sp41Adapter);
        timecreate_sp41.setSelection(sp41Num,true);
        sp42List = context.getResources().getStringArray(R.array.day_num);
        sp42Adapter = new ZwgcSpinnerAdapter(context, sp42List,true);
        timecreate_sp42.setAdapter(sp42Adapter);
        timecreate_sp42.setSelection(sp42Num,true);
        sp43List = context.getResources().getStringArray(R.array.day_num);
        sp43Adapter = new ZwgcSpinnerAdapter(context, sp43List,true);
        timecreate_sp43.setAdapter(sp43Adapter);
        timecreate_sp43.setSelection(sp43Num,true);
        sp44List = context.getResources().getStringArray(R.array.day_num);
        sp44Adapter = new ZwgcSpinnerAdapter(context, sp44List,true);
        timecreate_sp44.setAdapter(sp44Adapter);
        timecreate_sp44.setSelection(sp44Num,true);
        sp45List = context.getResources().getStringArray(R.array.day_num);
        sp45Adapter = new ZwgcSpinnerAdapter(context, sp45List,true);
        timecreate_sp45.setAdapter(sp45Adapter);
        timecreate_sp45.setSelection(sp45Num,true);
        sp46List = context.getResources().getStringArray(R.array.day_num);
        sp46Adapter = new ZwgcSpinnerAdapter(context, sp46List,true);
        timecreate_sp46.setAdapter(sp46Adapter);
        timecreate_sp46.setSelection(sp46Num,true);
        sp47List = context.getResources().getStringArray(R.array.day_num);
        sp47Adapter = new ZwgcSpinnerAdapter(context, sp47List,true);
        timecreate_sp47.setAdapter(sp47Adapter);
        timecreate_sp47.setSelection(sp47Num,true);

        // Left empty here; confirm fills every field before passing it on.
        dataObj = new TimeLineDataObj();
        handler.sendEmptyMessage(100004);
    }

    /**
     * Attaches all listeners. Each spinner listener only writes its position field and posts a
     * message, leaving the view changes and the recompute to the handler.
     */
    private void initClick(){
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm requires a name, but TextUtils.isEmpty only rejects zero length. On success it
        // fills dataObj from the current fields and builds one TimeDetailObj per active stage. It
        // then starts TimeSetDetailActivity with the object and isAddNew set to true, and
        // dismisses.
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(timecreate_edit.getText().toString())){
                    AlinkApp.showToast("Please enter a name");
                }else {
                    // The mesh id is read through SpUtil under the key "meshId", with a fixed
                    // literal used when nothing is stored.
                    String meshId = SpUtil.getString(context,"meshId","11223344");
                    dataObj.setMeshId(meshId);
                    dataObj.setProName(timecreate_edit.getText().toString());
                    dataObj.setStartDate(stat_time);
                    // totalNum and totalDay hold whatever the last getTotalDayNum call left, so
                    // they reflect the last spinner message the handler processed.
                    dataObj.setItemCount(totalNum);
                    dataObj.setDays(totalDay);
                    dataObj.setCreateData(StringUtils.getDateForCurrent());
                    List<TimeDetailObj> mlist = new ArrayList<>();
                    // The nested checks add exactly totalNum phases, named Phase1 onward. For
                    // example, totalNum 3 adds Phase1 to Phase3 and ignores sp44Num to sp47Num
                    // even if those were changed. Each phase gets its spinner position plus one
                    // (position 0 becomes 1), the shared start date and the same fixed remaining
                    // arguments.
                    if(totalNum>0){
                        mlist.add(new TimeDetailObj("Phase1",sp41Num+1,0,1,stat_time,"","",""));
                        if(totalNum>1){
                            mlist.add(new TimeDetailObj("Phase2",sp42Num+1,0,1,stat_time,"","",""));
                            if(totalNum>2){
                                mlist.add(new TimeDetailObj("Phase3",sp43Num+1,0,1,stat_time,"","",""));
                                if(totalNum>3){
                                    mlist.add(new TimeDetailObj("Phase4",sp44Num+1,0,1,stat_time,"","",""));
                                    if(totalNum>4){
                                        mlist.add(new TimeDetailObj("Phase5",sp45Num+1,0,1,stat_time,"","",""));
                                        if(totalNum>5){
                                            mlist.add(new TimeDetailObj("Phase6",sp46Num+1,0,1,stat_time,"","",""));
                                            if(totalNum>6){
                                                mlist.add(new TimeDetailObj("Phase7",sp47Num+1,0,1,stat_time,"","",""));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    dataObj.setItemDetail(mlist);
                    Intent intent = new Intent(context, TimeSetDetailActivity.class);
                    intent.putExtra("dataObj",dataObj);
                    intent.putExtra("isAddNew",true);
                    ((Activity)context).startActivity(intent);
                    Log.e("wjkdata","0>>>>>>>>>>>>>>>>>>>>>"+ GsonUtils.toJson(dataObj));
                    // Runs only after the activity is started. An empty name never reaches here
                    // and keeps the dialog open with just a toast.
                    dismiss();
                }
            }
        });

        timecreate_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
                // Filters the whole text on every change. When the filter alters the text, setText
                // fires this callback again, but the second pass finds nothing to change, so it
                // stops. Example: typing "ab!" leaves "ab".
                String edit = timecreate_edit.getText().toString();
                String str = stringFilter(edit.toString());
                if(!edit.equals(str)){
                    timecreate_edit.setText(str);
                    // Replacing the text resets the cursor, so it is moved to the end of the
                    // filtered string, whose length may differ from what was typed.
                    timecreate_edit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged( Editable editable) {

            }
        });

        // Each tap toggles the overlay and always posts 100003. A date picked while the overlay
        // was open therefore appears in the field on the next tap. The visibility message is
        // posted first, so it runs before the text refresh.
        timecreate_content1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowCalendar){
                    isShowCalendar = false;
                    handler.sendEmptyMessage(100002);
                }else {
                    isShowCalendar = true;
                    handler.sendEmptyMessage(100001);
                }
                handler.sendEmptyMessage(100003);
            }
        });

        time_calenderView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange( CalendarView view, int year,int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence month + 1, matching mMonth. The toast
                // shows the picked date before the check below may replace it.
                stat_time = year +"/"+(month+1)+"/"+dayOfMonth;
                AlinkApp.showToast(stat_time);
                Log.e("wjk",">>>"+year+"<<<"+mYear);
                Log.e("wjk",">>>"+(month+1)+"<<<"+mMonth);
                Log.e("wjk",">>>"+dayOfMonth+"<<<"+mDay);
                // Compares the year, then the month, then the day against today and substitutes
                // today for any earlier pick. Today and later dates pass unchanged. Example: in
                // the current year and month, picking day 4 when today is day 9 stores today
                // instead.
                if(year == mYear){
                    if((month+1) == mMonth){
                        if(dayOfMonth<mDay){
                            stat_time = mYear +"/"+mMonth+"/"+mDay;
                        }
                    }else {
                        if((month+1)<mMonth){
                            stat_time = mYear +"/"+mMonth+"/"+mDay;
                        }
                    }
                }else {
                    if(year<mYear){
                        stat_time = mYear +"/"+mMonth+"/"+mDay;
                    }
                }
            }
        });

        timecreate_sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before posting, so the 100004 case reads the new value
                // when it runs.
                sp3Num = position;
                handler.sendEmptyMessage(100004);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp41.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp41Num = position;
                handler.sendEmptyMessage(100005);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp42.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp42Num = position;
                handler.sendEmptyMessage(100006);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp43.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp43Num = position;
                handler.sendEmptyMessage(100007);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp44.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp44Num = position;
                handler.sendEmptyMessage(100008);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp45.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp45Num = position;
                handler.sendEmptyMessage(100009);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp46.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp46Num = position;
                handler.sendEmptyMessage(100010);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timecreate_sp47.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp47Num = position;
                handler.sendEmptyMessage(100011);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores today's date and the defaults (four stages, every day spinner at position 0) by
        // setting the fields and posting each message. The handler applies them in posting order,
        // and each spinner message recomputes the total, so the final total uses all the reset
        // positions. The name and the overlay's visibility are left as they are.
        timecreate_reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stat_time = mYear +"/"+mMonth+"/"+mDay;
                handler.sendEmptyMessage(100003);
                sp3Num = 3;
                handler.sendEmptyMessage(100004);
                sp41Num = 0;
                handler.sendEmptyMessage(100005);
                sp42Num = 0;
                handler.sendEmptyMessage(100006);
                sp43Num = 0;
                handler.sendEmptyMessage(100007);
                sp44Num = 0;
                handler.sendEmptyMessage(100008);
                sp45Num = 0;
                handler.sendEmptyMessage(100009);
                sp46Num = 0;
                handler.sendEmptyMessage(100010);
                sp47Num = 0;
                handler.sendEmptyMessage(100011);
            }
        });
    }

    /**
     * Keeps ASCII letters, digits, CJK ideographs U+4E00 to U+9FA5 and whitespace, and drops
     * everything else.
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s]";
        // The pattern is compiled on each call, and the filter runs on every text change.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // The first replaceAll drops every character outside the kept set; then runs of spaces
        // collapse to one. Other whitespace such as tabs is kept and not collapsed. Example: "a#
        // b" becomes "a  b" and then "a b".
        return m.replaceAll("").replaceAll(" +", " ");
    }

    /**
     * Sets totalNum to sp3Num + 1 and adds the integer values of the selected entries in the first
     * totalNum day arrays. Example: four stages whose selected entries are "5", "3", "2" and "7"
     * give 17. Integer.parseInt throws NumberFormatException if a selected entry is not a plain
     * integer. A totalNum outside 1 to 7 leaves totalDay unchanged.
     */
    private void getTotalDayNum(){
        totalNum = sp3Num+1;
        switch (totalNum){
            case 1:
                totalDay = Integer.parseInt(sp41List[sp41Num]);
                break;
            case 2:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num]);
                break;
            case 3:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num])+Integer.parseInt(sp43List[sp43Num]);
                break;
            case 4:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num])+Integer.parseInt(sp43List[sp43Num])+Integer.parseInt(sp44List[sp44Num]);
                break;
            case 5:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num])+Integer.parseInt(sp43List[sp43Num])+Integer.parseInt(sp44List[sp44Num])+Integer.parseInt(sp45List[sp45Num]);
                break;
            case 6:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num])+Integer.parseInt(sp43List[sp43Num])+Integer.parseInt(sp44List[sp44Num])+Integer.parseInt(sp45List[sp45Num])+Integer.parseInt(sp46List[sp46Num]);
                break;
            case 7:
                totalDay = Integer.parseInt(sp41List[sp41Num])+Integer.parseInt(sp42List[sp42Num])+Integer.parseInt(sp43List[sp43Num])+Integer.parseInt(sp44List[sp44Num])+Integer.parseInt(sp45List[sp45Num])+Integer.parseInt(sp46List[sp46Num])+Integer.parseInt(sp47List[sp47Num]);
                break;
        }
        // Written on every call, even when no case matched, so the label always shows the current
        // totalDay. For example, 17 gives "17 day".
        timecreate_unit2.setText(totalDay+" day");
    }
}
