/*
 * Unchecked exception for a rejected URL; the message shows the URL, or EMPTY_OR_NULL_URL when it
 * is null or empty.
 */
package com.meltezo.model.net.manager.urlmanager;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : "
                + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url)
        );
    }
}
