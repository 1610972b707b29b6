/*
 * Shows the download tasks in a list and lets the user switch an edit mode on and off from the
 * toolbar's right text, with a bottom bar for select-all and delete while editing. The activity
 * keeps no list of its own: user actions go to the presenter (setEditMode, setSelect, selectAll,
 * delete), and the list comes back through setData, which replaces the adapter's data. mEditMode
 * here is mirrored into the presenter on every toggle, so a row tap only selects while it is true.
 */
package com.meltezo.chbrowser.function.download.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.download.adapter.DownloadCell;
import com.meltezo.chbrowser.function.download.contract.DownloadManagerContract;
import com.meltezo.chbrowser.function.download.presenter.DownloadManagerPresenter;
import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

@Route(path = "/function/DownloadManagerActivity")
public class DownloadManagerActivity extends BaseActivity<DownloadManagerContract.Presenter>
        implements DownloadManagerContract.View, View.OnClickListener {
    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;
    private RelativeLayout mBottomBar;
    private TextView mTvSelectAll;
    private TextView mTvDelete;
    /**
     * Starts false, so row taps do nothing until the toolbar toggle is pressed; it is changed only
     * by startEditMode and exitEditMode.
     */
    private boolean mEditMode;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {

    }

    @Override
    protected void initUiAndListener() {
        mRecyclerView = $(R.id.recycler_view);
        mBottomBar = $(R.id.rl_bottom_bar);
        mTvSelectAll = $(R.id.tv_select_all);
        mTvDelete = $(R.id.tv_delete);
        MeltezoLinearLayoutManager llm =
                new MeltezoLinearLayoutManager(this, getClass().getName());
        // Each row is a DownloadCell, which reports its checkbox toggles through the custom click
        // listener set below.
        mAdapter = new CommonListAdapter<>(DownloadCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, llm);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        // The rows appear only when the presenter calls setData; this call only asks for the load.
        getPresenter().refreshData();
        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, final View view, Object object) {
                // Only a checkbox toggle arrives with the row's DownloadTaskModel as the object,
                // so its new checked state becomes that model's selection.
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox)view;
                    final DownloadTaskModel model = (DownloadTaskModel)object;
                    getPresenter().setSelect(model, checkBox.isChecked());
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // Outside edit mode a row tap is ignored here, because each row's status button
                // already handles the download actions.
                if (mEditMode) {
                    getPresenter().setSelect(position);
                }
            }
        });

        mTvSelectAll.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    @Nullable
    @Override
    protected DownloadManagerContract.Presenter createPresenter() {
        return new DownloadManagerPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The right text is also the mode toggle: it reads "编辑" here, and startEditMode swaps it
        // to "完成".
        mToolbar.setRightText("编辑");
        mToolbar.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mToolbar.setRightTextColor(getResources().getColor(R.color.yellow_main_ffd500));
        mToolbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditMode) {
                    exitEditMode();
                } else {
                    startEditMode();
                }
            }
        });
    }

    /**
     * Sets the local flag before telling the presenter, so the row-tap guard and the presenter
     * agree; exitEditMode is the exact reverse and also hides the bottom bar.
     */
    private void startEditMode() {
        mEditMode = true;
        mToolbar.setRightText("完成");
        mBottomBar.setVisibility(View.VISIBLE);
        getPresenter().setEditMode(mEditMode);
    }

    private void exitEditMode() {
        mEditMode = false;
        mToolbar.setRightText("编辑");
        mBottomBar.setVisibility(View.GONE);
        getPresenter().setEditMode(mEditMode);
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "文件下载";
    }

    @Override
    public void setData(List<DownloadTaskModel> data) {
        mAdapter.setNewData(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all) {
            getPresenter().selectAll();
        } else if (v.getId() == R.id.tv_delete) {
            // The delete request reaches the presenter while it is still in edit mode; the screen
            // then leaves edit mode just as if Done had been pressed.
            getPresenter().delete();
            exitEditMode();
        }
    }
}
