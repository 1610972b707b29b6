/*
 * Gives the banner title from the ad entity when its check passes, otherwise an empty string.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import com.baidu.a.a.e;
import com.meltezo.commonutil.r;

public class BdDigBean extends DigTreasureBannerBean<e> {
    @Override
    public String getTitle() {
        return r.b(adEntity) ? adEntity.a() : "";
    }
}
