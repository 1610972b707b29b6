// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu, not served): turns the activity to landscape or portrait on request or, while enabled, as the device turns.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mListener;
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        mActivity = activity;
        mListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (mIsLand == 0 && rotation > 60 && rotation < 300 && (rotation < 120 || rotation > 240)) {
                    turn(rotation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mIsLand == 1 && (rotation < 30 || rotation > 330)) {
                    turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        mListener.enable();
    }

    private void turn(int orientation) {
        mIsLand = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1;
        mActivity.setRequestedOrientation(orientation);
    }

    /** Landscape if portrait, else portrait. */
    public void resolveByClick() {
        turn(mIsLand == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        if (mIsLand == 1) {
            turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mListener.enable();
        } else {
            mListener.disable();
        }
    }

    public void releaseListener() {
        mListener.disable();
    }

    /** 1 when turned to landscape, else 0. */
    public int getIsLand() {
        return mIsLand;
    }
}
