/*
 * Drives a news landing WebView page that can grant "dog food" for reading, and also handles font
 * size, link clicks, recommended articles and sharing. handlerParams reads the bundle and starts a
 * config fetch, and the dog-food setup runs only when that config arrives: the read manager is
 * built, the quota title is refreshed and the progress circle is created. After a 1 s delay the
 * manager is given the current item. Scrolls resume its countdown, and it reports back through
 * renderTimeCircle and addDogFoodSuccess. canCircleRead is the shared gate for all of this; it is
 * cleared when the quota is used up, the item carries no dog food, the countdown reaches zero or
 * food has been added. onDestroy tears down the manager, the circle and the tip timer.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.activity.DogFoodFeedNewsLandingActivity;
import com.meltezo.chbrowser.landing.contract.DogFoodFeedNewsLandingContract;
import com.meltezo.commonbusiness.manager.CircleNewsDogFoodReadManager;
import com.meltezo.commonbusiness.sdk.QQSdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.view.CircleReadView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.strategy.CommonOtherSchemeStrategy;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.jsbridge.BridgeUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.toast.CToast;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DogFoodFeedNewsLandingPresenter extends DogFoodFeedNewsLandingContract.Presenter implements CircleNewsDogFoodReadManager.CircleReadListener {

    /**
     * Seconds to wait after the circle view is built before read tracking starts.
     */
    private static final int READ_CIRCLE_DELAY = 1;
    private String mUrl;
    /**
     * Comes from the bundle and defaults to true; false turns off the tip, the quota title and the
     * progress circle.
     */
    private boolean mShouldAddCoin;
    private String mIconUrl;
    private String mDesc;
    private ConfigBean mConfigBean;
    private FeedItem mFeedNewsItem;
    /**
     * Null until getConfig succeeds, because it needs the circle duration from the config.
     */
    private CircleNewsDogFoodReadManager mDogFoodReadManager;
    private CircleReadView mCircleReadView;
    private CommonOtherSchemeStrategy mCommonOtherSchemeStrategy;
    private Disposable mCountDownForTipDisposable;
    /**
     * Shared gate checked before starting or resuming read tracking; each path that ends tracking
     * sets it false.
     */
    private boolean canCircleRead = true;
    /**
     * Set by the first scroll and read by the 3 s tip timer.
     */
    private boolean isPageScroll = false;
    /**
     * Decides whether http links stay in this WebView (false) or open a new landing activity
     * (true).
     */
    private boolean mIsNews = true;

    public DogFoodFeedNewsLandingPresenter() {
        mCommonOtherSchemeStrategy = new CommonOtherSchemeStrategy();
    }

    @Override
    public void handlerParams(Bundle bundleParams) {
        // Only starts the asynchronous config fetch; the dog-food setup happens in its callback.
        initConfig();
        mUrl = bundleParams.getString("url", "");
        mShouldAddCoin = bundleParams.getBoolean("should_add_dog_food", true);
        // May be null when the bundle has no item; the helpers below check it before use.
        mFeedNewsItem = (FeedItem) bundleParams.getSerializable("news_item");
        // Marks the item read and posts a feed refresh so the list can reflect it.
        sendReadNewsEvent();
        mIconUrl = getIconUrl();
        mDesc = ObjUtils.isNotEmpty(mFeedNewsItem) ? mFeedNewsItem.getDesc() : "";
        mIsNews = bundleParams.getBoolean("is_news", true);
    }

    @Override
    public void startCountDownForTip() {
        if (!mShouldAddCoin) return;
        // Three seconds after the start the hint is shown, but only if the user has not scrolled
        // yet; the task then disposes its own handle.
        mCountDownForTipDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (!isPageScroll) {
                    CToast.info("滑动并阅读一段时间才能拿到奖励哟");
                }
                destroyCountDown(mCountDownForTipDisposable);
            }
        }, 3, TimeUnit.SECONDS);
    }

    private void updateDogFoodView() {
        if (mShouldAddCoin) {
            getDogFoodStatus();
            initCircleRead();
        }
    }

    @Override
    public void getDogFoodStatus() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        // With no ad config or with the flag off, the title is blanked and tracking stays closed.
        if (ObjUtils.isEmpty(adConfig) || !adConfig.isDogFoodFlag()) {
            getCView().setTitle("");
            canCircleRead = false;
        } else {
            int times = adConfig.getCostDogFood();
            int totalTimes = adConfig.getTotalDogFood();
            // Example: 30 used of a total of 30 leaves 0, so the quota is spent: the refill
            // countdown starts, the read manager is destroyed and the ring drops to 0 of 30. With
            // 10 of 30 the title shows "10g/30g  " inside the landing_dog_food_head string.
            if (totalTimes - times <= 0) {
                canCircleRead = false;
                AdConfigCoutdownManager.getInstance().startDogFoodCountdown();
                getCView().setTitle("");
                getCView().setTitleState(true);
                mDogFoodReadManager.destroy();
                if (mCircleReadView != null) {
                    mCircleReadView.setProgress(0, 30);
                }
            } else {
                // With quota left, tracking is open only if this item itself carries dog food.
                canCircleRead = isHasDogFood();
                String timesTxt = times + "g/" + totalTimes + "g" + "  ";
                getCView().setTitle(StringUtil.format(ResourceUtil.getString(R.string.landing_dog_food_head), timesTxt));
                getCView().setTitleState(false);
            }
        }
    }

    private void sendReadNewsEvent() {
        if (ObjUtils.isNotEmpty(mFeedNewsItem)) {
            mFeedNewsItem.setRead();
            sendRefreshFeedEvent();
        }
    }

    private String getIconUrl() {
        // Uses the first non-empty image among imageUrl, imageOne, imageTwo and imageThree, and
        // otherwise an empty string.
        return ObjUtils.isEmpty(mFeedNewsItem) ? ""
                : StringUtil.isNotEmpty(mFeedNewsItem.getImageUrl()) ? mFeedNewsItem.getImageUrl()
                : StringUtil.isNotEmpty(mFeedNewsItem.getImageOne()) ? mFeedNewsItem.getImageOne()
                : StringUtil.isNotEmpty(mFeedNewsItem.getImageTwo()) ? mFeedNewsItem.getImageTwo()
                : StringUtil.isNotEmpty(mFeedNewsItem.getImageThree()) ? mFeedNewsItem.getImageThree() : "";
    }

    private void initConfig() {
        CommonRepository.getInstance().getConfig()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        if (configBean != null) {
                            mConfigBean = configBean;
                            // The manager must exist before updateDogFoodView, because
                            // getDogFoodStatus and initCircleRead both use it.
                            mDogFoodReadManager = new CircleNewsDogFoodReadManager(configBean.getFoodCircleDurationTime());
                            updateDogFoodView();
                        }
                    }
                });
    }

    private void initCircleRead() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        // The circle is built only when the config exists, the item has dog food and the flag is
        // on.
        if (!ObjUtils.isEmpty(adConfig) && isHasDogFood() && adConfig.isDogFoodFlag()) {
            mCircleReadView = new CircleReadView(mContext, CircleReadView.TYPE_DOG_FOOD);
            int maxReadTime = mDogFoodReadManager.getMaxReadTime();
            long currentReadTime = mDogFoodReadManager.getCurrentReadTime();
            // Progress is time already read. Example: a maximum of 30 with 20 still to read draws
            // 10 of 30.
            mCircleReadView.setProgress((int) (maxReadTime - currentReadTime), maxReadTime);

            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    // The gate is checked again after the delay, since getDogFoodStatus or a
                    // finished view may have closed it; the delay itself is bound to the view
                    // lifecycle.
                    if (getCView() != null && !getCView().isFinish() && canCircleRead) {
                        mDogFoodReadManager.initCurrentDogFood(mFeedNewsItem.getUUID(), mFeedNewsItem.getDogfoodValue(), mFeedNewsItem.getHitPos(), getAdType(mFeedNewsItem), DogFoodFeedNewsLandingPresenter.this);
                    }
                }
            }, READ_CIRCLE_DELAY, TimeUnit.SECONDS, getCView().untilEvent());
        }
    }

    @Override
    public void initNewsFontSize(CommonWebView webView) {
        int newsFontSize = CommonCPref.getInstance().getNewsFontSize();
        // Stored values 0, 2 and 3 map to SMALLER, LARGER and LARGEST, and any other value maps to
        // NORMAL. Pages from the tao news source instead get changeFontSize run as JavaScript, and
        // both 0 and the default pass 1.
        switch (newsFontSize) {
            case 0:
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(1)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                }
                break;
            case 2:
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(2)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGER);
                }
                break;
            case 3:
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(3)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                }
                break;
            default:
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(1)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                }
                break;
        }
    }

    @Override
    public void jupmOverrideUrl(CommonWebView commonWebView, String url) {
        // Non-http schemes go to the scheme strategy; http(s) links either load in place or, on
        // news pages, replace this activity.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            if (!mIsNews) {
                if (commonWebView != null) {
                    commonWebView.loadUrl(url);
                }
            } else {
                // The current activity is closed before a new dog-food landing opens with rewards
                // on, and the click is then logged.
                AppManager.getInstance().finishActivity();
                LandingRouter.goDogFoodLandingActivity(url, null, true);
                SensorHit.hit("AppClick")
                        .put("element_page", "首页")
                        .put("element_name", "文章")
                        .put("category", "相关推荐")
                        .put("client_time", System.currentTimeMillis())
                        .send();
            }
        } else {
            if (mCommonOtherSchemeStrategy != null) {
                mCommonOtherSchemeStrategy.dealScheme(commonWebView.getWebView(), url);
            }
        }
    }

    @Override
    public void openFeedNewsLandingForRecommend(Map<String, String> params) {
        String articleJson = "";
        // The recArticle JSON is parsed into a TaoNewsBean and given the recommend channel. Its
        // landing URL is resolved asynchronously, and only a non-empty URL replaces this page.
        if (params.containsKey("recArticle")) {
            articleJson = params.get("recArticle");
        }
        if (ObjUtils.isNotEmpty(articleJson)) {
            final TaoNewsBean taoNewsBean = ApiManager.getInstance().getGson().fromJson(articleJson, TaoNewsBean.class);
            if (ObjUtils.isNotEmpty(taoNewsBean)) {
                taoNewsBean.setNeedFields(-1, -1, false);
                taoNewsBean.setChannel(ChannelManger.getInstance().getRecommendChannelBean());
                taoNewsBean.getLandingUrl().subscribe(new CommonSubscriber<String>() {
                    @Override
                    public void onWebReturnSuccess(String url) {
                        if (StringUtil.isNotEmpty(url)) {
                            AppManager.getInstance().finishActivity();
                            // Rewards on the new page are enabled only if the recommended article
                            // has dog food.
                            LandingRouter.goDogFoodLandingActivity(url, taoNewsBean, taoNewsBean.hasDogFood());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMoreItemClick(int type) {
        // Each share runs on the IO thread, which keeps building the thumbnail from mIconUrl off
        // the UI thread. Cases 0 and 1 differ only in the boolean flag, and cases 2 and 3 make the
        // same QQ call and differ only in the logged label.
        switch (type) {
            case 0://微信
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        WxSdkHelper.getInstance().shareWebPage(mUrl, mDesc, "", WxSdkHelper.getInstance().getThumbBitmap(mIconUrl), true, null);
                        CommonSHit.appShare("新闻资讯页", "微信");
                    }
                });
                break;
            case 1://朋友圈
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        WxSdkHelper.getInstance().shareWebPage(mUrl, mDesc, "", WxSdkHelper.getInstance().getThumbBitmap(mIconUrl), false, null);
                        CommonSHit.appShare("新闻资讯页", "朋友圈");
                    }
                });
                break;
            case 2://QQ
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mDesc, mUrl, mIconUrl, "", null);
                        CommonSHit.appShare("新闻资讯页", "QQ");
                    }
                });
                break;
            case 3://QQ空间
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mDesc, mUrl, mIconUrl, "", null);
                        CommonSHit.appShare("新闻资讯页", "QQ空间");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScroll() {
        // Records the scroll for the tip check, and resumes the manager countdown only while the
        // gate is open and the manager exists.
        isPageScroll = true;
        if (canCircleRead && mDogFoodReadManager != null) {
            mDogFoodReadManager.countDownGoOn();
        }
    }

    @Override
    public void addDogFoodSuccess(int dogFood) {
        // Shows the amount added, empties the ring and closes the gate. With an item present it
        // then syncs the ad config for the item's channel and position, deducts from the item and
        // recomputes the title.
        mCircleReadView.onAddFood(dogFood);
        mCircleReadView.setProgress(0, 0);
        canCircleRead = false;
        if (ObjUtils.isNotEmpty(mFeedNewsItem)) {
            AdRepository.getInstance().syncDogFoodAdConfig(mFeedNewsItem.getChannel(), mFeedNewsItem.getHitPos());
            mFeedNewsItem.costDogFood();
            getDogFoodStatus();
        }
        sendRefreshFeedEvent();
    }

    /**
     * Nothing is needed here; the zero-time case is handled in renderTimeCircle.
     */
    @Override
    public void countDownEnd() {
    }

    @Override
    public void renderTimeCircle(long currentReadTime, long maxReadTime) {
        if (mCircleReadView != null) {
            mCircleReadView.setProgress((int) (maxReadTime - currentReadTime), (int) maxReadTime);
        }
        // Zero remaining time means this item's reading is done, so later scrolls no longer resume
        // the countdown.
        if (currentReadTime == 0) {
            canCircleRead = false;
        }
    }

    @Override
    public void showCircleView(final DogFoodFeedNewsLandingActivity activity) {
        // Posted to the UI thread; the circle is shown only if the activity is still alive and the
        // circle was built.
        RxUtil.doInUIThread(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (activity != null && !activity.isFinishing()) {
                    if (mCircleReadView != null) {
                        mCircleReadView.show(activity, 50);
                    }
                }
            }
        });
    }

    private void destroyCountDown(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void sendRefreshFeedEvent() {
        // Feed pages listen for this event topic to refresh the item's state; the item may be
        // null.
        FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", mFeedNewsItem);
    }

    private boolean isHasDogFood() {
        return ObjUtils.isNotEmpty(mFeedNewsItem) && mFeedNewsItem.hasDogFood();
    }

    private boolean isTaoNewsSource() {
        // The page counts as tao news if the config's newsSource is 1, if the item is a
        // TaoNewsBean, or if the URL contains both articleId and baseKey; && binds tighter than
        // ||.
        return (mConfigBean != null && mConfigBean.getNewsSource() == 1)
                || mFeedNewsItem instanceof TaoNewsBean || mUrl.contains("articleId") && mUrl.contains("baseKey");
    }

    private String getAdType(FeedItem item) {
        // Only ad items yield a type string, and other items yield an empty string.
        return mFeedNewsItem instanceof FeedAdItem ? ((FeedAdItem) item).getAdInfo().getType() + "" : "";
    }

    @Override
    public void onDestroy() {
        // Destroys the manager, dismisses and drops the circle, and disposes the tip timer so none
        // of them outlive the view.
        super.onDestroy();
        if (mDogFoodReadManager != null) {
            mDogFoodReadManager.destroy();
        }
        if (mCircleReadView != null) {
            mCircleReadView.dismiss();
            mCircleReadView = null;
        }
        destroyCountDown(mCountDownForTipDisposable);
    }

}
