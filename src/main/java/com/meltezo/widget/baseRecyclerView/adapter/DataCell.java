/*
 * Cell that can also receive the adapter's extras Bundle before each bind.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import android.os.Bundle;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;

public abstract class DataCell<T> extends BaseCell<T> {

    public abstract void setData(Bundle bundle);
}
