package com.meltezo.model.net.manager.result;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端返回结构: {"code": 0, "message": "success", "result": {...}}
 */
public class WebReturn<E> extends ResultResponse {

    @SerializedName("result")
    private E result;

    public E getResult() {
        return result;
    }
}
