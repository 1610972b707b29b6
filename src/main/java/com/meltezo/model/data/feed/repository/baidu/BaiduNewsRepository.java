/*
 * Singleton feed repository typed to Baidu news items, built lazily through a nested holder class.
 * Its getNews returns null instead of a Flowable, so callers get no stream to subscribe to.
 */
package com.meltezo.model.data.feed.repository.baidu;

import com.meltezo.model.data.feed.base.BaseFeedRepository;
import com.meltezo.model.data.feed.bean.BaiduNewsBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.repository.FeedDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class BaiduNewsRepository extends BaseFeedRepository<BaiduNewsBean.NewsBD> implements FeedDataSource<BaiduNewsBean.NewsBD> {


    public static BaiduNewsRepository getInstance() {
        return BaiduNewsRepositoryHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded by getInstance.
     */
    private static class BaiduNewsRepositoryHolder {
        private static final BaiduNewsRepository INSTANCE = new BaiduNewsRepository();
    }



    @Override
    public Flowable<List<BaiduNewsBean.NewsBD>> getNews(ChannelBean channel, boolean isMore, int itemCount) {
        return null;
    }
}
