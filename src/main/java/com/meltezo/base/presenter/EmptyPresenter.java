package com.meltezo.base.presenter;

/**
 * describe : 空的 Presenter
 */

public class EmptyPresenter extends BasePresenter {

    /**
     * Only the lifecycle callbacks are overridden, and each does nothing.
     */
    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        // do nothing
    }
}
