package com.meltezo.commonutil;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

/**
 * 资源读取工具，使用 ContextUtil 的 Application Context
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return ContextUtil.getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return ContextUtil.getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return ContextUtil.getResources().getIntArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ContextUtil.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ContextUtil.getContext(), resId);
    }

    public static int getDimensionPixelOffset(int resId) {
        return ContextUtil.getResources().getDimensionPixelOffset(resId);
    }

    public static int getDimensionPixelFromResource(int resId) {
        return ContextUtil.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The dimen's number as written, not converted to pixels: 14sp gives 14.
     */
    public static float getFloatFromResource(int resId) {
        TypedValue value = new TypedValue();
        ContextUtil.getResources().getValue(resId, value, true);
        return TypedValue.complexToFloat(value.data);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
