/*
 * Banner item holding a NativeExpressADView, which gives no text, so its title is always empty.
 */
package com.meltezo.model.data.dig.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * <p>
 * 广点通广告-模板
 * </p>
 */
public class GdtTemplateDigBean extends DigTreasureBannerBean<NativeExpressADView> {

    @Override
    public String getTitle() {

        return "";
    }
}
