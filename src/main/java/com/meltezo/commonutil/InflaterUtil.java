/*
 * Inflates layouts so their layout params are resolved from the parent, while this code decides
 * whether to add the view. With no parent, the application context from ContextUtil is used.
 */
package com.meltezo.commonutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class InflaterUtil {
    public static <V extends View> V inflate(int layoutResId, ViewGroup vParent) {
        return inflate(layoutResId, vParent, true);
    }

    public static <V extends View> V inflateOnly(int layoutResId, ViewGroup vParent) {
        return inflate(layoutResId, vParent, false);
    }

    public static <V extends View> V inflate(int layoutResId, ViewGroup vParent, boolean attachToParent) {
        V v = (V) LayoutInflater.from(vParent == null ? ContextUtil.getContext() : vParent.getContext())
                .inflate(layoutResId, vParent, false);
        if (attachToParent && vParent != null) {
            vParent.addView(v);
        }
        return v;
    }

    public static <V extends View> V inflateHeader(int layoutResId, ListView vParent) {
        V v = (V) LayoutInflater.from(vParent.getContext())
                .inflate(layoutResId, vParent, false);
        // The view is added as a non-selectable header with no associated data object.
        vParent.addHeaderView(v, null, false);
        return v;
    }

    public static <V extends View> V inflateFooter(int layoutResId, ListView vParent) {
        V v = (V) LayoutInflater.from(vParent.getContext())
                .inflate(layoutResId, vParent, false);
        // The view is added as a non-selectable footer, mirroring inflateHeader.
        vParent.addFooterView(v, null, false);
        return v;
    }
}
