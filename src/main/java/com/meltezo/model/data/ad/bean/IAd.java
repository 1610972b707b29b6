/*
 * Contract for marking and querying an ad's exposure and click state and fetching its UUID.
 */
package com.meltezo.model.data.ad.bean;

import android.view.View;

public interface IAd {
    void setExposure();

    boolean isExposure();

    boolean isClick();

    void setClick();

    void hitExposure(View view);

    String getUUID();

}
