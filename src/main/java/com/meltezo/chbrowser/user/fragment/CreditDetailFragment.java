/*
 * A paged list screen showing GoldDetailListBean rows drawn with CreditDetailCell, where a
 * CreditPresenter supplies the data. getContent and refreshData both ask the presenter for the
 * current value of the inherited page field. The presenter answers through showDetailList, which
 * hands the rows to the inherited handlerContent. Before the base adapter is built, a centered
 * text footer is attached to the list.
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
import com.meltezo.chbrowser.user.cell.CreditDetailCell;
import com.meltezo.chbrowser.user.contract.AccountContract;
import com.meltezo.chbrowser.user.presenter.CreditPresenter;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.model.data.user.bean.GoldDetailListBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;

import java.util.List;

@SuppressWarnings("unchecked")
public class CreditDetailFragment extends CommonListFragment<GoldDetailListBean,AccountContract.Presenter> implements
        AccountContract.View {

    @NonNull
    @Override
    public Cell.Creator getCreator() {
        return CreditDetailCell.CREATOR;
    }

    @Override
    public void getContent() {
        getPresenter().getDetail(page);
    }

    @Nullable
    @Override
    protected AccountContract.Presenter createPresenter() {
        return new CreditPresenter();
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    protected BaseAdapter createAdapter() {
        // The footer is added to mRecyclerView before super.createAdapter runs, so mRecyclerView
        // must already be assigned when the base class calls this method.
        addFooter();
        return super.createAdapter();
    }

    private void addFooter() {
        TextView footer = new TextView(getActivity());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        footer.setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
        footer.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(5);
        footer.setPadding(padding,padding,padding,padding);
        // Fixed Chinese notice saying that only the last 7 days of income and expense records are
        // shown.
        footer.setText("仅显示最近7天收支明细");
        mRecyclerView.addFooterView(footer);
    }

    @Override
    public void showDetailList(List<GoldDetailListBean> list) {
        handlerContent(list);
    }

    public void refreshData() {
        // The reset runs before the request, so the page value passed below is read after
        // resetListView has run.
        resetListView();
        getPresenter().getDetail(page);
    }
}
