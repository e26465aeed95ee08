/*
 * Runs when a scheduled alarm starts this service. If the application instance exists, it logs the
 * current time, reads the scene index from the intent and sends the matching BleUtil command to
 * the broadcast address. Indices 21 and 22 (SENCE_ALLOFF_INDEX and SENCE_ALLON_INDEX plus one)
 * send fixed xy values, and any other positive index plays that scene.
 */
package com.example.alinkforoffice.timeline;

import android.content.Intent;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.timeline.libcrg.TimerService;
import com.example.alinkforoffice.utils.BleUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AlarmTimerService extends TimerService {
    private AlinkApp appInstance;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        appInstance = AlinkApp.getInstance();
        if (appInstance != null) {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentTime = dateformat.format(Calendar.getInstance().getTime());
            Mylog.printf("AlarmTimerService", "------------------ AlarmTimerService time=%s", currentTime);
            if (intent == null) {
                return super.onStartCommand(intent, flags, startId);
            } else {
                // A missing extra reads as 0, which timerRunHandle ignores because it acts only on
                // positive indices.
                int sence_index = intent.getIntExtra("bundle-intent-sence", 0);
                // The byte cast wraps values above 127 to negatives; for example, 200 becomes -56,
                // and such values are ignored as well.
                timerRunHandle((byte) sence_index, null);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void timerRunHandle(byte sence_index, byte[] cmd_data) {

        if (sence_index > 0) {
            Mylog.printf("AlarmTimerService", "..........................timelineRunHandle=%d", (int) sence_index);
            // With CommonValues as shown, 21 takes the all-off branch and 22 the all-on branch;
            // every other positive index goes to scene_play.
            if (sence_index != (CommonValues.SENCE_ALLOFF_INDEX + 1) && sence_index != (CommonValues.SENCE_ALLON_INDEX + 1)) {
                Mylog.printf("AlarmTimerService", ".........................timeline send cmd sence_index=%d", sence_index);
                BleUtil.API_CMD_scene_play(BleUtil.broadcastAddr, sence_index);
            } else {
                if (sence_index == (CommonValues.SENCE_ALLOFF_INDEX + 1)) {
                    Mylog.printf("AlarmTimerService", "..........................timelineRunHandle  all off 000");
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 50, 50);
                } else if (sence_index == (CommonValues.SENCE_ALLON_INDEX + 1)) {
                    Mylog.printf("AlarmTimerService", "..........................timelineRunHandle  all on 000");
                    BleUtil.API_CMD_set_single_light_xy(BleUtil.broadcastAddr, 20, 0);
                }
            }
        }
    }
}
