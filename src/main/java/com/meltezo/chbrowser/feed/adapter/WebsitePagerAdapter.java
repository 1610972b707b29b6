package com.meltezo.chbrowser.feed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.chbrowser.feed.cell.WebsiteItemCell;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页网址卡片：每页两行五列，点击卡片回调 onItemClickListener
 */
@Deprecated
public class WebsitePagerAdapter extends PagerAdapter {

    private static final int SPAN_COUNT = 5;
    private static final int PAGE_SIZE = SPAN_COUNT * 2;

    private final Context mContext;
    private final List<HomeCardBean.Card> mData = new ArrayList<>();
    private onItemClickListener mOnItemClickListener;

    public WebsitePagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HomeCardBean.Card> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(mContext);
        page.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        final CommonListAdapter<HomeCardBean.Card, ?> adapter = new CommonListAdapter<>(WebsiteItemCell.CREATOR);
        adapter.setNewData(new ArrayList<>(mData.subList(position * PAGE_SIZE, Math.min(mData.size(), (position + 1) * PAGE_SIZE))));
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int index) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(adapter.getItem(index));
            }
        });
        page.setAdapter(adapter);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface onItemClickListener {
        void onItemClick(HomeCardBean.Card website);
    }
}
