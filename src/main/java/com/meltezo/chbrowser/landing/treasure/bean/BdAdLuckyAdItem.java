/*
 * Reports one exposure for an ad held as a NativeResponse, letting the response record the
 * impression against the shown view before two analytics events are logged.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class BdAdLuckyAdItem extends LuckyAdItem<NativeResponse> {
    public BdAdLuckyAdItem(String adId, boolean hasCredit) {
        super(adId, hasCredit);
    }

    @Override
    public void hitExposure(View pointer) {
        if (!isExposure() && ObjUtils.isNotEmpty(this.getAdEntity())) {
            // Marking the item exposed before the SDK call keeps a second call from recording the
            // impression again.
            this.setExposure();
            this.getAdEntity().recordImpression(pointer);
            AdSHit.adDataNormal("exposure", getAdId(), 0, "inter", "",
                    "5-2", this.isHasCredit());

            CAdHit.adExposure(getAdId());
        }
    }
}
