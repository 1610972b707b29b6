/*
 * Integer codes naming four distinct share destinations, numbered 1 through 4.
 */
package com.belnezo.ecwebview;

public class BitmapShareType {

    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_WECHAT_MOMENT = 2;
    public static final int TYPE_QQ_FRIEND = 3;
    public static final int TYPE_QQ_ZONE = 4;
}
