/*
 * Binds a large-image ad row for a feed ad item. Without an ad entity, showDefault ends the bind:
 * nothing is drawn until loading succeeds, and after that the repository's default ad is shown and
 * counted and a real ad is requested. With an entity, the title, source and large image are drawn,
 * then the dog-food tag, the ad label and the exposure. The label's icon is loaded off the UI
 * thread and applied only if the holder still shows the same item.
 */
package com.meltezo.chbrowser.feed.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class NewsImageLargeAdCell extends BaseAdCell {

    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_img_large;
    }

    @Override
    public void handleData(BaseViewHolder helper, FeedAdItem item, int
            position) {
        if (showDefault(helper, item)) return;
        render(helper, item.getDesc(), item.getSource(), item.getImageUrl(), item.isRead());
        renderDogFood(helper, item);
        // This passes false, since getAdEntity() is non-null once showDefault has returned false.
        renderAd(helper, item, item.getAdEntity() == null);
        exposure(helper.itemView, item);
    }

    private boolean showDefault(BaseViewHolder helper, FeedAdItem item) {
        if(item.getAdEntity() != null) return false;
        // When loading has not succeeded, the bind stops with no view changed.
        if (!item.isLoadAdSuccess()) return true;
        renderAdType(helper, item);
        renderDefault(helper, item);
        renderDogFood(helper, item);
        getAd(item);
        return true;
    }

    private void render(BaseViewHolder helper, String title, String source, String imageUrl, boolean isRead) {
        TextView tvTitle = helper.getView(R.id.feed_item_img_large_title);
        tvTitle.setText(title);
        // The font-size preference maps to the title size in sp: 0 gives 14.4, 1 gives 18, 2 gives
        // 21.6 and 3 gives 25.2. Any other value keeps the size from the layout or a previous
        // bind.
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
        helper.setTextColor(R.id.feed_item_img_large_title, ResourceUtil.getColor(colorRes));
        helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
        helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(source)
                .append(" ");
        helper.setText(R.id.feed_item_source, stringBuilder);
        ImageView imageView = helper.getView(R.id.feed_item_img_large_image);
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(imageView, imageUrl)
                .placeholder(R.drawable.bg_roundcorner_cell_default).imageRadiusDp(4).build());
    }

    private void renderDefault(BaseViewHolder helper, FeedAdItem feedItem) {
        CLog.d("adcell", "show default position : " + feedItem.getPos());
        DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
        // Without a default ad bean or its ext, the bind stops before any view changes.
        if (!ObjUtils.isNotEmpty(defaultAdBean) || !ObjUtils.isNotEmpty(defaultAdBean.getExt())) return;
        AdExt adExt = defaultAdBean.getExt();
        // Only the first image URL is used; an empty list gives an empty string.
        String img = ObjUtils.isNotEmpty(adExt.getImgUrl()) ? adExt.getImgUrl().get(0) : "";
        render(helper, adExt.getTitle(), "", img, feedItem.isRead());
        renderAd(helper, feedItem, true);
        // The credit wrapper stays hidden while the default ad is shown.
        helper.getView(R.id.feed_credit_wrapper).setVisibility(View.GONE);
        exposureDefaultAd(feedItem, defaultAdBean);
    }

    private void renderAd(BaseViewHolder helper, FeedAdItem feedAdItem, boolean isDefault) {
        helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
        final TextView tvAd = helper.getView(R.id.feed_item_ad);
        tvAd.setVisibility(View.VISIBLE);
        // The item is tagged on the view so that the async result below can tell whether the
        // holder was rebound in the meantime.
        tvAd.setTag(R.id.feed_item_ad, feedAdItem);

        RxUtil.executeRxTask(new CommonRxTask<Drawable>() {

            @Override
            public void doInIOThread() {
                setT(getAdImg(feedAdItem));
            }

            @Override
            public void doInUIThread() {
                // A holder that has since been rebound to another item ignores this stale result.
                if (tvAd.getTag(R.id.feed_item_ad) != feedAdItem) return;
                Drawable adImg = getT();
                // The icon is set only when isDefault is false and a drawable was found. The text
                // is the ad_desc string unless the item is an ApiAdItem with a drawable, in which
                // case it is a single space.
                tvAd.setCompoundDrawablesWithIntrinsicBounds(!isDefault && adImg != null ? adImg
                        : null, null, null, null);
                tvAd.setText(!(feedAdItem instanceof ApiAdItem) || adImg == null ? ResourceUtil.getString(R.string.ad_desc) : " ");
            }
        });
    }

    /**
     * Returns a new cell on each getCell() call.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageLargeAdCell();
        }
    };
}
