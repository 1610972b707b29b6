package com.meltezo.player.base.player;

/**
 * 播放器配置，由 Builder 创建
 */
public class PlayerConfig {
    boolean mAutoRotate;
    boolean mAddToPlayerManager;
    boolean mSavingProgress;
    boolean mLooping;
    boolean mDisableAudioFocus;

    public static class Builder {
        private final PlayerConfig mConfig = new PlayerConfig();

        /**
         * Turning the device to landscape enters full screen, back to portrait leaves it.
         */
        public Builder autoRotate() {
            mConfig.mAutoRotate = true;
            return this;
        }

        /**
         * MediaPlayer reads the stream itself; there is no cache layer behind it here.
         */
        public Builder enableCache() {
            return this;
        }

        /**
         * Makes the player the one VideoViewManager pauses, resumes and releases.
         */
        public Builder addToPlayerManager() {
            mConfig.mAddToPlayerManager = true;
            return this;
        }

        /**
         * A URL paused or released before its end continues from that position next time.
         */
        public Builder savingProgress() {
            mConfig.mSavingProgress = true;
            return this;
        }

        public Builder setLooping() {
            mConfig.mLooping = true;
            return this;
        }

        public Builder disableAudioFocus() {
            mConfig.mDisableAudioFocus = true;
            return this;
        }

        public PlayerConfig build() {
            return mConfig;
        }
    }
}
