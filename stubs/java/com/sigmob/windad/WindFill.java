// Stand-in for Sigmob (not served): an ad a test queues with add(); loads take queued ads, else answer an error.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class WindFill {
    private static final List<WindFill> sQueue = new ArrayList<>();

    /** Placement id the ad is for; null fills any placement. */
    public String placementId;
    /** Reward videos: watched to the end; clicked while playing. */
    public boolean complete = true, click;

    /** Queues an ad for the next load of placementId (null: any); returns it for more fields. */
    public static WindFill add(String placementId) {
        WindFill ad = new WindFill();
        ad.placementId = placementId;
        synchronized (sQueue) {
            sQueue.add(ad);
        }
        return ad;
    }

    /** Takes the first queued ad for the request's placement, or null. */
    public static WindFill take(WindAdRequest request) {
        synchronized (sQueue) {
            for (WindFill ad : sQueue) {
                if (ad.placementId == null || ad.placementId.equals(request.mPlacementId)) {
                    sQueue.remove(ad);
                    return ad;
                }
            }
        }
        return null;
    }

    public static String placementId(WindAdRequest request) {
        return request.mPlacementId;
    }

    /** Runs r on the main thread after delayMs. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
