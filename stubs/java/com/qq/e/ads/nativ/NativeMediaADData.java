// Stand-in for Tencent GDT (not served): a native (video) ad as the app reads, reports and plays it.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.List;

public interface NativeMediaADData {
    boolean isAPP();

    String getIconUrl();

    String getTitle();

    int getAdPatternType();

    String getDesc();

    String getImgUrl();

    List<String> getImgList();

    void onExposured(View view);

    void onClicked(View view);

    void setMediaListener(MediaListener listener);

    void preLoadVideo();

    boolean isVideoLoaded();

    void stop();

    void resume();

    void bindView(MediaView mediaView, boolean useDefaultController);

    void play();

    void onScroll(int position, View listView);
}
