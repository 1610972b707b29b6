/*
 * Gson target for the isDogHungry response, exposing one read-only flag that defaults to false.
 */
package com.meltezo.model.data.user.bean;

import com.google.gson.annotations.SerializedName;

public class DogStatusBean {

    @SerializedName("isHungry")
    private boolean isHungry;

    public boolean isHungry() {
        return isHungry;
    }
}
