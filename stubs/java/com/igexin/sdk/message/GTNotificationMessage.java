// Stand-in for Getui push (com.igexin.sdk, not served): a notification message.
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private final String mMessageId;
    private final String mTitle;
    private final String mContent;

    public GTNotificationMessage(String messageId, String title, String content) {
        mMessageId = messageId;
        mTitle = title;
        mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getContent() {
        return mContent;
    }
}
