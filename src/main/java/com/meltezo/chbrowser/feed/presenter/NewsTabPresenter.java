/*
 * Presenter for the news tab that requests ad configuration and user details through repository
 * singletons and passes a search coin value to the view. updateAdInfoConfig waits 500 ms on the UI
 * thread, then reads the cached ad config and hands it to dealAdConfig, which picks the coin count
 * to show. Each stream is composed with the view's untilEvent, which ties its lifetime to the
 * view.
 */
package com.meltezo.chbrowser.feed.presenter;

import com.meltezo.chbrowser.feed.contract.NewsTabContract;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import java.util.concurrent.TimeUnit;

public class NewsTabPresenter extends NewsTabContract.Presenter {
    @Override
    public void initAdInfoConfig(boolean isShowAll) {
        AdRepository.getInstance().getAdInfoConfig(isShowAll)
                .compose(getCView().<AdConfig>untilEvent())
                .subscribe(new CommonSubscriber<AdConfig>() {
                    @Override
                    public void onWebReturnSuccess(AdConfig adConfig) {
                    }

                    @Override
                    public void onWebReturnFailure(String msg) {
                    }
                });
    }


    @Override
    public void initUserInfo() {
        refreshUserInfo();
    }


    @Override
    public void updateAdInfoConfig() {
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                // The repository's cached config is read when the delayed task runs, not when it
                // is scheduled, so whatever config is cached after the 500 ms delay is used.
                dealAdConfig(AdRepository.getInstance().getAdConfig());
            }
        }, 500, TimeUnit.MILLISECONDS, getCView().untilEvent());
    }


    /**
     * Picks the coin count for the search area from the UcGift part of the config.
     */
    private void dealAdConfig(AdConfig adConfig) {

        // When the config or its UcGift part is empty, nothing is set, so the view keeps whatever
        // coin value it already shows.
        if (ObjUtils.isNotEmpty(adConfig) && ObjUtils.isNotEmpty(adConfig.getUcGift())) {
            if (adConfig.getUcGift().isShowHotSearch()) {
                getCView().setSearchEarnCoin(adConfig.getUcGift().getLeftTotalGoldcoin());
            } else {
                // With hot search hidden, the value is forced to 0. For example, 30 coins left
                // with isShowHotSearch false still shows 0.
                getCView().setSearchEarnCoin(0);
            }
        }
    }


    private void refreshUserInfo() {
        // The scheduler helper is applied first and the view binding second.
        UserSessionManager.getInstance().getUserInfoDetail()
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(getCView().<UserInfoBean>untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                    }
                });
    }

}
