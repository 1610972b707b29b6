/*
 * Drives a once-per-second text ticker for the dog-food countdown. startDogFoodCountdown replaces
 * any running interval and posts an "ad/adConfigClockUpdate" event at once, then again on every
 * main-thread tick. Each event formats mCountdownTime, which this class never changes itself;
 * callers feed it through setCountDownTime. When the repository's AdConfig reports dog food, or
 * the stored time is negative, the ticker stops itself and posts "ad/updateDogFood".
 */
package com.meltezo.model.data.ad.manager;

import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AdConfigCoutdownManager {

    /**
     * Remaining seconds as last set by setCountDownTime; read on each tick and for the first text,
     * never decremented here.
     */
    private long mCountdownTime = 0;
    /**
     * Handle of the running interval, set in onSubscribe and cleared by destroyCountdown, so at
     * most one ticker runs.
     */
    private Disposable mCountdownDisposable;
    private String mCountdownDate;


    private static class AdConfigCoutdownManagerHolder{
        private static final AdConfigCoutdownManager INSTANCE = new AdConfigCoutdownManager();
    }

    public static AdConfigCoutdownManager getInstance(){
        return AdConfigCoutdownManagerHolder.INSTANCE;
    }

    public void startDogFoodCountdown(){

        // Stops the previous ticker first; without this, repeated calls would stack intervals,
        // each posting its own clock events.
        destroyCountdown();

        Observable<Long> mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        Observer<Long> mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCountdownDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                AdConfig adConfig = AdRepository.getInstance().getAdConfig();
                // A missing config counts as no dog food, so the ticker keeps posting text.
                boolean isHaveDogFood = adConfig != null ? adConfig.isHaveDogFood() : false;
                if(mCountdownTime >= 0 && !isHaveDogFood) {
                    String time = DateUtils.sec2TimeSpanWithSecond((int) mCountdownTime);
                    String countDownStr = StringUtil.format("%s后可领取", time);
                    sendClockTxtEvent(countDownStr);
                }else{
                    // The ticker ends on the first tick where dog food is present or the time is
                    // negative, and the update event is sent once on that tick.
                    destroyCountdown();
                    sendDogFoodConfigUpdate();
                }
            }

            @Override
            public void onError(Throwable e) {
                destroyCountdown();
            }

            @Override
            public void onComplete() {
                destroyCountdown();
            }
        };
        mObservable.subscribe(mObserver);
        // The first interval tick arrives only after one second, so the current text is posted
        // here at once; with mCountdownTime 0 it still formats and posts the zero span.
        String time = DateUtils.sec2TimeSpanWithSecond((int) mCountdownTime);
        String countDownStr = StringUtil.format(StringUtil.format("%s后可领取",time));
        sendClockTxtEvent(countDownStr);
    }

    private void sendClockTxtEvent(String s) {
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("ad/adConfigClockUpdate", s));
    }

    private void sendDogFoodConfigUpdate() {
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("ad/updateDogFood"));
    }

    public void destroyCountdown(){
        if(mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
            mCountdownDisposable = null;
        }
    }

    public void setCountDownTime(long countDownTime,String countdownDate) {
        this.mCountdownTime = countDownTime;
        this.mCountdownDate = countdownDate;
    }

    public long getCountdownTime() {
        return mCountdownTime;
    }

    public String getCountdownDate() {
        return mCountdownDate;
    }
}
