/*
 * Day comparisons on the default Calendar plus two German-locale date formatters; isToday and
 * isYesterday both delegate to isSameDay.
 */
package com.fenvolia.android.dailyloanword.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static SimpleDateFormat fullDateFormat = new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMAN);
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        // Equal year and day of year means the same calendar day regardless of time, so 00:01 and
        // 23:59 on one date match.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isYesterday(Date date) {
        Calendar today = Calendar.getInstance();
        // Subtracting one day lets Calendar roll back across month and year boundaries.
        today.add(Calendar.DAY_OF_MONTH, -1);
        return isSameDay(date, today.getTime());
    }
}
