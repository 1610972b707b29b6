/*
 * News rows in the feed that report clicks and exposures themselves. setNeedFields sets the same
 * position and credit state that FeedAdItem's constructor sets, and it also ties dog-food
 * visibility to credit visibility. onViewShow and onViewHide time how long the row stays visible,
 * and exposureHit fires only after more than two seconds.
 */
package com.meltezo.model.data.feed.bean;

public abstract class FeedNewsItem extends FeedItem {

    /**
     * Time in milliseconds from onViewShow. A value of 0 means the row was never shown, and
     * onViewHide checks for that.
     */
    long onShowTime;

    public void setNeedFields(int pos, int hitPos, boolean isShowCredit) {
        setHitPos(hitPos);
        setPos(pos);
        setShowCredit(isShowCredit);
        setShowDogFood(isShowCredit);
        getUUID();
    }

    public abstract void clickHit();

    public abstract void exposureHit();

    public void onViewShow() {
        onShowTime = System.currentTimeMillis();
    }

    public void onViewHide() {
        if (onShowTime > 0) {
            // For example, a row shown at t and hidden at t+2500 ms reports exposure, while one
            // hidden at t+1500 ms does not. onShowTime is not cleared, so a later hide re-triggers
            // exposureHit and depends on the subclass's own once-only guard.
            int gap = (int) (System.currentTimeMillis() - onShowTime);
            if (gap > 2000) {
                exposureHit();
            }
        }
    }

}
