/*
 * Shows web bookmarks in a recycler list, beneath an entry row that opens the article favorites
 * screen and displays their count. The host enters and leaves an edit mode through startEditMode
 * and exitEditMode, and that mode shows a bottom bar with select-all and delete. The fragment
 * keeps only the mode and select-all flags; row selection is handled by the presenter and the row
 * cells. Both setData and setArticleFavoirteCount recompute the empty state, which appears only
 * when the article count and the list size are both zero. Data is loaded from onResume, not from
 * initUI.
 */
package com.meltezo.chbrowser.function.history.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.adapter.FavoriteCell;
import com.meltezo.chbrowser.function.history.contract.FavoriteContract;
import com.meltezo.chbrowser.function.history.presenter.FavoritePresenter;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Description: 收藏的Fragment
 */

public class FavoriteFragment extends BaseFragment<FavoriteContract.Presenter> implements FavoriteContract.View, View.OnClickListener {
    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;
    private RelativeLayout mBottomBar;
    private TextView mBtnSelectAll;
    private TextView mBtnDelete;
    private LinearLayout mNoneLayout;
    private RelativeLayout mRlArticleFavorite;
    private TextView mTvArticleCount;
    /**
     * Last count received from the presenter. setData has no count argument, so it reads this
     * field to decide the empty state.
     */
    private int mArticleFavoirteCount;
    /**
     * Tracks which action the select-all button performs next. exitEditMode resets it, so each
     * edit session starts with the button on its select-all label.
     */
    private boolean isSelectAll;
    private boolean isEditMode;
    /**
     * Optional. It is notified only when the mode actually changes, because both mode methods
     * return early otherwise.
     */
    private EditModeChangeListener mEditModeChangeListener;
    private TextView mTvWebFavoriteTitle;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Nullable
    @Override
    protected FavoriteContract.Presenter createPresenter() {
        return new FavoritePresenter();
    }

    @Override
    public void initUI(View view) {
        mNoneLayout = (LinearLayout) view.findViewById(R.id.ll_no_favorite);
        mRlArticleFavorite = $(R.id.rl_article_favorite);
        mTvWebFavoriteTitle = $(R.id.tv_web_favorite_title);
        mTvArticleCount = $(R.id.tv_article_count);
        //网页的收藏夹
        mRecyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        mBottomBar = (RelativeLayout) view.findViewById(R.id.rl_bottom_bar);
        mBtnSelectAll = (TextView) view.findViewById(R.id.tv_select_all);
        mBtnDelete = (TextView) view.findViewById(R.id.tv_delete);


        final MeltezoLinearLayoutManager llm = new MeltezoLinearLayoutManager(getContext(), getClass().getName());

        mAdapter = new CommonListAdapter(FavoriteCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, llm);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
    }

    @Override
    public void onStop() {
        // Leaving the screen ends edit mode, so the page comes back in normal mode with the bottom
        // bar hidden.
        super.onStop();
        if (isEditMode) {
            exitEditMode();
        }
    }

    @Override
    public void onResume() {
        // onResume is the only place this fragment loads its data, so this call also performs the
        // first load.
        super.onResume();
        //当从文章收藏夹返回的时候需要更新一下
        getPresenter().refreshData();
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initListener(View view) {
        mBtnSelectAll.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mRlArticleFavorite.setOnClickListener(this);

        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                // Custom clicks come only from a row checkbox. FavoriteCell passes its bound
                // position as the object argument, hence the int cast.
                if (view instanceof CheckBox) {
                    int position = (int) object;
                    //选中状态取自checkBox.isChecked()
                    getPresenter().setFavoriteSelect(position, ((CheckBox) view).isChecked());
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // In edit mode a row tap toggles selection through the single-argument overload;
                // otherwise it opens the bookmark.
                if (isEditMode) {
                    getPresenter().setFavoriteSelect(position);
                } else {
                    getPresenter().gotoAddress(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_all) {
            // The same button alternates between selecting and clearing all, with isSelectAll
            // recording which action comes next.
            if (!isSelectAll) {
                isSelectAll = true;
                getPresenter().selectAllFavorites();
                mBtnSelectAll.setText("取消全选");
            } else {
                isSelectAll = false;
                getPresenter().cancelSelectAllFavorites();
                mBtnSelectAll.setText("全选");
            }
        } else if (v.getId() == R.id.tv_delete) {
            // Deletion is requested first. Then exitEditMode hides the checkboxes and bottom bar
            // and resets the select-all label.
            getPresenter().deleteFavorites();
            exitEditMode();
        } else if (v.getId() == R.id.rl_article_favorite) {
            FunctionRouter.goArticleFavoriteActivity();
        }
    }


    @Override
    public void updateContent() {

    }

    @Override
    public void setArticleFavoirteCount(int count) {
        mArticleFavoirteCount = count;
        mTvArticleCount.setText(String.format(ResourceUtil.getString(R.string.article_count_desc), count));
        // The empty state shows only when there are no article favorites and no web bookmarks; for
        // example, a count of 0 with three bookmarks still shows the list.
        setView(count != 0 || mAdapter.getItemCount() != 0);
    }

    public void startEditMode() {
        // With no data the call does nothing: edit mode stays off and the listener is not called.
        if (getPresenter().hasData()) {
            //获取数据不为空才能进入编辑模式
            isEditMode = true;
            mBottomBar.setVisibility(View.VISIBLE);
            // Row checkboxes appear only for beans whose canSelect is set, which this call asks
            // the presenter to change.
            getPresenter().setFavoriteCanSelect(true);
            if (mEditModeChangeListener != null) {
                mEditModeChangeListener.onEditModeChange(true);
            }
        }
    }

    public void exitEditMode() {
        // Guarded so repeated calls change nothing, such as onStop running after a delete has
        // already left edit mode.
        if (isEditMode) {
            isEditMode = false;
            isSelectAll = false;
            mBtnSelectAll.setText("全选");
            mBottomBar.setVisibility(View.GONE);
            getPresenter().setFavoriteCanSelect(false);
            if (mEditModeChangeListener != null) {
                mEditModeChangeListener.onEditModeChange(false);
            }
        }
    }

    /**
     * The article entry row and the web bookmark title hide along with the list, so an empty page
     * shows only the none layout.
     */
    private void setView(boolean hasData) {
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mRlArticleFavorite.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mTvWebFavoriteTitle.setVisibility(hasData ? View.VISIBLE : View.GONE);

        mNoneLayout.setVisibility(!hasData ? View.VISIBLE : View.GONE);
    }

    public interface EditModeChangeListener {
        void onEditModeChange(boolean isEditMode);
    }

    public void setEditModeChangeListener(EditModeChangeListener listener) {
        this.mEditModeChangeListener = listener;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void setData(List<AddressBean> data) {
        // A null list keeps the adapter's current rows, but the empty state is still re-evaluated
        // against them.
        if (data != null) {
            mAdapter.setNewData(data);
        }
        setView(mArticleFavoirteCount != 0 || mAdapter.getItemCount() != 0);
    }
}
