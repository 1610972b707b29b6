package com.meltezo.chbrowser.function.history.utils;

import java.util.Calendar;

/**
 * Description: 清理历史记录用的时间点
 */
public class HistoryUtil {

    private static final HistoryUtil INSTANCE = new HistoryUtil();

    public static HistoryUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 一小时前的时间(毫秒)
     */
    public long getOneHourAgoTime() {
        return System.currentTimeMillis() - 60 * 60 * 1000L;
    }

    /**
     * 今天0点的时间(毫秒)
     */
    public long getTodayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
