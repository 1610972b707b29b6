/*
 * Banner item wrapping a NativeADDataRef; the title is read from it, or is empty when no entity is
 * set.
 */
package com.meltezo.model.data.dig.bean;

import com.meltezo.commonutil.ObjUtils;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * <p>
 * 广点通广告
 * </p>
 */
public class GdtDigBean extends DigTreasureBannerBean<NativeADDataRef> {

    @Override
    public String getTitle() {

        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }
}
