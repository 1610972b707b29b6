/*
 * Sends feed and feed-video ad requests from one shared instance to two per-type sources, each
 * keeping its own list of item UUIDs already served. destroy clears both lists and then tears down
 * the shared loader singleton, so afterwards a previously served item can be requested again.
 */
package com.meltezo.model.data.ad.tt;

import com.meltezo.model.data.ad.tt.remote.FeedTTAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.remote.FeedVideoTTAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.remote.TTFeedAdRemoteDataSource;
import com.meltezo.model.data.feed.bean.TTAdItem;

/**
 * <p>
 * 穿山甲广告 资源管理器 核心类,后续建议按照具体类型进行同一层级的手动管理, 起到对广告的细粒度筛选和隔离作用
 * <p>
 * 注意 不同类型的广告生命周期也要具体考量 有些需要依赖其他同级组件预先提供
 */
public class TTAdRepository implements TTAdDataSource {

    /**
     * Feed广告 针对穿山甲的
     */
    private FeedTTAdRemoteDataSource mFeedTTAdRemoteDataSource = new FeedTTAdRemoteDataSource();

    /**
     * Feed 视频广告 穿山甲的
     */
    private FeedVideoTTAdRemoteDataSource mFeedVideoTTAdRemoteDataSource = new FeedVideoTTAdRemoteDataSource();

    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static class TTAdRepositoryHolder {
        /**
         * Created on the first getInstance call, because the JVM initialises the holder class
         * lazily and only once, which also makes creation thread-safe without locking.
         */
        private static final TTAdRepository INSTANCE = new TTAdRepository();
    }

    public static TTAdRepository getInstance() {
        return TTAdRepositoryHolder.INSTANCE;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void getFeedAd(TTAdItem ttAdItem) {
        // 穿山甲的Feed广告 代理类
        mFeedTTAdRemoteDataSource.getFeedAd(ttAdItem);
    }

    /**
     * The video source acts only when the item carries both an appId and an adId, and ignores it
     * otherwise.
     */
    @Override
    public void getFeedAdForVideo(TTAdItem ttAdItem) {
        // 穿山甲的视频广告 代理类
        mFeedVideoTTAdRemoteDataSource.getFeedAdForVideo(ttAdItem);
    }

    @Override
    public void destroy() {
        // 所有类型的广告在此处统一释放
        // 具体类型广告 统一在本类接口内 不对外透露 降低耦合

        // 清理Feed广告的加载缓存
        mFeedTTAdRemoteDataSource.destroy();
        mFeedVideoTTAdRemoteDataSource.destroy();
        // 清理穿山甲管理器
        TTFeedAdRemoteDataSource.getInstance().destroy();
    }

}
