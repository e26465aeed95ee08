/*
 * Gives a local timestamp to the second and appends single lines to meshlog.txt at the external
 * storage root.
 */
package com.example.alinkforoffice.meshlib;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps mesh connection events, one line each, in meshlog.txt on external storage.
 */
class Util {

    static String refFormatNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Synchronized so that concurrent callers each append a whole line. The file is reopened in
     * append mode on each call, and an IOException is only logged, never thrown.
     */
    static synchronized void writeData(String line) {
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "meshlog.txt"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            Log.e("Util", "writeData failed: " + e);
        }
    }
}
