package com.lanrerex.myshop.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the screens. Methods taking a long take epoch milliseconds; methods taking a
 * String take the server's epoch seconds as text, and give "" for empty or non-numeric text.
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Now, as "yyyy-MM-dd HH:mm:ss" (also the timestamp format of the JD open API). */
    public static String getCurrentDate() {
        return format(DATE_TIME, new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
    public static String getDateToString(long millis) {
        return format(DATE_TIME, new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in seconds, given as text. */
    public static String getDateToString(String seconds) {
        return formatSeconds(DATE_TIME, seconds);
    }

    /** "yyyy.MM.dd", e.g. a picked date or a validity range. */
    public static String getDateString(Date date) {
        return format("yyyy.MM.dd", date);
    }

    /** "yyyy.MM.dd" of a time in seconds, given as text. */
    public static String getDateString(String seconds) {
        return formatSeconds("yyyy.MM.dd", seconds);
    }

    /** "yyyy.MM.dd HH:mm" of a coupon's time in seconds, given as text. */
    public static String getDateStringDiscount(String seconds) {
        return formatSeconds("yyyy.MM.dd HH:mm", seconds);
    }

    /** "yyyy-MM-dd". */
    public static String getDay(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** "yyyy-MM-dd" of a time in milliseconds. */
    public static String getDay(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /** "yyyy-MM". */
    public static String getMonth(Date date) {
        return format("yyyy-MM", date);
    }

    /** "MM-dd" of a time in milliseconds. */
    public static String getMonthDay(long millis) {
        return format("MM-dd", new Date(millis));
    }

    private static String formatSeconds(String pattern, String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            return format(pattern, new Date(Long.parseLong(seconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
