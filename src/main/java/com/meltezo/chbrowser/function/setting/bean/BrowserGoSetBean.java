/*
 * Row model for the fixed-title action that asks to make this browser the default; its type routes
 * it to BrowserTextCell, whose click sends the set-default request.
 */
package com.meltezo.chbrowser.function.setting.bean;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.cell.MultiBrowserFactory;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * 设置浏览器Bean
 */
public class BrowserGoSetBean extends BrowserGoBean implements MultiItemEntity {

    public BrowserGoSetBean() {
        super(ResourceUtil.getString(R.string.function_default_browser_go_set));
    }

    @Override
    public int getItemType() {
        return MultiBrowserFactory.BROWSER_GO_SET;
    }
}
