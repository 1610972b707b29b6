package com.meltezo.widget.baseRecyclerView.entity;

/**
 * Name kept as its user (GdtTemplateAdBean) writes it; it stands for a multi-type list item.
 */
public interface a_2 extends MultiItemEntity {
}
