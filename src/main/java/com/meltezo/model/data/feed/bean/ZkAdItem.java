/*
 * Wraps an ad info bean as a feed ad item whose display data comes from the bean's ext section.
 * Each text and image getter returns an empty string when either the bean or its ext is empty, so
 * views never receive null. getItemType maps the ext style code to a feed layout type. exposure
 * reports the impression to the ad repository and the hit log only when ext is present.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;

/**
 * zk广告数据源 ZkAd
 */
public class ZkAdItem extends FeedAdItem<AdInfoBean> {

    private final static int IMG = 101;              //小图
    private final static int IMG_LARGE = 201;        //大图
    private final static int IMG_MULTI = 301;        //多图
    private final static int AD_VIDEO = 401;         //视频图

    /**
     * 按广告样式选择列表项类型,未知样式按小图处理
     */
    @Override
    public int getItemType() {
        // Example: style 201 gives FEED_AD_IMAGE_LARGE and 301 gives FEED_AD_IMG_MULTI. Style 401,
        // any other style, or a missing bean or ext all give FEED_AD_IMG.
        return !ObjUtils.isEmpty(getAdEntity())
                && !ObjUtils.isEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getStyle() == IMG
                ? FEED_AD_IMG
                : getAdEntity().getExt().getStyle() == IMG_LARGE
                ? FEED_AD_IMAGE_LARGE
                : getAdEntity().getExt().getStyle() == IMG_MULTI
                ? FEED_AD_IMG_MULTI
                : FEED_AD_IMG
                : FEED_AD_IMG;
    }

    public ZkAdItem(AdInfoBean infoBean, int pos, int hitPos, boolean isShowCredit) {
        super(infoBean,pos,hitPos,isShowCredit);
        // The getters below read the bean through getAdEntity(), so the bean is also stored as the
        // ad entity here.
        setAdEntity(infoBean);
    }

    @Override
    public String getAdType() {
        return "2-7";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return ObjUtils.isNotEmpty(getAdEntity())
                && ObjUtils.isNotEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getTitle() : "";
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity())
                && ObjUtils.isNotEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getTitle() : "";
    }

    @Override
    public String getImageUrl() {
        return getImageOne();
    }

    @Override
    public String getImageOne() {
        return ObjUtils.isNotEmpty(getAdEntity())
                && ObjUtils.isNotEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getImageOne() : "";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.isNotEmpty(getAdEntity())
                && ObjUtils.isNotEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getImageTwo() : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.isNotEmpty(getAdEntity())
                && ObjUtils.isNotEmpty(getAdEntity().getExt())
                ? getAdEntity().getExt().getImageThree() : "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    protected void exposure(View itemView) {
        if (hasExt()) {
            // Sends the impression tracking URL along with the item view's measured size. Android
            // reports 0 for both width and height until the view has been measured.
            AdRepository.getInstance().adReported(getAdEntity().getExt().getImpTrackUrl(), itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            AdHit.exposureAD(getAdEntity().getType(), getAdEntity().getStrId(), getHitPos(), hasAward());
        }else{
            // With no ext there is nothing to report, so the item is marked as not exposed.
            isExposure = false;
        }
    }

    /**
     * True only when both the bean and its ext are non-empty. exposure uses it to decide between
     * reporting and clearing the exposure flag.
     */
    public boolean hasExt(){
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt());
    }
}
