package com.meltezo.model.data.dig.bean;

import com.meltezo.base.bean.BaseSerializableBean;

/**
 * 幸运夺宝
 */
public class LuckyTreasureBean {

    /**
     * 幸运夺宝的一个广告，由挖宝奖励配置在本地生成
     */
    public static class LuckyDrawBean extends BaseSerializableBean {

        private int adId;
        private String adPid;
        private int adType;
        private String dialId;
        private int templateSize;

        public int getAdId() {
            return adId;
        }

        public String getAdIdStr() {
            return String.valueOf(adId);
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public String getAdPid() {
            return adPid;
        }

        public void setAdPid(String adPid) {
            this.adPid = adPid;
        }

        public int getAdType() {
            return adType;
        }

        public void setAdType(int adType) {
            this.adType = adType;
        }

        public String getDialId() {
            return dialId;
        }

        public void setDialId(String dialId) {
            this.dialId = dialId;
        }

        public int getTemplateSize() {
            return templateSize;
        }

        public void setTemplateSize(int templateSize) {
            this.templateSize = templateSize;
        }
    }
}
