// Stand-in for Sigmob (not served): an ad request for a placement.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    final String mPlacementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
    }
}
