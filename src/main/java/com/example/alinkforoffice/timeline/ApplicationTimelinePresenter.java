/*
 * Turns each stored timeline item into in-app timers and plays each timer's scene when it fires.
 * Every item index pairs a list of TimelineDataBean times, a list of MyTimerPoint timers, a toggle
 * status and a MyDateTime schedule, all fetched from the TimelineDataHandle singleton.
 * initTimelineHandleFromPresenter rebuilds the timers for every item, the toggle handlers rebuild
 * or cancel a single item, and timelineOpenHandle decides for each time whether to schedule it
 * today. Fired timers return through timerRunHandle, which sends the BleUtil command and refreshes
 * the registered fragment. checkSenceHandle plays a scene directly but ignores requests that
 * arrive within 5 s of the previous one.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.timeline.obj.MyDateTime;
import com.example.alinkforoffice.utils.BleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApplicationTimelinePresenter implements MyTimerPoint.ITaskTimerCallback, Serializable {

    private static ApplicationTimelinePresenter instance = null;
    MyTimerPoint updateTimersPoint = null;
    TimelineDataHandle timelineDataHandle;
    boolean flaggggggggg = false;
    /**
     * Holds the list most recently fetched by the toggle handlers; each handler call reassigns it.
     */
    List<MyTimerPoint> myTimerPointList = null;
    private static String TAG = ApplicationTimelinePresenter.class.getSimpleName();
    /**
     * 判断非法情景
     **/
    private boolean check5sFlag = false;

    final Context appContext;

    public ApplicationTimelinePresenter(Context appContext) {
        this.appContext = appContext;
        timelineDataHandle = TimelineDataHandle.getInstance();
    }


    /**
     * Creates one shared presenter lazily; the context from the first call is kept, and later
     * contexts are ignored.
     */
    public static ApplicationTimelinePresenter getInstance(Context appContext) {
        if (instance == null) {
            instance = new ApplicationTimelinePresenter(appContext);
        }
        return instance;
    }

    public void initTimelineHandleFromPresenter(Context context) {
        // Fetches item i's bean list, timer list, toggle status and schedule using the same index
        // i, so these lists must stay aligned.
        for (int i = 0; i < timelineDataHandle.getItemdatasFromList().size(); i++) {
            List<TimelineDataBean> list = timelineDataHandle.getItemdatasFromList().get(i);
            List<MyTimerPoint> myTimerPoints = timelineDataHandle.getTimerItemFromMyTimerItemList(i);
            for (int j = 0; j < myTimerPoints.size(); j++) {
                // Running timers are cancelled before the list is cleared, so no pending timer
                // drops out of the list while still scheduled.
                if (myTimerPoints.get(j).isTimerRunFlag()) {
                    myTimerPoints.get(j).cancelTimer();
                } else {
                    Mylog.printf(TAG, ".....cccccccccccccccccccc timer is not run");
                }
                MyTimerPoint mtp = myTimerPoints.get(j);
            }
            myTimerPoints.clear();
            /**去重（去除掉时分都相同的）**/
            List<TimelineDataBean> timerList = new ArrayList<>();
            for (int t = 0; t < list.size(); t++) {
                boolean myflag = false;
                for (int z = 0; z < timerList.size(); z++) {
                    // Compares hour and minute only, so the first bean for each time wins; 08:00
                    // with scene 3 followed by 08:00 with scene 5 keeps only scene 3.
                    if (timerList.get(z).getValue().getHour() == list.get(t).getValue().getHour() && timerList.get(z).getValue().getMinute() == list.get(t).getValue().getMinute()) {
                        myflag = true;
                        break;
                    }
                }
                if (!myflag) {
                    timerList.add(list.get(t));
                }
            }
            for (int j = 0; j < timerList.size(); j++) {
                // A fresh point is added for every kept time even when the item is switched off,
                // keeping the timer list's indices in step with timerList.
                myTimerPoints.add(new MyTimerPoint());
                TimelineDataBean tdb = timerList.get(j);
                if (tdb != null && timelineDataHandle.getTrogleBtnStatusFromList(i) == 1) {
                    timelineOpenHandle(i, j, true, tdb, timelineDataHandle.getTimeDateFromList(i), myTimerPoints.get(j));
                }
            }
        }
    }

    private void timelineOpenHandle(int i, int j, boolean timerOpen, TimelineDataBean tdb, MyDateTime myDateTime, MyTimerPoint myTimerPoint) {
        if (timerOpen) {
            if (tdb == null) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            // Loop modes 1 and 2 skip the weekday filter; any other mode schedules only on days
            // whose flag is set.
            if (!(myDateTime.isLoop() == 1 || myDateTime.isLoop() == 2)) {
                int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
                int[] timeLoops = new int[]{myDateTime.isSun(), myDateTime.isMon(), myDateTime.isTus(), myDateTime.isWed(),
                        myDateTime.isThr(), myDateTime.isFri(), myDateTime.isSat()};
                // DAY_OF_WEEK runs from Sunday = 1, so subtracting one indexes the array; on a
                // Wednesday, 4 - 1 = 3 selects isWed().
                if (timeLoops[dayofweek - 1] == 0) {
                    return;
                }
            }

            if (myDateTime.isLoop() == 2) {
                // LightTimerService raises this flag while it rebuilds all items, so loop-mode-2
                // times are not scheduled during that pass.
                if (LightTimerService.current_esp_day_timer_cancel_flag) {
                    Mylog.printf(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxcancel_flag=true");
                    return;
                } else {
                    Mylog.printf(TAG, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxcancel_flag=false");
                }
            }
            myTimerPoint.setSenceIndex((byte) tdb.getSenceIndex());
            int hour = tdb.getValueHour();
            int minute = tdb.getValueMinute();
            // Date's setters give today at hour:minute:00 in the default time zone; for example,
            // 07:30 becomes today at 07:30:00.
            Date date = new Date();
            date.setHours(hour);
            date.setMinutes(minute);
            date.setSeconds(0);
            Date nowDate = new Date();
            boolean timer_after_now_flag;
            // Only times strictly after now are scheduled; at 09:30 a 09:00 point is skipped and
            // waits until this method runs again.
            timer_after_now_flag = nowDate.before(date);
            if (timer_after_now_flag) {
                Mylog.printf(TAG, "......application333timer timer_after_now_flag==1");
            }
            if (myTimerPoint != null && timer_after_now_flag) {
                int sence_index = tdb.getSenceIndex();
                myTimerPoint.setSenceIndex((byte) sence_index);
                Mylog.printf(TAG, "......application timeline open scheduleTimer.senceindex=%d...hour=%d,minute=%d", sence_index, hour, minute);
                // Passes this presenter as the callback, so timerRunHandle receives the point's
                // scene index when it fires.
                myTimerPoint.scheduleTimer(date, this);
            }
        }
    }

    /**
     * Persists the on status, cancels and clears the item's current timers, then rebuilds them
     * from the deduplicated times.
     */
    private void setMyTimerPointsListFromItemListIndex(int item_index) {
        TimeLineRealmPresenter.getInstance().setTrogleBtnStatusByListIndex(item_index, 1);
        myTimerPointList = TimelineDataHandle.getInstance().getTimerItemFromMyTimerItemList(item_index);
        for (int i = 0; i < myTimerPointList.size(); i++) {
            if (myTimerPointList.get(i).isTimerRunFlag()) {
                myTimerPointList.get(i).cancelTimer();
            } else {
                Mylog.printf(TAG, ".....cccccccccccccccccccc timer is not run");
            }
            MyTimerPoint mtp = myTimerPointList.get(i);
        }
        myTimerPointList.clear();

        List<TimelineDataBean> itemListData = timelineDataHandle.getItemdatasFromList().get(item_index);
        int len = itemListData.size();
        // Only items with at least two entries are scheduled here; an item with a single entry
        // leaves its cleared timer list empty.
        if (itemListData != null && len >= 2) {

            /**去重（去除掉时分都相同的）**/
            List<TimelineDataBean> timerList = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                boolean myflag = false;
                for (int j = 0; j < timerList.size(); j++) {
                    AlinkApp.ALog("好像不走");
                    if (timerList.get(j).getValue().getHour() == itemListData.get(i).getValue().getHour() && timerList.get(j).getValue().getMinute() == itemListData.get(i).getValue().getMinute()) {
                        myflag = true;
                        break;
                    }
                }
                if (!myflag) {
                    timerList.add(itemListData.get(i));
                }
            }
            for (int j = 0; j < timerList.size(); j++) {
                byte sence = (byte) timerList.get(j).getSence();
                // Seeds the point with getSence(); if timelineOpenHandle passes its day and loop
                // checks, it overwrites this with getSenceIndex().
                MyTimerPoint mtp = new MyTimerPoint(sence);
                myTimerPointList.add(mtp);
                TimelineDataBean tdb = timerList.get(j);
                // The status comes from TimelineDataHandle, which the list adapter sets to 1
                // before calling the toggle handler.
                if (tdb != null && timelineDataHandle.getTrogleBtnStatusFromList(item_index) == 1) {
                    Log.e(TAG, "setMyTimerPointsListFromItemListIndex: success");
                    timelineOpenHandle(item_index, j, true, tdb, timelineDataHandle.getTimeDateFromList(item_index), mtp);
                }
            }
        }
    }

    /**
     * Persists the off status and cancels every timer of the item.
     */
    private void cancelMyTimerPointListFromItemListIndex(int item_index) {
        TimeLineRealmPresenter.getInstance().setTrogleBtnStatusByListIndex(item_index, 0);
        myTimerPointList = TimelineDataHandle.getInstance().getTimerItemFromMyTimerItemList(item_index);
        if (myTimerPointList != null && myTimerPointList.size() > 0) {
            for (int i = 0; i < myTimerPointList.size(); i++) {
                myTimerPointList.get(i).cancelTimer();
                // Each slot is replaced rather than removed, so the list keeps its size and
                // indices.
                myTimerPointList.set(i, new MyTimerPoint());
            }
        }
    }

    public void togglebuttonTimerHandle(boolean isChecked, int position) {
        Log.e("toggleline", ">>>>>>>>>isChecked>>>>>>>>>>>>>" + isChecked);
        if (isChecked) {
            setMyTimerPointsListFromItemListIndex(position);
        } else {
            cancelMyTimerPointListFromItemListIndex(position);
        }
    }

    @Override
    public void timerRunHandle(byte sence_index, byte[] cmd_data) {
        Log.e(TAG, "timerRunHandle: sence_index " + sence_index);
        if (sence_index > 0) {
            Mylog.printf(TAG, "..........................timelineRunHandle=%d", (int) sence_index);
            if (sence_index != (CommonValues.SENCE_ALLOFF_INDEX + 1) && sence_index != (CommonValues.SENCE_ALLON_INDEX + 1)) {
                Mylog.printf(TAG, ".........................timeline send cmd sence_index=%d", sence_index);
                BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr, sence_index);
            } else {
                if (sence_index == (CommonValues.SENCE_ALLOFF_INDEX + 1)) {
                    Mylog.printf(TAG, "..........................timelineRunHandle  all off 000");
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 50, 50);
                } else if (sence_index == (CommonValues.SENCE_ALLON_INDEX + 1)) {
                    Mylog.printf(TAG, "..........................timelineRunHandle  all on 000");
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 20, 0);
                }
            }
            // senceFragmentUI is dereferenced without a null check, so it must be assigned before
            // a timer with a positive index fires.
            senceFragmentUI.updateTimelineTextView();
        }
    }

    /**
     * Same mapping as timerRunHandle. It clears check5sFlag afterwards.
     */
    private void sendSenceCMD(byte senceIndex) {
        if (senceIndex > 0) {
            Mylog.printf(TAG, "..........................sendSenceCMD000 =%d", (int) senceIndex);

            if(senceIndex != (CommonValues.SENCE_ALLOFF_INDEX + 1) && senceIndex != (CommonValues.SENCE_ALLON_INDEX + 1)){
                Mylog.printf(TAG,".........................sendSenceCMD000 sence_index=%d",senceIndex);

                BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr, senceIndex);

            }else{
                //情景为全开 或者 全关 的处理
               if(senceIndex == (CommonValues.SENCE_ALLOFF_INDEX+1)){

                   Mylog.printf(TAG,"..........................sendSenceCMD  all off 000");
                   BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr,50,50);
                   Mylog.printf(TAG,"..........................sendSenceCMD  all off cmd111");
               }else if(senceIndex == (CommonValues.SENCE_ALLON_INDEX+1)){

                   Mylog.printf(TAG,"..........................sendSenceCMD  all on 000");
                   BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr,20,0);
                   Mylog.printf(TAG,"..........................sendSenceCMD  all on cmd");
               }
            }
        }
        check5sFlag = false;
    }

    /**
     * Sets the flag only when the AlinkApp instance exists, and clears it again 5 s later.
     */
    public void checkAfter5sHandle(final byte senceIndex) {
        AlinkApp appInstance = AlinkApp.getInstance();
        if (appInstance != null) {
            /**这种情况检查为True***/

            check5sFlag = true;
            // The reset is posted to the main looper, so it runs on the UI thread whichever thread
            // called. Each call posts its own reset, and none is removed.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    check5sFlag = false;
                }
            }, 5000);
        }
    }

    /**
     * 接收先发后接收的检查是否为情景
     */
    public void checkSenceHandle(byte senceIndex) {
        // A play within 5 s of the last one is dropped.
        if (!check5sFlag) {
            Mylog.printf(TAG, "...................................checkSenceHandle  senceIndex=%d", (int) senceIndex);
            // sendSenceCMD clears check5sFlag, and only then does checkAfter5sHandle set it.
            // Reversing the two calls would clear the flag just set, and the 5 s window would
            // never take effect.
            sendSenceCMD(senceIndex);
            checkAfter5sHandle((byte) (CommonValues.SENCE_ALLOFF_INDEX + 1));
        }
    }

    /**
     * sencefragment实现的接口
     */
    public interface SenceFragmentUpdateTimelineTitleInterface {
        /**
         * Called after each timer-driven scene command so the fragment can refresh its timeline
         * text.
         */
        void updateTimelineTextView();
    }

    /**
     * Package-visible and unset in this class; timerRunHandle relies on it.
     */
    SenceFragmentUpdateTimelineTitleInterface senceFragmentUI;

}
