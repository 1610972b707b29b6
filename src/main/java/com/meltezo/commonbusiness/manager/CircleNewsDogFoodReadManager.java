/*
 * Runs a per-feed reading countdown and, when it reaches zero, asks DogRepository to credit dog
 * food for that feed, reporting progress through CircleReadListener. Call initCurrentDogFood for
 * each feed, then startCountDownDelay or startCountDown. The timer ticks once a second on the
 * computation scheduler, delivers on the main thread and counts from mMaxReadTime down to 0. On
 * completion the request is sent: a positive credit sets mIsAlreadyNapAdd, which blocks further
 * countdowns until the next init, while a failure starts a new full countdown. countDownPause and
 * destroy cancel the pending delay, the timer and the request.
 */
package com.meltezo.commonbusiness.manager;

import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.dog.DogRepository;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.widget.toast.CToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @Description : 资讯阅读狗粮相关管理类
 */
public class CircleNewsDogFoodReadManager {

    private static final String TAG = "CircleNewsDogFoodReadManager";

    /**
     * 最大阅读时长
     */
    private static final int MAX_READ_TIME = 30;

    /**
     * 资讯阅读最大时长
     */
    private int mMaxReadTime = MAX_READ_TIME;

    /**
     * 当前阅读到的时长
     */
    private long mCurrentReadTime = 0;

    /**
     * 当前真实计时时长
     */
    private long mCountTime = 0;

    /**
     * 狗粮数量
     */
    private int mDogFoodValue;

    /**
     * 当前阅读的 feed 的 uuid
     */
    private String mFeedUuid;

    /**
     * 是否已经加过拉, 加过之后不再请求
     */
    private boolean mIsAlreadyNapAdd = false;

    /**
     * 资讯出现位置
     */
    private int mFeedHitPos;

    /**
     * 离散 ad 广告 type 值
     */
    private String mAdType;

    /**
     * 定时任务回调接口
     */
    private CircleReadListener mReadListener;

    /**
     * 是否暂停
     */
    private boolean mIsCountDownPause = false;

    /**
     * 加狗粮是否请求中
     */
    private boolean mAdding;

    /**
     * 倒计时 Disposable
     */
    private Disposable mCountDownDisposable;

    /**
     * 延迟任务开始的延迟 Disposable
     */
    private Disposable mDelayDisposable;

    public CircleNewsDogFoodReadManager(int maxReadTime) {
        // A value of 0 falls back to MAX_READ_TIME (30 seconds); any other value is used as given.
        // mCurrentReadTime also starts full, so the circle shows the whole duration before the
        // first tick.
        int time = maxReadTime == 0 ? MAX_READ_TIME : maxReadTime;
        mMaxReadTime = time;

        long currentTime = maxReadTime == 0 ? MAX_READ_TIME
                : maxReadTime;
        mCurrentReadTime = currentTime;
    }

    /**
     * 初始化, 阅读到的每一条 feed 都要重新设置一遍
     *
     * @param feedUuid   当前阅读的 feed 的 uuid
     * @param dogFood    当前阅读的 feed 的狗粮数量
     * @param feedHitPos 当前阅读的 feed 位置
     * @param adType     当前阅读的 feed 的 ad type 值
     * @param callBack   定时任务回调接口
     */
    public void initCurrentDogFood(String feedUuid,
            int dogFood,
            int feedHitPos,
            String adType,
            CircleReadListener callBack) {

        // Clearing the flag lets this feed be credited. A timer still running from the previous
        // feed is not stopped here, and startCountDown returns early while it lives.
        this.mIsAlreadyNapAdd = false;

        this.mFeedUuid = feedUuid;
        this.mDogFoodValue = dogFood;
        this.mFeedHitPos = feedHitPos;
        this.mAdType = adType;

        this.mReadListener = callBack;

        this.mIsCountDownPause = false;
        this.mAdding = false;
    }

