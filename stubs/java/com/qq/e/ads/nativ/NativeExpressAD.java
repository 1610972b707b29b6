// Stand-in for Tencent GDT (not served): template ad loader; answers with one view per ad queued by GdtFill.add, else no ad.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context mContext;
    private final String mPosId;
    private final NativeExpressADListener mListener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId, NativeExpressADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void setBrowserType(BrowserType browserType) {
    }

    public void loadAD(int count) {
        final int filled = GdtFill.take(mPosId, count).size();
        GdtFill.post(() -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < filled; i++) views.add(new NativeExpressADView(mContext, mListener));
            if (views.isEmpty()) mListener.onNoAD(new AdError("no ad"));
            else mListener.onADLoaded(views);
        }, 0);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView nativeExpressADView);

        void onRenderSuccess(NativeExpressADView nativeExpressADView);

        void onADExposure(NativeExpressADView nativeExpressADView);

        void onADClicked(NativeExpressADView nativeExpressADView);

        void onADClosed(NativeExpressADView nativeExpressADView);

        void onADLeftApplication(NativeExpressADView nativeExpressADView);

        void onADOpenOverlay(NativeExpressADView nativeExpressADView);

        void onADCloseOverlay(NativeExpressADView nativeExpressADView);
    }
}
