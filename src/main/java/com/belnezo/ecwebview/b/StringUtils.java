package com.belnezo.ecwebview.b;

public final class StringUtils {

  /**
   * 当CharSequence 为null或者长度为0, 则返回true
   *
   * @param cs 要检测的字符串
   */
  public static boolean isEmpty(final CharSequence cs) {
    // Whitespace counts as content, so " " is not empty.
    return cs == null || cs.length() == 0;
  }

  /**
   * 检测字符串是否非空,
   * 其实就是isEmpty 取反
   *
   * @param cs 要检测的字符串
   */
  public static boolean isNotEmpty(final CharSequence cs) {
    return !isEmpty(cs);
  }
}
