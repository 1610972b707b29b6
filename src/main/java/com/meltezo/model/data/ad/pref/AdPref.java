/*
 * Persists ad settings in the "ad_pref" store through one lazily created CPreference: the config
 * update time as text, the countdown as a long and the whole ad config as a JSON string, each
 * under a key from AdPrefKeyConstant.
 */
package com.meltezo.model.data.ad.pref;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.cprefence.CPreference;

public class AdPref {

    private static final String USER_PREFERENCE_NAME = "ad_pref";
    private static final String DEFAULT_STRING_VALUE = "";

    private CPreference mCPreference;

    private static class AdPrefHolder {

        private static final AdPref INSTANCE = new AdPref();
    }

    public static AdPref getInstance() {
        return AdPref.AdPrefHolder.INSTANCE;
    }

    /**
     * Opens the store with ContextUtil.getContext(), so that context must be set before the first
     * getInstance call.
     */
    AdPref() {
        mCPreference = new CPreference(ContextUtil.getContext(), USER_PREFERENCE_NAME);
    }

    public String getAdConfigCountTime(){
        // Returns an empty string when the key was never written; getAdConfigCountdownTime
        // likewise returns 0.
        return mCPreference.getPrefString(AdPrefKeyConstant.AD_CONFIG_COUNT_TIME, "");
    }

    public void setAdConfigCountTime(String countTime){
        mCPreference.setPrefString(AdPrefKeyConstant.AD_CONFIG_COUNT_TIME,countTime);
    }

    public long getAdConfigCountdownTime(){
        return mCPreference.getPrefLong(AdPrefKeyConstant.AD_CONFIG_COUNTDOWN_TIME, 0);
    }

    public void setAdConfigCountdownTime(long time){
        mCPreference.setPrefLong(AdPrefKeyConstant.AD_CONFIG_COUNTDOWN_TIME,time);
    }

    public String getAdInfoConfig(){
        return mCPreference.getPrefString(AdPrefKeyConstant.AD_CONFIG,"");
    }

    public void setAdInfoConfig(String adConfigJson){
        mCPreference.setPrefString(AdPrefKeyConstant.AD_CONFIG,adConfigJson);
    }

}
