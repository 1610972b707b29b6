/*
 * Binds a GdtVideoItem to a layout holding the ad SDK's MediaView. If the entity reports a loaded
 * video of pattern type 2, it shows a poster, binds and starts playback, and attaches a
 * MediaListener; otherwise it collapses the row to zero height. When the video is ready, the
 * listener hides the poster, or restores it with alternate source and icon views if the row is
 * collapsed. When playback starts, it posts an event carrying the position and channel id.
 * Exposure is reported on each bind. showDefault and renderAd mirror the zero-height and ad-label
 * helpers of the sibling cells.
 */
package com.meltezo.chbrowser.feed.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class FeedVideoGdtVideoAdCell extends BaseAdCell {
  public static final Cell.Creator CREATOR = new Cell.Creator() {
    @Override
    public Cell getCell() {
      return new FeedVideoGdtVideoAdCell();
    }
  };

  @Override
  public int getLayoutResId() {
    return R.layout.cell_feed_gdt_video_ad;
  }

  @Override
  public void handleData(final BaseViewHolder helper, FeedAdItem item, final int position) {
    // Precondition: the item carries a non-null ad entity, because render calls methods on it
    // without a check.
    final GdtVideoItem adItem = (GdtVideoItem) item;
    render(helper, adItem, position);
    // Exposure is reported after render, including when render collapsed the row because the video
    // was not ready.
    exposure(helper.itemView, item);
  }

  /**
   * Returns true when the entity is missing. It draws the ad type and collapses the row only if
   * the load was marked successful, and returns false with the view untouched when an entity
   * exists.
   */
  private boolean showDefault(BaseViewHolder helper, FeedAdItem feedAdItem) {
    if (feedAdItem.getAdEntity() == null) {
      if (feedAdItem.isLoadAdSuccess()) {
        renderAdType(helper, feedAdItem);
        helper.itemView.getLayoutParams().height = 0;
        helper.itemView.requestLayout();
      }
      return true;
    }
    return false;
  }

  private void render(BaseViewHolder helper, final GdtVideoItem gdtAd, final int position) {
    TextView tvTitle = (TextView) helper.getView(R.id.feed_item_gdt_video_title);
    tvTitle.setText(gdtAd.getDesc());
    // Same scale as the sibling cells: 0 gives 14.4, 1 gives 18, 2 gives 21.6 and 3 gives 25.2.
    // Any other value keeps the current size.
    switch (CommonCPref.getInstance().getNewsFontSize()) {
      case 0:
        tvTitle.setTextSize(14.4f);
        break;
      case 1:
        tvTitle.setTextSize(18f);
        break;
      case 2:
        tvTitle.setTextSize(21.6f);
        break;
      case 3:
        tvTitle.setTextSize(25.2f);
        break;
      default:
        break;
    }
    MediaView mvVideo = (MediaView) helper.getView(R.id.feed_item_gdt_mv);
    // Both checks must pass. A video that has not finished loading, or a pattern type other than
    // 2, falls to the else branch and the row is hidden.
    if (gdtAd.getAdEntity().isVideoLoaded() && gdtAd.getAdEntity().getAdPatternType() == 2) {
      final ImageView posterIv = (ImageView) helper.getView(R.id.feed_item_gdt_poster);
      ImageLoaderManager.getInstance().showImage(
              ImageLoaderManager
                      .getDefaultOptions(posterIv, gdtAd.getImageUrl())
                      .placeholder(R.drawable.bg_roundcorner_cell_default)
                      .build());
      // The poster covers the MediaView until onVideoReady hides it.
      posterIv.setVisibility(View.VISIBLE);
      // The entity is bound to this holder's MediaView before play is called, so playback has a
      // view to render into.
      gdtAd.getAdEntity().bindView(mvVideo, true);
      gdtAd.getAdEntity().play();
      // Resets the primary source/icon pair to visible and the alternate pair to gone, because a
      // recycled holder may still show the arrangement onVideoReady sets for a collapsed row.
      helper.getView(R.id.feed_item_gdt_source).setVisibility(View.VISIBLE);
      helper.getView(R.id.feed_item_img_large_icon).setVisibility(View.VISIBLE);
      helper.getView(R.id.feed_item_gdt_source2).setVisibility(View.GONE);
      helper.getView(R.id.feed_item_img_large_icon2).setVisibility(View.GONE);
      // The listener captures this holder, poster view and position, so its callbacks act on the
      // views and position from this bind.
      gdtAd.getAdEntity().setMediaListener(new MediaListener() {
        @Override
        public void onVideoReady(long l) {
          posterIv.setVisibility(View.GONE);
          // Height is read when the callback fires, not at bind time, so it reflects the row's
          // current layout.
          if (helper.itemView.getHeight() == 0) {
            // collapsed cell: show the poster and the alternate source/icon views
            posterIv.setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_item_gdt_source).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_img_large_icon).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_gdt_source2).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_item_img_large_icon2).setVisibility(View.VISIBLE);
          } else if (helper.itemView.getHeight() < 280) {
            gdtAd.getAdEntity().play();
          }

        }

        @Override
        public void onVideoStart() {
          // The event carries the keys position and channelid; getChannel() must be non-null here,
          // or the callback throws.
          Map<String, Integer> data = new HashMap<>();
          data.put("position", position);
          data.put("channelid", gdtAd.getChannel().getId());
          EventBusManager.getInstance().postEvent(new MeltezoEvent<>("feed/FeedPageFragment/video_page_play_video_ad", data));
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError(AdError adError) {
          adError.getErrorMsg();
        }

        @Override
        public void onReplayButtonClicked() {

        }

        @Override
        public void onADButtonClicked() {

        }

        @Override
        public void onFullScreenChanged(boolean b) {

        }
      });
    } else {
      // Items whose video is not loaded, or whose pattern type is not 2, are hidden by collapsing
      // the row to zero height.
      helper.itemView.getLayoutParams().height = 0;
      helper.itemView.requestLayout();
    }
  }

  /**
   * Same label logic as the image cells: the icon is fetched on the IO thread and applied on the
   * UI thread. Default ads and null drawables get no icon, and an ApiAdItem with an icon shows a
   * single space instead of ad_desc.
   */
  private void renderAd(BaseViewHolder helper, final FeedAdItem feedAdItem, boolean isDefaultAd) {
    helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
    final TextView tvAd = (TextView) helper.getView(R.id.feed_item_ad);
    tvAd.setVisibility(View.VISIBLE);
    RxUtil.executeRxTask(new CommonRxTask<Drawable>() {

      @Override
      public void doInIOThread() {
        setT(getAdImg(feedAdItem));
      }

      @Override
      public void doInUIThread() {
        Drawable drawableAd = getT();
        tvAd.setCompoundDrawablesWithIntrinsicBounds((isDefaultAd || drawableAd == null) ? null : drawableAd, null, null, null);
        tvAd.setText(feedAdItem instanceof ApiAdItem && drawableAd != null ? " " : ResourceUtil.getString(R.string.ad_desc));
      }
    });
  }
}
