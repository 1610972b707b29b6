/*
 * Shows the saved favorite addresses in a list, with an edit mode for selecting and deleting them.
 * The activity keeps only screen state (edit mode, select-all) and sends each data change to
 * ArticleFavoritePresenter, which pushes lists back through setData. The toolbar's right text
 * switches edit mode on and off. In edit mode, tapping a row toggles its selection; outside it,
 * the tap opens the address. A bottom bar with select-all and delete is shown only during editing.
 * Data reloads on every onResume, and onStop leaves edit mode.
 */
package com.meltezo.chbrowser.function.history.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.adapter.FavoriteCell;
import com.meltezo.chbrowser.function.history.contract.ArticleFavoriteContract;
import com.meltezo.chbrowser.function.history.presenter.ArticleFavoritePresenter;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

@Route(path = "/function/ArticleFavoriteActivity")
public class ArticleFavoriteActivity extends BaseActivity<ArticleFavoritePresenter> implements ArticleFavoriteContract.View, View.OnClickListener {

    private LinearLayout        mNoneLayout;
    private CRecyclerView       mRecyclerView;
    private CommonListAdapter   mAdapter;
    private RelativeLayout      mBottomBar;
    private TextView            mBtnSelectAll;
    private TextView            mBtnDelete;
    private LinearLayout        mLlSelectAll;
    private CheckBox            mCbSelectAll;

    /**
     * True from startEditMode until exitEditMode; it decides whether a row tap selects the row or
     * navigates.
     */
    private boolean isEditMode;
    /**
     * Changed only by the select-all controls and exitEditMode; tapping single rows does not
     * update it.
     */
    private boolean isSelectAll;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_article_favorite;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {

    }

    @Override
    protected void initUiAndListener() {
        mNoneLayout = $(R.id.ll_no_favorite);
        mRecyclerView = $(R.id.recycler_view);
        mBottomBar = $(R.id.rl_bottom_bar);
        mBtnSelectAll = $(R.id.tv_select_all);
        mBtnDelete = $(R.id.tv_delete);
        mCbSelectAll = $(R.id.cb_select_all);
        mLlSelectAll = $(R.id.ll_select_all);
        MeltezoLinearLayoutManager llm = new MeltezoLinearLayoutManager(this, this.getClass().getName());
        mAdapter = new CommonListAdapter(FavoriteCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, llm);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
        mToolbar.setTitleMainText("我的收藏");
        mToolbar.setRightTextColor(ResourceUtil.getColor(R.color.style_window_background));
        mToolbar.setRightTextSize(2, 16);
        mToolbar.setRightText(getString(R.string.edit));

        // The select-all row and its checkbox both lead to the same toggle branch in onClick.
        mLlSelectAll.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mCbSelectAll.setOnClickListener(this);

        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // Acts only on CheckBox clicks; object is then treated as the row position, and
                // the box's checked state after the click becomes the new selection.
                if(view instanceof CheckBox) {
                    int position = (int) object;
                    getPresenter().setFavoriteSelect(position, ((CheckBox) view).isChecked());
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                if(isEditMode) {
                    getPresenter().setFavoriteSelect(position);
                }else {
                    getPresenter().gotoAddress(position);
                }
            }
        });
        mToolbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEditMode) {
                    exitEditMode();
                }else {
                    startEditMode();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads favorites each time the screen returns to the foreground.
        getPresenter().refreshData();
    }

    @Nullable
    @Override
    protected ArticleFavoritePresenter createPresenter() {
        return new ArticleFavoritePresenter();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving edit mode here means the screen comes back in normal mode.
        if(isEditMode) {
            exitEditMode();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_select_all ||
                v.getId() == R.id.cb_select_all) {
            // Flips between select-all and clear-all, keeping the label text and checkbox in step
            // with isSelectAll.
            if(!isSelectAll) {
                isSelectAll = true;
                getPresenter().selectAllFavorites();
                mBtnSelectAll.setText("取消全选");
                mCbSelectAll.setChecked(true);
            }else {
                isSelectAll = false;
                getPresenter().cancelSelectAllFavorites();
                mBtnSelectAll.setText("全选");
                mCbSelectAll.setChecked(false);
            }
        }else if(v.getId() == R.id.tv_delete) {
            getPresenter().deleteFavorites();
            // exitEditMode also resets the select-all label and checkbox and hides the bottom bar.
            exitEditMode();
        }
    }

    private void startEditMode() {
        // Edit mode is not entered when the presenter reports no favorites.
        if(!getPresenter().hasData()) return;
        isEditMode = true;
        mBottomBar.setVisibility(View.VISIBLE);
        getPresenter().setFavoriteCanSelect(true);
        mToolbar.setRightText(R.string.cancel);
    }

    private void exitEditMode() {
        // This guard makes repeat calls harmless, so onStop, delete and the toolbar can all call
        // it.
        if(!isEditMode) return;
        isEditMode = false;
        isSelectAll = false;
        mBtnSelectAll.setText("全选");
        mCbSelectAll.setChecked(false);
        mBottomBar.setVisibility(View.GONE);
        getPresenter().setFavoriteCanSelect(false);
        mToolbar.setRightText(R.string.edit);
    }

    @Override
    public void setData(List<AddressBean> data) {
        // A null or empty list hides the list and bottom bar and shows the empty layout; the
        // adapter keeps its previous items.
        if(data == null || data.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
            mNoneLayout.setVisibility(View.VISIBLE);
        }else {
            mAdapter.setNewData(data);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoneLayout.setVisibility(View.GONE);
        }
    }

}
