// Stand-in for Aliyun phone-number auth (com.alicom.phonenumberauthsdk, not served): result of the environment check.
package com.alicom.phonenumberauthsdk.gatewayauth.model;

public class InitResult {
    private final boolean mCan4GAuth;
    private final String mSimPhoneNumber;

    public InitResult(boolean can4GAuth, String simPhoneNumber) {
        mCan4GAuth = can4GAuth;
        mSimPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return mCan4GAuth;
    }

    public String getSimPhoneNumber() {
        return mSimPhoneNumber;
    }
}
