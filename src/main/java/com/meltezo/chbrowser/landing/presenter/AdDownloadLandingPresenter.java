/*
 * Base presenter for an ad download landing page: it resolves the feed ad from the launch bundle,
 * registers the ad with the download repository and listens for the app's install, then pays out
 * coins or dog food through the credit and dog repositories. handlerParams must run first, because
 * it starts the config fetch and sets mFeedAdItem, mAdInfoBean and mDownloadAdId, which every
 * later method reads. A button click opens the ad through the subclass's clickAd and schedules a
 * delayed dog-food request. tryAddCredit pays the gift at most once per presenter, since the
 * isDone flag is set only after the server accepts a payout.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.AdDownloadLandingContract;
import com.meltezo.chbrowser.landing.hit.Hit;
import com.meltezo.chbrowser.landing.receiver.AppInstallReceiver;
import com.meltezo.chbrowser.landing.treasure.AddCoinWithDigToast;
import com.meltezo.commonbusiness.manager.SettingManager;
import com.meltezo.commonbusiness.service.AppActivateService;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.view.RedPacketToast;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxTimer;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DownloadedAppBean;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.data.dog.DogRepository;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.widget.dialog.MMAlert;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AdDownloadLandingPresenter extends AdDownloadLandingContract.Presenter {

    /**
     * Package-private so subclasses can read it; when it is null or has no ad info, the page is
     * closed during initAdItem.
     */
    FeedAdItem mFeedAdItem;
    String mFromPage;
    AdInfoBean mAdInfoBean;

    /**
     * Id returned by the download repository for this ad; the install receiver is registered only
     * when it is zero or more, and the click-time activation needs it above zero.
     */
    int mDownloadAdId;

    /**
     * Set only inside the success callbacks of the two credit requests, so a failed request leaves
     * tryAddCredit free to retry.
     */
    private boolean isDone;

    private static final long ADD_DODFOOD_TIME_SEC = 10;
    /**
     * Delay before the dog-food request; it stays at 10 seconds until the config fetch replaces
     * it, so a click before the config arrives uses 10.
     */
    private long mAddDogFoodTimeSec = ADD_DODFOOD_TIME_SEC; //10s

    private AppInstallReceiver mAppInstallReceiver;
    private Disposable mDisposable;

    private AddCoinWithDigToast mAddCoinWithDigToast;

    private ConfigBean mConfigBean;

    /**
     * Reads left today, e.g. a daily maximum of 5 with 2 used gives 3, which is formatted into the
     * title.
     */
    private int mDayTimes = 0;

    RxTimer mRxTimer = new RxTimer();

    AdDownloadLandingPresenter() {
    }

    /**
     * Asynchronous config fetch; it updates mConfigBean and the dog-food delay only on a non-null
     * success and leaves the defaults on failure.
     */
    private void initConfig() {
        CommonRepository.getInstance().getConfig()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean data) {
                        if (data != null) {
                            mConfigBean = data;
                            mAddDogFoodTimeSec = mConfigBean.getFoodCircleDurationTime();
                        }
                    }
                });

    }


    @Override
    public void handlerParams(Bundle bundle) {

        initConfig();

        // A missing position gives -1, so only a positive cached position with a channel takes the
        // cache path; 0 or -1 falls back to the serialized "api_ad" item.
        int pos = bundle.getInt("ad_item", -1);
        ChannelBean channel = (ChannelBean) bundle.getSerializable("feed_channel");
        mFromPage = bundle.getString("from_page", "");
        if (pos > 0 && ObjUtils.isNotEmpty(channel)) {
            // A cached item of another type throws ClassCastException, which is swallowed and
            // leaves mFeedAdItem null, so initAdItem shows the toast and finishes the page.
            try {
                mFeedAdItem = (FeedAdItem) FeedManager.getInstance().getCacheFeedItem(channel, pos);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

            initAdItem();

        } else {
            mFeedAdItem = (FeedAdItem) bundle.getSerializable("api_ad");
            initAdItem();
        }

    }

    /**
     * Validates the item, marks it read, refreshes the feed, lets the subclass build its ad
     * entity, then registers the ad for download tracking and starts listening for installs.
     */
    private void initAdItem() {
        if (ObjUtils.isNotEmpty(mFeedAdItem)) {
            if (mFeedAdItem.getAdInfo() == null) {
                AppManager.getInstance().finishActivity();
                return;
            }

            mFeedAdItem.setRead();
            sendRefreshFeedEvent();
            initAdEntity();
            mAdInfoBean = mFeedAdItem.getAdInfo();

            // End-of-install monitor URLs exist only for API ad items whose entity carries ext
            // data; otherwise an empty list is passed on.
            List<String> end = new ArrayList<>();
            if (mFeedAdItem instanceof ApiAdItem &&
                    ((ApiAdItem) mFeedAdItem).getAdEntity().hasExt()) {
                end = (((ApiAdItem) mFeedAdItem).getAdEntity().getExt().getEndInstallMonitorUrls());
            }

            // The package name is a fixed string because the real package is unknown until the
            // install broadcast arrives.
            DownloadedAppBean app = new DownloadedAppBean(
                    mAdInfoBean.getId(),
                    "get_no_package_name",
                    1,
                    mFeedAdItem.hasCredit(),
                    mFeedAdItem.getPos(),
                    mAdInfoBean.getType(),
                    mFromPage,
                    end
            );

            // The returned id links this page to the download record and is handed to the install
            // receiver and AppActivateService.
            mDownloadAdId = GdtAdRepository.getInstance().setDownloadedAppBeanList(app);

            registerAppInstallReceiver();

        } else {
            CToast.normal("当前位置资讯已经发生了变化，请尝试重新刷新浏览。");
            AppManager.getInstance().finishActivity();
        }
    }

    protected abstract void initAdEntity();

    /**
     * Pushes the item to the view and adds the gift amount and the dog-food title when they apply;
     * the dog-food title is only shown when the page was opened from the feed.
     */
    @Override
    public void getFeedAdItem() {
        if (!ObjUtils.isEmpty(mFeedAdItem)) {
            getCView().initAdInfo(mFeedAdItem);

            if (ObjUtils.isNotEmpty(mFeedAdItem)) {
                if (mFeedAdItem.hasAward()) {
                    getCView().initGiftInfo(mFeedAdItem.amount());
                }
                if (mFeedAdItem.hasDogFood() && StringUtil.equals(mFromPage, "feed")) {
                    getDogFoodStatus();
                }
            }
        }
    }

    /**
     * Remaining dog food is total minus cost; e.g. cost 30 and total 30 leaves 0, so the countdown
     * starts and the title is cleared with the state flag set, while cost 10 and total 30 shows
     * "10g/30g  " in the header string.
     */
    private void getDogFoodStatus() {
        AdConfig mAdConfig = AdRepository.getInstance().getAdConfig();
        if (!ObjUtils.isEmpty(mAdConfig) && mFeedAdItem.hasDogFood()) {

            int costDogFood = mAdConfig.getCostDogFood();
            int totalDogFood = mAdConfig.getTotalDogFood();
            if ((totalDogFood - costDogFood) <= 0) {
                //时间倒计时
                AdConfigCoutdownManager.getInstance().startDogFoodCountdown();
                getCView().setTitle("");
                getCView().setTitleState(true);

            } else {
                String dogText = costDogFood + "g/" + totalDogFood + "g  ";
                getCView().setTitle(StringUtil.format(ResourceUtil.getString(R.string.landing_dog_food_head), dogText));
                getCView().setTitleState(false);
            }
        } else {
            getCView().setTitle("");
        }

    }

    /**
     * Titles the page with read-reward progress: cleared when there is no data, the item carries a
     * gift or credit, or the config has not arrived; a "done" title when today's count equals the
     * configured maximum; otherwise the remaining count.
     */
    private void getReadStatus(){
        CreditRepository.getInstance().getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(@NonNull ReadStatusBean data) {
                        if (ObjUtils.isEmpty(data) || isHasGift() || ObjUtils.isEmpty(mConfigBean)) {
                            getCView().setTitle("");
                            return;
                        }
                        mDayTimes = mConfigBean.getReadAddGoldDailyMaxTimes() - data.getDailyTimes();
                        if (data.getDailyTimes() == mConfigBean.getReadAddGoldDailyMaxTimes()) {
                            getCView().setTitle(ResourceUtil.getString(R.string.landing_read_packet_done));
                            getCView().setTitleState(true);
                        } else {
                            getCView().setTitle(StringUtil.format(ResourceUtil.getString(R.string.read_gold_had), mDayTimes));
                        }
                    }
                });
    }

    /**
     * Pays out only when an item with an award exists and no earlier payout succeeded; the
     * "search" origin uses the search-bottom endpoint and every other origin the gift endpoint.
     */
    @Override
    public void tryAddCredit() {
        if(mFeedAdItem != null && isHasAward() && !isDone){
            // mFromPage comes from getString with a "" default, so this comparison does not meet a
            // null value.
            if (mFromPage.equals("search")){
                searchBottomAdAdd();
            }else{
                napCostGift();
            }
        }
    }

    /**
     * 搜索瀑布流吧唧加币逻辑
     */
    private void searchBottomAdAdd(){
        CreditRepository.getInstance().searchBottomAdAdd()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<SearchBottomAdAddBean>() {
                    @Override
                    public void onWebReturnSuccess(@NonNull SearchBottomAdAddBean data) {
                        // Marked done before the gold check, so a zero-gold success still blocks
                        // further payouts.
                        isDone = true;
                        if (data.getGold() > 0) {
                            CLog.d("leownn", "红包积分 加上拉~~ 数量 ： " + data.getGold());
                            showGoldToast(data.getGold(), R.string.search_surprise_reward);
                        }
                        //上报hit
                        Hit.hitDownloadAd(
                                mFromPage,
                                "activate",
                                0,
                                mFeedAdItem.hasCredit(),
                                mAdInfoBean.getType(),
                                mAdInfoBean.getId()
                        );
                        getCView().onDownloadStateChange();
                    }
                });
    }

    /**
     * Sends the gift id, gold value, type, subtype and hit position as strings; returns silently
     * when the item has no gift.
     */
    private void napCostGift() {
        if (mFeedAdItem == null || mFeedAdItem.getGift() == null) {
            return;
        }
        String gold = mFeedAdItem.getGiftCreditValue() + "";
        String pos = mFeedAdItem.getHitPos() + "";
        String giftId = mFeedAdItem.getGift().getId();
        String subType = String.valueOf(mFeedAdItem.getGift().getSubtype());
        String type = String.valueOf(mFeedAdItem.getGift().getType());
        CreditRepository.getInstance().napCostGift(giftId, gold, type, subType, pos, "1")
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<NapAddBean>() {
                    @Override
                    public void onWebReturnSuccess(@NonNull NapAddBean data) {
                        isDone = true;
                        if (data.getGold() > 0) {
                            CLog.d("leownn", "红包积分 加上拉~~ 数量 ： " + data.getGold());
                            AdCreditResponseBean adCreditResponseBean = data.getAdCreditResponseBean();
                            // The response's credit bean, dial id, times and show times let the
                            // toast offer the dig variant.
                            showGoldToast(data.getGold(), R.string.read_reward, adCreditResponseBean, data.getDialId(), data.getTimes(), data.getNapAdShowTime());

                            //定量红包广告配置
                            if (StringUtil.isNotEmpty(data.getPopScreenIcon()) && StringUtil.isNotEmpty(data.getPopScreenLink())) {
                                CommonCPref.getInstance().setPopScreenIcon(data.getPopScreenIcon());
                                CommonCPref.getInstance().setPopScreenLink(data.getPopScreenLink());
                            }
                        }

                        //上报hit
                        Hit.hitDownloadAd(
                                mFromPage,
                                "activate",
                                mFeedAdItem.getHitPos(),
                                mFeedAdItem.hasCredit(),
                                mAdInfoBean.getType(),
                                mAdInfoBean.getId()
                        );
                        // Consumes the item's credit and refreshes the feed so the card no longer
                        // offers the reward.
                        syncAdConfig();
                        getCView().onDownloadStateChange();
                    }
                });
    }

    /**
     * On success it syncs the dog-food config for the item's channel and position, consumes the
     * item's dog food, refreshes the feed and recomputes the title before the toast.
     */
    private void readFoodAdd() {
        DogRepository.getInstance().readAddFood(mFeedAdItem.getHitPos(), mFeedAdItem.getDogfoodValue(), 1)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<DogFoodAddBean>() {
                    @Override
                    public void onWebReturnSuccess(@NonNull DogFoodAddBean data) {
                        AdRepository.getInstance().syncDogFoodAdConfig(mFeedAdItem.getChannel(), mFeedAdItem.getHitPos());
                        mFeedAdItem.costDogFood();
                        sendRefreshFeedEvent();
                        CLog.d("leownn", "阅读狗粮 加上拉~~ 数量 ： " + data.getGoldCoin());
                        getDogFoodStatus();
                        AddCoinToast.showDogFoodToast(StringUtil.format("+%d狗粮", data.getGoldCoin()));

                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Only failures whose message contains 狗 reach the user; other errors are
                        // dropped.
                        if (errorMessage.contains("狗")) {
                            CToast.info(errorMessage);
                        }
                    }
                });
    }


    /**
     * Each call schedules one readFoodAdd after mAddDogFoodTimeSec seconds, tied to the view's
     * untilEvent so it can be cut off with the view.
     */
    void startCountDownAddCredit() {
        RxUtil.doInIOThreadDelay(new IOTask<Object>() {
                                     @Override
                                     public void doInIOThread() {
                                         CLog.d("leownnn", "到达10秒，可以尝试加狗粮啦~");
                                         readFoodAdd();
                                     }
                                 }, mAddDogFoodTimeSec,
                TimeUnit.SECONDS, getCView().untilEvent());
    }

    @Override
    public void onPause() {
        if (mAddCoinWithDigToast != null) {
            mAddCoinWithDigToast.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAddCoinWithDigToast != null) {
            mAddCoinWithDigToast.resume();
        }
    }

    public abstract void clickAd(final RadiusTextView btnAction);

    /**
     * When the download setting must be shown, only the settings dialog appears; otherwise the ad
     * is opened, an installed app with an award and a positive id is activated, and the delayed
     * dog-food request plus a click hit always follow.
     */
    @Override
    public void clickBtnAction(RadiusTextView btnAction) {
        if (SettingManager.isShowDownloadSetting()) {
            showOpenSettings();
        } else {
            clickAd(btnAction);

            if (isInstalled() && isHasAward() && mDownloadAdId > 0) {
                CLog.d("leownn", "##== app isInstalled..... ");
                AppActivateService.start(mDownloadAdId);

                Hit.hitDownloadAd(
                        mFromPage,
                        "open",
                        mFeedAdItem.getHitPos(),
                        mFeedAdItem.hasCredit(),
                        mAdInfoBean.getType(),
                        mAdInfoBean.getId()
                );

                //打开激活弹窗
                try {
                    RedPacketToast.showExternalToast(ContextUtil.getContext(), "体验试玩这个应用一段时间\n即可获得红包");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            startCountDownAddCredit();
            CAdHit.clickAd(mAdInfoBean.getStrId());
        }
    }

    /**
     * Listens for package added and replaced broadcasts; the "package" data scheme is needed
     * because these broadcasts carry a package: URI and would not match without it.
     */
    private void registerAppInstallReceiver() {
        if (mDownloadAdId >= 0) {
            mAppInstallReceiver = new AppInstallReceiver(mDownloadAdId);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");

            // Registered on mContext and unregistered in onDestroy; both must use the same
            // context.
            mContext.registerReceiver(mAppInstallReceiver, filter);
        }

    }

    void showOpenSettings() {
        // Casts mContext to Activity, so this needs a presenter attached to an Activity context.
        MMAlert.showAlert((Activity) mContext,
                "下载前，请先在设置中打开【趣热点】的开关，否则无法正常下载安装",
                "提示",
                "去设置",
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingManager.startUsageStats();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The toast is created lazily and reused so onPause, onResume, onBackPress and onDestroy can
     * reach it; the dig variant needs a response with credit infos and a loaded ad config,
     * otherwise a plain coin toast is shown.
     */
    private void showGoldToast(int goldCount, @StringRes int resourceId, AdCreditResponseBean adCreditResponseBean, String dialId, String times, List<Float> napAdShowTime) {

        if (mAddCoinWithDigToast == null) {
            mAddCoinWithDigToast = new AddCoinWithDigToast(mContext);
        }
        if (adCreditResponseBean != null && ObjUtils.isNotEmpty(adCreditResponseBean.getAdCreditInfos())
                && AdRepository.getInstance().getAdConfig() != null
                ) {
            mAddCoinWithDigToast.showWithDig(
                    StringUtil.format(ResourceUtil.getString(resourceId), goldCount),
                    adCreditResponseBean,
                    dialId,
                    times,
                    napAdShowTime,
                    2);
        } else {
            AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(resourceId), goldCount));
        }
    }

    /**
     * Passes a null credit bean, so this overload always ends in the plain coin toast.
     */
    private void showGoldToast(int goldCount, int resourceId) {
        showGoldToast(goldCount, resourceId, null, "", "", new ArrayList<>());
    }

    private void syncAdConfig() {
        AdRepository.getInstance().syncAdConfig(mFeedAdItem.getHitPos());
        mFeedAdItem.costCredit();
        sendRefreshFeedEvent();
    }

    /**
     * True only when the page is not an add-credit news page and the user session is not
     * restricted.
     */
    private boolean isOtherNeedCredit(String mFromPage) {
        return !FeedManager.getInstance().isAddCreditNews(mFromPage) && !UserSessionManager.getInstance().isRestricted();
    }

    /**
     * True when the item carries either a gift or credit.
     */
    private boolean isHasGift() {
        return ObjUtils.isNotEmpty(mFeedAdItem)
                && (mFeedAdItem.hasGift() || mFeedAdItem.hasCredit());
    }

    @Override
    public int getItemPos() {
        // Returns -1 when no item was resolved.
        return ObjUtils.isEmpty(mFeedAdItem) ? -1 : mFeedAdItem.getPos();
    }

    boolean isHasAward() {
        return mFeedAdItem != null && mFeedAdItem.hasAward();
    }

    @Override
    public int getGiftCredit() {
        // Returns -1 when there is no award, so callers can tell "no gift" from a zero value.
        return isHasAward() ? mFeedAdItem.getGiftCreditValue() : -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAppInstallReceiver != null) {
            mContext.unregisterReceiver(mAppInstallReceiver);
        }
        if (mAddCoinWithDigToast != null) {
            mAddCoinWithDigToast.destroy();
        }
    }

    /**
     * Reports the back press as consumed only when a toast exists and itself handles it.
     */
    @Override
    public boolean onBackPress() {
        return mAddCoinWithDigToast != null && mAddCoinWithDigToast.onBackPress();
    }

    /**
     * Sends the item under the feed page's position-update key so the feed redraws this card's
     * read, credit and dog-food state.
     */
    private void sendRefreshFeedEvent() {
        FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", mFeedAdItem);
    }

}
