/*
 * Builds the request parameter maps for the ad endpoints. Two bases are used: getAdDefaultParams
 * collects device, screen, network, location and app-version fields, while getAdLogParams holds
 * only os, base-key and product for event, click and load reports. Both bases create a new HashMap
 * per call, and each builder built on them adds its own keys to that map. User-id fields are added
 * only for normal users, except in getUploadPkgsParams.
 */
package com.meltezo.model.data.ad.params;

import android.content.pm.ResolveInfo;

import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DeviceUtils;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.PhoneUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.UserAgentManager;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.params.TTParams;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.params.BaseParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdParams extends BaseParams {

    /**
     * Values such as IP and location are read from CommonCPref on every call. product is the
     * string "3" here, whereas the log base stores the integer 3.
     */
    public static Map<String, Object> getAdDefaultParams() {
        Map<String,Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("product", "3");
        map.put("imei", PhoneUtils.getIMEI());//imei
        map.put("androidId", DeviceUtils.getAndroidID());//安卓设备Id
        map.put("model", DeviceUtils.getModel());//机型
        map.put("osv", DeviceUtils.getSDKVersionName());//SDK版本
        map.put("h", DisplayUtil.getScreenHeight());
        map.put("w", DisplayUtil.getScreenWidth());
        map.put("connectiontype", TTParams.getNetStateStr());//连接和网络类型
        map.put("ip", CommonCPref.getInstance().getIpAddress());
        map.put("mac", DeviceUtils.getMacAddress());
        map.put("ua", UserAgentManager.getInstance().getUserAgent());
        map.put("lat", CommonCPref.getInstance().getLatitudeCode());
        map.put("lon", CommonCPref.getInstance().getLonitudeCode());
        map.put("appVersion", ApplicationConfig.getVersionName());
        return map;
    }


    /**
     * Smallest base, shared by the log, click and load builders; base-key comes from getBaskKey.
     */
    private static Map<String, Object> getAdLogParams() {
        Map<String,Object> map = new HashMap<>();
        map.put("os", "android");
        map.put("base-key",getBaskKey());
        map.put("product", 3);
        return map;
    }

    /**
     *
     * @param page 页面名
     * @param type 事件名
     * @param data 事件数据
     */
    public static Map<String, Object> getLogAdParams(String page, String type, String data) {
        Map<String,Object> map = getAdLogParams();
        map.put("page",page);
        map.put("type",type);
        map.put("data",data);
        return map;
    }

    /**
     * 上报点击数据 参数
     */
    public static Map<String, Object> getClickAdParams(String adId) {
        // Holds the same keys as getImpAdParams, so both builders return equal maps for the same
        // adId.
        Map<String,Object> map = getAdLogParams();
        map.put("adId",adId);
        return map;
    }

    /**
     * 上报加载数据 参数
     */
    public static Map<String, Object> getImpAdParams(String adId) {
        Map<String,Object> map = getAdLogParams();
        map.put("adId",adId);
        return map;
    }

    /**
     * 三方广告查询  参数
     */
    public static Map<String, Object> get3rdAdParams(List<String> adIds) {
        Map<String,Object> map = getAdDefaultParams();
        // density is the float scale factor, while ppi below carries the integer densityDpi, for
        // example 2.75 and 440 on the same screen.
        map.put("density", ContextUtil.getResources().getDisplayMetrics().density);//系统密度
        // meltezoId is sent only for normal users. For others the key is absent, not null.
        if (UserSessionManager.isNormalUser()) {
            map.put("meltezoId", UserSessionManager.getInstance().getCurrentUserId());//用户id
        }
        map.put("operator", PhoneUtils.getSimOperator());//运营商
        map.put("adIds", adIds);//上报加载的广告的adId
        // carrier repeats the same getSimOperator value already stored under operator.
        map.put("carrier", PhoneUtils.getSimOperator());//运营商
        map.put("make", DeviceUtils.getManufacturer());//制造厂商
        map.put("ppi", ContextUtil.getResources().getDisplayMetrics().densityDpi);//系统密度
        map.put("macro", 1);//宏替换
        return map;
    }

    /**
     * 获取分享cpw 参数
     * @param adId adId
     * @return Map
     */
    public static Map<String,Object> getShareCpwParams(String adId){
        // Starts from getDefaultParamsMap rather than getAdDefaultParams.
        Map<String,Object> map = getDefaultParamsMap();
        map.put("adId",adId);
        return map;
    }

    /**
     * 获取卡片广告 参数
     * @param adId adId
     * @return Map
     */
    public static Map<String,Object> getCardAdlParams(String adId){
        Map<String,Object> map = getAdDefaultParams();
        map.put("adId",adId);
        return map;
    }

    /**
     * 获取搜索广告参数
     * @return Map
     */
    public static Map<String,Object> getSearchAdParams(){
        Map<String,Object> map = getAdDefaultParams();
        // Same normal-user rule as get3rdAdParams, but the id goes under userId instead of
        // meltezoId.
        if (UserSessionManager.isNormalUser()) {
            map.put("userId", UserSessionManager.getInstance().getCurrentUserId());//用户id
        }
        return map;
    }

    /**
     * 获取DDZ广告参数
     * @return Map
     */
    public static Map<String,Object> getDDZAdParams(String adId){
        Map<String,Object> map = getAdDefaultParams();
        map.put("adId", adId);
        // These overwrite keys from the base map: product changes from the string "3" to the
        // integer 3, and os is written again with the same value.
        map.put("product", 3);
        map.put("os", "android");
        return map;
    }

    public static Map<String,Object> getUploadPkgsParams(){
        // Collects package names, skipping entries whose info, activityInfo or packageName is
        // empty; a null or empty list yields an empty pkgs list, not a missing key. Duplicates are
        // kept as listed.
        List<ResolveInfo> resolveInfoList = CAppUtils.getResolveInfos();
        List<String> pkgList= new ArrayList<>();
        if (ObjUtils.isNotEmpty(resolveInfoList)) {
            for (int i = 0; i < resolveInfoList.size(); i++) {
                ResolveInfo resolveInfo = resolveInfoList.get(i);
                if (ObjUtils.isNotEmpty(resolveInfo) && ObjUtils.isNotEmpty(resolveInfo.activityInfo) && StringUtil.isNotEmpty(resolveInfo.activityInfo.packageName)) {
                    pkgList.add(resolveInfo.activityInfo.packageName);
                }
            }
        }
        Map<String,Object> map = new HashMap<>();
        // Unlike the search and third-party builders, the user id is sent without a normal-user
        // check.
        map.put("id",UserSessionManager.getInstance().getCurrentUserId());
        map.put("product", 3);
        map.put("pkgs", pkgList);
        return map;
    }

}
