package com.meltezo.widget.badgeview;

/**
 * A number badge drawn on a target view. Sizes are in dp when isDpValue is true, else in pixels.
 */
public interface Badge {

    /**
     * 0 hides the badge.
     */
    void setBadgeNumber(int number);

    /**
     * Gravity constants, e.g. Gravity.TOP | Gravity.END.
     */
    void setBadgeGravity(int gravity);

    void setBadgeTextSize(float size, boolean isDpValue);

    void setBadgePadding(float padding, boolean isDpValue);
}
