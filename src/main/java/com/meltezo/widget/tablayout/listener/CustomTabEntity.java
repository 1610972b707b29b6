/*
 * Declares what a tab supplies: a title plus selected and unselected icon drawable resources.
 */
package com.meltezo.widget.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
