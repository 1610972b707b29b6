package com.meltezo.commonutil.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Repeating timer whose ticks run on the main thread until onDestroy stops every posted task.
 */
public class RxTimer {
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public void postInterval(long initialDelay, long period, TimeUnit unit, final Runnable task) {
        mDisposables.add(Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> task.run()));
    }

    public void onDestroy() {
        mDisposables.clear();
    }
}
