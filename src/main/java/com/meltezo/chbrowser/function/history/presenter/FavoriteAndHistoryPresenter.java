/*
 * Presenter for the combined favorites and history screen; its start, stop and destroy hooks do
 * nothing.
 */
package com.meltezo.chbrowser.function.history.presenter;

import com.meltezo.chbrowser.function.history.contract.FavoriteAndHistoryContract;

public class FavoriteAndHistoryPresenter extends FavoriteAndHistoryContract.Presenter {
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
