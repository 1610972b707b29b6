// Stand-in for Aliyun phone-number auth (com.alicom.phonenumberauthsdk, not served): the token callback.
package com.alicom.phonenumberauthsdk.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String message);
}
