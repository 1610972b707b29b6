/*
 * Video end page item that holds a GDT NativeExpressADView. Its source is always "video_end" and
 * its position is always -1. It logs exposure, click and close at most once each.
 */
package com.meltezo.model.data.feed.bean.video;

import android.view.View;

import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 视频播放完成页面gdt模版广告
 */
public class VideoEndGdtTemplateAdItem extends VideoDetailAdItem {
    private NativeExpressADView mNativeExpressADView;
    /**
     * Close has no flag in the base class, so it is tracked here.
     */
    private boolean mIsCLose = false;

    public VideoEndGdtTemplateAdItem(NativeExpressADView nativeExpressADView) {
        // This fixed source tag is the one passed to every hit below.
        super(-1, "video_end");
        this.mNativeExpressADView = nativeExpressADView;
    }

    public NativeExpressADView getNativeExpressADView() {
        return mNativeExpressADView;
    }

    @Override
    public void hitExposure(View itemView) {
        if ( !isExposure()) {
            setExposure();
            AdHit.hitGdtTemlateForVideoEnd("exposure", getSource());
        }
    }

    public void hitClick() {
        if ( !isClick()) {
            setClick();
            AdHit.hitGdtTemlateForVideoEnd("click", getSource());
        }
    }

    public void hitClose() {
        // The flag is set before logging, so repeated close callbacks log once.
        if ( !mIsCLose ) {
            mIsCLose = true;
            AdHit.hitGdtTemlateForVideoEnd("close", getSource());
        }
    }
}
