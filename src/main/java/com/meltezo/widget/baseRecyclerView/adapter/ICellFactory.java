/*
 * Supplies cells by view type; MultiItemAdapter calls createCell once for each new holder.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

public interface ICellFactory {

    Cell createCell(int viewType);

    int getItemType(MultiItemEntity item);
}
