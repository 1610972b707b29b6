/*
 * Contract for requesting the four kinds of GDT feed ads (native image, image template, video
 * template and native video), plus destroy to release the sources. No method returns a value.
 */
package com.meltezo.model.data.ad.gdt;

import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;

public interface GdtAdDataSource {

    //单张图片广告
    void getGdtAd(GdtItem gdtItem);

    //单张图片广告模板
    void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBean);

    //视频模板
    void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBean);

    //视频原生
    void getFeedVideoAd(GdtVideoItem gdtAdItem);


    void destroy();

}
