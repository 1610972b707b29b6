// Stand-in for Getui push (com.igexin.sdk, not served): a command result.
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int mAction;

    public GTCmdMessage(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }
}
