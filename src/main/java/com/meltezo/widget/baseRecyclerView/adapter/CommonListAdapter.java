/*
 * Adapter in which every row is drawn by a cell from one Cell.Creator. Each new holder wraps a
 * cell from getCell. Binding hands the item and position to that cell's handleData.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import android.view.ViewGroup;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class CommonListAdapter<T, K extends CommonViewHolder> extends BaseAdapter<T, K> {

    private final Cell.Creator mCreator;

    public CommonListAdapter(Cell.Creator creator) {
        mCreator = creator;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (K) new CommonViewHolder(parent, mCreator.getCell());
    }

    @Override
    protected void convert(K helper, T item, int position) {
        if (helper!=null && helper instanceof CommonViewHolder){
            // Non-empty extras are pushed into DataCell cells before handleData runs, so the cell
            // can read them while binding. With empty extras, setData is not called at all.
            if (ObjUtils.isNotEmpty(mExtras)&& helper.getCell() instanceof DataCell){
                ((DataCell)helper.getCell()).setData(mExtras);
            }
            helper.getCell().handleData(helper,item,position);
        }
    }
}
