/*
 * Runs a news or video landing page that has a circular reading-reward timer. handlerParams reads
 * the Bundle, starts the config and read-status requests, registers the reading timer after two
 * seconds and, for video feeds, asks for a treasure-dig dialog after five. NewsCircleReadManager
 * holds the reading countdown. This presenter advances it on page scrolls or, for video feeds, on
 * a three-second ticker, and gets progress and rewards back through the CircleReadListener
 * callbacks. The shared canCircleRead flag decides whether ticks and the delayed timer start still
 * run, and favourites, sharing and font size use mArticleFavorite, mUrl and mConfigBean, which
 * handlerParams sets up.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.CircleFeedNewsLandingContract;
import com.meltezo.chbrowser.landing.treasure.view.CircleDigTreasureView;
import com.meltezo.commonbusiness.manager.NewsCircleReadManager;
import com.meltezo.commonbusiness.sdk.QQSdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.view.CircleReadView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.jsbridge.BridgeUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 圆环浏览
 */
public class CircleFeedNewsLandingPresenter extends CircleFeedNewsLandingContract.Presenter implements NewsCircleReadManager.CircleReadListener {

    /**
     * Set only when the feed item passed in is a VideoItem; otherwise null, and handlerParams
     * builds its own VideoItem wrapper for the favourite record.
     */
    private VideoItem mVideoItem;
    /**
     * Either the stored favourite found by the item's description or a new unsaved record built in
     * handlerParams; favourite toggling and every share action read their title, icon and URL from
     * it.
     */
    private ArticleFavorite mArticleFavorite;
    /**
     * Created only when a dig response carries ad credit infos and the ad config is loaded; null
     * before that and after onDestroy.
     */
    private CircleDigTreasureView mDigTreasureView;
    private CircleReadView mCircleReadView;
    /**
     * Filled asynchronously by initConfig and stays null until that request succeeds, so every
     * reader checks it for null.
     */
    private ConfigBean mConfigBean;

    private String mUrl;
    private FeedItem mFeedNewsItem;
    /**
     * Defaults to true when the Bundle omits it; when false, the read-status request and its title
     * text are skipped.
     */
    private boolean mShouldAddCoin;

    private boolean mFromPush;//是否是从推送来的
    private boolean mFromVideoDetail;// 是否是从视频详情过来的
    private boolean isStartDoneForDig = false;// 防止短时间内多次调用，只需要调用一次

    /**
     * Rewarded reads left today: the config's daily maximum minus the server's daily count.
     */
    private int mDayTimes = 0;

    /**
     * Handle of the ticker subscription from startCircleRefresh, cleared by destroyCountDown.
     */
    private Disposable mDisposable;
    /**
     * Gate for the reading timer, checked by the delayed start in initCircleRead and by each
     * scroll tick; it goes false at the daily limit, after a reward, or when the countdown reaches
     * zero.
     */
    private boolean canCircleRead = true;
    private boolean isNewsRedPacket;// 是否是资讯红包、如果是、则没有额度限制
    private boolean mIsFavourite;
    private boolean mPause; //为true时候 不允许弹窗
    /**
     * Works with mPause so a dig dialog that finishes loading while the page is paused is shown on
     * the next onResume instead of being dropped.
     */
    private boolean mShouldShowDig; //是否应该显示弹窗

