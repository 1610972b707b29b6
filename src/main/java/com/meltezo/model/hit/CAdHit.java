/*
 * Reports ad events to the app's own ad service through AdRepository. logAd collects the event
 * fields into a map, serializes it with the Gson instance from ApiManager, and passes the JSON
 * along with the page and action. clickAd and adExposure forward just the ad id.
 */
package com.meltezo.model.hit;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.ApiManager;

import java.util.HashMap;
import java.util.Map;

public class CAdHit {

    public static void logAd(String adId, String action, String page, String ad_package, int position, boolean isRed, String dspType, String adType) {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_action", action);
        map.put("ad_id", adId);
        // Page and package are left out when empty, while the dsp type and ad type are put as
        // given.
        if (StringUtil.isNotEmpty(page)) {
            map.put("ad_page", page);
        }
        if (StringUtil.isNotEmpty(ad_package)) {
            map.put("ad_package", ad_package);
        }
        map.put("ad_position", position);
        map.put("is_ad_red", isRed ? "1" : "0");
        // The user id is added only when the current id is above zero; it is read twice from the
        // session manager.
        if (UserSessionManager.getInstance().getCurrentUserId() > 0) {
            map.put("userId", UserSessionManager.getInstance().getCurrentUserId());
        }
        map.put("ad_dsp_type", dspType);
        map.put("ad_type", adType);
        String json = ApiManager.getInstance().getGson().toJson(map);
        AdRepository.getInstance().logAd(page, action, json);
    }

    public static void clickAd(String adId) {
        AdRepository.getInstance().clickAd(adId);
    }

    /**
     * 广告曝光，上报到广告接口
     */
    public static void adExposure(String adId) {
        AdRepository.getInstance().impAd(adId);
    }
}
