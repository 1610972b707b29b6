// Stand-in for Tencent GDT (not served): a template ad's view; it draws nothing, render() reports it shown, a click reports it clicked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener mListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        mListener = listener;
    }

    public void render() {
        GdtFill.post(() -> {
            mListener.onRenderSuccess(this);
            mListener.onADExposure(this);
        }, 0);
    }

    @Override
    public boolean performClick() {
        mListener.onADClicked(this);
        return super.performClick();
    }

    public void destroy() {
    }
}
