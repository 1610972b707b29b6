/*
 * Runs the video feed tab: it shows the video channel list, a hungry flag for the dog status, and
 * a circular progress widget that earns credit while videos play. Channels are loaded from a JSON
 * copy kept in CommonCPref, or from a built-in list if none can be read, and a network refresh
 * only rewrites that copy. Playing a video calls onVideoPlay, which sets up the widget and starts
 * a one-second ticker that advances the shared VideoCircleReadManager countdown. The manager
 * reports back through the CircleReadListener methods, and pausing or hiding the page stops the
 * ticker. A daily cap taken from the config and the read status can switch circle reading off.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.meltezo.chbrowser.feed.contract.VideoTabContract;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.commonbusiness.view.CircleReadView;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.VideoChannelBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.DogStatusBean;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoTabPresenter extends VideoTabContract.Presenter implements VideoCircleReadManager.CircleReadListener {

    /**
     * One Gson instance is used both to write the channel list and to read it back, so both sides
     * use the same JSON form.
     */
    private Gson mGson = new Gson();
    /**
     * While true, ticks from the countdown are skipped.
     */
    private boolean mPause;

    /**
     * 看视频相关
     **/
    private CircleReadView mCircleReadView;
    /**
     * Set in onSubscribe. When it is null or disposed, no ticker is running, and
     * startCircleCountDown checks this before it starts a new one.
     */
    private Disposable mCountDownDisposable;
    /**
     * Read by the delayed task in initCircleRead. getReadStatus sets it to false once the daily
     * count reaches the configured cap.
     */
    private boolean canCirclrRead = true;
    /**
     * Credited reads left today: with a cap of 20 and 5 done, this is 15.
     */
    private int mDayTimes = 0;
    /**
     * Stays null until the initConfig request succeeds. Until then getReadStatus drops its result.
     */
    private ConfigBean mConfigBean;

    @Override
    public void refreshVideoChannel() {
        CommonRepository.getInstance()
                .getVideoChannel()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<VideoChannelBean>() {
                    @Override
                    public void onWebReturnSuccess(VideoChannelBean response) {
                        // Only a non-empty list is stored, so an empty reply keeps the earlier
                        // cached channels.
                        if (ObjUtils.isNotEmpty(response) && ObjUtils.isNotEmpty(response.getVideoChannelList())) {
                            String json = mGson.toJson(response.getVideoChannelList());
                            // The view is not updated here. The new list is shown the next time
                            // loadVideoChannel runs.
                            CommonCPref.getInstance().setVideoChannel(json);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String failedMsg) {
                        super.onWebReturnFailure(failedMsg);
                    }
                });
    }

    @Override
    public void loadVideoChannel() {
        RxUtil.executeRxTask(new CommonRxTask<List<VideoChannelBean.ChannelBean>>() {
            @Override
            public void doInIOThread() {
                String savedChannels = CommonCPref.getInstance().getVideoChannel();
                List<VideoChannelBean.ChannelBean> channelList;
                // If the stored text is empty or fails to parse, the built-in list is used
                // instead.
                if (StringUtil.isNotEmpty(savedChannels)) {
                    try {
                        // The TypeToken keeps the element type, so Gson builds ChannelBean objects
                        // rather than generic maps.
                        channelList = mGson.fromJson(savedChannels, new TypeToken<List<VideoChannelBean.ChannelBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        channelList = getDefaultVideoChannel();
                    }
                } else {
                    channelList = getDefaultVideoChannel();
                }
                // The list is handed to doInUIThread through setT and getT.
                setT(channelList);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void doInUIThread() {
                List<VideoChannelBean.ChannelBean> channel = (List) getT();
                getCView().setChannels(channel);
            }

        }, this.getCView().untilEvent());

    }

    /**
     * Builds a new list on each call, in the order the tabs are shown.
     */
    private List<VideoChannelBean.ChannelBean> getDefaultVideoChannel() {
        List<VideoChannelBean.ChannelBean> channelList = new ArrayList<>();
        channelList.add(new VideoChannelBean.ChannelBean(1, 11, "推荐"));
        channelList.add(new VideoChannelBean.ChannelBean(2, 10, "小视频"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 15, "音乐"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 5, "影视"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 2, "搞笑"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 14, "亲子"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 13, "美食"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 12, "萌物"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 9, "广场舞"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 8, "科技"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 6, "体育"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 1, "娱乐"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 3, "社会"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 4, "生活"));
        channelList.add(new VideoChannelBean.ChannelBean(1, 7, "开眼"));
        return channelList;
    }

    @Override
    public void refreshDogStatus() {
        UserRepository.getInstance()
                .isDogHungry()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<DogStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(DogStatusBean response) {
                        // A null response counts as not hungry.
                        getCView().setDogStatus(!ObjUtils.isEmpty(response) && response.isHungry());
                    }

                    @Override
                    public void onWebReturnFailure(String failedMsg) {
                        // A failed request also shows not hungry.
                        getCView().setDogStatus(false);
                    }
                });
    }

    /**
     * 视频进度相关
     */

    @Override
    public void showCircleView(final Activity activity) {
        // With a null activity nothing is shown.
        if (activity != null)
            RxUtil.doInUIThread(new UITask() {
                @Override
                public void doInUIThread() {
                    mCircleReadView.show(activity, Gravity.BOTTOM);
                }
            });
    }

    private void initConfig() {
        // 获取config
        CommonRepository.getInstance()
                .getConfig()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean response) {
                        if (response != null) {
                            mConfigBean = response;
                        }
                    }
                });
    }

    @Override
    public void initCircleRead() {
        // Only the first call creates the widget and requests the config. Later calls reuse both.
        if (mCircleReadView == null) {
            mCircleReadView = new CircleReadView(mContext);
            initConfig();
        }

        // 初始化进度条
        int maxTime = VideoCircleReadManager.getInstance().getMaxReadTime();
        long time = VideoCircleReadManager.getInstance().getCurrentReadTime();
        // Progress shows the time remaining: a max of 30 and a current time of 10 give 20 of 30.
        mCircleReadView.setProgress((int) (maxTime - time), maxTime);
        // The flag is read when the one-second delay ends, so a read status reply that arrives
        // within that second can still stop reading from starting.
        RxUtil.doInUIThreadDelay(new UITask() {
            @Override
            public void doInUIThread() {
                if (canCirclrRead) {
                    VideoCircleReadManager.getInstance()
                            .initCurrentRead("", 2, 50, VideoTabPresenter.this);
                }
            }
        }, 1, TimeUnit.SECONDS);
        // Runs on every call. On the first call the config may not have arrived yet, and then this
        // result is dropped.
        getReadStatus();
    }

    private void getReadStatus() {
        CreditRepository.getInstance()
                .getReadStatus()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<ReadStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(ReadStatusBean response) {
                        // Both the response and the config are needed. Without either one,
                        // canCirclrRead keeps its current value.
                        if (!ObjUtils.isEmpty(response) && !ObjUtils.isEmpty(mConfigBean)) {
                            mDayTimes = mConfigBean.getReadAddGoldDailyMaxTimes() - response.getDailyTimes();
                            // At the cap, the manager is destroyed, the widget is set to 0 of 30
                            // with the daily-limit notice, and later delayed inits are blocked.
                            if (response.getDailyTimes() >= mConfigBean.getReadAddGoldDailyMaxTimes()) {
                                VideoCircleReadManager.getInstance().destroy();
                                if (mCircleReadView != null) {
                                    mCircleReadView.setProgress(0, 30);
                                    mCircleReadView.onDailyAddCoinEnough();
                                }
                                canCirclrRead = false;
                            } else {
                                canCirclrRead = true;
                            }
                        }
                    }
                });
    }

    @Override
    public void onVideoPlay(String feedId) {
        // The widget must exist before the manager starts calling renderTimeCircle, and the feed
        // id must be set before ticking begins.
        initCircleRead();
        VideoCircleReadManager.getInstance().setFeedId(feedId);
        startCircleCountDown();
    }

    @Override
    public void onVideoPause() {
        // Once the ticker is disposed, the next startCircleCountDown sees it as stopped and builds
        // a new one.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        VideoCircleReadManager.getInstance().countDownPause();
    }

    @Override
    public void onPageShow() {
        if (mCircleReadView != null) mCircleReadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageHide() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        VideoCircleReadManager.getInstance().countDownPause();
        if (mCircleReadView != null) mCircleReadView.setVisibility(View.GONE);
    }

    /**
     * mCircleReadView is only created in initCircleRead, so this must be called after it.
     */
    @Override
    public void setCircleVisibility(int visibility) {
        mCircleReadView.setVisibility(visibility);
    }

    @Override
    public void addCreditSuccess(int coin, int eat) {
        // An eat value of 0 is shown as 10.
        mCircleReadView.onAddValue(coin, eat == 0 ? 10 : eat);
        // The status is fetched again after each award, so the daily cap takes effect straight
        // away.
        getReadStatus();
        // This is the manager's own limit, separate from the daily cap, and it shows a different
        // notice.
        if (!VideoCircleReadManager.getInstance().isCanAddCredit()) {
            mCircleReadView.onAddCoinEnough();
        }
    }

    @Override
    public void countDownEnd() {

    }

    @Override
    public void renderTimeCircle(long currentTime, long maxTime) {
        // Uses the same remaining-time form as initCircleRead.
        mCircleReadView.setProgress((int) (maxTime - currentTime), (int) maxTime);
    }

    private void startCircleCountDown() {
        // Guards against running two tickers at once, which would advance the manager twice per
        // second.
        if (mCountDownDisposable == null || mCountDownDisposable.isDisposed()) {
            Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(Integer.MAX_VALUE)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(@NonNull Long aLong) {
                            // Emits a falling count: the first tick (0) becomes 2147483646. onNext
                            // ignores the value.
                            return Integer.MAX_VALUE - aLong - 1;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());

            Observer<Long> mObserver = new Observer<Long>() {

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // The disposable is captured here because subscribe(Observer) returns nothing.
                    mCountDownDisposable = d;
                }

                @Override
                public void onNext(@NonNull Long aLong) {
                    if (mPause) {
                        return;
                    }
                    // Each tick moves the manager's countdown one step. The manager then calls
                    // back, for example renderTimeCircle.
                    VideoCircleReadManager.getInstance().countDownGoOn();
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            mObservable.subscribe(mObserver);
        }
    }
}
