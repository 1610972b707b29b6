/*
 * Shows four rows for choosing which browsing data to clear and hands the choices to the
 * presenter. Tapping a row flips that row's checkbox. The clean button reads all four boxes and
 * passes them to doClean in its parameter order. When the presenter answers with onFinishClean,
 * the fragment shows a success toast and pops itself off the back stack.
 */
package com.meltezo.chbrowser.function.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.contract.CleanDataFragmentContract;
import com.meltezo.chbrowser.function.setting.presenter.CleanDataFragmentPresenter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

public class CleanDataFragment extends BaseFragment<CleanDataFragmentContract.Presenter>  implements CleanDataFragmentContract.View, View.OnClickListener {
    private RelativeLayout mRootSearchHistory;
    private RelativeLayout mRootHistory;
    private RelativeLayout mRootCache;
    private RelativeLayout mRootCookies;
    private CheckBox mCbSearchHistory;
    private CheckBox mCbHistory;
    private CheckBox mCbCache;
    private CheckBox mCbCookies;
    private RadiusTextView mBtnDoClean;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean_data, container, false);
    }

    @Nullable
    @Override
    protected CleanDataFragmentContract.Presenter createPresenter() {
        return new CleanDataFragmentPresenter();
    }

    @Override
    public void initUI(android.view.View convertView) {
        mRootSearchHistory = (RelativeLayout) convertView.findViewById(R.id.rl_search_history);
        mRootHistory = (RelativeLayout) convertView.findViewById(R.id.rl_history);
        mRootCache = (RelativeLayout) convertView.findViewById(R.id.rl_cache);
        mRootCookies = (RelativeLayout) convertView.findViewById(R.id.rl_cookies);
        mCbSearchHistory = (CheckBox) convertView.findViewById(R.id.cb_search_history);
        mCbHistory = (CheckBox) convertView.findViewById(R.id.cb_history);
        mCbCache = (CheckBox) convertView.findViewById(R.id.cb_cache);
        mCbCookies = (CheckBox) convertView.findViewById(R.id.cb_cookies);
        mBtnDoClean = (RadiusTextView) convertView.findViewById(R.id.btn_do_clean);

        // Search history and history start checked and cache and cookies start unchecked, so
        // pressing the button with no changes clears only the first two.
        mCbSearchHistory.setChecked(true);
        mCbHistory.setChecked(true);
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initListener(android.view.View convertView) {
        // Listeners are attached to whole rows, not to the checkboxes, so a tap anywhere in a row
        // toggles its box. These fields must already be assigned by initUI, or these calls throw a
        // NullPointerException.
        mRootSearchHistory.setOnClickListener(this);
        mRootHistory.setOnClickListener(this);
        mRootCache.setOnClickListener(this);
        mRootCookies.setOnClickListener(this);

        mBtnDoClean.setOnClickListener(this);
    }

    @Override
    public void updateContent() {

    }

    @Override
    public void onClick(android.view.View view) {
        // Each row branch only inverts its own checkbox, so two taps on the same row leave the box
        // as it was.
        if (view.getId() == R.id.rl_search_history) {
            mCbSearchHistory.setChecked(!mCbSearchHistory.isChecked());
        } else if (view.getId() == R.id.rl_history) {
            mCbHistory.setChecked(!mCbHistory.isChecked());
        } else if (view.getId() == R.id.rl_cache) {
            mCbCache.setChecked(!mCbCache.isChecked());
        } else if (view.getId() == R.id.rl_cookies) {
            mCbCookies.setChecked(!mCbCookies.isChecked());
        } else if (view.getId() == R.id.btn_do_clean) {
            // Argument order must match doClean's signature: search history, history, cache,
            // cookies. Swapping two of them would clear the wrong data.
            getPresenter().doClean(mCbSearchHistory.isChecked(), mCbHistory.isChecked(), mCbCache.isChecked(), mCbCookies.isChecked());
        }
    }


    @Override
    public void onFinishClean() {
        CToast.success("清理成功");
        // Popping the back stack returns to whatever screen pushed this fragment, so the screen
        // closes on its own after a successful clean.
        getFragmentManager().popBackStack();
    }
}
