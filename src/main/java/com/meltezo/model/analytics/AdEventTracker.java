package com.meltezo.model.analytics;

/**
 * 同 com.meltezo.model.tracker.AdEventTracker
 */
public class AdEventTracker extends com.meltezo.model.tracker.AdEventTracker {
}
