/*
 * Keeps the ad config fresh on a server-driven cycle. Each start command reads an updateTime extra
 * in milliseconds, cancels any pending delayed fetch and schedules a new one on the UI thread
 * after that delay. A successful fetch stores the config's own updateTime and starts a per-second
 * countdown that pushes remaining seconds into AdConfigCoutdownManager. At zero the saved config
 * is cleared and a forced fetch runs, which starts the next countdown. mDestroyed stops that loop
 * from restarting after onDestroy.
 */
package com.meltezo.model.data.ad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AlarmForAdInfoService extends Service {

    /**
     * Delay before the next fetch in milliseconds, first from the start intent and then from each
     * fetched config.
     */
    private long mUpdateTime = 0;
    private Disposable mDelayDisposable;
    private Disposable mCountTimeDisposable;

    /**
     * Last countdown text logged, so the log line appears only when the formatted span changes.
     */
    private String preTime;

    /**
     * Read by fetch callbacks to stop restarting the countdown once the service is destroyed.
     */
    private volatile boolean mDestroyed = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent!=null && intent.getExtras()!=null){
            // Without the extra, the value from the previous command is kept.
            mUpdateTime = intent.getLongExtra("updateTime",mUpdateTime);
        }
        // Cancels only the pending delayed fetch; a countdown already running continues until the
        // new fetch's countdown replaces it.
        disposed();
        CLog.d("devlog","AlarmForAdInfoService : " + "updateTime = " + mUpdateTime);

        mDelayDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {

            @Override
            public void doInUIThread() {
                CLog.d("devlogg","start getAdInfoConfig...");
                // The delay reads mUpdateTime as milliseconds. A value of 0 fetches at once and forces
                // the request.
                getAdInfoConfig(mUpdateTime == 0);
            }
        }, mUpdateTime, TimeUnit.MILLISECONDS);

        return super.onStartCommand(intent, flags, startId);
    }

    private void startAdConfigCountTime() {
        // A config whose updateTime is 0 or negative starts no countdown, so no further refresh
        // happens until the next start command.
        if (mUpdateTime > 0){
            disposedCountTime();
            // Truncates to whole seconds: 90500 ms becomes 90.
            final int secUpdateTime = (int) (mUpdateTime / 1000);
            mCountTimeDisposable = Flowable.interval(1, TimeUnit.SECONDS).take(secUpdateTime).map(new Function<Long, Long>() {
                @Override
                public Long apply(Long aLong) throws Exception {
                    // Turns tick indexes into remaining seconds; with 90, indexes 0 to 89 give 89
                    // down to 0, so the last tick lands in the zero branch.
                    return secUpdateTime - aLong - 1;
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long value) {
                            if (value > 0) {
                                String time = DateUtils.sec2TimeSpan(value.intValue());
                                if (!StringUtil.equals(time, preTime)) {
                                    CLog.d("ad config update time " , "下一次获取红包时间 ： " + time);
                                    preTime = time;
                                }
                                AdConfigCoutdownManager.getInstance().setCountDownTime(value, time);
                            } else {
                                // Disposing here, before take completes, keeps the completion
                                // action below from running as well for the same cycle.
                                disposedCountTime();
                                // Resets the manager to 0 with "-1" as its text, hands null to
                                // saveAdInfoConfig, then fetches with force true to start the next
                                // cycle.
                                AdConfigCoutdownManager.getInstance().setCountDownTime(0, "-1");
                                AdRepository.getInstance().saveAdInfoConfig(null);
                                AlarmForAdInfoService.this.getAdInfoConfig(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Errors are only logged; the loop stops until another start command.
                            CLog.e("devlogg",throwable);
                        }
                    }, new Action() {
                        // Runs when take finishes without a zero value reaching onNext, e.g. an
                        // updateTime of 1 to 999 ms gives take(0), which completes at once and
                        // triggers the refetch.
                        @Override
                        public void run() {
                            disposedCountTime();
                            AdConfigCoutdownManager.getInstance().setCountDownTime(0, "-1");
                            AdRepository.getInstance().saveAdInfoConfig(null);
                            AlarmForAdInfoService.this.getAdInfoConfig(true);
                        }
                    });
        }

    }

    private void getAdInfoConfig(boolean force) {

        // The subscription is not kept, so onDestroy cannot cancel an in-flight fetch; mDestroyed
        // guards its result instead.
        AdRepository.getInstance().getAdInfoConfig(force).subscribe(new CommonSubscriber<AdConfig>() {
            @Override
            public void onWebReturnSuccess(AdConfig adConfig) {
                if (ObjUtils.isNotEmpty(adConfig) && !mDestroyed){
                    mUpdateTime = adConfig.getUpdateTime();
                    startAdConfigCountTime();
                }
                // Posted after every successful response, also when the config is empty or the
                // service is destroyed.
                FeedManager.sendFeedEvent("com.huoguo.browser.AD_CONFIG_UPDATE_ACTION");
                if (adConfig != null) {
                    CLog.d("devlog","serverTime: " + adConfig.getServerTime() + ",updateTime : " + adConfig.getUpdateTime());
                }
            }

            // Failures are ignored, which ends the refresh loop until the service is started
            // again.
            @Override
            public void onWebReturnFailure(String errorMessage) {

            }

        });
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void disposed() {
        if (mDelayDisposable != null && !mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
        }
    }

    private void disposedCountTime() {
        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            mCountTimeDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.d("devlog", "刷新广告策略 onDestroy 啦~~~");
        // Set before disposing so that a fetch still in flight cannot start a new countdown.
        mDestroyed = true;
        disposed();
        disposedCountTime();
    }
}
