/*
 * Gson target for one bridge message: an action name and a flat map of string parameters.
 */
package com.meltezo.commonbusiness.webview.js.base;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class JsDataBean {
    @SerializedName("func")
    public String func;
    @SerializedName("params")
    public Map<String, String> params;
}
