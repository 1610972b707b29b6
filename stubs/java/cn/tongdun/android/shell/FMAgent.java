// Stand-in for TongDun FraudMetrix (cn.tongdun.android.shell, not served): collects and sends nothing; the black box is empty.
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

public class FMAgent {
    public static final String ENV_SANDBOX = "sandbox";
    public static final String ENV_PRODUCTION = "production";

    public static void init(Context context, String env) throws FMException {
    }

    public static String onEvent(Context context) {
        return "";
    }
}
