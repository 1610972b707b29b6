package com.meltezo.model.data.feed.params;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DeviceUtils;
import com.meltezo.commonutil.NetWorkUtils;
import com.meltezo.commonutil.PhoneUtils;
import com.meltezo.model.data.feed.pref.FeedPref;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条接口参数
 */
public class TTParams {

    /**
     * 获取头条token 参数
     */
    public static Map<String, Object> getTtTokenParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("udid", PhoneUtils.getIMEI());
        map.put("openudid", DeviceUtils.getAndroidID());
        map.put("os", "Android");
        map.put("os_version", DeviceUtils.getSDKVersionName());
        map.put("device_model", DeviceUtils.getModel());
        return map;
    }

    /**
     * 每个请求都带上已保存的token
     */
    private static Map<String, Object> getTokenParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("access_token", FeedPref.getInstance().getTtToken());
        return map;
    }

    /**
     * 获取头条新闻 参数
     */
    public static Map<String, Object> getTtNewsParams(String category, long minBehotTime, long maxBehotTime) {
        Map<String, Object> map = getTokenParams();
        map.put("category", category);
        map.put("min_behot_time", minBehotTime);
        map.put("max_behot_time", maxBehotTime);
        map.put("ac", getNetStateStr());
        return map;
    }

    /**
     * 新闻点击上报 参数
     */
    public static Map<String, Object> getReportTTNewsParams(long groupId) {
        Map<String, Object> map = getTokenParams();
        map.put("group_id", groupId);
        map.put("label", "click");
        return map;
    }

    /**
     * 广告曝光/点击上报 参数
     * @param time     曝光或点击的时间
     * @param showTime 点击时为曝光时间，曝光时为0
     */
    public static Map<String, Object> getReportTTAdParams(long groupId, long adId, long time, long showTime, String logExtra, boolean isClick) {
        Map<String, Object> map = getReportTTNewsParams(groupId);
        map.put("label", isClick ? "click" : "show");
        map.put("ad_id", adId);
        map.put("log_extra", logExtra);
        map.put("time", time);
        map.put("show_time", showTime);
        return map;
    }

    /**
     * 网络类型：wifi 或 mobile
     */
    public static String getNetStateStr() {
        return NetWorkUtils.isWifiConnected(ContextUtil.getContext()) ? "wifi" : "mobile";
    }
}
