package com.meltezo.widget.baseRecyclerView.itemdecoration;

import android.content.Context;

/**
 * 线性列表分割线, orientation取LinearLayoutManager.HORIZONTAL/VERTICAL, 画主题的listDivider
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
