/*
 * Video detail page item that holds a GDT NativeExpressADView. Exposure and click each log through
 * the same AdHit method with an action string ("exposure" or "click") plus source and position.
 * Each action fires once per item.
 */
package com.meltezo.model.data.feed.bean.video;

import android.view.View;

import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 视频详情页面gdt模版广告
 */
public class VideoDetailGdtTemplateAdItem extends VideoDetailAdItem {
    private NativeExpressADView mNativeExpressADView;

    /**
     * 视频详情页原生广告流
     *      pos -1
     */
    public VideoDetailGdtTemplateAdItem(NativeExpressADView nativeExpressADView, String source) {
        super(-1, source);
        this.mNativeExpressADView = nativeExpressADView;
    }

    /**
     * 不定pos位置的原生广告流
     */
    public VideoDetailGdtTemplateAdItem(NativeExpressADView nativeExpressADView, int pos, String source) {
        super(pos, source);
        // The view is only held here. Showing it is left to whoever calls
        // getNativeExpressADView().
        this.mNativeExpressADView = nativeExpressADView;
    }

    public NativeExpressADView getNativeExpressADView() {
        return mNativeExpressADView;
    }

    @Override
    public void hitExposure(View itemView) {
        if ( !isExposure()) {
            setExposure();
            // Reads the protected pos field directly. hitClick passes the same value through
            // getPos().
            AdHit.exposureGdtTemplateForVideoDetail("exposure", getSource(), pos);
        }
    }

    public void hitClick() {
        // Guarded by the inherited click flag, so only the first click is logged.
        if ( !isClick()) {
            setClick();
            AdHit.exposureGdtTemplateForVideoDetail("click", getSource(), getPos());
        }
    }
}
