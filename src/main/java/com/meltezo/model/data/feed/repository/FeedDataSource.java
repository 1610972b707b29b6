/*
 * Contract for a source that emits, as a Flowable, a list of news items for a channel, given
 * isMore and itemCount.
 */
package com.meltezo.model.data.feed.repository;

import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedNewsItem;

import io.reactivex.Flowable;

import java.util.List;

public interface FeedDataSource<T extends FeedNewsItem> {

    Flowable<List<T>> getNews(ChannelBean channel, boolean isMore, int itemCount);
}
