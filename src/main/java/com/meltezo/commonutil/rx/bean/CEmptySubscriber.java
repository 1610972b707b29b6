package com.meltezo.commonutil.rx.bean;

import io.reactivex.subscribers.DefaultSubscriber;

/**
 * Subscribes only to start a request; values, errors and completion are all ignored.
 */
public class CEmptySubscriber<T> extends DefaultSubscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