    /**
     * 启动任务, 延迟两秒开始, 好处理很快滑走操作
     */
    public void startCountDownDelay() {
        // Cancelling the pending start first means repeated calls within two seconds start one
        // countdown, two seconds after the last call.
        destroyDelay();
        mDelayDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                startCountDown();
            }
        }, 2, TimeUnit.SECONDS);
    }

    /**
     * 启动倒计时
     */
    public void startCountDown() {
        mCountTime = 0;
        // Returns early if this feed has already been credited, a credit request is in flight, or
        // a countdown subscription is still live.
        if (!isCanAddDogFood()) {
            return;
        }
        if (mAdding) {
            return;
        }
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            return;
        }

        destroyCountDown();
        mIsCountDownPause = false;

        // Example with 30: interval emits 0..29, take stops after 30 ticks, and map turns them
        // into 29..0, then onComplete fires about 30 seconds after start.
        final long timeNeedCountDown = mMaxReadTime;
        CLog.d(TAG,"转圈阅读 计时开始 当前时间： " + mCurrentReadTime
                + "， 需要倒计时 " + timeNeedCountDown + "秒");

        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .take(timeNeedCountDown)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {

                        // Counts ticks actually emitted; it runs on the computation thread before
                        // delivery.
                        mCountTime++;
                        return timeNeedCountDown - aLong - 1;
                    }
                })//由递增转为递减，倒数实现
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());

        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so pause, destroy and the live-subscription guard in startCountDown can see
                // and cancel this timer.
                mCountDownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // A pause set between ticks stops the timer at its next delivery.
                if (mIsCountDownPause) {
                    destroyCountDown();
                    return;
                }

                // Holds the seconds remaining, not the seconds elapsed.
                mCurrentReadTime = aLong;

                if (mReadListener != null) {
                    mReadListener.renderTimeCircle(mCurrentReadTime, mMaxReadTime);
                }

                CLog.d(TAG,"转圈阅读 计时开始 当前时间： " + mCurrentReadTime
                        + "， 需要倒计时 " + timeNeedCountDown + "秒");
            }

            // Errors are ignored, so the timer just ends with no listener call and no request.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mIsCountDownPause) {
                    destroyCountDown();
                    return;
                }
                if (mReadListener != null) {
                    mReadListener.countDownEnd();
                }
                tryAddDogFood();
                // Clearing the reference lets a later startCountDown pass its live-subscription
                // guard.
                destroyCountDown();
            }
        };
        mObservable.subscribe(mObserver);
    }

    /**
     * 继续倒计时
     */
    public void countDownGoOn() {
        // Resuming counts down the full mMaxReadTime again, because startCountDown always starts
        // from the full duration.
        startCountDown();
    }

    public void countDownPause() {
        mIsCountDownPause = true;
        destroyDelay();
        destroyAddDogFood();
        destroyCountDown();
    }

    /**
     * 尝试加狗粮
     */
    private void tryAddDogFood() {
        // Set before the request so any startCountDown call while it is pending returns early.
        mAdding = true;
        dogFoodAdd();
    }

    private WebReturnSubscriber<DogFoodAddBean> mAddDogFoodSubscriber;

    /**
     * 狗粮上拉请求
     */
    private void dogFoodAdd() {
        CLog.d(TAG,"请求加狗粮");
        mAddDogFoodSubscriber = new WebReturnSubscriber<DogFoodAddBean>() {
            @Override
            public void onWebReturnSuccess(DogFoodAddBean bean) {
                // Only a positive getGoldCoin counts as a credit; a null bean or zero amount just
                // clears mAdding and starts no new countdown.
                if (bean != null) {
                    if (bean.getGoldCoin() > 0) {
                        CLog.d(TAG,"狗粮 加上拉~~ 数量 ： " + bean.getGoldCoin());
                        //请求成功了, 重置阅读时长并停止计时
                        mCurrentReadTime = mMaxReadTime;

                        mIsAlreadyNapAdd = true;
                        if (mReadListener != null) {
                            mReadListener.addDogFoodSuccess(bean.getGoldCoin());
                        }
                        countDownPause();
                    }
                }
                mAdding = false;
            }

            @Override
            public void onWebReturnFailure(String errorMsg) {
                super.onWebReturnFailure(errorMsg);
                // Order matters: the pause clears leftovers, mAdding must be false before
                // startCountDown or its guard returns early, and startCountDown then clears the
                // pause flag and runs the full duration again.
                mCurrentReadTime = mMaxReadTime;
                countDownPause();
                mAdding = false;
                startCountDown();

                // 特殊提示语处理
                if (errorMsg.contains("狗")) {
                    // Only messages containing this character are shown as a toast; others go only
                    // to the superclass handler.
                    CToast.info(errorMsg);
                }
            }
        };
        DogRepository.getInstance().readAddFood(mFeedHitPos, mDogFoodValue, 1)
                .subscribe(mAddDogFoodSubscriber);
    }

    /**
     * 判断是否可以继续加狗粮
     */
    public boolean isCanAddDogFood() {
        // True until this feed has been credited; initCurrentDogFood sets it back to true.
        return !mIsAlreadyNapAdd;
    }

    /**
     * Remaining seconds while counting, full duration before the first tick and after a credit or
     * failure, and 0 after destroy.
     */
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

    private void destroyAddDogFood() {
        if (mAddDogFoodSubscriber != null) {
            mAddDogFoodSubscriber.cancelSubscriber();
            mAddDogFoodSubscriber = null;
        }
    }

    /**
     * Drops the listener so no further callbacks arrive. mIsAlreadyNapAdd and mMaxReadTime are
     * kept, so initCurrentDogFood is needed before this object is reused.
     */
    public void destroy() {
        destroyDelay();
        destroyCountDown();
        destroyAddDogFood();

        if (mReadListener != null) {
            mReadListener = null;
        }
        this.mCurrentReadTime = 0;
        this.mCountTime = 0;
        this.mDogFoodValue = -1;
        this.mAdType = "";
        this.mFeedHitPos = 0;
        this.mAdding = false;
    }

    /**
     * renderTimeCircle gets remaining and maximum seconds on each tick, countDownEnd fires when a
     * countdown completes, and addDogFoodSuccess gets the credited amount.
     */
    public interface CircleReadListener {
        void addDogFoodSuccess(int addValue);

        void renderTimeCircle(long currentTime, long maxTime);

        void countDownEnd();
    }
}
