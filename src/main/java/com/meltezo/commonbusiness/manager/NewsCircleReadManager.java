/*
 * Runs a single shared per-second countdown that, on reaching zero, asks CreditRepository for a
 * credit award and reports ticks and results to one CircleReadListener. One of the two
 * initCurrentRead overloads is called first: it chooses read mode or nap mode, stores the feed and
 * listener, and starts the timer. startCountDown subscribes an Rx interval whose ticks store the
 * remaining seconds on the main thread, and the timer pauses itself after a few ticks until
 * countDownGoOn restarts it. At zero, tryAddCredit sends one request, guarded by addingCoin, and
 * its callbacks reset the remaining time and then pause, restart or tear down. All state lives in
 * fields of the one instance, so a new init overwrites the previous feed.
 */
package com.meltezo.commonbusiness.manager;

import com.meltezo.commonbusiness.utils.SoundUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.NapAddBean;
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

public class NewsCircleReadManager {

    private static final String TAG = "NewsCircleReadManager";

    /**
     * Holder idiom: the instance is built when the holder class loads, on the first call here.
     */
    public static NewsCircleReadManager getInstance() {
        return CircleReadManagerHolder.INSTANCE;
    }

    private static class CircleReadManagerHolder {
        private static final NewsCircleReadManager INSTANCE = new NewsCircleReadManager();
    }

    /**
     * renderTimeCircle gets remaining seconds and the full duration; in nap mode addCreditSuccess
     * gets food as -1.
     */
    public interface CircleReadListener {
        void renderTimeCircle(long currentTime, long maxTime);

        void addCreditSuccess(int gold, int food);

        void countDownEnd();
    }

    private CircleReadListener mReadListener;

    private int mCreditValue; //自定义积分

    private String mAdType; //广告位置

    private int mFeedHitPos; //点亮第几个

    private int mAddType; //积分类型
    private String mFeedUuid; //feed对应的id

    private int mCircleCount = 3; //最大转圈数

    private static final int MAX_READ_TIME = 30;

    /**
     * Full countdown length in seconds; mCurrentReadTime is set back to it when an award request
     * returns.
     */
    private int mMaxReadTime = MAX_READ_TIME; //最大阅读时间

    /**
     * Remaining seconds, not elapsed: with max 30, a value of 25 means 5 seconds have passed, and
     * a restart counts only the 25.
     */
    private long mCurrentReadTime = 0; //计时器获取 当前阅读时间

    /**
     * Ticks since the last startCountDown call; doOnNext pauses once it passes 5.
     */
    private long mCountTime = 0; //倒计时时间 次数

    private boolean mIsNapAdd = false; //是否是红包转盘
    private boolean mIsAlreadyNapAdd = false; //红包转盘是否已经加成

    private Disposable mDelayDisposable; //延迟计时器
    private Disposable mCountDownDisposable; //计时器
    private WebReturnSubscriber mAddCreditSubscriber; //获取金币接口

    private boolean isCountDownPause = false; //是否计时暂停
    private boolean isCanCountDown = false; //是否允许继续计时
    private boolean addingCoin = false; //是否正在获取积分 防止多次请求

    /**
     * The parameter shadows the field, so both lines test the argument: 0 gives 30 for both, 45
     * gives 45 for both. The init methods do not set the duration, so call this before them.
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
        // Read mode: isCanAddCredit compares FeedManager's credit count for feedUuid with
        // circleCount.
        mIsNapAdd = false;
        mIsAlreadyNapAdd = false;
        this.mFeedUuid = feedUuid;
        this.mAddType = type;
        this.mReadListener = listener;
        this.isCountDownPause = Boolean.FALSE;
        this.addingCoin = false;
        this.mCircleCount = circleCount;
        startCountDown();
    }

    /**
     * @param creditValue 自定义积分
     * @param feedHitPos  点亮第几个
     * @param adType      广告位置类型
     * @param listener    回调
     */
    public void initCurrentRead(String feedUuid, int creditValue, int feedHitPos, String adType, CircleReadListener listener) {
        // Nap mode allows one award: napAdd success sets mIsAlreadyNapAdd, and isCanAddCredit
        // returns false until the next init.
        mIsNapAdd = true;
        mIsAlreadyNapAdd = false;
        this.mFeedUuid = feedUuid;
        this.mCreditValue = creditValue;
        this.mFeedHitPos = feedHitPos;
        this.mAdType = adType;
        this.mReadListener = listener;
        this.isCountDownPause = Boolean.FALSE;
        this.addingCoin = false;
        this.mCircleCount = 1; //红包转盘 加成 转圈数为1
        startCountDown();
    }

