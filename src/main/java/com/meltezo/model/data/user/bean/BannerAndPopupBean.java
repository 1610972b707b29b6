package com.meltezo.model.data.user.bean;

import java.util.List;

/**
 * Banner 及弹窗图片
 */
public class BannerAndPopupBean {

    private List<BannerBean> banners;

    public List<BannerBean> getBanners() {
        return banners;
    }

    /**
     * linkType：1 H5 落地页，2 scheme
     */
    public static class BannerBean {

        private String title;
        private String icon;
        private int linkType;
        private String linkUrl;
        /**
         * 本地记录是否已曝光上报
         */
        private boolean exposure;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public boolean isExposure() {
            return exposure;
        }

        public void setExposure() {
            exposure = true;
        }
    }
}
