package com.example.alinkforoffice.timeline.fragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.timeline.IView;
import com.example.alinkforoffice.timeline.MyEnums;
import com.example.alinkforoffice.timeline.MyHorizontalScrollView;
import com.example.alinkforoffice.timeline.MyTimeLineLinearLayout;
import com.example.alinkforoffice.timeline.Mylog;
import com.example.alinkforoffice.timeline.activity.TimelineSetActivity;
import com.example.alinkforoffice.timeline.obj.TimeLinePointBean;
import com.example.alinkforoffice.timeline.obj.Value;
import com.example.alinkforoffice.ui.utils.GsonUtils;
import com.example.alinkforoffice.utils.PhoneUtils;
import com.example.alinkforoffice.utils.SpUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TimeLinePreviewFragment extends Fragment implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener, IView, MyHorizontalScrollView.OnScrollChanged,TimelineAddSenceFragment.ActivityInterface {

    /**
     * The tag is taken from TimelineSetActivity, so this fragment's logs appear under the
     * activity's name.
     */
    private static final String TAG = TimelineSetActivity.class.getSimpleName();

    private LinearLayout layout;
    private ImageView timeline_detail_back;
    private RelativeLayout timeline_edit_btn_bg;

    View sence_view;

    private MyTimeLineLinearLayout mMyTimeLineLinearLayout;
    private List<Value> timeValueList;
    private List<TimeLinePointBean> timeList;

    private int upPox;
    private int downPox;


    /**
     * -1 means no timeline list entry is selected, and the click handler then uses the lookups
     * that take no list index.
     */
    private int timelineListSelectIndex=-1;
    private boolean timelineSenceFragmentShowFlag=false;
    private PhoneUtils phoneUtils;

    private int status=0;
    /**
     * Read by the click handler. -1 is the "no position" marker for both coordinates.
     */
    private volatile int pos_x=-1;
    private volatile int pos_y=-1;
    private int timePeriod=0;
    private int hour=0;
    private int minute=0;
    private int selectedSence=-1;
    private int nowHour=-1;
    private int index=-1;
    private boolean aflag=false;

    private static int LOOP_DISTANCE;
    private static float calculate_for_hour;
    private static float calculate_for_minute;

    private static int PAD_WIDTH_PX = 1920;


    View.OnClickListener scrollViewOnClickHandle = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Touches above this scaled y fall on the timeline itself. All three bounds are scaled
            // from a 1920-wide layout to the device, so taps between tempY and guard_y_min do
            // nothing.
            int tempY=phoneUtils.get1920WScale(300);
            // 删除区域的上下边界
            int guard_y_min= phoneUtils.get1920WScale(315);
            int guard_y_max= phoneUtils.get1920WScale(460);
            AlinkApp.Log("status"+status);
            Log.e("wjkview",">>>>>>>>>OnClick>>>>>>>>>>>>>??");
            // The point list is reloaded from preferences on every click. It is replaced only when
            // the stored JSON parses to a non-empty list, so an empty or unparsable value leaves
            // the in-memory list as it was.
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
                // A parse failure is only printed, and the click carries on with the current list.
                e1.printStackTrace();
            }
            AlinkApp.ALog("str>>" + GsonUtils.toJson(timeValueList));
            // Edit mode. Opening from a list item click instead goes to the preview branch further
            // down.
            if(getTimeLineSetActivityStartWay()!= MyEnums.TimeLineSetActivityStartWay.TIMELINE_LIST_ON_ITEM_CLICK_WAY) {
                Log.e("wjkview",">>>>>>>>>\u7f16\u8f91>>>>>>>>>>>>>");
                // While the scene fragment is showing, taps on the timeline are ignored.
                if (!timelineSenceFragmentShowFlag) {
                    Log.e("wjkview",">>>>>>>>>\u6267\u884c>>>>>>>>>>>>>");
                    //时间坐标点的条件
                    Log.e("czj",  "pox" + pos_x);
                    AlinkApp.Log("11111111111111111111111111111111111");
                    // A pos_x of -1 means no touch position is recorded, and the click does
                    // nothing.
                    if (pos_x != -1) {
                        if (pos_x < LOOP_DISTANCE) {
                            // The whole-hour count is shifted back by one hour width. For example,
                            // with calculate_for_hour 80 and calculate_for_minute 0.75, pos_x 250
                            // gives hour 3-1=2 and minute (250%80=10)*0.75=7.
                            hour = (int) (pos_x / calculate_for_hour) - 1;//右偏移
                            minute = (int) ((pos_x % calculate_for_hour) * calculate_for_minute);
                            // timePeriod is 0 before noon and 1 from hour 12 on.
                            timePeriod = hour < 12 ? 0 : 1;
                        }
                        Log.e("czj",  "hour" + hour);
                        Log.e("czj",  "minute" + minute);
                        Log.e("czj",  "timePeriod" + timePeriod);
                        if (mMyTimeLineLinearLayout != null) {
                            sence_view = LayoutInflater.from(getActivity().getBaseContext()).inflate(R.layout.item_horizontal, mMyTimeLineLinearLayout, false);
                            ((TextView) sence_view.findViewById(R.id.tx_action)).setText("");
                            ((TextView) sence_view.findViewById(R.id.tx_action_time)).setText("");
                            if (pos_y < tempY) {
                                Value tt;
                                if (getTimeLineSetActivityStartWay() == MyEnums.TimeLineSetActivityStartWay.TIMELINE_NEW_ADD_BTN_WAY) {
                                    AlinkApp.Log("222222222222222222222222222222222");
                                    // A return of 0 counts as no existing point at this x.
                                    // Otherwise pos_x snaps to that point's x, so the selection
                                    // lines up with the stored point.
                                    int oldPointPosX = ClickTouchPoint(pos_x);
                                    index =ClickTouchIndex(pos_x);
                                    if (oldPointPosX != 0) {
                                        pos_x = oldPointPosX;
                                        tt = GetTimeDatabyX(pos_x);
                                        if (tt != null && index != -1) {
                                            // Scene index 23 opens the detail view instead of
                                            // editing. It returns before anything is added or
                                            // redrawn.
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
                                        // aflag true means an existing point was picked and
                                        // nothing is appended. False means a new Value is added
                                        // below.
                                        aflag = true;
                                    } else {
                                        // Taps left of downPox clamp to 00:00, taps right of upPox
                                        // clamp to 23:59, and anything between is converted from
                                        // x.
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
                                        // A new point is appended only for x inside LOOP_DISTANCE,
                                        // so a tap beyond it changes the time fields but adds no
                                        // Value.
                                        if (pos_x < LOOP_DISTANCE) {
                                            Value value = new Value(pos_x, 0, 0, timePeriod, hour, minute, null);
                                            timeValueList.add(value);
                                        }
                                    }
                                    AlinkApp.Log(aflag);
                                    AlinkApp.Log(GsonUtils.toJson(timeValueList));
                                } else {
                                    AlinkApp.Log("333333333333333333333333333333333333");
                                    // Same flow as above, but the point lookups are limited to the
                                    // selected timeline list entry.
                                    int myOldPointPosX = ClickTouchPoint(pos_x, timelineListSelectIndex);
                                    index = ClickTouchIndex(pos_x, timelineListSelectIndex);

                                    Log.e("czj",  "myOldPointPosX" + myOldPointPosX);
                                    if (myOldPointPosX != 0) {
                                        // This relies on ClickTouchIndex finding a valid index
                                        // whenever ClickTouchPoint returned non-zero, because
                                        // get(index) is called on it directly.
                                        if (timeValueList.get(index).getSence_index()==23) {
                                            nowHour=timeValueList.get(index).getHour();
                                            IntentDetail();
                                            DetailScrollToFirstTimerPoint();
                                            timeline_detail_back.setVisibility(View.VISIBLE);
                                            return;
                                        }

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
                                // Once more than 10 children have built up, the layout is cleared
                                // before the new scene view is added. This keeps the child count
                                // bounded.
                                if (mMyTimeLineLinearLayout.getChildCount() > 10) {
                                    //删除
                                    mMyTimeLineLinearLayout.removeAllViews();
                                }
                                //绘制
                                mMyTimeLineLinearLayout.addView(sence_view);
                                if(pos_y<tempY) {
                                    int oldPointPosx=0;
                                    // With no list entry selected, oldPointPosx stays 0 and
                                    // drawing uses the touch x. Otherwise it takes the picked
                                    // point's x, or the x of the value just appended.
                                    if (timelineListSelectIndex != -1) {
                                        if(aflag==true){
                                            oldPointPosx = timeValueList.get(index).getPos_x();
                                        }else{
                                            oldPointPosx = timeValueList.get(timeValueList.size()-1).getPos_x();
                                        }
                                    }
                                    // An x of 0 here means draw at the touch position and take the
                                    // scene, if any, from the point found there.
                                    if (oldPointPosx == 0) {
                                        AlinkApp.Log("999999999999999999999999999");
                                        Value tt1 = GetTimeDatabyX(pos_x);
                                        if (tt1 != null) {
                                            selectedSence = tt1.getSence_index();
                                        }
                                        Log.e("czj",  "selectedSence0" + GsonUtils.toJson(selectedSence));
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
                                    initFragment();
                                }
                            }
                            // 点击删除区域
                            else if(pos_y<guard_y_max&&pos_y>guard_y_min){
                                Log.e("wjkview",">>>>>>>>>del>>>>>>>>>>>>>");
                                // Deletion is not done inline. It happens only when
                                // removemPos_xJudge accepts this x, and then through a handler
                                // message.
                                index = ClickTouchIndex(pos_x);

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
                Log.e("wjkview",">>>>>>>>>\u9884\u89c8>>>>>>>>>>>>>");
                index = ClickTouchIndex(pos_x);
                AlinkApp.ELog("index????????" + index);
                // In preview, a tap in the lower strip triggers that point's scene on the
                // presenter. Scene indices 0, 21 and 22 are never sent.
                if (pos_y < guard_y_max && pos_y > guard_y_min && pos_x != -1) {
                    if (timelineListSelectIndex != -1 && timeList != null) {
                        int scene_index = GetSence(pos_x,index);
                        if (scene_index != 0&&scene_index!=21&&scene_index!=22) {
                            AlinkApp.ELog("2222222222222");
                            // The cast keeps only the low 8 bits of the scene index.
                            AlinkApp.getInstance().getAppTimelinePresenter().checkSenceHandle((byte) scene_index);
                        }
                    }
                }
                // In preview, a scene 23 point also hides the edit button before showing the back
                // control.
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

    /**
     * Detail view state, kept apart from timeValueList. detailIndex -1 means no detail point is
     * selected.
     */
    private List<Value> detailTimeValueList = new ArrayList<>();
    private int detailIndex = -1;
    private boolean detailAfalg = false;

}
