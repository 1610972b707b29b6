/*
 * An EventBus payload posted when authorization finishes. It carries a refresh flag and the JSON
 * result from the web page, and both fields stay mutable through setters.
 */
package com.belnezo.alibaichuan;

import org.json.JSONObject;

public class AuthRefreshEvent {

    public AuthRefreshEvent(boolean isRefresh, JSONObject object) {
        this.isRefresh = isRefresh;
        this.object = object;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    private boolean isRefresh = false;

    public boolean isRefresh() {
        return isRefresh;
    }

    public JSONObject getObject() {
        return object;
    }

    public void setObject(JSONObject object) {
        this.object = object;
    }

    private JSONObject object;

}
