/*
 * Turns one feed ad load from the ad SDK into a single-shot RxJava Observable that emits a Vector
 * of ads and completes. subscribeActual creates a new native loader per subscriber, passes the
 * observer a callback that doubles as its Disposable, and then requests two ads at 640 by 320. The
 * callback sends both the load result and the error path into next(), so an SDK error appears
 * downstream as an empty Vector, never as onError.
 */
package com.meltezo.model.data.ad.tt.observable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Vector;

public class TTFeedAdObservable extends Observable<Vector<TTFeedAd>> {

    private final String mCodeId;

    public TTFeedAdObservable(String codeId) {
        mCodeId = codeId;
    }

    private TTAdNative mTTAdNative;

    @Override
    protected void subscribeActual(Observer<? super Vector<TTFeedAd>> observer) {
        // 创建实例对象
        mTTAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext()).createAdNative(ContextUtil.getContext());
        TTAdCallBack ttAdCallBack = new TTAdCallBack(mTTAdNative, observer);
        // Handing over the Disposable before loadFeedAd keeps the Rx rule that onSubscribe comes
        // before any onNext, even if the SDK were to answer synchronously.
        observer.onSubscribe(ttAdCallBack);
        // 设置广告信息
        AdSlot mAdSlot = new AdSlot.Builder().setCodeId(mCodeId)
                .setImageAcceptedSize(640, 320)    //传入feed广告的期望宽高
                .setSupportDeepLink(true).setAdCount(2).build();
        // 异步回调 请求
        mTTAdNative.loadFeedAd(mAdSlot, ttAdCallBack);
    }

    /**
     * <p>
     * 广告回调监听以及错误处理
     */
    private final static class TTAdCallBack implements TTAdNative.FeedAdListener, Disposable {

        private TTAdNative mTTAdNative;
        private Observer<? super Vector<TTFeedAd>> mObserver;
        private boolean isDisposed = false;

        TTAdCallBack(TTAdNative ttAdNative, Observer<? super Vector<TTFeedAd>> observer) {
            mTTAdNative = ttAdNative;
            mObserver = observer;
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            next(list);
        }

        @Override
        public void onError(int i, String s) {
            // Error details are discarded; passing null makes next() emit an empty Vector and
            // complete.
            next(null);
        }


        /**
         * Sets the flag that next() checks before onComplete and in its catch block, and drops the
         * loader reference.
         */
        @Override
        public void dispose() {
            if (mTTAdNative != null) {
                mTTAdNative = null;
            }
            isDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return isDisposed;
        }

        private void next(List<TTFeedAd> t) {

            try {

                // A null or empty list falls to the else branch; for example, a two-ad load emits
                // a two-element copy, while an error emits a zero-element Vector.
                if (ObjUtils.isNotEmpty(t)) {
                    mObserver.onNext(new Vector<>(t));
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                } else {
                    mObserver.onNext(new Vector<>());
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                }

            } catch (Throwable exception) {

                if (isDisposed) {
                    RxJavaPlugins.onError(exception);
                } else {
                    // If the observer's own onError throws, both throwables go to RxJavaPlugins
                    // together, after throwIfFatal rethrows any fatal error.
                    try {
                        mObserver.onError(exception);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(exception, inner));
                    }
                }

            }
        }
    }
}
