package com.example.alinkforoffice.timeline;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCalendarUtil {

    /**
     * The current time down to the millisecond, for log lines.
     */
    public static String showDetailTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
