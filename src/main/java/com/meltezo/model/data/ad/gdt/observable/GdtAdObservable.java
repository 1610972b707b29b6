/*
 * Wraps one GDT native ad load as an RxJava Observable. Each subscription creates a listener that
 * is also the subscriber's Disposable, hands it to a new NativeAD, and starts a load of 10 ads.
 * Every SDK outcome becomes one onNext of a Vector (possibly empty) followed by onComplete.
 * onError or the global RxJavaPlugins handler sees only exceptions thrown while delivering to the
 * observer.
 */
package com.meltezo.model.data.ad.gdt.observable;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Vector;

/**
 * 定义GdtAd的Observable
 */

public class GdtAdObservable extends Observable<Vector<NativeADDataRef>> {
    private final String mAppId;
    private final String mPosId;
    /**
     * Overwritten on every subscription, so it refers only to the most recent NativeAD.
     */
    private NativeAD mNativeAD;


    public GdtAdObservable(String gdtAppId, String gdtPosId) {
        mAppId = gdtAppId;
        mPosId = gdtPosId;
    }

    /**
     * Each subscription builds a new NativeAD. No ad or an ad error emits an empty Vector instead
     * of onError. onComplete follows unless the subscriber has disposed.
     */
    @Override
    protected void subscribeActual(Observer<? super Vector<NativeADDataRef>> observer) {
        GdtAdCallBack gdtAdCallBack = new GdtAdCallBack(mNativeAD, observer);
        // The listener is registered at construction. onSubscribe then runs before loadAD, so the
        // observer holds its Disposable before any SDK callback can fire.
        mNativeAD = new NativeAD(ContextUtil.getContext(), mAppId, mPosId, gdtAdCallBack);
        //设置disposable给下面
        observer.onSubscribe(gdtAdCallBack);
        //单次请求10条
        mNativeAD.loadAD(10);
    }

    /**
     * Doubles as the Disposable. Disposing only sets a flag and drops a reference; the SDK request
     * keeps running but its results are no longer delivered.
     */
    private final static class GdtAdCallBack implements
            NativeAD.NativeAdListener, Disposable {
        private final Observer<? super Vector<NativeADDataRef>> mObserver;
        private NativeAD mNativeAD;
        /**
         * Plain boolean, set by dispose and read in next before each delivery.
         */
        private boolean isDisposed = false;

        GdtAdCallBack(NativeAD nativeAD, Observer<? super Vector<NativeADDataRef>> observer) {
            mNativeAD = nativeAD;
            mObserver = observer;
        }

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            // An empty list takes the same path as no ad and yields an empty Vector.
            next(list);
        }

        @Override
        public void onNoAD(AdError adError) {
            next(null);
        }

        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

        }

        @Override
        public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
            next(null);
        }

        @Override
        public void dispose() {
            // Disposing only sets the flag. next reads it to stop deliveries.
            if (mNativeAD != null) {
                mNativeAD = null;
            }
            isDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return isDisposed;
        }

        /**
         * Returns at once when disposed. Otherwise the list's references are copied into a new
         * Vector, so later changes to the SDK's list do not reach the emitted value. The flag is
         * checked again before onComplete because onNext may have disposed.
         */
        private void next(List<NativeADDataRef> list) {
            try {
                if (isDisposed) {
                    return;
                }
                if (ObjUtils.isNotEmpty(list)) {
                    mObserver.onNext(new Vector<>(list));
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                } else {
                    mObserver.onNext(new Vector<NativeADDataRef>());
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                }
            } catch (Throwable throwable) {
                // A throw from onNext or onComplete goes to RxJavaPlugins if disposed, because the
                // observer may no longer take events, and otherwise to onError. For example, an
                // IllegalStateException from onNext on a live subscriber becomes
                // onError(IllegalStateException). If onError itself throws a non-fatal error, both
                // are combined into a CompositeException. throwIfFatal rethrows fatal errors
                // instead.
                if (isDisposed) {
                    RxJavaPlugins.onError(throwable);
                } else {
                    try {
                        mObserver.onError(throwable);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(throwable, inner));
                    }
                }
            }

        }
    }

}