    /**
     * Loads the app config off the main thread and keeps it only when non-null; nothing waits for
     * this request, so getReadStatus can be answered before mConfigBean is set.
     */
    private void initConfig() {
        CommonRepository.getInstance().getConfig()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean result) {
                        if (result != null) {
                            mConfigBean = result;
                        }
                    }
                });
    }


    @Override
    public void handlerParams(Bundle bundle) {
        initConfig();
        // Defaults to an empty string, so mUrl is non-null for the contains checks in
        // isTaoNewsSource and as the timer key when there is no feed item.
        mUrl = bundle.getString("url", "");
        mFeedNewsItem = (FeedItem) bundle.getSerializable("news_item");

        mVideoItem = mFeedNewsItem instanceof VideoItem ? (VideoItem) mFeedNewsItem : null;

        mShouldAddCoin = bundle.getBoolean("should_add_coin", true);
        mFromPush = bundle.getBoolean("from_push", false);
        mFromVideoDetail = bundle.getBoolean("from_detail", false);

        // A feed item that carries credit marks the page as a news red packet, which lets
        // getReadStatus keep the timer running past the daily limit.
        if (ObjUtils.isNotEmpty(mFeedNewsItem) && isHasGift()) {
            isNewsRedPacket = true;
        }

        initCircleRead();

        // Marks the item read and broadcasts it so the feed list can update the entry that was
        // opened.
        if (ObjUtils.isNotEmpty(mFeedNewsItem)) {
            mFeedNewsItem.setRead();
            sendRefreshFeedEvent();
        }

        if (mShouldAddCoin) {

            getReadStatus();
        }

        // Looks up an existing favourite by the item's description text; with no feed item the
        // lookup is skipped and a fresh record is built.
        ArticleFavorite favourite = mFeedNewsItem == null ? null : ArticleFavoriteDaoUtil.getInstance().isFavorite(mFeedNewsItem.getDesc());
        if (favourite == null) { //没有被收藏
            mIsFavourite = false;
            mArticleFavorite = new ArticleFavorite();
            if (null != mVideoItem) {
                String url1 = new Gson().toJson(mVideoItem);
                mArticleFavorite.setUrl(url1);
            }
            if (mFeedNewsItem != null) {
                mArticleFavorite.setTitle(mFeedNewsItem.getDesc());
                // The icon is the first non-empty value of imageUrl, imageOne, imageTwo and
                // imageThree, else an empty string; for example, an empty imageUrl and a set
                // imageOne gives imageOne.
                mArticleFavorite.setIconUrl(StringUtil.isNotEmpty(mFeedNewsItem.getImageUrl()) ? mFeedNewsItem.getImageUrl() :
                        StringUtil.isNotEmpty(mFeedNewsItem.getImageOne()) ? mFeedNewsItem.getImageOne() :
                                StringUtil.isNotEmpty(mFeedNewsItem.getImageTwo()) ? mFeedNewsItem.getImageTwo() :
                                        StringUtil.isNotEmpty(mFeedNewsItem.getImageThree()) ? mFeedNewsItem.getImageThree() : "");
                mArticleFavorite.setType(0);
            }
            // With no feed item, mUrl is the only data placed in this wrapper.
            if (null == mVideoItem) {
                // An article is stored in the same form, its address in the videoUrl field.
                VideoItem article = new VideoItem();
                article.setVideoUrl(mUrl);
                article.setTitle(mArticleFavorite.getTitle());
                article.setThumbImage(mArticleFavorite.getIconUrl());
                mArticleFavorite.setUrl(new Gson().toJson(article));
            }
        } else {
            mIsFavourite = true;
            mArticleFavorite = favourite;
        }
        // Video feeds ask for the dig dialog after five seconds; other pages reach requestDig only
        // through its public override.
        if (mFeedNewsItem != null && mFeedNewsItem.isVideoFeed()) {
            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    requestDig();
                }
            }, 5, TimeUnit.SECONDS, getCView().untilEvent());
        }
    }

    /**
     * 初始化圆环阅读
     */
    private void initCircleRead() {
        mCircleReadView = new CircleReadView(mContext);
        int maxReadTime = NewsCircleReadManager.getInstance().getMaxReadTime();
        long currentReadTime = NewsCircleReadManager.getInstance().getCurrentReadTime();
        // The ring starts from the manager's saved state: with maxReadTime 30 and currentReadTime
        // 12 it shows 18 of 30.
        mCircleReadView.setProgress((int) (maxReadTime - currentReadTime), maxReadTime);

        // The timer is registered two seconds later, and only if the view is still alive and no
        // read-status answer has closed canCircleRead by then.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (getCView() == null || getCView().isFinish() || !canCircleRead) {
                    return;
                }

                // Items with credit register under their own UUID with their credit value, hit
                // position and ad type, and the manager reports back to this presenter.
                if (ObjUtils.isNotEmpty(mFeedNewsItem) && isHasGift()) {
                    NewsCircleReadManager.getInstance().initCurrentRead(mFeedNewsItem.getUUID(), mFeedNewsItem.getCreditValue(), mFeedNewsItem.getHitPos(), getAdType(mFeedNewsItem), CircleFeedNewsLandingPresenter.this);
                } else {
                    int itemCreditType;
                    // The type is 2 for a video feed or a page opened from video detail, else 0; a
                    // push then overrides either value to 1, so a pushed video counts as 1.
                    if ((ObjUtils.isNotEmpty(mFeedNewsItem) && mFeedNewsItem.isVideoFeed()) || mFromVideoDetail) {
                        itemCreditType = 2;
                    } else {
                        itemCreditType = 0;
                    }

                    if (mFromPush) {
                        // 如果是push过来的，则算推送
                        itemCreditType = 1;
                    }

                    // The key is the item UUID, or mUrl when there is no item.
                    NewsCircleReadManager.getInstance().initCurrentRead(mFeedNewsItem == null ? mUrl : mFeedNewsItem.getUUID(), itemCreditType, 3, CircleFeedNewsLandingPresenter.this);
                }
            }
        }, 2, TimeUnit.SECONDS, getCView().untilEvent());
    }

    @Override
    public void requestDig() {
        // The flag is never reset, so each presenter makes at most one dig request, whether from
        // the five-second timer or a later call.
        if (!isStartDoneForDig) {
            isStartDoneForDig = true;
        } else {
            return;
        }
        AdRepository.getInstance().getCircleReadDig().compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean data) {
                        // Nothing is shown when the response has no credit bean, its info list is
                        // empty, or the ad config is not loaded yet.
                        AdCreditResponseBean bean = data.getAdCreditResponseBean();
                        if (bean != null) {
                            if (ObjUtils.isNotEmpty(bean.getAdCreditInfos()) && AdRepository.getInstance().getAdConfig() != null) {
                                mDigTreasureView = new CircleDigTreasureView(
                                        mContext,
                                        bean,
                                        data.getDialId(),
                                        data.getTimes(),
                                        data.getNapAdShowTime(),
                                        2,
                                        new CircleDigTreasureView.AdLoadListener() {
                                            @Override

                                            public void loadFinish() {
                                                // The ad load can finish after onDestroy has cleared
                                                // the view field, so the callback returns early in
                                                // that case.
                                                if (mContext == null || mDigTreasureView == null) {
                                                    return;
                                                }
                                                // While paused the dialog is only flagged, and
                                                // onResume later shows it and calls topping the same
                                                // way.
                                                if (!mPause) {
                                                    mDigTreasureView.show();
                                                    if (mCircleReadView != null) {
                                                        mCircleReadView.topping();
                                                    }
                                                } else {
                                                    mShouldShowDig = true;
                                                }
                                                // The click hit is sent whether the dialog was shown
                                                // now or deferred.
                                                CommonSHit.appClick("挖宝箱页", "立即挖宝");
                                            }
                                        }
                                );
                            }
                        }
                    }
                });
    }

    /**
     * 获取阅读的状态
     */
    private void getReadStatus() {
        // Sets the title and canCircleRead from the server's daily count; it runs on entry and
        // again after each credit reward.
        CreditRepository.getInstance().getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                        // Without both the status and the config the limit can't be computed, so
                        // the title is cleared and canCircleRead is left as it was.
                        if (ObjUtils.isEmpty(readStatusBean) || ObjUtils.isEmpty(mConfigBean)) {
                            getCView().setTitle("");
                            return;
                        }
                        // For example, a daily maximum of 10 with 3 reads done gives 7, which the
                        // title shows below; at 10 or more the limit branch runs instead.
                        mDayTimes = mConfigBean.getReadAddGoldDailyMaxTimes() - readStatusBean.getDailyTimes();
                        if (readStatusBean.getDailyTimes() >= mConfigBean.getReadAddGoldDailyMaxTimes()) {
                            getCView().setTitle(ResourceUtil.getString(R.string.landing_read_packet_done));
                            getCView().setTitleState(true);

                            // At the limit, ordinary pages stop the manager and show the ring
                            // finished, while a news red packet keeps reading enabled.
                            if (!isNewsRedPacket) {
                                NewsCircleReadManager.getInstance().destroy();
                                if (mCircleReadView != null) {
                                    // The ring is set to 0 of 30 directly rather than from the
                                    // manager's maxReadTime.
                                    mCircleReadView.setProgress(0, 30);
                                    mCircleReadView.onDailyAddCoinEnough();
                                }
                                canCircleRead = false;
                            } else {
                                canCircleRead = true;
                            }
                        } else {
                            canCircleRead = true;
                            getCView().setTitle(StringUtil.format(ResourceUtil.getString(R.string.read_gold_had), mDayTimes));
                            // Video feeds get a ticker that advances the timer; other pages
                            // advance it only through onPageScroll.
                            if (ObjUtils.isNotEmpty(mFeedNewsItem) && mFeedNewsItem.isVideoFeed()) {
                                startCircleRefresh();
                            }
                        }
                    }
                });
    }

    /**
     * Returns the ad info type as text when the current feed item is a FeedAdItem, else an empty
     * string.
     */
    private String getAdType(FeedItem item) {
        if (mFeedNewsItem instanceof FeedAdItem) {
            return ((FeedAdItem) item).getAdInfo().getType() + "";
        } else {
            return "";
        }
    }

    @Override
    public void onPause() {
        // Pauses the dig view and sets mPause, so a dig load that completes in the background
        // defers its dialog.
        if (mDigTreasureView != null) {
            mDigTreasureView.pause();
        }
        mPause = true;
    }

    @Override
    public void onResume() {
        if (mDigTreasureView != null) {
            mDigTreasureView.resume();
        }
        mPause = false;
        // Shows a dig dialog that was deferred while paused, once, and then clears the flag.
        if (mShouldShowDig && mContext != null && mDigTreasureView != null) {
            mDigTreasureView.show();
            if (mCircleReadView != null) {
                mCircleReadView.topping();
            }
            mShouldShowDig = false;
        }
    }

    /**
     * 告知Feed流更新当前放过广告的条目
     */
    private void sendRefreshFeedEvent() {
        // The feed page gets the item on this event key; it is sent on entry and again after a
        // red-packet reward uses up its credit.
        FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", mFeedNewsItem);
    }

    @Override
    public boolean isFavourite() {
        return mIsFavourite;
    }


    private boolean isHasGift() {
        // True only for a non-empty item whose hasCredit reports credit.
        return ObjUtils.isNotEmpty(mFeedNewsItem) && mFeedNewsItem.hasCredit();
    }

    private boolean isNeedCredit() {
        return ObjUtils.isEmpty(mFeedNewsItem) || !FeedManager.getInstance().isAddCreditNews(mFeedNewsItem.getUUID());
    }

    private boolean isOtherNeedCredit() {
        return !FeedManager.getInstance().isAddCreditNews(mUrl);
    }

    /**
     * Restarts the ticker: any earlier subscription is disposed first so repeated read-status
     * answers never stack tickers, and each three-second tick calls countDownGoOn on the main
     * thread.
     */
    private void startCircleRefresh() {
        destroyCountDown();
        Observable<Long> mObservable = Observable.interval(3L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getCView().untilEvent());
        Observer<Long> mObserver = new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored so destroyCountDown and onDestroy can stop the interval.
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                NewsCircleReadManager.getInstance().countDownGoOn();
            }

            // Errors are ignored; the interval simply ends.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
            }
        };
        mObservable.compose(getCView().untilEvent()).subscribe(mObserver);
    }

    /**
     * Disposes and clears the handle; with no ticker running it does nothing.
     */
    private void destroyCountDown() {
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Stops the shared reading manager and releases the dig view, the ring and the ticker; the
     * view fields are nulled so late callbacks such as loadFinish and renderTimeCircle skip their
     * work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsCircleReadManager.getInstance().destroy();
        if (mDigTreasureView != null) {
            mDigTreasureView.destroy();
            mDigTreasureView = null;
        }
        if (mCircleReadView != null) {
            mCircleReadView.dismiss();
            mCircleReadView = null;
        }
        destroyCountDown();
    }

    @Override
    public void onMoreItemClick(int type) {
        // Types 0 and 1 share through the Wx helper and differ only in the boolean flag, while 2
        // and 3 make the same QQ helper call and differ only in the hit label; any other value
        // does nothing.
        switch (type) {
            case 0:
                // Each share runs inside an IO task, and for the Wx shares this includes building
                // the thumbnail from the icon URL.
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        WxSdkHelper.getInstance().shareWebPage(mUrl, mArticleFavorite.getTitle(), "",
                                WxSdkHelper.getInstance().getThumbBitmap(mArticleFavorite.getIconUrl()),
                                true, null
                        );
                        CommonSHit.appShare("新闻资讯页", "微信");
                    }
                });
                break;
            case 1:
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        WxSdkHelper.getInstance().shareWebPage(mUrl, mArticleFavorite.getTitle(), "",
                                WxSdkHelper.getInstance().getThumbBitmap(mArticleFavorite.getIconUrl()),
                                false, null
                        );
                        CommonSHit.appShare("新闻资讯页", "朋友圈");
                    }
                });
                break;
            case 2:
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), mUrl, mArticleFavorite.getIconUrl(), "", null

                        );
                        CommonSHit.appShare("新闻资讯页", "QQ");
                    }
                });
                break;
            case 3:
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), mUrl, mArticleFavorite.getIconUrl(), "", null

                        );
                        CommonSHit.appShare("新闻资讯页", "QQ空间");
                    }
                });
                break;
        }
    }

    @Override
    public void onFavouriteStatusChange(boolean status) {
        // mIsFavourite takes the requested status at once; the toast depends on addFavorite
        // returning true, and a deletion shows nothing.
        mIsFavourite = status;
        if (mFeedNewsItem != null) {
            CommonSHit.appFavoriteHit("视频详情页", mFeedNewsItem.getUUID());
        }
        if (status) { //要设为收藏状态
            boolean success = ArticleFavoriteDaoUtil.getInstance().addFavorite(mArticleFavorite);
            if (success) {
                CToast.success("收藏成功");
            }
        } else {  //要取消收藏状态
            ArticleFavoriteDaoUtil.getInstance().delete(mArticleFavorite);
        }
    }

    @Override
    public boolean onBackPress() {
        // Tears down any dig dialog and returns false in every case.
        if (mDigTreasureView != null) {
            mDigTreasureView.destroy();
        }
        return false;
    }

    @Override
    public String jsOnLoad() {
        // Builds a single script that sets paragraph text to 20px, hides the related-news block
        // and the header, sets link paragraphs to 14px and removes the page's last div; the $
        // calls need that function to exist on the page.
        String js = "javascript:" + StringUtil.format("$('p').css('font-size', '%dpx');", 20)
                + "document.getElementById('pageletRelateNews').style.display = 'none';"
                + "javascript:$('.g-header').hide();$(\".text-link p\").css('font-size', '14px!important');"
                + "var div = document.getElementsByTagName(\"div\");document.body.removeChild(div[div.length-1]);";
        return js;
    }

    @Override
    public void initNewsFontSize(CommonWebView webView) {
        // Maps the saved preference as follows: 0 gives smaller, 2 larger, 3 largest and any other
        // value normal text; pages accepted by isTaoNewsSource get a changeFontSize bridge call
        // instead, with 1 for both 0 and the default.
        switch (CommonCPref.getInstance().getNewsFontSize()) {
            case 0: {
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(1)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                }
                break;
            }
            case 2: {
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(2)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGER);
                }
                break;
            }
            case 3: {
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(3)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                }
                break;
            }
            default: {
                if (isTaoNewsSource()) {
                    BridgeUtil.webViewLoadJs(webView.getWebView(), "changeFontSize(1)");
                } else {
                    webView.getWebView().getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                }

                break;
            }
        }
    }

    // 判断是否是淘新闻
    private boolean isTaoNewsSource() {
        // True when the config sets news source 1, the item is a TaoNewsBean, or mUrl contains
        // both articleId and baseKey; early on mConfigBean may still be null, so only the other
        // two tests count.
        return (mConfigBean != null && mConfigBean.getNewsSource() == 1) ||
                (mFeedNewsItem instanceof TaoNewsBean) ||
                (mUrl.contains("articleId") && mUrl.contains("baseKey"));
    }

    /**
     * 根据推荐信息打开资讯页
     */
    @Override
    public void openFeedNewsLandingForRecommend(Map<String, String> params) {
        // A missing recArticle key or an empty value does nothing; otherwise the JSON is parsed
        // into a TaoNewsBean.
        String data = params.containsKey("recArticle") ? params.get("recArticle") : "";
        if (ObjUtils.isNotEmpty(data)) {
            final TaoNewsBean taoNewsBean = ApiManager.getInstance().getGson().fromJson(data, TaoNewsBean.class);
            if (ObjUtils.isNotEmpty(taoNewsBean)) {
                taoNewsBean.setNeedFields(-1, -1, false);
                // The recommend channel is attached before the landing URL is resolved.
                taoNewsBean.setChannel(ChannelManger.getInstance().getRecommendChannelBean());
                taoNewsBean.getLandingUrl()
                        .subscribe(new CommonSubscriber<String>() {
                                       @Override
                                       public void onWebReturnSuccess(String result) {
                                           // Only a non-empty URL finishes the current activity
                                           // and opens a new landing with the parsed bean.
                                           if (StringUtil.isNotEmpty(result)) {
                                               AppManager.getInstance().finishActivity();
                                               LandingRouter.goFeedNewsLanding(result, taoNewsBean, true);
                                           }
                                       }
                                   }
                        );
            }
        }
    }

    @Override
    public void showCircleView(final Activity activity) {
        // Posted to the UI thread, and the ring is shown only while the given activity is not
        // finishing.
        RxUtil.doInUIThread(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (activity != null && !activity.isFinishing()) {
                    mCircleReadView.show(activity, 50);
                }
            }
        });
    }

    @Override
    public void onPageScroll() {
        // Each scroll advances the shared countdown while reading is open.
        if (canCircleRead) {
            NewsCircleReadManager.getInstance().countDownGoOn();
        }
    }

    @Override
    public void addCreditSuccess(int coin, int food) {
        // Shows the reward, closes the timer and re-reads the daily status, which reopens
        // canCircleRead while the count is under the limit.
        mCircleReadView.onAddValue(coin, food);
        canCircleRead = false;
        getReadStatus();
        // A red packet is used once: its ring is shown finished, the feed is told, the item's
        // credit is consumed and the ad config is synced for its hit position; otherwise the ring
        // shows finished only when the manager reports no more credit.
        if (isNewsRedPacket) {
            mCircleReadView.onAddCoinEnough();
            sendRefreshFeedEvent();
            mFeedNewsItem.costCredit();
            AdRepository.getInstance().syncAdConfig(mFeedNewsItem.getHitPos());
        } else {
            if (!NewsCircleReadManager.getInstance().isCanAddCredit()) {
                mCircleReadView.onAddCoinEnough();
            }
        }
    }

    /**
     * Nothing happens here; renderTimeCircle already closes canCircleRead when zero time is left.
     */
    @Override
    public void countDownEnd() {

    }

    @Override
    public void renderTimeCircle(long countDownLeftTime, long maxTime) {
        // For example, 10 seconds left out of 30 draws 20 of 30; the view is null after onDestroy.
        if (mCircleReadView != null) {
            mCircleReadView.setProgress((int) (maxTime - countDownLeftTime), (int) maxTime);
        }

        if (countDownLeftTime == 0) {
            //如果时间已经读完 则不再倒计时
            canCircleRead = false;
        }
    }


    @Override
    public void goNewsLandingFromDetail(String url) {
        // Finishes the current activity before opening url as a new landing page.
        AppManager.getInstance().finishActivity();
        boolean shouldPutParam = false;
        // && binds before ||, so any page opened from video detail, or a non-empty video feed
        // item, takes the video-detail route.
        if (ObjUtils.isNotEmpty(mFeedNewsItem) && mFeedNewsItem.isVideoFeed() || mFromVideoDetail) {
            shouldPutParam = true;
        }
        if (shouldPutParam) {
            LandingRouter.goFeedNewsLandingForVideoDetail(url, true);
        } else {
            LandingRouter.goFeedNewsLanding(url, null, true);
        }


        // The click hit is sent after either route.
        SensorHit.hit("AppClick")
                .put("element_page", "首页")
                .put("element_name", "文章")
                .put("category", "相关推荐")
                .put("client_time", System.currentTimeMillis())
                .send();
    }


}
