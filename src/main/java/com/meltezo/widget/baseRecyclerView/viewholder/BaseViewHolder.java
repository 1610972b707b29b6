package com.meltezo.widget.baseRecyclerView.viewholder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

/**
 * 通用ViewHolder: 按id缓存子View, 并把Cell里的自定义点击转给adapter的OnItemCustomClickListener
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private BaseAdapter mAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
    }

    public void setTextColor(@IdRes int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
    }

    public void setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setAlpha(@IdRes int viewId, float value) {
        getView(viewId).setAlpha(value);
    }

    /**
     * Cell内部的点击: 交给adapter的OnItemCustomClickListener, object由Cell自己决定
     */
    public void addCustomItemClickListener(View view, Object object) {
        if (mAdapter != null && mAdapter.getOnItemCustomClickListener() != null) {
            mAdapter.getOnItemCustomClickListener().onItemCustomClickListener(mAdapter, view, object);
        }
    }
}
