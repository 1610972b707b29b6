/*
 * Holds one context-like object of any type between init and destroy. destroy clears the reference
 * and requests garbage collection. The validity checks treat null or finishing activities as
 * invalid.
 */
package com.meltezo.commonutil;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ContextManager<T> {
    private T mContext;

    public void init(T context) {
        mContext = context;
    }

    public T getContext() {
        return mContext;
    }

    public void destroy() {
        mContext = null;
        System.gc();
    }

    public boolean isValidActivityContext(Activity act) {
        return act != null && !act.isFinishing();
    }

    public boolean isValidFragmentContext(Fragment fragment) {
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
