/*
 * Hands the composed share image, the goods description and the share style to the generator's
 * listener; ShareImageRunnable calls run directly on the UI thread.
 */
package com.belnezo.ecwebview.a;

import android.graphics.Bitmap;

final class CallbackRunnable implements Runnable {

    private final Bitmap bitmap;
    final ShareImageGenerator owner;

    CallbackRunnable(ShareImageGenerator owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        owner.listener.onImageReady(bitmap, owner.goods.getGoods_description(), owner.style);
    }
}
