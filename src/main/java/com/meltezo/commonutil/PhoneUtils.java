package com.meltezo.commonutil;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 电话相关信息（TelephonyManager）；取不到时为 ""
 */
public class PhoneUtils {

    /**
     * The device id; "" without READ_PHONE_STATE or where the system withholds it.
     */
    public static String getRealIMEI() {
        try {
            String imei = manager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI() {
        return getRealIMEI();
    }

    /**
     * 运营商 MCC+MNC, e.g. "46000".
     */
    public static String getSimOperator() {
        String operator = manager().getSimOperator();
        return operator == null ? "" : operator;
    }

    private static TelephonyManager manager() {
        return (TelephonyManager) ContextUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
