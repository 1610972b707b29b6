/*
 * Logs exposure analytics for a template ad view; unlike its sibling items it neither marks the
 * item exposed nor records an impression, so nothing is logged unless setExposure was called
 * beforehand.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import android.view.View;

import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtTemplateAdLuckyAdItem extends LuckyAdItem<NativeExpressADView> {
    public GdtTemplateAdLuckyAdItem(String adId, boolean hasCredit) {
        super(adId, hasCredit);
    }

    @Override
    public void hitExposure(View pointer) {
        // reports only when the item is already marked as exposed
        if (isExposure()) {
            AdSHit.adDataNormal("exposure", getAdId(), 0, "inter", "",
                    "5-1", this.isHasCredit());

            CAdHit.adExposure(getAdId() + "");
        }
    }
}
