/*
 * Drives a video detail screen: it reads the VideoItem from the launch bundle, then starts
 * independent async jobs bound to the view through untilEvent, including config, read status,
 * comment count, the reading-reward circle and, after five seconds, a dig-treasure widget. Ad
 * slots come from two sources: the detail and more-list ads follow mConfigBean's video page ad
 * source, while the end-of-video ad follows AdManager's weighted pick. mPause and isFullScreen
 * decide whether a loaded dig view is shown at once or deferred. While the video plays, a
 * one-second ticker drives VideoCircleReadManager, which calls back into this presenter as its
 * CircleReadListener. handlerBundleParams must run first, because nearly every other method reads
 * mVideoItem, mArticleFavorite or mCircleReadView.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.chbrowser.landing.contract.CircleVideoDetailLandingContract;
import com.meltezo.chbrowser.landing.treasure.view.CircleDigTreasureView;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.commonbusiness.sdk.QQSdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.view.CircleReadView;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.apiad.remote.ApiAdRemoteDataSource;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.gdt.remote.GdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailApiAdItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailGdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.video.VideoEndGdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.feed.repository.video.VideoRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.model.hit.AdHit;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Registered with VideoCircleReadManager as its listener in initCircleRead, so addCreditSuccess,
 * renderTimeCircle and countDownEnd are called by the manager rather than by the view.
 */
public class CircleVideoDetailLandingPresenter extends CircleVideoDetailLandingContract.Presenter implements VideoCircleReadManager.CircleReadListener {

    /**
     * Set from the database lookup in handlerBundleParams and changed only by
     * onFavouriteStatusChange; the view reads it through isFavourite.
     */
    private boolean mIsFavourite;
    private VideoItem mVideoItem;
    /**
     * Either the row already stored for this title or a new unsaved entity; the share actions also
     * take their title and icon from it.
     */
    private ArticleFavorite mArticleFavorite;
    /**
     * True between onPause and onResume; it makes the circle ticker skip ticks and defers a
     * freshly loaded dig view.
     */
    private boolean mPause;
    public static final int VIDEO_DETAIL_GDT_TAG = 4882;
    public static final int VIDEO_DETAIL_END_GDT_TAG = 78131;
    private CircleDigTreasureView mDigTreasureView;
    /**
     * Set when the dig view finishes loading while the screen is paused or full screen; onResume
     * consumes it and clears it.
     */
    private boolean mShouldShowDig;
    /**
     * Set only when entering full screen hid a dig view that was visible, so exiting full screen
     * re-shows only a view the user had actually seen.
     */
    private boolean mShouldShowDigWhenExitFullScreen;
    private CircleReadView mCircleReadView;
    /**
     * Remaining reward count for today, the configured daily maximum minus today's count; with a
     * maximum of 10 and 3 used it is 7.
     */
    private int mDayTimes = 0;
    /**
     * Read when the delayed start in initCircleRead fires, one second later, so a read-status
     * answer that reaches the daily cap before then keeps the reward read from starting.
     */
    private boolean canCirclrRead = true;
    /**
     * Subscription of the per-second play ticker; disposed on video pause and on destroy, and
     * replaced on the next play.
     */
    private Disposable mCountDownDisposable;
    private Disposable mDisposable;
    /**
     * Null until initConfig answers; until then fetchAd and fetchAdForMoreList do nothing and
     * getReadStatus skips its cap check.
     */
    private ConfigBean mConfigBean;
    /**
     * Read from the bundle with a default of true, so coins apply unless the caller passes false.
     */
    private boolean mShouldAddCoin;
    private boolean isFullScreen;

