package com.meltezo.commonutil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具；默认格式 yyyy-MM-dd HH:mm:ss，时区为设备默认时区
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static long getNowSecond() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String date2String(Date date) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * (now - time) in whole units of unit ms; a time that does not parse counts as -1 ms.
     */
    public static long getTimeSpanByNow(String time, DateFormat format, long unit) {
        long millis;
        try {
            millis = format.parse(time).getTime();
        } catch (ParseException e) {
            millis = -1;
        }
        return (getNowMills() - millis) / unit;
    }

    /**
     * Same calendar day as now.
     */
    public static boolean isToday(long millis) {
        DateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return millis2String(millis, day).equals(getNowString(day));
    }

    /**
     * 刚刚 under a minute, N分钟前 under an hour, N小时前 earlier today, else yyyy-MM-dd.
     */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long span = getNowMills() - millis;
        if (span < 60000) return "刚刚";
        if (span < 3600000) return span / 60000 + "分钟前";
        if (isToday(millis)) return span / 3600000 + "小时前";
        return millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
    }

    /**
     * Like sec2TimeSpanWithSecond, but from one minute up the seconds are dropped, so the text
     * changes once a minute: 3725 gives "1小时2分", 45 gives "45秒".
     */
    public static String sec2TimeSpan(int sec) {
        return sec2TimeSpanWithSecond(sec < 60 ? sec : sec - sec % 60);
    }

    /**
     * Hours, minutes and seconds, leaving out zero parts: 3725 gives "1小时2分5秒", 3600 gives
     * "1小时", 0 gives "0秒".
     */
    public static String sec2TimeSpanWithSecond(int sec) {
        StringBuilder sb = new StringBuilder();
        if (sec >= 3600) sb.append(sec / 3600).append("小时");
        if (sec % 3600 >= 60) sb.append(sec % 3600 / 60).append("分");
        if (sec % 60 != 0 || sb.length() == 0) sb.append(sec % 60).append("秒");
        return sb.toString();
    }
}
