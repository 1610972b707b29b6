/*
 * Baidu ad item for the small-video stream; it always uses the small-video layout. On exposure it
 * records the impression on the ad entity and then logs an exposure hit tagged with the
 * small-video ad id from cached config.
 */
package com.meltezo.model.data.feed.bean.video;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.hit.AdSHit;

/**
 * 百度广告 - 视频流数据源
 */
public class SmallVideoBdAdItem extends BdAdItem {

    public SmallVideoBdAdItem(AdInfoBean infoBean, int pos, int hitPos, boolean isShowCredit) {
        super(infoBean, pos, hitPos, isShowCredit);
    }

    @Override
    public int getItemType() {
        return FEED_AD_SMALL_VIDEO;
    }

    @Override
    protected void exposure(View itemView) {
        getAdEntity().recordImpression(itemView);

        // When no config is cached, the impression is still recorded and only the hit log is
        // skipped.
        ConfigBean configBean = CommonRepository.getInstance().getCacheConfig();
        if (ObjUtils.isNotEmpty(configBean)) {
            // 获取id
            String adid = configBean.getSmallVideoFeedAdid();

            AdSHit.adDataSmallVideo("exposure", adid);
        }
    }
}
