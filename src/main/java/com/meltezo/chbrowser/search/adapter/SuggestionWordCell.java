/*
 * Binds one suggestion into a row's text view and reports a tap anywhere on the row to the
 * holder's custom click handler. The static CREATOR supplies new instances of this cell to the
 * list framework.
 */
package com.meltezo.chbrowser.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.search.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class SuggestionWordCell extends BaseCell<CharSequence> {

    @Override
    public int getLayoutResId() {
        return R.layout.item_suggestion;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {}

    @Override
    public void handleData(BaseViewHolder helper, CharSequence item, int position) {
        TextView tvWord = (TextView) helper.getView(R.id.tv_word);
        tvWord.setText(item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toString turns the CharSequence into a plain String, dropping any styling spans,
                // so the handler receives only the text.
                helper.addCustomItemClickListener(view, item.toString());
            }
        });
    }

    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new SuggestionWordCell();
        }
    };
}
