/*
 * Gson target for three string fields, read from JSON by the keys in the @SerializedName
 * annotations. It has no logic: each accessor reads or writes one field, and a key missing from
 * the JSON leaves its field null.
 */
package com.meltezo.model.data.user.bean;

import com.google.gson.annotations.SerializedName;

public class AliInfoBean {

    @SerializedName("aliNickname")
    private String aliNickname;
    @SerializedName("aliImage")
    private String aliImage;
    @SerializedName("infoAndSign")
    private String infoAndSign;

    public String getAliNickname() {
        return aliNickname;
    }

    public void setAliNickname(String aliNickname) {
        this.aliNickname = aliNickname;
    }

    public String getAliImage() {
        return aliImage;
    }

    public void setAliImage(String aliImage) {
        this.aliImage = aliImage;
    }

    public String getInfoAndSign() {
        return infoAndSign;
    }

    public void setInfoAndSign(String infoAndSign) {
        this.infoAndSign = infoAndSign;
    }
}
