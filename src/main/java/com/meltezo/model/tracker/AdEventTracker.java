package com.meltezo.model.tracker;

import com.meltezo.model.hit.AdHit;

/**
 * 视频详情页广点通模板广告的曝光/点击上报，同 AdHit.exposureGdtTemplateForVideoDetail
 */
public class AdEventTracker {

    public static void track(String action, String source, int pos) {
        AdHit.exposureGdtTemplateForVideoDetail(action, source, pos);
    }
}
