// Stand-in for GSYVideoPlayer's SampleListener (com.shuyu, not served): player callbacks, each given the URL, then the title and the player.
package com.shuyu.gsyvideoplayer.listener;

public class SampleListener {
    public void onPrepared(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
