package com.meltezo.commonutil.imageloader;

/**
 * An image loading library behind ImageLoaderManager.
 */
public interface ILoader {

    void showImage(ImageLoaderOptions options);
}
