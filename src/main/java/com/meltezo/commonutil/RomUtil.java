package com.meltezo.commonutil;

import android.os.Build;

/**
 * ROM 版本
 */
public class RomUtil {

    private static String sRomVersion;

    /**
     * Read once through the brand's Phone type (its system properties); "" when none is set.
     */
    public static synchronized String getRomVersion() {
        if (sRomVersion == null) {
            sRomVersion = PhoneFactory.getPhone(Build.BRAND).getOs();
        }
        return sRomVersion;
    }
}
