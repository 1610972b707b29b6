// Stand-in for Getui push (com.igexin.sdk, not served): a pass-through message.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final String mMessageId;
    private final byte[] mPayload;

    public GTTransmitMessage(String messageId, byte[] payload) {
        mMessageId = messageId;
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    public String getMessageId() {
        return mMessageId;
    }
}
