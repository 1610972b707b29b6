/*
 * Singleton wrapper around one TT remote feed source. getNews applies the scheduler helper and
 * handleResult to the remote stream. getTTToken starts a token request whose result is dropped.
 * Unlike its sibling repositories, this class does not extend BaseFeedRepository.
 */
package com.meltezo.model.data.feed.repository.tt;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.remote.TTFeedRemoteDataSource;
import com.meltezo.model.data.feed.repository.FeedDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class TTNewsRepository   implements FeedDataSource<TTNewsBean>   {


    private final TTFeedRemoteDataSource mTTFeedRemoteDataSource;

    private static class NewsRepositoryHolder {
        private static final TTNewsRepository INSTANCE = new TTNewsRepository();
    }

    public static TTNewsRepository getInstance() {
        return NewsRepositoryHolder.INSTANCE;
    }

    /**
     * Package-private; the shared instance comes from getInstance.
     */
    TTNewsRepository() {
        mTTFeedRemoteDataSource = new TTFeedRemoteDataSource();
    }



    @Override
    public Flowable<List<TTNewsBean>> getNews(ChannelBean channel, boolean more, int itemCount) {
        return mTTFeedRemoteDataSource.getNews(channel, more, itemCount)
                .compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult());
    }


    public void getTTToken() {
        // Subscribes at once with an empty subscriber, so the call returns immediately and callers
        // get nothing back. No scheduler helper is applied, so the request runs wherever the
        // remote Flowable runs.
        mTTFeedRemoteDataSource.getTTToken().subscribe(new CEmptySubscriber());
    }



}
