/*
 * Places the ad SDK's prebuilt feed view for a TTAdItem into the layout's FrameLayout container.
 * It then sets the title from the SDK ad and the source text, and records exposure on the
 * container. Items of other types, or whose ad or ad view is null, leave the holder unchanged.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

/**
 * 今日头条video Cell
 */
public class FeedVideoTTAdVideoCell extends BaseAdCell {
  public static final Cell.Creator CREATOR = new Cell.Creator() {
    @Override
    public Cell getCell() {
      return new FeedVideoTTAdVideoCell();
    }
  };

  @Override
  public int getLayoutResId() {
    return R.layout.cell_feed_video_tt_ad_video;
  }

  @Override
  public void handleData(BaseViewHolder helper, FeedAdItem item, int position) {
    if (!(item instanceof TTAdItem)) {
      return;
    }
    FrameLayout container_ad = (FrameLayout) helper.getView(R.id.container);
    TextView tv_title = (TextView) helper.getView(R.id.tv_title);
    TTAdItem s = (TTAdItem) item;

    TTFeedAd ttFeedAd = s.getAdEntity();
    if (ttFeedAd != null && ttFeedAd.getAdView() != null) {
      //完成广告view的添加
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT);
      ttFeedAd.getAdView().setLayoutParams(layoutParams);
      // The container is emptied so a recycled holder shows only one ad view. The ad view is
      // detached from any earlier parent because addView throws IllegalStateException for a view
      // that already has a parent; that removeAllViews clears all of the old parent's children.
      container_ad.removeAllViews();
      if (ttFeedAd.getAdView().getParent() != null) {
        ((ViewGroup) ttFeedAd.getAdView().getParent()).removeAllViews();
      }
      container_ad.addView(ttFeedAd.getAdView());
      tv_title.setText(ttFeedAd.getTitle());
      // A missing source becomes an empty string, so the row does not keep the previous item's
      // text.
      helper.setText(R.id.feed_item_source, StringUtil.isNotEmpty(item.getSource()) ? item.getSource() : "");
      s.hitExposure(container_ad);

    }
  }

  /**
   * Delegates to BaseAdCell unchanged; handleData records exposure through hitExposure instead of
   * calling this method.
   */
  @Override
  void exposure(View view, FeedAdItem adItem) {
    super.exposure(view, adItem);
  }
}
