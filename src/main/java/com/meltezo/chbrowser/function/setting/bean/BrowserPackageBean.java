/*
 * Wraps one resolved browser entry as a list row; BROWSER_LIST is the only type
 * MultiBrowserFactory maps to BrowserListItemCell, which reads label, icon and package from this
 * ResolveInfo.
 */
package com.meltezo.chbrowser.function.setting.bean;

import android.content.pm.ResolveInfo;

import com.meltezo.chbrowser.function.setting.cell.MultiBrowserFactory;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * 默认浏览器列表Bean
 */
public class BrowserPackageBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return MultiBrowserFactory.BROWSER_LIST;
    }

    public BrowserPackageBean(ResolveInfo resolveInfo) {
        mResolveInfo = resolveInfo;
    }

    private ResolveInfo mResolveInfo;

    public ResolveInfo getResolveInfo() {
        return mResolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        mResolveInfo = resolveInfo;
    }
}
