/*
 * Renders one BottomMenuItemBean as a list row using the item_bottom_menu layout. CREATOR supplies
 * new cell instances to the list adapter, and handleData redraws the label, icon and enabled look
 * each time a row is bound.
 */
package com.meltezo.commonbusiness.view.navigation.cell;

import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class BottomMenuItemCell extends BaseCell<BottomMenuItemBean> {
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new BottomMenuItemCell();
        }
    };
    @Override
    public int getLayoutResId() {
        return R.layout.item_bottom_menu;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }


    @Override
    public void handleData(BaseViewHolder helper, BottomMenuItemBean item, int position) {
        TextView tvMenuName = helper.getView(R.id.tv_menu_name);
        tvMenuName.setEnabled(item.isEnable());

        // Disabled items get the lighter grey label colour and, below, a half-transparent icon.
        tvMenuName.setTextColor(item.isEnable() ? ResourceUtil.getColor(R.color.gray_7_323232) : ResourceUtil.getColor(R.color.gray_4_d1d1d1));
        helper.setText(R.id.tv_menu_name, item.getMenu().getName());
        helper.setBackgroundRes(R.id.iv_menu_icon, item.getMenu().getIcon());
        helper.setAlpha(R.id.iv_menu_icon, item.isEnable() ? 1.0f : 0.5f);

        // The row view itself is disabled as well, not only its label, so the whole row follows
        // the item's state.
        helper.itemView.setEnabled(item.isEnable());
    }
}
