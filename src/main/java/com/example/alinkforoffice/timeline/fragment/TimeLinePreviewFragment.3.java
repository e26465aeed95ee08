package com.example.alinkforoffice.timeline.fragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.Mylog;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Previews one day's timeline. Taps on the detail line add, select or delete time points kept in
 * detailTimeValueList.
 */
public class TimeLinePreviewFragment extends Fragment implements
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        IView, MyHorizontalScrollView.OnScrollChanged,
        TimelineAddSenceFragment.ActivityInterface {
    // timeline 一天的循环距离
    private static int LOOP_DISTANCE = 0;
    private static int DETAIL_LOOP_DISTANCE = 0;
    private static int PAD_WIDTH_PX = 1920;
    private static int CHECK_BUTTON_CLICK_AREA_WIDTH = 60;
    private static final String TAG = TimelineSetActivity.class.getSimpleName();
    private PhoneUtils phoneUtils;

    private TextView editSaveTextView;
    private TextView editCancelTextView;
    private LinearLayout layout;

    private View view;
    private String type;
    private ImageView modifiy_icon_id;
    private MyTimeLineLinearLayout mDetailLineLinearLayout;
    View sence_detail_view;

    // 点击位置小于此值时分钟取0，大于 upDetailPox 时分钟取59
    private int downDetailPox;
    private int upDetailPox;

    /**
     * -1 means the screen was not opened from a list selection. The list-specific lookups and the
     * view-existing-point path depend on this.
     */
    private int timelineListSelectIndex = -1;
    private boolean timelineSenceFragmentShowFlag = false;//左边的创建情景有没有展示
    private int status = 0;
    /**
     * -1 means no touch has been recorded yet. The click handler ignores taps until it is set.
     */
    private volatile int pos_x = -1;    //点击的x坐标
    private volatile int pos_y = -1;    //点击的y坐标
    private static float detail_for_minute = 0.0000f;     // 每分钟对应的距离
    private int timePeriod = 0;               //上下午，0是上午，1是下午
    private int hour = 0;                     //时间
    private int minute = 0;                   //分钟
    private int selectedSence = -1;           //此点被选中的情景
    private int nowHour = -1;                 //此刻时间小时
    private int nowMinute = -1;               //此刻时间分钟
    private boolean aflag = false;

    private List<Value> detailTimeValueList = new ArrayList<Value>();          // 保存点
    /**
     * Set on every tap in the scene or delete area, whether or not a point was hit.
     */
    private int detailIndex = -1;                           //此次操作点在列表中的下标,查看,编辑,新增里面用
    /**
     * True only when the tap landed within range of a stored point. Then no new point is appended.
     */
    private boolean detailAfalg = false;         //是否点中已有点

    /**
     * Handles a tap on the detail timeline. It does nothing when the screen was opened from a list
     * item, while the left scene panel is shown, or while pos_x is still -1. Above tempY the tap
     * selects or adds a point. Strictly between guard_y_min and guard_y_max it asks to delete one.
     * Taps in the band from tempY to guard_y_min do nothing.
     */
    View.OnClickListener DetailScrollViewOnClickHandle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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

                        // Past one day's distance, hour, minute and timePeriod keep their values
                        // from the previous tap.
                        if (pos_x < DETAIL_LOOP_DISTANCE) {
                            hour = nowHour;
                            // Division by a float, so detail_for_minute must be above zero before
                            // any tap. At 0 it yields Infinity. Example: pos_x 250 and
                            // detail_for_minute 10 give nowMinute + 24. No 59 cap applies here.
                            minute = nowMinute + (int) ((pos_x / detail_for_minute) - 1);
                            timePeriod = (hour < 12 ? 0 : 1);
                        }
                        Log.e("czj", "hour" + hour);
                        Log.e("czj", "minute" + minute);
                        Log.e("czj", "timePeriod" + timePeriod);
                        if (mDetailLineLinearLayout != null) {

                            // Inflated without attaching; it is added to the layout further down.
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
                                    // Returns 0 on a miss, so 0 means "no point here". A point
                                    // stored at x 0 can never be picked by a tap.
                                    int oldPointPosX = DetailClickTouchPoint(pos_x);//是否触碰到已有点
                                    detailIndex = DetailClickTouchIndex(pos_x);
                                    if (oldPointPosX != 0) {    //在触碰点范围内
                                        // Snaps to the stored point's x so the later lookups by x
                                        // find this same point.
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
                                        hour = nowHour;
                                        timePeriod = (hour < 12 ? 0 : 1);
                                        // 往前靠时，分钟取0
                                        if (pos_x < downDetailPox) {
                                            minute = 0;
                                            // 往后靠是，取时钟最大
                                        } else if (pos_x > upDetailPox) {
                                            minute = 59;
                                        } else {
                                            // Adds an offset from the current minute and only
                                            // clamps from above. With nowMinute 50 and pos_x /
                                            // detail_for_minute 15, this gives 65, stored as 59.
                                            minute = nowMinute + (int) (pos_x / detail_for_minute);
                                            if (minute >= 60) {
                                                minute = 59;
                                            }
                                            AlinkApp.Log("<1920:" + minute + ":" + nowMinute);
                                        }
                                        detailAfalg = false;
                                    }

                                    // Only appends when no existing point was hit and the tap lies
                                    // within one day. A tap past the day still shows an icon but
                                    // stores nothing.
                                    if (!detailAfalg && pos_x < DETAIL_LOOP_DISTANCE) { // 如果是新加点，超过一天范围则不加
                                        Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                        detailTimeValueList.add(value);
                                    }
                                    AlinkApp.Log(detailAfalg);
                                    AlinkApp.Log(GsonUtils.toJson(detailTimeValueList));

                                } else {  // 非新增
                                    AlinkApp.Log("333333333333333333333333333333333333");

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
                                            // 10, minute is 30.
                                            minute = (int) (pos_x / detail_for_minute);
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
                                // The x list is rebuilt from the whole value list on every tap, in
                                // insertion order.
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
                                    if (timelineListSelectIndex != -1) {//列表点击

                                        if (detailAfalg) {
                                            // Relies on detailIndex being a valid index whenever
                                            // an existing point was hit.
                                            oldPointPosx = detailTimeValueList.get(detailIndex).getPos_x();
                                        } else {
                                            // When nothing was hit this takes the last entry. That
                                            // is the point just appended, or the previous last
                                            // point if the tap was past the day. The list must not
                                            // be empty here.
                                            oldPointPosx = detailTimeValueList.get(detailTimeValueList.size() - 1).getPos_x();
                                        }
                                    }
                                    // 0 again means "no existing point". It is always 0 when the
                                    // screen was not opened from the list.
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
                                        // No null check here, so the lookup must find a point at
                                        // oldPointPosx.
                                        selectedSence = tt.getSence_index();
                                        Log.e("czj", "selectedSence" + selectedSence);
                                        mDetailLineLinearLayout.set_currentdrawPos_X(oldPointPosx);
                                        mDetailLineLinearLayout.timelinelayoutAddXPosition(oldPointPosx);
                                        AlinkApp.Log("444444>>" + GsonUtils.toJson(detailTimeValueList));
                                    }
                                    initDetailFragment();
                                }
                            } else if (pos_y < guard_y_max && pos_y > guard_y_min) {   //删除的高度范围
                                Log.e("wjkview", ">>>>>>>>>del>>>>>>>>>>>>>");
                                // detailIndex is refreshed before message 100006 is sent, so it
                                // matches this tap's x.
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
    int removePosition = 0;            //删除点
    private boolean isSave = true;                  //保存标识

    // 点击时的误差范围,用于计算现有点的范围
    private int leftPox = 40;
    private int rightPox = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.timeline_preview_fragment_layout, container, false);
        phoneUtils = PhoneUtils.getInstance(getActivity());
        // Screen width plus navigation bar height.
        PAD_WIDTH_PX = phoneUtils.getWeidth() + getNavigationHeight(getActivity());
        // Both distances are given in 1920-wide design units and scaled to this screen. The detail
        // line loops over 6342 units against 5352 for the main line.
        LOOP_DISTANCE = phoneUtils.get1920WScale(5352);
        DETAIL_LOOP_DISTANCE = phoneUtils.get1920WScale(6342);
        // Reset here because the static value outlives any earlier fragment instance.
        CHECK_BUTTON_CLICK_AREA_WIDTH = 60;
        Log.e("wjkwidth", ">>>>>>>>>>PAD_WIDTH_PX>>>>>>>>>>>>>>>>>>" + PAD_WIDTH_PX);
        minitView();
        minitLayout();
        minitClick();
        minitData();
        getIntentHandle();
        initSetView();
        initDetailView();
        // Changes the visibility of modifiy_icon_id and both edit text views, so those must be
        // non-null by this call.
        initPreviewEdit();
        return view;
    }

    private void initPreviewEdit() {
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

}
