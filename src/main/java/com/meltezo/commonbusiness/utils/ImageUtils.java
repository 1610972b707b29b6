package com.meltezo.commonbusiness.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meltezo.commonutil.CloseUtils;

import java.io.FileOutputStream;

public class ImageUtils {

    /**
     * 在画布上写字, (x, y) 为文字左上角
     *
     * @param color 如 "#ffffff"
     * @param bold  是否加粗
     */
    public static void paintTextOnCanvas(Canvas canvas, String text, String color, int textSize, boolean bold, int x, int y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        paint.setTextSize(textSize);
        paint.setFakeBoldText(bold);
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    public static void saveBitmapAsJpge(String path, Bitmap bitmap) {
        saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
    }

    public static void saveBitmapAsPng(String path, Bitmap bitmap) {
        saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG);
    }

    private static void saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }
}
