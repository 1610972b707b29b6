/*
 * Choices for hiding the status bar, navigation bar, or both.
 */
package com.meltezo.widget.Immersionbar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, //隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR,//隐藏导航栏
    FLAG_HIDE_BAR,//隐藏状态栏和导航栏
    FLAG_SHOW_BAR;
}
