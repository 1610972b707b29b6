package com.meltezo.commonutil.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows images through the loader set by init, which the application calls once at start.
 */
public class ImageLoaderManager {
    private ImageLoaderConfig mConfig;

    private static class ImageLoaderManagerHolder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance() {
        return ImageLoaderManagerHolder.INSTANCE;
    }

    public void init(Context context, ImageLoaderConfig config) {
        mConfig = config;
    }

    public void showImage(ImageLoaderOptions options) {
        mConfig.getLoader().showImage(options);
    }

    public static ImageLoaderOptions.Builder getDefaultOptions(ImageView view, String url) {
        return new ImageLoaderOptions.Builder(view, url);
    }

    /**
     * defaultResId shows while loading and when the load fails.
     */
    public static ImageLoaderOptions.Builder getDefaultOptions(ImageView view, String url, int defaultResId) {
        return getDefaultOptions(view, url, defaultResId, defaultResId);
    }

    public static ImageLoaderOptions.Builder getDefaultOptions(ImageView view, String url, int placeholderResId, int errorResId) {
        return getDefaultOptions(view, url).placeholder(placeholderResId).error(errorResId);
    }

    /**
     * Rounded corners of 4dp.
     */
    public static ImageLoaderOptions getRoundOption(ImageView view, String url) {
        return getDefaultOptions(view, url).imageRadiusDp(4).build();
    }
}
