package com.meltezo.router.navigation;

import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.router.landing.LandingRouter;

/**
 * 打开列表条目的详情页
 */
public class ItemNavigator {

    /**
     * 视频详情, 阅读可得金币
     */
    public static void navigate(VideoItem item) {
        LandingRouter.goVideoDetailActivity(item, true, false);
    }
}
