package com.meltezo.model.analytics;

import com.meltezo.model.hit.SensorHit;

/**
 * 神策事件的简化上报
 */
public class Analytics {

    public static void trackEvent(String event, String name) {
        SensorHit.hit(event).put("element_name", name).put("client_time", System.currentTimeMillis()).send();
    }
}
