/*
 * Pairs the template ad views loaded by GdtTemplateAdObservable with the ADSize they were
 * requested at. There are no setters, but the Vector is handed out as is.
 */
package com.meltezo.model.data.ad.gdt;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Vector;

public class GdtTemplateOutputBean {
    private Vector<NativeExpressADView> mADViews;
    private ADSize mADSize;

    /**
     * 广点通模板数据的封装类
     *
     * @param adViews
     * @param adSize  广告尺寸
     */
    public GdtTemplateOutputBean(Vector<NativeExpressADView> adViews, ADSize adSize) {
        mADViews = adViews;
        mADSize = adSize;
    }

    public Vector<NativeExpressADView> getADViews() {
        return mADViews;
    }

    public ADSize getADSize() {
        return mADSize;
    }
}
