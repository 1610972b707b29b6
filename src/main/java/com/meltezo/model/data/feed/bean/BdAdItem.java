/*
 * Adapts a Baidu NativeResponse to a feed ad item. Its text and image getters return an empty
 * string when there is no response. On exposure it records the impression on the response and
 * sends a Baidu exposure hit.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;

public class BdAdItem extends FeedAdItem<NativeResponse> {


    public BdAdItem(AdInfoBean entity, int pos, int hitPos, boolean isShowCredit) {
        super(entity, pos, hitPos, isShowCredit);
    }


    @Override
    public String getAdType() {
        return "2-2";
    }

    @Override
    public String getIconUrl() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getIconUrl() : "";
    }

    @Override
    public String getTitle() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getDesc() : "";
    }

    @Override
    public int getItemType() {
        // With a response present, 0 to 2 picture URLs give FEED_AD_IMG and 3 or more give
        // FEED_AD_IMG_MULTI.
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getMultiPicUrls()) <= 2 ? FEED_AD_IMG : FEED_AD_IMG_MULTI;
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }

    @Override
    public String getImageUrl() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getImageUrl() : "";
    }

    @Override
    public String getImageOne() {
        // Each numbered image is read from the multi-picture URL list by index, and is empty when
        // the list is too short.
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getMultiPicUrls()) > 0 ? getAdEntity().getMultiPicUrls().get(0) : "";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getMultiPicUrls()) > 1 ? getAdEntity().getMultiPicUrls().get(1) : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getMultiPicUrls()) > 2 ? getAdEntity().getMultiPicUrls().get(2) : "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    protected void exposure(View view) {
        getAdEntity().recordImpression(view);
        AdHit.exposureBaidu(this);
    }
}
