/*
 * Declares the view and presenter pair for a paged list of short video feed items. The presenter
 * reads the bundle, refreshes or loads more pages, and hands them to setData with the page number
 * and a refresh flag. It also fetches comment counts by news id, shares a VideoItem, maps
 * positions to items, loads ads by position, and runs a countdown that stopCountDown ends.
 */
package com.meltezo.chbrowser.landing.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.VideoItem;

import java.util.List;

public interface SmallVideoLandingContract {
    interface View extends ICView {

        void setData(List<FeedItem> data, int page, boolean isRefresh);

        void setCommentNum(int commentNum);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void dealData();

        public abstract void handlerBundleParams(Bundle bundle);

        public abstract void refreshData(boolean isRefresh);

        public abstract void loadMoreData();

        public abstract void share(VideoItem videoItem);

        public abstract FeedItem getSmallVideoItem(int position);

        public abstract int getVaildPosiont(boolean isForward, int position);

        public abstract void getCommentNum(String newsId);

        public abstract void onPause();

        public abstract void onResume();

        public abstract void tryLoadAd(int position);

        public abstract void startCircleCountDown();

        public abstract void stopCountDown();
    }
}
