package com.belnezo.ecwebview.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.belnezo.ecwebview.b.AppContext;
import com.belnezo.ecwebview.module.ShareGoodsModule;
import com.google.a.b_2;
import com.google.a.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the inputs for one share image. Callers set url, view and listener on the public fields
 * before ShareImageRunnable runs.
 */
public final class ShareImageGenerator {
    public Context mContext;
    /**
     * Passed unchanged to the listener. It is 1 unless a caller changes it.
     */
    public int style = 1;
    public ShareGoodsModule goods;
    public String url;
    public View view;
    public OnImageReadyListener listener;

    /**
     * Also overwrites the static AppContext.context with the application context, so the most
     * recently built generator sets it.
     */
    public ShareImageGenerator(Context context, ShareGoodsModule goods) {
        this.mContext = context;
        this.goods = goods;

        // 应用上下文
        AppContext.context = mContext.getApplicationContext();
    }

    /**
     * 生成二维码
     *
     * @param url
     * @return Bitmap
     */
    public static Bitmap createQrCode(String url) {
        Bitmap bitmap = null;
        try {
            // A margin of 0 asks for no quiet border around the code in the 300x300 request.
            Map<b_2, Object> hints = new HashMap<>();
            hints.put(b_2.MARGIN, 0);
            com.google.a.a.b matrix = new com.google.a.c()
                    .a(url, com.google.a.a_2.QR_CODE, 300, 300, hints);
            int width = matrix.width;
            int height = matrix.height;
            // Ints start at 0 (fully transparent), so only set modules become opaque black and the
            // background stays transparent.
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    if (matrix.b(col, row)) {
                        // Row-major index: row 2, col 5 in a 300-wide matrix is 2 * 300 + 5 = 605.
                        pixels[row * width + col] = 0xFF000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (e e) {
            e.printStackTrace();
        }
        // This is null when encoding throws the caught exception type.
        return bitmap;
    }

    public interface OnImageReadyListener {
        abstract void onImageReady(Bitmap qrcode, String desc, int style);
    }
}
