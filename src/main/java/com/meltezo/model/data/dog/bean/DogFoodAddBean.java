/*
 * Carries one integer read from the JSON key goldcoin; if the key is absent, Gson leaves it at 0.
 */
package com.meltezo.model.data.dog.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

public class DogFoodAddBean extends BaseSerializableBean {

    private static final long serialVersionUID = 2586584806774890293L;
    @SerializedName("goldcoin")
    private int mGoldCoin;

    public int getGoldCoin() {
        return mGoldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        mGoldCoin = goldCoin;
    }
}
