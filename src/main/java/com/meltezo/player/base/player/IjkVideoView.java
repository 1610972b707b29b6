package com.meltezo.player.base.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltezo.player.base.controller.BaseVideoController;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器：用 android.media.MediaPlayer 在 TextureView 上播放一个 URL，
 * 播放状态交给控制器和 OnVideoViewStateChangeListener
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int PLAYER_NORMAL = 10;
    private static final int PLAYER_FULL_SCREEN = 11;
    /** 铺满并裁剪；其他值按比例完整显示 */
    private static final int SCREEN_SCALE_CENTER_CROP = 5;

    /** Positions kept per URL for players with savingProgress. */
    private static final Map<String, Long> sProgress = new HashMap<>();

    private final FrameLayout mPlayerContainer;
    private final TextureView mTextureView;
    private final AudioManager mAudioManager;
    private final List<OnVideoViewStateChangeListener> mListeners = new ArrayList<>();
    private BaseVideoController mVideoController;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mUrl;
    private int mCurrentPlayState = STATE_IDLE;
    /** Whether playback starts once preparing ends; pause() before that clears it. */
    private boolean mTargetPlay;
    private int mBufferedPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenScale;
    private boolean mIsMute;
    private boolean mIsFullScreen;
    private OrientationEventListener mOrientationListener;
    private boolean mLandscape;

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange < 0) {
                pause();
            }
        }
    };

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The container holds the picture and the controller, so full screen moves both.
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mPlayerContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoController(BaseVideoController controller) {
        mVideoController = controller;
        controller.setMediaPlayer(this);
        mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        mListeners.add(listener);
    }

    public void clearOnVideoViewStateChangeListeners() {
        mListeners.clear();
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        if (mVideoController != null) {
            mVideoController.setTitle(title);
        }
    }

    public void setScreenScale(int screenScale) {
        mScreenScale = screenScale;
        applyScale();
    }

    /**
     * Prepares the URL when nothing is loaded, otherwise plays on (from the start after completion).
     */
    public void start() {
        mTargetPlay = true;
        if (mMediaPlayer == null) {
            startPrepare();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    public void pause() {
        mTargetPlay = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            saveProgress();
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mTargetPlay = true;
            startInPlaybackState();
        }
    }

    /**
     * 重新加载当前 URL 并播放
     */
    public void retry() {
        releaseMediaPlayer();
        start();
    }

    public void release() {
        saveProgress();
        if (mIsFullScreen) {
            stopFullScreen();
        }
        releaseMediaPlayer();
        mTargetPlay = false;
        mAudioManager.abandonAudioFocus(mFocusListener);
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        VideoViewManager.instance().remove(this);
        setPlayState(STATE_IDLE);
    }

    public void stopPlayback() {
        release();
    }

    /**
     * Stops the controller's periodic progress refresh.
     */
    public void releaseHandler() {
        if (mVideoController != null) {
            mVideoController.releaseHandler();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    public int getBufferedPercentage() {
        return mBufferedPercentage;
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Moves the picture and controller onto the activity's decor view in landscape.
     */
    public void startFullScreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null || mIsFullScreen) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        Activity activity = scanForActivity(getContext());
        if (activity == null || !mIsFullScreen) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(mPlayerContainer);
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * 全屏时返回键退出全屏，返回 true 表示已处理
     */
    public boolean onBackPressed() {
        if (mIsFullScreen) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    private void startPrepare() {
        if (mPlayerConfig.mAddToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        if (!mPlayerConfig.mDisableAudioFocus) {
            mAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (mPlayerConfig.mAutoRotate) {
            enableAutoRotate();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setLooping(mPlayerConfig.mLooping);
        setMute(mIsMute);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        setPlayState(STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void startInPlaybackState() {
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState >= STATE_PREPARED;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mBufferedPercentage = 0;
    }

    private void saveProgress() {
        if (mPlayerConfig.mSavingProgress && isInPlaybackState() && mCurrentPlayState != STATE_PLAYBACK_COMPLETED) {
            sProgress.put(mUrl, (long) mMediaPlayer.getCurrentPosition());
        }
    }

    private void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        // A copy, as a listener may clear the list while it is called.
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    private void setPlayerState(int playerState) {
        for (OnVideoViewStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    private void enableAutoRotate() {
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Acts only when the device turns between portrait and landscape.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                        if (!mLandscape) {
                            mLandscape = true;
                            if (isPlaying()) {
                                startFullScreen();
                            }
                        }
                    } else if ((orientation < 20 || orientation > 340) && mLandscape) {
                        mLandscape = false;
                        stopFullScreen();
                    }
                }
            };
        }
        mOrientationListener.enable();
    }

    private void applyScale() {
        int width = mTextureView.getWidth();
        int height = mTextureView.getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // The texture is stretched to the view; this scales it back to the video's aspect ratio.
        float ratio = mScreenScale == SCREEN_SCALE_CENTER_CROP
                ? Math.max(1f * width / mVideoWidth, 1f * height / mVideoHeight)
                : Math.min(1f * width / mVideoWidth, 1f * height / mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * ratio / width, mVideoHeight * ratio / height, width / 2f, height / 2f);
        mTextureView.setTransform(matrix);
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        Long progress = mPlayerConfig.mSavingProgress ? sProgress.get(mUrl) : null;
        if (progress != null) {
            mp.seekTo(progress.intValue());
        }
        if (mTargetPlay) {
            startInPlaybackState();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sProgress.remove(mUrl);
        mTargetPlay = false;
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseMediaPlayer();
        setPlayState(STATE_ERROR);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        applyScale();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Happens when full screen moves the picture; a new texture follows.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
