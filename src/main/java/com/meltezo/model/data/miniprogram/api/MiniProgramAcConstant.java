/*
 * Holds the mini program paths under "/browser/mp", for example "/browser/mp/configIncome" and
 * "/browser/mp/appUsedTime".
 */
package com.meltezo.model.data.miniprogram.api;

public final class MiniProgramAcConstant {

    private static final String AC_MINI_PROGRAM = "/browser/mp";

    public static final String AC_GTE_CONFIG_INCOME = AC_MINI_PROGRAM + "/configIncome";

    public static final String AC_UPLOAD_APP_USED_TIME = AC_MINI_PROGRAM + "/appUsedTime";
}
