/*
 * Binds a news item with one large picture to its feed row. After the base hit-cell binding,
 * handleData sets the title text, a font size from the stored preference and a read-state colour.
 * It then shows either the ad label or the source line, loads the first large image with rounded
 * corners, and ends by updating the dog-food badge. Each visibility is set on every bind, so a
 * reused holder does not keep the previous item's state.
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
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

public class NewsImageLargeCell extends BaseNewsHitCell<TTNewsBean> {
    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_img_large;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageLargeCell();
        }
    };

    @Override
    public void setViews(CommonViewHolder viewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, final TTNewsBean item, int position) {
        // The base hit-cell binding runs before this cell fills in its own views.
        super.handleData(helper, item, position);
        TextView tvTitle = (TextView) helper.getView(R.id.feed_item_img_large_title);
        tvTitle.setText(item.getDesc());
        // Preference index 0, 1, 2 or 3 gives 14.4, 18, 21.6 or 25.2 sp, that is 0.8, 1.0, 1.2 or
        // 1.4 times 18; any other value leaves the size the view already had.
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
        // Read items get a gray title and unread ones black, set on each bind so a recycled holder
        // never keeps the other colour.
        helper.setTextColor(R.id.feed_item_img_large_title, ResourceUtil.getColor(
            item.isRead() ? R.color.gray_6_8e8e8e : R.color.text_black));

        // TT news ads get the ad label instead of the source; other items hide the label and show
        // the source followed by one space.
        if (TTNewsBean.isTTNewsAd(item)) {
            renderAd(helper);
        } else {
            helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append(item.getSource()).append(" ");
            helper.setText(R.id.feed_item_source, builder);
        }

        // Only the first entry of the large image list is displayed.
        String imgUrl = item.getLargeImageList().get(0).url;
        ImageView imageView = (ImageView) helper.getView(R.id.feed_item_img_large_image);
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
            .getDefaultOptions(imageView, imgUrl)
            .placeholder(R.drawable.bg_roundcorner_cell_default)
            .imageRadiusDp(4)
            .build());
        renderDogFood(helper, item);
    }

    private void renderCredit(BaseViewHolder helper, FeedItem item) {
        View creditLayout = helper.getView(R.id.feed_credit_wrapper);
        creditLayout.setVisibility(View.GONE);
        TextView tvGift = (TextView) helper.getView(R.id.feed_item_credit_value);
        TextView tvType = (TextView) helper.getView(R.id.feed_item_type);
        if (item.hasCredit()) {
            creditLayout.setVisibility(View.VISIBLE);
            tvGift.setText(R.string.feed_read_packet_desc);
            tvType.setText(tvType.getText() + "-有红包");
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    private void renderDogFood(BaseViewHolder helper, FeedItem item) {
        RadiusTextView tvDogfood = (RadiusTextView) helper.getView(R.id.feed_dog_food);
        // The badge can appear only for a FeedAdItem carrying ad info; every other item hides it.
        if (item instanceof FeedAdItem && ((FeedAdItem) item).getAdInfo() != null) {
            tvDogfood.setVisibility(View.GONE);
            TextView tvType = (TextView) helper.getView(R.id.gdt_item_type);
            if (item.hasDogFood()) {
                tvDogfood.setVisibility(View.VISIBLE);
                // The badge text is the dog-food description resource formatted with the item's
                // dog-food value, and the gdt type label gets a suffix appended to its current
                // text.
                String txt = StringUtil.format(
                    ResourceUtil.getString(R.string.feed_read_dogfood_desc),
                    item.getDogfoodValue());
                tvDogfood.setText(txt);
                tvType.setText(tvType.getText() + "-有狗粮");
            } else {
                tvDogfood.setVisibility(View.GONE);
            }
        } else {
            tvDogfood.setVisibility(View.GONE);
        }
    }

    private void renderAd(BaseViewHolder helper) {
        helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
        TextView tvAd = (TextView) helper.getView(R.id.feed_item_ad);
        // Clears any compound drawable so an icon set on this label by an earlier bind is not
        // shown.
        tvAd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvAd.setVisibility(View.VISIBLE);
    }
}
