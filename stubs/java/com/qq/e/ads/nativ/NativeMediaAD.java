// Stand-in for Tencent GDT (not served): native video ad loader; answers with ads queued by GdtFill.add, else no ad.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    private final String mPosId;
    private final NativeMediaADListener mListener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(int count) {
        final List<NativeMediaADData> ads = new ArrayList<>();
        for (GdtFill ad : GdtFill.take(mPosId, count)) {
            ad.mAdListener = mListener;
            ads.add(ad);
        }
        GdtFill.post(() -> {
            if (ads.isEmpty()) mListener.onNoAD(new AdError("no ad"));
            else mListener.onADLoaded(ads);
        }, 0);
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeMediaADData nativeMediaADData);

        void onADError(NativeMediaADData nativeMediaADData, AdError adError);

        void onADVideoLoaded(NativeMediaADData nativeMediaADData);

        void onADExposure(NativeMediaADData nativeMediaADData);

        void onADClicked(NativeMediaADData nativeMediaADData);
    }
}
