package com.meltezo.model.data.ad.tt;

import com.meltezo.model.data.feed.bean.TTAdItem;

/**
 * <p>
 * 穿山甲广告资源管理器 接口 {@link com.meltezo.model.data.ad.tt.remote.FeedTTAdRemoteDataSource}
 */
public interface TTAdDataSource {

    /**
     * 获取 穿山甲的广告
     *
     * @param ttAdItem 广告Bean
     */
    void getFeedAd(TTAdItem ttAdItem);

    /**
     * 获取穿山甲视频广告
     *
     * @param ttAdItem 广告Bean
     */
    void getFeedAdForVideo(TTAdItem ttAdItem);

    /**
     * 销毁
     */
    void destroy();

}
