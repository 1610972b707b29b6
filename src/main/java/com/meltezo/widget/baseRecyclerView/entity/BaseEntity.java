package com.meltezo.widget.baseRecyclerView.entity;

/**
 * 列表条目实体的基础类型
 */
public interface BaseEntity {
}
