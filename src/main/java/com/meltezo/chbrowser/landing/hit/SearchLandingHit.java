/*
 * Logs a search landing event for an ad to both AdSHit and CAdHit, with an ad type code chosen
 * from the source type.
 */
package com.meltezo.chbrowser.landing.hit;

import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class SearchLandingHit {
    public static void hitLanding(String adId,int pos,int type,boolean credit){
        String adtype = "";
        // ad source type -> search landing ad type code
        switch (type){
            case 1:
                adtype = "4-1";
                break;
            case 2:
                adtype = "4-2";
                break;
            case 3:
                adtype = "4-3";
                break;
            case 4:
                adtype = "4-4";
                break;
            // Any type outside 1 to 4, such as 0 or 7, falls back to "4-1", the same code as type
            // 1.
            default:
                adtype = "4-1";
                break;
        }
        AdSHit.adDataSearch("landing", adId, pos, "search", adtype);
        CAdHit.logAd(adId, "landing", "search", "", pos, credit, "", adtype);
    }
}
