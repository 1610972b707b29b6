/*
 * Gson-mapped nested detail object of the event result, holding a description and a token.
 * @SerializedName binds the JSON keys to the m-prefixed fields, and keys absent from the reply
 * leave fields null.
 */
package com.meltezo.model.data.antifraud.bean;

import com.google.gson.annotations.SerializedName;

class DetailBean{

    @SerializedName("description")
    private String mDescription;
    @SerializedName("token")
    private TokenBean mToken;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public TokenBean getToken() {
        return mToken;
    }

    public void setToken(TokenBean token) {
        mToken = token;
    }

}
