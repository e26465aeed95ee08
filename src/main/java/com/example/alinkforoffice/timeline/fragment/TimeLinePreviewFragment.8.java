package com.example.alinkforoffice.timeline.fragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.obj.TimeLineListObj;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an hourly timeline and a per-minute detail timeline for one hour. It takes scene edits
 * back through TimelineAddSenceFragment.ActivityInterface. The status field picks the timeline: 0
 * is the hourly one, anything else is the detail one.
 */
public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, IView, MyHorizontalScrollView.OnScrollChanged,
        TimelineAddSenceFragment.ActivityInterface {

    /**
     * These scale factors are static, so every instance of this fragment shares them.
     */
    private static float calculate_for_hour;
    private static int DETAIL_LOOP_DISTANCE;
    private static int LOOP_DISTANCE;

    private static float detail_for_minute;
    private ImageView timeline_detail_back;

    private CheckBox tm_btn0, tm_btn1, tm_btn2, tm_btn3, tm_btn4, tm_btn5, tm_btn6, tm_btn8;
    private TextView tm_btn7;
    private MyHorizontalScrollView scrollView;
    private TimeLineListObj itemobj;
    private List<Value> timeValueList;

    private MyTimeLineLinearLayout mMyTimeLineLinearLayout;
    private int timelineListSelectIndex = -1;
    private boolean allseton = false;

    private TextView editSaveTextView;
    private boolean timelineSenceFragmentShowFlag = false;
    private int status = 0;

    private MyEnums.TimeLineSetActivityStartWay timeLineSetActivityStartWay = MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY;
    /**
     * Holds the last touch position, or -1 before any touch. saveSetSenceData overwrites pos_x
     * with the recomputed position, so later calls see the new dot and not the raw touch.
     */
    private volatile int pos_x = -1;
    private volatile int pos_y = -1;

    private List<Value> detailTimeValueList = new ArrayList<>();

    private MyTimeLineLinearLayout mDetailLineLinearLayout;

    private MyHorizontalScrollView timeline_set_scroll_view_detail;
    private int timePeriod = 0;
    View sence_view;
    /**
     * Merges one per-minute setting into detailTimeValueList. It drops the list's last entry
     * first, so that entry never matches a minute and is gone after a merge.
     */
    private void DealDetailData(int sence_index, int light_status, int time, int hour, int minute) {

        AlinkApp.ELog("minute>>>" + minute);
        List<Value> valueList = new ArrayList<>();
        valueList.addAll(detailTimeValueList);
        boolean isdetail = false;
        if (valueList.size() > 0) {
            valueList.remove(valueList.size() - 1);
        }
        for (int i = 0; i < valueList.size(); i++) {
            // addAll copied references, so these setters also change the Value objects that
            // detailTimeValueList held.
            if (valueList.get(i).getMinute() == minute) {
                valueList.get(i).setSence_index(sence_index);
                valueList.get(i).setLight_status(light_status);
                // An existing minute only gets new scene and light values. timeValueList is left
                // alone.
                detailTimeValueList.clear();
                detailTimeValueList.addAll(valueList);
                return;
            }
        }
        if (valueList.size() != 0) {
            // A second minute is being added to this hour, so the hour's dot on the main line
            // moves to mid-hour and gets scene index 23. With calculate_for_hour 100 and hour 8:
            // 9*100 + 100*30/60 = 950.
            if (valueList.size() == 1) {

                for (int i = 0; i < timeValueList.size(); i++) {
                    if (timeValueList.get(i).getHour() == valueList.get(0).getHour()) {
                        int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * 30 / 60;
                        timeValueList.get(i).setPos_x(pox1);
                        timeValueList.get(i).setSence_index(23);
                        timeValueList.get(i).setMinute(30);
                        // This matches the detail position used in saveSetSenceData. With
                        // detail_for_minute 10 and minute 15: 16*10 = 160.
                        int pox2 = (int) ((minute + 1) * detail_for_minute);
                        Value value = new Value(pox2, sence_index, light_status, time, hour, minute);
                        valueList.add(value);
                        timeValueList.get(i).setDetailvalueList(valueList);
                        isdetail = true;
                        break;
                    }
                }
            } else {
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
            // The cast comes before the multiply, so the fraction is cut by integer division. With
            // 100 per hour and minute 45: 100*45/60 = 75.
            int pox1 = (hour + 1) * (int) calculate_for_hour + (int) calculate_for_hour * minute / 60;
            Value value = new Value(pox1, sence_index, light_status, time, hour, minute, null);
            timeValueList.add(value);
            int pox2 = (int) ((minute + 1) * detail_for_minute);
            Value value1 = new Value(pox2, sence_index, light_status, time, hour, minute);
            valueList.add(value1);
            isdetail = true;
        }

        // If no hour in timeValueList matched, detailTimeValueList keeps its old contents,
        // including the entry dropped above.
        if (isdetail) {
            detailTimeValueList.clear();
            detailTimeValueList.addAll(valueList);
        }

        AlinkApp.ELog("detailTimeValueList>>" + GsonUtils.toJson(detailTimeValueList));
        AlinkApp.ELog("timeValueList>>" + GsonUtils.toJson(timeValueList));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates freeze while the scene dialog is open, so the dot being edited keeps its
        // position.
        if (!timelineSenceFragmentShowFlag) {
            pos_x = (int) event.getX();
            pos_y = (int) event.getY();
            Log.e("wjkview", ">>>>>>>>>pos_xy>>>>>>>>>>>>>" + pos_x + "__" + pos_y);
        }
        // Returns false so the touch still reaches the view's own scrolling and click handling.
        return false;
    }

    /**
     * TimelineAddSenceFragment.ActivityInterface 回调函数
     */
    @Override
    public void settimelineSenceFragmentShowFlag(boolean f) {
        this.timelineSenceFragmentShowFlag = f;

    }

    /**
     * Each call replaces the scroll views' touch listeners. Returning true eats every event, so
     * both views stop scrolling. Returning false lets events through.
     */
    @Override
    public void disableOrEnableViews(boolean disable_flag) {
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
        AlinkApp.Log(sence_index + ":" + light_status + ":" + time + ":" + hour + ":"
                + minute);
        // Lets the save button work again after the dialog returns.
        editSaveTextView.setClickable(true);
        if (status == 0) {
            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                // In add mode, nothing moves unless a point exists at the touched x. Even so,
                // DetailData, saving and refresh below still run.
                Value mytdb = GetTimeDatabyX(pos_x);
                if (mytdb != null) {
                    // This must run before pos_x is reassigned, because the old entry is keyed by
                    // the touched position.
                    RemoveData(pos_x);
                    if (mMyTimeLineLinearLayout.removemPos_xListdata(pos_x)) {

                        // Hour+1 leaves one hour-wide slot before hour 0. Hour 0, minute 0 gives
                        // calculate_for_hour itself.
                        pos_x = (hour + 1) * (int) calculate_for_hour
                                + (int) calculate_for_hour * minute / 60;
                        AlinkApp.ELog("pos_x>>>>>>>>>>>" + pos_x);
                        // A result of 0 means no other dot sits at the new x. Any other value is
                        // that dot's position, which is removed before the new one is drawn.
                        int theSamePosition = ClickTouchPoint(pos_x);

                        // Positions at or past LOOP_DISTANCE get a drawn dot but no stored Value.
                        if (pos_x < LOOP_DISTANCE) {
                            Value value = new Value(pos_x, sence_index, light_status, timePeriod, hour, minute, null);
                            timeValueList.add(value);
                        }
                        AlinkApp.ALog("timeValueList" + GsonUtils.toJson(timeValueList));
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

            DetailData(sence_index, light_status, time, hour, minute);

            AlinkApp.ALog("zhu>>>>>>>");
            // Saved as JSON on each save, so the stored list follows the in-memory one.
            SpUtil.putString(getActivity(), "TIME_LINE_POINT_VALUE_LIST", GsonUtils.toJson(timeValueList));
            // Once more than 10 children have built up, the layout is cleared before Refresh
            // redraws it from the list.
            if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                mMyTimeLineLinearLayout.removeAllViews();
            }
            mMyTimeLineLinearLayout.Refresh(timeValueList);
            // Keeps the layout's position list in the same order as timeValueList.
            List<Integer> xs = new ArrayList<>();

            for (int i = 0; i < timeValueList.size(); i++) {
                xs.add(timeValueList.get(i).getPos_x());
            }
            mMyTimeLineLinearLayout.setList(xs);

            // This local hides the field sence_view, so the field is not assigned here. The
            // appended item has blank labels.
            View sence_view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
            ((TextView) (sence_view.findViewById(R.id.tx_action)))
                    .setText("");
            ((TextView) (sence_view.findViewById(R.id.tx_action_time)))
                    .setText("");

            mMyTimeLineLinearLayout.addView(sence_view);

        } else {

            // Detail mode: the back control lets the user return to the hourly line.
            timeline_detail_back.setVisibility(View.VISIBLE);


            if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                Value mytdb = DetailGetTimeDatabyX(pos_x);
                if (mytdb != null) {
                    RemoveDetailData(pos_x);
                    boolean flag = mDetailLineLinearLayout.removemPos_xListdata(pos_x);
                    AlinkApp.Log("flag>>>" + flag);
                    if (flag) {
                        AlinkApp.Log("pos_x2" + pos_x);
                        // Same formula as DealDetailData's pox2, so a minute's stored and drawn
                        // positions agree.
                        pos_x = (int) (detail_for_minute * minute + detail_for_minute);
                        AlinkApp.ELog("pos_x" + pos_x);
                        int theSamePosition = DetailClickTouchIndex(pos_x);
                        AlinkApp.Log("theSamePosition" + theSamePosition);
                        // As on the main line, positions at or past DETAIL_LOOP_DISTANCE are drawn
                        // but not stored.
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
            // This runs after the detail list was changed above. It can also change timeValueList,
            // which is then saved below.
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
            // Only the hourly list is saved. Detail entries persist through each hour Value's
            // detail list.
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

    /**
     * Deletes the selected dot on the timeline picked by status, then clears the in-progress draw
     * position.
     */
    @Override
    public void removeCurrentPosition() {
        Log.e("wjkline", ">>>>>>>>>del>>>>>>>>>del");
        editSaveTextView.setClickable(true);
        AlinkApp.ALog("status<<<<<<>" + status);
        if (status == 0) {
            cancelCurrentSelectDot();
        } else {
            cancelDetailCurrentSelectDot();
        }
        cleanNewPostion();
    }

    @Override
    public void cleanNewPostion() {
        Log.e("wjkline", ">>>>>>>>>del>>>>>>>>>clean");
        if (status == 0) {
            // 0 clears the position of the dot currently being drawn.
            mMyTimeLineLinearLayout.set_currentdrawPos_X(0);
        } else {
            mDetailLineLinearLayout.set_currentdrawPos_X(0);
        }
    }

    /**
     * Buttons 0–6 map Sunday to Saturday and store 1 for checked and 0 for unchecked. After each
     * change, the select-all control tm_btn7 and allseton show whether all seven are checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.timeline_btn0:
                if (buttonView.isChecked()) {
                    itemobj.getDayObj().setSun(1);
                } else {
                    itemobj.getDayObj().setSun(0);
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

            // Button 8 stores the loop flag. setChecked with the state the button already has does
            // not fire this listener again, so there is no recursion.
            case R.id.timeline_btn8:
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

}
