/*
 * Tinker's entry application, which loads CApplication through TinkerLoader with every Tinker
 * feature on and load verification off.
 */
package com.meltezo.chbrowser.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class DelegateApplication extends TinkerApplication {

    public DelegateApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.meltezo.chbrowser.application.CApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
