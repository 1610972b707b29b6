/*
 * Gson target for the login-initialize response. It holds the list of imported VendorConfig
 * entries, which is null when the key is absent.
 */
package com.meltezo.model.data.user.bean;

import com.alicom.phonenumberauthsdk.gatewayauth.model.VendorConfig;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginInitializeBean {
    @SerializedName("vendorConfigDTOs")
    List<VendorConfig> vendorConfigDTOs;

    public List<VendorConfig> getVendorConfigDTOs() {
        return vendorConfigDTOs;
    }
}
