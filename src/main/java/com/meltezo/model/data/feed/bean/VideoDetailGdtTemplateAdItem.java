/*
 * Wraps a native express ad view with the source string and list position it was created for, and
 * records whether the ad has been exposed or clicked. hitExposure sends the "exposure" event to
 * AdEventTracker with that source and position once per instance; later calls do nothing. The
 * click flag is only set and read here and sends no event.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import java.util.UUID;

import com.meltezo.base.bean.BaseBean;
import com.meltezo.model.tracker.AdEventTracker;
import com.meltezo.model.data.ad.bean.IAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public class VideoDetailGdtTemplateAdItem extends BaseBean implements IAd {

    private NativeExpressADView mNativeExpressADView;
    private String source;
    private int pos;

    public VideoDetailGdtTemplateAdItem(NativeExpressADView nativeExpressADView, String source) {
        mNativeExpressADView = nativeExpressADView;
        this.source = source;
        // Without a position the item stores -1, and that -1 is what the exposure event reports.
        this.pos = -1;
    }


    public VideoDetailGdtTemplateAdItem(NativeExpressADView nativeExpressADView, String source, int pos) {
        mNativeExpressADView = nativeExpressADView;
        this.source = source;
        this.pos = pos;
    }


    public NativeExpressADView getNativeExpressADView() {
        return mNativeExpressADView;
    }

    public String getSource() {
        return source;
    }

    public int getPos() {
        return pos;
    }

    /**
     * Both flags only go from false to true; nothing here resets them.
     */
    private boolean isExposure = false;
    private boolean isClick = false;

    @Override
    public boolean isExposure() {
        return isExposure;
    }

    @Override
    public void setExposure() {
        isExposure = true;
    }

    @Override
    public boolean isClick() {
        return isClick;
    }

    @Override
    public void setClick() {
        isClick = true;
    }

    @Override
    public void hitExposure(View view) {
        if (!isExposure) {
            // The flag is set before tracking, so a failing track call still counts as exposed and
            // is not retried.
            setExposure();
            //曝光上报
            AdEventTracker.track("exposure", source, pos);
        }
    }

    private String mUUID;

    /**
     * Made on the first call and then kept, so the item keeps one id for its whole life.
     */
    @Override
    public String getUUID() {
        if (mUUID == null) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }
}
