/*
 * Key names used by AdPref in the "ad_pref" store; changing one loses access to values already
 * saved under the old key.
 */
package com.meltezo.model.data.ad.pref;

public class AdPrefKeyConstant {

    /**
     * 更新配置的时间
     */
    public static final String AD_CONFIG_COUNT_TIME = "updateTime";

    /**
     * 更新配置的倒计时
     */
    public static final String AD_CONFIG_COUNTDOWN_TIME = "updateCountdownTime";

    /**
     * 广告总配置
     */
    public static final String AD_CONFIG = "ad_config";


}
