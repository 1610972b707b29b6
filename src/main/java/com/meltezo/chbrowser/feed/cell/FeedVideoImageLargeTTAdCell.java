/*
 * Binds a TTAdItem to a large-image layout in the video feed. handleData first asks showDefault
 * whether the entity is missing. If so, binding stops, and for a successful load the row is
 * collapsed after getAd is called. Otherwise the row is set back to wrap content, render fills the
 * title, source line and image, and exposure is reported. renderDefault and renderAd draw a
 * repository default ad and the ad label from the same pieces.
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
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class FeedVideoImageLargeTTAdCell extends BaseAdCell {
  public static final Cell.Creator CREATOR = new Cell.Creator() {
    @Override
    public Cell getCell() {
      return new FeedVideoImageLargeTTAdCell();
    }
  };

  @Override
  public int getLayoutResId() {
    return R.layout.cell_feed_video_img_large;
  }

  @Override
  public void handleData(final BaseViewHolder helper, final FeedAdItem item, int position) {
    // Stopping here keeps render away from items without an entity; showDefault has already
    // collapsed the row when the load succeeded.
    if (showDefault(helper, item)) {
      return;
    }
    // A recycled holder may keep zero height from an earlier empty item, so WRAP_CONTENT is
    // restored before drawing.
    helper.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    helper.itemView.requestLayout();
    // The cast requires a TTAdItem. render reads its values through the FeedAdItem getters.
    TTAdItem ttAdItem = (TTAdItem) item;
    render(helper, item.getDesc(), item.getSource(), item.getImageUrl(), item.isRead());
    exposure(helper.itemView, item);
  }

  /**
   * Returns true when the entity is missing. Only if isLoadAdSuccess is also true does it draw the
   * ad type, call getAd for the item and collapse the row. A failed load returns true and leaves
   * the view unchanged.
   */
  private boolean showDefault(BaseViewHolder helper, FeedAdItem feedAdItem) {
    if (feedAdItem.getAdEntity() == null) {
      if (feedAdItem.isLoadAdSuccess()) {
        renderAdType(helper, feedAdItem);
        getAd(feedAdItem);
        helper.itemView.getLayoutParams().height = 0;
        helper.itemView.requestLayout();
      }
      return true;
    }
    return false;
  }

  private void render(BaseViewHolder helper, String desc, String source, String imgUrl, boolean isRead) {
    TextView tvTitle = (TextView) helper.getView(R.id.feed_item_img_large_title);
    tvTitle.setText(desc);
    // Title size follows the news font preference: 0 gives 14.4, 1 gives 18, 2 gives 21.6 and 3
    // gives 25.2. Other values keep the current size.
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
    //source
    helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
    helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
    // The source gets one trailing space, so "abc" is shown as "abc ". A null source is appended
    // as the text null.
    StringBuilder sb = new StringBuilder();
    sb.append(source).append(" ");
    helper.setText(R.id.feed_item_source, sb);
    //image
    ImageView ivImg = (ImageView) helper.getView(R.id.feed_item_img_large_image);
    ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivImg, imgUrl).placeholder(R.drawable.bg_roundcorner_cell_default).build());
  }

  /**
   * Draws the repository default ad only if the bean and its ext are non-empty: the ext title, the
   * first image URL or "", the ad label without an icon, the credit wrapper hidden, and a
   * default-ad exposure report.
   */
  private void renderDefault(BaseViewHolder helper, FeedAdItem defaultAdItem) {
    CLog.d("leownnn", "show default position : " + defaultAdItem.getPos());
    DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
    if (ObjUtils.isNotEmpty(defaultAdBean) && ObjUtils.isNotEmpty(defaultAdBean.getExt())) {
      AdExt adExt = defaultAdBean.getExt();
      render(helper, adExt.getTitle(), "", ObjUtils.isNotEmpty(adExt.getImgUrl()) ? adExt.getImgUrl().get(0) : "", defaultAdItem.isRead());
      // Must run after render: render shows the source and hides the ad label, and renderAd
      // reverses both for the default ad.
      renderAd(helper, defaultAdItem, true);
      helper.getView(R.id.feed_credit_wrapper).setVisibility(View.GONE);
      exposureDefaultAd(defaultAdItem, defaultAdBean);
    }
  }

  /**
   * Hides the source line and shows the label. The icon comes from getAdImg on the IO thread; a
   * default ad or null drawable gets none, and an ApiAdItem with an icon shows a single space
   * instead of ad_desc.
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
