package com.meltezo.model.net.manager.result;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回的状态部分: {"code": 0, "message": "success"}，code 为 0 表示成功
 */
public class ResultResponse {

    private static final int CODE_SUCCESS = 0;

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public boolean isOk() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
