/*
 * Feed presenter for the recommend channel: onStart replaces any channel with the recommend
 * channel, and refresh and load-more fetch items from FeedManager, composed with rxSchedulerHelper
 * and the view's untilEvent. Each result reaches showFeedList with false after a successful
 * refresh, and with true after a load-more or any failure, in which case the list is null.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.os.Bundle;
import android.view.View;

import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;

import java.util.List;

public class FeedPresenter extends BaseFeedPresenter {
	
	@Override
	public void onStart(){
		super.onStart();
		// Assigned after super.onStart, so it wins over any channel from the bundle; handlerIntent
		// here stores nothing anyway.
		this.mChannel = ChannelManger.getInstance().getRecommendChannelBean();
	}
	
    @Override
    public void handlerIntent(Bundle bundle) {

    }
	
	@Override
	public void fetchAd() {
	}
	
	@Override
	public void refreshData(boolean isPullToRefresh) {
		super.refreshData(isPullToRefresh);
		FeedManager.getInstance().refresh(isPullToRefresh)
				.compose(RxUtil.<List<FeedItem>>rxSchedulerHelper())
				.compose(getCView().<List<FeedItem>>untilEvent())
				.subscribe(new CommonSubscriber<List<FeedItem>>() {
					@Override
					public void onWebReturnSuccess(List<FeedItem> list) {
						CLog.d("leownn", "refreshData .... show... feedItem count : " + list.size());
						// Cleared on each successful refresh, before the new list is shown.
						isLogPosList.clear();
						getCView().showFeedList(list, false);
					}

					@Override
					public void onWebReturnFailure(String errorMessage) {
						super.onWebReturnFailure(errorMessage);
						CLog.e("leownnn", errorMessage);
						// A failed refresh hands the view a null list with true, the same call a
						// failed load-more makes.
						getCView().showFeedList(null, true);
					}
				});
	}
	
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		FeedManager.getInstance().loadMore().compose(RxUtil.<List<FeedItem>>rxSchedulerHelper())
				.compose(getCView().<List<FeedItem>>untilEvent())
				.subscribe(new CommonSubscriber<List<FeedItem>>() {
					@Override
					public void onWebReturnSuccess(List<FeedItem> list) {
						getCView().showFeedList(list, true);
					}

					@Override
					public void onWebReturnFailure(String errorMessage) {
						super.onWebReturnFailure(errorMessage);
						CLog.e("leo`wnnn", "loadMoreData isDone ? " + errorMessage);
						getCView().showFeedList(null, true);
					}
				});
	}
	
	@Override
	public void NativeAdShow(List<View> list, Object bean) {
	
	}
}
