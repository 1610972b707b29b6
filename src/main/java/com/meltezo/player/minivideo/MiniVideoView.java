/*
 * A FrameLayout that inflates a layout holding an IjkVideoView, then creates a MiniVideoController
 * for that view and configures the player once in the constructor. Placeholder and play-icon
 * resources are read from the MeltezoVideoView XML attributes and handed to the controller before
 * it is attached. Callers either use setUrl followed by play, or playVideo to do both. release
 * clears the listeners and frees the player and its handler, while stopPlayBack only stops
 * playback.
 */
package com.meltezo.player.minivideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meltezo.player.R;
import com.meltezo.player.base.listener.OnVideoViewStateChangeListener;
import com.meltezo.player.base.player.IjkVideoView;
import com.meltezo.player.base.player.PlayerConfig;

public class MiniVideoView extends FrameLayout {
    private int placeHolder;
    private int playRes;
    private int defaultPlaceHolder = R.drawable.bg_default_placeholder;
    private MiniVideoController miniVideoController;
    public IjkVideoView vVideoView;

    public MiniVideoView(Context context) {
        this(context, null);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mini_video, this);
        // parseAttributes recycles this TypedArray, so it must not be read after that call.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MeltezoVideoView, defStyleAttr, 0);
        parseAttributes(typedArray);
        // This must follow parseAttributes, because initView passes placeHolder and playRes to the
        // controller and both would still be 0 before it.
        initView(context);
    }

    private void initView(Context context) {
        vVideoView = findViewById(R.id.ijk_video_view);
        miniVideoController = new MiniVideoController(context);
        miniVideoController.setPlaceHolder(placeHolder);
        miniVideoController.setPlayRes(playRes);
        vVideoView.setVideoController(miniVideoController);
        // Every instance gets the same settings: caching, registration with the player manager,
        // saved progress, looping and no audio focus request.
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .enableCache()
                .addToPlayerManager()
                .savingProgress()
                .setLooping()
                .disableAudioFocus()
                .build();
        vVideoView.setPlayerConfig(playerConfig);
    }

    private void parseAttributes(TypedArray typedArray) {
        placeHolder = typedArray.getResourceId(R.styleable.MeltezoVideoView_placeHolder, defaultPlaceHolder);
        // If the attributes are missing, the bundled default placeholder and the play-arrow icon
        // are used.
        playRes = typedArray.getResourceId(R.styleable.MeltezoVideoView_play_res, R.mipmap.ic_action_play_arrow);
        typedArray.recycle();
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        // A null listener, or a video view that was not found, is ignored without error.
        if (vVideoView == null || listener == null) return;
        vVideoView.addOnVideoViewStateChangeListener(listener);
    }

    public void setUrl(String url) {
        // Brings the loading view and the progress bar forward before the new URL is set.
        miniVideoController.frontLoadingView();
        vVideoView.setUrl(url);
    }

    public void play() {
        // The screen scale is set again on every start, so a scale changed elsewhere is
        // overwritten here.
        vVideoView.setScreenScale(5);
        vVideoView.start();
    }

    /**
     * Does the same steps as setUrl followed by play.
     */
    public void playVideo(String url) {
        miniVideoController.frontLoadingView();
        vVideoView.setUrl(url);
        vVideoView.setScreenScale(5);
        vVideoView.start();
    }

    public void setThumb(String url) {
        miniVideoController.setThumb(url);
    }

    public MiniVideoController getVideoController() {
        return miniVideoController;
    }

    public IjkVideoView getvVideoView() {
        return vVideoView;
    }

    public void release() {
        if (vVideoView != null) {
            // Listeners are cleared before the player and its handler are released; nothing
            // happens if the video view was never found.
            vVideoView.clearOnVideoViewStateChangeListeners();
            vVideoView.release();
            vVideoView.releaseHandler();
        }
    }

    public void stopPlayBack() {
        if (vVideoView != null) {
            vVideoView.stopPlayback();
        }
    }

}
