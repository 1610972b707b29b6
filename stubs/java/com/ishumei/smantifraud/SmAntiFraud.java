// Stand-in for Shumei anti-fraud (com.ishumei.smantifraud, not served): collects and sends nothing; no device id is ever issued, so it is empty.
package com.ishumei.smantifraud;

import android.content.Context;

public class SmAntiFraud {
    public static class SmOption {
        public void setOrganization(String organization) {
        }

        public void setChannel(String channel) {
        }
    }

    public static void create(Context context, SmOption option) {
    }

    public static String getDeviceId() {
        return "";
    }
}
