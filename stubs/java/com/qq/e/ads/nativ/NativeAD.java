// Stand-in for Tencent GDT (not served): native ad loader; answers with ads queued by GdtFill.add, else no ad.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    private final String mPosId;
    private final NativeAdListener mListener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(int count) {
        final List<NativeADDataRef> ads = new ArrayList<>(GdtFill.take(mPosId, count));
        GdtFill.post(() -> {
            if (ads.isEmpty()) mListener.onNoAD(new AdError("no ad"));
            else mListener.onADLoaded(ads);
        }, 0);
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef nativeADDataRef);

        void onADError(NativeADDataRef nativeADDataRef, AdError adError);
    }
}
