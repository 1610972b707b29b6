/*
 * Refreshes a timestamp value in a self-scheduling loop. Each round subscribes to
 * EastTTNewsRepository.getEastTs, delays its result by mUpdateTime milliseconds, saves a non-empty
 * value to CommonCPref and parses the same value as the next delay before starting the following
 * round. Every start cancels the stored subscription, so only one round is live at a time.
 */
package com.meltezo.model.data.ad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.repository.east.EastTTNewsRepository;

import io.reactivex.FlowableSubscriber;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class AlarmForEastTsService extends Service {

    private long mUpdateTime = 0;
    private Subscription mSubscription;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent!=null && intent.getExtras()!=null){
            mUpdateTime = intent.getLongExtra("updateTime",mUpdateTime);
        }
        startCountDown();
        return super.onStartCommand(intent, flags, startId);
    }


    private void startCountDown() {
        cancel();
        // delay holds back the emission, not the request: getEastTs is subscribed at once and its
        // value is delivered mUpdateTime ms later; an error ends the loop through the empty
        // onError.
        EastTTNewsRepository.getInstance().getEastTs().delay(mUpdateTime, TimeUnit.MILLISECONDS).subscribe(new FlowableSubscriber<String>() {

            @Override
            public void onSubscribe(Subscription s) {
                mSubscription = s;
                // Unbounded demand, so every value from getEastTs is received.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(String ts) {
                if (StringUtil.isNotEmpty(ts)){
                    CommonCPref.getInstance().setEastTs(ts);
                }
                // An empty or non-numeric ts ends the loop silently until the next start command.
                try {
                    // The received value doubles as the next delay, e.g. "60000" waits one minute
                    // before the next delivery.
                    mUpdateTime = Long.valueOf(ts);
                } catch (NumberFormatException e) {
                    return;
                }
                startCountDown();
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onDestroy() {
        // Cancelling drops the pending delayed value, so no new round is scheduled after destroy.
        cancel();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void cancel(){
        if (mSubscription != null){
            mSubscription.cancel();
            mSubscription = null;
        }
    }

}
