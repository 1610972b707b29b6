/*
 * Banner item wrapping a TTFeedAd; the title comes from that feed ad, or is empty without one.
 */
package com.meltezo.model.data.dig.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.commonutil.ObjUtils;

/**
 * <p>
 * 穿山甲广告
 * </p>
 */
public class TTDigBean extends DigTreasureBannerBean<TTFeedAd> {

    @Override
    public String getTitle() {

        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }
}
