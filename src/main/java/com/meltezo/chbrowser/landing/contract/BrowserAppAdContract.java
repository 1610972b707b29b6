/*
 * Declares a view that reuses every method of the ad download landing view unchanged.
 */
package com.meltezo.chbrowser.landing.contract;

public interface BrowserAppAdContract {
    interface View extends AdDownloadLandingContract.View {
    }
}
