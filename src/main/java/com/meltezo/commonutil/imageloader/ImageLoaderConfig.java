package com.meltezo.commonutil.imageloader;

/**
 * Which library ImageLoaderManager loads with, and its loader.
 */
public class ImageLoaderConfig {
    private final LoaderEnum mLoaderType;
    private final ILoader mLoader;

    private ImageLoaderConfig(Builder builder) {
        mLoaderType = builder.mLoaderType;
        mLoader = builder.mLoader;
    }

    public ILoader getLoader() {
        return mLoader;
    }

    public static class Builder {
        private final LoaderEnum mLoaderType;
        private final ILoader mLoader;

        public Builder(LoaderEnum loaderType, ILoader loader) {
            mLoaderType = loaderType;
            mLoader = loader;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
