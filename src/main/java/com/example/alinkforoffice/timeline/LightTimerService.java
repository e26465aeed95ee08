/*
 * When started, and only if the application instance exists, rebuilds the timers of every timeline
 * item through the application's timeline presenter. It raises current_esp_day_timer_cancel_flag
 * around that rebuild so timelineOpenHandle skips loop-mode-2 times during the pass, then lowers
 * the flag.
 */
package com.example.alinkforoffice.timeline;

import android.content.Intent;
import android.os.Handler;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.timeline.libcrg.TimerService;

public class LightTimerService extends TimerService {

    private AlinkApp appInstance;
    public static boolean current_esp_day_timer_cancel_flag = false;
    private Handler connect_handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        appInstance = AlinkApp.getInstance();
        if(appInstance != null){

            current_esp_day_timer_cancel_flag = true;

            // The rebuild runs synchronously, so the flag is true only for the duration of this
            // call.
            appInstance.getAppTimelinePresenter().initTimelineHandleFromPresenter(this.getApplicationContext());
            current_esp_day_timer_cancel_flag = false;

        }

        return super.onStartCommand(intent,flags,startId);
    }

}
