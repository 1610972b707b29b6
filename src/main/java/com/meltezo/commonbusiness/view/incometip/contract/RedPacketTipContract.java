/*
 * Pairs the red-packet dialog's view with its presenter. The view only ever receives full item
 * lists. The presenter keeps the view and a context, both set by attachView. Until attachView
 * runs, getCView returns null and mContext is unset.
 */
package com.meltezo.commonbusiness.view.incometip.contract;

import android.content.Context;

import com.meltezo.commonbusiness.view.incometip.bean.RedPacketTipBean;

import java.util.List;

public interface RedPacketTipContract {

    interface View{

        /**
         * 展示红包提示数据
         * @param  data 数据
         */
        void setData(List<RedPacketTipBean> data);

    }

    abstract class Presenter{

        private View mCView;
        protected Context mContext;

        public void attachView(View view, Context context){
            mCView = view;
            mContext = context;
        }

        public View getCView(){
            return mCView;
        }

        /**
         * 刷新数据
         * @param expandItem 默认展开的类型
         */
        public abstract void refreshData(int expandItem);

        /**
         * 打开或者关闭
         * @param itemType 条目类型
         */
        public abstract void onItemOpenOrClose(int itemType);

        /**
         * Called as the host window attaches and detaches. Together the two calls bracket the time
         * when asynchronous results may update the view.
         */
        public abstract void onAttachedToWindow();

        public abstract void onDetachedFromWindow();
    }
}
