/*
 * Lets the user view, add or edit one named daily timeline of scene points, on a horizontally
 * scrolling hourly track and on a per-minute detail track for a single hour. onCreateView sizes
 * everything from the screen width and fills the shared static scale factors. It loads the saved
 * lists from SharedPreferences through SpUtil and Gson, then uses the fragment arguments to pick
 * add, preview or edit mode before both tracks are built. onTouch records pos_x and pos_y, and the
 * two click handlers turn them into an hour and minute, hit-test existing points, append Value
 * entries and open TimelineAddSenceFragment. That fragment reports back through saveSetSenceData,
 * removeCurrentPosition and cleanNewPostion. The working point list is written to and reread from
 * the "TIME_LINE_POINT_VALUE_LIST" key around each edit, and saving writes the list, point and
 * per-mesh keys before finishing the activity.
 */
package com.example.alinkforoffice.timeline.fragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.Mylog;
import com.example.alinkforoffice.timeline.TimelineDataHandle;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.interfaces.MyScrollViewInterface;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.timeline.obj.TimeBean;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.TimeSenceBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.timeline.service.LongRunningService;
import com.example.alinkforoffice.ui.Constant_flag;
import com.example.alinkforoffice.ui.dialog.LoadingDialog;
import com.example.alinkforoffice.ui.dialog.ProjectDialog;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Previews one day's timeline. Taps on the detail line add, select or delete time points kept in
 * detailTimeValueList.
 *
 * This fragment sizes every child from the screen width and loads the saved timeline list from
 * SharedPreferences. It then enters add, preview or edit mode according to its arguments.
 *
 * Shows one timeline entry in add, view or edit mode on a horizontally scrolling main track and a
 * detail track, and hosts TimelineAddSenceFragment for editing scene points.
 *
 * Shows an hourly timeline and a per-minute detail timeline for one hour. It takes scene edits
 * back through TimelineAddSenceFragment.ActivityInterface. The status field picks the timeline: 0
 * is the hourly one, anything else is the detail one.
 *
 * Timeline preview with a main and a detail horizontal scroll view. Each list keeps a point and
 * its copy one loop distance away, and the remove helpers drop both so the two stay in step.
 */
