/*
 * Static flags shared by JSApi instances, reset by each JSApi constructor.
 */
package com.belnezo.ecwebview;

final class JSApiFlags {
    // 是否拦截首页 URL
    static boolean shouldIntercept = false;
    // 是否显示标题
    static boolean showTitle = false;
}
