package com.meltezo.player.standard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.player.R;
import com.meltezo.player.base.controller.BaseVideoController;

/**
 * 标准控制器：封面、标题、播放按钮、加载、进度条和全屏按钮
 */
public class StandardVideoController extends BaseVideoController {

    private TextView mTitle;
    private ProgressBar mLoading;
    private SeekBar mSeekBar;
    private View mFullScreen;
    /** While the seek bar is dragged, the progress refresh leaves it alone. */
    private boolean mDragging;

    public StandardVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_standard_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle = mControllerView.findViewById(R.id.player_title);
        mLoading = mControllerView.findViewById(R.id.loading);
        mSeekBar = mControllerView.findViewById(R.id.seekBar);
        mFullScreen = mControllerView.findViewById(R.id.player_full_screen);
        mFullScreen.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                mMediaPlayer.seekTo(mMediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax());
                if (mPlayerClickListener != null) {
                    mPlayerClickListener.onClick(seekBar);
                }
            }
        });
        // A tap on the picture during playback counts as a tap on the play button, which pauses.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {
                    StandardVideoController.this.onClick(mPlay);
                }
            }
        });
    }

    public void setThumb(String url) {
        RequestOptions options = new RequestOptions()
                .placeholder(mPlaceHolder)
                .centerCrop()
                .error(mPlaceHolder)
                .fallback(mPlaceHolder);
        Glide.with(this).load(url).apply(options).into(mThumb);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                removeCallbacks(mShowProgress);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
                mThumb.setVisibility(VISIBLE);
                mPlay.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case 1:
                mPlay.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            case 3:
                post(mShowProgress);
                mThumb.setVisibility(GONE);
                mPlay.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                break;
            case 4:
                mPlay.setVisibility(VISIBLE);
                break;
            case 5:
                removeCallbacks(mShowProgress);
                mPlay.setVisibility(VISIBLE);
                break;
            case -1:
                mLoading.setVisibility(GONE);
                mPlay.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null || mDragging) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (duration > 0) {
            mSeekBar.setProgress((int) (1.0 * position / duration * mSeekBar.getMax()));
        }
        mSeekBar.setSecondaryProgress(mMediaPlayer.getBufferedPercentage() * mSeekBar.getMax() / 100);
        return position;
    }

    @Override
    public void onClick(View v) {
        // The page's listener hears the tap first, while the player still has its old state.
        if (mPlayerClickListener != null) {
            mPlayerClickListener.onClick(v);
        }
        if (v == mFullScreen) {
            if (mMediaPlayer.isFullScreen()) {
                mMediaPlayer.stopFullScreen();
            } else {
                mMediaPlayer.startFullScreen();
            }
        } else {
            doPauseResume();
        }
    }
}
