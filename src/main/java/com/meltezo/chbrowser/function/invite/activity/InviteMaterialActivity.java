/*
 * Builds the invite-material screen: a list with a tappable banner image as its header and one row
 * per material item. initUiAndListener sets up the list and adapter, then asks the presenter to
 * load. The presenter answers through setData, which replaces the adapter's items. The banner is
 * added as a header before the adapter is attached, so it sits above every row.
 */
package com.meltezo.chbrowser.function.invite.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.invite.adapter.InviteMaterialCell;
import com.meltezo.chbrowser.function.invite.bean.InviteMaterialBean;
import com.meltezo.chbrowser.function.invite.contract.InviteMaterialContract;
import com.meltezo.chbrowser.function.invite.presenter.InviteMaterialPresenter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;

import java.util.List;

/**
 * 邀请素材页面</br>
 */
@Route(path = "/function/InviteMaterialActivity")
public class InviteMaterialActivity extends BaseActivity<InviteMaterialPresenter> implements InviteMaterialContract.View {

    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_invite_material;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
    }

    @Override
    protected void initUiAndListener() {
        mToolbar.setTitleMainText("邀请素材");
        mRecyclerView = (CRecyclerView) $(R.id.recycler_view);

        // The banner is built in code rather than inflated; its width fills the list and its
        // height follows the drawable.
        ImageView bannerView = new ImageView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setImageResource(R.drawable.invite_material_banner);
        mRecyclerView.addHeadView(bannerView);

        MeltezoLinearLayoutManager llm = new MeltezoLinearLayoutManager(this, getClass().getName());

        mAdapter = new CommonListAdapter(InviteMaterialCell.CREATOR);

        mRecyclerView.setAdapter(mAdapter, llm);
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);

        // loadData reads resources and calls setData before returning, so mAdapter must already be
        // created at this point.
        getPresenter().loadData();

        // Tapping the banner opens a fixed web address in the landing screen, with an empty second
        // argument.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goSimpleLanding("https://www.wenjuan.com/s/AZv2qa/", "");
            }
        });
    }

    @Nullable
    @Override
    protected InviteMaterialPresenter createPresenter() {
        return new InviteMaterialPresenter();
    }

    @Override
    public void setData(List<InviteMaterialBean> data) {
        // Replaces the whole list rather than appending; the presenter passes its own list, which
        // it clears and refills on each load.
        mAdapter.setNewData(data);
    }
}
