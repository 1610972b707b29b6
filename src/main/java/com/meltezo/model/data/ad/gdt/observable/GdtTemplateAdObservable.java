/*
 * Wraps one GDT template (express) ad load as an RxJava Observable. Each subscription builds a
 * NativeExpressAD at the stored size, sets the SDK's inner browser, loads 10 ads, then emits one
 * GdtTemplateOutputBean and completes. No ad and render failure both emit a bean with an empty
 * Vector. Exposure, click and close callbacks read the view's tag as an id and look it up in
 * AdManager. Exposure is recorded with hitExposure, while click and close are posted as feed
 * events.
 */
package com.meltezo.model.data.ad.gdt.observable;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.ad.gdt.GdtTemplateOutputBean;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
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
 * 定义GdtTemplateAd的Observable
 */

public class GdtTemplateAdObservable extends Observable<GdtTemplateOutputBean> {
    private final String mAppId;
    private final String mPosId;
    private NativeExpressAD mNativeExpressAD;
    /**
     * The constructor replaces this default with its argument. That size is passed to the SDK and
     * copied into every emitted bean.
     */
    private com.qq.e.ads.nativ.ADSize mADSize = new com.qq.e.ads.nativ.ADSize(-1, -2);


    public GdtTemplateAdObservable(String gdtAppId, String gdtPosId, ADSize adSize) {
        mAppId = gdtAppId;
        mPosId = gdtPosId;
        mADSize = adSize;
    }

    @Override
    protected void subscribeActual(Observer<? super GdtTemplateOutputBean> observer) {
        // The callback is created before the NativeExpressAD so it can be passed to the SDK
        // constructor. onSubscribe runs before setBrowserType and loadAD, so the observer has its
        // Disposable before any callback.
        GdtTemplateAdCallBack gdtAdCallBack = new GdtTemplateAdCallBack(mNativeExpressAD, observer, mADSize);
        mNativeExpressAD = new NativeExpressAD(ContextUtil.getContext(), mADSize, mAppId, mPosId, gdtAdCallBack);
        //设置disposable给下面
        observer.onSubscribe(gdtAdCallBack);
        // Set before loadAD so it applies to the ads of this load.
        mNativeExpressAD.setBrowserType(BrowserType.Inner);
        //单次请求10条
        mNativeExpressAD.loadAD(10);
    }

    private final static class GdtTemplateAdCallBack implements
            NativeExpressAD.NativeExpressADListener, Disposable {
        private final Observer<? super GdtTemplateOutputBean> mObserver;
        private NativeExpressAD mNativeExpressAD;
        private boolean isDisposed = false;
        /**
         * The size attached to every bean this callback emits, both full and empty.
         */
        private ADSize mADSize;

        GdtTemplateAdCallBack(NativeExpressAD nativeExpressAD, Observer<? super GdtTemplateOutputBean> observer, ADSize adSize) {
            mNativeExpressAD = nativeExpressAD;
            mObserver = observer;
            mADSize = adSize;
        }

        @Override
        public void onNoAD(AdError adError) {
            next(null);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            next(list);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            next(null);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            // Only views with a non-empty tag are handled. The tag is cast to String, so any other
            // tag type throws a ClassCastException. Ids unknown to AdManager are skipped. The pos
            // is logged only for GdtTemplateAdItem, but hitExposure(null) runs for any IAd found.
            if (ObjUtils.isNotEmpty(nativeExpressADView.getTag())) {
                String id = (String) nativeExpressADView.getTag();
                IAd feedAdItem = AdManager.getInstance().getAdItem(id);
                if (ObjUtils.isNotEmpty(feedAdItem)) {
                    if (feedAdItem instanceof GdtTemplateAdItem) {
                        GdtTemplateAdItem adBean = (GdtTemplateAdItem) feedAdItem;
                        CLog.d("devlog  getAd:", "getTemplateAd exposure pos : " + adBean.getPos());
                    }
                    feedAdItem.hitExposure(null);
                }
            }

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // Same tag-to-item lookup as exposure. The item found is sent as the template click
            // feed event.
            if (ObjUtils.isNotEmpty(nativeExpressADView.getTag())) {
                String id = (String) nativeExpressADView.getTag();
                IAd feedAdItem = AdManager.getInstance().getAdItem(id);
                if (ObjUtils.isNotEmpty(feedAdItem)) {
                    if (feedAdItem instanceof GdtTemplateAdItem) {
                        GdtTemplateAdItem adBean = (GdtTemplateAdItem) feedAdItem;
                        CLog.d("devlog  getAd:", "getTemplateAd click pos : " + adBean.getPos());
                    }
                    FeedManager.sendFeedEvent("feed/FeedFragment/ad_gdt_template_click_event", feedAdItem);
                }
            }

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // Same lookup again. The item found is sent as the template close feed event.
            if (ObjUtils.isNotEmpty(nativeExpressADView.getTag())) {
                String id = (String) nativeExpressADView.getTag();
                IAd feedAdItem = AdManager.getInstance().getAdItem(id);
                if (ObjUtils.isNotEmpty(feedAdItem)) {
                    if (feedAdItem instanceof GdtTemplateAdItem) {
                        GdtTemplateAdItem adBean = (GdtTemplateAdItem) feedAdItem;
                        CLog.d("devlog getAd:", "getTemplateAd close pos : " + adBean.getPos());
                    }
                    FeedManager.sendFeedEvent("feed/FeedFragment/ad_gdt_template_close_event", feedAdItem);
                }
            }

        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        }


        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void dispose() {
            // Only sets the flag that next checks before each emission.
            if (mNativeExpressAD != null) {
                mNativeExpressAD = null;
            }
            isDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return isDisposed;
        }

        private void next(List<NativeExpressADView> list) {
            // Unlike GdtAdObservable there is no early return when disposed. Instead, onNext and
            // onComplete are each guarded by the flag. For example, 3 loaded views give a bean
            // holding a new Vector of those 3 and mADSize, while null or empty gives a bean with
            // an empty Vector. ObjUtils.size is used in the log so a null list can be logged.
            try {
                CLog.d("devlog", "GdtTemplateAdObservable get gdtTemplate ad size : " + ObjUtils.size(list));
                if (ObjUtils.isNotEmpty(list)) {
                    GdtTemplateOutputBean gdtTemplateOutputBean = new GdtTemplateOutputBean(new Vector<>(list), mADSize);
                    if (!isDisposed) {
                        mObserver.onNext(gdtTemplateOutputBean);
                    }
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                } else {
                    GdtTemplateOutputBean gdtTemplateOutputBean = new GdtTemplateOutputBean(new Vector<NativeExpressADView>(), mADSize);
                    if (!isDisposed) {
                        mObserver.onNext(gdtTemplateOutputBean);
                    }
                    if (!isDisposed) {
                        mObserver.onComplete();
                    }
                }
            } catch (Throwable throwable) {
                // A throw while delivering goes to RxJavaPlugins when disposed, and otherwise to
                // onError. If onError also throws, the two non-fatal errors are wrapped in a
                // CompositeException. throwIfFatal rethrows fatal errors first.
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
