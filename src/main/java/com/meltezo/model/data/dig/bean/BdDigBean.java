/*
 * Banner item wrapping a NativeResponse; the title is read from it, or is empty when no entity is
 * set.
 */
package com.meltezo.model.data.dig.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonutil.ObjUtils;

/**
 * <p>
 * 百度广告
 * </p>
 */
public class BdDigBean extends DigTreasureBannerBean<NativeResponse> {

    @Override
    public String getTitle() {

        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }
}
