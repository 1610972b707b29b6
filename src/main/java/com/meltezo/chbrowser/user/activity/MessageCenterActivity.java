/*
 * Lists the user's messages with pull-to-refresh and load-more, acting as the view half of an MVP
 * pair: list gestures and item taps go to MessageCenterPresenter, which answers through setData
 * and setAllowPush. The first refresh is triggered at the end of initUiAndListener. The
 * push-permission check runs on every onResume, so returning from the notification settings screen
 * updates the banner. While push is not allowed, a banner offers to open those settings.
 */
package com.meltezo.chbrowser.user.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.cell.MsgCell;
import com.meltezo.chbrowser.user.contract.MessageCenterContract;
import com.meltezo.chbrowser.user.presenter.MessageCenterPresenter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;
import com.meltezo.widget.radius.RadiusTextView;

import java.util.List;

/**
 * <p>
 * Desc: 消息中心
 */
@Route(path = "/user/MessageCenterActivity")
public class MessageCenterActivity extends BaseActivity<MessageCenterPresenter> implements View.OnClickListener, MessageCenterContract.View {

    private LinearLayout mLlEmptyRoot;
    private RelativeLayout mRlTipRoot;
    private RadiusTextView mTvOpen;
    private ImageView mIvClose;
    //列表
    private CRecyclerView mRecyclerView;
    private CommonListAdapter mAdapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {

    }

    @Override
    protected void initUiAndListener() {
        mLlEmptyRoot = $(R.id.ll_empty);
        mRlTipRoot = $(R.id.rl_tip_push);
        mTvOpen = $(R.id.tv_open);
        mIvClose = $(R.id.iv_close);
        mRecyclerView = $(R.id.recycler_view);

        mToolbar.setTitleMainText("消息");
        mTvOpen.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // BOTH mode pairs with the load-more and refresh listeners registered below.
        mRecyclerView.setMode(CRecyclerView.Mode.BOTH);
        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(this, MessageCenterActivity.this.getClass().getName());
        // Rows are built by MsgCell.CREATOR, which is why the item click listener below can cast
        // each item to MsgCenterBean.MsgBean.
        mAdapter = new CommonListAdapter<>(MsgCell.CREATOR);
        mRecyclerView.setAdapter(mAdapter, layoutManager);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadMore();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().refreshData();
            }
        });
        mAdapter.setOnItemCustomClickListener(new BaseAdapter.OnItemCustomClickListener() {
            @Override
            public void onItemCustomClickListener(BaseAdapter adapter, View view, Object object) {
                getPresenter().onItemClick((MsgCenterBean.MsgBean) object);
            }
        });
        //初次加载数据
        getPresenter().refreshData();
    }

    @Override
    protected void updateContent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().checkPermission();
    }

    @Override
    public void setAllowPush(boolean allow) {
        // The banner shows only while push is not allowed; closing it with the X hides it only
        // until the next setAllowPush call, for example on the next onResume.
        mRlTipRoot.setVisibility(allow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setData(List<MsgCenterBean.MsgBean> data) {
        // The refresh indicator is stopped first so it ends on both the empty and non-empty paths.
        mRecyclerView.onRefreshCompleted();
        // An empty or null list shows the empty view and hides the list; a non-empty list replaces
        // the adapter data instead of appending to it.
        if (ObjUtils.isEmpty(data)) {
            mLlEmptyRoot.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mLlEmptyRoot.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setNewData(data);
        }
    }

    @Nullable
    @Override
    protected MessageCenterPresenter createPresenter() {
        return new MessageCenterPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open) {
            // Opening the settings is left to the presenter, and the banner state is corrected in
            // onResume when the user comes back.
            getPresenter().goNotificationSetting();
        } else if (v.getId() == R.id.iv_close) {
            mRlTipRoot.setVisibility(View.GONE);
        }
    }
}
