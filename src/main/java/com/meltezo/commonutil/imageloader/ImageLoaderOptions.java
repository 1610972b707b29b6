package com.meltezo.commonutil.imageloader;

import android.widget.ImageView;

import com.meltezo.commonutil.DisplayUtil;

/**
 * One image request: the target view, the source (a url or a drawable resource id) and how to show
 * it. A resource id of 0 means no placeholder or error image.
 */
public class ImageLoaderOptions {
    private final ImageView mView;
    private final Object mSource;
    private final int mPlaceholder;
    private final int mError;
    private final boolean mCrossFade;
    private final int mRadiusPx;
    private final boolean mCircle;
    private final boolean mAsGif;

    private ImageLoaderOptions(Builder builder) {
        mView = builder.mView;
        mSource = builder.mSource;
        mPlaceholder = builder.mPlaceholder;
        mError = builder.mError;
        mCrossFade = builder.mCrossFade;
        mRadiusPx = builder.mRadiusPx;
        mCircle = builder.mCircle;
        mAsGif = builder.mAsGif;
    }

    public ImageView getView() {
        return mView;
    }

    public Object getSource() {
        return mSource;
    }

    public int getPlaceholder() {
        return mPlaceholder;
    }

    public int getError() {
        return mError;
    }

    public boolean isCrossFade() {
        return mCrossFade;
    }

    public int getRadiusPx() {
        return mRadiusPx;
    }

    public boolean isCircle() {
        return mCircle;
    }

    public boolean isAsGif() {
        return mAsGif;
    }

    public static class Builder {
        private final ImageView mView;
        private final Object mSource;
        private int mPlaceholder;
        private int mError;
        private boolean mCrossFade;
        private int mRadiusPx;
        private boolean mCircle;
        private boolean mAsGif;

        public Builder(ImageView view, String url) {
            mView = view;
            mSource = url;
        }

        public Builder(ImageView view, int resId) {
            mView = view;
            mSource = resId;
        }

        public Builder placeholder(int resId) {
            mPlaceholder = resId;
            return this;
        }

        public Builder error(int resId) {
            mError = resId;
            return this;
        }

        public Builder isCrossFade(boolean crossFade) {
            mCrossFade = crossFade;
            return this;
        }

        public Builder imageRadiusDp(int radiusDp) {
            mRadiusPx = DisplayUtil.dip2px(radiusDp);
            return this;
        }

        public Builder imageRadiusPx(int radiusPx) {
            mRadiusPx = radiusPx;
            return this;
        }

        /**
         * Crops the image to a circle; this wins over a corner radius.
         */
        public Builder isCircle() {
            mCircle = true;
            return this;
        }

        public Builder asGif(boolean asGif) {
            mAsGif = asGif;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