    /**
     * Disposes any pending delay so only one is queued; after 2 seconds startCountDown runs on the
     * UI thread and its own guards still apply.
     */
    public void startCountDownDelay() {
        destroyDelay();
        mDelayDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                startCountDown();
            }
        }, 2, TimeUnit.SECONDS);
    }

    public void startCountDown() {
        // Reset before the guards, so a call during a running countdown still restarts the tick
        // count toward the pause.
        mCountTime = 0;
        if (!isCanAddCredit()) {
            return;
        }
        if (addingCoin) {
            return;
        }
        // A live subscription means a countdown is already running; a second one would tick twice
        // per second.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            return;
        }
        destroyCountDown();
        isCountDownPause = Boolean.FALSE;
        // Reduces to mCurrentReadTime. From 30, ticks 0..29 map to 29..0; resuming at 25 gives
        // 24..0. At 0, take(0) completes at once and the award request goes out immediately.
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
                            // countDownPause sets isCountDownPause and disposes the subscription,
                            // so onNext for this tick skips rendering.
                            countDownPause();
                        } else {
                            isCanCountDown = false;
                        }
                    }
                });

        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so destroyCountDown and startCountDown's running check can reach this
                // countdown.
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
                    // Sets addingCoin, so startCountDown does nothing until a request callback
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
        if (mIsNapAdd) {
            napAdd();
        } else {
            readAdd();
        }
    }

    private void napAdd() {
        CLog.d(TAG, "请求礼盒加金币");
        // Success notifies the listener before destroy() drops it; failure clears addingCoin and
        // leaves the timer stopped.
        mAddCreditSubscriber = new WebReturnSubscriber<NapAddBean>() {
            @Override
            public void onWebReturnSuccess(NapAddBean data) {
                CLog.d(TAG, "红包积分 加上拉~~ 数量 ： " + data.getGold());
                mCurrentReadTime = mMaxReadTime;
                mIsAlreadyNapAdd = true;
                if (mReadListener != null) {
                    mReadListener.addCreditSuccess(data.getGold(), -1);
                }
                // destroy keeps mIsAlreadyNapAdd true, so later startCountDown calls return at the
                // isCanAddCredit guard.
                destroy();
                SoundUtils.playAddCreditAndCoinSound();
                addingCoin = false;
            }

            @Override
            public void onWebReturnFailure(String errorMsg) {
                super.onWebReturnFailure(errorMsg);
                addingCoin = false;
            }
        };
        // The numeric values are sent as strings.
        CreditRepository.getInstance().napAdd("" + mCreditValue, "" + mFeedHitPos, "0", mAdType).subscribe(mAddCreditSubscriber);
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
                // Leaves the timer paused at full length; the next startCountDown begins a full
                // lap if the count still allows it.
                countDownPause();
                if (mReadListener != null) {
                    mReadListener.addCreditSuccess(data.getGold(), data.getFood());
                }
                SoundUtils.playAddCreditAndCoinSound();
                addingCoin = false;
            }

            @Override
            public void onWebReturnFailure(String errorMsg) {
                // The failed lap is discarded: the remaining time goes back to full, and the
                // restart below clears isCountDownPause again.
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
        // Example: circleCount 3 with FeedManager reporting 3 credits for this feed gives false.
        boolean isCan = true;
        if (mIsNapAdd) {
            if (!mIsAlreadyNapAdd) {
                return isCan;
            } else {
                return false;
            }
        } else {
            int creditCount = FeedManager.getInstance().getCreditCount(mFeedUuid);
            if (creditCount >= mCircleCount) {
                isCan = false;
            }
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
     * Keeps mCurrentReadTime, mMaxReadTime, mFeedUuid and both nap flags; mCircleCount returns to
     * 3.
     */
    public void destroy() {
        destroyDelay();
        destroyCountDown();
        destroyAddCredit();
        if (mReadListener != null) {
            mReadListener = null;
        }
        mCreditValue = -1;
        mAdType = "";
        mFeedHitPos = 0;
        mAddType = -1;
        mCircleCount = 3;
        addingCoin = false;
    }
}
