/*
 * Presents a vertical small-video detail pager whose item list comes from the SmallVideoManager
 * singleton. handlerBundleParams must run before dealData so that the stored start position
 * reaches the view together with the manager's items. refreshData and loadMoreData replace
 * mDealtData with whatever list the manager returns and tell the view which position to use. A
 * one-second interval calls VideoCircleReadManager.countDownGoOn on each tick unless paused.
 * onDestroy cancels that interval and destroys the draw-feed ad source, which tryLoadAd uses to
 * request ads for items near the current position.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.meltezo.chbrowser.landing.contract.SmallVideoLandingContract;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.commonbusiness.sdk.QQSdkHelper;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.view.ShareDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.tt.remote.DrawFeedTTAdRemoteDataSource;
import com.meltezo.model.data.comment.CommentRepository;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.widget.toast.CToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmallVideoLandingPresenter extends SmallVideoLandingContract.Presenter {
    /**
     * Items the view is showing; each successful refresh or load-more assigns the returned list
     * rather than appending to this one.
     */
    private List<FeedItem> mDealtData = new ArrayList<>();
    private SmallVideoManager mAdsManager = SmallVideoManager.getInstance();
    private Disposable mCountDownDisposable;
    /**
     * Start position taken from the bundle and passed to the view only by dealData.
     */
    private int mCurPostion;
    /**
     * Set by onPause and cleared by onResume; while true, countdown ticks are ignored but the
     * interval keeps running.
     */
    private boolean mPause;
    private final DrawFeedTTAdRemoteDataSource mDrawFeedTTAdRemoteDataSource = new DrawFeedTTAdRemoteDataSource();

    @Override
    public void dealData() {
        mDealtData = mAdsManager.getSmallVideoDetailItems();
        getCView().setData(mDealtData, mCurPostion, false);
    }

    @Override
    public void handlerBundleParams(Bundle bundleParams) {
        int pos = bundleParams.getInt("pos", 0);
        // A negative position finishes the current activity, but the value is still stored below
        // and setup continues with it.
        if (pos < 0) {
            AppManager.getInstance().finishActivity();
        }
        mCurPostion = pos;
    }

    @Override
    public void getCommentNum(String videoId) {
        // Requests page 1 of the comments only to read the total count from it; failures go to the
        // base subscriber's handling.
        CommentRepository.getInstance().getCommentList(videoId, 1).subscribe(new WebReturnSubscriber<CommentBean>() {
            @Override
            public void onWebReturnSuccess(CommentBean commentBean) {
                if (commentBean != null) {
                    getCView().setCommentNum(commentBean.getTotal());
                }
            }

            @Override
            public void onWebReturnFailure(String errorMessage) {
                super.onWebReturnFailure(errorMessage);
            }
        });
    }

    @Override
    public FeedItem getSmallVideoItem(int position) {
        // A position at or past the list size gives null, as does an item that ObjUtils reports as
        // empty.
        FeedItem videoItem = position < ObjUtils.size(mDealtData) ? mDealtData.get(position) : null;
        if (!ObjUtils.isNotEmpty(videoItem)) {
            videoItem = null;
        }
        return videoItem;
    }

    @Override
    public void startCircleCountDown() {
        // Only one countdown runs at a time: a new interval is built only when none exists or the
        // last one was disposed. The map turns tick n into Integer.MAX_VALUE - n - 1 (tick 0 gives
        // 2147483646), but onNext does not read the value.
        if (null == mCountDownDisposable || mCountDownDisposable.isDisposed()) {
            Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(Integer.MAX_VALUE)
                    .map(aLong -> Integer.MAX_VALUE - aLong - 1)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());

            Observer<Long> mObserver = new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The disposable is kept so that stopCountDown can cancel it and the guard
                    // above can detect a running interval.
                    mCountDownDisposable = d;
                }

                @Override
                public void onNext(Long value) {
                    // Ticks arrive on the main thread because of observeOn above.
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
    public void onPause() {
        mPause = true;
    }

    @Override
    public void onResume() {
        mPause = false;
    }

    @Override
    public void stopCountDown() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            // Clearing the field lets a later startCircleCountDown build a fresh interval.
            mCountDownDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountDown();
        if (mDrawFeedTTAdRemoteDataSource != null) {
            mDrawFeedTTAdRemoteDataSource.destroy();
        }
    }

    @Override
    public void share(final VideoItem videoItem) {
        // Nothing is shown when the video has no URL. The view returned by getCView is cast to
        // Activity for the dialog builder.
        if (!StringUtil.isEmpty(videoItem.getVideoUrl())) {
            final String shareUrl = videoItem.getVideoUrl();
            final String shareTitle = videoItem.getSource();
            final ShareDialog dialog = ShareDialog.Builder.with((Activity) getCView(), new int[]{0, 1}).build();
            // Position 0 shares the page through WxSdkHelper with the flag true and position 1
            // with false. Position 2 shares through share2QQ and position 3 through share2QQZone.
            // Each choice sends a share hit, and the dialog is dismissed after any position,
            // including unknown ones.
            dialog.setShareItemClickListener(position -> {
                switch (position) {
                    case 0:
                        WxSdkHelper.getInstance().shareWebPage(shareUrl, shareTitle, "我正在用趣热点看这个视频，分享给你！", null, true, new WxSdkHelper.ShareCallBack() {
                            // The callback flag chooses between the success toast and the cancel
                            // toast.
                            @Override
                            public void shareResult(boolean flag) {
                                if (flag) {
                                    CToast.success("分享成功");
                                } else {
                                    CToast.error("取消分享");
                                }
                            }
                        });
                        CommonSHit.appShare("首页", "微信");
                        break;
                    case 1:
                        WxSdkHelper.getInstance().shareWebPage(shareUrl, shareTitle, "我正在用趣热点看这个视频，分享给你！", null, false, new WxSdkHelper.ShareCallBack() {
                            @Override
                            public void shareResult(boolean flag) {
                                if (flag) {
                                    CToast.success("分享成功");
                                } else {
                                    CToast.error("取消分享");
                                }
                            }
                        });
                        CommonSHit.appShare("首页", "朋友圈");
                        break;
                    case 2:
                        QQSdkHelper.getInstance().share2QQWithQQAppId(shareTitle, shareUrl, videoItem.getThumbImage(), "我正在用趣热点看这个视频，分享给你！", null);
                        CommonSHit.appShare("首页", "QQ");
                        break;
                    case 3:
                        QQSdkHelper.getInstance().share2QQZoneWithQQAppId(shareTitle, shareUrl, videoItem.getThumbImage(), "我正在用趣热点看这个视频，分享给你！", null);
                        CommonSHit.appShare("视频详情页", "QQ空间");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            });
            dialog.show();
            CommonSHit.appMiniVideoClick("转发", videoItem.getId());
        }
    }

    @Override
    public void tryLoadAd(int position) {
        // Scans from five before to nine after the position and skips index 0 and below. For
        // example, position 3 gives i from -2 to 12, so indexes 1 to 12 are checked, within the
        // list size. An ad is requested only for TTDrawFeedAdItem entries.
        for (int i = position - 5; i < position + 10; i++) {
            if (i > 0 && i < ObjUtils.size(mDealtData)) {
                FeedItem miniVideoItem = mDealtData.get(i);
                if (miniVideoItem instanceof TTDrawFeedAdItem) {
                    mDrawFeedTTAdRemoteDataSource.getAd((TTDrawFeedAdItem) miniVideoItem);
                }
            }
        }
    }

    @Override
    public int getVaildPosiont(boolean up, int curPostion) {
        // Bounds come from the manager's current list, not mDealtData. up moves to the next index
        // and otherwise to the previous one; a move outside [0, size) keeps the current position.
        // For example, size 5, curPostion 4 and up give 5, so 4 is returned.
        List<FeedItem> videoList = mAdsManager.getSmallVideoDetailItems();
        int pos = up ? curPostion + 1 : curPostion - 1;
        return pos < 0 || ObjUtils.size(videoList) <= pos ? curPostion : pos;
    }

    @Override
    public void refreshData(boolean isPullToRefresh) {
        // On success the view starts at position 0 of the new list; on failure it gets null at
        // position 0 with the append flag false.
        mAdsManager.refreshData(isPullToRefresh, "小视频详情页")
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> feedItems) {
                        mDealtData = feedItems;
                        getCView().setData(mDealtData, 0, false);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        getCView().setData(null, 0, false);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // The size before the request is captured so that the view gets it as the position
        // together with the append flag true; failure sends null with position -1.
        final int pos = ObjUtils.size(mDealtData);
        mAdsManager.loadMoreData("小视频详情页")
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> feedItems) {
                        mDealtData = feedItems;
                        getCView().setData(mDealtData, pos, true);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        getCView().setData(null, -1, true);
                    }
                });
    }
}
