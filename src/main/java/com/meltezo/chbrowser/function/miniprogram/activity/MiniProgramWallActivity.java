/*
 * Shows the mini-program collection as a four-column grid of home cards. initUiAndListener sets up
 * the grid and adapter and asks the presenter to load cards, which come back through setData. Each
 * tapped card is passed to the presenter's onCardClick. The title comes from getTitleTxt rather
 * than being set on the toolbar directly.
 */
package com.meltezo.chbrowser.function.miniprogram.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.miniprogram.bean.MiniProgramWallCell;
import com.meltezo.chbrowser.function.miniprogram.contract.MiniProgramWallContract;
import com.meltezo.chbrowser.function.miniprogram.presenter.MiniProgramWallPresenter;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

/**
 * 小程序大全页面</br>
 */
@Route(path = "/function/MiniProgramWallActivity")
public class MiniProgramWallActivity extends BaseActivity<MiniProgramWallContract.Presenter> implements MiniProgramWallContract.View {

    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_mini_program_wall;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
    }

    @Override
    protected void initUiAndListener() {
        mRecyclerView = (CRecyclerView) $(R.id.recycler_view);

        // 4 is the number of columns in the grid.
        MeltezoGridLayoutManager gridLayoutManager = new MeltezoGridLayoutManager(this, 4, getClass().getName());

        mAdapter = new CommonListAdapter(MiniProgramWallCell.CREATOR);

        mRecyclerView.setAdapter(mAdapter, gridLayoutManager);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        // loadCard runs before the click listener is attached; this order does not affect clicks,
        // because the listener reads the adapter's data only when a card is tapped.
        getPresenter().loadCard();

        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                // position indexes the adapter's data list. The cast assumes every item is a
                // HomeCardBean.Card, which holds while setData is the only source of items.
                HomeCardBean.Card card = (HomeCardBean.Card) adapter.getData().get(position);
                getPresenter().onCardClick(card);
            }
        });
    }

    @Override
    public void setData(List<HomeCardBean.Card> data) {
        // Replaces all cards at once rather than appending to the current ones.
        mAdapter.setNewData(data);
    }

    @Nullable
    @Override
    protected MiniProgramWallContract.Presenter createPresenter() {
        return new MiniProgramWallPresenter();
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "小程序大全";
    }
}
