package com.example.alinkforoffice.zwgc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the cycle screens, in the "yyyy/MM/dd" form they parse elsewhere.
 */
public class StringUtils {

    /**
     * Now as "yyyy/MM/dd HH:mm:ss".
     */
    public static String getDateForCurrent() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Sets calendar to startDate ("yyyy/M/d") plus days and returns it as "yyyy/MM/dd". An
     * unparsable startDate leaves calendar's date as it was before adding days.
     */
    public static String getCalendarStr(Calendar calendar, String startDate, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        try {
            calendar.setTime(format.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }
}
