/*
 * Contract for a presenter bound to an ICView: it manages attaching and detaching that view and
 * receives start, stop and destroy calls.
 */
package com.meltezo.base.presenter;

import com.meltezo.base.view.ICView;

public interface IPresenter<V extends ICView> {

    void attachView(V view);

    void detachView(boolean retainInstance);

    boolean isViewAttached();

    V getCView();

    void checkViewAttached();


    /**
     * on start
     */
    void onStart();

    /**
     * on stop
     */
    void onStop();

    /**
     * on destroy
     */
    void onDestroy();

}
