/*
 * Holds the shopping client id and secret as public string constants.
 */
package com.meltezo.model.data.shopping;

public final class ShoppingConstant {

    public static final String clientId = "YOUR_CLIENT_ID";
    public static final String clientSecret = "YOUR_CLIENT_SECRET";
}
