/*
 * Contract for loading native ads into feed or video ad items and for releasing the state held for
 * them.
 */
package com.meltezo.model.data.ad.baidu;

import com.meltezo.model.data.feed.bean.BdAdItem;

public interface BdAdDataSource {
    void getAd(BdAdItem itemBean);
    void getAdForVideo(BdAdItem bdAdItem, String appId, String pId);
    void destroy();

}
