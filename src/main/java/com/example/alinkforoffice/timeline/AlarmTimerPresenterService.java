/*
 * Schedules one-shot exact alarms that start AlarmTimerService carrying a scene index, and cancels
 * them by the id returned when they were scheduled. The instance, application context and
 * AlarmManager are static and shared; getInstance fills whichever is still null, so it must run
 * before runTimelinePresenter or cancel touch the manager. Each alarm takes the next value of the
 * static counter as its PendingIntent request code and is remembered in run_task_pools so cancel
 * can find it.
 */
package com.example.alinkforoffice.timeline;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.example.alinkforoffice.timeline.libcrg.TimerService;

import java.util.Calendar;
import java.util.HashMap;

public class AlarmTimerPresenterService extends TimerService {

    private static Context mContext = null;
    private static AlarmManager alarmManager = null;
    /**
     * Next request code. Distinct codes keep each alarm's PendingIntent separate, so
     * FLAG_UPDATE_CURRENT does not overwrite the scene extra of an earlier alarm.
     */
    private static int count = 0;
    private HashMap<Integer, PendingIntent> run_task_pools = new HashMap<>();
    private static AlarmTimerPresenterService mInstance = null;

    public AlarmTimerPresenterService() {
    }

    @Override
    public void onCreate() {
        Mylog.printf("AlarmTimerPresenter", "..............................AlarmTimerPresenterService...oncreate");
        // Replaces any instance built through getInstance with the service object created by the
        // system.
        mInstance = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Mylog.printf("AlarmTimerPresenter", "..............................AlarmTimerPresenterService...onDestroy");
        super.onDestroy();
    }

    private AlarmTimerPresenterService(Context context) {
        mContext = context.getApplicationContext();
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmTimerPresenterService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AlarmTimerPresenterService(context);
        }
        if (mContext == null) {
            mContext = context;
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }
        return mInstance;
    }

    public int runTimelinePresenter(Context gContext, MyTimerPoint point, long triggerMillions) {

        // 创建定时Calendar
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(triggerMillions);

        Intent intent = new Intent();
        intent.setClass(gContext, AlarmTimerService.class);
        Bundle bundle = new Bundle();
        if (point != null) {
            bundle.putInt("bundle-intent-sence", point.getSenceIndex());
        }
        intent.putExtras(bundle);

        // Uses the current counter as request code; the counter is bumped right after, so the next
        // call gets a different PendingIntent.
        PendingIntent pIntent = PendingIntent.getService(gContext, count, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        count++;

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        Mylog.printf("AlarmTimerPresenter", "...............................alarm runTimerPresenter ELAPSED_REALTIME_WAKEUP hour=%d,minute=%d",
                hour, minute);
        if (alarmManager == null) {
            Mylog.printf("AlarmTimerPresenter", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX1");
        }
        if (pIntent == null) {
            Mylog.printf("AlarmTimerPresenter", "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX2");
        }
        // Converts the wall-clock target into the elapsed-realtime base: a target 600000 ms after
        // now fires at elapsedRealtime() + 600000. A target already in the past gives a time at or
        // before now, which AlarmManager fires at once.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + triggerMillions - System.currentTimeMillis(), pIntent);

        // Stored under the counter after the increment, so the key and the returned id are one
        // more than the request code used above; the first call uses code 0 and returns 1.
        run_task_pools.put(count, pIntent);
        return count;
    }

    public void cancel(int taskId) {
        if (run_task_pools.containsKey(taskId)) {
            alarmManager.cancel(run_task_pools.remove(taskId));
        } else {
            // For an id not held in the pool, rebuilds a PendingIntent with request code taskId -
            // 1, the code the alarm was made with. PendingIntent matching ignores extras, so the
            // missing scene bundle does not prevent the match.
            alarmManager.cancel(clone_pintent(taskId - 1));
        }
    }

    private PendingIntent clone_pintent(int taskId) {
        Log.d("TaskManager", "clone_pintent");
        Intent intent = new Intent();
        intent.setClass(mContext, AlarmTimerService.class);
        return PendingIntent.getService(mContext, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
