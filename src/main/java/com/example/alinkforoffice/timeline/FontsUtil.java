/*
 * Exposes a static typeface that stays null unless code in this package assigns it.
 */
package com.example.alinkforoffice.timeline;

import android.graphics.Typeface;

public class FontsUtil {
    static Typeface typeface = null;

    public static Typeface getCurrentTypeface() {
        return typeface;
    }
}
