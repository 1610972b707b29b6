package com.meltezo.commonutil.rx;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.commonutil.rx.bean.UITask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Threading helpers: work subscribes on an IO thread and results arrive on the main thread.
 */
public class RxUtil {

    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> rxObservableSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Leaves the stream as it is, for a compose call that has no lifecycle transformer to apply.
     */
    public static <T> FlowableTransformer<T, T> rxNothing() {
        return upstream -> upstream;
    }

    public static <T> ObservableTransformer<T, T> rxObservableNothing() {
        return upstream -> upstream;
    }

    /**
     * Passes each result on as its own stream; the reply's status is checked by the subscriber.
     */
    public static <T> FlowableTransformer<T, T> handleResult() {
        return upstream -> upstream.flatMap(RxUtil::createData);
    }

    /**
     * Emits t and completes. A null t becomes an error.
     */
    public static <T> Flowable<T> createData(final T t) {
        return Flowable.create(emitter -> {
            emitter.onNext(t);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    public static Observable<Object> clicks(View view) {
        return RxView.clicks(view);
    }

    public static <T> void doInIOThread(IOTask<T> task) {
        Schedulers.io().scheduleDirect(task::doInIOThread);
    }

    public static <T> Disposable doInIOThreadDelay(IOTask<T> task, long delay, TimeUnit unit) {
        return doInIOThreadDelay(task, delay, unit, rxObservableNothing());
    }

    /**
     * The lifecycle transformer (a view's untilEvent) drops the task if the view ends first.
     */
    public static <T> Disposable doInIOThreadDelay(IOTask<T> task, long delay, TimeUnit unit,
            ObservableTransformer<Object, Object> lifecycle) {
        return Observable.timer(delay, unit, Schedulers.io()).compose(lifecycle)
                .subscribe(tick -> task.doInIOThread());
    }

    public static <T> void doInUIThread(UITask<T> task) {
        AndroidSchedulers.mainThread().scheduleDirect(task::doInUIThread);
    }

    public static <T> Disposable doInUIThreadDelay(UITask<T> task, long delay, TimeUnit unit) {
        return doInUIThreadDelay(task, delay, unit, rxObservableNothing());
    }

    public static <T> Disposable doInUIThreadDelay(UITask<T> task, long delay, TimeUnit unit,
            ObservableTransformer<Object, Object> lifecycle) {
        return Observable.timer(delay, unit, AndroidSchedulers.mainThread()).compose(lifecycle)
                .subscribe(tick -> task.doInUIThread());
    }

    /**
     * Runs doInIOThread on an IO thread, then doInUIThread on the main thread.
     */
    public static <T> void executeRxTask(CommonRxTask<T> task) {
        executeRxTask(task, rxObservableNothing());
    }

    public static <T> void executeRxTask(CommonRxTask<T> task, ObservableTransformer<Object, Object> lifecycle) {
        Observable.fromCallable(() -> {
            task.doInIOThread();
            return task;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle)
                .subscribe(done -> task.doInUIThread());
    }
}
