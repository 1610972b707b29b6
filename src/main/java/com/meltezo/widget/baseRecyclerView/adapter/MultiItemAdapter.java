/*
 * Adapter for lists with several kinds of row. getDefItemViewType reads the type from each
 * MultiItemEntity item. onCreateDefViewHolder asks the ICellFactory for a cell matching that type,
 * and convert binds the item through the cell. When mExtras is non-empty it is first handed to
 * DataCell cells. Null items, and items that are not MultiItemEntity, all share DEFAULT_VIEW_TYPE,
 * so the factory must handle that type too.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import android.view.ViewGroup;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class MultiItemAdapter<T, K extends CommonViewHolder> extends BaseAdapter<T, K> {

    public static final int TYPE_NOT_FOUND = -404;
    /**
     * Equals -255; BaseCell.getItemType also returns it, so plain cells and untyped items fall
     * under the same type.
     */
    public static final int DEFAULT_VIEW_TYPE = -0xff;

    private final ICellFactory mCellFactory;

    public MultiItemAdapter(ICellFactory cellFactory) {
        this.mCellFactory = cellFactory;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Throws if position lies outside mData; the type always comes from the item itself, never
        // from the cell.
        T item = mData.get(position);
        if (item != null && item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (K) new CommonViewHolder(parent, mCellFactory.createCell(viewType));
    }

    @Override
    protected void convert(K helper, T item, int position) {
        if (helper!=null && helper instanceof CommonViewHolder){
            if (ObjUtils.isNotEmpty(mExtras)&& helper.getCell() instanceof DataCell){
                ((DataCell)helper.getCell()).setData(mExtras);
            }
            helper.getCell().handleData(helper,item,position);
        }
    }
}
