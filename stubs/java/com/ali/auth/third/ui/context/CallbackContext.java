// Stand-in for Alibaba Baichuan login (com.ali.auth, not served): no login is ever pending here, so a result has nothing to finish.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
