/*
 * Mutable event holding a string tag and an optional payload of type T; the one-argument
 * constructor leaves the payload null until setData is called.
 */
package com.meltezo.commonutil.eventbus;

public class MeltezoEvent<T> {

    private String mTag;
    private T mData;

    public MeltezoEvent(String tag) {
        this.mTag = tag;
    }

    public MeltezoEvent(String tag, T data) {
        this.mTag = tag;
        this.mData = data;
    }


    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        this.mData = data;
    }
}
