package com.meltezo.commonbusiness.commonbase;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.base.presenter.EmptyPresenter;

/**
 * A fragment without a presenter of its own.
 */
public abstract class CommonFragment extends BaseFragment<EmptyPresenter> {

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }
}
