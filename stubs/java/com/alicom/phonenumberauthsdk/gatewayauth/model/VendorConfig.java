// Stand-in for Aliyun phone-number auth (com.alicom.phonenumberauthsdk, not served): a vendor config from the server, passed back unread.
package com.alicom.phonenumberauthsdk.gatewayauth.model;

public class VendorConfig {
}
