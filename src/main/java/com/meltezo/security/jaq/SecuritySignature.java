/*
 * Signs a message with a given key through HMACSHA1.getSignature, keeping only the application
 * context.
 */
package com.meltezo.security.jaq;

import android.content.Context;

public class SecuritySignature {

    private Context context;

    public SecuritySignature(Context context) {
        // A null context leaves the field null.
        if (null != context) {
            this.context = context.getApplicationContext();
        }
    }

    public String sign(String message, String appKey) {
        String hmacSHA1 = "";
        try {
            hmacSHA1 = HMACSHA1.getSignature(message, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hmacSHA1;
    }

}
