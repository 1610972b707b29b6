/*
 * Decides what the default-browser settings screen shows. It shows a success view when this app is
 * already the default browser, and otherwise a list built from the browsers that DefaultAppUtil
 * reports.
 */
package com.meltezo.chbrowser.function.setting.presenter;

import android.content.pm.ResolveInfo;

import com.meltezo.chbrowser.function.setting.bean.BrowserGoClearBean;
import com.meltezo.chbrowser.function.setting.bean.BrowserPackageBean;
import com.meltezo.chbrowser.function.setting.contract.DefaultBrowserContract;
import com.meltezo.commonbusiness.utils.DefaultAppUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultBrowserPresenter extends DefaultBrowserContract.Presenter {
    @Override
    public void checkDefaultBrowserList() {
        if (DefaultAppUtil.isDefaultBrowser()) {//是默认浏览器
            getCView().showDefaultBrowserSuccessView();//显示设置浏览器成功
        } else {
            getCView().selectSetState(getDefaultBrowserList());//显示包名列表或者跳转状态
        }
    }

    /**
     * Built fresh on each call; nothing is kept between checks.
     */
    private List<MultiItemEntity> getDefaultBrowserList() {
        List<MultiItemEntity> resultResolveInfos = new ArrayList<>();
        List<ResolveInfo> resolveInfoList = DefaultAppUtil.getDefaultBrowserList();
        // Exactly one entry gives a single BrowserGoClearBean. Two or more give one
        // BrowserPackageBean each, in the same order, and an empty list from DefaultAppUtil gives
        // an empty result.
        if (ObjUtils.size(resolveInfoList) == 1) {//只有一个浏览器的话，直接帮用户跳转去清除默认项
            BrowserGoClearBean browserGoClearBean = new BrowserGoClearBean(resolveInfoList.get(0));
            resultResolveInfos.add(browserGoClearBean);
        } else {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                BrowserPackageBean bean = new BrowserPackageBean(resolveInfo);
                resultResolveInfos.add(bean);
            }
        }
        return resultResolveInfos;
    }

}
