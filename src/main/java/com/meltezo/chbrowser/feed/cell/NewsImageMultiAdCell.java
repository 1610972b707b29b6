/*
 * Binds a three-picture ad row. While the ad entity is missing, showDefault either draws a
 * fallback ad from AdRepository's default bean and asks for the real ad, or draws nothing if
 * loading has not succeeded. Once the entity is present, handleData renders the title, source,
 * three images, dog-food badge and ad label, then reports exposure. The ad label's icon is fetched
 * on the IO thread and applied on the UI thread, guarded by a view tag so a reused holder ignores
 * stale results.
 */
package com.meltezo.chbrowser.feed.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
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
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class NewsImageMultiAdCell extends BaseAdCell {
    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_img_multi;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageMultiAdCell();
        }
    };

    @Override
    public void handleData(BaseViewHolder helper, FeedAdItem feedAdItem, int position) {
        // showDefault returns false only when the ad entity is non-null, so the full render below
        // runs only for a loaded ad.
        if (!showDefault(helper, feedAdItem)) {
            render(helper, feedAdItem.getDesc(), feedAdItem.getSource(), feedAdItem.getImageOne(),
                    feedAdItem.getImageTwo(), feedAdItem.getImageThree(), feedAdItem.isRead());

            renderDogFood(helper, feedAdItem);
            // The isDefault argument is always false here, because this branch is reached only
            // with a non-null ad entity.
            renderAd(helper, feedAdItem, feedAdItem.getAdEntity() == null);
            exposure(helper.itemView, feedAdItem);
        }
    }

    private boolean showDefault(BaseViewHolder helper, FeedAdItem feedItem) {
        boolean show = true;
        // With no entity, a successful load draws the default ad and calls getAd for the real one;
        // otherwise nothing is changed, and the method still returns true, which ends the binding.
        if (feedItem.getAdEntity() == null) {
            if (feedItem.isLoadAdSuccess()) {
                renderAdType(helper, feedItem);
                renderDefault(helper, feedItem);
                renderDogFood(helper, feedItem);
                getAd(feedItem);
            }
        } else {
            show = false;
        }
        return show;
    }

    private void renderDefault(BaseViewHolder helper, FeedAdItem feedItem) {
        CLog.d("leownnn", "show default position : " + feedItem.getPos());
        DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
        // The fallback is drawn only when a default bean with an extension exists; otherwise the
        // holder's views are left as they were.
        if (ObjUtils.isNotEmpty(defaultAdBean) && ObjUtils.isNotEmpty(defaultAdBean.getExt())) {
            AdExt adExt = defaultAdBean.getExt();
            // Switches the row to the single-picture default layout by showing layout_default and
            // hiding the multi-image group, the multi title and the ad label.
            helper.getView(R.id.layout_default).setVisibility(View.VISIBLE);
            helper.getView(R.id.feed_item_img_multi_images).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_img_multi_title).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
            helper.setText(R.id.feed_item_img_title, adExt.getTitle());
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager
                    .getDefaultOptions(helper.getView(R.id.feed_item_img_image),
                            adExt.getImageOne())
                    .placeholder(R.drawable.bg_roundcorner_cell_default)
                    .imageRadiusDp(4)
                    .build());
            helper.setTextColor(R.id.feed_item_img_title, ResourceUtil.getColor(
                    feedItem.isRead() ? R.color.gray_6_8e8e8e : R.color.text_black));

            // 激励逻辑
            View creditLayout = helper.getView(R.id.feed_credit_wrapper);
            creditLayout.setVisibility(View.GONE);
            // Exposure is reported with both the item and the default bean after the views are
            // set.
            exposureDefaultAd(feedItem, defaultAdBean);
        }
    }

    private void render(BaseViewHolder helper, String title, String source, String imageOne,
                        String imageTwo, String imageThree, boolean isRead) {
        // Restores every visibility that renderDefault changes, so a holder last used for a
        // default ad shows the multi-image layout again.
        helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
        helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
        helper.getView(R.id.layout_default).setVisibility(View.GONE);
        helper.getView(R.id.feed_item_img_multi_images).setVisibility(View.VISIBLE);
        helper.getView(R.id.feed_item_img_multi_title).setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) helper.getView(R.id.feed_item_img_multi_title);
        tvTitle.setText(title);
        // Index 0, 1, 2 or 3 gives 14.4, 18, 21.6 or 25.2 sp, steps of 3.6 around 18; other values
        // keep the current size.
        switch (CommonCPref.getInstance().getNewsFontSize()) {
            case 0:
                tvTitle.setTextSize(14.4f);
                break;
            case 1:
                tvTitle.setTextSize(18);
                break;
            case 2:
                tvTitle.setTextSize(21.6f);
                break;
            case 3:
                tvTitle.setTextSize(25.2f);
                break;
        }
        helper.setTextColor(R.id.feed_item_img_multi_title, ResourceUtil
                .getColor(isRead ? R.color.gray_6_8e8e8e : R.color.text_black));

        StringBuilder builder = new StringBuilder();
        // A null or empty source becomes an empty string, so the label then reads a single space.
        builder.append(StringUtil.isEmpty(source) ? "" : source).append(" ");
        helper.setText(R.id.feed_item_source, builder);

        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
                .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image1), imageOne)
                .placeholder(R.drawable.bg_roundcorner_cell_default)
                .imageRadiusDp(4)
                .build());

        // Images two and three are loaded even when their URLs are empty. An empty URL shows the
        // placeholder, so a recycled holder shows no earlier picture.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
                .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image2), imageTwo)
                .placeholder(R.drawable.bg_roundcorner_cell_default)
                .imageRadiusDp(4)
                .build());

        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
                .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image3), imageThree)
                .placeholder(R.drawable.bg_roundcorner_cell_default)
                .imageRadiusDp(4)
                .build());
    }

    private void renderAd(BaseViewHolder helper, final FeedAdItem feedAdItem,
                          final boolean isDefault) {
        helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
        final TextView tvAd = (TextView) helper.getView(R.id.feed_item_ad);
        tvAd.setVisibility(View.VISIBLE);
        // Tags the label with the item being bound; the UI-thread callback compares against this
        // tag to drop a result that arrives after the holder was rebound.
        tvAd.setTag(R.id.feed_item_ad, feedAdItem);
        RxUtil.executeRxTask(new CommonRxTask<Drawable>() {
            @Override
            public void doInIOThread() {
                // getAdImg runs off the main thread, and its result, possibly null, reaches
                // doInUIThread through setT and getT.
                setT(getAdImg(feedAdItem));
            }

            @Override
            public void doInUIThread() {
                // For example, if the holder is rebound from item A to item B before A's image
                // arrives, the tag is B and A's callback returns without touching the label.
                if (tvAd.getTag(R.id.feed_item_ad) != feedAdItem) return;
                Drawable drawable = getT();
                // The icon goes on the left only when isDefault is false and an image was
                // obtained; an ApiAdItem with an icon shows a single space as text, and every
                // other case shows the ad description string.
                tvAd.setCompoundDrawablesWithIntrinsicBounds(
                        (isDefault || drawable == null) ? null : drawable, null, null, null);
                tvAd.setText((feedAdItem instanceof ApiAdItem && drawable != null) ? " "
                        : ResourceUtil.getString(R.string.ad_desc));
            }
        });
    }
}
