package com.meltezo.model.hit;

import java.util.HashMap;
import java.util.Map;

/**
 * 神策事件: SensorHit.hit(event).put(key, value)...send()
 */
public class SensorHit {

    private final String mEvent;
    private final Map<String, Object> mProperties = new HashMap<>();

    private SensorHit(String event) {
        mEvent = event;
    }

    public static SensorHit hit(String event) {
        return new SensorHit(event);
    }

    public SensorHit put(String key, Object value) {
        mProperties.put(key, value);
        return this;
    }

    public void send() {
        SensorData.track(mEvent, mProperties);
    }
}
