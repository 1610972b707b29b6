package com.meltezo.jsbridge;

/**
 * 按名注册的原生 handler, 页面调用时收到 data, 经 function 应答页面
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
