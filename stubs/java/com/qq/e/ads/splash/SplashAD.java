// Stand-in for Tencent GDT (not served): splash ad; with an ad queued by GdtFill.add it shows for 3 s (a click on the container is the ad's click, the skip view ends it), else no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.GdtFill;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 3000;
    private boolean mDismissed;

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        if (GdtFill.take(posId, 1).isEmpty()) {
            GdtFill.post(() -> listener.onNoAD(new AdError("no ad")), 0);
            return;
        }
        final Runnable dismiss = () -> {
            if (!mDismissed) listener.onADDismissed();
            mDismissed = true;
        };
        container.setOnClickListener(v -> listener.onADClicked());
        if (skipView != null) skipView.setOnClickListener(v -> dismiss.run());
        GdtFill.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(SHOW_MS);
        }, 0);
        GdtFill.post(dismiss, SHOW_MS);
    }
}
