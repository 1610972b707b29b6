/*
 * Callback that receives a fragment, of any RxFragment subtype, once it is prepared.
 */
package com.meltezo.base.fragment.listener;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * describe :
 * Fragment 准备完毕监听
 */

public interface OnFragmentPreparedListener<T extends RxFragment> {
    void onFragmentPrepared(T fragment);
}
