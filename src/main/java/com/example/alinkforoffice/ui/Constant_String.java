/*
 * Process-wide static values: a download folder under external storage, a four-byte all-0xff
 * address, and mutable flags that any class can read or change.
 */
package com.example.alinkforoffice.ui;

import android.os.Environment;

public class Constant_String {

    /**
     * Computed once, when the class is first loaded, from the external storage root plus a fixed
     * folder name.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().toString() + "/AlinkDownload";

    public static boolean creation_flag = false;

    public static int JUDGE_POSITION_CLICK = 0;

    public static byte[] broadcastAddr = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };

    public static boolean LANGUAGE_CHINA=true;

    public static boolean switchNet=false;


}
