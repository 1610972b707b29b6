/*
 * Process-wide singleton that picks one remote feed source by an integer code and forwards getNews
 * to it. setSource replaces the source and its default channel only when none is set or the code
 * changes. getNews falls back to the Tao source if nothing was chosen. destroy clears both fields,
 * so the next setSource or getNews builds a fresh source.
 */
package com.meltezo.model.data.feed.repository;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.feed.base.BaseFeedRepository;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.remote.BaiduFeedRemoteDataSource;
import com.meltezo.model.data.feed.remote.EastTTFeedRemoteDataSource;
import com.meltezo.model.data.feed.remote.TTFeedRemoteDataSource;
import com.meltezo.model.data.feed.remote.TaoFeedRemoteDataSource;

import io.reactivex.Flowable;

import java.util.List;

public class FeedRepository extends BaseFeedRepository<FeedNewsItem> implements FeedDataSource<FeedNewsItem> {


    private ChannelBean mChannel;
    private FeedDataSource mFeedDataSource;
    private int mCurrentSource;

    static class FeedRepositoryHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, when the JVM loads
         * this nested class.
         */
        static final FeedRepository INSTANCE = new FeedRepository();
    }

    public static FeedRepository getInstance() {
        return FeedRepositoryHolder.INSTANCE;
    }

    public void setSource(int source) {

        // Rebuilds only when no source exists or the code differs. For example, calling
        // setSource(3) twice creates one EastTT source; setSource(2) afterwards replaces it.
        if (ObjUtils.isEmpty(mFeedDataSource) || !(mCurrentSource == source)) {

            mCurrentSource = source;

            switch (source) {
                case 2:
                    mChannel = new ChannelBean(0, "推荐", "__all__");
                    mFeedDataSource = new TTFeedRemoteDataSource();
                    break;
                case 3:

                    mChannel = new ChannelBean(0, "推荐", "toutiao");
                    mFeedDataSource = new EastTTFeedRemoteDataSource();
                    break;
                case 4:
                    mChannel = new ChannelBean(0, "推荐", "bd");
                    mFeedDataSource = new BaiduFeedRemoteDataSource();
                    break;
                // Any code other than 2, 3 or 4, including 0 or negative values, selects the Tao
                // source.
                default:
                    mChannel = new ChannelBean(0, "推荐", "tuijian");
                    mFeedDataSource = new TaoFeedRemoteDataSource();
                    break;
            }
        }
    }

    public int getCurrentSource() {
        return mCurrentSource;
    }

    public ChannelBean getChannel() {
        // Returns a fresh default channel without storing it, so the field stays null until
        // setSource or getNews sets it.
        return ObjUtils.isEmpty(mChannel) ? new ChannelBean(0, "推荐", "tuijian") : mChannel;
    }


    @Override
    public Flowable<List<FeedNewsItem>> getNews(ChannelBean channel, boolean isMore, int itemCount) {

        // Lets getNews work even if setSource was never called or destroy ran.
        if (mFeedDataSource == null) {
            mChannel = new ChannelBean(0, "推荐", "tuijian");
            mFeedDataSource = new TaoFeedRemoteDataSource();
        }

        // The caller's channel argument is passed through; mChannel is not used here.
        return mFeedDataSource.getNews(channel, isMore, itemCount);
    }


    @Override
    public void destroy() {
        mFeedDataSource = null;
        mChannel = null;
        // Marks that no source is selected; together with the null source this forces setSource to
        // rebuild for any code.
        mCurrentSource = -1;
        AdManager.getInstance().destroy();
    }
}
