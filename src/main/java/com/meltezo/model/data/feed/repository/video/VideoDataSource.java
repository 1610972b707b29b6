/*
 * Contract for loading videos per channel, and for fetching more videos related to one id.
 */
package com.meltezo.model.data.feed.repository.video;

import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.List;

public interface VideoDataSource {


    /* *
     * 视频相关信息
     */

    Flowable<List<VideoItem>> getVideoList(ChannelBean channel, int itemCount);

    /**
     * Returns the wrapped WebReturn rather than a bare list, so callers inspect the result
     * themselves.
     */
    Flowable<WebReturn<List<VideoItem>>> getVideoMoreList(String id);

}
