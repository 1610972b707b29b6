/*
 * Banner bean wrapping a template ad view, which always reports an empty title.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtTemplateDigBean extends DigTreasureBannerBean<NativeExpressADView> {
    @Override
    public String getTitle() {
        return "";
    }
}
