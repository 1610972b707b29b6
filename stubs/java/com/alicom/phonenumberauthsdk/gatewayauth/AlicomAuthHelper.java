// Stand-in for Aliyun phone-number auth (com.alicom.phonenumberauthsdk, not served): answers as on a device whose SIM number is the system property huoguo.auth_phone.
package com.alicom.phonenumberauthsdk.gatewayauth;

import android.content.Context;

import com.alicom.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.alicom.phonenumberauthsdk.gatewayauth.model.VendorConfig;

import org.json.JSONObject;

import java.util.List;

public class AlicomAuthHelper {
    private static String sTokenFailure;
    private final TokenResultListener mListener;

    private AlicomAuthHelper(TokenResultListener listener) {
        mListener = listener;
    }

    public static AlicomAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new AlicomAuthHelper(listener);
    }

    /** Test entry: while message is not null, getAuthToken answers onTokenFailed(message). */
    public static void setTokenFailure(String message) {
        sTokenFailure = message;
    }

    private static String phone() {
        return System.getProperty("huoguo.auth_phone", "");
    }

    public void setDebugMode(boolean debug) {
    }

    /** Null without a SIM number (property unset), as the service answers where it cannot work. */
    public InitResult init() {
        return phone().isEmpty() ? null : new InitResult(true, phone());
    }

    /** Answers at once: the token is {"accessCode":"phone:<number>"}, the number being huoguo.auth_phone. */
    public void getAuthToken(List<VendorConfig> configs) {
        if (sTokenFailure != null) {
            mListener.onTokenFailed(sTokenFailure);
        } else if (phone().isEmpty()) {
            mListener.onTokenFailed("no SIM number");
        } else {
            mListener.onTokenSuccess("{\"accessCode\":" + JSONObject.quote("phone:" + phone()) + "}");
        }
    }

    public String getVersion() {
        return "stand-in";
    }

    public void onDestroy() {
    }
}
