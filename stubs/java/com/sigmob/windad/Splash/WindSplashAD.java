// Stand-in for Sigmob (not served): splash ad; with an ad queued by WindFill.add it shows for 3 s (a click on the container is the ad's click), else fails.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindFill;

public class WindSplashAD {
    public WindSplashAD(Activity activity, ViewGroup container, WindAdRequest request,
                        final WindSplashADListener listener, int fetchDelay) {
        if (WindFill.take(request) == null) {
            final String placementId = WindFill.placementId(request);
            WindFill.post(() -> listener.onSplashAdFailToPresent(new WindAdError(), placementId), 0);
            return;
        }
        container.setOnClickListener(v -> listener.onSplashAdClicked());
        WindFill.post(listener::onSplashAdSuccessPresentScreen, 0);
        WindFill.post(listener::onSplashClosed, 3000);
    }
}
