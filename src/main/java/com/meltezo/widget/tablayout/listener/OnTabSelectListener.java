/*
 * Callback for a tab being selected or tapped again, given its position.
 */
package com.meltezo.widget.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
