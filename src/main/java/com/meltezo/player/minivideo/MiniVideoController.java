/*
 * A player controller view for short videos that shows a loading animation, a thumbnail, a play
 * icon and a thin bottom progress bar, and switches their visibility as setPlayState receives
 * integer player states. A touch anywhere on the view fires the inherited click listener and
 * toggles pause and resume. setProgress overrides the base class hook: it reads position, duration
 * and buffered percentage from mMediaPlayer, updates both layers of the bar and passes a coarse
 * percentage to an optional OnProgressChangeListener. Thumbnails are loaded into mThumb with
 * Glide, either from an image URL or as a still frame taken from the video.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.base.listener.OnProgressChangeListener;
import com.meltezo.player.base.util.L;
import com.meltezo.player.widget.CenterSideLoading;

public class MiniVideoController extends BaseVideoController {

    private CenterSideLoading mLoading;
    private ProgressBar mBottomProgress;
    /**
     * Optional; setProgress calls it with a value from 0 to 100 only when both the player and the
     * bottom bar exist.
     */
    private OnProgressChangeListener listener;

    public MiniVideoController(@NonNull Context context) {
        super(context);
    }

    public MiniVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_minivideo_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // Returning true consumes every touch, so Android's normal click dispatch never runs for
        // this view; only the lift of a finger (ACTION_UP) acts, first notifying
        // mPlayerClickListener and then toggling playback.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (mPlayerClickListener != null) mPlayerClickListener.onClick(v);
                    doPauseResume();
                }
                return true;
            }
        });

        // Both views are looked up in mControllerView, which this override reads only after
        // super.initView() has run.
        mLoading = mControllerView.findViewById(R.id.loading);
        mBottomProgress = mControllerView.findViewById(R.id.bottom_progress);
        mLoading.setProgress(0);
    }


    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The log labels give the mapping: 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5
        // completed, 6 buffering, -1 error; any other value is handled only by the base class.
        switch (playState) {
            case 0:
                L.e("STATE_IDLE");
                // Idle resets both progress layers and hides the bar, leaving the thumbnail as the
                // visible content.
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mBottomProgress.setVisibility(GONE);
                mThumb.setVisibility(VISIBLE);
                break;
            case 1:
                L.e("STATE_PREPARING");
                mLoading.startShowAnimate();
                break;
            case 2:
                L.e("STATE_PREPARED");
                mPlay.setVisibility(View.GONE);
                break;
            case 3:
                L.e("STATE_PLAYING");
                // Posting mShowProgress starts progress updates; completion removes it again.
                post(mShowProgress);
                mThumb.setVisibility(View.GONE);
                mPlay.setVisibility(View.GONE);
                mBottomProgress.setVisibility(VISIBLE);
                mLoading.stopShowAnimate();
                break;
            case 6:
                L.e("STATE_BUFFERING");
                break;
            case 4:
                L.e("STATE_PAUSED");
                mPlay.setVisibility(View.VISIBLE);
                break;
            case 5:
                L.e("STATE_PLAYBACK_COMPLETED");
                // The bar is reset to zero but stays visible, and the play icon is shown so a tap
                // can restart.
                removeCallbacks(mShowProgress);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                //重新开始播放
                mPlay.setVisibility(View.VISIBLE);
                break;
            case -1:
                //错误状态
                mBottomProgress.setVisibility(GONE);
                break;

        }
    }


    @Override
    protected int setProgress() {
        // With no player, the bar is left untouched and 0 is returned.
        if (mMediaPlayer == null) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        int pos = 0;
        if (mBottomProgress != null) {
            // The position is scaled to the bar's max, e.g. position 30000 of duration 120000 with
            // max 1000 gives 0.25 × 1000 = 250; if duration is 0 or less, pos stays 0 and the bar
            // is not changed.
            if (duration > 0) {
                pos = (int) ((1.0 * position / duration) * mBottomProgress.getMax());
                mBottomProgress.setProgress(pos);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // Below 85 the buffered percent is multiplied by 10, e.g. 40 becomes 400, which is 40%
            // of the bar only when its max is 1000; at 85 or more the secondary layer is filled.
            if (percent >= 85) {
                mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
            } else {
                mBottomProgress.setSecondaryProgress(percent * 10);
            }
            if (listener != null) {
                // pos / 10 turns a 0 to 1000 scale into a percentage, and 90 or more is reported
                // as 100, e.g. pos 905 gives 90 and then 100, while pos 450 gives 45.
                int i = (pos / 10) >= 90 ? 100 : (pos / 10);
                listener.change(i);
            }
        }
        // Returns the raw player position, not the scaled bar value.
        return position;
    }


    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * mPlaceHolder is shown while loading, on error and as the fallback for a null URL, and the
     * image is center-cropped.
     */
    public void setThumb(String thumbUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(mPlaceHolder)
                .centerCrop()
                .error(mPlaceHolder)
                .fallback(mPlaceHolder);
        Glide.with(this)
                .load(thumbUrl)
                .apply(requestOptions)
                .into(mThumb);
    }


    /**
     * Glide decodes a still frame 100000 microseconds (0.1 s) into the video and cross-fades it
     * in; the given placeHolder covers loading and errors, but unlike setThumb no fallback is set
     * for a null URL.
     */
    public void setFrameThumb(String thumbUrl, @DrawableRes int placeHolder) {
        Glide.with(this)
                .load(thumbUrl)
                .apply(
                        new RequestOptions()
                                .frame(100000)//微秒
                                .placeholder(placeHolder)
                                .error(placeHolder)
                                .centerCrop()
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(mThumb);
    }


    @Override
    public void onClick(View v) {
        // State 5 is completed playback, so a click restarts it with retry instead of toggling
        // pause and resume.
        if (mCurrentPlayState == 5) {
            mMediaPlayer.retry();
        } else {
            doPauseResume();
        }
    }

    /**
     * Moves the loading view and the bottom bar to the top of their parents' drawing order; each
     * one is skipped if initView has not found it.
     */
    public void frontLoadingView() {
        if (mLoading != null) {
            mLoading.bringToFront();
        }
        if (mBottomProgress != null) {
            mBottomProgress.bringToFront();
        }
    }
}
