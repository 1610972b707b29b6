// Stand-in for Sigmob (not served): whether a reward video was watched to the end.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean mComplete;

    WindRewardInfo(boolean complete) {
        mComplete = complete;
    }

    public boolean isComplete() {
        return mComplete;
    }
}
