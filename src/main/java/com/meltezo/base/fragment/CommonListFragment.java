/*
 * Offset paging for setAdapter: at start 0 the data replaces the adapter's items, otherwise it is
 * appended, and an empty result clears isNeedLoadMore.
 */
package com.meltezo.base.fragment;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.commonutil.ObjUtils;

import java.util.List;

public abstract class CommonListFragment<T, P extends BasePresenter> extends BaseListFragment<T, P> {

    /**
     * 是多少页 加载状态
     */
    @Override
    public void setAdapter(List<T> data) {
        if (ObjUtils.isNotEmpty(data)) {

            isNeedLoadMore = true;
            if (start == 0) {
                getAdapter().setNewData(data);
            } else {
                getAdapter().addData(data);
            }
        } else {
            isNeedLoadMore = false;
            if (start == 0) {
                getAdapter().setNewData(data);
            }
        }
        page++;
        // Example: 20 items followed by a page of 10 set start to 30 for the next fetch.
        start = getAdapter().getItemCount();
    }
}
