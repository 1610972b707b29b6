/*
 * Row model for a fixed-title action that clears one browser's default status; it keeps that
 * browser's ResolveInfo so BrowserTextCell can open its app info page with request code 11.
 */
package com.meltezo.chbrowser.function.setting.bean;

import android.content.pm.ResolveInfo;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.cell.MultiBrowserFactory;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * 清除默认浏览器Bean
 */
public class BrowserGoClearBean extends BrowserGoBean implements MultiItemEntity {

    /**
     * Its activityInfo supplies the package name, and the cell checks that it is present before
     * use.
     */
    private ResolveInfo mResolveInfo;

    public BrowserGoClearBean(ResolveInfo resolveInfo) {
        super(ResourceUtil.getString(R.string.function_browser_default_go_clear));
        this.mResolveInfo = resolveInfo;
    }

    @Override
    public int getItemType() {
        return MultiBrowserFactory.BROWSER_GO_CLEAR;
    }

    public ResolveInfo getResolveInfo() {
        return mResolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        mResolveInfo = resolveInfo;
    }
}
