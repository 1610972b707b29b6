/*
 * Builds the master-info path, which resolves to "/browser/md/master".
 */
package com.meltezo.model.data.mentor.api;

public final class MentorAcConstant {

    private static final String AC_MENTOR = "/browser/md";

    public static final String AC_GTE_MASTER_INFO = AC_MENTOR + "/master";
}
