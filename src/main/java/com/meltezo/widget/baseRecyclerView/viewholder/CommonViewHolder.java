package com.meltezo.widget.baseRecyclerView.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;

/**
 * 持有一个Cell的ViewHolder: 用Cell的布局创建itemView, 创建时调用一次Cell.setViews
 */
public class CommonViewHolder extends BaseViewHolder {

    private final Cell mCell;

    public CommonViewHolder(ViewGroup parent, Cell cell) {
        super(LayoutInflater.from(parent.getContext()).inflate(cell.getLayoutResId(), parent, false));
        mCell = cell;
        cell.setViews(this);
    }

    /**
     * 头部、尾部、空布局用, 没有Cell
     */
    public CommonViewHolder(View itemView) {
        super(itemView);
        mCell = null;
    }

    public Cell getCell() {
        return mCell;
    }
}
