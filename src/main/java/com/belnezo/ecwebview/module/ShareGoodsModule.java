/*
 * Plain data holder for one shared goods item, with getter and setter pairs and three nested
 * holders for thumbnail URLs, share links and buy links. ShareImageGenerator reads type, the four
 * top-level share links, goods_name, price_title, min_group_price, the first thumbnail URL and
 * goods_description; setters store values as given with no checks.
 */
package com.belnezo.ecwebview.module;

import java.util.List;

public class ShareGoodsModule {

    private String goods_name;
    private String price_title;
    /**
     * A single URL string, separate from goods_thumbnail_array; the share image takes its picture
     * URL from the array, not from here.
     */
    private String goods_thumbnail_url;
    private String postage;
    /**
     * Integer price in hundredths as PriceFormat reads it: 2550 is shown as 25.50 after
     * price_title.
     */
    private int min_group_price;
    private int coupon_discount;
    private int preferential_price;
    private int promotion_price;
    /**
     * Link QR-encoded when type equals BitmapShareType.TYPE_QQ_FRIEND; qq_zone below pairs with
     * TYPE_QQ_ZONE.
     */
    private String qq_friend;
    private String qq_zone;
    private String share_toast_content;
    /**
     * Encoded for TYPE_WECHAT_MOMENT; distinct from ShareLinksBean's wechat_moment, which the
     * share image does not read.
     */
    private String wechat_moment;
    /**
     * Two distinct fields, promotion_price and promotionPrice, each with its own getter and
     * setter; setting one does not change the other.
     */
    private int promotionPrice;
    private ShareLinksBean share_links;
    private BuyLinksBean buy_links;
    private String product_id;
    private String source;
    private String goods_description;
    /**
     * Only element 0 is read when building the share image; a null or empty list makes
     * startAsyncTask throw.
     */
    private List<GoodsThumbnailArrayBean> goods_thumbnail_array;
    /**
     * Selects the QR link and becomes the listener's style; any value other than the three
     * share-type constants falls back to wechat.
     */
    private int type;
    /**
     * 微信好友
     */
    private String wechat;
    /**
     * Unset int fields such as goods_flag and goods_position stay 0, and unset strings stay null.
     */
    private int goods_flag;
    private String goods_channel;
    private int goods_position;

    public String getQq_friend() {
        return qq_friend;
    }

    public void setQq_friend(String qq_friend) {
        this.qq_friend = qq_friend;
    }

    public String getQq_zone() {
        return qq_zone;
    }

    public void setQq_zone(String qq_zone) {
        this.qq_zone = qq_zone;
    }

    public BuyLinksBean getBuy_links() {
        return buy_links;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBuy_links(BuyLinksBean buy_links) {
        this.buy_links = buy_links;
    }


    public ShareLinksBean getShare_links() {
        return share_links;
    }


    public void setShare_links(ShareLinksBean share_links) {
        this.share_links = share_links;
    }


    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice_title() {
        return price_title;
    }

    public void setPrice_title(String price_title) {
        this.price_title = price_title;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public void setGoods_thumbnail_url(String goods_thumbnail_url) {
        this.goods_thumbnail_url = goods_thumbnail_url;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Zero formats as 0.00, and negative values keep their sign, e.g. -150 gives -1.50.
     */
    public int getMin_group_price() {
        return min_group_price;
    }

    public void setMin_group_price(int min_group_price) {
        this.min_group_price = min_group_price;
    }

    public int getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(int coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public int getPreferential_price() {
        return preferential_price;
    }

    public void setPreferential_price(int preferential_price) {
        this.preferential_price = preferential_price;
    }

    public int getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(int promotion_price) {
        this.promotion_price = promotion_price;
    }


    public String getShare_toast_content() {
        return share_toast_content;
    }

    public void setShare_toast_content(String share_toast_content) {
        this.share_toast_content = share_toast_content;
    }

    public int getGoods_position() {
        return goods_position;
    }

    public void setGoods_position(int goods_position) {
        this.goods_position = goods_position;
    }


    public int getGoods_flag() {
        return goods_flag;
    }

    public void setGoods_flag(int goods_flag) {
        this.goods_flag = goods_flag;
    }

    public String getGoods_channel() {
        return goods_channel;
    }

    public void setGoods_channel(String goods_channel) {
        this.goods_channel = goods_channel;
    }


    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat_moment() {
        return wechat_moment;
    }

    public void setWechat_moment(String wechat_moment) {
        this.wechat_moment = wechat_moment;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }


    /**
     * Passed to the listener unchanged, null included.
     */
    public String getGoods_description() {
        return goods_description;
    }

    public void setGoods_description(String goods_description) {
        this.goods_description = goods_description;
    }

    /**
     * Returns the stored list itself, so callers see later changes made through it.
     */
    public List<GoodsThumbnailArrayBean> getGoods_thumbnail_array() {
        return goods_thumbnail_array;
    }

    public void setGoods_thumbnail_array(List<GoodsThumbnailArrayBean> goods_thumbnail_array) {
        this.goods_thumbnail_array = goods_thumbnail_array;
    }

    /**
     * Each entry holds one image URL; the first entry's URL becomes the generator's url field,
     * which ShareImageRunnable passes to c.c.
     */
    public static class GoodsThumbnailArrayBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Nested WeChat link pair, kept apart from the top-level wechat and wechat_moment fields that
     * startAsyncTask reads.
     */
    public static class ShareLinksBean {

        private String wechat;
        private String wechat_moment;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechat_moment() {
            return wechat_moment;
        }

        public void setWechat_moment(String wechat_moment) {
            this.wechat_moment = wechat_moment;
        }
    }

    /**
     * Three buy-link strings with plain accessors and no defaults; unset values are null.
     */
    public static class BuyLinksBean {

        private String mobile_short_url;
        private String short_url;
        private String we_app_web_view_short_url;

        public String getMobile_short_url() {
            return mobile_short_url;
        }

        public void setMobile_short_url(String mobile_short_url) {
            this.mobile_short_url = mobile_short_url;
        }

        public String getShort_url() {
            return short_url;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public String getWe_app_web_view_short_url() {
            return we_app_web_view_short_url;
        }

        public void setWe_app_web_view_short_url(String we_app_web_view_short_url) {
            this.we_app_web_view_short_url = we_app_web_view_short_url;
        }
    }
}
