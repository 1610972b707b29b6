/*
 * Binds a news item with three thumbnails to its feed row. After the base hit-cell binding it sets
 * the title, a preference-driven font size and a read-state colour. It then chooses between the ad
 * label and the source line, loads the three image URLs with rounded corners and a placeholder,
 * and lastly updates the dog-food badge. It shares its layout with NewsImageMultiAdCell, but this
 * binding never changes the default-ad views.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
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

public class NewsImageMultiCell extends BaseNewsHitCell<FeedItem> {
    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_img_multi;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageMultiCell();
        }
    };

    @Override
    public void setViews(CommonViewHolder viewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, final FeedItem item, int position) {
        // Base hit-cell binding runs first; the rest of the method overwrites only the views it
        // names.
        super.handleData(helper, item, position);
        TextView tvTitle = (TextView) helper.getView(R.id.feed_item_img_multi_title);
        tvTitle.setText(item.getDesc());
        // Preference index 0 to 3 selects 14.4, 18, 21.6 or 25.2 sp, which is 18 scaled by 0.8,
        // 1.0, 1.2 or 1.4; an unlisted index keeps the previous size.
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
        // Colour is chosen on each bind from the read flag: gray once read, black otherwise.
        helper.setTextColor(R.id.feed_item_img_multi_title, ResourceUtil.getColor(
            item.isRead() ? R.color.gray_6_8e8e8e : R.color.text_black));

        // TT news ads swap the source line for the ad label; renderAd also clears any compound
        // drawable left on the label by an earlier bind.
        if (TTNewsBean.isTTNewsAd(item)) {
            renderAd(helper);
        } else {
            helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
            helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // A null or empty source is replaced by an empty string, so the line then shows only
            // the trailing space.
            builder.append(StringUtil.isEmpty(item.getSource()) ? "" : item.getSource()).append(" ");
            helper.setText(R.id.feed_item_source, builder);
        }

        String imgUrlOne = item.getImageOne();
        String imgUrlTwo = item.getImageTwo();
        String imgUrlThree = item.getImageThree();
        // All three image URLs are loaded without an emptiness check, as in NewsImageMultiAdCell.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
            .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image1), imgUrlOne)
            .placeholder(R.drawable.bg_roundcorner_cell_default)
            .imageRadiusDp(4)
            .build());
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
            .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image2), imgUrlTwo)
            .placeholder(R.drawable.bg_roundcorner_cell_default)
            .imageRadiusDp(4)
            .build());
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager
            .getDefaultOptions(helper.getView(R.id.feed_item_img_multi_image3), imgUrlThree)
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
        // The badge can appear only for a FeedAdItem carrying ad info; for every other item it
        // stays hidden.
        if (item instanceof FeedAdItem && ((FeedAdItem) item).getAdInfo() != null) {
            tvDogfood.setVisibility(View.GONE);
            TextView tvType = (TextView) helper.getView(R.id.gdt_item_type);
            // Here the text is set before the badge is made visible, and the gdt type label gets a
            // suffix appended to whatever it already shows.
            if (item.hasDogFood()) {
                String txt = StringUtil.format(
                    ResourceUtil.getString(R.string.feed_read_dogfood_desc),
                    item.getDogfoodValue());
                tvDogfood.setText(txt);
                tvDogfood.setVisibility(View.VISIBLE);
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
        // Removing the drawables keeps an icon from a previous item off this plain ad label.
        tvAd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvAd.setVisibility(View.VISIBLE);
    }
}
