/*
 * Callback receiving the clicked banner view and its position index.
 */
package com.meltezo.widget.banner.listener;

import android.view.View;

public interface OnBannerListener {
    void onBannerClick(View view, int position);
}
