/*
 * A paged list screen of GoldDetailListBean rows drawn with GoldDetailCell, where a GoldPresenter
 * supplies the data. Its shape matches CreditDetailFragment in every member. getContent and
 * refreshData request the inherited page from the presenter. The presenter replies through
 * showDetailList, which passes the rows to handlerContent. createAdapter attaches a centered 16sp
 * footer noting that only the last 7 days are listed.
 */
package com.meltezo.chbrowser.user.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.base.fragment.CommonListFragment;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.cell.GoldDetailCell;
import com.meltezo.chbrowser.user.contract.AccountContract;
import com.meltezo.chbrowser.user.presenter.GoldPresenter;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.model.data.user.bean.GoldDetailListBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;

import java.util.List;

/**
 * description  :金币明细
 */

public class GoldDetailFragment extends CommonListFragment<GoldDetailListBean, AccountContract.Presenter>
        implements AccountContract.View {

    @Nullable
    @Override
    protected AccountContract.Presenter createPresenter() {
        return new GoldPresenter();
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    protected BaseAdapter createAdapter() {
        // This must run before super.createAdapter, and it dereferences mRecyclerView, so the list
        // view has to exist by the time the base class asks for an adapter.
        addFooter();
        return super.createAdapter();
    }

    private void addFooter() {
        TextView footer = new TextView(getActivity());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footer.setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
        footer.setGravity(Gravity.CENTER);
        // The padding is 5dp, converted to pixels so it keeps the same physical size on every
        // screen density.
        int padding = DisplayUtil.dip2px(5);
        footer.setPadding(padding, padding, padding, padding);
        footer.setText("仅显示最近7天收支明细");
        mRecyclerView.addFooterView(footer);
    }

    @NonNull
    @Override
    public Cell.Creator getCreator() {
        return GoldDetailCell.CREATOR;
    }

    @Override
    public void getContent() {
        getPresenter().getDetail(page);
    }

    @Override
    public void showDetailList(List<GoldDetailListBean> detailList) {
        handlerContent(detailList);
    }

    public void refreshData() {
        // resetListView is called before getDetail so the request uses the page value as it stands
        // after the reset.
        resetListView();
        getPresenter().getDetail(page);
    }
}
