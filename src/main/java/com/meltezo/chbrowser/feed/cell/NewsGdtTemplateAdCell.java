/*
 * Binds a feed row for a template express ad item. handleData restores the row's size and
 * collapses closed items. While the item has no ad view yet, it leaves the row as is when loading
 * has not succeeded, collapses video-channel ads, or otherwise shows the repository's default ad
 * and hands the item to AdManager. Once an ad view exists, it is moved into the container and
 * rendered, then the debug type label and the dog-food tag are set. restoreItemView and
 * renderEmpty both edit the itemView's layout params, so each bind restores before it may
 * collapse.
 */
package com.meltezo.chbrowser.feed.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;
import com.qq.e.ads.nativ.NativeExpressADView;

public class NewsGdtTemplateAdCell extends BaseCell<GdtTemplateAdItem> {

    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_gdt_express_ad;
    }

    @Override
    public void handleData(BaseViewHolder helper, GdtTemplateAdItem item,
                           int position) {
        // Order matters. The row is first given back its size, then a closed item collapses it
        // before anything else. showDefault returns true for every item without an ad entity, so
        // the steps below only run when getAdEntity() is non-null.
        restoreItemView(helper);
        if (showCloseView(helper, item) || showDefault(helper, item)) return;
        renderAdView(helper, item);
        // getAdEntity() is non-null here, so this passes false: the ad label stays hidden and the
        // credit layout's top margin goes back to 0, undoing the -30dp a default bind may have
        // left on this holder.
        renderAd(helper, item.getAdEntity() == null);
        renderAdType(helper, item);
        renderDogFood(helper, item);
    }

    private void renderAdType(BaseViewHolder helper, GdtTemplateAdItem item) {
        TextView tvType = helper.getView(R.id.gdt_item_type);
        // The type label appears only in debug builds; other builds hide it on each bind, so a
        // recycled holder shows no label.
        if (!EnvironmentHelper.isDebug()) {
            tvType.setVisibility(View.GONE);
            return;
        }
        tvType.setVisibility(View.VISIBLE);
        String gdtType = "广点通模板(" + item.getAdId() + ")";
        tvType.setText(gdtType + "- pos:" + getRealPos(item.getPos()));
    }

    /**
     * Reduces pos to its offset inside a group, which is pos mod groupSize for a non-negative pos:
     * pos 12 with groupSize 5 gives 12 - 2 * 5 = 2. Without an ad config, pos is returned
     * unchanged.
     */
    private int getRealPos(int pos) {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) {
            int groupSize = adConfig.getGroupSize();
            pos = pos - pos / groupSize * groupSize;
        }
        return pos;
    }

    private boolean showCloseView(BaseViewHolder helper, GdtTemplateAdItem item) {
        // A closed item stays collapsed on every bind, before any ad or default rendering.
        if (!item.isClose()) return false;
        renderEmpty(helper);
        return true;
    }

    private void renderAdView(BaseViewHolder helper, GdtTemplateAdItem item) {
        // Hides the default-ad views that a previous bind of this holder may have shown.
        helper.getView(R.id.layout_default).setVisibility(View.GONE);
        helper.getView(R.id.img_default).setVisibility(View.GONE);
        NativeExpressADView mAdView = item.getAdEntity();
        ViewGroup container = helper.getView(R.id.container);
        container.setVisibility(View.VISIBLE);
        if (null != mAdView) {
            // Clearing first keeps a recycled holder from showing an older ad view next to the new
            // one.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // A view can have only one parent, and addView throws if it already has one. Removing
            // all children of the old parent, such as the container of a holder that showed this
            // ad before, detaches it.
            ViewGroup parent = (ViewGroup) mAdView.getParent();
            if (null != parent) parent.removeAllViews();
            try {
                container.addView(mAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdView.render();
        }
    }

    private boolean showDefault(BaseViewHolder helper, GdtTemplateAdItem item) {
        // Returns false only when an ad view exists; every other case ends the bind here.
        if(item.getAdEntity() != null) return false;
        // When loading has not succeeded, nothing is drawn beyond the size restored in handleData.
        if (!item.isLoadAdSuccess()) return true;
        // A video-channel ad without an ad view collapses the row instead of showing the default
        // ad.
        if (isRenderEmpty(helper, item)) return true;
        renderAdType(helper, item);
        renderDefault(helper, item);
        renderDogFood(helper, item);
        // The default ad fills the row while the item is passed to AdManager to get a real ad.
        getAd(item);
        return true;
    }

    private boolean isRenderEmpty(BaseViewHolder helper, GdtTemplateAdItem item) {
        if (item.isVideoChannelAd()) {
            renderEmpty(helper);
            return true;
        }
        return false;
    }

    /**
     * Undoes renderEmpty, because the same holder may have been collapsed by an earlier bind.
     */
    private void restoreItemView(BaseViewHolder helper) {
        // The cast holds because the itemView is laid out by a RecyclerView. Width and height go
        // back to full width and content height.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        helper.itemView.setVisibility(View.VISIBLE);
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        helper.itemView.setLayoutParams(param);
    }

    private void renderEmpty(BaseViewHolder helper) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // The row is hidden with zero size and zero vertical margins, so it occupies no height in
        // the list.
        helper.itemView.setVisibility(View.GONE);
        param.height = 0;
        param.width = 0;
        param.topMargin = 0;
        param.bottomMargin = 0;
        helper.itemView.setLayoutParams(param);
    }

    /**
     * Fills in the default ad: the title is colored by read state, the source gets a trailing
     * space, and the image loads with a 4dp corner radius and a rounded placeholder.
     */
    private void render(BaseViewHolder helper, String title, String source, String imageUrl, boolean isRead) {
        helper.setText(R.id.feed_item_img_title, title);
        int colorRes = isRead ? R.color.gray_6_8e8e8e : R.color.text_black;
        helper.setTextColor(R.id.feed_item_img_title, ResourceUtil.getColor(colorRes));
        helper.getView(R.id.feed_item_ad).setVisibility(View.GONE);
        helper.getView(R.id.feed_item_source).setVisibility(View.VISIBLE);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringUtil.isEmpty(source) ? "" : source)
                .append(" ");
        helper.setText(R.id.feed_item_source, stringBuilder);

        ImageView imageView = helper.getView(R.id.feed_item_img_image);
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(imageView, imageUrl)
                .placeholder(R.drawable.bg_roundcorner_cell_default).imageRadiusDp(4).build());
    }

    private void renderDefault(BaseViewHolder helper, FeedAdItem feedItem) {
        CLog.d("adcell", "show default position : " + feedItem.getPos());
        DefaultAdBean defaultAdBean = AdRepository.getInstance().getDefaultAdBean();
        // Without a default ad bean or its ext, this returns before changing any view.
        if (!ObjUtils.isNotEmpty(defaultAdBean) || !ObjUtils.isNotEmpty(defaultAdBean.getExt())) return;
        AdExt adExt = defaultAdBean.getExt();
        helper.getView(R.id.layout_default).setVisibility(View.VISIBLE);
        helper.getView(R.id.container).setVisibility(View.GONE);
        helper.getView(R.id.img_default).setVisibility(View.GONE);
        String img = ObjUtils.isNotEmpty(adExt.getImgUrl()) ? adExt.getImgUrl().get(0) : "";
        render(helper, adExt.getTitle(), "", img, feedItem.isRead());
        renderAd(helper, true);
        // The item records an exposure of the default ad on each bind that reaches this line.
        feedItem.hitExposureDefault(defaultAdBean);
    }

    /**
     * When isDefault is true, the plain ad label is shown without an icon and the credit layout is
     * pulled up by 30dp. Otherwise the top margin is reset to 0.
     */
    private void renderAd(BaseViewHolder helper, boolean isDefault) {
        helper.getView(R.id.feed_item_source).setVisibility(View.GONE);
        TextView tvAd = helper.getView(R.id.feed_item_ad);
        tvAd.setVisibility(View.GONE);
        View creditLayout = helper.getView(R.id.layout_credit);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) creditLayout.getLayoutParams();
        int marginTop = 0;
        if (isDefault) {
            tvAd.setVisibility(View.VISIBLE);
            tvAd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // dip2px converts -30dp to pixels for the screen density, which pulls the credit
            // layout up over the content above it.
            marginTop = DisplayUtil.dip2px(-30);
        }
        layoutParams.topMargin = marginTop;
        creditLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    /**
     * The dog-food tag is shown only for an ad item with ad info and dog food. It then also
     * appends a marker to the debug type label.
     */
    private void renderDogFood(BaseViewHolder helper, FeedItem item) {
        RadiusTextView tvDogfood = helper.getView(R.id.feed_dog_food);
        if (!(item instanceof FeedAdItem) || ((FeedAdItem) item).getAdInfo() == null) {
            tvDogfood.setVisibility(View.GONE);
            return;
        }
        // The tag is reset to hidden first, so a recycled holder does not keep an earlier item's
        // tag.
        tvDogfood.setVisibility(View.GONE);
        TextView tvType = helper.getView(R.id.gdt_item_type);
        if (item.hasDogFood()) {
            // The string resource is a format pattern filled with the item's dog-food value.
            String txt = StringUtil.format(ResourceUtil.getString(R.string.feed_read_dogfood_desc), item.getDogfoodValue());
            tvDogfood.setText(txt);
            tvDogfood.setVisibility(View.VISIBLE);
            // The marker is appended to whatever text renderAdType just set, so renderAdType must
            // run first, as both bind paths do.
            tvType.setText(tvType.getText() + "-有狗粮");
        }
    }

    private void getAd(GdtTemplateAdItem gdtItem) {
        if (gdtItem == null) return;
        CLog.d("adcell", "cell adItem pos : " + gdtItem.getPos());
        AdManager.getInstance().getAd(gdtItem);
    }

    /**
     * Returns a new cell on each getCell() call.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsGdtTemplateAdCell();
        }
    };
}
