package com.meltezo.commonutil.imageloader;

/**
 * Image loading libraries an ImageLoaderConfig can name.
 */
public enum LoaderEnum {
    GLIDE
}
