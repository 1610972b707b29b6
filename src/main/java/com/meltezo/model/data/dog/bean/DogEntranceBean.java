/*
 * Holds the dog entrance data read from JSON: a face string, a description string and an integer
 * countdown. Each field is mapped to its JSON key through Gson's SerializedName.
 */
package com.meltezo.model.data.dog.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

public class DogEntranceBean extends BaseSerializableBean {

    /**
     * Fixed so that serialized instances stay compatible with this class under Java serialization.
     */
    private static final long serialVersionUID = 3751658595739379590L;
    @SerializedName("dogFace")
    private String mDogFace;
    @SerializedName("dogDescription")
    private String mDogDescription;
    /**
     * If the changeCountDown key is absent, Gson leaves this at 0.
     */
    @SerializedName("changeCountDown")
    private int mChangeCountDown;

    public String getDogFace() {
        return mDogFace;
    }

    public void setDogFace(String dogFace) {
        mDogFace = dogFace;
    }

    public String getDogDescription() {
        return mDogDescription;
    }

    public void setDogDescription(String dogDescription) {
        mDogDescription = dogDescription;
    }

    public int getChangeCountDown() {
        return mChangeCountDown;
    }

    public void setChangeCountDown(int changeCountDown) {
        mChangeCountDown = changeCountDown;
    }
}
