/*
 * Holds the mall endpoint paths, each made of the private "/mall" prefix plus a suffix, so
 * AC_COMMIT_ORDER resolves to "/mall/api/order/create"; MallApi uses them in its @POST
 * annotations.
 */
package com.meltezo.model.data.mall.api;

public final class MallAcConstant {

    private static final String AC_MALL = "/mall";

    public static final String AC_COMMIT_ORDER = AC_MALL + "/api/order/create";

    public static final String AC_GET_ZFB_ACCOUNT = AC_MALL + "/api/user/getAliAccount";

    public static final String AC_GET_ZFB_AUTH = AC_MALL + "/api/user/authParam";

    public static final String AC_GET_ZFB_USER_NFO = AC_MALL + "/api/user/authAliUserInfo";

    public static final String AC_CHECK_ACCOUNT = AC_MALL + "/api/user/checkOrderAccount";

}
