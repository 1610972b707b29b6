/*
 * Contract for starting one feed item's ad load and releasing state.
 */
package com.meltezo.model.data.ad.apiad;

import com.meltezo.model.data.feed.bean.ApiAdItem;

public interface ApiAdDataSource {
    void getAd(ApiAdItem apiAdItem);

    void destroy();
}
