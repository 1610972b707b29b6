/*
 * Fetches video lists for a channel, passing a direction and the exposure time of the last item in
 * the previous non-empty list so the server can continue from there. getVideoMoreList is a direct
 * request by id, with no state and no empty-list fallback.
 */
package com.meltezo.model.data.feed.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.params.VideoParams;
import com.meltezo.model.data.feed.repository.video.VideoDataSource;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class VideoRemoteDataSource implements VideoDataSource {

    /**
     * Exposure time of the last video in the last non-empty list; 0 until one arrives. One value
     * is shared by all channels and directions.
     */
    private long mExposureTime = 0L;

    @Override
    public Flowable<List<VideoItem>> getVideoList(ChannelBean channel,int direction) {
        // A channel id of 0 or less is sent as an empty string; for example id 7 goes as "7", and
        // 0 goes as an empty value.
        return ApiServiceManager.getInstance().getApiService(FeedApi.class)
                .getVideoFeed(VideoParams.getVideoListParams(channel.getId()>0?channel.getId()+"":"",direction,mExposureTime))
                .flatMap(new Function<WebReturn<List<VideoItem>>, Publisher<List<VideoItem>>>() {
                    @Override
                    public Publisher<List<VideoItem>> apply(WebReturn<List<VideoItem>> listWebReturn) throws Exception {
                        if (ObjUtils.isNotEmpty(listWebReturn)
                                && ObjUtils.isNotEmpty(listWebReturn.getResult())){
                            // Only a non-empty result moves the cursor; a null or empty response
                            // leaves it, so the next call repeats the same exposure time.
                            mExposureTime = listWebReturn.getResult().get(listWebReturn.getResult().size()-1).getExposureTime();
                            return RxUtil.createData(listWebReturn.getResult());
                        }
                        return RxUtil.createData(Collections.<VideoItem>emptyList());
                    }
                });
    }

    @Override
    public Flowable<WebReturn<List<VideoItem>>> getVideoMoreList(String id) {
        // Returns the wrapped response as is, so callers must check the result themselves.
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).getVideoMoreList(VideoParams.getVideoMoreListParams(id));
    }
}
