/*
 * Banner item backed by an AdInfoBean; both its title and impression tracking depend on that bean
 * carrying ext data.
 */
package com.meltezo.model.data.dig.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;

/**
 * <p>
 * API广告
 * </p>
 */
public class ApiAdDigBean extends DigTreasureBannerBean<AdInfoBean> {

    @Override
    public String getTitle() {

        // Falls back to an empty string when the entity or its ext data is missing.
        return ObjUtils.isNotEmpty(getAdEntity()) && getAdEntity().hasExt() ? getAdEntity().getExt().getTitle() : "";
    }

    /**
     * 是否有上报数据
     */
    public boolean hasExt() {

        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt());
    }

    @Override
    public void hitExposure(View view) {

        super.hitExposure(view);
    }
}
