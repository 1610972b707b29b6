package com.meltezo.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.meltezo.base.view.ICView;

/**
 * Presenter base: holds the attached view, and its context for presenters that start screens.
 * The lifecycle callbacks do nothing unless a presenter overrides them.
 */
public class BasePresenter<V extends ICView> implements IPresenter<V> {

    protected Context mContext;
    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
        if (view instanceof Activity) {
            mContext = (Context) view;
        } else if (view instanceof Fragment) {
            mContext = ((Fragment) view).getActivity();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public V getCView() {
        return mView;
    }

    @Override
    public void checkViewAttached() {
        if (!isViewAttached()) {
            throw new IllegalStateException("Call attachView(view) before asking for the view");
        }
    }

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
