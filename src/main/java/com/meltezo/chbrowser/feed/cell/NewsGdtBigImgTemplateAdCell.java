/*
 * Reuses NewsGdtTemplateAdCell's binding with its own big-image layout, then adjusts spacing by
 * whether the item is a video-channel ad. Video-channel ads get 9dp top and 0dp bottom padding, a
 * visible divider, and a zero top margin on the credit block. Other ads get 1dp top and 8dp bottom
 * padding with the divider hidden.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.LinearLayout;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class NewsGdtBigImgTemplateAdCell extends NewsGdtTemplateAdCell {

  public static final Cell.Creator CREATOR = new Cell.Creator() {
    @Override
    public Cell getCell() {
      return new NewsGdtBigImgTemplateAdCell();
    }
  };

  @Override
  public int getLayoutResId() {
    return R.layout.cell_news_gdt_express_big_img;
  }

  @Override
  public void handleData(BaseViewHolder helper, GdtTemplateAdItem item, int position) {
    // Padding is applied after the parent's bind, so these values are the last ones set on
    // itemView.
    super.handleData(helper, item, position);
    renderPadding(helper, item);
  }

  private void renderPadding(BaseViewHolder helper, GdtTemplateAdItem item) {
    // dip2px turns the dp values into pixels for the current screen before they reach setPadding.
    int paddindTop = item.isVideoChannelAd() ? DisplayUtil.dip2px(9) : DisplayUtil.dip2px(1);
    int paddingBottom = item.isVideoChannelAd() ? DisplayUtil.dip2px(0) : DisplayUtil.dip2px(8);
    helper.itemView.setPadding(0, paddindTop, 0, paddingBottom);
    helper.itemView.findViewById(R.id.view_line).setVisibility(item.isVideoChannelAd() ? View.VISIBLE : View.GONE);
    // Only video-channel ads change the credit block's margin; other items keep whatever margin
    // the layout params already hold.
    if (item.isVideoChannelAd()) {
      LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) helper.itemView.findViewById(R.id.layout_credit).getLayoutParams();
      linearLayoutParams.topMargin = 0;
      helper.itemView.findViewById(R.id.layout_credit).requestLayout();
    }
  }
}
