/*
 * Holds one scene trigger: a scene index, an optional byte payload and a callback, with the alarm
 * itself delegated to AlarmTimerPresenterService. scheduleTimer stores the date and callback,
 * marks the point as running and registers this object with the service at the date's epoch
 * milliseconds, keeping the returned task id. cancelTimer later uses that id to cancel the alarm.
 * The TimerTask field, when run, logs and passes the current scene index and data to the callback.
 */
package com.example.alinkforoffice.timeline;

import com.example.alinkforoffice.AlinkApp;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyTimerPoint {

    private static  String TAG = MyTimerPoint.class.getSimpleName();
    private Timer timer = null;
    private Date date = null;
    /**
     * -1 means no scene index has been set; getSenceIndex widens the byte to int, so callers see
     * -1 in that case.
     */
    private byte sence_index = -1;
    private byte[] data = null;
    private int alarmTaskID = 0;
    private boolean timerRunFlag;



    public boolean isTimerRunFlag() {
        return timerRunFlag;
    }

    public void setTimerRunFlag(boolean timerRunFlag) {
        this.timerRunFlag = timerRunFlag;
    }

    public interface ITaskTimerCallback extends Serializable{
        void timerRunHandle(byte index, byte[] bytes);
    }

    private ITaskTimerCallback callback;

    public MyTimerPoint()
    {
        timer = new Timer();
        sence_index = -1;
        data = null;
    }

    public MyTimerPoint(byte index)
    {
        this();
        sence_index = index;
        data = null;
    }

    public void setSenceIndex(byte index)
    {
        sence_index = index;
    }

    public int getSenceIndex()
    {
        return sence_index;
    }

    TimerTask task = new TimerTask() {
        public void run() {
            Mylog.printf(TAG,".....................timertask run");
            Mylog.printf(TAG,"................timertask run index==========%d",sence_index);
            Mylog.printf(TAG,"................timertask run time=%s",MyCalendarUtil.showDetailTime());
            if(callback != null)
            {
                callback.timerRunHandle(sence_index,data);
            }
        }
    };

    public void scheduleTimer(Date dt, ITaskTimerCallback callback)
    {
        date = dt;
        this.callback = callback;
        if(date != null && timer != null)
        {
            setTimerRunFlag(true);
            alarmTaskID = AlarmTimerPresenterService.getInstance(AlinkApp.getContext()).runTimelinePresenter(AlinkApp.getInstance().getApplicationContext(),this,date.getTime());
        }
    }

    /**
     * Nulling timer makes a second cancel do nothing, and because scheduleTimer also requires a
     * non-null timer, this point cannot be scheduled again afterwards.
     */
    public void cancelTimer()
    {
        if(timer != null)
        {
            setTimerRunFlag(false);
            AlarmTimerPresenterService.getInstance(AlinkApp.getContext()).cancel(alarmTaskID);
            timer.cancel();
            timer = null;
        }
    }
}
