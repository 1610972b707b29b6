/*
 * Renders one BrowserPackageBean row: a label and icon from the package manager, plus a clear
 * button that opens that browser's system app info page. CREATOR lets MultiBrowserFactory build
 * instances for BROWSER_LIST rows, and all binding happens in handleData each time a row is shown.
 */
package com.meltezo.chbrowser.function.setting.cell;

import android.view.View;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.bean.BrowserPackageBean;
import com.meltezo.commonbusiness.utils.DefaultAppUtil;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

/**
 * 默认浏览器列表
 */
public class BrowserListItemCell extends BaseCell<BrowserPackageBean> {

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new BrowserListItemCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.cell_browser_package;
    }

    @Override
    public void handleData(BaseViewHolder helper, BrowserPackageBean item, int position) {
        // With a null item or a null ResolveInfo, the title, icon and listener are cleared.
        if (ObjUtils.isEmpty(item) || ObjUtils.isEmpty(item.getResolveInfo())) {
            // Recycled views keep the previous row's title, icon and listener, so they are blanked
            // here rather than left stale.
            helper.setText(R.id.iv_title, "");
            View icon = helper.getView(R.id.iv_icon);
            icon.setBackground(null);
            View btn = helper.getView(R.id.btn_clear);
            btn.setOnClickListener(null);
        }
        if (!ObjUtils.isEmpty(item)) {
            if (!ObjUtils.isEmpty(item.getResolveInfo())) {
                // Label and icon are loaded through the application context's package manager on
                // every bind.
                helper.setText(R.id.iv_title, item.getResolveInfo().loadLabel(ContextUtil.getContext().getPackageManager()));
                ResourceUtil.setBackground(helper.getView(R.id.iv_icon), item.getResolveInfo().loadIcon(ContextUtil.getContext().getPackageManager()));
                RadiusTextView btnClear = helper.getView(R.id.btn_clear);
                btnClear.setText(ResourceUtil.getString(R.string.function_browser_default_go_clear));
                // Text and selection are set on every bind, so a recycled button never keeps
                // another row's state.
                btnClear.setSelected(false);
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转设置详情页
                        if (ObjUtils.isNotEmpty(item.getResolveInfo().activityInfo)) {
                            // Request code 11 sends the result to the activity AppManager reports
                            // as current; SettingActivity handles that code by checking whether
                            // any default browser remains.
                            DefaultAppUtil.startAppInfoForPackageName(AppManager.getInstance().currentActivity(), item.getResolveInfo().activityInfo.packageName, 11);
                        }
                    }
                });
            }
        }
    }

    /**
     * Nothing is prepared once per view holder; all binding is in handleData.
     */
    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }
}
