// Stand-in for Aliyun phone-number auth (com.alicom.phonenumberauthsdk, not served): the token parsed from JSON.
package com.alicom.phonenumberauthsdk.gatewayauth.model;

public class VaildRequest {
    private String accessCode;

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
}
