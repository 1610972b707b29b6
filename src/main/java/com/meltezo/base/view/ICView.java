package com.meltezo.base.view;

import com.meltezo.commonutil.ContextManager;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Presenter-facing view contract: progress dialog control, a context manager and a lifecycle-bound
 * Rx transformer.
 */
public interface ICView {

    /**
     * show progress dialog
     */
    void showProgressDialog();

    /**
     * show progress dialog
     *
     * @param tips tips
     */
    void showProgressDialog(String tips);

    /**
     * hide progress dialog
     */
    void hideProgressDialog();

    ContextManager getContextManager();

    /**
     * 绑定生命周期回掉
     */
    <f> LifecycleTransformer<f> untilEvent();
}
