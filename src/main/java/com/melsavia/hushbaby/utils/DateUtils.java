package com.melsavia.hushbaby.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text as the app sends and shows it: dates yyyy-MM-dd, date-times yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm:ss";
    private static final String DATE_TIME = DATE + " " + TIME;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String currentTime() {
        return format(DATE_TIME, new Date());
    }

    /** Today, as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return format(DATE, new Date());
    }

    /** Today plus the given number of days (negative for past days), as yyyy-MM-dd. */
    public static String getDateOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE, calendar.getTime());
    }

    /** Today's weekday, e.g. 星期一. */
    public static String getCurrentWeekday() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The time of day, HH:mm:ss. */
    public static String formatTime(Date date) {
        return format(TIME, date);
    }

    /** yyyy-MM-dd HH:mm:ss. */
    public static String formatDateTime(Date date) {
        return format(DATE_TIME, date);
    }

    /** The text before the first space, e.g. "2024-05-01 08:00:00" gives "2024-05-01". */
    public static String getDatePart(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        int space = dateTime.indexOf(' ');
        return space < 0 ? dateTime : dateTime.substring(0, space);
    }

    /** A chart label: yyyy-MM-dd gives MM-dd; text that does not parse is returned as is. */
    public static String formatDate(String date) {
        try {
            return format("MM-dd", new SimpleDateFormat(DATE, Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** The yyyy-MM-dd day of a message time. */
    public static String parseTime(String msgTime) {
        try {
            return format(DATE, new SimpleDateFormat(DATE, Locale.CHINA).parse(msgTime));
        } catch (ParseException | NullPointerException e) {
            return getDatePart(msgTime);
        }
    }

    /** True when start is not before end (an error for a time span). */
    public static boolean isStartNotBeforeEnd(String start, String end) {
        SimpleDateFormat parser = new SimpleDateFormat(DATE_TIME, Locale.CHINA);
        try {
            return !parser.parse(start).before(parser.parse(end));
        } catch (ParseException e) {
            return start.compareTo(end) >= 0;
        }
    }
}
