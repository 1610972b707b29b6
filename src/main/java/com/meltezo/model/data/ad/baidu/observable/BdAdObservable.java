/*
 * Wraps one native-ad SDK request as a single-shot RxJava source. Each subscription builds a new
 * BaiduNative for the position id, with a callback that also serves as the Disposable handed to
 * the observer. The SDK's load or failure callback then emits one Vector and completes. A failure
 * becomes an empty Vector, not an error, so subscribers see onError only if their own handlers
 * throw.
 */
package com.meltezo.model.data.ad.baidu.observable;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Vector;

public class BdAdObservable extends Observable<Vector<NativeResponse>> {
    private final String mPid;
    private BaiduNative mBaiduNative;

    public BdAdObservable(String pid) {
        mPid =  pid;
    }

    @Override
    protected void subscribeActual(Observer<? super Vector<NativeResponse>> observer) {
        // The callback is created before the SDK object because the constructor needs the
        // listener. The SDK reference is filled in just after, so dispose can destroy it.
        BdAdCallBack callBack = new BdAdCallBack(null, observer);
        mBaiduNative = new BaiduNative(ContextUtil.getContext(), mPid, callBack);
        callBack.mBaiduNative = mBaiduNative;

        // onSubscribe is called before the request starts, so the observer can dispose before any
        // SDK callback arrives.
        observer.onSubscribe(callBack);
        mBaiduNative.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
    }

    private static final class BdAdCallBack implements BaiduNative.BaiduNativeNetworkListener, Disposable {

        private final Observer<? super Vector<NativeResponse>> mObserver;
        /**
         * Set by dispose. next checks it to skip onComplete and to send errors to RxJavaPlugins
         * instead of to a disposed observer.
         */
        private boolean isDisposed = false;
        private BaiduNative mBaiduNative;
        BdAdCallBack(BaiduNative baiduNative, Observer<? super Vector<NativeResponse>> observer){
            mBaiduNative = baiduNative;
            mObserver = observer;
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            next(list);
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            // A failure is reported as an empty batch, so downstream code treats it like a load
            // that returned no ads.
            next(null);
        }

        @Override
        public void dispose() {
            // Nulling the reference makes a second dispose call a no-op.
            if (mBaiduNative != null) {
                mBaiduNative.destroy();
                mBaiduNative = null;
            }
            isDisposed = true;
        }


        @Override
        public boolean isDisposed() {
            return isDisposed;
        }

        /**
         * Emits one batch. onComplete follows unless the observer has already disposed.
         * If onNext throws after dispose, the error goes to
         * RxJavaPlugins. If onError itself throws, both throwables are combined there.
         */
        private void next(List<NativeResponse> list){
            try {
                if (ObjUtils.isNotEmpty(list)) {
                    // The list is copied into a new Vector, so downstream code that removes ads
                    // does not change the SDK's list.
                    mObserver.onNext(new Vector<>(list));
                    if(!isDisposed){
                        mObserver.onComplete();
                    }
                } else {
                    mObserver.onNext(new Vector<>());
                    if(!isDisposed){
                        mObserver.onComplete();
                    }
                }
            } catch (Throwable t) {
                if (isDisposed) {
                    RxJavaPlugins.onError(t);
                } else {
                    try {
                        mObserver.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }

            }
        }

    }
}
