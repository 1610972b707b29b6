/*
 * Binds a GdtVideoItem to a large-image layout in the video feed. When the item has an ad entity,
 * the row is set to wrap content, the title and image are filled, exposure is reported, and taps
 * on the image go to the entity. When the entity is missing, the row is collapsed to zero height.
 * render is the shared drawing step. renderAd styles the ad label by fetching its icon on an IO
 * thread and applying it on the UI thread. showDefault and renderDefault reuse these steps for a
 * missing entity and for the repository's default ad.
 */
package com.meltezo.chbrowser.feed.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class FeedVideoGdtImageAdCell extends BaseAdCell {
  /**
   * Factory that returns a new instance on each call; MultiNewsFactory uses it for
   * FEED_VIDEO_GDT_AD_IMAGE rows.
   */
  public static final Cell.Creator CREATOR = new Cell.Creator() {
    @Override
    public Cell getCell() {
      return new FeedVideoGdtImageAdCell();
    }
  };

  @Override
  public int getLayoutResId() {
    return R.layout.cell_feed_video_gdt_img_large;
  }

  @Override
  public void handleData(final BaseViewHolder helper, final FeedAdItem item, int position) {
    // The cast requires the factory to send only GdtVideoItem rows here; any other FeedAdItem
    // subtype throws ClassCastException.
    GdtVideoItem adItem = (GdtVideoItem) item;
    // A missing entity collapses the row instead of drawing an empty card, and requestLayout makes
    // the list re-measure it.
    if (adItem.getAdEntity() == null) {
      helper.itemView.getLayoutParams().height = 0;
      helper.itemView.requestLayout();
    } else {
      // Holders are recycled, so WRAP_CONTENT must be restored; otherwise a holder collapsed for
      // an earlier empty item would stay at zero height.
      helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      helper.itemView.requestLayout();
      String imgUrl;
      // Pattern type 3 takes its picture from getImageOne, and every other pattern type uses
      // getImageUrl.
      if (adItem.getAdEntity().getAdPatternType() == 3) {
        imgUrl = adItem.getImageOne();
      } else {
        imgUrl = adItem.getImageUrl();
      }
      render(helper, adItem.getDesc(), adItem.getSource(), imgUrl);
      exposure(helper.itemView, item);
      // Only the large image forwards taps to the entity; the listener captures this adItem, so
      // each bind replaces it with the current item's listener.
      helper.getView(R.id.feed_item_img_large_image).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          adItem.getAdEntity().onClicked(helper.itemView);
        }
      });
    }
  }

  /**
   * Returns true whenever the entity is missing, so a caller can stop binding. Only when the load
   * was also marked successful does it draw the ad type and collapse the row; otherwise the view
   * is left as it was. Returns false, without touching the view, when an entity exists.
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

  /**
   * Title sizes scale from 18: setting 0 gives 14.4 (0.8x), 2 gives 21.6 (1.2x) and 3 gives 25.2
   * (1.4x). The image loads with a rounded placeholder shown until it arrives. source is accepted
   * but not drawn by this method.
   */
  private void render(BaseViewHolder helper, String desc, String source, String imgUrl) {
    TextView tvTitle = (TextView) helper.getView(R.id.feed_item_img_large_title);
    tvTitle.setText(desc);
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
      // Other preference values leave the size unchanged, so a recycled view keeps the size it was
      // last given.
      default:
        break;
    }
    //image
    ImageView ivImg = (ImageView) helper.getView(R.id.feed_item_img_large_image);
    ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivImg, imgUrl).placeholder(R.drawable.bg_roundcorner_cell_default).build());
  }

  /**
   * Draws the repository default ad only if the bean and its ext are non-empty: the ext title, the
   * first image URL (or "" when the list is empty), the ad label without an icon, the credit
   * wrapper hidden, and a default-ad exposure report.
   */
  private void renderDefault(BaseViewHolder helper, FeedAdItem defaultAdItem) {
    CLog.d("leownnn", "show default position : " + defaultAdItem.getPos());
    DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
    if (ObjUtils.isNotEmpty(defaultAdBean) && ObjUtils.isNotEmpty(defaultAdBean.getExt())) {
      AdExt adExt = defaultAdBean.getExt();
      render(helper, adExt.getTitle(), "", ObjUtils.isNotEmpty(adExt.getImgUrl()) ? adExt.getImgUrl().get(0) : "");
      renderAd(helper, defaultAdItem, true);
      helper.getView(R.id.feed_credit_wrapper).setVisibility(View.GONE);
      exposureDefaultAd(defaultAdItem, defaultAdBean);
    }
  }

  private void setAdIcon(BaseViewHolder helper, FeedAdItem adItem) {
  }

  /**
   * Hides the source line and shows the ad label. getAdImg runs on the IO thread, and its drawable
   * is applied to the label on the UI thread.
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
        // A default ad or a null drawable gets no left icon. An ApiAdItem with an icon shows a
        // single space so that only the icon is visible; every other case shows the ad_desc
        // string.
        tvAd.setCompoundDrawablesWithIntrinsicBounds((isDefaultAd || drawableAd == null) ? null : drawableAd, null, null, null);
        tvAd.setText(feedAdItem instanceof ApiAdItem && drawableAd != null ? " " : ResourceUtil.getString(R.string.ad_desc));
      }
    });
  }
}
