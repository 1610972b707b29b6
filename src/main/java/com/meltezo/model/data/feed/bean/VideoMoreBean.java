/*
 * Response wrapper holding a list of VideoItem entries and a view count, exposed through read-only
 * getters.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.base.bean.BaseSerializableBean;

import java.util.List;

public class VideoMoreBean extends BaseSerializableBean {
    private List<VideoItem> videoVos;
    private int views;

    public List<VideoItem> getVideoVos() {
        return videoVos;
    }

    public int getViews() {
        return views;
    }

}
