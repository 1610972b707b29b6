/*
 * Wraps one BottomMenu with an enabled flag that starts true; BottomMenuItemCell reads both to
 * draw a row as enabled or disabled.
 */
package com.meltezo.commonbusiness.view.navigation.bean;

public class BottomMenuItemBean {
    private BottomMenu mMenu;
    private boolean isEnable = true;

    public BottomMenuItemBean(BottomMenu menu) {
        mMenu = menu;
    }

    public BottomMenu getMenu() {
        return mMenu;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
