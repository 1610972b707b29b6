/*
 * Drives the message center screen: it pages messages into one growing list, shows and opens the
 * system notification setting, and routes a tapped message to its link. refreshData and loadMore
 * both go through loadData, whose callbacks share mLoadPage and mData, so the counter and the list
 * are reset only when a refresh succeeds. Whenever the list head is known, its createTime is saved
 * as the refresh time. UserPresenter compares that time with the newest message to decide the red
 * dot.
 */
package com.meltezo.chbrowser.user.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.meltezo.chbrowser.user.contract.MessageCenterContract;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPresenter extends MessageCenterContract.Presenter {

    /**
     * Holds every page loaded so far, newest first as served. setData is always handed this same
     * list, never a single page.
     */
    private List<MsgCenterBean.MsgBean> mData = new ArrayList<>();
    //当前加载页
    private int mLoadPage = 1;

    @Override
    public void checkPermission() {
        // Reads whether notifications are enabled for the app and mirrors that in the view's push
        // switch.
        NotificationManagerCompat manager = NotificationManagerCompat.from(ContextUtil.getContext());
        boolean isOpened = manager.areNotificationsEnabled();
        getCView().setAllowPush(isOpened);
    }

    /**
     * 跳转至设置-通知管理页面
     */
    @Override
    public void goNotificationSetting() {
        Intent intent = new Intent();
        // The three version checks do not overlap, so exactly one action and its extras end up on
        // the intent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, ContextUtil.getPackageName());
        }
        // On API 21 to 25 the same action takes the package and uid under the plain "app_package"
        // and "app_uid" keys instead of EXTRA_APP_PACKAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", ContextUtil.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        }
        // Below API 21 there is no per-app notification page, so the app details screen is opened
        // with a package: URI.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
        }
        mContext.startActivity(intent);
    }

    @Override
    public void refreshData() {
        loadData(true, 1);
    }

    @Override
    public void loadMore() {
        // The counter moves before the request. If the request fails, the failure callback moves
        // it back.
        mLoadPage++;
        loadData(false, mLoadPage);
    }

    private void loadData(final boolean isRefresh, final int loadPage) {
        // Before a refresh replaces the list, the current head is saved as seen. An empty list has
        // no head, so the stored time is left as it is.
        if (isRefresh && mData.size() != 0) {
            UserPref.getInstance().setMsgCenterRefreshTime(mData.get(0).getCreateTime());
        }
        UserRepository.getInstance().getMsgCenter(loadPage)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<MsgCenterBean>() {
                    @Override
                    public void onWebReturnSuccess(MsgCenterBean bean) {
                        // A refresh clears the list only on success. A failed refresh keeps the
                        // old list and the old page counter.
                        if (isRefresh) {
                            mLoadPage = 1;
                            mData.clear();
                        }
                        if (bean != null && ObjUtils.isNotEmpty(bean.getMsgCenter())) {
                            mData.addAll(bean.getMsgCenter());
                            // After loadMore the head is still the first item of page 1, so the
                            // stored time only changes when a refresh brings in a newer head.
                            UserPref.getInstance().setMsgCenterRefreshTime(mData.get(0).getCreateTime());
                        }
                        getCView().setData(mData);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                        // The counter is rolled back only if no later loadMore has moved it.
                        // Example: counter 2, loadMore sets 3, page 3 fails, counter returns to 2,
                        // and the next loadMore asks for page 3 again. A successful but empty page
                        // keeps the new counter.
                        if (!isRefresh && mLoadPage == loadPage) {
                            mLoadPage--;
                        }
                        // The view is still handed the list on failure, so its loading state can
                        // end with the old items shown.
                        getCView().setData(mData);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //消除小红点
        if (mData.size() != 0) {
            UserPref.getInstance().setMsgCenterRefreshTime(mData.get(0).getCreateTime());
        }
    }

    @Override
    public void onItemClick(MsgCenterBean.MsgBean bean) {
        // The link is parsed twice. App scheme links go through SchemeDispatcher with an empty
        // source, and any other link opens a plain landing page.
        if (SchemeDispatcher.isScheme(Uri.parse(bean.getLinkUrl()))) {
            SchemeDispatcher.dispatch(Uri.parse(bean.getLinkUrl()), "");
        } else {
            LandingRouter.goSimpleLanding(bean.getLinkUrl(), "");
        }
        //点击item埋点
        CommonSHit.appPushClick(bean.getMsgConfigId() + "", "center", "", "");
    }
}
