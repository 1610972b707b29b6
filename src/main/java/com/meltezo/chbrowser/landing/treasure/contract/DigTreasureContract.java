/*
 * Defines the view and presenter pair for the dig-treasure screen; compared with the circular
 * contract, the view also shows a coin amount, a mystery state and a coin-gain animation, while
 * the presenter has no separate wheel banner click.
 */
package com.meltezo.chbrowser.landing.treasure.contract;

import android.content.Context;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;

import java.util.ArrayList;
import java.util.List;

public interface DigTreasureContract {
    interface View {
        void setCoin(String coin);

        void setBannerData(List<DigTreasureBannerBean> list);

        void onAdLoadFinish();

        void changeBanner(int position);

        /**
         * Takes the coin text and tips plus maoZhi as an ArrayList of serializable beans.
         */
        void setStatusMystery(String showCoin, String tips, ArrayList<BaseSerializableBean> maoZhi);

        void showAddCoinAnim();

        void onFinish();

    }

    abstract class Presenter {
        protected Context mContext;
        View mView;

        /**
         * Call this before anything else; getCView returns null until a view is attached.
         */
        public void attachView(View view, Context context) {
            mView = view;
            mContext = context;

        }

        public View getCView() {
            return mView;
        }


        /**
         * 自转、banner轮播、倒计时开始
         */
        public abstract void startDig();
        public abstract void onResume();
        public abstract void onPause();
        /**
         * 初始化banner数据
         * @param creditBean 获取广告后的返回数据
         * @param scene 埋点字段，挖金币入口
         * @param from "2-x"或者"3-x"
         * @param degreeList 动画角度
         */
        public abstract void perInitData(AdCreditResponseBean creditBean, String scene, String from,List<Float> degreeList);

        public abstract void hitClick(DigTreasureBannerBean bannerBean,int type);

        public abstract void destroy();

    }
}
