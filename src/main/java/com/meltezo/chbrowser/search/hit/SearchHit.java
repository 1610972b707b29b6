/*
 * Records a click on a hot-word ad. It first reports through AdSHit.adDataSearch, then through
 * CAdHit.logAd and CAdHit.clickAd, sending the same ad id and position with a type label taken
 * from adUcType.
 */
package com.meltezo.chbrowser.search.hit;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class SearchHit {

    public static void hitHotWordClick(String adId, int pos, int adUcType, boolean hasUcAd){
        String adTypeNum = "";
        // Values 1 to 4 map to "4-1" through "4-4". Any other value, for example 0 or 7, falls
        // back to "4-1", the same label as 1.
        switch (adUcType){
            case 1:
                adTypeNum = "4-1";
                break;
            case 2:
                adTypeNum = "4-2";
                break;
            case 3:
                adTypeNum = "4-3";
                break;
            case 4:
                adTypeNum = "4-4";
                break;
            default:
                adTypeNum = "4-1";
                break;
        }
        AdSHit.adDataSearch("click", adId, pos, "search", adTypeNum);

        CAdHit.logAd(adId,
                "click",
                "search",
                ContextUtil.getPackageName(),
                pos,
                hasUcAd,
                "",
                adTypeNum);
        CAdHit.clickAd(adId);
    }
}