public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener
        , CompoundButton.OnCheckedChangeListener, IView , MyHorizontalScrollView.OnScrollChanged, TimelineAddSenceFragment.ActivityInterface
{

    private LinearLayout timeline_set_linearlayout_id;

    /**
     * Holds the detail track: three background images plus the inflated line layout. It gets this
     * fragment as touch listener and DetailScrollViewOnClickHandle as click listener, so taps on
     * it read the same pos_x and pos_y fields as the main track.
     */
    private LinearLayout timeline_gallery_detail;

    /**
     * Root view inflated in onCreateView. Every lookup in minitView runs against it, so minitView
     * must come before any other setup step.
     */
    private View view;

    /**
     * Empty placeholder row inflated on each main-track click. delPoint adds this same instance
     * back after a delete, so it always refers to the row from the latest click.
     */
    View sence_view;

    /**
     * Detail-track counterpart of sence_view, inflated on each detail click. delDetailPoint adds
     * it back to the detail layout after a delete.
     */
    View sence_detail_view;

    /**
     * The entry being shown or built. The weekday and repeat checkboxes write straight into its
     * day object, and saveListData fills its title and description just before it is stored.
     */
    private TimeLineListObj itemobj;

    /**
     * Copy of lineList taken once in minitData. The copy holds the same entry objects, so changes
     * saveListData makes to an entry of lineList are also visible here; saveHandle passes it to
     * DelDealTime.
     */
    private List<TimeLineListObj> objList;

    /**
     * Point lists per timeline, read from "TIME_LINE_POINT_LIST". saveHandle and delPoint index it
     * with timelineListSelectIndex, so it is kept in the same order as lineList.
     */
    private  List<TimeLinePointBean> timeList;

    /**
     * Working point list of the main track. Most paths change it in place with clear and addAll.
     * scrollToFirstTimerPoint and changeToTimelineActAddNewView instead swap in the list object
     * held by a timeList entry, and after that swap edits here also change that entry.
     */
    private List<Value> timeValueList;

    /**
     * This list starts empty rather than unset, so the 100006 lookup finds nothing before any
     * detail points are added.
     *
     * Detail view state, kept apart from timeValueList. detailIndex -1 means no detail point is
     * selected.
     *
     * Starts empty; IntentDetail replaces it with the selected point's detail values.
     */
    private List<Value> detailTimeValueList = new ArrayList<>();

    //data
    private List<TimeLineListObj> lineList;

    /**
     * Point lists read from storage in timeline_edit before any change is made. saveHandle passes
     * it to DelDealTime, so the service removal is built from the times as they were saved before
     * this edit.
     */
    private List<TimeLinePointBean> tlList;

    /**
     * Per-mesh records read from "TIME_LIST". saveHandle refreshes and updates it before
     * addDealTime reads the record for the current meshId.
     */
    private List<TimeBean> timeBeanList = new ArrayList<>();

    /**
     * Frame that hosts TimelineAddSenceFragment. minitLayout narrows it to the scaled width of
     * 792.
     */
    private RelativeLayout timeline_sence_framelayout_id;

    /**
     * Recomputed in onCreateView as the screen width plus the navigation bar height. It is static,
     * so the last created instance decides the value, and it is only logged here.
     */
    private  static  int PAD_WIDTH_PX = 1920;

    private static int CHECK_BUTTON_CLICK_AREA_WIDTH = 60;

    private FragmentManager manager;

    /**
     * These fields are static, so a value set by one instance of this fragment is seen by every
     * other instance.
     *
     * This is the spacing between a detail dot and its repeated copy.
     *
     * These are static, so every instance of this fragment shares them. While a value is still 0,
     * the mirror offset in the remove helpers is 0 and the second pass looks for the same x again.
     */
    private static int DETAIL_LOOP_DISTANCE;

    // timeline 一天的循环距离
    private static int LOOP_DISTANCE;

    /**
     * Horizontal units per hour and per detail minute, used to turn hour and minute into positions
     * and back. Static, so every instance shares them.
     *
     * These scale factors are static, so every instance of this fragment shares them.
     */
    private static float calculate_for_hour;

    /**
     * Minutes per horizontal unit on the main track, 60 / calculate_for_hour. With
     * calculate_for_hour at 204 this is about 0.294, so an offset of 184 units into an hour reads
     * as minute 54.
     */
    private static float calculate_for_minute;

    /**
     * Horizontal units per minute on the detail track, (int)(width / 18.422). A 1920-wide screen
     * gives 104. A detail point for minute m sits at (m + 1) * detail_for_minute, so minute 5 sits
     * at 624.
     */
    private static float detail_for_minute;

    /**
     * Half an hour's width on the main track, calculate_for_hour * 30 / 60 in integer math: 204
     * gives 102.
     */
    private static float semih;

    /**
     * The scene editor currently added to the frame. initFragment and initDetailFragment replace
     * it, and addFragmentWithAnim stores the fragment it is given.
     */
    private Fragment mFragment;

    /**
     * -1 means no timeline list entry is selected, and the click handler then uses the lookups
     * that take no list index.
     *
     * -1 means the screen was not opened from a list selection. The list-specific lookups and the
     * view-existing-point path depend on this.
     *
     * -1 means no list entry is selected, which is the add mode.
     *
     * -1 means no existing timeline is selected. Indexed paths check for it first.
     *
     * -1 means a new item; otherwise the index of the edited item in lineList and timeList.
     */
    private int timelineListSelectIndex = -1;

    /**
     * True while all seven weekday boxes are checked. The select-all control toggles on it, and
     * onCheckedChanged recomputes it and the control's background after every weekday change.
     */
    private boolean allseton = false;

    private RelativeLayout timeline_bottom_btn_bg;

    /**
     * True while the scene editor is open. While it is set, onTouch stops updating the coordinates
     * and both click handlers do nothing, so pos_x keeps the x of the point being edited. The
     * editor clears it through settimelineSenceFragmentShowFlag.
     */
    private boolean timelineSenceFragmentShowFlag = false;

    /**
     * One of "TIMELINR_DETAIL_ADD", "TIMELINR_DETAIL_EDIT" or "TIMELINR_DETAIL_VIEW", set by
     * timeline_add, timeline_edit and timeline_preview. It decides the visible edit controls,
     * whether rename and select-all work, what saveListData does and whether finishWay closes the
     * activity.
     */
    private String type;

    private RelativeLayout timeline_btnset_bg3;

    private LinearLayout timeline_btnset_bg1,timeline_btnset_bg2;

    private TextView timeline_btnset_title1,timeline_btnset_title2;

    private MyHorizontalScrollView timeline_set_scroll_view_detail;

    /**
     * Logs from this fragment appear under the activity's class name.
     *
     * The tag is taken from TimelineSetActivity, so this fragment's logs appear under the
     * activity's name.
     *
     * Log lines from this fragment appear under the activity's class name.
     */
    private static final String TAG = TimelineSetActivity.class.getSimpleName();
    /**
     * 0 while the main track is shown, 1 while the detail track is shown.
     *
     * 0 makes onScroll clamp the main view and 1 makes it clamp the detail view. Any other value
     * leaves both views unclamped.
     */
    private int status = 0;

    /**
     * Boxes 0 to 6 write, in order, the Sun, Mon, Tus, Wed, Thr, Fri and Sat flags of the day
     * object in onCheckedChanged.
     */
    private CheckBox tm_btn0;//一次性

    private CheckBox tm_btn1;//时间点

    private CheckBox tm_btn2;//日落

    private CheckBox tm_btn3;//日出

    private CheckBox tm_btn4;

    private CheckBox tm_btn5;

    private CheckBox tm_btn6;

    private ProjectDialog renameLightDialog;// 重命名的提示框

    private ProjectDialog setCycleDialog;//设置循环提示框

    private ProjectDialog cancelDialog;//放弃保存提示框

    private ProjectDialog delLineOnPointDialog;//删除点的时间长度

    /**
     * Last-show times for the dialog cases of the handler. A message arriving within 2000 ms of
     * the previous one of the same case is ignored. Both delete cases, 100004 and 100006, share
     * mClicktime4.
     */
    private long mClicktime1 = 0, mClicktime2 = 0, mClicktime3 = 0,mClicktime4 = 0;
    /**
     * Read by the click handler. -1 is the "no position" marker for both coordinates.
     *
     * -1 means no touch has been recorded yet. The click handler ignores taps until it is set.
     *
     * This holds the x of the point last hit by a judge method. Delete and cancel act on this
     * value.
     *
     * Holds the last touch position, or -1 before any touch. saveSetSenceData overwrites pos_x
     * with the recomputed position, so later calls see the new dot and not the raw touch.
     */
    private volatile int pos_x = -1, pos_y = -1;//实时的坐标点
    // 点击位置小于此值时分钟取0，大于 upDetailPox 时分钟取59
    private int downPox, downDetailPox;//原始坐标点

    private int upPox, upDetailPox;
    /**
     * Index in timeValueList of the point hit by the last main-track tap, or -1. IntentDetail and
     * initFragment read it, so it must be set by ClickTouchIndex before either runs.
     */
    private int index = -1;

    private PhoneUtils phoneUtils;

    /**
     * 0 for hours below 12 and 1 from hour 12 on. It is passed as the time argument of each new
     * Value.
     */
    private int timePeriod = 0;

    /**
     * Time computed from the last tap or taken from the hit point. The click handlers build new
     * Value entries from hour and minute.
     */
    private int hour = 0;

    private int minute = 0;

    /**
     * Hour shown on the detail track. It is set when a grouped point is opened, used as the hour
     * of new detail points, and used by delDetailPoint to find the main entry to drop.
     */
    private int nowHour = -1;

    /**
     * Starts at -1 and is never assigned in this class. The new-add formulas of the detail click
     * handler add it to the minute offset.
     */
    private int nowMinute = -1;

    private boolean isShowDetail = false;

    private int time_pos_x = -1;

    /**
     * True when the last main-track scene-zone tap hit an existing point. In that case no Value is
     * added, and initFragment passes index instead of the last list position.
     */
    private boolean aflag = false;

    /**
     * True in preview mode. It widens the right scroll limit in onScroll, and it brings the edit
     * button back when leaving the detail track.
     */
    private boolean look_flag = false;


    private TextView infoText;//时光轴名字

    private TextView editSaveTextView;//编辑or保存按钮

    private TextView editCancelTextView;

    private ImageView modifiy_icon_id;//重命名图片

    /**
     * Back icon shown while the detail track is up. Its click hides it and returns to the main
     * track through IntentSence.
     */
    private ImageView timeline_detail_back;

    private LinearLayout timeline_info_bg;

    /**
     * Select-all control. It is a TextView, so minitClick gives it a click listener rather than a
     * checked-change listener.
     */
    private TextView tm_btn7;

    /**
     * Repeat box. onCheckedChanged writes its state to the loop flag of the day object.
     */
    private CheckBox tm_btn8;

    private MyTimeLineLinearLayout mMyTimeLineLinearLayout,mDetailLineLinearLayout;//时光轴的布局

    /**
     * Chosen by timeline_add, timeline_preview or timeline_edit. Both click handlers, delPoint,
     * the cancel helpers, saveSetSenceData and saveHandle branch on it.
     */
    private MyEnums.TimeLineSetActivityStartWay timeLineSetActivityStartWay = MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY;

    private LinearLayout layout;//底部控制按钮的布局

    private MyHorizontalScrollView scrollView;

    /**
     * Set to the main layout in initSetView and then to the detail layout in initDetailView. After
     * onCreateView it therefore points at the detail track's layout.
     */
    private MyScrollViewInterface scrollViewInterface;

    private RelativeLayout timeline_edit_btn_bg;//底部编辑按钮布局

    private ImageView timeline_edit_btn;//重命名

    /**
     * Scene index of the point being edited, or -1. It is read from the hit Value in the click
     * handlers and only logged before the editor opens.
     */
    private int selectedSence = -1;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. It turns message codes into dialogs and into showing the main
     * gallery.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100001:
                    //重命名
                    if (System.currentTimeMillis() - mClicktime1 > 2000) {
                        mClicktime1 = System.currentTimeMillis();
                        renameLightDialog = new ProjectDialog(getActivity(), 0, infoText.getText().toString());
                        renameLightDialog.show();
                        renameLightDialog.setHint(getString(R.string.dialog_desc20));
                        renameLightDialog.getProject_edit().setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) }); //最大输入长度
                        renameLightDialog.setTitle(getString(R.string.rename_timer));
                        renameLightDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                // Compares the new name with every entry in lineList, the one
                                // being edited included. Each match shows the toast and blocks the
                                // rename.
                                boolean isexit = false;
                                String lightName = renameLightDialog.getEdit();
                                if (lineList.size() > 0) {
                                    for (int i = 0; i < lineList.size(); i++) {
                                        Log.e("wjkline",">>>>>>>>>>重命名>>>>>>>>>>>"+lineList.get(i).getItem_title()+"<<<<<"+lightName);
                                        if (lineList.get(i).getItem_title().equals(lightName)) {
                                            AlinkApp.showToast(getString(R.string.timer_exit));
                                            isexit = true;
                                        }
                                    }
                                }
                                // A unique, non-empty name only changes infoText. saveListData
                                // copies the text into itemobj when the timeline is saved.
                                if (!isexit) {
                                    if (!"".equals(lightName) && lightName.length() >= 1) {
                                        renameLightDialog.dismiss();
                                        infoText.setText(lightName);

                                        AlinkApp.showToast(getString(R.string.service_ok12));
                                    } else {
                                        AlinkApp.showToast(getString(R.string.edittext_tip3));
                                    }
                                }

                            }

                            @Override
                            public void onCancel() {
                                renameLightDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100002:
                    //设置循环
                    if (System.currentTimeMillis() - mClicktime2 > 2000) {
                        mClicktime2 = System.currentTimeMillis();
                        // Both buttons of this dialog only dismiss it.
                        setCycleDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc21));
                        setCycleDialog.show();
                        setCycleDialog.setTitle(getString(R.string.set_cycle));
                        setCycleDialog.setConfirmText(getString(R.string.dialog_btn10));
                        setCycleDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                setCycleDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                setCycleDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100003:
                    //取消循环
                    if (System.currentTimeMillis() - mClicktime3 > 2000) {
                        mClicktime3 = System.currentTimeMillis();
                        cancelDialog = new ProjectDialog(getActivity(), 1, getString(R.string.dialog_desc22));
                        cancelDialog.show();
                        cancelDialog.setTitle(getString(R.string.cycle_cancle));
                        cancelDialog.setConfirmText(getString(R.string.dialog_btn11));
                        cancelDialog.setCancelText(getString(R.string.dialog_btn12));
                        cancelDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                // Confirm saves before leaving and cancel leaves without saving.
                                // A refused save keeps the screen open; otherwise finishWay runs
                                // before the dialog is dismissed.
                                saveHandle();
                                if (!isSave) {
                                    finishWay();
                                }
                                cancelDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                finishWay();
                                cancelDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100004:
                    // 删除时光轴上的时间点
                    if (System.currentTimeMillis() - mClicktime4 > 2000) {
                        mClicktime4 = System.currentTimeMillis();
                        // Keeps -1 unless an entry has exactly pos_x. removemPos_xJudge has
                        // already snapped pos_x to the hit entry's x, so the lookup normally
                        // matches, and the last match wins.
                        int hour = -1;
                        int minute = -1;
                        for (int i = 0; i < timeValueList.size(); i++) {
                            if (timeValueList.get(i).getPos_x() == pos_x) {
                                hour = timeValueList.get(i).getHour();
                                minute = timeValueList.get(i).getMinute();
                            }
                        }
                        String timeStr = String.format("%02d:%02d",hour,minute);
                        // The message text is the base string followed by a tab and the time in
                        // quotes, for example "05:20".
                        delLineOnPointDialog = new ProjectDialog(getActivity(), 1,getString(R.string.dialog_desc23)+"\t\""+timeStr+"\"");
                        delLineOnPointDialog.show();
                        delLineOnPointDialog.setTitle(getString(R.string.timer_point_del));
                        delLineOnPointDialog.setConfirmText(getString(R.string.dialog_btn10));
                        delLineOnPointDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                delLineOnPointDialog.dismiss();
                                // The dialog is dismissed first, then delPoint removes the point
                                // at pos_x and its mirror copy.
                                delPoint();
                            }

                            @Override
                            public void onCancel() {
                                delLineOnPointDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100006:
                    // 删除详细时光轴上的时间点
                    if (System.currentTimeMillis() - mClicktime4 > 2000) {
                        mClicktime4 = System.currentTimeMillis();
                        int hour = -1;
                        int minute = -1;
                        for (int i = 0; i < detailTimeValueList.size(); i++) {
                            if (detailTimeValueList.get(i).getPos_x() == pos_x) {
                                hour = detailTimeValueList.get(i).getHour();
                                minute = detailTimeValueList.get(i).getMinute();
                            }
                        }
                        String timeStr = String.format("%02d:%02d",hour,minute);
                        delLineOnPointDialog = new ProjectDialog(getActivity(), 1,getString(R.string.dialog_desc23)+"\t\""+timeStr+"\"");
                        delLineOnPointDialog.show();
                        delLineOnPointDialog.setTitle(getString(R.string.timer_point_del));
                        delLineOnPointDialog.setConfirmText(getString(R.string.dialog_btn10));
                        delLineOnPointDialog.setOnButtonListener(new ProjectDialog.onButtonClickListener() {
                            @Override
                            public void onConfirm() {
                                delLineOnPointDialog.dismiss();
                                delDetailPoint();
                            }

                            @Override
                            public void onCancel() {
                                delLineOnPointDialog.dismiss();
                            }
                        });
                    }
                    break;
                case 100005:
                    // 显示底部控制按钮
                    layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    /**
     * Main-track click. onTouch returns false, so this runs after the touch has stored pos_x and
     * pos_y relative to the gallery. A y above tempY is the scene zone (add or select), a y
     * strictly between guard_y_min and guard_y_max is the delete zone, and other heights do
     * nothing.
     */
    View.OnClickListener scrollViewOnClickHandle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Scaled heights 300, 315 and 460. A tap between 300 and 315 is in neither zone.
            int tempY=phoneUtils.get1920WScale(300);
            // 删除区域的上下边界
            int guard_y_min= phoneUtils.get1920WScale(315);
            int guard_y_max= phoneUtils.get1920WScale(460);
            AlinkApp.Log("status"+status);
            Log.e("wjkview",">>>>>>>>>OnClick>>>>>>>>>>>>>??");
            // Rereads the working list from storage on every click, so this view follows deletes
            // and scene edits stored by the other paths. An empty key, an empty list or a parse
            // failure leaves the in-memory list as it is.
            String str = SpUtil.getString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", "");
            List<Value> lists = null;
            try {
                if (!TextUtils.isEmpty(str)) {
                    lists = (List<Value>) GsonUtils.loadAs(str,  new TypeToken<List<Value>>(){}.getType());
                    if (lists != null && lists.size() > 0) {
                        timeValueList.clear();
                        timeValueList.addAll(lists);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            AlinkApp.ALog("str>>" + GsonUtils.toJson(timeValueList));
            // Only add and edit modes can change points. The list-click mode falls through to the
            // preview branch below.
            if(getTimeLineSetActivityStartWay()!= MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY) {
                Log.e("wjkview",">>>>>>>>>\u7f16\u8f91>>>>>>>>>>>>>");
                if (!timelineSenceFragmentShowFlag) {
                    Log.e("wjkview",">>>>>>>>>\u6267\u884c>>>>>>>>>>>>>");
                    //时间坐标点的条件
                    Log.e("czj",  "pox" + pos_x);
                    AlinkApp.Log("11111111111111111111111111111111111");
                    // -1 means no touch has been recorded yet, so the click is ignored.
                    if (pos_x != -1) {
                        // First estimate of the time. Hour h spans x from (h + 1) *
                        // calculate_for_hour, hence the -1. With x 1000 and 204 units per hour:
                        // 1000 / 204 gives 4, so hour 3; 1000 % 204 is 184, times 0.294 gives
                        // minute 54.
                        if (pos_x < LOOP_DISTANCE) {
                            hour = (int) (pos_x / calculate_for_hour) - 1;//右偏移
                            minute = (int) ((pos_x % calculate_for_hour) * calculate_for_minute);
                            timePeriod = hour < 12 ? 0 : 1;
                        }
                        Log.e("czj",  "hour" + hour);
                        Log.e("czj",  "minute" + minute);
                        Log.e("czj",  "timePeriod" + timePeriod);
                        if (mMyTimeLineLinearLayout != null) {
                            // The placeholder row is inflated without attaching it, and both texts
                            // are cleared before it is added to the layout below.
                            sence_view = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
                            ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
                            ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
                            if (pos_y < tempY) {
                                Value tt;
                                if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                                    AlinkApp.Log("222222222222222222222222222222222");
                                    // ClickTouchPoint and ClickTouchIndex use the same tolerance
                                    // band, so a non-zero x normally comes with an index of 0 or
                                    // more. An x of 0 also means no hit.
                                    int oldPointPosX = ClickTouchPoint(pos_x);
                                    index =ClickTouchIndex(pos_x);
                                    if (oldPointPosX != 0) {
                                        pos_x = oldPointPosX;
                                        tt = GetTimeDatabyX(pos_x);
                                        // IntentDetail reads timeValueList.get(index), so both the
                                        // Value and a valid index are needed before a grouped
                                        // point can be opened.
                                        if (tt != null && index != -1) {
                                            // Entries with scene index 23 carry a list of detail
                                            // points. Tapping one opens the detail track for that
                                            // hour and skips the scene editor.
                                            if (tt.getSence_index() == 23) {
                                                nowHour = tt.getHour();
                                                IntentDetail();
                                                DetailScrollToFirstTimerPoint();
                                                timeline_detail_back.setVisibility(View.VISIBLE);
                                                return;
                                            }
                                            selectedSence = tt.getSence_index();
                                            hour = tt.getHour();
                                            minute = tt.getMinute();
                                            timePeriod = hour < 12 ? 0 : 1;
                                        }
                                        aflag = true;
                                    } else {
                                        // Clamps taps outside the day. With 204 units per hour,
                                        // downPox is 200 and upPox is 5096, so x 150 becomes 00:00
                                        // and x 5200 becomes 23:59.
                                        if (pos_x < downPox) {
                                            hour = 0;
                                            minute = 0;
                                            timePeriod = 0;
                                        } else if (pos_x > upPox) {
                                            hour = 23;
                                            minute = 59;
                                            timePeriod = 1;
                                        } else {
                                            hour = (int) (pos_x / calculate_for_hour) - 1;//右偏移
                                            minute = (int) ((pos_x % calculate_for_hour) * calculate_for_minute);
                                            timePeriod = hour < 12 ? 0 : 1;
                                            AlinkApp.Log("<1920");
                                        }
                                        aflag = false;
                                    }
                                    if (!aflag) {
                                        AlinkApp.Log("pos_x"+pos_x);
                                        AlinkApp.Log("PAD_WIDTH_PX*2"+PAD_WIDTH_PX*2);
                                        // A new point starts with scene 0, light 0 and no detail
                                        // list. Taps at or beyond LOOP_DISTANCE are not added, and
                                        // their mirror copy is never created here.
                                        if (pos_x < LOOP_DISTANCE) {
                                            Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                            timeValueList.add(value);
                                        }
                                    }
                                    AlinkApp.Log(aflag);
                                    AlinkApp.Log(GsonUtils.toJson(timeValueList));
                                } else {
                                    AlinkApp.Log("333333333333333333333333333333333333");
                                    // Edit mode runs the same hit test. The overloads with a list
                                    // index search timeValueList in the same way as the
                                    // one-argument forms.
                                    int myOldPointPosX = ClickTouchPoint(pos_x, timelineListSelectIndex);
                                    index = ClickTouchIndex(pos_x, timelineListSelectIndex);

                                    Log.e("czj",  "myOldPointPosX" + myOldPointPosX);
                                    if (myOldPointPosX != 0) {
                                        // Same rule as the add branch: a grouped point opens the
                                        // detail track and returns before any Value is added.
                                        if (timeValueList.get(index).getSence_index()==23) {
                                            nowHour=timeValueList.get(index).getHour();
                                            IntentDetail();
                                            DetailScrollToFirstTimerPoint();
                                            timeline_detail_back.setVisibility(View.VISIBLE);
                                            return;
                                        }

                                        // pos_x snaps to the stored x of the hit point, so later
                                        // lookups by exact x, deletes included, find it.
                                        pos_x = myOldPointPosX;
                                        selectedSence = GetSence(myOldPointPosX, timelineListSelectIndex);
                                        hour = GetHour(myOldPointPosX, timelineListSelectIndex);
                                        minute = GetMinute(myOldPointPosX, timelineListSelectIndex);
                                        timePeriod = hour < 12 ? 0 : 1;
                                        aflag = true;
                                    } else {
                                        if (pos_x < downPox) {
                                            hour = 0;
                                            minute = 0;
                                            timePeriod = 0;
                                        } else if (pos_x > upPox) {
                                            hour = 23;
                                            minute = 59;
                                            timePeriod = 1;
                                        } else {
                                            hour = (int) (pos_x / calculate_for_hour) - 1;//右偏移
                                            minute = (int) ((pos_x % calculate_for_hour) * calculate_for_minute);
                                            timePeriod = hour < 12 ? 0 : 1;
                                        }
                                        aflag = false;
                                    }

                                    Mylog.printf(TAG, "........................addData pos_x=%d,hour=%d,minute=%d", pos_x, hour, minute);
                                    AlinkApp.Log("aflag" + aflag);
                                    if (!aflag && pos_x < LOOP_DISTANCE) {
                                        Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                        timeValueList.add(value);
                                    }
                                }
                                if (aflag) {
                                    mMyTimeLineLinearLayout.setValueData(timeValueList);
                                } else {
                                    mMyTimeLineLinearLayout.setValueData(timeValueList);
                                }
                                // The layout is cleared once it holds more than 10 children, so
                                // placeholder rows do not pile up across clicks.
                                if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                                    //删除
                                    mMyTimeLineLinearLayout.removeAllViews();
                                }
                                //绘制
                                mMyTimeLineLinearLayout.addView(sence_view);
                                if(pos_y<tempY) {
                                    int oldPointPosx=0;
                                    // With a list entry selected, this becomes the hit point's x,
                                    // or the x of the entry just appended, which is the last one.
                                    // Without a selection it stays 0 and the first branch below
                                    // runs.
                                    if (timelineListSelectIndex != -1) {
                                        if(aflag==true){
                                            oldPointPosx = timeValueList.get(index).getPos_x();
                                        }else{
                                            oldPointPosx = timeValueList.get(timeValueList.size()-1).getPos_x();
                                        }
                                    }
                                    // In add mode the exact-x lookup picks the scene of the hit
                                    // point. A new point has no match yet in that case, and
                                    // selectedSence keeps its old value.
                                    if (oldPointPosx == 0) {
                                        AlinkApp.Log("999999999999999999999999999");
                                        Value tt1 = GetTimeDatabyX(pos_x);
                                        if (tt1 != null) {
                                            selectedSence = tt1.getSence_index();
                                        }
                                        Log.e("czj",  "selectedSence0" + GsonUtils.toJson(selectedSence));
                                        // The x is handed to the track layout as the current draw
                                        // position and as a position to add, before the editor
                                        // opens.
                                        mMyTimeLineLinearLayout.set_currentdrawPos_X(pos_x);
                                        AlinkApp.Log("touch>>>" + pos_x);
                                        mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                                    } else {
                                        AlinkApp.Log("44444444444444444444444444");
                                        pos_x = oldPointPosx;
                                        Value tt1 = GetTimeDatabyX(pos_x,timelineListSelectIndex);
                                        selectedSence = tt1.getSence_index();
                                        Log.e("czj",  "selectedSence" + selectedSence);
                                        mMyTimeLineLinearLayout.set_currentdrawPos_X(oldPointPosx);
                                        mMyTimeLineLinearLayout.timelinelayoutAddXPosition(oldPointPosx);
                                        AlinkApp.Log("444444>>"+GsonUtils.toJson(timeValueList));
                                    }
                                    // Opens the scene editor. It only does so when the editor flag
                                    // is clear, which was already checked at the top of this
                                    // handler.
                                    initFragment();
                                }
                            }
                            // 点击删除区域
                            else if(pos_y<guard_y_max&&pos_y>guard_y_min){
                                Log.e("wjkview",">>>>>>>>>del>>>>>>>>>>>>>");
                                // ClickTouchIndex uses the wider 40/60 band, while
                                // removemPos_xJudge uses 15/35. The judge also moves pos_x onto
                                // the found point, which is what the delete dialog and delPoint
                                // then use.
                                index = ClickTouchIndex(pos_x);

                                // Grouped points are never offered for deletion from the main
                                // track; removemPos_xJudge returns false for them.
                                if (removemPos_xJudge(pos_x)) {
                                    Log.e("wjkview",">>>>>>>>>del>>>>>>>>>>>>>1");
                                    //删除判断
                                    handler.sendEmptyMessage(100004);
                                }else{
                                    Log.e("wjkview",">>>>>>>>>del>>>>>>>>>>>>>2");
                                }
                            }
                        }
                    }
                }
            }
        else {
                // Preview mode: a tap in the delete band on a point asks the app presenter to run
                // that point's scene, and a tap that hits a grouped point opens its detail track.
                Log.e("wjkview",">>>>>>>>>\u9884\u89c8>>>>>>>>>>>>>");
                index = ClickTouchIndex(pos_x);
                AlinkApp.ELog("index????????" + index);
                if (pos_y < guard_y_max && pos_y > guard_y_min && pos_x != -1) {
                    if (timelineListSelectIndex != -1 && timeList != null) {
                        int scene_index = GetSence(ClickTouchPoint(pos_x),index);
                        // Scene indexes 0, 21 and 22 are not sent. When nothing is hit,
                        // ClickTouchPoint returns 0 and the lookup at x 0 normally gives 0, which
                        // is skipped as well.
                        if (scene_index != 0&&scene_index!=21&&scene_index!=22) {
                            AlinkApp.ELog("2222222222222");
                            AlinkApp.getInstance().getAppTimelinePresenter().checkSenceHandle((byte) scene_index);
                        }
                    }
                }
                // Any tap height can open a grouped point here. The edit button is hidden while
                // the detail track is shown, and the back icon brings it back in preview mode.
                if ((index != -1)) {
                    if (timeValueList.get(index).getSence_index()==23) {
                        AlinkApp.ELog("111111111111");
                        IntentDetail();
                        DetailScrollToFirstTimerPoint();

                        timeline_edit_btn_bg.setVisibility(View.GONE);
                        timeline_detail_back.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    };
    private int detailIndex = -1;                           //此次操作点在列表中的下标,查看,编辑,新增里面用
    private boolean detailAfalg = false;         //是否点中已有点

    View.OnClickListener DetailScrollViewOnClickHandle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Detail-track click, the counterpart of scrollViewOnClickHandle. It uses the same
            // three height bands, works on detailTimeValueList, nowHour and detailIndex, does not
            // reread storage and has no grouped-point branch.
            AlinkApp.Log("status" + status);
            final int tempY = phoneUtils.get1920WScale(300);
            final int guard_y_min = phoneUtils.get1920WScale(315);
            final int guard_y_max = phoneUtils.get1920WScale(460);
            Log.e("wjkview", ">>>>>>>>>OnClick>>>>>>>>>>>>>??");
            AlinkApp.ELog("detailTimeValueList" + GsonUtils.toJson(detailTimeValueList));
            if (getTimeLineSetActivityStartWay() != MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY) {
                Log.e("wjkview", ">>>>>>>>>编辑>>>>>>>>>>>>>");
                if (!timelineSenceFragmentShowFlag) {
                    Log.e("wjkview", ">>>>>>>>>执行>>>>>>>>>>>>>");
                    Log.e("czj", "pox" + pos_x);
                    /** 执行新增点 */
                    AlinkApp.Log("11111111111111111111111111111111111detail");
                    if (pos_x != -1) {   // 触碰tiemline

                        // With nowMinute at -1 this is (int)(x / detail_for_minute - 1) - 1. For x
                        // 300 and 104 units per minute: 2.88 - 1 gives 1, so minute 0.
                        if (pos_x < DETAIL_LOOP_DISTANCE) {
                            hour = nowHour;
                            minute = nowMinute + (int) ((pos_x / detail_for_minute) - 1);
                            timePeriod = (hour < 12 ? 0 : 1);
                        }
                        Log.e("czj", "hour" + hour);
                        Log.e("czj", "minute" + minute);
                        Log.e("czj", "timePeriod" + timePeriod);
                        if (mDetailLineLinearLayout != null) {

                            sence_detail_view = LayoutInflater.from(getActivity().getBaseContext())
                                    .inflate(R.layout.item_horizontal, mDetailLineLinearLayout, false);
                            TextView text = (TextView) sence_detail_view.findViewById(R.id.tx_action);
                            TextView text2 = (TextView) sence_detail_view.findViewById(R.id.tx_action_time);
                            text.setText("");
                            text2.setText(""); //默认赋空值

                            // y 在分割基准线之上时，是点的情景区
                            if (pos_y < tempY) {

                                if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) { // 如果是新增

                                    AlinkApp.Log("222222222222222222222222222222222detail");
                                    // Same tolerance band as the main track, applied to the detail
                                    // list, with 0 meaning no hit.
                                    int oldPointPosX = DetailClickTouchPoint(pos_x);//是否触碰到已有点
                                    detailIndex = DetailClickTouchIndex(pos_x);
                                    if (oldPointPosX != 0) {    //在触碰点范围内
                                        pos_x = oldPointPosX;
                                        Value value = DetailGetTimeDatabyX(pos_x);
                                        if (value != null) {
                                            selectedSence = value.getSence_index();
                                            hour = value.getHour();
                                            minute = value.getMinute();
                                            timePeriod = (hour < 12 ? 0 : 1);
                                        }
                                        detailAfalg = true;
                                    } else {
                                        // A new detail point always takes the shown hour. With 104
                                        // units per minute, downDetailPox is 208 and upDetailPox
                                        // is 6344; taps outside them give minute 0 or 59.
                                        hour = nowHour;
                                        timePeriod = (hour < 12 ? 0 : 1);
                                        // 往前靠时，分钟取0
                                        if (pos_x < downDetailPox) {
                                            minute = 0;
                                            // 往后靠是，取时钟最大
                                        } else if (pos_x > upDetailPox) {
                                            minute = 59;
                                        } else {
                                            // With nowMinute at -1 this equals (int)(x /
                                            // detail_for_minute) - 1, the inverse of x = (minute +
                                            // 1) * detail_for_minute. For x 624 and 104 units: 6 -
                                            // 1 gives minute 5, whose point sits at 624.
                                            minute = nowMinute + (int) (pos_x / detail_for_minute);
                                            if (minute >= 60) {
                                                minute = 59;
                                            }
                                            AlinkApp.Log("<1920:" + minute + ":" + nowMinute);
                                        }
                                        detailAfalg = false;
                                    }

                                    // New detail points get scene 0 and light 0. Taps at or beyond
                                    // DETAIL_LOOP_DISTANCE are not added.
                                    if (!detailAfalg && pos_x < DETAIL_LOOP_DISTANCE) { // 如果是新加点，超过一天范围则不加
                                        Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                        detailTimeValueList.add(value);
                                    }
                                    AlinkApp.Log(detailAfalg);
                                    AlinkApp.Log(GsonUtils.toJson(detailTimeValueList));

                                } else {  // 非新增
                                    AlinkApp.Log("333333333333333333333333333333333333");

                                    // Edit mode: the list-index overloads search
                                    // detailTimeValueList exactly like the one-argument forms.
                                    int myOldPointPosX = DetailClickTouchPoint(pos_x, timelineListSelectIndex);//是否触碰到已有点
                                    detailIndex = DetailClickTouchIndex(pos_x, timelineListSelectIndex);
                                    if (myOldPointPosX != 0) {//在触碰点范围内
                                        pos_x = myOldPointPosX;
                                        selectedSence = DetailGetSence(myOldPointPosX, timelineListSelectIndex);
                                        hour = DetailGetHour(myOldPointPosX, timelineListSelectIndex);
                                        minute = DetailGetMinute(myOldPointPosX, timelineListSelectIndex);
                                        timePeriod = (hour < 12 ? 0 : 1);
                                        detailAfalg = true;
                                    } else {
                                        hour = nowHour;
                                        timePeriod = (hour < 12 ? 0 : 1);
                                        // 往前靠时，分钟取0
                                        if (pos_x < downDetailPox) {
                                            minute = 0;
                                            // 往后靠是，取时钟最大
                                        } else if (pos_x > upDetailPox) {
                                            minute = 59;
                                        } else {
                                            // Unlike the new-add branch, the offset is not added
                                            // to nowMinute. With pos_x 300 and detail_for_minute
                                            // 10, minute is 29.
                                            minute = (int) (pos_x / detail_for_minute) - 1;
                                            if (minute >= 60) {
                                                minute = 59;
                                            }
                                        }
                                        detailAfalg = false;
                                    }
                                    Mylog.printf(TAG, "........................addData pos_x=%d,hour=%d,minute=%d", pos_x, hour, minute);
                                    AlinkApp.Log("aflag" + aflag);
                                    if (!detailAfalg && pos_x < DETAIL_LOOP_DISTANCE) {    // 如果是新加点，超过一天范围则不加
                                        Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                        detailTimeValueList.add(value);
                                    }
                                }
                                // The layout gets the plain x list of all detail points before it
                                // receives the Values themselves.
                                List<Integer> xs = new ArrayList<>();
                                for (int i = 0; i < detailTimeValueList.size(); i++) {
                                    xs.add(detailTimeValueList.get(i).getPos_x());
                                }
                                mDetailLineLinearLayout.setList(xs);
                                if (detailAfalg) {
                                    //把时间点列表传给画线
                                    mDetailLineLinearLayout.setValueData(detailTimeValueList);
                                } else {
                                    //把时间点列表传给画线
                                    mDetailLineLinearLayout.setValueData(detailTimeValueList);
                                }
                                //将图标加入画布
                                if (mDetailLineLinearLayout.getChildCount() > 10) {
                                    mDetailLineLinearLayout.removeAllViews();
                                }
                                mDetailLineLinearLayout.addView(sence_detail_view);//将当前图标加入到画布
                                if (pos_y < tempY) {//仅在情景选择区才动画
                                    int oldPointPosx = 0;
                                    // With a list entry selected, this is the hit point's x or the
                                    // last entry's x, which is the point just added. Without a
                                    // selection it stays 0.
                                    if (timelineListSelectIndex != -1) {//列表点击

                                        if (detailAfalg) {
                                            oldPointPosx = detailTimeValueList.get(detailIndex).getPos_x();
                                        } else {
                                            oldPointPosx = detailTimeValueList.get(detailTimeValueList.size() - 1).getPos_x();
                                        }
                                    }
                                    // 0 means new-add mode. The exact-x lookup then takes the
                                    // scene only if a point already sits at pos_x.
                                    if (oldPointPosx == 0) {//临时添加点
                                        AlinkApp.Log("999999999999999999999999999");
                                        Value tt = DetailGetTimeDatabyX(pos_x);
                                        //本地点击、拖动时选中的情景
                                        if (tt != null) {
                                            selectedSence = tt.getSence_index();
                                        }
                                        Log.e("czj", "selectedSence0" + GsonUtils.toJson(selectedSence));
                                        mDetailLineLinearLayout.set_currentdrawPos_X(pos_x);
                                        AlinkApp.Log("touch>>>" + pos_x);
                                        mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                                    } else {//查看已有点
                                        AlinkApp.Log("44444444444444444444444444");
                                        pos_x = oldPointPosx;
                                        Value tt = DetailGetTimeDatabyX(pos_x, timelineListSelectIndex);
                                        selectedSence = tt.getSence_index();
                                        Log.e("czj", "selectedSence" + selectedSence);
                                        mDetailLineLinearLayout.set_currentdrawPos_X(oldPointPosx);
                                        mDetailLineLinearLayout.timelinelayoutAddXPosition(oldPointPosx);
                                        AlinkApp.Log("444444>>" + GsonUtils.toJson(detailTimeValueList));
                                    }
                                    // Opens the scene editor for the detail hour.
                                    // initDetailFragment passes detailIndex or the last position.
                                    initDetailFragment();
                                }
                            } else if (pos_y < guard_y_max && pos_y > guard_y_min) {   //删除的高度范围
                                Log.e("wjkview", ">>>>>>>>>del>>>>>>>>>>>>>");
                                // The detail judge has no grouped-point exception. It snaps pos_x
                                // to the found point before message 100006 opens the confirm
                                // dialog.
                                detailIndex = DetailClickTouchIndex(pos_x);
                                if (detail_removemPos_xJudge(pos_x)) {
                                    Log.e("wjkview", ">>>>>>>>>del>>>>>>>>>>>>>1");
                                    handler.sendEmptyMessage(100006);
                                } else {
                                    Log.e("wjkview", ">>>>>>>>>del>>>>>>>>>>>>>2");
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Smallest x among the loaded points. Both scroll helpers write it and scroll to just left of
     * it, and the detail helper keeps the main track's value when the detail list is empty.
     */
    int removePosition = 0;            //删除点
    private boolean isSave = true;                  //保存标识

    /**
     * leftPox limits how far right of the touch a point may lie and rightPox how far left, both
     * before scaling.
     */
    // 点击时的误差范围,用于计算现有点的范围
    private int leftPox = 40;

    private int rightPox = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The static distances and the scale factors (in minitData) must exist
        // before any track math. getIntentHandle must set the mode and timelineListSelectIndex
        // before initSetView and initDetailView read them, and initPreviewEdit needs the type it
        // sets.
        view = inflater.inflate(R.layout.timeline_preview_fragment_layout, container, false);
        phoneUtils = PhoneUtils.getInstance(getActivity());
        // Static and only logged. The navigation bar height comes from getNavigationHeight and is
        // 0 when the system does not declare that bar.
        PAD_WIDTH_PX = phoneUtils.getWeidth() + getNavigationHeight(getActivity());
        // Width of one day on the main track and of the detail track. They are static and shared
        // by all instances, and the remove helpers use them as the offset of each point's mirror
        // copy.
        LOOP_DISTANCE = phoneUtils.get1920WScale(5352);
        DETAIL_LOOP_DISTANCE = phoneUtils.get1920WScale(6342);
        CHECK_BUTTON_CLICK_AREA_WIDTH = 60;
        Log.e("wjkwidth", ">>>>>>>>>>PAD_WIDTH_PX>>>>>>>>>>>>>>>>>>" + PAD_WIDTH_PX);
        minitView();
        minitLayout();
        minitClick();
        minitData();
        getIntentHandle();
        initSetView();
        initDetailView();
        initPreviewEdit();
        return view;
    }

    private void initPreviewEdit() {
        // Add and edit show the rename icon and the cancel and save buttons; view hides them. Any
        // other type leaves them as laid out.
        if (type == "TIMELINR_DETAIL_ADD" || type == "TIMELINR_DETAIL_EDIT") {
            modifiy_icon_id.setVisibility(View.VISIBLE);
            editCancelTextView.setVisibility(View.VISIBLE);
            editSaveTextView.setVisibility(View.VISIBLE);
        } else if (type == "TIMELINR_DETAIL_VIEW") {
            modifiy_icon_id.setVisibility(View.GONE);
            editCancelTextView.setVisibility(View.GONE);
            editSaveTextView.setVisibility(View.GONE);
        }
    }



    private void minitView() {
        timeline_set_linearlayout_id = view.findViewById(R.id.timeline_set_linearlayout_id);
        timeline_info_bg= view.findViewById(R.id.timeline_info_bg);
        infoText= view.findViewById(R.id.timeline_info_text_id);
        modifiy_icon_id= view.findViewById(R.id.modifiy_icon_id);
        timeline_detail_back=view.findViewById(R.id.timeline_detail_back);

        scrollView = (MyHorizontalScrollView) view.findViewById(R.id.timeline_set_scroll_view_id);
        layout = (LinearLayout) view.findViewById(R.id.timeline_gallery_id);

        timeline_set_scroll_view_detail=view.findViewById(R.id.timeline_set_scroll_view_detail);
        timeline_gallery_detail=view.findViewById(R.id.timeline_gallery_detail);
        timeline_bottom_btn_bg=view.findViewById(R.id.timeline_bottom_btn_bg);
        timeline_btnset_bg1=view.findViewById(R.id.timeline_btnset_bg1);
        timeline_btnset_title1 =view.findViewById(R.id.timeline_btnset_title1);

        timeline_btnset_bg2=view.findViewById(R.id.timeline_btnset_bg2);
        timeline_btnset_title2=view.findViewById(R.id.timeline_btnset_title2);

        //选择框
        tm_btn0 =  view.findViewById(R.id.timeline_btn0);
        tm_btn1 =  view.findViewById(R.id.timeline_btn1);
        tm_btn2 =  view.findViewById(R.id.timeline_btn2);
        tm_btn3 =  view.findViewById(R.id.timeline_btn3);
        tm_btn4 =  view.findViewById(R.id.timeline_btn4);
        tm_btn5 =  view.findViewById(R.id.timeline_btn5);
        tm_btn6 =  view.findViewById(R.id.timeline_btn6);
        tm_btn7 =  view.findViewById(R.id.timeline_btn7);
        tm_btn8 =  view.findViewById(R.id.timeline_btn8);
        timeline_btnset_bg3=view.findViewById(R.id.timeline_btnset_bg3);
        editCancelTextView =  view.findViewById(R.id.timeline_edit_set_cancel_btn_id);
        editSaveTextView = view.findViewById(R.id.timeline_edit_set_save_btn_id);

        timeline_sence_framelayout_id=view.findViewById(R.id.timeline_sence_framelayout_id);
        timeline_edit_btn_bg=view.findViewById(R.id.timeline_edit_btn_bg);
        timeline_edit_btn=view.findViewById(R.id.timeline_edit_btn);
    }

    private void minitLayout() {
        // Sizes and styles every child in design units through get1920WScale, so the layout
        // follows the screen width. The first LayoutParams read here is not changed.
        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) timeline_set_linearlayout_id.getLayoutParams();

        LinearLayout.LayoutParams linearParams1 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(1000),phoneUtils.get1920WScale(90));
        linearParams1.leftMargin=phoneUtils.get1920WScale(45);
        timeline_info_bg.setLayoutParams(linearParams1);
        timeline_info_bg.setOrientation(LinearLayout.HORIZONTAL);
        timeline_info_bg.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams infoParams =new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoText.setLayoutParams(infoParams);
        infoText.setTextSize(phoneUtils.get1920ScaleTextSize(40));
        infoText.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams modifyParams =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(32),phoneUtils.get1920WScale(32));
        modifyParams.gravity=Gravity.CENTER_VERTICAL;
        modifyParams.leftMargin=phoneUtils.get1920WScale(10);
        modifiy_icon_id.setLayoutParams(modifyParams);

        RelativeLayout.LayoutParams params3 =new  RelativeLayout.LayoutParams(phoneUtils.get1920WScale(48),phoneUtils.get1920WScale(48));
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.topMargin=phoneUtils.get1920WScale(40);
        params3.rightMargin=phoneUtils.get1920WScale(80);
        timeline_detail_back.setLayoutParams(params3);
        timeline_detail_back.setVisibility(View.GONE);

        // The main and detail scroll views share this one LayoutParams object, so both are 600
        // design units high with a top margin of 50.
        LinearLayout.LayoutParams lp =new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(600));
        lp.topMargin=phoneUtils.get1920WScale(50);
        scrollView.setLayoutParams(lp);
        timeline_set_scroll_view_detail.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp1);
        // The main gallery stays hidden until message 100005, posted 300 ms after
        // scrollToFirstTimerPoint.
        layout.setVisibility(View.INVISIBLE);
        timeline_gallery_detail.setLayoutParams(lp1);
        //底部按钮
        RelativeLayout.LayoutParams lp2 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(250));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        timeline_bottom_btn_bg.setLayoutParams(lp2);

        //区间设置
        RelativeLayout.LayoutParams lp3 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(80));
        lp3.topMargin=phoneUtils.get1920WScale(30);
        lp3.leftMargin=phoneUtils.get1920WScale(45);
        timeline_btnset_bg1.setLayoutParams(lp3);
        timeline_btnset_bg1.setOrientation(LinearLayout.HORIZONTAL);
        timeline_btnset_bg1.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp4 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(150),ViewGroup.LayoutParams.MATCH_PARENT);
        timeline_btnset_title1.setLayoutParams(lp4);
        timeline_btnset_title1.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_content));
        timeline_btnset_title1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        timeline_btnset_title1.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        timeline_btnset_title1.setText(getString(R.string.timecycle_set));

        LinearLayout.LayoutParams lp5 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(72),phoneUtils.get1920WScale(52));
        lp5.leftMargin=phoneUtils.get1920WScale(20);
        tm_btn0.setLayoutParams(lp5);
        tm_btn0.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn1.setLayoutParams(lp5);
        tm_btn1.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn2.setLayoutParams(lp5);
        tm_btn2.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn3.setLayoutParams(lp5);
        tm_btn3.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn4.setLayoutParams(lp5);
        tm_btn4.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn5.setLayoutParams(lp5);
        tm_btn5.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn6.setLayoutParams(lp5);
        tm_btn6.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        tm_btn7.setLayoutParams(lp5);
        tm_btn7.setTextSize(phoneUtils.get1920ScaleTextSize(25));
        //重复
        RelativeLayout.LayoutParams lp6 =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,phoneUtils.get1920WScale(80));
        lp6.topMargin=phoneUtils.get1920WScale(120);
        lp6.leftMargin=phoneUtils.get1920WScale(45);
        timeline_btnset_bg2.setLayoutParams(lp6);
        timeline_btnset_bg2.setOrientation(LinearLayout.HORIZONTAL);
        timeline_btnset_bg2.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams lp7 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(150),ViewGroup.LayoutParams.MATCH_PARENT);
        timeline_btnset_title2.setLayoutParams(lp7);
        timeline_btnset_title2.setTextColor(ContextCompat.getColor(getActivity(),R.color.timeline_content));
        timeline_btnset_title2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        timeline_btnset_title2.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        timeline_btnset_title2.setText(getString(R.string.timerepeat_set));


        LinearLayout.LayoutParams lp8 =new  LinearLayout.LayoutParams(phoneUtils.get1920WScale(118),phoneUtils.get1920WScale(72));
        lp8.leftMargin=phoneUtils.get1920WScale(30);
        tm_btn8.setLayoutParams(lp8);

        RelativeLayout.LayoutParams lp9 =new  RelativeLayout.LayoutParams(phoneUtils.get1920WScale(480),phoneUtils.get1920WScale(100));
        lp9.addRule(RelativeLayout.CENTER_VERTICAL);
        lp9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeline_btnset_bg3.setLayoutParams(lp9);

        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172),phoneUtils.get1920WScale(72));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        editCancelTextView.setLayoutParams(params);
        editCancelTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.cancel_btn));
        editCancelTextView.setBackgroundResource(R.drawable.timeline_cancel_btn_selector);
        editCancelTextView.setGravity(Gravity.CENTER);
        editCancelTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editCancelTextView.setText(getString(R.string.dialog_btn2));

        RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(172),phoneUtils.get1920WScale(72));
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        params1.leftMargin=phoneUtils.get1920WScale(212);
        editSaveTextView.setLayoutParams(params1);
        editSaveTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.btn_click_color));
        editSaveTextView.setBackgroundResource(R.drawable.timeline_save_btn_selector);
        editSaveTextView.setGravity(Gravity.CENTER);
        editSaveTextView.setTextSize(phoneUtils.get1920ScaleTextSize(31));
        editSaveTextView.setText(getString(R.string.dialog_btn9));

        RelativeLayout.LayoutParams params4 =(RelativeLayout.LayoutParams) timeline_sence_framelayout_id.getLayoutParams();
        params4.width=phoneUtils.get1920WScale(792);

        RelativeLayout.LayoutParams paramsEditBtn =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(100),phoneUtils.get1920WScale(90));
        paramsEditBtn.topMargin=phoneUtils.get1920WScale(0);
        paramsEditBtn.rightMargin=phoneUtils.get1920WScale(15);
        paramsEditBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeline_edit_btn_bg.setLayoutParams(paramsEditBtn);

        RelativeLayout.LayoutParams paramsEditBtnImg =new RelativeLayout.LayoutParams(phoneUtils.get1920WScale(43),phoneUtils.get1920WScale(43));
        paramsEditBtnImg.addRule(RelativeLayout.CENTER_IN_PARENT);
        timeline_edit_btn.setLayoutParams(paramsEditBtnImg);
        timeline_edit_btn.setBackgroundResource(R.drawable.time_line_preview_edit);

        // Identity 1 hides the edit button. Its click handler in minitClick also only acts for
        // identity 0.
        if (Constant_flag.user_indentity==1){
            timeline_edit_btn_bg.setVisibility(View.GONE);
            timeline_edit_btn.setVisibility(View.GONE);
        }
    }

    private void minitClick() {
        // Boxes 0 to 6 and the repeat box share onCheckedChanged. Each setChecked call in this
        // class therefore writes straight into itemobj's day object.
        tm_btn0.setOnCheckedChangeListener(this);
        tm_btn1.setOnCheckedChangeListener(this);
        tm_btn2.setOnCheckedChangeListener(this);
        tm_btn3.setOnCheckedChangeListener(this);
        tm_btn4.setOnCheckedChangeListener(this);
        tm_btn5.setOnCheckedChangeListener(this);
        tm_btn6.setOnCheckedChangeListener(this);
        tm_btn8.setOnCheckedChangeListener(this);
        // Toggles all weekday boxes at once while adding or editing
        tm_btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only add and edit modes toggle the weekdays. Each setChecked fires
                // onCheckedChanged, which rewrites the day flags and recomputes allseton, so after
                // checking all seven it ends up true anyway.
                if (type=="TIMELINR_DETAIL_ADD"||type=="TIMELINR_DETAIL_EDIT"){
                    if (allseton){
                        allseton=false;
                        tm_btn0.setChecked(false);

                        tm_btn1.setChecked(false);
                        tm_btn2.setChecked(false);
                        tm_btn3.setChecked(false);
                        tm_btn4.setChecked(false);
                        tm_btn5.setChecked(false);
                        tm_btn6.setChecked(false);

                    }else {
                        allseton=true;
                        tm_btn0.setChecked(true);
                        tm_btn1.setChecked(true);
                        tm_btn2.setChecked(true);
                        tm_btn3.setChecked(true);
                        tm_btn4.setChecked(true);
                        tm_btn5.setChecked(true);
                        tm_btn6.setChecked(true);
                    }
                }
            }
        });

        timeline_edit_btn_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only identity 0 can switch from preview to the edit screen.
                if (Constant_flag.user_indentity==0){
                    changeToTimelineActAddNewView();
                }
            }
        });

        timeline_info_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming is offered only in add and edit modes; view mode ignores taps on the
                // title.
                if (type=="TIMELINR_DETAIL_ADD"||type=="TIMELINR_DETAIL_EDIT"){
                    handler.sendEmptyMessage(100001);
                }else if (type=="TIMELINR_DETAIL_VIEW"){

                }
            }
        });
        editCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel asks first through message 100003. Save runs saveHandle at once.
                handler.sendEmptyMessage(100003);
            }
        });
        editSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveHandle();
            }
        });
        timeline_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In preview the edit button was hidden on entering detail, so it comes back here.
                // IntentSence then restores the main track.
                if (look_flag==true){
                    timeline_edit_btn_bg.setVisibility(View.VISIBLE);
                }
                timeline_detail_back.setVisibility(View.GONE);
                IntentSence();
            }
        });
    }

    private void minitData() {
        // Reads every saved timeline from "TIMELINR_LIST_DATA". An empty key or a parse failure
        // leaves lineList empty, so naming, id choice and the duplicate-name check then see no
        // entries.
        lineList = new ArrayList<>();

        String shareString = SpUtil.getString(getActivity(), "TIMELINR_LIST_DATA", "");
        try {
            if (!TextUtils.isEmpty(shareString)){
                List<TimeLineListObj> list_p = (List<TimeLineListObj>) GsonUtils.loadAs(shareString, new TypeToken<List<TimeLineListObj>>(){}.getType());
                if (list_p!=null&&list_p.size()>0){
                    lineList.addAll(list_p);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("timeline_log", "\u5b58\u50a8\u5217\u8868\u6570\u636e>>>>>>>>>>Exception>>>>>>>>>>>"+e.toString());
        }

        Log.e("timeline_dbg", "lineList"+GsonUtils.toJson(lineList));
        // A new list holding the same entry objects as lineList.
        objList = new ArrayList<>();
        objList.addAll(lineList);
        timeValueList = new ArrayList<>();

        timeList = new ArrayList<>();
        tlList = new ArrayList<>();

        // Scale values derived from the screen width
        calculate_for_hour=(int)((float) phoneUtils.getWeidth() /9.37f);
        AlinkApp.FLog(">>>>>>>weidth>>>>>>>>"+phoneUtils.getWeidth());
        // For a 1920-wide screen, calculate_for_hour is (int)(1920 / 9.37) = 204, held as a float,
        // so this is 60 / 204, about 0.294, and detail_for_minute is (int)(1920 / 18.422) = 104.
        calculate_for_minute=60.0f/calculate_for_hour;
        detail_for_minute=((int)((float) phoneUtils.getWeidth()/18.422f));
        //point offset
        semih =((int)(calculate_for_hour))*30/60;
        //Top and bottom point offsets
        downPox =  ((int)(calculate_for_hour))*0+((int)(calculate_for_hour))*59/60;
        // With 204 units per hour, downPox is 204 * 59 / 60 = 200 and upPox is 204 * 24 + 200 =
        // 5096. Main-track taps left of 200 or right of 5096 are clamped to 00:00 or 23:59.
        upPox =  ((int)(calculate_for_hour))*24+((int)(calculate_for_hour))*59/60;

        // With 104 units per minute, downDetailPox is 208 and upDetailPox is 6344, the bounds used
        // to clamp detail taps to minute 0 or 59.
        downDetailPox=(int)((detail_for_minute*1)+(detail_for_minute));
        upDetailPox=(int)((detail_for_minute*60)+(detail_for_minute));


    }

    private void getIntentHandle() {
        // The arguments must hold a non-null "timeline_start_way" string and may hold
        // "timeline_pos", which reads as 0 when missing. Any other way string leaves type unset
        // and the default list-click mode in place.
        String timeline_start_way = (String) getArguments().get("timeline_start_way");
        int pos = getArguments().getInt("timeline_pos");
        if (timeline_start_way.equals("add_new")) {
            look_flag=false;
            // A new timeline starts from an empty working list, so no points from an earlier
            // session are reread by the click handler.
            SpUtil.putString(getContext(),"TIME_LINE_POINT_VALUE_LIST","");
            timeline_add();
        } else if (timeline_start_way.equals("preview")) {
            look_flag=true;
            timeline_preview(pos);

        } else if (timeline_start_way.equals("edit")) {
            look_flag=false;
            timeline_edit(pos);
        }
    }

    private void timeline_add(){
        // Starts a new entry: a fresh itemobj from getListData(-1), add mode, a generated title
        // and id, and all weekday and repeat boxes checked.
        Log.e("czj", ">>>>>>>>>>添加>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.GONE);
        getListData(-1);
        type = "TIMELINR_DETAIL_ADD";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY);
        boolean isTimeline = false;
        // Scans from the end for the last title that is "Timeline_" plus two characters and adds
        // one to that number. "Timeline_07" gives "Timeline_08", "Timeline_09" gives
        // "Timeline_10". If the two characters are not a number, the loop still stops and the
        // title falls back to "Timeline_00".
        for(int i = lineList.size() - 1;i >= 0;i--){
            if(lineList.get(i).getItem_title().length() >= 2 && lineList.get(i).getItem_title().substring(0,lineList.get(i).getItem_title().length()-2).equals("Timeline_")){
                    String title = lineList.get(i).getItem_title();
                    AlinkApp.ALog("title" + title);
                    try{
                       Integer max = Integer.valueOf(title.substring(title.length()-2,title.length()));
                       max++;
                       if(max<10){
                            itemobj.setItem_title("Timeline_0"+max);
                            infoText.setText(itemobj.getItem_title());
                        }else {
                            itemobj.setItem_title("Timeline_"+max);
                            infoText.setText(itemobj.getItem_title());
                        }
                        isTimeline = true;
                    } catch (Exception e){

                    }

                    break;
            }
        }
        AlinkApp.ELog("isTimeline>>" + isTimeline);
        if(isTimeline == false){
            itemobj.setItem_title("Timeline_00");
            infoText.setText("Timeline_00");
        }
        // The new id is one more than the largest stored id. Ids 3 and 7 give 8, and an empty list
        // gives 1.
        int id = 0;
        if(lineList.size() > 0) {
            for (int i = 0; i < lineList.size();i++){
                int newId = lineList.get(i).getId();
                if(newId>id){
                    id = newId;
                }
            }
        }
        id++;
        itemobj.setId(id);
        // In add mode this checks every weekday box and the repeat box, and each change writes 1
        // into itemobj's day object.
        groupCheckBoxChanged();
    }

    private void timeline_preview(int position){
        // Preview stores the index first, because getListData, groupCheckBoxChanged and the later
        // track setup all read it. A failed lookup shows the index itself as the title.
        timelineListSelectIndex = position;
        Log.e("wjkline", ">>>>>>>>>>预览>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.VISIBLE);
        if(getListData(position)){
            infoText.setText(itemobj.getItem_title());
        } else {
            infoText.setText(""+position);
        }
        type = "TIMELINR_DETAIL_VIEW";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY);
        groupCheckBoxChanged();
        // Disables every box in preview, including the select-all control, so the day object
        // cannot change.
        disableGroupCheckBox();
    }
    private void timeline_edit(int position){
        // Edit keeps a copy of the saved point lists in tlList before anything changes, for the
        // service removal in saveHandle.
        timelineListSelectIndex = position;
        if(timelineListSelectIndex != -1){
            String str1 = SpUtil.getString(getActivity(),"TIME_LINE_POINT_LIST","");
            AlinkApp.BLog("str1" + str1);
            try {
                if(!TextUtils.isEmpty(str1)){
                    List<TimeLinePointBean> lists = GsonUtils.loadAs(str1, new TypeToken<List<TimeLinePointBean>>(){}.getType());
                    if(null != lists && lists.size() > 0){
                        tlList.clear();
                        tlList.addAll(lists);
                    }
                }
             } catch (Exception e) {
                e.printStackTrace();
             }
        }
        Log.e("wjkline", ">>>>>>>>>>编辑>>>>>>>>>>>" + timelineListSelectIndex);
        timeline_edit_btn_bg.setVisibility(View.GONE);
        if(getListData(position)){
            infoText.setText(itemobj.getItem_title());
        } else {
            infoText.setText(""+position);
        }
        type = "TIMELINR_DETAIL_EDIT";
        setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY);
        groupCheckBoxChanged();
    }
    private boolean getListData(int pos) {
        // Returns true only when the stored list has an entry at pos, which then becomes itemobj.
        // pos -1 or an empty key build a new itemobj from eight 1 arguments. A list that is too
        // short or a parse failure return false and leave itemobj as it was.
        String str="";
        boolean falg = true;
        if(pos == -1){
            itemobj = new TimeLineListObj();
            itemobj.setDayObj(new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
            falg = false;
        } else {
            str = SpUtil.getString(getActivity(), "TIMELINR_LIST_DATA", "");
            try {
                if(TextUtils.isEmpty(str)){
                    itemobj = new TimeLineListObj();
                    itemobj.setDayObj(new MyDateTime(1, 1, 1, 1, 1, 1, 1, 1));
                    return false;
                }
                List<TimeLineListObj> lists = GsonUtils.loadAs(str, new TypeToken<List<TimeLineListObj>>(){}.getType());
                // pos must be below the list size. Negative values other than -1 are not checked
                // here.
                if (null!=lists && lists.size()>pos){
                    AlinkApp.BLog("lists>>>" + GsonUtils.toJson(lists));
                    itemobj = lists.get(pos);
                    falg = true;
                }else{
                    falg = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("wjkline", "getListData>>>>>>>>>>Exception>>>>>>>>>>>" + e.toString());
                falg = false;
            }
        }
        return falg;
    }

    public static int getNavigationHeight(Context context) {
        // The result stays 0 when the system defines no config_showNavigationBar resource.
        // Otherwise it is the pixel size of navigation_bar_height.
        int result = 0;

        // Only checks that the system defines the navigation bar flag, not its value
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }


    private void initSetView(){
        // Builds the main track: a row of two background images, then the inflated
        // MyTimeLineLinearLayout, added to the gallery with the touch and click listeners. It ends
        // by scrolling to the first saved point.
        LinearLayout myViewGroup = new LinearLayout(getActivity());

        ImageView iv1 = new ImageView(getActivity());
        ImageView iv3 = new ImageView(getActivity());

        Glide.with(getContext()).load(R.drawable.timeline_view_1).into(iv1);
        Glide.with(getContext()).load(R.drawable.timeline_view_2).into(iv3);

        // Two images 2676 design units wide side by side, together 5352, the same figure
        // LOOP_DISTANCE is scaled from.
        LinearLayout.LayoutParams firstview = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(2676),
                phoneUtils.get1920WScale(100));
        firstview.topMargin = phoneUtils.get1920WScale(31);
        iv1.setLayoutParams(firstview);
        iv3.setLayoutParams(firstview);

        myViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        myViewGroup.setLayoutParams(params);
        myViewGroup.addView(iv1);
        myViewGroup.addView(iv3);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        View myView = inflater.inflate(R.layout.time_line_view_group,null);

        // The inflated group is added to the gallery below, so this field refers to a layout that
        // is on screen.
        mMyTimeLineLinearLayout = myView.findViewById(R.id.underline_layout);
        scrollViewInterface = mMyTimeLineLinearLayout;
        scrollViewInterface.setTimeLineSetActivityStartWay(getTimeLineSetActivityStartWay());

        layout.addView(myViewGroup);
        layout.addView(myView);
        // Touch first records coordinates and returns false, which lets the click listener below
        // run with them.
        layout.setOnTouchListener(this);
        layout.setOnClickListener(scrollViewOnClickHandle);

        // With a list entry selected, the layout is told which entry is open and gets an empty
        // placeholder row.
        if(timelineListSelectIndex != -1){
            scrollViewInterface.onTimelineListItemClick(timelineListSelectIndex);
            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                    mMyTimeLineLinearLayout,false);
            ((TextView)sence_view.findViewById(R.id.tx_action)).setText("");
            ((TextView)sence_view.findViewById(R.id.tx_action_time)).setText("");
            if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                mMyTimeLineLinearLayout.removeAllViews();
            }
            mMyTimeLineLinearLayout.addView(sence_view);
        }
        scrollView.setOnScrollChanged(this);
        // Also loads the selected entry's points into timeValueList, so it must run after the
        // layout field above is set.
        scrollToFirstTimerPoint();
    }

    private void IntentDetail(){
        // Switches to the detail track. The detail list becomes the very list object stored in the
        // main entry at index, so later edits to detailTimeValueList also change that entry. index
        // must be valid.
        status = 1;
        AlinkApp.ELog("222222222222");
        AlinkApp.ELog("timeValueList" + GsonUtils.toJson(timeValueList));
        AlinkApp.ELog("index" + index);
        // Replaces the reference rather than copying. Before this call, detailTimeValueList is the
        // empty list created with the field.
        detailTimeValueList = timeValueList.get(index).getDetailvalueList();
        AlinkApp.ELog("33333333333");
        mDetailLineLinearLayout.setValueData(detailTimeValueList);
        AlinkApp.ELog("44444444444");
        List<Integer> xs = new ArrayList<>();
        for (int i = 0; i < detailTimeValueList.size(); i++) {
            xs.add(detailTimeValueList.get(i).getPos_x());
        }
        mDetailLineLinearLayout.setList(xs);
        AlinkApp.ELog("555555555555");

        View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                mDetailLineLinearLayout, false);
        ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
        ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
        if (mDetailLineLinearLayout.getChildCount() > 10) {
            mDetailLineLinearLayout.removeAllViews();
        }
        mDetailLineLinearLayout.addView(sence_view);
        // Only one track is visible at a time, and status tells onScroll and the editor callbacks
        // which track is active.
        scrollView.setVisibility(View.GONE);
        timeline_set_scroll_view_detail.setVisibility(View.VISIBLE);
    }
    private void initDetailView(){
        // Builds the detail track the same way as initSetView and wires its scroll, touch and
        // click listeners.
        LinearLayout myViewGroup = new LinearLayout(getActivity());

        ImageView iv1 = new ImageView(getActivity());
        ImageView iv2 = new ImageView(getActivity());
        ImageView iv3 = new ImageView(getActivity());
        ImageView iv4 = new ImageView(getActivity());

        Glide.with(getContext()).load(R.drawable.timeline_detail_1).into(iv1);
        Glide.with(getContext()).load(R.drawable.timeline_detail_2).into(iv3);
        Glide.with(getContext()).load(R.drawable.timeline_detail_3).into(iv4);

        // Three images 2114 units wide, together 6342, the same figure DETAIL_LOOP_DISTANCE is
        // scaled from.
        LinearLayout.LayoutParams firstview = new LinearLayout.LayoutParams(
                phoneUtils.get1920WScale(2114),
                phoneUtils.get1920WScale(77));
        firstview.topMargin = phoneUtils.get1920WScale(31);
        iv1.setLayoutParams(firstview);
        iv3.setLayoutParams(firstview);
        iv4.setLayoutParams(firstview);

        LinearLayout.LayoutParams view = new LinearLayout.LayoutParams(
                phoneUtils.get1080HScale(0),
                phoneUtils.get1920WScale(77));
        iv2.setLayoutParams(view);
        myViewGroup.setOrientation(LinearLayout.HORIZONTAL);
        myViewGroup.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        myViewGroup.addView(iv1);
        myViewGroup.addView(iv3);
        myViewGroup.addView(iv4);
        myViewGroup.addView(iv2);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        View myView = inflater.inflate(R.layout.time_line_view_group,null);
        mDetailLineLinearLayout = myView.findViewById(R.id.underline_layout);
        // From here on scrollViewInterface refers to the detail layout, because this method runs
        // after initSetView.
        scrollViewInterface = mDetailLineLinearLayout;
        scrollViewInterface.setTimeLineSetActivityStartWay(getTimeLineSetActivityStartWay());
        timeline_gallery_detail.addView(myViewGroup);
        timeline_gallery_detail.addView(myView);

        // Same list-entry handling as the main track.
        if (timelineListSelectIndex != -1) {
            scrollViewInterface.onTimelineListItemClick(timelineListSelectIndex);
            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                    mDetailLineLinearLayout, false);
            ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
            ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
            if (mDetailLineLinearLayout.getChildCount() > 10) {
                mDetailLineLinearLayout.removeAllViews();
            }
            mDetailLineLinearLayout.addView(sence_view);
        }

        timeline_set_scroll_view_detail.setOnScrollChanged(this);
        // Shares this fragment's onTouch with the main gallery, so both tracks write the same
        // pos_x and pos_y.
        timeline_gallery_detail.setOnTouchListener(this);
        timeline_gallery_detail.setOnClickListener(DetailScrollViewOnClickHandle);
        DetailScrollToFirstTimerPoint();
    }

    private void IntentSence(){
        // Returns to the main track: it pushes the current x list to the layout and then reloads
        // the working list from storage, so changes stored by the detail editing paths show up. A
        // parse failure is ignored.
        AlinkApp.ELog("走？111111111");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < timeValueList.size(); i++) {
            list.add(timeValueList.get(i).getPos_x());
        }
        AlinkApp.ELog("走？22222222");
        mMyTimeLineLinearLayout.setList(list);
        // An empty key keeps the in-memory list and skips the Refresh call.
        String str = SpUtil.getString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", "");
        AlinkApp.ELog("backout" + str);
        try {
            if(!TextUtils.isEmpty(str)){
                List<Value> lists = GsonUtils.loadAs(str, new TypeToken<List<Value>>(){}.getType());
                timeValueList.clear();
                timeValueList.addAll(lists);
                AlinkApp.ELog("走？33333333");
                mMyTimeLineLinearLayout.Refresh(timeValueList);
            }
        } catch (Exception e) {

        }
        View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal,
                mMyTimeLineLinearLayout,false);
        ((TextView)sence_view.findViewById(R.id.tx_action)).setText("");
        ((TextView)sence_view.findViewById(R.id.tx_action_time)).setText("");
        if (mMyTimeLineLinearLayout.getChildCount() > 10) {
            mMyTimeLineLinearLayout.removeAllViews();
        }
        mMyTimeLineLinearLayout.addView(sence_view);
        // Resetting status to 0 sends later onScroll clamps and editor callbacks back to the main
        // track.
        status = 0;
        isShowDetail = false;
        scrollView.setVisibility(View.VISIBLE);
        timeline_set_scroll_view_detail.setVisibility(View.GONE);
        AlinkApp.ELog("timeValueList"+GsonUtils.toJson(timeValueList));
    }

    private void initFragment(){
        // The flag keeps a second editor from opening before the first one reports back through
        // settimelineSenceFragmentShowFlag.
        if (!timelineSenceFragmentShowFlag) {
            timelineSenceFragmentShowFlag = true;
            mFragment = new TimelineAddSenceFragment(getContext(),this);
            // A pos_x of 3840 to 3844 forces 12:01 with timePeriod 0. hour and minute are only
            // logged here; the editor receives the list and an index.
            if(pos_x == 3840 || pos_x == 3841 || pos_x == 3842 || pos_x == 3843 || pos_x == 3844){
              timePeriod = 0;
              hour = 12;
              minute = 1;
            }
            Log.e("czj",
                    "TimelineAddSenceFragment>>timePeriod:" + timePeriod + "<hour:"
                            + hour + "<minute:" + minute
                            + "<selectedSence:" + selectedSence);

            // An existing point is passed by its index, but only if the index is valid. A new
            // point is the last entry, which the click handler has just appended.
            if(aflag){
                if(index!=-1){
                    ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(timeValueList,index,timelineListSelectIndex,status);
                    ((TimelineAddSenceFragment) mFragment).VisibleHour(0);
                }
            }else {
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(timeValueList,timeValueList.size()-1,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).VisibleHour(0);
            }
            // Save stays disabled while the editor is open. saveSetSenceData and
            // removeCurrentPosition make it clickable again.
            editSaveTextView.setClickable(false);
            addFragmentWithAnim(R.anim.fragment_slide_in_from_right,
                    R.id.timeline_sence_framelayout_id, mFragment, TimelineAddSenceFragment.class.getSimpleName());
            // Both scroll views swallow touches while the editor is open.
            disableOrEnableViews(true);
        }
    }
    private void initDetailFragment(){
        // Detail version of initFragment. The editor gets detailIndex or the last position, the
        // shown hour through GoneHour, and the back icon is hidden until saveSetSenceData or the
        // cancel path shows it again.
        if (!timelineSenceFragmentShowFlag) {
            timelineSenceFragmentShowFlag = true;
            mFragment = new TimelineAddSenceFragment(getContext(),this);
            Log.e("czj",
                    "TimelineAddSenceFragment>>timePeriod:" + timePeriod + "<hour:"
                            + hour + "<minute:" + minute
                            + "<selectedSence:" + selectedSence);

            if(detailAfalg){
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(detailTimeValueList,detailIndex,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).GoneHour(1,nowHour);
                timeline_detail_back.setVisibility(View.GONE);

            }else {
                ((TimelineAddSenceFragment)mFragment).setTimelineAddSenceFragmentData(detailTimeValueList,detailTimeValueList.size()-1,timelineListSelectIndex,status);
                ((TimelineAddSenceFragment) mFragment).GoneHour(1,nowHour);
                timeline_detail_back.setVisibility(View.GONE);
            }
            editSaveTextView.setClickable(false);
            addFragmentWithAnim(R.anim.fragment_slide_in_from_right,
                    R.id.timeline_sence_framelayout_id, mFragment, TimelineAddSenceFragment.class.getSimpleName());
            disableOrEnableViews(true);
        }
    }

    public void addFragmentWithAnim(int animIn, int containerViewId, Fragment fragment,
                                    String tag){
        // Replaces the container's content and adds the step to the back stack, so
        // popupFragmentWithAnim or the back key can remove the editor. The same slide animations
        // are used for enter, exit, pop enter and pop exit.
        mFragment = fragment;
        manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction =  manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_slide_in_from_right,
                R.anim.fragment_slide_out_from_right, R.anim.fragment_slide_in_from_right,
                R.anim.fragment_slide_out_from_right);
        transaction.replace(containerViewId, mFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void popupFragmentWithAnim(){
        Log.e("wjkline", ">>>>>>>>>exit>>>>>>>>>>>>>");
        manager = getActivity().getSupportFragmentManager();
        // Pops only when the back stack has entries, so an extra call does nothing.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }




	private void delPoint(){
		// Deletes the main point at pos_x, which removemPos_xJudge has snapped to an entry.
		// RemoveData drops it and its mirror copy, the layout drops its x, and the list is then
		// refreshed and stored.
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			if( timeValueList!= null && timeValueList.size() > 0){

				RemoveData(pos_x);
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}else {
			if(timelineListSelectIndex != -1){
				RemoveData(pos_x,timelineListSelectIndex);
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}


		Log.e("czj","12345"+timeValueList.size());
		mMyTimeLineLinearLayout.Refresh(timeValueList);

		// The working key is written at once, so the next click, which rereads it, sees the
		// deletion.
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
		if(timelineListSelectIndex != -1){
			// In edit mode the timeline's stored point bean takes the edited list in memory. It
			// reaches storage when saveHandle writes "TIME_LINE_POINT_LIST".
			timeList. get(timelineListSelectIndex).setValueList(timeValueList);
		}
		// remove all
		if (mMyTimeLineLinearLayout.getChildCount() > 10) {
			mMyTimeLineLinearLayout.removeAllViews();
		}
		mMyTimeLineLinearLayout.addView(sence_view);
	}

	private void delDetailPoint(){
		// Deletes a detail point and then rewrites its main-track group: it collapses to a single
		// point when one detail remains, is removed when none remain, and is otherwise re-placed
		// at the half hour.
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			if( detailTimeValueList!= null && detailTimeValueList.size() > 0){

				RemoveDetailData(pos_x);
				mDetailLineLinearLayout.removemPos_xListdata(pos_x);

			}
		}else {
			if(timelineListSelectIndex != -1){
				RemoveDetailData(pos_x,timelineListSelectIndex);
				mDetailLineLinearLayout.removemPos_xListdata(pos_x);

			}
		}
		Log.e("czj","12345"+detailTimeValueList.size());

		// A second pass removes one more entry with the same x, if any is still in the list.
		for (int i = 0; i <detailTimeValueList.size() ; i++) {  //移除数据
			if(detailTimeValueList.get(i).getPos_x()==pos_x ){
				detailTimeValueList.remove(i);
				break;
			}
		}

		if(detailTimeValueList.size()==1 ){
			Value value = detailTimeValueList.get(0);
			for (int i = 0; i <timeValueList.size() ; i++) {
				if(timeValueList.get(i).getHour()==value.getHour()){
				}
			}
			for (int i = 0; i < timeValueList.size(); i++) {

				// The main-track x the survivor would take. For 05:20 with 204 units per hour: 6 *
				// 204 + 20 * 204 / 60 = 1224 + 68 = 1292.
				int pox_1 = (value.getHour()+ 1)* ((int) calculate_for_hour)+(value.getMinute()*((int) calculate_for_hour) / 60);
				AlinkApp.ELog("pox_1>>>" + pox_1);
				AlinkApp.ELog("timeValueList.getPos_x()>>>" + timeValueList.get(i).getPos_x());
				// If a main point of another hour lies within scaled 98 units of that x, the group
				// is kept: the method stores, refreshes and returns early.
				if(timeValueList.get(i).getHour()!=value.getHour() && Math.abs(timeValueList.get(i).getPos_x()-pox_1)<phoneUtils.get1920WScale(98)){
					SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
					mDetailLineLinearLayout.Refresh(detailTimeValueList);

					// remove all
					if (mDetailLineLinearLayout.getChildCount() > 10) {
						mDetailLineLinearLayout.removeAllViews();
					}
					mDetailLineLinearLayout.addView(sence_detail_view);
					return;
				}
			}

			// Otherwise the hour's group becomes a plain point: it takes the survivor's minute,
			// scene and x, and its detail list is cleared.
			for (int i = 0; i < timeValueList.size(); i++) {
				if(timeValueList.get(i).getHour()==value.getHour()){
					timeValueList.get(i).setMinute(value.getMinute());
					timeValueList.get(i).setSence_index(value.getSence_index());
					nowHour = timeValueList.get(i).getHour();
					int pox = (value.getHour()+1)*((int) calculate_for_hour)+(value.getMinute()*((int) calculate_for_hour) / 60);
					timeValueList.get(i).setPos_x(pox);
					timeValueList.get(i).setDetailvalueList(null);
				}

			}

		}
		else if(detailTimeValueList.size()==0 ){
			// With no detail points left, the first main entry whose hour equals nowHour is
			// removed.
			for (int i = 0; i <timeValueList.size() ; i++) {  //移除数据
				if(timeValueList.get(i).getHour()==nowHour){
					timeValueList.remove(i);
					break;
				}
			}
		}else {
			int pox = 0;
			for (int i = 0; i < timeValueList.size(); i++) {
				if(timeValueList.get(i).getHour()==detailTimeValueList.get(0).getHour()){
					// With two or more left, the group is placed at the half hour of the first
					// detail point's hour. Hour 5 and 204 units per hour give 6 * 204 + 102 =
					// 1326, minute 30, scene 23, with the detail list attached.
					pox = (timeValueList.get(i).getHour()+1)*((int) calculate_for_hour)+(30*((int) calculate_for_hour) / 60);
					timeValueList.get(i).setPos_x(pox);
					timeValueList.get(i).setMinute(30);
					timeValueList.get(i).setSence_index(23);
					timeValueList.get(i).setDetailvalueList(detailTimeValueList);
				}

			}
		}

		AlinkApp.ELog("timeValueList>>"+GsonUtils.toJson(timeValueList));

		// The group changes live in timeValueList, so the working key is written again after the
		// rewrite.
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));

		mDetailLineLinearLayout.Refresh(detailTimeValueList);
		// remove all
		if (mDetailLineLinearLayout.getChildCount() > 10) {
			mDetailLineLinearLayout.removeAllViews();
		}
		mDetailLineLinearLayout.addView(sence_detail_view);
	}

	public  boolean removemPos_xJudge(int pos_x){
		// Delete-zone test for the main track. It stops at the first entry in the band. For a
		// grouped point it returns false and leaves pos_x unchanged; otherwise it sets the field
		// pos_x to that entry's x and returns true.
		boolean b = false;
		for (int i = 0; i < timeValueList.size(); i++) {

			// The entry's x must lie from 35 units left to 15 units right of the tap, both scaled.
			// For a tap at 1000 that means 966 to 1014 before scaling.
			if(timeValueList.get(i).getPos_x()-pos_x < phoneUtils.get1920WScale(15)

					&& timeValueList.get(i).getPos_x()-pos_x > -phoneUtils.get1920WScale(35)){
				if(timeValueList.get(i).getSence_index()==23){
					b = false;
				}else {

			this.pos_x = timeValueList.get(i).getPos_x();
			b = true;
		}
				break;
		}
	}

		return b;

	}


	public  boolean detail_removemPos_xJudge(int pos_x){

		// Detail version with the same 35/15 band. It has no grouped-point exception and also sets
		// the field pos_x to the found point's x.
		AlinkApp.ELog("pox<><><"+pos_x);

		boolean b = false;
		for (int i = 0; i < detailTimeValueList.size(); i++) {

			if(detailTimeValueList.get(i).getPos_x()-pos_x < phoneUtils.get1920WScale(15)
					&& detailTimeValueList.get(i).getPos_x()-pos_x > -phoneUtils.get1920WScale(35)){
				this.pos_x = detailTimeValueList.get(i).getPos_x();


				b = true;
				break;
			}
		}

		return b;

	}


	public  void cancelDetailCurrentSelectDot(){
		// Runs when the editor removes the current point while the detail track is active. It
		// clears the point and its mirror from the layout, updates the data and stores both keys,
		// then adds a fresh placeholder.
		timeline_detail_back.setVisibility(View.VISIBLE);
		Log.e("wjkline",">>>>>>>>>del>>>>>>>>>Dot");
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			// Each x has a mirror copy one DETAIL_LOOP_DISTANCE away, on the side that keeps it
			// inside the track: below the distance it is pos_x plus the distance, otherwise minus.
			mDetailLineLinearLayout.removemPos_xListdata(pos_x);
			if(pos_x<DETAIL_LOOP_DISTANCE){
				mDetailLineLinearLayout.removemPos_xListdata(pos_x+DETAIL_LOOP_DISTANCE);
			}else {
				mDetailLineLinearLayout.removemPos_xListdata(pos_x-DETAIL_LOOP_DISTANCE);
			}

		}else {
			if(timelineListSelectIndex != -1){

				mDetailLineLinearLayout.removemPos_xListdata(pos_x);
				if(pos_x<DETAIL_LOOP_DISTANCE){
					mDetailLineLinearLayout.removemPos_xListdata(pos_x+DETAIL_LOOP_DISTANCE);
				}else {
					mDetailLineLinearLayout.removemPos_xListdata(pos_x-DETAIL_LOOP_DISTANCE);
				}
			}
		}

		// Drawn dots are removed for the mirror copy and for the point itself.
		if(pos_x<DETAIL_LOOP_DISTANCE){
			mDetailLineLinearLayout.myRemoveDrawDot(pos_x+DETAIL_LOOP_DISTANCE);
		}else {
			mDetailLineLinearLayout.myRemoveDrawDot(pos_x-DETAIL_LOOP_DISTANCE);
		}

		mDetailLineLinearLayout.myRemoveDrawDot(pos_x);


		AlinkApp.ALog("detailTimeValueList<<<<<<??<<<"+GsonUtils.toJson(detailTimeValueList));
		// Only a point that was added by this tap leaves the data list. An existing point that was
		// only opened keeps its Value.
		if (!detailAfalg){
			List<Value>  list = new ArrayList<>();
			list.addAll(detailTimeValueList);
			detailTimeValueList.clear();
			detailTimeValueList.addAll(RemoveDetailData(list,pos_x));

		}

		mDetailLineLinearLayout.Refresh(detailTimeValueList);

		List<Integer> xs = new ArrayList<Integer>();
		for(int i = 0;i<detailTimeValueList.size();i++){
			xs.add(detailTimeValueList.get(i).getPos_x());
		}
		mDetailLineLinearLayout.setList(xs);

		// The hour's main entry takes the updated detail list, but only if index is still inside
		// timeValueList.
		if(timeValueList.size()>index){
			timeValueList.get(index).setDetailvalueList(detailTimeValueList);
		}
		AlinkApp.ALog("detailTimeValueList<<<<<<<<<"+GsonUtils.toJson(detailTimeValueList));
		// Both keys are written: the main list with its groups, and the detail list on its own
		// under "TIME_LINE_DETAIL_POINT_VALUE_LIST".
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));
		SpUtil.putString(getActivity(),"TIME_LINE_DETAIL_POINT_VALUE_LIST",GsonUtils.toJson(detailTimeValueList));

		View sence_detail_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal, mDetailLineLinearLayout, false);
		TextView sence_title_tx = (TextView) sence_detail_view.findViewById(R.id.tx_action);
		TextView sence_action_time = (TextView)sence_detail_view.findViewById(R.id.tx_action_time);
		sence_title_tx.setText("");
		sence_action_time.setText("");
		mDetailLineLinearLayout.addView(sence_detail_view);
	}


	public  void cancelCurrentSelectDot(){
		// Main-track version of cancelDetailCurrentSelectDot. Only the layout's own x and dot are
		// removed here; RemoveData also drops the mirror copy from the data list.
		Log.e("wjkline",">>>>>>>>>del>>>>>>>>>Dot");
		if(getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

			Mylog.printf(TAG,"...........................datas length=%d",TimelineDataHandle.getInstance().getDatas().size());
			mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
		}else {
			if(timelineListSelectIndex != -1){
				mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
			}
		}
		mMyTimeLineLinearLayout.myRemoveDrawDot(pos_x);
		AlinkApp.BLog("aflag>>>>>>>"+aflag);
		// As in the detail version, an existing point that was only opened keeps its data.
		if (!aflag){
			List<Value>  list = new ArrayList<>();
			list.addAll(timeValueList);
			timeValueList.clear();
			timeValueList.addAll(RemoveData(list,pos_x));

		}

		mMyTimeLineLinearLayout.Refresh(timeValueList);
		List<Integer> xs = new ArrayList<Integer>();
		for(int i = 0;i<timeValueList.size();i++){
			xs.add(timeValueList.get(i).getPos_x());
		}
		mMyTimeLineLinearLayout.setList(xs);
		// The working key is stored so the next click's reload does not bring the removed point
		// back.
		SpUtil.putString(getActivity(),"TIME_LINE_POINT_VALUE_LIST",GsonUtils.toJson(timeValueList));

		View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
		TextView sence_title_tx = (TextView) sence_view.findViewById(R.id.tx_action);
		TextView sence_action_time = (TextView)sence_view.findViewById(R.id.tx_action_time);
		sence_title_tx.setText("");
		sence_action_time.setText("");
		mMyTimeLineLinearLayout.addView(sence_view);

	}
	/**
	 * group CheckBox changed
	 */
	private void  groupCheckBoxChanged(){

		// Outside add mode, only flags equal to 1 check their boxes; nothing is unchecked. In add
		// mode every weekday and the repeat box are checked. Each setChecked writes back into the
		// same day object through onCheckedChanged.
		if(itemobj != null){
			if(getTimeLineSetActivityStartWay() != MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY){

				AlinkApp.ALog("timelineListSelectIndex"+timelineListSelectIndex);
				// Without a selected entry, the boxes keep the states set in the layout.
				if(timelineListSelectIndex != -1){

					MyDateTime mdt = itemobj.getDayObj();
					if(mdt.isSun() == 1){
						tm_btn0.setChecked(true);
					}
					if(mdt.isMon() == 1){
						tm_btn1.setChecked(true);
					}if(mdt.isTus()== 1){
						tm_btn2.setChecked(true);
					}if(mdt.isWed()== 1){
						tm_btn3.setChecked(true);
					}if(mdt.isThr()== 1){
						tm_btn4.setChecked(true);
					}
					if(mdt.isFri()== 1){
						tm_btn5.setChecked(true);
					}
					if(mdt.isSat()== 1){
						tm_btn6.setChecked(true);
					}

					if(mdt.isLoop()== 1){
						tm_btn8.setChecked(true);
					}
				}
			}else {

				// A new timeline therefore starts with all seven days and repeat set. saveHandle
				// refuses to save if the user clears every weekday.
				tm_btn0.setChecked(true);
				tm_btn1.setChecked(true);
				tm_btn2.setChecked(true);
				tm_btn3.setChecked(true);
				tm_btn4.setChecked(true);
				tm_btn5.setChecked(true);
				tm_btn6.setChecked(true);
				tm_btn8.setChecked(true);

			}
		}


	}

	private void disableGroupCheckBox(){
		// Used in preview only. The select-all control is disabled here too, so it cannot toggle
		// the boxes.
		tm_btn0.setEnabled(false);
		tm_btn1.setEnabled(false);
		tm_btn2.setEnabled(false);
		tm_btn3.setEnabled(false);
		tm_btn4.setEnabled(false);
		tm_btn5.setEnabled(false);
		tm_btn6.setEnabled(false);
		tm_btn7.setEnabled(false);

		tm_btn8.setEnabled(false);
	}

	private void  scrollToFirstTimerPoint(){
		// Reloads all point beans and, for a selected entry, makes timeValueList that entry's
		// list. It then scrolls to just left of the earliest point and shows the gallery 300 ms
		// later.
		List<Integer> posXlist = new ArrayList<>();
		String str1 = SpUtil.getString(getActivity(), "TIME_LINE_POINT_LIST", "");

		try {
			if (!TextUtils.isEmpty(str1)) {
				List<TimeLinePointBean> lists = (List<TimeLinePointBean>) GsonUtils.loadAs(str1,
						new TypeToken<List<TimeLinePointBean>>() {
						}.getType());
				if (lists != null && lists.size() > 0) {
					timeList.clear();
					timeList.addAll(lists);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The old list is emptied and then replaced by the entry's own list object, so later edits
		// change timeList's entry in place. timelineListSelectIndex must be a valid index into
		// timeList here.
		if (timelineListSelectIndex != -1) {
			timeValueList.clear();
			timeValueList = timeList.get(timelineListSelectIndex).getValueList();
			mMyTimeLineLinearLayout.Refresh(timeValueList);

		}
		if(timelineListSelectIndex != -1 && timeList != null && timeList.size()>timelineListSelectIndex){
			if(timeValueList.size()>0){
				for(int i=0;i<timeValueList.size();i++){
					Log.e("wjkline",">>>>>>>>>Position>"+
							i+">>>>>>>>"+GsonUtils.toJson(timeValueList.get(i).getPos_x()));
				}
			}

			if(timeValueList != null && timeValueList.size()>0){

				for(int i = 0;i<timeValueList.size();i++){
					posXlist.add(timeValueList.get(i).getPos_x());
				}
			}

		}
		// Sorting picks the smallest x, the earliest point of the day. Without points
		// removePosition keeps its earlier value, 0 at first.
		if(posXlist.size()>0){
			Collections.sort(posXlist);
			removePosition  = posXlist.get(0);

		}
		// Posted so it runs after layout. The target is 180 scaled units before the point, and a
		// negative target is clamped to 0 by HorizontalScrollView.scrollTo.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				int i = phoneUtils.get1920WScale(180)  ;

				scrollView.scrollTo((int) (removePosition-(i)),0);
			}
		});

		// Showing the gallery after the scroll avoids a visible jump from the start of the track.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100005);
			}
		},300) ;

	}

	private void  DetailScrollToFirstTimerPoint(){
		// Scrolls the detail track to 60 scaled units before its earliest point. Both branches
		// below scroll to the same place in every mode.
		List<Integer> posXlist = new ArrayList<>();

		AlinkApp.ALog("detailTimeValueList??????"+detailTimeValueList.size());
		for(int i = 0;i<detailTimeValueList.size();i++){
			posXlist.add(detailTimeValueList.get(i).getPos_x());
		}

		// An empty detail list leaves removePosition as the main track last set it.
		if(posXlist.size()>0){
			Collections.sort(posXlist);
			removePosition  = posXlist.get(0);
			AlinkApp.ALog("removePosition"+String.valueOf(posXlist.get(0)));
		}
		timeline_set_scroll_view_detail.post(new Runnable() {
			@Override
			public void run() {

				int i = 0;
				if(!look_flag){
					 i =  phoneUtils.get1920WScale(60);
					AlinkApp.ALog(">>>>>>里面>>>>>>");
					if(removePosition>DETAIL_LOOP_DISTANCE){
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}else {
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}
				}else {
					 i =  phoneUtils.get1920WScale(60);
					AlinkApp.ALog(">>>>>>外面>>>>>>");
					if(removePosition>DETAIL_LOOP_DISTANCE){
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}else {
						timeline_set_scroll_view_detail.scrollTo((int) (removePosition-(i)),0);
					}
				}

			}
		});

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100005);
			}
		},300) ;
	}


	/* true when no weekday is set */
	private boolean getNullDateLoopFlag(MyDateTime myDateTime){
		// Only the seven weekday flags count. The loop flag plays no part, and a null day object
		// counts as empty.
		boolean b = true;
		if(myDateTime==null){
			return true;
		}else {
			if(myDateTime.isSun()==1 || myDateTime.isSat()==1
					|| myDateTime.isFri()==1 || myDateTime.isThr()==1
					|| myDateTime.isWed()==1 || myDateTime.isTus()==1
					|| myDateTime.isMon()==1){
				b = false;
			}
		}
		return b;

	}

    public void timelineSenceNotDefineDialogShow() {
        // A single-button alert whose button only closes it.
        final Dialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.time_sence_not_define_title_str)
                .setMessage(R.string.time_sence_not_define_tips_str)
                .setPositiveButton(R.string.timeline_alert_3_str, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();//创建对话框
        alertDialog.show();// 显示对话框
    }


    /**
     * Save action. The way the activity was started picks the path: new add, edit of the current
     * item, or switch from the list to the edit view. isSave blocks a second save while one runs;
     * each check that refuses the save, and the two net methods, set it back to true.
     */
    private void saveHandle() {
        if (isSave) {
            isSave = false;
            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                AlinkApp.Log("6666666666666666666666666666");
                String str = infoText.getText().toString();
                // An empty title is refused, and isSave is reset so the user can try again.
                if (str.length() == 0) {
                    AlinkApp.showToast(getString(R.string.timeline_empty));
                    isSave = true;
                } else if (timeValueList != null && timeValueList.size() > 0) {
                    Log.e("wjkline", ">>>>ADD>>>>>datas.size()>>>>>>>>>>>>>>" + (timeValueList.size()));

                    for (int i = 0; i < timeValueList.size(); i++) {
                        Log.e("wjkline", ">>>>ADD>>Position>>>>>" + i + ">>>>>>>>>>>" + GsonUtils.toJson(timeValueList));

                    }
                    Log.e("wjkzq", ">>>>>>>>add>>>>>>>>>" + GsonUtils.toJson(itemobj.getDayObj()));
                    // At least one weekday must be set, otherwise the timeline_set2 toast is shown
                    // and nothing is stored.
                    if (!getNullDateLoopFlag(itemobj.getDayObj())) {
                        // Writes the entry list first. In add mode this appends itemobj, which is
                        // also what makes lineList line up with the point bean appended next.
                        saveListData();

                        if (timelineListSelectIndex == -1) {//新增
                            TimeLinePointBean timeLinePointBean = new TimeLinePointBean(timeValueList);
                            timeList.add(timeLinePointBean);
                        } else {//编辑
                            timeList.get(timelineListSelectIndex).setValueList(timeValueList);
                        }

                        // The point lists are stored before the per-mesh record is built from
                        // them.
                        SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList));

                        // Reloads the per-mesh records so a record stored earlier, for this or
                        // another mesh, is updated rather than lost. A parse failure keeps
                        // whatever timeBeanList already held.
                        String str_time_Setlist = SpUtil.getString(getActivity(), "TIME_LIST", "");
                        if (!TextUtils.isEmpty(str_time_Setlist)) {
                            try {
                                List<TimeBean> listData = GsonUtils.loadAs(str_time_Setlist, new TypeToken<List<TimeBean>>() {
                                }.getType());
                                if (listData != null) {
                                    if (listData.size() > 0) {
                                        timeBeanList.clear();
                                        timeBeanList.addAll(listData);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The current mesh id defaults to the empty string. The record whose mesh
                        // id equals it takes the full lineList and timeList; if none matches, a
                        // new record is added.
                        String meshId = SpUtil.getString(getActivity(), "meshId", "");
                        boolean samemesh = false;

                        if (timeBeanList.size() > 0) {
                            for (int i = 0; i < timeBeanList.size(); i++) {
                                if (meshId.equals(timeBeanList.get(i).getMeshId())) {
                                    timeBeanList.get(i).setTimeLineListObjList(lineList);
                                    timeBeanList.get(i).setTimeLinePointBeanList(timeList);
                                    samemesh = true;//相同的存在
                                    break;
                                }
                            }
                        }
                        if (!samemesh) {//不存在相同的
                            TimeBean timeBean = new TimeBean(meshId, lineList, timeList);
                            timeBeanList.add(timeBean);
                        }

                        SpUtil.putString(getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));

                        // The loading dialog is dismissed by CreateTimelineNet, which also resets
                        // isSave and finishes.
                        LoadingDialog.showLoadingDialog(getContext());
                        CreateTimelineNet(meshId);
                        AlinkApp.ELog("timeBeanList>>>>>>" + GsonUtils.toJson(timeBeanList));


                    } else {
                        AlinkApp.showToast(getString(R.string.timeline_set2));
                        isSave = true;
                    }

                } else {
                    Log.e("wjkline", ">>>>ADD>>>>>>>>>>>>>>>>>>>为空");
                    AlinkApp.showToast(getString(R.string.timeline_set1));
                    isSave = true;
                }

            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY) {

                AlinkApp.Log("77777777777777777777777777777777777");
                // Without a selected entry the validation and storage steps are skipped, and the
                // flow goes straight to the service update below.
                if (timelineListSelectIndex != -1) {
                    String str = infoText.getText().toString();
                    if (str.length() == 0) {
                        AlinkApp.showToast(getString(R.string.timeline_empty));
                        isSave = true;
                        return;
                    } else if (timeValueList != null && timeValueList.size() > 0) {
                        Log.e("wjkline", ">>>>EDIT>>>>>datas.size()>>>>>>>>>>>>>>" + (timeValueList.size()));

                        MyDateTime mdt = itemobj.getDayObj();
                        Log.e("wjkzq", ">>>>>>>>EDIT>>0>>>>>>>" + GsonUtils.toJson(itemobj.getDayObj()));

                        Log.e("wjkzq", ">>>>>>>>EDIT>>1>>>>>>>" + GsonUtils.toJson(mdt));

                        // A null day object skips the weekday check; saveListData reads the day
                        // object on the next steps.
                        if (mdt != null) {
                            if (getNullDateLoopFlag(mdt)) {
                                AlinkApp.showToast(getString(R.string.timeline_set2));
                                isSave = true;

                                return;
                            }
                        }

                        // In edit mode saveListData copies title, description and day object into
                        // the existing lineList entry instead of appending.
                        saveListData();

                        if (timelineListSelectIndex == -1) {//新增
                            TimeLinePointBean timeLinePointBean = new TimeLinePointBean(timeValueList);
                            timeList.add(timeLinePointBean);
                        } else {//编辑
                            timeList.get(timelineListSelectIndex).setValueList(timeValueList);
                        }

                        SpUtil.putString(getActivity(), "TIME_LINE_POINT_LIST", GsonUtils.toJson(timeList));

                        String str_time_Setlist = SpUtil.getString(getActivity(), "TIME_LIST", "");
                        if (!TextUtils.isEmpty(str_time_Setlist)) {
                            try {
                                List<TimeBean> listData = GsonUtils.loadAs(str_time_Setlist, new TypeToken<List<TimeBean>>() {
                                }.getType());
                                if (listData != null) {
                                    if (listData.size() > 0) {
                                        timeBeanList.clear();
                                        timeBeanList.addAll(listData);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        String meshId = SpUtil.getString(getActivity(), "meshId", "");
                        boolean samemesh = false;
                        if (timeBeanList.size() > 0) {
                            for (int i = 0; i < timeBeanList.size(); i++) {
                                if (meshId.equals(timeBeanList.get(i).getMeshId())) {
                                    timeBeanList.get(i).setTimeLineListObjList(lineList);
                                    timeBeanList.get(i).setTimeLinePointBeanList(timeList);
                                    samemesh = true;//相同的存在
                                    break;
                                }
                            }
                        }

                        if (!samemesh) {//不存在相同的
                            TimeBean timeBean = new TimeBean(meshId, lineList, timeList);
                            timeBeanList.add(timeBean);
                        }

                        SpUtil.putString(getActivity(), "TIME_LIST", GsonUtils.toJson(timeBeanList));


                    } else {

                        Log.e("wjkline", ">>>>EDIT>>>>>>>>>>>>>>>>>>>为空");
                        AlinkApp.showToast(getString(R.string.timeline_set1));
                        isSave = true;
                        return;
                    }
                }
                AlinkApp.BLog("timelineListSelectIndex" + timelineListSelectIndex);
                AlinkApp.BLog("itemobj" + itemobj.getItem_set());
                AlinkApp.BLog("tlList" + GsonUtils.toJson(tlList));


                // Only entries whose item_set is 1 are rescheduled. The old times are removed from
                // the service first, then the new ones are sent. addDealTime reads timeBeanList,
                // which was refreshed and updated just above.
                if (itemobj.getItem_set() == 1 && timelineListSelectIndex != -1) {

                    // tlList holds the point lists as they were saved before this edit, so the
                    // removal targets the old times.
                    DelDealTime(timelineListSelectIndex, tlList, objList);


                    addDealTime(timelineListSelectIndex);


                }


                // UpdateTimelineNet finishes the screen and resets isSave.
                String meshId = SpUtil.getString(getContext(), "meshId", "");
                LoadingDialog.showLoadingDialog(getContext());
                UpdateTimelineNet(meshId);


            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY) {
                //timeline list 变成添加视图
                AlinkApp.Log("8888888888888888888888888888888888888");
                // A save tap in list-click mode opens the edit screen for the same entry instead
                // of saving.
                changeToTimelineActAddNewView();
            }
        }
    }


    private void CreateTimelineNet(String meshid) {
        // Completes an add. Each point gets pox = x / calculate_for_hour, and each detail point of
        // a group gets x / detail_for_minute. Then it shows the success toast, resets isSave,
        // dismisses the loading dialog and finishes the activity.
        String info = itemobj.getItem_title();
        String name = itemobj.getItem_title();
        int alarm_type = itemobj.getId();
        String title = "" + itemobj.getDayObj().isLoop();
        String des = itemobj.getItem_desc();


        String alert_tag = itemobj.getItem_desc();

        MyDateTime mydateTime = itemobj.getDayObj();


        for (int i = 0; i < timeValueList.size(); i++) {
            int position = timeValueList.get(i).getPos_x();

            // For x 1292 with 204 units per hour, pox is about 6.33. A detail point at 624 with
            // 104 units per minute gets 6.0.
            float value = (float) position / calculate_for_hour;


            timeValueList.get(i).setPox(value);

            AlinkApp.FLog(">>>>>>>pox>>>>>>" + value);
            if (timeValueList.get(i).getSence_index() == 23) {

                // Grouped points are expected to carry a non-null detail list here.
                List<Value> valueList = timeValueList.get(i).getDetailvalueList();

                for (int j = 0; j < valueList.size(); j++) {
                    int position1 = valueList.get(j).getPos_x();

                    float value1 = (float) position1 / detail_for_minute;


                    valueList.get(j).setPox(value1);
                    AlinkApp.FLog(">>>>>>>depox>>>>>>" + value1);

                }
                timeValueList.get(i).setDetailvalueList(valueList);
            }

        }


        // isSave goes back to true before finishWay, so nothing blocks a later save on this
        // instance.
        AlinkApp.showToast(getString(R.string.service_ok3));
        isSave = true;
        LoadingDialog.dismissLoadingDialog();

        finishWay();


    }

    private void UpdateTimelineNet(String meshid) {
        // Completes an edit: it finishes the activity, resets isSave, dismisses the loading dialog
        // and shows the update toast.
        String info = itemobj.getItem_title();
        String name = itemobj.getItem_title();
        int alarm_type = itemobj.getId();
        String title = "" + itemobj.getDayObj().isLoop();
        String des = itemobj.getItem_desc();
        String alert_tag = itemobj.getItem_desc();
        int trigger_switch = itemobj.getItem_set();
        MyDateTime mydateTime = itemobj.getDayObj();

        finishWay();
        isSave = true;
        LoadingDialog.dismissLoadingDialog();
        AlinkApp.showToast(getString(R.string.service_ok18));
    }

    private void saveListData() {
        // Copies the title from infoText into itemobj, builds the description from the repeat and
        // weekday flags, adds or updates the entry in lineList, marks exactly one entry as chosen
        // and stores the list.
        if (lineList != null) {

            itemobj.setItem_title(infoText.getText().toString());
//            0：不重复；1：重复
            String loopText;
            // The description starts with the repeat or no-repeat text and gets each set day
            // appended after a comma, Sunday first. Repeat with Monday and Wednesday gives the
            // repeat text, then Monday, then Wednesday.
            if (itemobj.getDayObj().isLoop() == 1) {
                loopText = getString(R.string.repeat);
            } else {
                loopText = getString(R.string.no_repeat);
            }
//            0：不做任务；1：执行任务
            if (itemobj.getDayObj().isSun() == 1) {
                loopText = loopText + "," + getString(R.string.sunday);
            }
            if (itemobj.getDayObj().isMon() == 1) {
                loopText = loopText + "," + getString(R.string.mondey);
            }
            if (itemobj.getDayObj().isTus() == 1) {
                loopText = loopText + "," + getString(R.string.tuesday);
            }
            if (itemobj.getDayObj().isWed() == 1) {
                loopText = loopText + "," + getString(R.string.wednesday);
            }
            if (itemobj.getDayObj().isThr() == 1) {
                loopText = loopText + "," + getString(R.string.thursday);
            }
            if (itemobj.getDayObj().isFri() == 1) {
                loopText = loopText + "," + getString(R.string.friday);
            }
            if (itemobj.getDayObj().isSat() == 1) {
                loopText = loopText + "," + getString(R.string.saturday);
            }
            itemobj.setItem_desc(loopText);

            // Monday to Friday alone replaces the description with the repeat text and day_work;
            // Saturday and Sunday alone use day_off.
            if (itemobj.getDayObj().isSun() == 0
                    && itemobj.getDayObj().isMon() == 1
                    && itemobj.getDayObj().isTus() == 1
                    && itemobj.getDayObj().isWed() == 1
                    && itemobj.getDayObj().isThr() == 1
                    && itemobj.getDayObj().isFri() == 1
                    && itemobj.getDayObj().isSat() == 0) {
                if (itemobj.getDayObj().isLoop() == 1) {
                    itemobj.setItem_desc(getString(R.string.repeat) + "," + getString(R.string.day_work));
                } else {
                    itemobj.setItem_desc(getString(R.string.no_repeat) + "," + getString(R.string.day_work));
                }
            } else if (itemobj.getDayObj().isSun() == 1
                    && itemobj.getDayObj().isMon() == 0
                    && itemobj.getDayObj().isTus() == 0
                    && itemobj.getDayObj().isWed() == 0
                    && itemobj.getDayObj().isThr() == 0
                    && itemobj.getDayObj().isFri() == 0
                    && itemobj.getDayObj().isSat() == 1) {
                if (itemobj.getDayObj().isLoop() == 1) {
                    itemobj.setItem_desc(getString(R.string.repeat) + "," + getString(R.string.day_off));
                } else {
                    itemobj.setItem_desc(getString(R.string.no_repeat) + "," + getString(R.string.day_off));
                }
            }


            // type must be set, since equals is called on it.
            if (type.equals("TIMELINR_DETAIL_ADD")) {
                AlinkApp.ALog(">>>>>>>>>>>>>ADD>>>>>>>>");

                lineList.add(itemobj);

            } else if (type.equals("TIMELINR_DETAIL_EDIT")) {
                if (lineList.size() > timelineListSelectIndex) {
                    lineList.get(timelineListSelectIndex).setItem_title(itemobj.getItem_title());
                    lineList.get(timelineListSelectIndex).setItem_desc(itemobj.getItem_desc());
                    lineList.get(timelineListSelectIndex).setDayObj(itemobj.getDayObj());
                }
            }
            // A new entry is the last one and becomes the only chosen entry. In edit mode the
            // selected index is chosen.
            if (timelineListSelectIndex == -1) {//新添加
                if (lineList.size() > 0) {
                    for (int i = 0; i < lineList.size(); i++) {
                        if (i == lineList.size() - 1) {
                            lineList.get(i).setIschoose(true);
                        } else {
                            lineList.get(i).setIschoose(false);
                        }
                    }
                }
            } else {

                if (lineList.size() > 0) {
                    for (int i = 0; i < lineList.size(); i++) {
                        if (i == timelineListSelectIndex) {
                            lineList.get(i).setIschoose(true);
                        } else {
                            lineList.get(i).setIschoose(false);
                        }
                    }
                }
            }
            // The key written here is the one minitData, getListData and the duplicate-name check
            // read.
            SpUtil.putString(getActivity(), "TIMELINR_LIST_DATA", GsonUtils.toJson(lineList));

        }

    }

    private void changeToTimelineActAddNewView() {
        // Starts TimelineSetActivity in edit mode for the same entry, then puts that entry's
        // points into the working key, which the new screen's click handler reloads from.
        Intent intent = new Intent();
        intent.setClass(getActivity().getApplication(), TimelineSetActivity.class);
        intent.putExtra("timeline_start_way", "edit");
        intent.putExtra("timeline_pos", timelineListSelectIndex);
        startActivity(intent);

        // Without a selected entry nothing is staged. timeList must have an entry at the selected
        // index.
        if (timelineListSelectIndex != -1) {
            String str1 = SpUtil.getString(getActivity(), "TIME_LINE_POINT_LIST", "");
            AlinkApp.BLog("str1" + str1);
            try {
                if (!TextUtils.isEmpty(str1)) {
                    List<TimeLinePointBean> listData = GsonUtils.loadAs(str1, new TypeToken<List<TimeLinePointBean>>() {
                    }.getType());
                    if (listData != null) {
                        if (listData.size() > 0) {
                            timeList.clear();
                            timeList.addAll(listData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the current list and then points timeValueList at the entry's own list before
            // storing it.
            timeValueList.clear();
            timeValueList = timeList.get(timelineListSelectIndex).getValueList();

            SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(timeValueList));


        }
        AlinkApp.Log("timeList" + GsonUtils.toJson(timeList));
        AlinkApp.Log("timeValueList" + GsonUtils.toJson(timeValueList));
        AlinkApp.Log("timelineListSelectIndex" + timelineListSelectIndex);
        // finishWay only closes the activity for add or edit types. From preview the current
        // screen stays under the new one.
        finishWay();
    }

    private void DetailData(int vindex, int lightvalue, int date, int hour, int minute) {

        // Merges a scene just set on the main track into existing points of the same hour. It
        // works on a shallow copy without the last entry, which is the point saveSetSenceData has
        // just appended. If a case applies, timeValueList becomes the merged copy; otherwise it is
        // left with that appended point.
        List<Value> datas = new ArrayList<>();

        // Main-track x of the new time. 05:40 with 204 units per hour gives 6 * 204 + 136 = 1360.
        float pox = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * minute / 60;


        datas.addAll(timeValueList);

        boolean flag = false;
        boolean dr = false;
        // With one point or none there is nothing to merge with.
        if (datas.size() > 1) {
            // the last entry is left out of the merge
            datas.remove(datas.size() - 1);

            // whether the hour already holds a detail list
            for (int i = 0; i < datas.size(); i++) {
                // dr records whether any point of this hour already holds a non-empty detail list.
                if (datas.get(i).getHour() == hour && datas.get(i).getDetailvalueList() != null
                        && datas.get(i).getDetailvalueList().size() > 0) {
                    dr = true;
                }
            }

            loop:
            for (int i = 0; i < datas.size(); i++) {

                // Same hour and minute on a plain point only takes the new scene and light values.
                if (datas.get(i).getSence_index() != 23 && datas.get(i).getHour() == hour
                        && datas.get(i).getMinute() == minute) {
                    datas.get(i).setSence_index(vindex);
                    datas.get(i).setLight_status(lightvalue);
                    flag = true;
                    break loop;
                }

                // Same minute inside an existing group updates that detail point instead.
                if (datas.get(i).getHour() == hour && datas.get(i).getDetailvalueList() != null
                        && datas.get(i).getDetailvalueList().size() > 0) {
                    List<Value> list_detail = datas.get(i).getDetailvalueList();
                    for (int detail = 0; detail < list_detail.size(); detail++) {
                        if (list_detail.get(detail).getMinute() == minute) {
                            list_detail.get(detail).setSence_index(vindex);
                            list_detail.get(detail).setLight_status(lightvalue);

                            datas.get(i).setDetailvalueList(list_detail);
                            flag = true;
                            break loop;
                        }
                    }
                }


                // A group of this hour gets a new detail point at (minute + 1) *
                // detail_for_minute: minute 40 with 104 units gives 4264.
                if (datas.get(i).getDetailvalueList() != null && datas.get(i).getDetailvalueList().size() != 0 || dr) {
                    if (datas.get(i).getHour() == hour) {
                        List<Value> list_detail = datas.get(i).getDetailvalueList();
                        int mpox = (int) (detail_for_minute * (minute + 1));
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        list_detail.add(aa);
                        datas.get(i).setDetailvalueList(list_detail);
                        flag = true;
                        break loop;
                    }
                } else {
                    // A point of another hour within scaled 98 units of the new x would overlap
                    // it, so the hour is put into a group at the half hour.
                    int newpox = phoneUtils.get1920WScale(98);

                    if (Math.abs(datas.get(i).getPos_x() - pox) <= newpox && datas.get(i).getHour() != hour) {
                        //不是一个区域的间距超过就直接往下滑
                        AlinkApp.ELog(">>>>>>>>>重叠》》》》》》》");


                        List<Value> list = new ArrayList<>();

                        // The first plain point of this hour moves into the new group as a detail
                        // point and leaves the top-level list.
                        for (int j = 0; j < datas.size(); j++) {
                            if (hour == datas.get(j).getHour()) {
                                if (datas.get(j).getSence_index() != 23) {
                                    Value value1 = datas.get(j);
                                    int mdx = (int) ((value1.getMinute() + 1) * detail_for_minute);
                                    Value aa = new Value(mdx, value1.getSence_index(), value1.getLight_status(), value1.getTime(), value1.getHour(), value1.getMinute());

                                    datas.remove(value1);
                                    list.add(aa);

                                    break;
                                }


                            }
                        }


                        int mpox = (int) (detail_for_minute * (minute + 1));
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        list.add(aa);
                        // The group sits at the half hour, which for hour 5 and 204 units per hour
                        // is 1326.
                        int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;


                        Value a = new Value(pox1, 23, lightvalue, date, hour, 30, list);
                        datas.add(a);
                        flag = true;
                        break loop;
                    }

                    // Otherwise a plain point of the same hour becomes a two-point group. 05:10
                    // and 05:40 with 104 units per minute give detail points at 1144 and 4264
                    // under a group at 1326, minute 30, scene 23.
                    if (datas.get(i).getHour() == hour) {
                        // turn the single entry of this hour into a detail group
                        Value a1 = datas.get(i);

                        int mdx1 = (int) ((a1.getMinute() + 1) * detail_for_minute);
                        Value aa1 = new Value(mdx1, a1.getSence_index(), a1.getLight_status(), a1.getTime(), a1.getHour(), a1.getMinute());

                        int mpox = (int) ((minute + 1) * detail_for_minute);
                        Value aa = new Value(mpox, vindex, lightvalue, date, hour, minute);
                        List<Value> mList = new ArrayList<>();
                        mList.add(aa1);
                        mList.add(aa);
                        int pos = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;
                        datas.get(i).setPos_x(pos);
                        datas.get(i).setMinute(30);
                        datas.get(i).setSence_index(23);
                        datas.get(i).setDetailvalueList(mList);
                        flag = true;
                        break loop;
                    }
                }
            }
        }

        // Without a merge the list is left untouched, so the appended point stays in it.
        if (flag) {
            timeValueList.clear();
            timeValueList.addAll(datas);
        }
        AlinkApp.ELog("timeValueList>>" + GsonUtils.toJson(timeValueList));
        AlinkApp.ELog("timeValueList>><<" + timeValueList.size());

    }
    private void DealDetailData(int sence_index, int light_status, int time, int hour, int minute) {

        // Detail version of DetailData. It checks the new scene against the detail points, without
        // the last one, which saveSetSenceData has just appended, and then rewrites the matching
        // main-track group.
        AlinkApp.ELog("minute>>>" + minute);
        List<Value> valueList = new ArrayList<>();
        valueList.addAll(detailTimeValueList);
        boolean isdetail = false;
        // The last detail point is left out of the copy, so every return below that replaces
        // detailTimeValueList drops it.
        if (valueList.size() > 0) {
            valueList.remove(valueList.size() - 1);
        }
        // An existing point at the same minute takes the new scene and light instead of a second
        // point being kept.
        for (int i = 0; i < valueList.size(); i++) {
            if (valueList.get(i).getMinute() == minute) {
                valueList.get(i).setSence_index(sence_index);
                valueList.get(i).setLight_status(light_status);
                detailTimeValueList.clear();
                detailTimeValueList.addAll(valueList);
                return;
            }
        }
        if (valueList.size() != 0) {
            // With one earlier detail point, the main entry of that hour becomes a group at the
            // half hour, and the new point is appended to the copy.
            if (valueList.size() == 1) {

                for (int i = 0; i < timeValueList.size(); i++) {
                    if (timeValueList.get(i).getHour() == valueList.get(0).getHour()) {
                        // Half hour of the given hour: hour 5 with 204 units per hour gives 1326.
                        int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;
                        timeValueList.get(i).setPos_x(pox1);
                        timeValueList.get(i).setSence_index(23);
                        timeValueList.get(i).setMinute(30);
                        int pox2 = (int) ((minute + 1) * detail_for_minute);
                        Value value = new Value(pox2, sence_index, light_status, time, hour, minute);
                        valueList.add(value);
                        timeValueList.get(i).setDetailvalueList(valueList);
                        isdetail = true;
                        break;
                    }
                }
            } else {
                // With several earlier points, the new one is appended and the list is attached to
                // the first main entry of that hour.
                for (int i = 0; i < timeValueList.size(); i++) {
                    if (timeValueList.get(i).getHour() == valueList.get(0).getHour()) {
                        int pox2 = (int) ((minute + 1) * detail_for_minute);
                        Value value = new Value(pox2, sence_index, light_status, time, hour, minute);
                        valueList.add(value);
                        timeValueList.get(i).setDetailvalueList(valueList);
                        isdetail = true;
                        break;
                    }
                }
            }
        } else {
            // With no earlier detail points, a plain main point is added at hour and minute, and
            // the detail list becomes that single point. 05:20 gives main x 1292 and detail x 21 *
            // 104 = 2184.
            int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * minute / 60;
            Value value = new Value(pox1, sence_index, light_status, time, hour, minute, null);
            timeValueList.add(value);
            int pox2 = (int) ((minute + 1) * detail_for_minute);
            Value value1 = new Value(pox2, sence_index, light_status, time, hour, minute);
            valueList.add(value1);
            isdetail = true;
        }

        // When no main entry has the hour, isdetail stays false and the detail list keeps its
        // appended point.
        if (isdetail) {
            detailTimeValueList.clear();
            detailTimeValueList.addAll(valueList);
        }

        AlinkApp.ELog("detailTimeValueList>>" + GsonUtils.toJson(detailTimeValueList));
        AlinkApp.ELog("timeValueList>>" + GsonUtils.toJson(timeValueList));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the touched gallery. While the editor is open they are left
        // alone, so pos_x stays on the point being edited.
        if (!timelineSenceFragmentShowFlag) {
            pos_x = (int) event.getX();
            pos_y = (int) event.getY();
            Log.e("wjkview", ">>>>>>>>>pos_xy>>>>>>>>>>>>>" + pos_x + "__" + pos_y);
        }
        // Returning false lets the view go on to deliver the click to the click handlers.
        return false;
    }

    /**
     * TimelineAddSenceFragment.ActivityInterface 回调函数
     */
    @Override
    public void settimelineSenceFragmentShowFlag(boolean f) {
        this.timelineSenceFragmentShowFlag = f;

    }

    @Override
    public void disableOrEnableViews(boolean disable_flag) {
        // A touch listener returning true consumes every touch, so neither track scrolls while the
        // editor is open; false hands touches back to the scroll views.
        if (disable_flag) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {

                    return true;
                }
            });
        } else {
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {

                    return false;
                }
            });
        }
        if (disable_flag) {
            timeline_set_scroll_view_detail.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {

                    return true;
                }
            });
        } else {
            timeline_set_scroll_view_detail.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent arg1) {

                    return false;
                }
            });
        }
    }

    @Override
    public void saveSetSenceData(int sence_index, int light_status,
                                 int time, int hour, int minute) {
        // Editor callback once a scene is chosen. It moves the point to the x of the chosen time,
        // merges it with points of the same hour, stores the working list and redraws the active
        // track.
        AlinkApp.Log(sence_index + ":" + light_status + ":" + time + ":" + hour + ":"
                + minute);
        // Re-enables the save button that initFragment or initDetailFragment disabled.
        editSaveTextView.setClickable(true);
        // status tells which track the editor was opened from.
        if (status == 0) {
            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                // In add mode the rewrite only happens if a point sits exactly at pos_x. The old
                // point and its mirror are removed before the new one is added.
                Value mytdb = GetTimeDatabyX(pos_x);
                if (mytdb != null) {
                    RemoveData(pos_x);
                    if (mMyTimeLineLinearLayout.removemPos_xListdata(pos_x)) {

                        // For 05:20 with 204 units per hour the new x is 6 * 204 + 68 = 1292.
                        pos_x = (hour + 1) * (int) calculate_for_hour
                                + (int) calculate_for_hour * minute / 60;
                        AlinkApp.ELog("pos_x>>>>>>>>>>>" + pos_x);
                        // A different point already within the hit band of the new x has its x
                        // taken out of the layout, so the layout keeps one marker there.
                        int theSamePosition = ClickTouchPoint(pos_x);

                        if (pos_x < LOOP_DISTANCE) {
                            Value value = new Value(pos_x, sence_index, light_status, timePeriod, hour, minute, null);
                            timeValueList.add(value);
                        }
                        AlinkApp.ALog("timeValueList" + GsonUtils.toJson(timeValueList));
                        // The layout list gets the new x; when the layout did not hold the old x,
                        // only the x is added there.
                        if (theSamePosition == 0) {
                            AlinkApp.Log("--------------------------------");
                            mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                        } else {
                            AlinkApp.Log("+++++++++++++++++++++++++++++++");
                            mMyTimeLineLinearLayout.removemPos_xListdata(theSamePosition);
                            mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                        }
                    } else {
                        AlinkApp.Log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                    }

                }
            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY && timelineListSelectIndex != -1) {
                // In edit mode the old point is removed without first checking that a point sits
                // at pos_x.
                RemoveData(pos_x);
                boolean flag = mMyTimeLineLinearLayout.removemPos_xListdata(pos_x);
                AlinkApp.Log("flag>><<" + flag);
                if (flag) {
                    pos_x = (hour + 1) * (int) calculate_for_hour
                            + (int) calculate_for_hour * minute / 60;
                    int theSamePoint = ClickTouchPoint(pos_x, timelineListSelectIndex);
                    if (pos_x < LOOP_DISTANCE) {
                        Value value = new Value(pos_x, sence_index, light_status, timePeriod, hour, minute, null);
                        timeValueList.add(value);
                    }
                    if (theSamePoint == 0) {
                        AlinkApp.Log("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                    } else {
                        AlinkApp.Log("////////////////////////////////");
                        mMyTimeLineLinearLayout.removemPos_xListdata(theSamePoint);
                        mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                    }
                } else {
                    AlinkApp.Log("*******************************");
                    mMyTimeLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                }
            }

            // The merge runs after the new point is appended, because DetailData leaves out that
            // last entry.
            DetailData(sence_index, light_status, time, hour, minute);

            AlinkApp.ALog("zhu>>>>>>>");
            // Stored at once so the next click's reload sees the new point.
            SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(timeValueList));
            if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                mMyTimeLineLinearLayout.removeAllViews();
            }
            mMyTimeLineLinearLayout.Refresh(timeValueList);
            List<Integer> xs = new ArrayList<>();

            for (int i = 0; i < timeValueList.size(); i++) {
                xs.add(timeValueList.get(i).getPos_x());
            }
            mMyTimeLineLinearLayout.setList(xs);

            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
            ((TextView) (sence_view.findViewById(R.id.tx_action)))
                    .setText("");
            ((TextView) (sence_view.findViewById(R.id.tx_action_time)))
                    .setText("");

            mMyTimeLineLinearLayout.addView(sence_view);

        } else {

            // The back icon hidden by initDetailFragment returns.
            timeline_detail_back.setVisibility(View.VISIBLE);


            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                Value mytdb = DetailGetTimeDatabyX(pos_x);
                if (mytdb != null) {
                    RemoveDetailData(pos_x);
                    boolean flag = mDetailLineLinearLayout.removemPos_xListdata(pos_x);
                    AlinkApp.Log("flag>>>" + flag);
                    if (flag) {
                        AlinkApp.Log("pos_x2" + pos_x);
                        // Detail x of the chosen minute, (minute + 1) * detail_for_minute: minute
                        // 20 with 104 units gives 2184.
                        pos_x = (int) (detail_for_minute * minute + detail_for_minute);
                        AlinkApp.ELog("pos_x" + pos_x);
                        int theSamePosition = DetailClickTouchPoint(pos_x);
                        AlinkApp.Log("theSamePosition" + theSamePosition);
                        // Points at or beyond DETAIL_LOOP_DISTANCE are not added.
                        if (pos_x < DETAIL_LOOP_DISTANCE) {
                            Value value = new Value(pos_x, sence_index, light_status, timePeriod, hour, minute, null);
                            detailTimeValueList.add(value);
                        }
                        if (theSamePosition == 0) {
                            AlinkApp.Log("--------------------------------");
                            mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                        } else {
                            AlinkApp.Log("+++++++++++++++++++++++++++++++");
                            mDetailLineLinearLayout.removemPos_xListdata(theSamePosition);
                            mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                        }
                    } else {
                        AlinkApp.Log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                        mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                    }
                }
            } else if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_EDIT_CURRENT_WAY && timelineListSelectIndex != -1) {
                RemoveDetailData(pos_x);
                boolean flag = mDetailLineLinearLayout.removemPos_xListdata(pos_x);
                AlinkApp.Log("flag>><<" + flag);
                if (flag) {

                    pos_x = (int) (detail_for_minute * minute + detail_for_minute);
                    int theSamePoint = DetailClickTouchPoint(pos_x, timelineListSelectIndex);
                    if (pos_x < DETAIL_LOOP_DISTANCE) {
                        Value value = new Value(pos_x, sence_index, light_status, timePeriod, hour, minute, null);
                        detailTimeValueList.add(value);
                    }
                    if (theSamePoint == 0) {
                        AlinkApp.Log("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                    }
                } else {
                    AlinkApp.Log("*******************************");
                    mDetailLineLinearLayout.timelinelayoutAddXPosition(pos_x);
                }

            }
            AlinkApp.ALog("ci>>>>>>>" + GsonUtils.toJson(detailTimeValueList));
            // Runs after the append for the same reason as DetailData: DealDetailData leaves out
            // the last entry.
            DealDetailData(sence_index, light_status, time, hour, minute);
            if (mDetailLineLinearLayout.getChildCount() > 10) {
                mDetailLineLinearLayout.removeAllViews();
            }


            mDetailLineLinearLayout.Refresh(detailTimeValueList);

            List<Integer> xs = new ArrayList<>();

            for (int i = 0; i < detailTimeValueList.size(); i++) {
                xs.add(detailTimeValueList.get(i).getPos_x());
            }
            mDetailLineLinearLayout.setList(xs);
            AlinkApp.ALog("ci2>>>>>>>" + GsonUtils.toJson(xs));
            // The group in timeValueList holds the detail points, so storing the main list also
            // stores them.
            SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(timeValueList));

            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.item_horizontal, mDetailLineLinearLayout, false);
            ((TextView) (sence_view.findViewById(R.id.tx_action)))
                    .setText("");
            ((TextView) (sence_view.findViewById(R.id.tx_action_time)))
                    .setText("");
            mDetailLineLinearLayout.addView(sence_view);
        }


    }

    @Override
    public void removeCurrentPosition() {
        // Editor callback for removing the point. It re-enables save, removes the point from the
        // active track and then clears that track's draw position.
        Log.e("wjkline", ">>>>>>>>>del>>>>>>>>>del");
        editSaveTextView.setClickable(true);
        AlinkApp.ALog("status<<<<<<>" + status);
        if (status == 0) {
            cancelCurrentSelectDot();
        } else {
            cancelDetailCurrentSelectDot();
        }
        // Runs after the removal, so the removed x is no longer the layout's current draw
        // position.
        cleanNewPostion();
    }

    @Override
    public void cleanNewPostion() {
        // 0 clears the current draw position on the active track.
        Log.e("wjkline", ">>>>>>>>>del>>>>>>>>>clean");
        if (status == 0) {
            mMyTimeLineLinearLayout.set_currentdrawPos_X(0);
        } else {
            mDetailLineLinearLayout.set_currentdrawPos_X(0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each weekday box writes 1 or 0 into its flag, then the select-all background and
        // allseton are recomputed from all seven boxes.
        switch (buttonView.getId()) {
            case R.id.timeline_btn0:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setSun(1);
                } else {
                    itemobj.getDayObj().setSun(0);
                }
                // All seven checked shows the selected background and sets allseton; any box
                // unchecked shows the normal one.
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);
                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);
                    allseton = false;
                }
                break;
            case R.id.timeline_btn1:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setMon(1);

                } else {
                    itemobj.getDayObj().setMon(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);
                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);
                    allseton = false;
                }
                break;
            case R.id.timeline_btn2:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setTus(1);

                } else {
                    itemobj.getDayObj().setTus(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);

                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);

                    allseton = false;
                }
                break;
            case R.id.timeline_btn3:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setWed(1);

                } else {
                    itemobj.getDayObj().setWed(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);

                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);

                    allseton = false;
                }
                break;
            case R.id.timeline_btn4:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setThr(1);

                } else {
                    itemobj.getDayObj().setThr(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);
                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);
                    allseton = false;
                }
                break;
            case R.id.timeline_btn5:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setFri(1);
                } else {
                    itemobj.getDayObj().setFri(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);
                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);
                    allseton = false;
                }
                break;
            case R.id.timeline_btn6:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setSat(1);
                } else {
                    itemobj.getDayObj().setSat(0);
                }
                if (tm_btn0.isChecked() && tm_btn1.isChecked() && tm_btn2.isChecked() && tm_btn3.isChecked()
                        && tm_btn4.isChecked() && tm_btn5.isChecked() && tm_btn6.isChecked()) {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_select);
                    allseton = true;
                } else {
                    tm_btn7.setBackgroundResource(R.drawable.selectall_btn_normal);
                    allseton = false;
                }
                break;

            case R.id.timeline_btn8:
                // Repeat box. Setting it to the state it already has does not fire the listener
                // again, since CompoundButton only notifies on a change.
                if (buttonView.isChecked()) {
                    tm_btn8.setChecked(true);
                    itemobj.getDayObj().setLoop(1);
                } else {
                    tm_btn8.setChecked(false);
                    itemobj.getDayObj().setLoop(0);
                }
                break;
        }
    }

    private void setTimeLineSetActivityStartWay(MyEnums.TimeLineSetActivityStartWay t) {
        this.timeLineSetActivityStartWay = t;
    }

    private MyEnums.TimeLineSetActivityStartWay getTimeLineSetActivityStartWay(){
        return timeLineSetActivityStartWay;
    }


    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // One callback serves both scroll views. status picks which view is clamped on the right:
        // main at LOOP_DISTANCE minus 950 scaled units when editing or minus 500 in preview,
        // detail at DETAIL_LOOP_DISTANCE minus 400 or minus 250.
        if (scrollView==null){

        }else {
            if (status==0){
                if (!look_flag){
                    // For example, with LOOP_DISTANCE 5352 and a margin of 950, the main view is
                    // held at 4402.
                    if (l>LOOP_DISTANCE-phoneUtils.get1920WScale(950)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环>>>>>>>>>>>>"+l);
                        int scrollto=LOOP_DISTANCE-phoneUtils.get1920WScale(950);
                        scrollView.scrollTo(scrollto,0);
                    }
                }else {
                    // Preview keeps a smaller margin, so the view can scroll further right than in
                    // edit mode.
                    if (l>LOOP_DISTANCE-phoneUtils.get1920WScale(500)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环>>>>>>>>>>>>"+l);
                        int scrollto=LOOP_DISTANCE-phoneUtils.get1920WScale(500);
                        scrollView.scrollTo(scrollto,0);
                    }
                }

            }
        }

        // l is taken from whichever view scrolled, but only status decides which view is clamped.
        if (timeline_set_scroll_view_detail!=null){
            if (status==1){
                if (!look_flag){
                    if (l>DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(400)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环222>>>>>>>>>>>>"+l);
                        int scrollto=DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(400);
                        timeline_set_scroll_view_detail.scrollTo(scrollto,0);
                    }
                }else {
                    if (l>DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(250)){
                        Log.e("wjkscroll",">>>>>>>>>右滑循环111>>>>>>>>>>>>"+l);
                        int scrollto=DETAIL_LOOP_DISTANCE-phoneUtils.get1920WScale(250);
                        timeline_set_scroll_view_detail.scrollTo(scrollto,0);
                    }
                }

            }
        }
    }

    private void finishWay() {
        // Only add and edit close the activity. The string is on the left, so an unset type simply
        // does nothing.
        if ("TIMELINR_DETAIL_ADD".equals(type)||"TIMELINR_DETAIL_EDIT".equals(type)) {
            getActivity().finish();
        }
    }


    public void onCancelOperation() {
        // Public entry to the cancel dialog, the same path as the cancel button.
        handler.sendEmptyMessage(100003);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    private int ClickTouchPoint(int pos_x){

        // Returns the x of the first point whose x lies from rightPox left to leftPox right of the
        // tap, both scaled, or 0. For a tap at 1000 before scaling, points at 950 and 1030 both
        // qualify, and the first in the list wins.
        if (timeValueList.size()==0){
            return 0;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                // The bounds are strict, so a point exactly 40 right or 60 left of the tap is not
                // a hit.
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return timeValueList.get(i).getPos_x();
                }
            }
            return 0;
        }

    }

    private int DetailClickTouchPoint(int pos_x){

        // Same band on the detail list, with 0 also meaning an empty list.
        if (detailTimeValueList.size()==0){
            return 0;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return detailTimeValueList.get(i).getPos_x();
                }
            }
            return 0;
        }

    }
    private int ClickTouchPoint(int pos_x,int index){

        // Searches exactly as the one-argument form.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                return timeValueList.get(i).getPos_x();
            }
        }
        return 0;


    }

    private int DetailClickTouchPoint(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                return detailTimeValueList.get(i).getPos_x();
            }
        }
        return 0;


    }
    private int ClickTouchIndex(int pos_x){
        AlinkApp.ELog("timeValueList>>>"+GsonUtils.toJson(timeValueList));
        // Returns the position of the first point in the band, or -1. The band matches
        // ClickTouchPoint, so both pick the same point.
        if (timeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                AlinkApp.ELog("i>>>"+timeValueList.get(i).getPos_x());
                AlinkApp.ELog("pox>>>"+pos_x);
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }

    private int DetailClickTouchIndex(int pos_x){
        // Detail version, with -1 for an empty list or no hit.
        if (detailTimeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }

    private int ClickTouchIndex(int pos_x,int index){

        // Searches exactly as ClickTouchIndex.
        if (timeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<timeValueList.size();i++){
                if (timeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&timeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }

    private int DetailClickTouchIndex(int pos_x,int index){

        if (detailTimeValueList.size()==0){
            return -1;
        }else {
            for (int i=0;i<detailTimeValueList.size();i++){
                if (detailTimeValueList.get(i).getPos_x()-pos_x<phoneUtils.get1920WScale(leftPox)&&detailTimeValueList.get(i).getPos_x()-pos_x>-phoneUtils.get1920WScale(rightPox)){
                    return i;
                }
            }
            return -1;
        }

    }
    private Value GetTimeDatabyX(int pos_x){
        // Exact x match, first hit wins, null when none matches. Callers snap pos_x to a stored x
        // first so this can match.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i);
            }
        }
        return null;
    }

    private Value DetailGetTimeDatabyX(int pos_x){
        // Detail version: exact x match on the detail list, or null.
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i);
            }
        }
        return null;
    }

    private Value GetTimeDatabyX(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            // Same search as the one-argument form.
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i);
            }
        }
        return null;
    }

    private Value DetailGetTimeDatabyX(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i);
            }
        }
        return null;
    }
    private int GetSence(int pos_x,int index){
        // Returns 0 when nothing matches, which cannot be told apart from scene 0. The preview
        // branch skips scene 0 for this reason as well.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getSence_index();
            }
        }
        return 0;
    }

    private int DetailGetSence(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getSence_index();
            }
        }
        return 0;
    }
    private int GetHour(int pos_x,int index){
        // 0 also means no match, the same as hour 0.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getHour();
            }
        }
        return 0;
    }

    private int DetailGetHour(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getHour();
            }
        }
        return 0;
    }

    private int GetMinute(int pos_x,int index){
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                return timeValueList.get(i).getMinute();
            }
        }
        return 0;
    }

    private int DetailGetMinute(int pos_x,int index){
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                return detailTimeValueList.get(i).getMinute();
            }
        }
        return 0;
    }

    private void RemoveData(int pos_x){
        // Removes the first point at pos_x, then the first point at its mirror x. With
        // LOOP_DISTANCE 5352, pos 1292 has its mirror at 6644, and pos 6000 has its mirror at 648.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                timeValueList.remove(i);
                break;
            }
        }
        // also remove the mirrored point one loop distance away
        int pox=0;
        // The mirror lies one loop distance to the right for positions inside the day, otherwise
        // one loop distance to the left.
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pox){
                timeValueList.remove(i);
                break;
            }
        }

    }

    private void RemoveDetailData(int pos_x){
        // Detail version, using DETAIL_LOOP_DISTANCE as the mirror offset.
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                detailTimeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pox){
                detailTimeValueList.remove(i);
                break;
            }
        }

    }

    private void RemoveData(int pos_x,int inddex){
        // Same as the one-argument form.
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pos_x){
                timeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<timeValueList.size();i++){
            if (timeValueList.get(i).getPos_x()==pox){
                timeValueList.remove(i);
                break;
            }
        }

    }

    private void RemoveDetailData(int pos_x,int inddex){
        // Same as the one-argument detail form.
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pos_x){
                detailTimeValueList.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<detailTimeValueList.size();i++){
            if (detailTimeValueList.get(i).getPos_x()==pox){
                detailTimeValueList.remove(i);
                break;
            }
        }

    }
    private List<Value> RemoveData(List<Value> valueList, int pos_x){
        // Works on a copy and returns it, so the list passed in is unchanged. The cancel helpers
        // then put the copy back into the working list.
        List<Value> values=new ArrayList<>();
        values.addAll(valueList);
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pos_x){
                values.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<LOOP_DISTANCE){
            pox=pos_x+LOOP_DISTANCE;
        }else {
            pox=pos_x-LOOP_DISTANCE;
        }
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pox){
                values.remove(i);
                break;
            }
        }
        return values;

    }

    private List<Value> RemoveDetailData(List<Value> valueList, int pos_x) {
        // Copy-returning detail version, using DETAIL_LOOP_DISTANCE as the mirror offset.
        List<Value> values=new ArrayList<>();
        values.addAll(valueList);
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pos_x){
                values.remove(i);
                break;
            }
        }
        int pox=0;
        if(pos_x<DETAIL_LOOP_DISTANCE){
            pox=pos_x+DETAIL_LOOP_DISTANCE;
        }else {
            pox=pos_x-DETAIL_LOOP_DISTANCE;
        }
        for (int i=0;i<values.size();i++){
            if (values.get(i).getPos_x()==pox){
                values.remove(i);
                break;
            }
        }
        return values;
    }
    /**
     * pos must be a valid index in both timeList and lineList. The service is asked to remove
     * every point of that timeline by its minute of the day, with each scene 23 point replaced by
     * its detail points.
     */
    private void DelDealTime(int pos,List<TimeLinePointBean> timeList,List<TimeLineListObj> lineList){
        // Flattens the stored points of entry pos into minutes of the day, replaces each group by
        // its detail points, and sends them to LongRunningService.Remove. It then drops that mesh
        // and item's scene beans from "TIME_SENCE_LIST".
        List<Integer> xs=new ArrayList<>();
        AlinkApp.BLog("timeList>>"+timeList.size());
        AlinkApp.BLog("lineList>>"+lineList.size());
        List<Value> valueList=timeList.get(pos).getValueList();
        for (int j=0;j<valueList.size();j++){
            // scene 23 holds a nested list of detail points
            if (valueList.get(j).getSence_index()!=23){
                // Minute of the day: 05:20 gives 5 * 60 + 20 = 320.
                xs.add(valueList.get(j).getHour() * 60 + valueList.get(j).getMinute());
            }else {
                List<Value> values=valueList.get(j).getDetailvalueList();
                for (int k=0;k<values.size();k++){
                    xs.add(values.get(k).getHour() * 60 + values.get(k).getMinute());
                }
            }

        }

        String mesh = SpUtil.getString(getActivity(), "meshId", "");
        // The id and day object come from the entry at pos in the list passed in, which saveHandle
        // gives as objList.
        LongRunningService.Remove(mesh,lineList.get(pos).getId(),xs,lineList.get(pos).getDayObj(),getContext());

        List<TimeSenceBean>senceBeanList=new ArrayList<>();
        String senceListJson = SpUtil.getString(getActivity(), "TIME_SENCE_LIST", "");
        try {
            if (!TextUtils.isEmpty(senceListJson)) {
                List<TimeSenceBean> lists = GsonUtils.loadAs(senceListJson, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (lists!=null&&lists.size()>0){
                    senceBeanList.addAll(lists);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        List<TimeSenceBean>list=new ArrayList<>();
        // Beans are matched on both the current mesh id and the entry id.
        for (int i=0;i<senceBeanList.size();i++){
            if (senceBeanList.get(i).getMeshId().equals(mesh)&&senceBeanList.get(i).getItemId()==lineList.get(pos).getId()){
                list.add(senceBeanList.get(i));

            }
        }
        senceBeanList.removeAll(list);
        AlinkApp.FLog(">>>>>>senceBeanList>>>>"+GsonUtils.toJson(senceBeanList));
        SpUtil.putString(getActivity(),"TIME_SENCE_LIST",GsonUtils.toJson(senceBeanList));
    }
    private void addDealTime(int pos) {

        // Builds one TimeSenceBean per point of entry pos in the current mesh's record, with
        // groups replaced by their detail points. It sends them through
        // LongRunningService.SendSever and adds them to the stored scene beans.
        List<TimeSenceBean>senceBeanList=new ArrayList<>();
        String mesh = SpUtil.getString(getActivity(), "meshId", "");
        AlinkApp.BLog("timeBeanList"+GsonUtils.toJson(timeBeanList));
        AlinkApp.BLog("meshid"+ mesh);
        AlinkApp.BLog(">>>>"+timeBeanList.size());
        for (int i=0;i<timeBeanList.size();i++){
            if (timeBeanList.get(i).getMeshId().equals(mesh)){
                // pos must be valid in both lists of the matching mesh record, which saveHandle
                // has just filled from lineList and timeList.
                List<Value> valueList=timeBeanList.get(i).getTimeLinePointBeanList().get(pos).getValueList();
                List<TimeLineListObj> objList=timeBeanList.get(i).getTimeLineListObjList();
                String name=objList.get(pos).getItem_title();
                AlinkApp.BLog("name"+name);
                int itemId=objList.get(pos).getId();
                int sun=objList.get(pos).getDayObj().isSun();
                int mon=objList.get(pos).getDayObj().isMon();
                int tus=objList.get(pos).getDayObj().isTus();
                int wed=objList.get(pos).getDayObj().isWed();
                int thr=objList.get(pos).getDayObj().isThr();
                int fri=objList.get(pos).getDayObj().isFri();
                int sat=objList.get(pos).getDayObj().isSat();
                int loop=objList.get(pos).getDayObj().isLoop();
                for (int j=0;j<valueList.size();j++){
                    // Plain points give one bean each. A group contributes each of its detail
                    // points, each carrying its own x, hour and minute and the entry's weekday and
                    // loop flags.
                    if (valueList.get(j).getSence_index()!=23){
                        int hour=valueList.get(j).getHour();
                        int minute=valueList.get(j).getMinute();
                        int pos_x=valueList.get(j).getPos_x();
                        int sence_index=valueList.get(j).getSence_index();
                        TimeSenceBean senceBean=new TimeSenceBean(mesh,itemId,name,sence_index,pos_x,hour,minute,sun,mon,tus,wed,thr,fri,sat,loop);
                        senceBeanList.add(senceBean);
                    }else {
                        List<Value> list=new ArrayList<>();
                        list.addAll(valueList.get(j).getDetailvalueList());
                        for (int k=0;k<list.size();k++){
                            int hour=list.get(k).getHour();
                            int minute=list.get(k).getMinute();
                            int pos_x=list.get(k).getPos_x();
                            int sence_index=list.get(k).getSence_index();
                            TimeSenceBean senceBean=new TimeSenceBean(mesh,itemId,name,sence_index,pos_x,hour,minute,sun,mon,tus,wed,thr,fri,sat,loop);
                            senceBeanList.add(senceBean);
                        }
                    }

                }
            }
        }
        // Only the beans built here are sent. The stored beans are appended afterwards just for
        // storage.
        LongRunningService.SendSever(senceBeanList,getContext());
        String senceListJson = SpUtil.getString(getActivity(), "TIME_SENCE_LIST", "");
        try {
            if (!TextUtils.isEmpty(senceListJson)) {
                List<TimeSenceBean> lists = GsonUtils.loadAs(senceListJson, new TypeToken<List<TimeSenceBean>>() {
                }.getType());
                if (lists!=null&&lists.size()>0){
                    senceBeanList.addAll(lists);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AlinkApp.FLog(">>>>>>senceBeanList>>>>"+GsonUtils.toJson(senceBeanList));
        // The new beans come first in the stored list, followed by those already stored.
        SpUtil.putString(getActivity(),"TIME_SENCE_LIST",GsonUtils.toJson(senceBeanList));
    }

}
