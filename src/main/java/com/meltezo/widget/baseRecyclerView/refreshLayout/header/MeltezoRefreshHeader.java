package com.meltezo.widget.baseRecyclerView.refreshLayout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshHeader;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.constant.RefreshState;
import com.meltezo.widget.baseRecyclerView.refreshLayout.util.DensityUtil;

/**
 * 下拉刷新头部: 转圈 + 状态文字
 */
public class MeltezoRefreshHeader extends LinearLayout implements RefreshHeader {

    private final ProgressBar mProgressBar;
    private final TextView mTitleText;

    public MeltezoRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int size = DensityUtil.dp2px(20);
        addView(mProgressBar, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        addView(mTitleText);
        showState(RefreshState.None);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState newState) {
        showState(newState);
    }

    private void showState(RefreshState newState) {
        mProgressBar.setVisibility(newState == RefreshState.Refreshing ? View.VISIBLE : View.GONE);
        if (newState == RefreshState.Refreshing) {
            mTitleText.setText("正在刷新...");
        } else if (newState == RefreshState.ReleaseToRefresh) {
            mTitleText.setText("释放立即刷新");
        } else {
            mTitleText.setText("下拉刷新");
        }
    }
}
