/*
 * Reports an exposure for a template ad item by marking it exposed and logging two analytics
 * events; the view argument is not used.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import android.view.View;

import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.qq.e.ads.nativ.NativeExpressADView;

public class TTAdLuckyAdItem extends LuckyAdItem<NativeExpressADView> {
    public TTAdLuckyAdItem(String adId, boolean hasCredit) {
        super(adId, hasCredit);
    }

    @Override
    public void hitExposure(View pointer) {
        // At most once per item, however often the SDK reports the ad shown.
        if (!isExposure()) {
            this.setExposure();
            AdSHit.adDataNormal("exposure", getAdId(), 0, "inter", "",
                    "5-18", this.isHasCredit());

            // Appending an empty string leaves the id unchanged, since getAdId never returns null.
            CAdHit.adExposure(getAdId() + "");
        }
    }
}
