/*
 * Mutable record of an app installed through an ad: ad id, package, position, interval, credit
 * flag, source, origin page and URL list. isDone is the only state not set by the constructor; it
 * starts false until setDone changes it.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.commonutil.StringUtil;

import java.util.List;

public class DownloadedAppBean {
    private int adId;
    private String packageName;
    private int adPosition;
    private int interval;
    private boolean hasCredit;
    private boolean isDone = false;
    private String fromPage;
    private int source;//广告来源
    private List<String> hitInstalledUrl;

    /**
     * Parameter order differs from field order: interval and hasCredit come before adPosition, and
     * source before fromPage, so positional calls must follow this signature.
     */
    public DownloadedAppBean(int adId, String packageName, int interval, boolean hasCredit, int adPosition,
                             int source, String fromPage, List<String> hitInstalledUrl) {
        this.adId = adId;
        this.packageName = packageName;
        this.interval = interval;
        this.hasCredit = hasCredit;
        this.source = source;
        this.adPosition = adPosition;
        this.fromPage = fromPage;
        // Stored by reference; the getter can return null.
        this.hitInstalledUrl = hitInstalledUrl;
    }

    /**
     * No setter exists, so the position is fixed once constructed.
     */
    public int getAdPosition() {
        return adPosition;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        // Returns "" whenever StringUtil.isEmpty reports the stored name empty; the setter keeps
        // the value as given.
        return StringUtil.isEmpty(packageName) ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isHasCredit() {
        return hasCredit;
    }

    public void setHasCredit(boolean hasCredit) {
        this.hasCredit = hasCredit;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFromPage() {
        // The constructor stores fromPage unchanged, so the field can still be null here even
        // though the setter maps null to "".
        return fromPage == null ? "" : fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage == null ? "" : fromPage;
    }

    public List<String> getHitInstalledUrl() {
        return hitInstalledUrl;
    }

    public void setHitInstalledUrl(List<String> hitInstalledUrl) {
        this.hitInstalledUrl = hitInstalledUrl;
    }
}
