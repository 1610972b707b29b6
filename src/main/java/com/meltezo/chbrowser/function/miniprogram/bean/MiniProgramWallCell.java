/*
 * Binds a HomeCardBean.Card to a wall tile, showing its icon, its title and an optional guide tip.
 * The icon uses a default card drawable as both placeholder and error image, with 16dp corners and
 * a cross-fade. The tip is shown only when the card asks for a guide and the guide text passes
 * StringUtil.isNotSpace. Otherwise it is made invisible, so the tile keeps its layout space.
 */
package com.meltezo.chbrowser.function.miniprogram.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.function.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.imageloader.ImageLoaderOptions;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class MiniProgramWallCell extends BaseCell<HomeCardBean.Card> {
    @Override
    public int getLayoutResId() {
        return R.layout.cell_mini_program_wall;
    }

    @Override
    public void handleData(final BaseViewHolder helper, final HomeCardBean.Card item, int position) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvTip = helper.getView(R.id.tv_tip);

        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(ivIcon, item.getIcon())
                .placeholder(R.drawable.icon_card_default)
                .error(R.drawable.icon_card_default)
                .isCrossFade(true)
                .imageRadiusDp(16)
                .build());
        helper.setText(R.id.tv_title, item.getTitle());

        // Every branch sets the tip's visibility, so a recycled holder never keeps the previous
        // card's tip. INVISIBLE rather than GONE keeps tiles the same height whether or not they
        // have a tip.
        if (item.isShowGuide()) {
            String desc = item.getGuideDesc();
            if (StringUtil.isNotSpace(desc)) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(desc);
            } else {
                tvTip.setVisibility(View.INVISIBLE);
            }
        } else {
            tvTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    /**
     * Factory for wall cells; each call creates a new instance.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new MiniProgramWallCell();
        }
    };
}
