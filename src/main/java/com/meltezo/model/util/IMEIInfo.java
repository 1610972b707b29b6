/*
 * Gson model for an IMEI lookup reply, carrying the generated IMEI, a success flag, a ticket and a
 * type code; type is compared with the constants below.
 */
package com.meltezo.model.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * <p>类描述：IMEI 查询结果的实体类
 */
public class IMEIInfo {
    //返回的类型:存在，但是还并没有手机对其进行认证
    public static final int EXIST_NO_PHONE = 1;
    //返回的类型:存在并且手机已经对其进行认证
    public static final int EXIST_AND_PHONE = 2;
    //返回的类型：明确该IMEI不在系统中
    public static final int NOT_EXIST = 3;
    //返回的类型：未知
    public static final int UNKNOWN = 0;
    @SerializedName("imei")
    @Expose
    public String generatedImei;
    @SerializedName("success")
    @Expose
    public int success;
    @SerializedName("ticket")
    @Expose
    public String ticket;
    @SerializedName("type")
    @Expose
    public int type;
}