    /**
     * Fetches the config once per screen and keeps it only when non-null, so a null answer leaves
     * any earlier value in place.
     */
    private void initConfig() {
        CommonRepository.getInstance().getConfig()
                .compose(RxUtil.<ConfigBean>rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        if (configBean != null) {
                            mConfigBean = configBean;
                        }
                    }
                });
    }

    @Override
    public void handlerBundleParams(Bundle bundleParams) {
        // Starts the config request first, but it is async, so the code below cannot rely on
        // mConfigBean being set yet.
        initConfig();
        // A missing extra or a bean of another type takes the else branch: a toast, the activity
        // is finished and the rest of setup is skipped.
        BaseSerializableBean item = (BaseSerializableBean) bundleParams.getSerializable("video_item");
        mShouldAddCoin = bundleParams.getBoolean("should_add_coin", true);
        if (ObjUtils.isNotEmpty(item) && item instanceof VideoItem) {
            mVideoItem = (VideoItem) item;
            // Read status is fetched only when coins are wanted and FeedManager does not list the
            // item's tag id as add-credit news.
            if (mShouldAddCoin && isOtherNeedCredit(mVideoItem.getTagId())) {
                getReadStatus();
            }
        } else {
            CToast.normal("视频文件出现问题，请重新尝试");
            AppManager.getInstance().finishActivity();
            return;
        }
        //获取是否收藏的数据

        String json = new Gson().toJson(mVideoItem);
        ArticleFavorite favourite;
        // The favourite lookup is keyed by title, so two videos with the same title resolve to the
        // same stored record.
        favourite = ArticleFavoriteDaoUtil.getInstance().isFavorite(mVideoItem.getTitle());
        // With no stored record, a fresh entity is built whose url field holds the item serialized
        // to JSON by Gson.
        if (favourite == null) {
            mIsFavourite = false;
            mArticleFavorite = new ArticleFavorite();
            mArticleFavorite.setUrl(json);
            mArticleFavorite.setType(1);
            if (mVideoItem != null) {
                mArticleFavorite.setTitle(mVideoItem.getTitle());
                mArticleFavorite.setIconUrl(mVideoItem.getThumbImage());
            }
        } else {
            mIsFavourite = true;
            mArticleFavorite = favourite;
        }
        // initCircleRead must run before requestDig, because the dig load callback and the
        // full-screen handlers call methods on mCircleReadView.
        initCircleRead();
        requestDig();
        getCommentNum();
        // The comment view is opened one second later rather than immediately; new Handler() posts
        // to the Looper of the thread calling this method.
        if (bundleParams.getBoolean("is_comment", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCView().showCommentView();
                }
            }, 1000);
        }
    }

    private void getCommentNum() {
        // Only page 1 is requested, because the answer is used just for its total, which becomes
        // the comment count shown by the view.
        CommentRepository.getInstance().getCommentList(mVideoItem.getId(), 1).subscribe(new WebReturnSubscriber<CommentBean>() {
            @Override
            public void onWebReturnSuccess(CommentBean commentBean) {
                getCView().setCommentNum(commentBean.getTotal());
            }

            @Override
            public void onWebReturnFailure(String errorMessage) {
                super.onWebReturnFailure(errorMessage);
            }
        });
    }

    private void initCircleRead() {
        // The view starts with the progress the manager already holds, e.g. a maximum of 30 and a
        // current time of 12 give 18 of 30.
        mCircleReadView = new CircleReadView(mContext);
        int maxReadTime = VideoCircleReadManager.getInstance().getMaxReadTime();
        long currentReadTime = VideoCircleReadManager.getInstance().getCurrentReadTime();
        mCircleReadView.setProgress((int) (maxReadTime - currentReadTime), maxReadTime);
        // The reward read starts one second after setup and only if canCirclrRead is still true at
        // that moment.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                if (canCirclrRead) {
                    VideoCircleReadManager.getInstance().initCurrentRead(mVideoItem.getId(), 2, 50, CircleVideoDetailLandingPresenter.this);
                }
            }
        }, 1, TimeUnit.SECONDS, getCView().untilEvent());
    }

    private void requestDig() {
        // The dig request is sent five seconds after setup, bound to the view through untilEvent.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                AdRepository.getInstance().getCircleReadDig()
                        .compose(getCView().untilEvent())
                        .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                            @Override
                            public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                                AdCreditResponseBean adCreditResponseBean = readStatusBean.getAdCreditResponseBean();
                                // No dig view is built when the answer has no credit bean, its
                                // credit info list is empty or the ad config is not loaded.
                                if (adCreditResponseBean == null
                                        || ObjUtils.isEmpty(adCreditResponseBean.getAdCreditInfos())
                                        || AdRepository.getInstance().getAdConfig() == null) {
                                    return;
                                }
                                mDigTreasureView = new CircleDigTreasureView(mContext, adCreditResponseBean,
                                        readStatusBean.getDialId(), readStatusBean.getTimes(), readStatusBean.getNapAdShowTime(), 2,
                                        new CircleDigTreasureView.AdLoadListener() {
                                            @Override
                                            public void loadFinish() {
                                                //加载广告完成
                                                if (getCView().getCommentView() != null && getCView().getCommentView().isShow()) {
                                                    return;
                                                } else {
                                                    if (mContext != null && mDigTreasureView != null) {
                                                        // Shown at once only when the screen is neither
                                                        // paused nor full screen; otherwise mShouldShowDig
                                                        // defers it to onResume.
                                                        if (!mPause&&!isFullScreen) {
                                                            mDigTreasureView.show();
                                                            if (mCircleReadView!=null){
                                                                // After the dig view appears, topping() is called on
                                                                // the circle view and showCommentViewTop on the
                                                                // view.
                                                                mCircleReadView.topping();
                                                            }
                                                            getCView().showCommentViewTop();
                                                        } else {
                                                            mShouldShowDig = true;
                                                        }
                                                        // Logged once per load finish, whether the dig view
                                                        // was shown now or deferred.
                                                        CommonSHit.appClick("挖宝箱页", "立即挖宝");
                                                    }
                                                }
                                            }
                                        });
                            }
                        });

            }
        }, 5, TimeUnit.SECONDS, getCView().untilEvent());
    }

    @Override
    public void onPause() {
        // Pauses the dig view and sets mPause; the circle ticker keeps running but skips its ticks
        // while mPause is true.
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
        // A dig view deferred by loadFinish is shown once here and the flag cleared, so later
        // resumes do not show it again.
        if (mShouldShowDig && mContext != null && mDigTreasureView != null) {
            mDigTreasureView.show();
            if (mCircleReadView!=null){
                mCircleReadView.topping();
            }
            mShouldShowDig = false;
        }
    }

    @Override
    public VideoItem getVideoItem() {
        return mVideoItem;
    }

    @Override
    public void getVideoMoreList() {
        // The config is requested again here instead of reusing mConfigBean, and the answer's
        // video detail url picks the H5 or the native list.
        if (!ObjUtils.isEmpty(mVideoItem)) {
            CommonRepository.getInstance().getConfig()
                    .compose(getCView().untilEvent())
                    .subscribe(new CommonSubscriber<ConfigBean>() {
                        @Override
                        public void onWebReturnSuccess(ConfigBean configBean) {
                            String url = configBean.getVideoDetailUrl();
                            if (StringUtil.isNotSpace(url)) {
                                loadH5VideoMoreList(mVideoItem.getId(), url);
                                // The hit records which path was taken: "1" for the H5 list and
                                // "0" for the native list.
                                AdSHit.adDataVideoDetail("1");
                            } else {
                                // fetchAd reads mConfigBean, not the configBean received here, so
                                // it does nothing if initConfig has not answered yet.
                                fetchAd();
                                loadNativeVideoMoreList(mVideoItem.getId());
                                AdSHit.adDataVideoDetail("0");
                            }
                        }

                        @Override
                        public void onWebReturnFailure(String errorMessage) {
                            // A failed config request falls back to the native list, but without
                            // the AdSHit record.
                            fetchAd();
                            loadNativeVideoMoreList(mVideoItem.getId());
                        }
                    });
        }
    }

    private void loadNativeVideoMoreList(String id) {
        VideoRepository.getInstance().getVideoMoreList(id)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<List<VideoItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<VideoItem> videoItemList) {
                        // A null or empty list leaves the view unchanged.
                        if (!ObjUtils.isEmpty(videoItemList)) {
                            getCView().showNativeVideoMoreList(videoItemList);
                        }
                    }
                });
    }

    private void loadH5VideoMoreList(String id, String url) {
        StringBuilder stringBuilder = new StringBuilder();
        // Appends the query to the configured url, e.g. base B and id 42 online give
        // "B?id=42&userId=…&env=production&baseKey=…&textSize=…&version=…"; textSize is the stored
        // font size plus one, so 2 becomes 3.
        url = stringBuilder.append(url).append("?id=").append(id).append("&userId=")
                .append(UserSessionManager.getInstance().getCurrentUserId()).append("&env=")
                .append(EnvironmentHelper.isOnline() ? "production" : "test")
                .append("&baseKey=").append(BaseParams.getBaskKey())
                .append("&textSize=").append(CommonCPref.getInstance().getNewsFontSize() + 1)
                .append("&version=").append(ApplicationConfig.getVersionName()).toString();
        getCView().showH5VideoMoreList(url);
    }

    @Override
    public void fetchAd() {
        // Only a non-negative source is honoured: 2 picks API ads, and any other non-negative
        // value picks GDT templates if both app id and pos id are non-empty.
        if (!ObjUtils.isEmpty(mConfigBean) && mConfigBean.getVideoPageAdSource() >= 0) {
            switch (mConfigBean.getVideoPageAdSource()) {
                case 2:
                    if (ObjUtils.isNotEmpty(mConfigBean.getApiAdIdList())) {
                        fetchApiAd(mConfigBean.getApiAdIdList());
                    }
                    break;
                default:
                    if (StringUtil.isNotEmpty(mConfigBean.getVideoChannelPosId()) && StringUtil.isNotEmpty(mConfigBean.getVideoChannelAppId())) {
                        fetchGdtTemplate(mConfigBean.getVideoChannelAppId(), mConfigBean.getVideoChannelPosId());
                    }
                    break;
            }
        }
    }

    @Override
    public void fetchAdForMoreList() {
        // Same source choice as fetchAd, but the results go to the more list as whole lists
        // instead of one big ad.
        if (!ObjUtils.isEmpty(mConfigBean) && mConfigBean.getVideoPageAdSource() >= 0) {
            switch (mConfigBean.getVideoPageAdSource()) {
                case 2:
                    if (ObjUtils.isNotEmpty(mConfigBean.getApiAdIdList())) {
                        fetchApiAdForMoreList(mConfigBean.getApiAdIdList());
                    }
                    break;
                default:
                    if (StringUtil.isNotEmpty(mConfigBean.getVideoChannelPosId()) && StringUtil.isNotEmpty(mConfigBean.getVideoChannelAppId())) {
                        fetchGdtTemplateForMoreList(mConfigBean.getVideoChannelAppId(), mConfigBean.getVideoChannelPosId());
                    }
                    break;
            }
        }
    }

    private void fetchApiAd(List<String> mApiAdIdList) {
        if (!ObjUtils.isEmpty(mApiAdIdList)) {
            // One id is picked at random, e.g. a list of three gives index 0, 1 or 2, and a
            // request is made for that id only.
            String id = mApiAdIdList.get(new Random().nextInt(mApiAdIdList.size()));
            List<String> adList = new ArrayList<>();
            adList.add(id);
            ApiAdRemoteDataSource.getInstance().getAd(adList)
                    .compose(getCView().untilEvent())
                    .compose(RxUtil.<List<AdInfoBean>>rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<List<AdInfoBean>>() {
                        @Override
                        public void onWebReturnSuccess(List<AdInfoBean> adInfoBeanList) {
                            if (ObjUtils.isNotEmpty(adInfoBeanList)) {
                                // Only the first returned ad is used; it is registered with
                                // AdManager before the view renders it.
                                AdInfoBean currentApiAdBean = adInfoBeanList.remove(0);
                                VideoDetailApiAdItem item = new VideoDetailApiAdItem(currentApiAdBean, "video_detail");
                                AdManager.getInstance().putAdItem(item);
                                getCView().renderBigAd(item);
                            }
                        }
                    });
        }
    }

    private void fetchGdtTemplate(final String appId, String mVideoPageAdPosId) {
        GdtTemplateAdRemoteDataSource.getInstance().getAd(appId, mVideoPageAdPosId)
                .compose(getCView().untilEvent())
                .compose(RxUtil.<Vector<NativeExpressADView>>rxObservableSchedulerHelper())
                .subscribe(new CDefaultObserver<Vector<NativeExpressADView>>() {
                    @Override
                    public void onNext(Vector<NativeExpressADView> mGdtTemplateAdListVendor) {
                        // Only the first template view is used; it is wrapped, registered with
                        // AdManager and tagged before being rendered as the big ad.
                        if (ObjUtils.isNotEmpty(mGdtTemplateAdListVendor)) {
                            NativeExpressADView adView = mGdtTemplateAdListVendor.remove(0);
                            VideoDetailGdtTemplateAdItem item = new VideoDetailGdtTemplateAdItem(adView, "video_detail");
                            AdManager.getInstance().putAdItem(item);
                            adView.setTag(VIDEO_DETAIL_GDT_TAG + item.getUUID());
                            getCView().renderBigAd(item);
                        }
                    }
                });
    }

    private void fetchGdtTemplateForMoreList(final String appId, String mVideoPageAdPosId) {
        GdtTemplateAdRemoteDataSource.getInstance().getAd(appId, mVideoPageAdPosId)
                .compose(getCView().untilEvent())
                .compose(RxUtil.<Vector<NativeExpressADView>>rxObservableSchedulerHelper())
                .subscribe(new CDefaultObserver<Vector<NativeExpressADView>>() {
                    @Override
                    public void onNext(Vector<NativeExpressADView> mGdtTemplateAdListVendor) {
                        // The whole non-empty vector is handed to the view for the more list.
                        if (ObjUtils.isNotEmpty(mGdtTemplateAdListVendor)) {
                            getCView().showGdtTemplateForMoreList(mGdtTemplateAdListVendor);
                        }
                    }
                });
    }

    private void fetchApiAdForMoreList(List<String> apiAdIdList) {
        if (!ObjUtils.isEmpty(apiAdIdList)) {
            // The one randomly chosen id is added twice, so the request asks for two ads of that
            // id, and the full response list goes to the view.
            String id = apiAdIdList.get(new Random().nextInt(apiAdIdList.size()));
            List<String> adList = new ArrayList<>();
            adList.add(id);
            adList.add(id);
            ApiAdRemoteDataSource.getInstance().getAd(adList)
                    .compose(getCView().untilEvent())
                    .compose(RxUtil.<List<AdInfoBean>>rxSchedulerHelper())
                    .subscribe(new CommonSubscriber<List<AdInfoBean>>() {
                        @Override
                        public void onWebReturnSuccess(List<AdInfoBean> adInfoBeanList) {
                            if (ObjUtils.isNotEmpty(adInfoBeanList)) {
                                getCView().showApiAdForMoreList(adInfoBeanList);
                            }
                        }
                    });
        }
    }

    @Override
    public void onDigPause() {
        // Touches only the dig view and not mPause, so the circle ticker keeps counting.
        if (mDigTreasureView != null) {
            mDigTreasureView.pause();
        }
    }

    @Override
    public void onDigResume() {
        if (mDigTreasureView != null) {
            mDigTreasureView.resume();
        }
    }

    @Override
    public boolean onBackPress() {
        // Destroys the dig view but keeps the reference, which onDestroy destroys again and
        // clears; this method always returns false.
        if (mDigTreasureView != null) {
            mDigTreasureView.destroy();
        }
        return false;
    }

    private void getReadStatus() {
        CreditRepository.getInstance().getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean readStatusBean) {
                        // Nothing changes when the answer is empty or the config has not loaded.
                        if (!ObjUtils.isEmpty(readStatusBean)) {
                            if (!ObjUtils.isEmpty(mConfigBean)) {
                                // When today's count reaches the maximum, e.g. a maximum of 10
                                // with 10 used gives mDayTimes 0, the manager is torn down, the
                                // circle is drawn as 0 of 30 and marked as capped, and
                                // canCirclrRead turns false.
                                mDayTimes = mConfigBean.getReadAddGoldDailyMaxTimes() - readStatusBean.getDailyTimes();
                                //如果当前获得的金币数大于等于日最大次数
                                if (readStatusBean.getDailyTimes() >= mConfigBean.getReadAddGoldDailyMaxTimes()) {
                                    VideoCircleReadManager.getInstance().destroy();
                                    if (mCircleReadView!=null){
                                        mCircleReadView.setProgress(0,30);
                                        mCircleReadView.onDailyAddCoinEnough();
                                    }
                                    canCirclrRead = false;
                                } else {
                                    canCirclrRead = true;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 开始计时
     */
    private void startGoldCountDown(final long sec) {
        // Any earlier countdown is cancelled first, so only one runs at a time.
        destroyCountDown();
        // Emits the seconds left after each tick, e.g. sec 3 yields 2, 1, 0 and then completes
        // after three seconds.
        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .take(sec)
                .map(new Function<Long, Long>() {

                    @Override
                    public Long apply(Long aLong) {
                        return sec - aLong - 1;
                    }
                })
                .compose(RxUtil.<Long>rxObservableSchedulerHelper())
                .compose(getCView().untilEvent());
        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Each remaining count is formatted as a time span and put into the
                // read_gold_count_down string.
                String hour = DateUtils.sec2TimeSpan(aLong.intValue());
                String content = StringUtil.format(ResourceUtil.getString(com.meltezo.chbrowser.landing.R.string.read_gold_count_down), hour);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                //销毁 timer
                if (mDisposable != null) mDisposable.dispose();
                // When the countdown ends, the read status is fetched again to refresh the daily
                // count.
                getReadStatus();
            }
        };
        mObservable.compose(getCView().<Long>untilEvent()).subscribe(mObserver);
    }

    /**
     * True when FeedManager does not treat the id as add-credit news, false when it does.
     */
    private boolean isOtherNeedCredit(String otherId) {
        if (FeedManager.getInstance().isAddCreditNews(otherId)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each resource is released and its field cleared, so null checks elsewhere skip them
        // afterwards.
        if (mDigTreasureView != null) {
            mDigTreasureView.destroy();
            mDigTreasureView = null;
        }
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
        if (mCircleReadView != null) {
            mCircleReadView.dismiss();
            mCircleReadView = null;
        }
        // The manager is torn down whether or not the read was ever started.
        VideoCircleReadManager.getInstance().destroy();
        destroyCountDown();
    }

    private void destroyCountDown() {
        //取消上一个任务
        if (null != mDisposable) {
            // Clears the field after disposing, so a later call does nothing.
            mDisposable.dispose();
            mDisposable = null;
        }
    }


    @Override
    public boolean isFavourite() {
        return mIsFavourite;
    }

    @Override
    public void onMoreItemClick(int position) {
        // Positions 0 to 3 pick the share target; any other position does nothing.
        switch (position) {
            case 0://微信好友
                // The share runs in an IO task, which also covers the getThumbBitmap call made
                // with the favourite's icon url.
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        // Positions 0 and 1 make the same share call except for the boolean after
                        // the bitmap, true for position 0 and false for position 1.
                        WxSdkHelper.getInstance().shareWebPage(mVideoItem.getVideoUrl(), mArticleFavorite.getTitle(), "", WxSdkHelper.getInstance().getThumbBitmap(mArticleFavorite.getIconUrl()), true, null);
                        CommonSHit.appShare("视频详情页", "微信");
                    }
                });
                break;
            case 1://朋友圈
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        WxSdkHelper.getInstance().shareWebPage(mVideoItem.getVideoUrl(), mArticleFavorite.getTitle(), "", WxSdkHelper.getInstance().getThumbBitmap(mArticleFavorite.getIconUrl()), false, null);
                        CommonSHit.appShare("视频详情页", "朋友圈");
                    }
                });
                break;
            case 2://QQ好友
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), mVideoItem.getVideoUrl(), mArticleFavorite.getIconUrl(), "", null);
                        CommonSHit.appShare("视频详情页", "QQ");
                    }
                });
                break;
            case 3://空间
                RxUtil.doInIOThread(new IOTask<Object>() {
                    @Override
                    public void doInIOThread() {
                        // Positions 2 and 3 make identical share calls and differ only in the
                        // label logged by the hit.
                        QQSdkHelper.getInstance().share2QQWithQQAppId(mArticleFavorite.getTitle(), mVideoItem.getVideoUrl(), mArticleFavorite.getIconUrl(), "", null);
                        CommonSHit.appShare("视频详情页", "QQ空间");
                    }
                });
                break;
        }
    }

    @Override
    public void onFavouriteStatusChange(boolean status) {
        // The flag changes before the database write, so it reads true even if addFavorite reports
        // failure; the success toast appears only when the add succeeds.
        mIsFavourite = status;
        // The hit is logged for both adding and removing.
        CommonSHit.appFavoriteHit("视频详情页", mVideoItem.getId());
        if (status) {
            boolean isSuccess = ArticleFavoriteDaoUtil.getInstance().addFavorite(mArticleFavorite);
            if (isSuccess) {
                CToast.success("收藏成功");
            }
        } else {
            //取消收藏
            ArticleFavoriteDaoUtil.getInstance().delete(mArticleFavorite);
        }

    }

    @Override
    public void showCircleView(final Activity activity) {
        // Posted to the UI thread; mCircleReadView must already exist, which handlerBundleParams
        // ensures.
        RxUtil.doInUIThread(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                mCircleReadView.show(activity, 100);
            }
        });
    }

    /**
     * 开始计时
     */
    private void startCircleCountDown() {
        // A new ticker starts only when none exists or the last one was disposed, so repeated play
        // calls never stack tickers.
        if (mCountDownDisposable == null || mCountDownDisposable.isDisposed()) {
            // Integer.MAX_VALUE ticks make the ticker run until it is disposed; onNext ignores the
            // mapped value.
            Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(Integer.MAX_VALUE)
                    .map(new Function<Long, Long>() {

                        @Override
                        public Long apply(Long aLong) {
                            return Integer.MAX_VALUE - aLong - 1;
                        }
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            Observer<Long> mObserver = new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mCountDownDisposable = d;
                }

                @Override
                public void onNext(Long aLong) {
                    // While paused, ticks still arrive but do not advance the manager.
                    if (!mPause) {
                        VideoCircleReadManager.getInstance().countDownGoOn();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            mObservable.subscribe(mObserver);
        }
    }

    @Override
    public void onVideoPlay() {
        startCircleCountDown();
    }

    @Override
    public void onVideoPause() {
        // Disposing the ticker lets the next onVideoPlay start a fresh one, and the manager is
        // paused as well.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        VideoCircleReadManager.getInstance().countDownPause();
    }

    @Override
    public void onFullScreen() {
        isFullScreen = true;
        // The circle view is hidden in full screen, and the dig view too if visible, recorded so
        // onExitFullScreen can restore it.
        mCircleReadView.dismiss();
        if (mDigTreasureView != null && mDigTreasureView.isShow()) {
            mDigTreasureView.hide();
            mShouldShowDigWhenExitFullScreen = true;
        }
    }

    @Override
    public void onExitFullScreen(Activity activity) {
        isFullScreen = false;
        if (mShouldShowDigWhenExitFullScreen) {
            // Only a dig view hidden by onFullScreen is restored, through showAfterHide, before
            // the circle view is shown again.
            mDigTreasureView.showAfterHide();
            mShouldShowDigWhenExitFullScreen = false;
        }
        mCircleReadView.show(activity, 100);
    }

    @Override
    public void addCreditSuccess(int amount, int currency) {
        // Shows the added amount, then refreshes read status, which may reach the daily cap and
        // stop the read.
        mCircleReadView.onAddValue(amount, currency);
        getReadStatus();
        // If the manager reports that no more credit can be added, the circle view is marked as
        // finished.
        if (!VideoCircleReadManager.getInstance().isCanAddCredit()) {
            mCircleReadView.onAddCoinEnough();
        }
    }

    @Override
    public void countDownEnd() {
    }

    @Override
    public void renderTimeCircle(long currentTime, long countDownSecond) {
        // Draws the remaining time, e.g. a countdown of 30 with 12 elapsed gives 18 of 30.
        mCircleReadView.setProgress((int) (countDownSecond - currentTime), (int) countDownSecond);
    }

    @Override
    public void goApiAdLanding(final VideoDetailApiAdItem videoDetailApiAdItem, final String[] sPoints, final String[] dPoints, final int width,
                               final int height) {
        if (videoDetailApiAdItem != null) {
            // Acts only for an item whose ad info has an ext block; otherwise the click does
            // nothing.
            if (!ObjUtils.isEmpty(videoDetailApiAdItem.getAdInfoBean()) && videoDetailApiAdItem.getAdInfoBean().hasExt()) {
                AdInfoBean adInfoBean = videoDetailApiAdItem.getAdInfoBean();
                AdExt adExt = adInfoBean.getExt();
                boolean hasDeepLink = false;
                // A deep link is tried first when the ext asks for one; the click url landing
                // opens only if it was not asked for or failed.
                if (adExt.isDeepLink()) {
                    hasDeepLink = ApkUtils.startAppWithDeepLink(adExt.getDeeplinkPkgName(), adExt.getDeepLinkUrl(sPoints, dPoints, width, height));
                }
                ApiAdItem apiAdItem = new ApiAdItem(adInfoBean, -200, -200, true);
                apiAdItem.setAdEntity(adInfoBean);
                // The wrapper passed to the app landing has credit display turned off.
                apiAdItem.setShowCredit(false);
                if (!hasDeepLink) {
                    // A non-blank download url sends the click url to the app landing, otherwise
                    // to the plain browser landing.
                    if (StringUtil.isNotSpace(adExt.getDownloadUrl())) {
                        //下载APK
                        LandingRouter.goBrowserAppLanding(adExt.getClkUrl(sPoints, dPoints, width, height), apiAdItem, "video_detail");
                    } else {
                        //普通落地页
                        LandingRouter.goBrowserLanding(adExt.getClkUrl(sPoints, dPoints, width, height), false, "", false);
                    }
                }
                // The click report and hit are sent once per item; setClick marks it so later
                // clicks skip them.
                if (!videoDetailApiAdItem.isClick()) {
                    videoDetailApiAdItem.setClick();
                    //广告Api当场点击上报
                    AdRepository.getInstance().adReported(adExt.getClkTrackUrl(), sPoints, dPoints, width, height);
                    AdHit.exposureApiAdForVideoDetail("click", videoDetailApiAdItem.getSource(), videoDetailApiAdItem.getPos(), videoDetailApiAdItem.getAdId());
                }
            }
        }
    }

    @Override
    public void fetchEndAd() {
        ConfigBean.VideoAd videoAd = AdManager.getInstance().getWeightAd();
        if (videoAd != null) {
            // Type 3 loads a TT native ad and type 6 a GDT template; a null pick or any other type
            // does nothing.
            switch (videoAd.getType()) {
                case 3:
                    fetchVideoTT(videoAd);
                    break;
                case 6:
                    fetchVideoGdt(videoAd);
                    break;
            }
        }
    }

    @Override
    public void tTNativeAdShow(List<View> clickViewList, TTNativeAd ad) {
        // The first view of the list must be a ViewGroup and serves as the container, while the
        // whole list is registered for both clicks and creative clicks; the listener callbacks do
        // nothing.
        ad.registerViewForInteraction((ViewGroup) clickViewList.get(0), clickViewList, clickViewList, null, new
                TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {

                    }
                });
    }

    private void fetchVideoTT(ConfigBean.VideoAd videoAd) {
        String codeId = videoAd.getAdId();
        String appId = videoAd.getAppId();
        // The app id is set on the holder before the loader is created from it.
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext())
                .createAdNative(ContextUtil.getContext());
        // The slot asks for native type 2 with deep link support and a 640 by 320 image.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(2)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String message) {
                // Load errors are only logged.
                CLog.e("message" + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first ad in the list is used and rendered as the end ad when it is
                // non-null.
                if (list.get(0) != null) {
                    getCView().renderVideoEndAd(list.get(0));
                }
            }
        });
    }

    private void fetchVideoGdt(ConfigBean.VideoAd videoAd) {
        final String appId = videoAd.getAppId();
        String mVideoPageAdPosId = videoAd.getAdId();
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
        GdtTemplateAdRemoteDataSource.getInstance().getAd(appId, mVideoPageAdPosId)
                .compose(getCView().untilEvent())
                .subscribe(new CDefaultObserver<Vector<NativeExpressADView>>() {
                    @Override
                    public void onNext(Vector<NativeExpressADView> mGdtTemplateAdListVendor) {
                        if (ObjUtils.isNotEmpty(mGdtTemplateAdListVendor)) {
                            // Only the first view is used; unlike the detail ad, it is tagged with
                            // the item's UUID alone.
                            NativeExpressADView adView = mGdtTemplateAdListVendor.remove(0);
                            VideoEndGdtTemplateAdItem item = new VideoEndGdtTemplateAdItem(adView);
                            AdManager.getInstance().putAdItem(item);
                            adView.setTag(item.getUUID());
                            getCView().renderVideoEndAd(item);
                        }
                    }
                });
    }
}
