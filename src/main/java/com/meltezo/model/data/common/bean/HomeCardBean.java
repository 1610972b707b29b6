package com.meltezo.model.data.common.bean;

import java.util.List;

/**
 * 首页卡片
 * guideValid 为 true 且 usedTimes 小于 total 时，卡片可注入引导
 */
public class HomeCardBean {

    private List<Card> cards;
    private boolean guideValid;
    private int usedTimes;
    private int total;

    public List<Card> getCards() {
        return cards;
    }

    public boolean isGuideValid() {
        return guideValid;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public int getTotal() {
        return total;
    }

    /**
     * urlType：1 H5，2 scheme，3 小程序(adId)
     */
    public static class Card {

        private int id;
        private String title;
        private String icon;
        private String url;
        private int urlType;
        private int cardOrder;
        private String adId;
        /**
         * 1 可展示引导
         */
        private int guide;
        private String guideDesc;
        private boolean showGuide;
        private boolean guideValid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public void setCardOrder(int cardOrder) {
            this.cardOrder = cardOrder;
        }

        public String getAdId() {
            return adId;
        }

        public int getGuide() {
            return guide;
        }

        public String getGuideDesc() {
            return guideDesc;
        }

        public boolean isShowGuide() {
            return showGuide;
        }

        public void setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
        }

        public boolean isGuideValid() {
            return guideValid;
        }

        public void setGuideValid(boolean guideValid) {
            this.guideValid = guideValid;
        }
    }
}
