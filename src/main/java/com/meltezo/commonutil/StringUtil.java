package com.meltezo.commonutil;

import android.text.TextUtils;

import com.belnezo.ecwebview.b.StringUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null or length 0; whitespace counts as content (see isSpace).
     */
    public static boolean isEmpty(CharSequence cs) {
        return StringUtils.isEmpty(cs);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return StringUtils.isNotEmpty(cs);
    }

    /**
     * null, "" or whitespace only.
     */
    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotSpace(String s) {
        return !isSpace(s);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Text of the value: a float or double with two decimals (12.3f gives "12.30"), null gives "".
     */
    public static String parseString(Object obj) {
        if (obj instanceof Float || obj instanceof Double) return String.format("%.2f", obj);
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 去掉空格、制表符和换行
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * 手机号按 3-4-4 分段，如 13812345678 得 "138 1234 5678"; blanks already in the text are
     * dropped first. null gives null.
     */
    public static StringBuilder splitMobileNumber(CharSequence mobile) {
        if (mobile == null) return null;
        StringBuilder sb = new StringBuilder(replaceBlank(mobile.toString()));
        if (sb.length() > 7) sb.insert(7, ' ');
        if (sb.length() > 3) sb.insert(3, ' ');
        return sb;
    }
}
