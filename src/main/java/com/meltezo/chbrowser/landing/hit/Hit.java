/*
 * Reports a download-ad event to two hit loggers, CAdHit and AdSHit, after looking up the
 * downloaded app record by ad id to supply its package name. The ad type code is "3-" plus type
 * when from equals "search"; otherwise it is usually "2-" plus type.
 */
package com.meltezo.chbrowser.landing.hit;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.bean.DownloadedAppBean;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class Hit {
    public static void hitDownloadAd(String from,String action,int pos,boolean volunteer,int type,int adId){
        // The lookup may return null when no record exists for this ad, and each call then sends
        // an empty package name instead.
        DownloadedAppBean xiazaibean = GdtAdRepository.getInstance().getDownloadedAppBeanByAdId(adId);
        // Every branch logs the same event to both loggers in the same order.
        switch (type){
            case 1:
                CAdHit.logAd("" + adId, action
                        , from, xiazaibean == null ? "" : xiazaibean.getPackageName(), pos, volunteer, "", StringUtil.equals("search", from) ? "3-" + type : "2-4");
                AdSHit.adDataDownload(action,StringUtil.parseString(adId),from,xiazaibean == null ? "" : xiazaibean.getPackageName(),StringUtil.equals("search", from) ? "3-" + type : "2-" + type);
                break;
            case 2:
                CAdHit.logAd(StringUtil.parseString(adId), action
                        , from,xiazaibean == null ? "" : xiazaibean.getPackageName(), pos, volunteer, "", StringUtil.equals("search", from) ? "3-" + type : "2-" + type);
                AdSHit.adDataDownload(action,StringUtil.parseString(adId),from,xiazaibean == null ? "" : xiazaibean.getPackageName(),StringUtil.equals("search", from) ? "3-" + type : "2-" + type);
                break;
            default:
                CAdHit.logAd("" + adId, action
                        , from, xiazaibean == null ? "" : xiazaibean.getPackageName(), pos, volunteer, "", StringUtil.equals("search", from) ? "3-" + type : "2-" + type);
                AdSHit.adDataDownload(action,StringUtil.parseString(adId),from,xiazaibean == null ? "" : xiazaibean.getPackageName(),StringUtil.equals("search", from) ? "3-" + type : "2-" + type);
                break;
        }
    }
}
