/*
 * Calls a feed page answers: return to the first page on a channel switch, report its channel, and
 * refresh the whole feed or from a single item.
 */
package com.meltezo.chbrowser.feed;

import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;

public interface IFeedView {

    /**
     * 切换频道回到第一页
     */
    void revertPage();

    /**
     * 获取频道
     */
    ChannelBean getChannel();

    /**
     * 刷新Feed
     *
     * @param upGuide 是否向上引导
     */
    void refreshFeed(boolean upGuide);

    /**
     * 寄生刷新
     */
    void refreshFeed(FeedItem feedItem);
}
