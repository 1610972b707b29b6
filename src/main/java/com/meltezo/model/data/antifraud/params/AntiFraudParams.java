/*
 * Builds the request maps for anti-fraud login and register events. getSmEventParams picks a
 * payload builder by event id. Each builder collects the user id, the SmAntiFraud device id, the
 * IP stored in CommonCPref, the current time and the phone number. It then turns that map into a
 * JsonObject by serializing it with ApiManager's Gson and parsing it back. The payload sits under
 * "data" beside the access key, app id and event id.
 */
package com.meltezo.model.data.antifraud.params;

import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.params.BaseParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashMap;
import java.util.Map;

public class AntiFraudParams extends BaseParams {

    public static final String SHUMEI_EVENT_ID_LOGIN = "login";
    public static final String SM_EVENT_ID_REGISTER = "register";
    private static final String SHUMEI_ACCESS_KEY = "YOUR_SHUMEI_ACCESS_KEY";

    /**
     * eventId must not be null, since equals is called on it. Only SM_EVENT_ID_REGISTER selects
     * the register payload; SHUMEI_EVENT_ID_LOGIN or any other id gets the login payload.
     */
    public static Map<String, Object> getSmEventParams(String eventId, UserInfoBean userInfoBean) {
        JsonObject data;
        if (eventId.equals(SM_EVENT_ID_REGISTER)) {
            data = getSmRegisterData(userInfoBean);
        } else {
            data = getSmLoginData(userInfoBean);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("accessKey", SHUMEI_ACCESS_KEY);
        map.put("appId", "default");
        map.put("eventId", eventId);
        map.put("data", data);
        return map;
    }

    private static JsonObject getSmLoginData(UserInfoBean userInfoBean) {
        Map<String, Object> map = new HashMap<>();
        // Appending an empty string turns the user id into text whatever its declared type.
        map.put("tokenId", userInfoBean.getUserId() + "");
        map.put("deviceId", SmAntiFraud.getDeviceId());
        // Reads the IP that CommonRepository.getIpAddress last stored in CommonCPref, so it holds
        // whatever that lookup last wrote.
        map.put("ip", CommonCPref.getInstance().getIpAddress());
        map.put("timestamp", System.currentTimeMillis());
        map.put("phone", userInfoBean.getMobile());

        // If serializing or parsing throws, the trace is printed and null is returned, so the
        // "data" entry becomes null.
        JsonObject jsonObject = null;
        try {
            jsonObject = new JsonParser().parse(ApiManager.getInstance().getGson().toJson(map)).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    private static JsonObject getSmRegisterData(UserInfoBean userInfoBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("tokenId", userInfoBean.getUserId() + "");
        map.put("deviceId", SmAntiFraud.getDeviceId());
        map.put("ip", CommonCPref.getInstance().getIpAddress());
        map.put("timestamp", System.currentTimeMillis());
        // Only the register payload carries signupPlatform; the other five keys match the login
        // payload.
        map.put("signupPlatform","phone");
        map.put("phone", userInfoBean.getMobile());

        JsonObject jsonObject = null;
        try {
            jsonObject = new JsonParser().parse(ApiManager.getInstance().getGson().toJson(map)).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
