package com.meltezo.commonbusiness.adapter;

import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.widget.baseRecyclerView.adapter.ICellFactory;
import com.meltezo.widget.baseRecyclerView.adapter.MultiItemAdapter;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

/**
 * 信息流 adapter, 条目进入/离开屏幕时以数据下标回调 OnViewAttachListener
 */
public class FeedAdapter extends MultiItemAdapter<FeedItem, CommonViewHolder> {

    private OnViewAttachListener mOnViewAttachListener;

    public FeedAdapter(ICellFactory cellFactory) {
        super(cellFactory);
    }

    public void setOnViewAttachListener(OnViewAttachListener listener) {
        mOnViewAttachListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 头部、尾部和空布局没有 Cell
        if (mOnViewAttachListener != null && holder.getCell() != null) {
            mOnViewAttachListener.onViewShow(getDataPosition(holder));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mOnViewAttachListener != null && holder.getCell() != null) {
            mOnViewAttachListener.onViewHide(getDataPosition(holder));
        }
    }

    private int getDataPosition(CommonViewHolder holder) {
        LinearLayout header = getHeaderLayout();
        return holder.getLayoutPosition() - (header == null || header.getChildCount() == 0 ? 0 : 1);
    }

    public interface OnViewAttachListener {
        void onViewShow(int position);

        void onViewHide(int position);
    }
}
