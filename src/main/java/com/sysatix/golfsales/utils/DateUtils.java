/*
 * Stateless static helpers built on SimpleDateFormat in the default locale and Calendar in the
 * default time zone. parseCalendar builds on parseDate, compareToNow on compareDate, and
 * toFriendlyTime combines parsing, dayDiff and format. Every comparison clones its calendars
 * before zeroing the time fields, so the callers' calendars are left as they were.
 */
package com.sysatix.golfsales.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting, parsing and day-level comparison. Parsing returns null for null or
 * unparseable text.
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call avoids sharing a SimpleDateFormat between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(Calendar calendar, String pattern) {
        return calendar == null ? "" : format(calendar.getTime(), pattern);
    }

    /**
     * "yyyy-MM-dd" text of a day; month is 1-based.
     */
    public static String format(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device locale; (7, 3, 5) gives
        // "0007-03-05".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // The formatter is lenient by default, so an out-of-range field rolls over instead of
            // failing. parse also reads only a leading match and ignores any trailing text.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar parseCalendar(String text, String pattern) {
        Date date = parseDate(text, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Compares the days of two calendars, ignoring the time of day: negative, 0 or positive.
     */
    public static int compareDate(Calendar first, Calendar second) {
        Calendar a = (Calendar) first.clone();
        Calendar b = (Calendar) second.clone();
        clearTime(a);
        clearTime(b);
        // Calendar.compareTo compares the instants, which after clearTime are the starts of the
        // two days.
        return a.compareTo(b);
    }

    /**
     * Compares the calendar's day with today: positive when it is after today.
     */
    public static int compareToNow(Calendar calendar) {
        return compareDate(calendar, Calendar.getInstance());
    }

    /**
     * Sets hour, minute, second and millisecond to zero.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static boolean isLeapYear(int year) {
        // For example, 100 is not a leap year, being divisible by 100 but not by 400, while 400
        // is.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * Shortens a "yyyy年MM月dd日 HH:mm" time: "今天 HH:mm", "昨天 HH:mm", "MM月dd日 HH:mm" within this
     * year, else the text unchanged (also when it can't be parsed).
     */
    public static String toFriendlyTime(String text) {
        Calendar time = parseCalendar(text, "yyyy年MM月dd日 HH:mm");
        if (time == null) {
            return text;
        }
        Calendar today = Calendar.getInstance();
        // days counts how many calendar days the time lies before today. A future time gives a
        // negative number and falls through to the year check.
        int days = dayDiff(time, today);
        if (days == 0) {
            return "今天 " + format(time, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + format(time, "HH:mm");
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(time, "MM月dd日 HH:mm");
        }
        return text;
    }

    private static int dayDiff(Calendar earlier, Calendar later) {
        Calendar a = (Calendar) earlier.clone();
        Calendar b = (Calendar) later.clone();
        clearTime(a);
        clearTime(b);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        // Rounding absorbs days of 23 or 25 hours across a daylight-saving change: 25 hours gives
        // 1.04, which rounds to 1.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }
}
