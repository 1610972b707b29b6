package com.meltezo.widget.baseRecyclerView.refreshLayout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshFooter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.constant.RefreshState;
import com.meltezo.widget.baseRecyclerView.refreshLayout.util.DensityUtil;

/**
 * 上拉加载尾部: 转圈 + 状态文字, 加载中的文字可由setRefreshLoadingTxt修改
 */
public class MeltezoRefreshFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar mProgressBar;
    private final TextView mTitleText;
    private String mLoadingTxt = "正在加载...";
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;

    public MeltezoRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int size = DensityUtil.dp2px(20);
        addView(mProgressBar, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        addView(mTitleText);
        showState();
    }

    public void setRefreshLoadingTxt(String txt) {
        mLoadingTxt = txt;
        showState();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        showState();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState newState) {
        mState = newState;
        showState();
    }

    private void showState() {
        boolean loading = mState == RefreshState.Loading && !mNoMoreData;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (mNoMoreData) {
            mTitleText.setText("没有更多数据了");
        } else if (loading) {
            mTitleText.setText(mLoadingTxt);
        } else if (mState == RefreshState.ReleaseToLoad) {
            mTitleText.setText("释放立即加载");
        } else {
            mTitleText.setText("上拉加载更多");
        }
    }
}
