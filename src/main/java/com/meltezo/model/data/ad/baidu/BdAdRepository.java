/*
 * Process-wide singleton that passes feed and video ad requests to one feed-level data source. On
 * destroy it clears both that source's record of loaded items and the shared per-position ad
 * cache.
 */
package com.meltezo.model.data.ad.baidu;

import com.meltezo.model.data.ad.baidu.remote.BdAdRemoteDataSource;
import com.meltezo.model.data.ad.baidu.remote.FeedBdAdRemoteDataSource;
import com.meltezo.model.data.feed.bean.BdAdItem;

public class BdAdRepository implements BdAdDataSource {

    /**
     * Lazy holder idiom: the instance is built on the first call, and class initialisation
     * guarantees it is constructed once across threads.
     */
    public static BdAdRepository getInstance(){
        return StBdRepositoryHolder.INSTANCE;
    }
    private FeedBdAdRemoteDataSource mBaiduAdRemoteDataSource;
    BdAdRepository() {
        mBaiduAdRemoteDataSource = new FeedBdAdRemoteDataSource();
    }

    @Override
    public void getAd(BdAdItem itemBean) {
        mBaiduAdRemoteDataSource.getAd(itemBean);
    }

    @Override
    public void getAdForVideo(BdAdItem bdAdItem, String appId, String pId) {
        mBaiduAdRemoteDataSource.getAdForVideo(bdAdItem, appId, pId);
    }

    @Override
    public void destroy() {
        mBaiduAdRemoteDataSource.destroy();
        BdAdRemoteDataSource.getInstance().destroy();
    }

    private static class StBdRepositoryHolder {
        private static final BdAdRepository INSTANCE = new BdAdRepository();
    }
}
