package com.meltezo.player.base.listener;

/**
 * Receives the state changes of an IjkVideoView.
 */
public interface OnVideoViewStateChangeListener {
    /**
     * 播放器状态改变：10 普通，11 全屏
     */
    void onPlayerStateChanged(int playerState);

    /**
     * 播放状态改变：-1 出错，0 空闲，1 准备中，2 准备好，3 播放中，4 暂停，5 播放完成
     */
    void onPlayStateChanged(int playState);
}
