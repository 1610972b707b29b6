/*
 * Singleton repository around one Tao remote feed source, created once in the constructor. getNews
 * applies RxUtil's scheduler helper and then handleResult to the remote stream before returning
 * it, so subscribers receive what handleResult emits. No items are cached here.
 */
package com.meltezo.model.data.feed.repository.tao;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.base.BaseFeedRepository;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.remote.TaoFeedRemoteDataSource;
import com.meltezo.model.data.feed.repository.FeedDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class TaoNewsRepository extends BaseFeedRepository<TaoNewsBean> implements FeedDataSource<TaoNewsBean> {


    private final TaoFeedRemoteDataSource mTaoFeedRemoteDataSource;


    private static class NewsRepositoryHolder {
        private static final TaoNewsRepository INSTANCE = new TaoNewsRepository();
    }

    public static TaoNewsRepository getInstance() {
        return NewsRepositoryHolder.INSTANCE;
    }

    /**
     * Package-private; other packages obtain the shared instance via getInstance.
     */
    TaoNewsRepository() {
        mTaoFeedRemoteDataSource = new TaoFeedRemoteDataSource();
    }


    @Override
    public Flowable<List<TaoNewsBean>> getNews(ChannelBean channel, boolean more, int itemCount) {
        // The scheduler helper is applied before handleResult, the reverse of the order used in
        // TTReportRepository.
        return mTaoFeedRemoteDataSource.getNews(channel, more, itemCount)
                .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult());
    }


}
