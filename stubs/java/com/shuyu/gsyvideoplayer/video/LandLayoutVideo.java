// Stand-in for the LandLayoutVideo player imported from GSYVideoPlayer (com.shuyu, not served): the standard player, inflated from a layout.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class LandLayoutVideo extends StandardGSYVideoPlayer {
    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
