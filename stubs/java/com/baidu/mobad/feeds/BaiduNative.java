// Stand-in for the Baidu ad SDK (not served): native ad loader; answers with ads queued by BdFill.add, else a failure.
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private final String mAdPlaceId;
    private final BaiduNativeNetworkListener mListener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        final List<NativeResponse> ads = new ArrayList<>(BdFill.take(mAdPlaceId, Integer.MAX_VALUE));
        BdFill.post(() -> {
            if (ads.isEmpty()) mListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            else mListener.onNativeLoad(ads);
        }, 0);
    }

    public void destroy() {
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
