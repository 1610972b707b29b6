/*
 * Renders the text rows of the default-browser list, both BrowserGoSetBean and BrowserGoClearBean,
 * and picks the click action by the item's runtime type. MultiBrowserFactory creates it through
 * CREATOR for every type except BROWSER_LIST.
 */
package com.meltezo.chbrowser.function.setting.cell;

import android.view.View;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.bean.BrowserGoBean;
import com.meltezo.chbrowser.function.setting.bean.BrowserGoClearBean;
import com.meltezo.chbrowser.function.setting.bean.BrowserGoSetBean;
import com.meltezo.commonbusiness.utils.DefaultAppUtil;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

/**
 * 默认浏览器列表
 */
public class BrowserTextCell extends BaseCell<BrowserGoBean> {

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new BrowserTextCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.cell_browser_text;
    }

    @Override
    public void handleData(BaseViewHolder helper, BrowserGoBean item, int position) {
        if (!ObjUtils.isEmpty(item)) {
            helper.setText(R.id.tv_title, item.getTitle());
            // The listener is replaced on every bind, so a recycled row never fires the previous
            // item's action.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The set row sends the default-browser request, the clear row opens the
                    // chosen browser's app info with request code 11, and any other BrowserGoBean
                    // does nothing on click.
                    if (item instanceof BrowserGoSetBean) {
                        // 发送请求设置
                        // 跳转默认浏览器设置请求
                        DefaultAppUtil.sendSetDefaultBrowserRequestIntent();
                    } else if (item instanceof BrowserGoClearBean) {
                        // 跳转设置详情页
                        if (ObjUtils.isNotEmpty(((BrowserGoClearBean) item).getResolveInfo().activityInfo)) {
                            // activityInfo supplies the package name; when it is missing the click
                            // does nothing.
                            DefaultAppUtil.startAppInfoForPackageName(AppManager.getInstance().currentActivity(), ((BrowserGoClearBean) item).getResolveInfo().activityInfo.packageName, 11);
                        }
                    }
                }
            });
        }
    }

    /**
     * Nothing is prepared once per view holder; binding is all in handleData.
     */
    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }


}
