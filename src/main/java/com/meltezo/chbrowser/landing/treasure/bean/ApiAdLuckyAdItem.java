/*
 * Reports one exposure for an ad backed by an AdInfoBean: the first qualifying call marks the item
 * exposed, posts the impression tracking URL with the view's measured size, and logs two analytics
 * events.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class ApiAdLuckyAdItem extends LuckyAdItem<AdInfoBean> {
    public ApiAdLuckyAdItem(String adId, boolean hasCredit) {
        super(adId, hasCredit);
    }

    @Override
    public void hitExposure(View pointer) {
        // Needs an unexposed item whose entity has ext data, where the tracking URL is kept;
        // otherwise nothing is reported.
        if (!isExposure() && ObjUtils.isNotEmpty(this.getAdEntity()) && this.getAdEntity().hasExt()) {
            this.setExposure();
            AdRepository.getInstance()
                    .adReported(getAdEntity().getExt().getImpTrackUrl(),
                            pointer.getMeasuredWidth(), pointer.getMeasuredHeight());
            AdSHit.adDataNormal("exposure", getAdId(), 0, "inter", "",
                    "5-6", this.isHasCredit());

            CAdHit.adExposure(getAdId());
        }
    }
}
