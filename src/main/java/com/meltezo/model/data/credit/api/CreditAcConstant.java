/*
 * Holds the relative paths used in CreditApi's @POST annotations, so they must stay compile-time
 * constants. Most are built on the private gold prefix; the two dial paths are written out in
 * full.
 */
package com.meltezo.model.data.credit.api;

/**
 * <pre>
 * desc   : 金币相关接口的AC常量类
 * </pre>
 *
 */
public class CreditAcConstant {
    private static final String AC_GOLD = "/browser/gold";
    public static final String AC_NAP_ADD = AC_GOLD+ "/napAdd";
    public static final String AC_READ_ADD = AC_GOLD+ "/readAdd";
    public static final String AC_READ_STATUS = AC_GOLD+ "/readStatus";
    public static final String AC_TREASURE_ADD = AC_GOLD+ "/treasureAdd";
    /**
     * Does not use AC_GOLD; it sits under the dial path, as AC_WHEEL_AD does.
     */
    public static final String AC_LUCK_DRAW_ADD = "/browser/dial/addGold";
    public static final String AC_OUTSIDE_BROWSER_ADD = AC_GOLD+ "/outsideBrowserAdd";
    public static final String AC_SEARCH_BOTTOM_ADD = AC_GOLD+ "/hotRedBagAdd";
    public static final String AC_WHEEL_AD = "/browser/dial/adInfo";
    public static final String AC_EXCHANGE = AC_GOLD+ "/exchange";
}
