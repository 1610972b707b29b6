package com.meltezo.player.base.player;

/**
 * 管理当前的播放器（PlayerConfig 开启 addToPlayerManager 的），同一时间只保留一个
 */
public class VideoViewManager {
    private static VideoViewManager sInstance;

    private IjkVideoView mPlayer;

    public static VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        // A player that starts releases the one before it.
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    void remove(IjkVideoView player) {
        if (mPlayer == player) {
            mPlayer = null;
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    public void releaseAll() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }
}
