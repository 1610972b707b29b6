package com.meltezo.widget.stackview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltezo.widget.stackview.widget.CStackView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the cards of a CStackView: subclasses create a holder per card and bind an item to it.
 * updateData copies the list, so the caller's list is never changed by closing cards.
 */
public abstract class StackAdapter<T> {
    protected final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private CStackView mStackView;

    public StackAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract void bindView(T data, int position, CStackView.ViewHolder holder);

    protected abstract CStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public void updateData(List<T> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mStackView != null) mStackView.refresh();
    }

    // The calls below are for CStackView.

    public void setStackView(CStackView stackView) {
        mStackView = stackView;
    }

    public int getCount() {
        return mData.size();
    }

    public CStackView.ViewHolder createAndBind(ViewGroup parent, int position) {
        CStackView.ViewHolder holder = onCreateView(parent, 0);
        bindView(mData.get(position), position, holder);
        return holder;
    }

    public void remove(int position) {
        mData.remove(position);
    }

    public void clear() {
        mData.clear();
    }
}
