// Stand-in for Tencent GDT (not served): a native ad as the app reads and reports it.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeADDataRef {
    boolean isAPP();

    String getIconUrl();

    String getTitle();

    int getAdPatternType();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();

    void onExposured(View view);

    void onClicked(View view);

    int getProgress();

    int getAPPStatus();
}
