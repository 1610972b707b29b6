/*
 * Holds a response whose items each carry one news entry as a JSON string in data. getNewsBD
 * parses each string with ApiManager's Gson into a NewsBD feed item. NewsBD maps its image list
 * onto the feed item's image getters and layout type. It sends a click or exposure hit only when
 * its click or exposure flag is not yet set, and sets the flag first.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.ApiManager;

import java.util.ArrayList;
import java.util.List;

public class BaiduNewsBean extends BaseSerializableBean {

    private List<Item> items;

    /**
     * Returns null, not an empty list, when items is null or empty. Entries that parse to null are
     * skipped, which Gson does for null or empty data. Malformed JSON throws, which aborts the
     * whole list.
     */
    public List<NewsBD> getNewsBD(){
        List<NewsBD> news = null;
        if (ObjUtils.isNotEmpty(items)){
            news = new ArrayList<>();
            NewsBD newsBD;
            for (Item item : items) {
                newsBD = item.toNews();
                if (newsBD != null) {
                    news.add(newsBD);
                }
            }
        }
        return news;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item{
        private String type;
        private String data;
        private int commentCounts;

        /**
         * Only data is read; type and commentCounts play no part in the conversion.
         */
        public NewsBD toNews(){
            return ApiManager.getInstance().getGson().fromJson(data, NewsBD.class);
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCommentCounts() {
            return commentCounts;
        }

        public void setCommentCounts(int commentCounts) {
            this.commentCounts = commentCounts;
        }
    }

    /**
     * Fields are filled by Gson from the data string. updateTime is not read here.
     */
    public static class NewsBD extends FeedNewsItem {

        private String title;
        private List<String> images;
        private String id;
        private String source;
        private String updateTime;
        private String detailUrl;

        @Override
        public String getDesc() {
            return title;
        }

        @Override
        public String getImageUrl() {
            // Empty string, not null, when there are no images, so callers can pass it on without
            // a null check.
            return ObjUtils.size(images) > 0 ? images.get(0) : "";
        }

        @Override
        public String getImageOne() {
            return ObjUtils.size(images) > 0 ? images.get(0) : "";
        }

        @Override
        public String getImageTwo() {
            return ObjUtils.size(images) > 1 ? images.get(1) : "";
        }

        @Override
        public String getImageThree() {
            return ObjUtils.size(images) > 2 ? images.get(2) : "";
        }

        @Override
        public String getSource() {
            return source;
        }

        @Override
        public int getItemType() {
            // Examples: 3 or more images give FEED_IMAGE_MULTI, 1 or 2 give FEED_IMAGE, and none
            // gives FEED_TEXT.
            int size = ObjUtils.size(images);
            return size >= 3 ? FEED_IMAGE_MULTI : size > 0 ? FEED_IMAGE : FEED_TEXT;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        @Override
        public void clickHit() {
            // The flag is set before the hit is sent, so a repeated call on the same item sends
            // nothing.
            if (!isClick()){
                setClick();
                CommonSHit.adFeedClick("首页", "文章", "百度内容", "推荐", id);
            }
        }

        @Override
        public void exposureHit() {
            if (!isExposure()){
                setExposure();
                CommonSHit.adFeedExposure("首页", "文章", "百度内容", "推荐", id);
            }
        }
    }
}
