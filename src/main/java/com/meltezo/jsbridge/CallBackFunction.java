package com.meltezo.jsbridge;

/**
 * 应答回调: 收到对方 handler 返回的数据
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
