/*
 * Wraps one native media ad load as a single-shot RxJava Observable that emits a Vector of ad data
 * and then completes. Each subscription builds a fresh callback and NativeMediaAD, hands the
 * callback to the observer as its Disposable, and then starts the load. The callback starts a
 * preload for every video ad and holds the batch back until each preload has finished or failed,
 * so the Vector carries ready videos alongside non-video ads. A no-ad result or a late error
 * yields an empty Vector, never null, and disposal only stops delivery.
 */
package com.meltezo.model.data.ad.gdt.observable;

import android.util.Log;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GdtVideoAdObservable extends Observable<Vector<NativeMediaADData>> {

    private final String mAppId, mPosId;
    private NativeMediaAD mNativeAD;

    public GdtVideoAdObservable(String gdtAppId, String gdtPosId) {
        this.mAppId = gdtAppId;
        this.mPosId = gdtPosId;

    }

    @Override
    protected void subscribeActual(Observer<? super Vector<NativeMediaADData>> observer) {
        GdtAdCallBack gdtAdCallBack = new GdtAdCallBack(mNativeAD, observer, mPosId);
        mNativeAD = new NativeMediaAD(ContextUtil.getContext(), mAppId, mPosId, gdtAdCallBack);
        // onSubscribe runs before loadAD so the observer already holds the Disposable when
        // callbacks arrive and can dispose it to silence delivery.
        observer.onSubscribe(gdtAdCallBack);
        mNativeAD.loadAD(10);
    }

    private static final class GdtAdCallBack implements NativeMediaAD.NativeMediaADListener, Disposable {

        private final Observer<? super Vector<NativeMediaADData>> mObserver;
        private NativeMediaAD mNativeAD;
        private boolean isDisposed = false;
        private int mPreLoadSize, mNeedPreSize;
        private List<NativeMediaADData> mPreLoadList = new ArrayList<>();
        private String mPosId;

        GdtAdCallBack(NativeMediaAD nativeAD, Observer<? super Vector<NativeMediaADData>> observer, String posId) {
            this.mNativeAD = nativeAD;
            this.mObserver = observer;
            this.mPosId = posId;
        }

        /**
         * Counters and the queue are reset at the start of each loaded batch. Video ads are
         * counted and preloaded, while others go straight into mPreLoadList. Example: 3 ads with 2
         * videos gives mNeedPreSize 2 and one queued ad, and the Vector is emitted after the
         * second onADVideoLoaded. With no videos, the raw list is emitted at once.
         */
        @Override
        public void onADLoaded(List<NativeMediaADData> list) {
            mPreLoadList.clear();
            mNeedPreSize = mPreLoadSize = 0;
            for (NativeMediaADData mediaADData : list) {
                if (mediaADData.getAdPatternType() == 2) { // Video
                    mNeedPreSize++;
                    mediaADData.preLoadVideo();
                } else {
                    mPreLoadList.add(mediaADData);
                }
            }
            if (mNeedPreSize == 0) next(list);
        }

        @Override
        public void onNoAD(AdError adError) {
            next(null);
        }

        @Override
        public void onADStatusChanged(NativeMediaADData nativeMediaADData) {

        }

        @Override
        public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
            // An error while videos are still preloading drops that ad from the count; otherwise
            // an empty Vector is emitted.
            if (mNeedPreSize > mPreLoadSize) {
                mNeedPreSize--;
                // Example: 2 videos are needed and 1 is loaded, then an error drops the need to 1,
                // which equals the loaded count. The queue is then emitted with the non-video ads
                // and the one ready video.
                if (mNeedPreSize == mPreLoadSize) next(mPreLoadList);
            } else {
                next(null);
            }
        }

        @Override
        public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
            nativeMediaADData.isVideoLoaded();
            mPreLoadList.add(nativeMediaADData);
            mPreLoadSize++;
            // Videos join the queue in the order their preloads finish, after any non-video ads
            // added in onADLoaded.
            if (mNeedPreSize == mPreLoadSize) {
                next(mPreLoadList);
            }
        }

        @Override
        public void onADExposure(NativeMediaADData nativeMediaADData) {

        }

        @Override
        public void onADClicked(NativeMediaADData nativeMediaADData) {
            Log.e("onADClicked", "onADClicked");
            // Each click is reported with the slot's position id; the clicked ad itself is not
            // passed on.
            AdHit.exposureGdtRdAdForVideoChannel("click", 0, mPosId);
        }

        @Override
        public void dispose() {
            // Disposal only drops the reference and sets the flag that next checks; the running
            // load is not cancelled, but its callbacks stop reaching the observer.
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
         * A null or empty list becomes an empty Vector, so subscribers never receive null.
         * Nothing is emitted once disposed; otherwise the Vector is followed by completion.
         */
        private void next(List<NativeMediaADData> list) {
            if (isDisposed) return;
            try {
                if (ObjUtils.isNotEmpty(list)) {
                    mObserver.onNext(new Vector<>(list));
                    if (!isDisposed) mObserver.onComplete();
                } else {
                    mObserver.onNext(new Vector<>());
                    if (!isDisposed) mObserver.onComplete();
                }
                // Marking the callback disposed after a delivery makes it single-shot: any later
                // onNoAD or onADError returns early in next.
                isDisposed = true;
            } catch (Throwable error) {
                // A throw from onNext or onComplete lands here. If the stream is already disposed,
                // the error goes to the global RxJava handler. Otherwise it goes to onError, and
                // if that also throws, fatal errors are rethrown and the rest are reported
                // together as a CompositeException.
                if (isDisposed) {
                    RxJavaPlugins.onError(error);
                } else {
                    try {
                        mObserver.onError(error);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(error, inner));
                    }
                }
            }
        }
    }
}
