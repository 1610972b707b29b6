/*
 * Shows browsing history in a sticky-header list fed by HistoryAdapter, and loads it once the list
 * is set up in initUI. A row tap passes its position to the presenter to open that entry. The
 * clean-history dialog maps its three choices to the presenter's hour, today and all clearing
 * calls. setData switches between the list and the empty layout.
 */
package com.meltezo.chbrowser.function.history.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.adapter.HistoryAdapter;
import com.meltezo.chbrowser.function.history.contract.HistoryContract;
import com.meltezo.chbrowser.function.history.presenter.HistoryPresenter;
import com.meltezo.chbrowser.function.history.view.CleanHistoryDialog;
import com.meltezo.commonbusiness.manager.bean.AddressBean;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 历史的Fragment
 */

public class HistoryFragment extends BaseFragment<HistoryContract.Presenter> implements HistoryContract.View {

    private StickyListHeadersListView mListView;
    private HistoryAdapter mAdapter;
    private LinearLayout mNoneLayout;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Nullable
    @Override
    protected HistoryContract.Presenter createPresenter() {
        return new HistoryPresenter();
    }

    @Override
    public void initUI(View view) {
        mNoneLayout = (LinearLayout) view.findViewById(R.id.ll_no_history);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.stickyListHeadersListView);
        mAdapter = new HistoryAdapter(getContext());
        mListView.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached, so a setData call coming back from
        // the presenter has an adapter to fill.
        getPresenter().refreshData();

    }

    @Override
    public void handlerIntent(Bundle bundle) {
    }

    @Override
    public void initListener(View view) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position goes straight to the presenter; the fragment does no lookup of
                // its own.
                getPresenter().gotoAddress(position);
            }
        });
    }

    @Override
    public void updateContent() {
    }

    public void showCleanHistoryDialog() {
        final CleanHistoryDialog cleanHistoryDialog = new CleanHistoryDialog(getActivity());
        // Each dialog choice only forwards to the presenter; this fragment does not reload the
        // list itself afterwards.
        cleanHistoryDialog.setOnItemClickListener(new CleanHistoryDialog.onItemClickListener() {
            @Override
            public void onOneHourClick() {
                getPresenter().clearHourHistory();
            }

            @Override
            public void onTodayClick() {
                getPresenter().clearTodayHistory();
            }

            @Override
            public void onAllClick() {
                getPresenter().clearAllHistory();
            }
        });
        cleanHistoryDialog.show();
    }

    @Override
    public void setData(List<AddressBean> data) {
        // On null or empty data the adapter keeps its previous rows; the list is only hidden and
        // the empty layout is shown.
        if (data == null || data.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoneLayout.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setData(data);
            mListView.setVisibility(View.VISIBLE);
            mNoneLayout.setVisibility(View.GONE);
        }
    }
}
