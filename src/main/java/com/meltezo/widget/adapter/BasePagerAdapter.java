package com.meltezo.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that inflates one layout per page and hands it to convert with the page's item.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private final int mLayoutId;
    private final List<T> mData = new ArrayList<>();

    public BasePagerAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    protected abstract void convert(View view, T item, int position);

    /**
     * Appends the items and refreshes the pages.
     */
    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null when there is no item at position.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(mLayoutId, container, false);
        convert(view, mData.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
