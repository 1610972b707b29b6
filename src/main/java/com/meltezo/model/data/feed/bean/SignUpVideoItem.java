/*
 * Holds a feed entry made of a type id and either one video or a list of videos. getItemType maps
 * the type id to the small-video or the regular video list layout.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

import java.util.List;

public class SignUpVideoItem implements MultiItemEntity{

    private long typeId;
    private VideoItem videoItem;
    private List<VideoItem> videoItems;

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public List<VideoItem> getVideoItems() {
        return videoItems;
    }

    public void setVideoItems(List<VideoItem> videoItems) {
        this.videoItems = videoItems;
    }

    @Override
    public int getItemType() {
        // Only VideoItem.TYPE_ID_SMALL_VIDEO selects the small-video layout; any other type id
        // yields FEED_VIDEO.
        return (typeId == VideoItem.TYPE_ID_SMALL_VIDEO) ? FeedItem.FEED_SMALL_VIDEO : FeedItem.FEED_VIDEO;
    }
}
