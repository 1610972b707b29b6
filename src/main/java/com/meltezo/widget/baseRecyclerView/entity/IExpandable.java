package com.meltezo.widget.baseRecyclerView.entity;

import java.util.List;

public interface IExpandable<T> {
    /**
     * get the level of this item.
     *
     * @return level
     */
    int getLevel();

    /**
     * get sub items.
     *
     * @return sub items
     */
    List<T> getSubItems();

    /**
     * The item stores its own expanded state.
     */
    void setExpanded(boolean expanded);

    boolean isExpanded();

}
