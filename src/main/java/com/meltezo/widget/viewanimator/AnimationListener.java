/*
 * Groups the callback interfaces for view animations: per-frame updates that receive the view and
 * a float value, and start and stop notifications.
 */
package com.meltezo.widget.viewanimator;

import android.view.View;

@SuppressWarnings("unused")
public class AnimationListener {
    /**
     * The private constructor prevents instances; the class only namespaces the interfaces.
     */
    private AnimationListener() {
    }

    public interface Update<V extends View> {
        void update(V view, float value);
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
