package com.meltezo.pushsdk.core;

import java.io.Serializable;

/**
 * 各通道收到的消息, 随广播交给 HPushMessageReceiver
 */
public class PushMessage implements Serializable {

    /**
     * 来源: 0 个推, 1 极光
     */
    private int source;
    private String messageId;
    /**
     * 0 透传消息, 1 通知
     */
    private int messageType;
    private String data;

    public void setSource(int source) {
        this.source = source;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
