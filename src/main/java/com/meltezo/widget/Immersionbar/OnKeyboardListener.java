/*
 * Callback reporting keyboard popup state changes with its height.
 */
package com.meltezo.widget.Immersionbar;

public interface OnKeyboardListener {
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
