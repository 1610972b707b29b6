package com.meltezo.model.data.common.bean;

import java.util.List;

/**
 * 视频频道配置
 */
public class VideoChannelBean {

    private List<ChannelBean> videoChannelList;

    public List<ChannelBean> getVideoChannelList() {
        return videoChannelList;
    }

    public static class ChannelBean {

        /**
         * 1 普通视频频道，2 小视频频道
         */
        private int type;
        private int channelId;
        private String channelName;

        public ChannelBean(int type, int channelId, String channelName) {
            this.type = type;
            this.channelId = channelId;
            this.channelName = channelName;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
