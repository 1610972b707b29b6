/*
 * Process-wide singleton that forwards ad loads and teardown to one FeedApiAdRemoteDataSource, so
 * all callers share its record of loaded items.
 */
package com.meltezo.model.data.ad.apiad;

import com.meltezo.model.data.ad.apiad.remote.FeedApiAdRemoteDataSource;
import com.meltezo.model.data.feed.bean.ApiAdItem;

public class ApiAdRepository implements ApiAdDataSource {

    private FeedApiAdRemoteDataSource mFeedApiAdRemoteDataSource;

    public static ApiAdRepository getInstance(){
        return BaiduAdRepositoryHolder.INSTANCE;
    }

    private ApiAdRepository(){
        mFeedApiAdRemoteDataSource = new FeedApiAdRemoteDataSource();
    }

    @Override
    public void getAd(ApiAdItem apiAdItem) {
        mFeedApiAdRemoteDataSource.getAd(apiAdItem);
    }

    @Override
    public void destroy() {
        mFeedApiAdRemoteDataSource.destroy();
    }


    /**
     * Holder idiom: the JVM creates INSTANCE once, lazily and thread-safely, on the first
     * getInstance call.
     */
    private static class BaiduAdRepositoryHolder {
        private static final ApiAdRepository INSTANCE = new ApiAdRepository();
    }
}
