/*
 * Declares the view and presenter pair for a landing screen built around a FeedAdItem, with a
 * download, progress and gift credit flow. The presenter extends BasePresenter typed to this
 * contract's View. An implementation takes the launch bundle through handlerParams and reacts to
 * button clicks, back presses and lifecycle calls. It then pushes ad info, download progress, gift
 * credit and title state back through the View methods.
 */
package com.meltezo.chbrowser.landing.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.widget.radius.RadiusTextView;

public interface AdDownloadLandingContract {
    interface View extends ICView {


        void initAdInfo(FeedAdItem item);

        void onDownloadStateChange();

        void setDownloadProgress(int progress);

        void initGiftInfo(int giftCredit);

        void setTitle(String title);

        void setTitleState(boolean isDownloaded);

        String[] getScreenPoints();

        String[] getViewPointer();

    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * 处理参数
         *
         * @param bundle
         */
        public abstract void handlerParams(Bundle bundle);

        /**
         * 处理按钮点击事件
         *
         * @param button
         */
        public abstract void clickBtnAction(RadiusTextView button);

        public abstract void onResume();

        public abstract void onPause();

        /**
         * 视图返回
         */
        public abstract boolean onBackPress();

        public abstract int getGiftCredit();

        /**
         * 执行加金币操作
         */
        public abstract void tryAddCredit();

        /**
         * 请求广告数据
         */
        public abstract void getFeedAdItem();

        /**
         * @return 获取广告数据属于Feed流里面的位置
         */
        public abstract int getItemPos();

        /**
         * These three status queries let callers branch on download state without reading the
         * presenter's fields.
         */
        public abstract boolean isDownloading();

        public abstract boolean isDownloaded();

        public abstract boolean isInstalled();
    }
}
