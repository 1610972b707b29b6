/*
 * Defines the view and presenter pair for the lucky-draw ad screen: the presenter preloads with a
 * video time and draw bean, requests an ad, and hands it to the view either as an ad URL with its
 * id or as a template ad view.
 */
package com.meltezo.chbrowser.landing.treasure.contract;

import android.content.Context;

import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface LuckyDrawContract {

    interface View {
        void showAd(String adUrl, String adId);

        void showGdtTemplateView(NativeExpressADView adView);


        boolean isFinish();

        String[] getViewPointer();

        String[] getScreenPoints();

        android.view.View getExposureView();

        void dismis();

        <F> LifecycleTransformer<F> untilEvent();
    }

    abstract class Presenter {
        private View mView;
        Context mContext;

        public void attachView(View view, Context context) {
            mView = view;
            mContext = context;
        }

        public View getCView() {
            return mView;
        }

        /**
         * 预加载
         */
        public abstract void preInit(int videoTime, LuckyTreasureBean.LuckyDrawBean luckyDrawBean);

        public abstract void requestAd();

        public abstract void adClick(android.view.View view);

        public abstract void hitClick(String innerFrom, String scene);

    }
}
