package com.example.alinkforoffice.timeline.libcrg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the started (never bound) timer services; subclasses do their work in onStartCommand.
 */
public abstract class TimerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
