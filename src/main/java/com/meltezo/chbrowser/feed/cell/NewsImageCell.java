/*
 * Binds a plain news image row. After the base class's handleData runs, render sets the title,
 * sized by the font preference and colored by read state. It then shows either the ad label, for
 * items that TTNewsBean.isTTNewsAd marks, or the source text, and loads the image. renderDogFood
 * then shows or hides the dog-food tag. Every view is set directly on each bind, with no
 * background step.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

public class NewsImageCell extends BaseNewsHitCell<FeedItem> {

    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_img;
    }

    @Override
    public void handleData(BaseViewHolder helper, FeedItem item, int position) {
        super.handleData(helper, item, position);
        render(helper, item.getDesc(), item.getSource(), item.getImageUrl(), TTNewsBean.isTTNewsAd(item), item
                .isRead());
        renderDogFood(helper, item);
    }

    private void renderAd(BaseViewHolder helper) {
        helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
        TextView tvAd = helper.getView(R.id.feed_item_ad);
        // The label's icon is cleared, so this row shows the plain ad label whatever icon the view
        // held before.
        tvAd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvAd.setVisibility(View.VISIBLE);
    }

    private void render(BaseViewHolder helper, String title, String source, String imageUrl, boolean isAd, boolean isRead) {
        TextView tvTitle = helper.getView(R.id.feed_item_img_title);
        tvTitle.setText(title);
        // The font-size preference maps to sp: 0 gives 14.4, 1 gives 18, 2 gives 21.6 and 3 gives
        // 25.2. Other values keep the previous size.
        switch (CommonCPref.getInstance().getNewsFontSize()) {
            case 0:
                tvTitle.setTextSize(14.4F);
                break;
            case 1:
                tvTitle.setTextSize(18f);
                break;
            case 2:
                tvTitle.setTextSize(21.6F);
                break;
            case 3:
                tvTitle.setTextSize(25.2F);
                break;
        }
        int colorRes = isRead ? R.color.gray_6_8e8e8e : R.color.text_black;
        helper.setTextColor(R.id.feed_item_img_title, ResourceUtil.getColor(colorRes));
        // Ad items show the label in place of the source, and the else branch does the reverse, so
        // a recycled holder switches correctly in both directions.
        if (isAd) {
            renderAd(helper);
        } else {
            helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            // A null or empty source yields a single space.
            stringBuilder.append(StringUtil.isEmpty(source) ? "" : source).append(" ");
            helper.setText(R.id.feed_item_source, stringBuilder);
        }
        ImageView imageView = helper.getView(R.id.feed_item_img_image);
        // The placeholder also serves as the error drawable, so a failed load still leaves the
        // rounded background.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(imageView, imageUrl)
                .placeholder(R.drawable.bg_roundcorner_cell_default).error(R.drawable.bg_roundcorner_cell_default)
                .imageRadiusDp(4).build());
    }

    private void renderCredit(BaseViewHolder helper, FeedItem item) {
        View creditLayout = helper.getView(R.id.feed_credit_wrapper);
        creditLayout.setVisibility(View.GONE);
        TextView tvGift = helper.getView(R.id.feed_item_credit_value);
        TextView tvType = helper.getView(R.id.feed_item_type);
        if (item.hasCredit()) {
            creditLayout.setVisibility(View.VISIBLE);
            tvGift.setText(R.string.feed_read_packet_desc);
            tvType.setText(tvType.getText() + "-有红包");
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    private void renderDogFood(BaseViewHolder helper, FeedItem item) {
        RadiusTextView tvDogfood = helper.getView(R.id.feed_dog_food);

        // The tag is hidden explicitly when there is no dog food, so a recycled holder drops an
        // earlier item's tag.
        if (!item.hasDogFood()) {
            tvDogfood.setVisibility(View.GONE);
        } else {
            // The string resource is a format pattern filled with the item's dog-food value.
            String txtDogFood = StringUtil.format(ResourceUtil.getString(R.string.feed_read_dogfood_desc), item
                    .getDogfoodValue());
            tvDogfood.setText(txtDogFood);
            tvDogfood.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    /**
     * Returns a new cell on each getCell() call.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageCell();
        }
    };
}
