/*
 * Binds a text-only news item. After the base hit-cell binding it writes the title, sizes it from
 * the news font preference and colours it by read state. It then shows either the ad label for TT
 * news ads or the source line, and finally updates the dog-food badge. No images are loaded by
 * this cell.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

public class NewsTextCell extends BaseNewsHitCell<FeedNewsItem> {
    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_text;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsTextCell();
        }
    };

    @Override
    public void setViews(CommonViewHolder viewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, final FeedNewsItem item, int position) {
        // The base hit-cell binding is applied before the title and labels below.
        super.handleData(helper, item, position);
        helper.setText(R.id.feed_item_title, item.getDesc());
        TextView tvTitle = (TextView) helper.getView(R.id.feed_item_title);
        tvTitle.setText(item.getDesc());
        // Font preference 0, 1, 2 or 3 maps to 14.4, 18, 21.6 or 25.2 sp, e.g. 2 gives 18 × 1.2 =
        // 21.6; any other value leaves the size unchanged.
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
        // Both colours are set explicitly on each bind, so a recycled holder never keeps the read
        // colour of an earlier item.
        helper.setTextColor(R.id.feed_item_title, ResourceUtil.getColor(
            item.isRead() ? R.color.gray_6_8e8e8e : R.color.text_black));
        // An ad item hides the source and shows the ad label; any other item hides the label and
        // shows the source.
        if (TTNewsBean.isTTNewsAd(item)) {
            renderAd(helper);
        } else {
            helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // A null or empty source turns into an empty string, so only one space is displayed.
            builder.append(StringUtil.isEmpty(item.getSource()) ? "" : item.getSource()).append(" ");
            helper.setText(R.id.feed_item_source, builder);
        }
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
        // Only a FeedAdItem whose ad info is non-null can show the badge; all other items hide it.
        if (item instanceof FeedAdItem && ((FeedAdItem) item).getAdInfo() != null) {
            tvDogfood.setVisibility(View.GONE);
            TextView tvType = (TextView) helper.getView(R.id.gdt_item_type);
            // The visible badge shows the dog-food description formatted with the item's value,
            // and a suffix is appended to the current gdt type label text.
            if (item.hasDogFood()) {
                String txt = StringUtil.format(
                    ResourceUtil.getString(R.string.feed_read_dogfood_desc),
                    item.getDogfoodValue());
                tvDogfood.setVisibility(View.VISIBLE);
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
        // Clearing the compound drawables keeps an icon from an earlier bind off the ad label.
        tvAd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvAd.setVisibility(View.VISIBLE);
    }
}
