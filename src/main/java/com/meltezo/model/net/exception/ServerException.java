package com.meltezo.model.net.exception;

/**
 * 服务端返回 code 非成功时的异常，object 携带关联的返回数据(或请求地址)
 */
public class ServerException extends RuntimeException {

    private final int code;
    private final Object object;

    public ServerException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
