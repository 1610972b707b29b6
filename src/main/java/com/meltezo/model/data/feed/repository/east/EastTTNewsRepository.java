/*
 * Singleton repository that wraps one EastTT remote source and applies RxUtil's scheduler helper
 * to both streams it exposes. It covers the news list and a separate timestamp string. The remote
 * source is created once in the constructor and reused for every call.
 */
package com.meltezo.model.data.feed.repository.east;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.base.BaseFeedRepository;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.remote.EastTTFeedRemoteDataSource;
import com.meltezo.model.data.feed.repository.FeedDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class EastTTNewsRepository extends BaseFeedRepository<EastNewsData> implements FeedDataSource<EastNewsData> {


    private final EastTTFeedRemoteDataSource mTTFeedRemoteDataSource;

    private static class NewsRepositoryHolder {
        private static final EastTTNewsRepository INSTANCE = new EastTTNewsRepository();
    }

    public static EastTTNewsRepository getInstance() {
        return NewsRepositoryHolder.INSTANCE;
    }

    /**
     * Package-private constructor, so code outside this package reaches the shared instance
     * through getInstance.
     */
    EastTTNewsRepository() {
        mTTFeedRemoteDataSource = new EastTTFeedRemoteDataSource();
    }

    @Override
    public Flowable<List<EastNewsData>> getNews(ChannelBean channelBean, boolean more, int itemCount) {
        // The remote items are passed through unchanged apart from the scheduler helper; no
        // handleResult step is applied here.
        return mTTFeedRemoteDataSource.getNews(channelBean, more, itemCount)
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Timestamp stream from the same remote source, with the same scheduler helper applied.
     */
    public Flowable<String> getEastTs() {
        return mTTFeedRemoteDataSource.getEastTs().compose(RxUtil.rxSchedulerHelper());
    }


}
