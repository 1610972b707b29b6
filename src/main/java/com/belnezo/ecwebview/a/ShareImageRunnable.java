/*
 * Finishes the share image started by ShareImageGenerator: run executes on a worker thread, calls
 * c.c with the generator's url, then posts to the UI thread to set the result into the image view,
 * render the generator's inflated view to a bitmap and, if a listener is set, hand that bitmap to
 * it through CallbackRunnable.
 */
package com.belnezo.ecwebview.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belnezo.ecwebview.b.AppContext;

public final class ShareImageRunnable implements Runnable {
    final ShareImageGenerator owner;
    final ImageView imageView;

    public ShareImageRunnable(ShareImageGenerator owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        final Bitmap bitmap = c.c(owner.url);
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmap);
                // The view is rendered inside the posted block, after the image update.
                final Bitmap qrcode = view2Bitmap(owner.view);

                // With no listener the rendered bitmap is simply dropped.
                if (owner.listener != null) {
                    new CallbackRunnable(owner, qrcode).run();
                }
            }
        });
    }

    /**
     * Measures the view to the exact screen width and at most 10000 px high, lays it out at its
     * measured size and draws it onto a white bitmap of that size; e.g. a 1080 px wide screen
     * gives a bitmap 1080 wide and as tall as the content.
     */
    private Bitmap view2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) owner.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPixels,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        view.layout(0, 0, widthPixels, heightPixels);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        int width = view.getWidth();
        int height = view.getHeight();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }
}
