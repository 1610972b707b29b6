/*
 * Plays an ad video, runs a one-second exit countdown, shows a decoded end-card page, credits the
 * task when playback ends, and fires tracking URLs for each playback event. dealAdData must run
 * before onVideoPlayFinish or hit, because both read mAdInfoBean without a null check, and
 * onVideoPlayFinish also parses mTaskId. startExitCountDown, pauseExitCountDown and onDestroy
 * share the countdown fields. Only one timer subscription is kept in mDisposable at a time.
 */
package com.meltezo.chbrowser.function.video.presenter;

import com.meltezo.chbrowser.function.video.contract.ApiEncourageVideoContract;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApiEncourageVideoPresenter extends ApiEncourageVideoContract.Presenter {

    /**
     * These codes are passed to hit(), and each one selects one tracking URL list from the ad's
     * ext data. A value outside 0 to 11 reports an empty list and logs an empty name.
     */
    public static final int HIT_TYPE_VIDEO_LOADED = 0;
    public static final int HIT_TYPE_ERROR = 1;
    public static final int HIT_TYPE_UNMUTE = 2;
    public static final int HIT_TYPE_MUTE = 3;
    public static final int HIT_TYPE_VIDEO_CLOSE = 4;
    public static final int HIT_TYPE_PLAY_4_0 = 5;
    public static final int HIT_TYPE_PLAY_4_1 = 6;
    public static final int HIT_TYPE_PLAY_4_2 = 7;
    public static final int HIT_TYPE_PLAY_4_3 = 8;
    public static final int HIT_TYPE_PLAY_4_4 = 9;
    public static final int HIT_TYPE_EXPOSURE = 10;
    public static final int HIT_TYPE_CLICK = 11;

    /**
     * Holds the seconds remaining. Each startExitCountDown call overwrites the default of 10.
     */
    private int mCountDown = 10;
    /**
     * While this is true, ticks still arrive but the count does not drop, so the view keeps
     * showing the last value.
     */
    private boolean mPauseCountDown;
    private Disposable mDisposable;
    private String mTaskId;
    private AdInfoBean mAdInfoBean;

    @Override
    public void dealAdData(String taskId, AdInfoBean adInfoBean) {
        mTaskId = taskId;
        mAdInfoBean = adInfoBean;
        getCView().playVideo(adInfoBean.getExt().getVideoUrl());
    }

    @Override
    public void pauseExitCountDown(boolean pause) {
        mPauseCountDown = pause;
    }


    @Override
    public void startExitCountDown(int countDownSecond) {
        this.mCountDown = countDownSecond;
        // Disposing the earlier timer stops two intervals from decrementing the same counter.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtil.<Long>rxObservableSchedulerHelper())
                .compose(getCView().<Long>untilEvent());

        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (!mPauseCountDown) {
                    // Example: startExitCountDown(3) reports 2, 1 and 0 on successive unpaused
                    // ticks, then disposes the timer. A start value of 0 reports -1 once and then
                    // stops.
                    mCountDown--;
                    getCView().onExitCountDown(mCountDown);
                }
                // This check also runs while paused. A count that is already at zero or below
                // stops the timer without another callback to the view.
                if (mCountDown <= 0 && mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        mObservable.compose(getCView().<Long>untilEvent()).subscribe(mObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here ends an interval that would otherwise keep calling into the view.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onVideoPlayFinish() {
        String html = mAdInfoBean.getExt().getEndCardHtml();
        try {
            // A '%' that is not followed by two hex digits becomes "%25". This keeps URLDecoder
            // from rejecting the text, so "50% off" decodes back to "50% off". Valid escapes and
            // '+' are still decoded.
            html = html.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            //解码
            html = URLDecoder.decode(html, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If decoding fails, the view gets the escaped but undecoded text.
        getCView().showHtml(html);

        // A non-numeric task id throws NumberFormatException here, after the end card is already
        // shown. A gold toast appears only for a positive reward, and failures are ignored.
        TaskCenterRepository.getInstance().taskAdd(Integer.parseInt(mTaskId))
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BrowserAddBean>() {
                    @Override
                    public void onWebReturnSuccess(BrowserAddBean rivMultiple) {
                        if (rivMultiple != null) {
                            if (rivMultiple.getGold() > 0)
                                AddCoinToast.showToast("完成任务+" + rivMultiple.getGold() + "金币");
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String msg) {

                    }
                });
    }

    @Override
    public void hit(int hitType) {
        // With no matching case, these empty defaults are what get logged and reported.
        List<String> urls = new ArrayList<>();
        String hitName = "";
        switch (hitType) {
            case HIT_TYPE_VIDEO_LOADED:
                urls = mAdInfoBean.getExt().getVideoLoaded();
                hitName = "广告视频加载成功";
                break;
            case HIT_TYPE_ERROR:
                urls = mAdInfoBean.getExt().getError();
                hitName = "广告视频加载失败";
                break;
            case HIT_TYPE_UNMUTE:
                urls = mAdInfoBean.getExt().getUnMute();
                hitName = "关闭静音";
                break;
            case HIT_TYPE_MUTE:
                urls = mAdInfoBean.getExt().getMute();
                hitName = "静音";
                break;
            case HIT_TYPE_VIDEO_CLOSE:
                urls = mAdInfoBean.getExt().getVideoClose();
                hitName = "关闭视频";
                break;
            case HIT_TYPE_PLAY_4_0:
                urls = mAdInfoBean.getExt().getPlay40();
                hitName = "开始播放";
                break;
            case HIT_TYPE_PLAY_4_1:
                urls = mAdInfoBean.getExt().getPlay41();
                hitName = "播放1/4";
                break;
            case HIT_TYPE_PLAY_4_2:
                urls = mAdInfoBean.getExt().getPlay42();
                hitName = "播放2/4";
                break;
            case HIT_TYPE_PLAY_4_3:
                urls = mAdInfoBean.getExt().getPlay43();
                hitName = "播放3/4";
                break;
            case HIT_TYPE_PLAY_4_4:
                urls = mAdInfoBean.getExt().getPlay44();
                hitName = "播放完成";
                break;
            case HIT_TYPE_EXPOSURE:
                urls = mAdInfoBean.getExt().getImpTrackUrl();
                hitName = "曝光";
                break;
            case HIT_TYPE_CLICK:
                urls = mAdInfoBean.getExt().getClkTrackUrl();
                hitName = "点击";
                break;
        }
        CLog.d(ApiEncourageVideoPresenter.class.getSimpleName(),hitName);
        // The whole selected list is handed to the repository in one call.
        AdRepository.getInstance().adReported(urls);
    }
}
