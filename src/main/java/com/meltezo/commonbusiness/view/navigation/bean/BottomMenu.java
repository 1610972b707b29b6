/*
 * Fixed set of bottom-menu entries, each pairing a display label with a drawable resource id;
 * BottomMenuItemBean wraps an entry and the list cell reads it through the two getters.
 */
package com.meltezo.commonbusiness.view.navigation.bean;

import com.meltezo.commonbusiness.R;

public enum BottomMenu {
    /**
     * Each constant's first argument becomes the row's text and the second the icon background.
     */
    ADD_FAVORITE("收藏网址", R.drawable.icon_menu_add),
    FAVORITE("收藏", R.drawable.icon_menu_fav),
    HISTORY("历史", R.drawable.icon_menu_history),
    REFRESH("刷新", R.drawable.icon_menu_refresh),
    SETTING("设置", R.drawable.icon_menu_setting),
    DOWNLOAD("下载管理", R.drawable.icon_menu_download),
    SHARE("分享", R.drawable.icon_menu_share),
    EXIT("退出", R.drawable.icon_menu_exit);

    private String name;

    private int icon;

    BottomMenu(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }


    public int getIcon() {
        return icon;
    }
}
