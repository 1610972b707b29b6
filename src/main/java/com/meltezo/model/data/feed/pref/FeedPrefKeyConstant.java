package com.meltezo.model.data.feed.pref;

/**
 * Key names FeedPref stores values under; renaming one means values saved under the old key are no
 * longer read.
 */
public final class FeedPrefKeyConstant {

    /**
     * 字符型 tt token
     */
    public static final String TT_TOKEN = "ttToken";

    /**
     * long 过期时间
     */
    public static final String TT_TOKEN_EXPIRESIN = "ttTokenExpiresIn";

    /**
     * 列表添加 添加积分 的数据
     */
    public static final String ADD_CREDIT_NEWS = "addCreditNewsMap";

}
