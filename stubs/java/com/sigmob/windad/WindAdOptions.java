// Stand-in for Sigmob (not served): the app's id and key.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey) {
    }
}
