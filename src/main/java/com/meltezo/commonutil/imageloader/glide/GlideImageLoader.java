package com.meltezo.commonutil.imageloader.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.meltezo.commonutil.imageloader.ILoader;
import com.meltezo.commonutil.imageloader.ImageLoaderOptions;

/**
 * Loads images with Glide 4.
 */
public class GlideImageLoader implements ILoader {

    @Override
    public void showImage(ImageLoaderOptions options) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(options.getPlaceholder())
                .error(options.getError());
        if (options.isCircle()) {
            requestOptions = requestOptions.circleCrop();
        } else if (options.getRadiusPx() > 0) {
            requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(options.getRadiusPx()));
        }
        RequestManager manager = Glide.with(options.getView());
        if (options.isAsGif()) {
            manager.asGif().load(options.getSource()).apply(requestOptions).into(options.getView());
            return;
        }
        RequestBuilder<Drawable> builder = manager.load(options.getSource()).apply(requestOptions);
        if (options.isCrossFade()) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(options.getView());
    }
}
