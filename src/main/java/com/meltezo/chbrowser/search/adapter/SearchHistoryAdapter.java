/*
 * Turns search-history strings into tag views for a flow layout, inflating one text item per
 * string. setData copies the new list into mData and calls notifyDataChanged so the layout reads
 * it again through getCount and getItem. The empty list given to the superclass is not the one
 * these overrides read.
 */
package com.meltezo.chbrowser.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.search.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends TagAdapter<String> {

    private List<String> mData;
    private Context mContext;

    public SearchHistoryAdapter(Context context) {
        super(new ArrayList());
        this.mData = new ArrayList<>();
        this.mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        TextView history = (TextView) contentView.findViewById(R.id.tv_search_history);
        history.setText(s);
        return contentView;
    }

    @Override
    public int getCount() {
        // For example, with 10 history entries this returns 7, so only indices 0 to 6 are built.
        int size = 0;
        if (mData == null) {
            size = 0;
        } else {
            // at most 7 history tags are shown
            size = mData.size() <= 7 ? mData.size() : 7;
        }
        return size;
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    public void setData(List<String> data) {
        // Clearing and then copying keeps mData separate from the caller's list, so later changes
        // to that list do not show here; a null argument throws at addAll.
        mData.clear();
        mData.addAll(data);
        notifyDataChanged();
    }
}
