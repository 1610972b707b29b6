/*
 * Binds one hot-word entry into a recycler row, styling the row by the entry's gift flag and
 * sending row taps to the view holder's custom click handler together with the whole bean. The
 * static CREATOR is how the list framework builds new instances of this cell, and handleData then
 * does all the per-item work, since setViews is empty.
 */
package com.meltezo.chbrowser.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.search.R;
import com.meltezo.chbrowser.search.bean.HotWordBean;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class HotWordsCell extends BaseCell<HotWordBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.item_hotwords;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {}

    @Override
    public void handleData(BaseViewHolder helper, HotWordBean item, int position) {
        RelativeLayout rootLayout = (RelativeLayout) helper.getView(R.id.rv_root);
        TextView tvWord = (TextView) helper.getView(R.id.tv_word);
        ImageView ivGift = (ImageView)helper.getView(R.id.iv_gift);
        // Each branch sets the background, the text color and the gift icon's visibility, so a
        // recycled row never keeps the gift styling of an item it showed before.
        if(item.hasGift){
            rootLayout.setBackgroundDrawable(ContextUtil.getResources().getDrawable(R.drawable.bg_hotwods_gift));
            tvWord.setTextColor(ContextUtil.getResources().getColor(R.color.red_ff743a));
            ivGift.setVisibility(View.VISIBLE);
        }else {
            rootLayout.setBackgroundDrawable(ContextUtil.getResources().getDrawable(R.drawable.bg_hotwods_normal));
            tvWord.setTextColor(ContextUtil.getResources().getColor(R.color.gray_7_323232));
            ivGift.setVisibility(View.GONE);
        }

        tvWord.setText(item.word);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole bean is passed on, not just the word, so its gift flag, position and
                // ad info reach the click handler too.
                helper.addCustomItemClickListener(view, item);
            }
        });
    }

    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new HotWordsCell();
        }
    };
}
