/*
 * Item that reports its own view type, which MultiItemAdapter uses to pick a cell.
 */
package com.meltezo.widget.baseRecyclerView.entity;

public interface MultiItemEntity extends BaseEntity{
    int getItemType();
}
