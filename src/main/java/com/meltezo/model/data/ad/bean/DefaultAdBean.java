/*
 * Minimal ad record with api type, id, type and an AdExt payload. @SerializedName binds each
 * m-prefixed field to its plain JSON key, so the fields can be renamed without changing the wire
 * format.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.google.gson.annotations.SerializedName;

public class DefaultAdBean extends BaseSerializableBean {
    @SerializedName("apiType")
    private int mApiType;
    @SerializedName("ext")
    private AdExt mExt;
    @SerializedName("id")
    private int mId;
    @SerializedName("type")
    private int mType;

    public int getApiType() {
        return mApiType;
    }

    public void setApiType(int apiType) {
        mApiType = apiType;
    }

    public AdExt getExt() {
        return mExt;
    }

    public void setExt(AdExt ext) {
        mExt = ext;
    }

    public int getId() {
        return mId;
    }

    /**
     * Delegates formatting of the int id to StringUtil.parseString for callers that need it as
     * text.
     */
    public String getStrId(){
        return StringUtil.parseString(mId);
    }

    public void setId(int id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Result depends entirely on ObjUtils.isNotEmpty applied to the ext object.
     */
    public boolean hasExt() {
        return ObjUtils.isNotEmpty(mExt);
    }
}
