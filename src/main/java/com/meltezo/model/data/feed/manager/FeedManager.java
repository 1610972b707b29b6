/*
 * Singleton feed manager that wires the shared feed repository into the base manager. Its refresh
 * and load-more wrappers pass in the repository's current channel.
 */
package com.meltezo.model.data.feed.manager;

import com.meltezo.model.data.feed.base.BaseFeedManager;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.repository.FeedRepository;

import io.reactivex.Flowable;

import java.util.List;

public class FeedManager extends BaseFeedManager<FeedNewsItem> {

    private FeedManager() {
        // The inherited repository field is set here so that the base refresh and load-more calls
        // use the feed repository.
        mFeedRepository = FeedRepository.getInstance();
    }

    public static FeedManager getInstance() {
        return FeedManagerHolder.INSTANCE;
    }

    public Flowable<List<FeedItem>> refresh(boolean isPullToRefresh) {
        // The channel is read on every call, so changing the repository's channel affects the next
        // refresh.
        return super.refresh(FeedRepository.getInstance().getChannel(), isPullToRefresh);
    }

    public Flowable<List<FeedItem>> loadMore() {
        return super.loadMore(FeedRepository.getInstance().getChannel());
    }

    private static class FeedManagerHolder {
        private static final FeedManager INSTANCE = new FeedManager();
    }
}
