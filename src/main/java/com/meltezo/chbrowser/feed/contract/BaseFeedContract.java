/*
 * Defines the view and presenter pair for one feed channel list. The view renders feed items, the
 * no-wifi, error and download-tip screens, and reports the shared player and its playback
 * position. The presenter reads the start Bundle, loads more and refreshes data, fetches ads and
 * handles landing clicks and native ad display. It is typed to this View through BasePresenter.
 */
package com.meltezo.chbrowser.feed.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.view.DownloadTipDialog;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.player.standard.StandardVideoView;

import java.util.List;

public interface BaseFeedContract {

    interface View extends ICView {

        void renderVideoEndAd(Object adItem);

        /**
         * There are two overloads: one takes a boolean flag, the other a single FeedItem passed in
         * as the one to remove.
         */
        void refreshFeed(boolean removeLeaveUserFeed);

        void refreshFeed(FeedItem remove);

        void showFeedList(List<FeedItem> feedList, boolean mRemoveData);

        /**
         * 显示无Wifi View
         */
        void showNoWifiView();

        /**
         * 显示下载模式对话框
         */
        void showDownloadTipDialog(long videoTime, String fileSize,
                                   DownloadTipDialog.ButtonClickListener listener);

        /**
         * 显示未知错误 View
         */
        void showUnknownErrorView(String type);

        /**
         * 播放位置
         */
        int getPlayPosition();

        /**
         * 播放进度
         */
        long getVideoProgress();

        /**
         * 屏幕坐标集合
         */
        String[] getScreenPoints();

        /**
         * 资源操作坐标
         */
        String[] getViewPointer();

        /**
         * 获取全局播放器
         */
        StandardVideoView getVideoView();

        /**
         * 获取list集合
         */
        List<FeedItem> getData();
    }

    abstract class Presenter extends BasePresenter<BaseFeedContract.View> {

        public abstract void handlerIntent(Bundle intent);

        public abstract void fetchAd();

        public abstract void goLanding(android.view.View view, int paosition, Object item);

        /**
         * Takes the list of views that should react to clicks and the ad data as a plain Object.
         */
        public abstract void NativeAdShow(List<android.view.View> clickViews, Object data);

        /**
         * 加载更多
         */
        public abstract void loadMoreData();

        /**
         * 刷新数据
         *
         * @param mRemoveLeaveUserFeed 是否清空原先数据
         */
        public abstract void refreshData(boolean mRemoveLeaveUserFeed);

        public abstract ChannelBean getChannel();
    }

}
