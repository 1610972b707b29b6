package com.meltezo.commonutil;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 11 位大陆手机号：1 开头，第二位 3-9
     */
    public static boolean isMobileExact(CharSequence input) {
        return isMatch("^1[3-9]\\d{9}$", input);
    }

    /**
     * The whole input must match; null or empty input never does.
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
