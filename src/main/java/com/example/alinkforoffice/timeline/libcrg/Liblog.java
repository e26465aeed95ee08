/*
 * Formats a message with String.format and logs it at error level while the static debug flag is
 * true.
 */
package com.example.alinkforoffice.timeline.libcrg;

import android.util.Log;

public class Liblog {
	private static boolean debugFlag = true;
	
	public static void printf(String tag, String fmt, Object... args) {
		if (debugFlag) {
			String temp = String.format(fmt, args);
			Log.e(tag, temp);
		}
	}
}
