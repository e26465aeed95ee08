/*
 * Passes LightTimerService as the service class to the TimertaskManager constructor, along with
 * the caller's context.
 */
package com.example.alinkforoffice.timeline;

import android.content.Context;

import com.example.alinkforoffice.timeline.libcrg.TimertaskManager;

public class LightTimerRepeatManger extends TimertaskManager {

    public LightTimerRepeatManger(Context context) {
        super(context, LightTimerService.class);
    }
}
