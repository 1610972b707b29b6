/*
 * Runs the same per-second countdown and read-credit request as NewsCircleReadManager's read mode,
 * in its own single instance with separate state. initCurrentRead stores the feed, credit type,
 * lap limit and listener, and starts the timer only for a non-empty feed id. setFeedId only stores
 * an id, so a later startCountDown call is what starts the timer. Ticks store the remaining
 * seconds on the main thread, the timer pauses itself after a few ticks until countDownGoOn, and
 * at zero one readAdd request runs under the addingCoin guard. Success leaves the timer paused at
 * full length, and failure restarts a full countdown.
 */
package com.meltezo.commonbusiness.manager;

import com.meltezo.commonbusiness.utils.SoundUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 转圈阅读  管理类
 */

public class VideoCircleReadManager {

    private static final String TAG = "VideoCircleReadManager";

    public static VideoCircleReadManager getInstance() {
        return VideoReadManagerHolder.INSTANCE;
    }

    private static class VideoReadManagerHolder {
        private static final VideoCircleReadManager INSTANCE = new VideoCircleReadManager();
    }

    public interface CircleReadListener {
        void renderTimeCircle(long currentTime, long maxTime);

        void addCreditSuccess(int gold, int food);

        void countDownEnd();
    }

    private CircleReadListener mReadListener;

    private int mAddType; //积分类型
    private String mFeedUuid; //feed对应的id

    private int mCircleCount = 3; //最大转圈数

    private static final int MAX_READ_TIME = 30;

    private int mMaxReadTime = MAX_READ_TIME; //最大阅读时间

    private long mCurrentReadTime = 0; //计时器获取 当前阅读时间

    private long mCountTime = 0; //倒计时时间 次数

    private Disposable mDelayDisposable; //延迟计时器
    private Disposable mCountDownDisposable; //计时器
    private WebReturnSubscriber mAddCreditSubscriber; //获取金币接口

    private boolean isCountDownPause = false; //是否计时暂停
    private boolean isCanCountDown = false; //是否允许继续计时
    private boolean addingCoin = false; //是否正在获取积分 防止多次请求

    /**
     * The parameter shadows the field, so both lines test the argument: 0 gives 30 for both, and
     * 45 gives 45 for both.
     */
    public void initCircleDurationTime(int mMaxReadTime) {
        this.mMaxReadTime = mMaxReadTime == 0 ? MAX_READ_TIME : mMaxReadTime;
        this.mCurrentReadTime = mMaxReadTime == 0 ? MAX_READ_TIME : mMaxReadTime;
    }

    /**
     * @param feedUuid 对应feed 唯一id
     * @param type     积分类型
     */
    public void initCurrentRead(String feedUuid, int type, int circleCount, CircleReadListener listener) {
        this.mFeedUuid = feedUuid;
        this.mAddType = type;
        this.mReadListener = listener;
        this.isCountDownPause = Boolean.FALSE;
        this.addingCoin = false;
        this.mCircleCount = circleCount;
        //feedId为空时不开始计时
        if (StringUtil.isNotEmpty(feedUuid)) {
            startCountDown();
        }
    }

    /**
     * @param feedUuid 对应feed 唯一id
     */
    public void setFeedId(String feedUuid) {
        // Does not start, stop or reset the countdown.
        this.mFeedUuid = feedUuid;
    }


