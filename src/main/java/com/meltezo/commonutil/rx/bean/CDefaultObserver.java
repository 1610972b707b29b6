package com.meltezo.commonutil.rx.bean;

import io.reactivex.observers.DefaultObserver;

/**
 * Observer for callers that only handle onNext: errors and completion are ignored.
 */
public abstract class CDefaultObserver<T> extends DefaultObserver<T> {

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
