package com.meltezo.widget.baseRecyclerView.refreshLayout.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * dp转px, 四舍五入
     */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
