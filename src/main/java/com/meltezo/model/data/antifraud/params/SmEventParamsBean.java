/*
 * Holds one anti-fraud event request, with Gson key names matching the map built by
 * AntiFraudParams.getSmEventParams. The constructor is package-private, so only classes in this
 * package can create one.
 */
package com.meltezo.model.data.antifraud.params;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SmEventParamsBean extends BaseSerializableBean {
    @SerializedName("accessKey")
    private String accessKey;
    @SerializedName("appId")
    private String appId;
    @SerializedName("eventId")
    private String eventId;
    @SerializedName("data")
    private JSONObject data;

    SmEventParamsBean(String accessKey, String appId, String eventId, JSONObject data) {
        this.accessKey = accessKey;
        this.appId = appId;
        this.eventId = eventId;
        this.data = data;
    }
}
