/*
 * Formats the message with String.format and writes it at error level through Log while debugFlag
 * is set.
 */
package com.example.alinkforoffice.timeline;

import android.util.Log;

public class Mylog {

    private static boolean debugFlag = true;
    public static void printf(String tag, String fmt, Object... args)
    {
        if(debugFlag)
        {
            Log.e(tag,String.format(fmt,args));
        }
    }
}
