/*
 * Video page ad item backed by an ad info bean returned from the API. It logs its exposure once,
 * tagged with source, position and the bean's id.
 */
package com.meltezo.model.data.feed.bean.video;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;

/**
 * api返回的广告
 */
public class VideoDetailApiAdItem extends VideoDetailAdItem {
    private AdInfoBean mAdInfoBean;

    /**
     * 视频详情页原生广告流
     *      pos -1
     */
    public VideoDetailApiAdItem(AdInfoBean adInfoBean, String source) {
        // -1 marks the detail page native stream, as the comment above says.
        super(-1, source);
        this.mAdInfoBean = adInfoBean;
    }

    /**
     * 不定pos位置的原生广告流
     */
    public VideoDetailApiAdItem(AdInfoBean adInfoBean, int pos, String source) {
        super(pos, source);
        this.mAdInfoBean  = adInfoBean;
    }

    public AdInfoBean getAdInfoBean() {
        return mAdInfoBean;
    }

    public String getAdId() {
        // Returns an empty id when the bean is empty, so the exposure hit still fires.
        return ObjUtils.isNotEmpty(mAdInfoBean) ? mAdInfoBean.getStrId() : "";
    }

    @Override
    public void hitExposure(View itemView) {
        // The flag is set before logging, so repeated calls for the same item produce a single
        // hit.
        if (!isExposure()) {
            setExposure();
            AdHit.exposureApiAdForVideoDetail("exposure", getSource(), getPos(), getAdId());
        }
    }
}
