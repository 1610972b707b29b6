package com.meltezo.model.data.user.bean;

import java.util.List;

/**
 * 消息中心
 */
public class MsgCenterBean {

    private List<MsgBean> msgCenter;

    public List<MsgBean> getMsgCenter() {
        return msgCenter;
    }

    public static class MsgBean {

        private int msgConfigId;
        private String title;
        private String description;
        private String linkUrl;
        /**
         * 毫秒
         */
        private long createTime;

        public int getMsgConfigId() {
            return msgConfigId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