    public void startCountDown() {
        // Reset before the guards, so a call while running still restarts the tick count toward
        // the pause.
        mCountTime = 0;
        if (!isCanAddCredit()) {
            return;
        }
        if (addingCoin) {
            return;
        }
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            return;
        }
        destroyCountDown();
        isCountDownPause = Boolean.FALSE;
        // Equals mCurrentReadTime: resuming at 25 gives ticks mapped to 24..0, and 0 completes at
        // once and requests the award.
        final long time = (mMaxReadTime - (mMaxReadTime - mCurrentReadTime));
        CLog.d(TAG, "转圈阅读 计时开始 当前时间： " + mCurrentReadTime + "， 需要倒计时 " + time + "秒");
        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .take(time)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        mCountTime++;
                        return time - aLong - 1;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        //计时超过5秒且未允许继续时 暂停计时
                        if (mCurrentReadTime != 0 && mCurrentReadTime != mMaxReadTime && mCountTime > 5 && !isCanCountDown) {
                            countDownPause();
                        } else {
                            isCanCountDown = false;
                        }
                    }
                });

        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCountDownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // A tick arriving after a pause must not overwrite the remaining time that a
                // resume counts from.
                if (isCountDownPause) {
                    destroyCountDown();
                } else {
                    mCurrentReadTime = aLong;
                    //这块就是 每秒图表变化
                    if (mReadListener != null) {
                        mReadListener.renderTimeCircle(mCurrentReadTime, mMaxReadTime);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                //倒计时结束 发送请求 获取金币
                if (isCountDownPause) {
                    destroyCountDown();
                } else {
                    // 倒计时 全部结束
                    if (mReadListener != null) {
                        mReadListener.countDownEnd();
                    }
                    // Sets addingCoin, so startCountDown does nothing until readAdd's callback
                    // clears it.
                    tryAddCredit();
                    destroyCountDown();
                }
            }
        };

        mObservable.subscribe(mObserver);

    }

    /**
     * 继续倒计时
     */
    public void countDownGoOn() {
        isCanCountDown = true;
        startCountDown();
    }

    /**
     * 暂停倒计时
     */
    public void countDownPause() {
        isCanCountDown = false;
        isCountDownPause = true;
        destroyAddCredit();
        destroyCountDown();
    }

    private void tryAddCredit() {
        addingCoin = true;
        readAdd();
    }

    private void readAdd() {
        CLog.d(TAG, "请求阅读加金币");
        mAddCreditSubscriber = new WebReturnSubscriber<ReadStatusBean>() {
            @Override
            public void onWebReturnSuccess(ReadStatusBean data) {
                CLog.d(TAG, "阅读积分 加上拉~~ ");
                //全局设置加过积分的标识
                FeedManager.getInstance().setAddCreditNews(mFeedUuid);
                mCurrentReadTime = mMaxReadTime;
                // Leaves the timer paused at full length until startCountDown begins a new lap.
                countDownPause();
                if (mReadListener != null) {
                    mReadListener.addCreditSuccess(data.getGold(), data.getFood());
                }
                SoundUtils.playAddCreditAndCoinSound();
                addingCoin = false;
            }

            @Override
            public void onWebReturnFailure(String errorMsg) {
                // The failed lap is discarded; the restart below counts a full duration again and
                // clears isCountDownPause.
                mCurrentReadTime = mMaxReadTime;
                countDownPause();
                addingCoin = false;
                //失败后重新启动转圈
                startCountDown();
            }
        };
        CreditRepository.getInstance().readAdd(mAddType).subscribe(mAddCreditSubscriber);
    }

    /**
     * 是否可以加积分
     */
    public boolean isCanAddCredit() {
        // Example: circleCount 3 with FeedManager reporting 2 credits for this feed gives true,
        // and 3 gives false.
        boolean isCan = false;
        int creditCount = FeedManager.getInstance().getCreditCount(mFeedUuid);
        if (creditCount < mCircleCount) {
            isCan = true;
        }
        return isCan;
    }

    public long getCurrentReadTime() {
        return mCurrentReadTime;
    }

    public int getMaxReadTime() {
        return mMaxReadTime;
    }

    private void destroyCountDown() {
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    private void destroyDelay() {
        if (mDelayDisposable != null) {
            mDelayDisposable.dispose();
            mDelayDisposable = null;
        }
    }

    private void destroyAddCredit() {
        if (mAddCreditSubscriber != null) {
            mAddCreditSubscriber.cancelSubscriber();
            mAddCreditSubscriber = null;
        }
    }

    /**
     * Keeps mFeedUuid, mCurrentReadTime and mMaxReadTime; mCircleCount returns to 3.
     */
    public void destroy() {
        destroyDelay();
        destroyCountDown();
        destroyAddCredit();
        if (mReadListener != null) {
            mReadListener = null;
        }
        mAddType = -1;
        mCircleCount = 3;
        addingCoin = false;
    }
}
