package com.meltezo.player.base.listener;

/**
 * Implementations receive each new progress value as an int.
 */
public interface OnProgressChangeListener {
    /**
     * 进度改变
     *
     * @param progress 进度值
     */
    void change(int progress);
}
