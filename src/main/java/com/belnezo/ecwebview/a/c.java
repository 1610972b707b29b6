package com.belnezo.ecwebview.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片
 */
final class c {

    /**
     * 地址为空或下载、解码失败时返回 null
     */
    static Bitmap c(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
