/*
 * Feed presenter for a channel taken from the bundle: refresh and load-more fetch from NewsManager
 * for mChannel and pass a new copy of each result list to the view. Nothing is fetched while
 * mChannel is empty. Unlike FeedPresenter it composes no scheduler helper, and a failed refresh
 * shows the no-network view while a failed load-more passes a null list.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.view.View;

import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.NewsManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;

import java.util.ArrayList;
import java.util.List;

public class NewsPresenter extends BaseFeedPresenter {

	@Override
	public void refreshData(boolean isPullToRefresh) {
		super.refreshData(isPullToRefresh);
		if (!ObjUtils.isEmpty(mChannel)) {
			// The second argument is always false, whatever isPullToRefresh is.
			NewsManager.getInstance().refresh(mChannel, false)
					.compose(getCView().<List<FeedItem>>untilEvent())
					.subscribe(new CommonSubscriber<List<FeedItem>>() {

						@Override
						public void onWebReturnSuccess(List<FeedItem> list) {
							// The view gets its own ArrayList, not the list instance NewsManager
							// returned.
							List<FeedItem> showDatas = new ArrayList<>();
							showDatas.addAll(list);
							getCView().showFeedList(showDatas, false);
						}

						@Override
						public void onWebReturnFailure(String errorMessage) {
							getCView().showNoWifiView();
						}
					});
		}
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		if (!ObjUtils.isEmpty(mChannel)) {
			NewsManager.getInstance().loadMore(mChannel)
					.compose(getCView().<List<FeedItem>>untilEvent())
					.subscribe(new CommonSubscriber<List<FeedItem>>() {
						@Override
						public void onWebReturnSuccess(List<FeedItem> list) {
							List<FeedItem> showDatas = new ArrayList<>();
							showDatas.addAll(list);
							getCView().showFeedList(showDatas, true);
						}

						@Override
						public void onWebReturnFailure(String errorMessage) {
							getCView().showFeedList(null, true);
						}
					});
		}
	}

	@Override
	public void fetchAd() {

	}

	@Override
	public void NativeAdShow(List<View> list, Object bean) {

	}
}
