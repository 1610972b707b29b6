/*
 * Base for feed ad list cells, giving subclasses helpers that fill a view holder from a
 * FeedAdItem. renderCredit and renderDogFood each start with renderAdType, which writes a debug
 * label naming the ad source, id and group position. They then append a "-有红包" or "-有狗粮" suffix to
 * that label, so the label must already be written. The remaining helpers pick a source icon,
 * report a fallback ad's impression once per item, record exposure after the item view's next
 * layout, and request ad content from AdManager.
 */
package com.meltezo.chbrowser.feed.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

abstract class BaseAdCell extends BaseCell<FeedAdItem> {
    /**
     * Left empty; the render helpers look views up through the holder on every bind.
     */
    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    /**
     * Returns without touching any view when the item or its ad info is missing. Otherwise the
     * wrapper is hidden first and shown only for items with an award; a switch case whose
     * condition fails leaves it visible with the gift text it already had.
     */
    void renderCredit(BaseViewHolder helper, FeedAdItem item) {
        if (item == null || item.getAdInfo() == null)
            return;
        renderAdType(helper, item);
        View creditLayout = helper.getView(R.id.feed_credit_wrapper);
        creditLayout.setVisibility(View.GONE);
        TextView tvGift = ((TextView) helper.getView(R.id.feed_item_credit_value));
        TextView tvAdType = ((TextView) helper.getView(R.id.feed_item_type));
        if (item.hasAward()) {
            creditLayout.setVisibility(View.VISIBLE);
            AdInfoBean adInfo = item.getAdInfo();
            switch (adInfo.getType()) {
                case 2:
                    tvGift.setText(R.string.feed_read_packet_desc);
                    break;
                case 1:
                    // Non-null only for a GdtItem that carries an ad entity; app entities get the
                    // "try" text and others get the "read" text.
                    GdtItem gdtItem = (item instanceof GdtItem && ((GdtItem) item).getAdEntity() != null) ? (GdtItem) item : null;
                    if (ObjUtils.isNotEmpty(gdtItem) && item.hasGift()) {
                        tvGift.setText(gdtItem.getAdEntity().isAPP() ? R.string.feed_try_packet_desc : R.string.feed_read_packet_desc);
                        tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                    }
                    break;
                case 7://直客
                    if (item.hasCredit()) {
                        // Mini-program ads get the "try" text; other direct ads get the "read"
                        // text.
                        tvGift.setText(adInfo.isMiniProgram() ? R.string.feed_try_packet_desc : R.string.feed_read_packet_desc);
                        tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                    }
                    break;
                case 6:
                    // For this type, apiType 2 with a gift takes the "try" path; otherwise credit
                    // decides. In the last branch hasCredit is already false, so visibility
                    // reduces to hasGift: an item with neither gift nor credit is hidden.
                    if (adInfo.getApiType() == 2 && item.hasGift()) {
                        tvGift.setText(R.string.feed_try_packet_desc);
                        tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                    } else {
                        if (item.hasCredit()) {
                            tvGift.setText(R.string.feed_read_packet_desc);
                            tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                        } else
                            helper.getView(R.id.feed_credit_wrapper).setVisibility((item.hasGift() || item.hasCredit()) ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 11:
                    if (item.hasCredit()) {
                        tvGift.setText(R.string.feed_share_packet_desc);
                        tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                    }
                    break;
                // Any other ad type follows the same credit check as type 6's non-gift branch.
                default:
                    if (item.hasCredit()) {
                        tvGift.setText(R.string.feed_read_packet_desc);
                        tvAdType.setText(StringUtil.format("%s-有红包", tvAdType.getText()));
                    } else
                        helper.getView(R.id.feed_credit_wrapper).setVisibility((item.hasGift() || item.hasCredit()) ? View.VISIBLE : View.GONE);
            }
        }else {
            helper.getView(R.id.feed_credit_wrapper).setVisibility(View.GONE);
        }
    }

    /**
     * The view is hidden for a missing item, missing ad info or no dogfood; otherwise the final
     * text comes from the chosen format string with the item's dogfood value filled in.
     */
    void renderDogFood(BaseViewHolder helper, FeedAdItem item) {
        RadiusTextView tvDogfood = ((RadiusTextView) helper.getView(R.id.feed_dog_food));
        if (item == null || item.getAdInfo() == null) {
            tvDogfood.setVisibility(View.GONE);
            return;
        }
        renderAdType(helper, item);
        if (!item.hasDogFood()) {
            tvDogfood.setVisibility(View.GONE);
            return;
        }
        CLog.e("feed_debug", "render Dogfood pos: " + item.getPos() + ", foodValue : " + item.getDogfoodValue() +
                "，title : " + item.getDesc() + ", type :" + item.getItemType());
        TextView tvAdType = (TextView) helper.getView(R.id.feed_item_type);
        tvDogfood.setVisibility(View.VISIBLE);
        AdInfoBean adInfo = item.getAdInfo();
        // This default covers types 2 and 11-less fallbacks alike: type 7 without credit and any
        // unlisted type keep the "read" string.
        int txtDogFood = R.string.feed_read_dogfood_desc;
        switch (adInfo.getType()) {
            case 2:
                txtDogFood = R.string.feed_read_dogfood_desc;
                break;
            case 1:
                // As in renderCredit, only a GdtItem with an entity chooses between the "try" and
                // "read" strings and gets the label suffix.
                GdtItem gdtItem = (item instanceof GdtItem && ((GdtItem) item).getAdEntity() != null) ? (GdtItem) item : null;
                if (ObjUtils.isNotEmpty(gdtItem)) {
                    txtDogFood = gdtItem.getAdEntity().isAPP() ? R.string.feed_try_dogfood_desc : R.string.feed_read_dogfood_desc;
                    tvAdType.setText(StringUtil.format("%s-有狗粮", tvAdType.getText()));
                }
                break;
            case 6:
                if (adInfo.getApiType() == 2) {
                    txtDogFood = R.string.feed_try_dogfood_desc;
                    tvAdType.setText(StringUtil.format("%s-有狗粮", tvAdType.getText()));
                } else {
                    txtDogFood = R.string.feed_read_dogfood_desc;
                    tvAdType.setText(StringUtil.format("%s-有狗粮", tvAdType.getText()));
                }
                break;
            case 7://直客
                if (item.hasCredit()) {
                    txtDogFood = adInfo.isMiniProgram() ? R.string.feed_try_dogfood_desc : R.string.feed_read_dogfood_desc;
                    tvAdType.setText(StringUtil.format("%s-有狗粮", tvAdType.getText()));
                }
                break;
            case 11:
                txtDogFood = R.string.feed_share_dogfood_desc;
                tvDogfood.setText(R.string.feed_share_dogfood_desc);
                tvAdType.setText(StringUtil.format("%s-有狗粮", tvAdType.getText()));
                break;
            default:
                break;
        }
        // Whatever string resource the switch chose is formatted with the dogfood value; this
        // overwrites any text set inside the switch.
        String dogFoodStr = StringUtil.format(ResourceUtil.getString(txtDogFood), item.getDogfoodValue());
        tvDogfood.setText(dogFoodStr);
    }

    /**
     * When EnvironmentHelper reports a non-debug build, the label is hidden and its text is left
     * as it was. Otherwise every type, known or not, ends with a position suffix.
     */
    void renderAdType(BaseViewHolder helper, FeedAdItem item) {
        TextView tvAdType = ((TextView) helper.getView(R.id.feed_item_type));
        if (!EnvironmentHelper.isDebug()) {
            tvAdType.setVisibility(View.GONE);
            return;
        }
        tvAdType.setVisibility(View.VISIBLE);
        AdInfoBean adInfo = item.getAdInfo();
        switch (adInfo.getType()) {
            case 2:
                // A Baidu item without an entity is labelled "打底"; with one, the download flag
                // chooses between "下载类" and "阅读类".
                BdAdItem bdAdItem = (ObjUtils.isNotEmpty(item) && item instanceof BdAdItem && ObjUtils.isNotEmpty(((BdAdItem) item).getAdEntity()))
                        ? (BdAdItem) item : null;
                tvAdType.setText(StringUtil.format("百度广告 -- %s (%s)",
                        bdAdItem == null ? "打底" : bdAdItem.getAdEntity().isDownloadApp() ? "下载类" : "阅读类",
                        adInfo.getStrId()));
                break;
            case 1:
                GdtItem gdtItem = (ObjUtils.isNotEmpty(item) && item instanceof GdtItem
                        && ObjUtils.isNotEmpty(((GdtItem) item).getAdEntity()))
                        ? (GdtItem) item : null;


                GdtTemplateAdItem gdtTemplateAdItem = (ObjUtils.isNotEmpty(item) && item instanceof GdtTemplateAdItem
                        && ObjUtils.isNotEmpty(((GdtTemplateAdItem) item).getAdEntity()))
                        ? (GdtTemplateAdItem) item : null;

                // If the item is neither a rendered GdtItem nor a template item, the prefix stays
                // empty and the label starts with just the id in parentheses.
                String gdtType = "";
                if (gdtItem != null)
                    gdtType = "广点通自渲染 -- " + (gdtItem.getAdEntity().isAPP() ? "下载类" : "阅读类");
                else if (gdtTemplateAdItem != null)
                    gdtType = "广点通模板";
                tvAdType.setText(StringUtil.format("%s(%s)", gdtType, adInfo.getStrId()));
                break;
            case 7://直客
                // With ext data, deep link is checked first, then mini program, then Cpc as the
                // fallback; without ext the label is "直客" alone.
                String zkType = "直客";
                if (adInfo.hasExt()) {
                    AdExt adExt = adInfo.getExt();
                    if (adExt.isDeepLink()) {
                        zkType += " Cpo";
                    } else if (adInfo.isMiniProgram()) {
                        zkType += " 小程序";
                    } else {
                        zkType += " Cpc";
                    }
                }
                tvAdType.setText(StringUtil.format("%s(%s)", zkType, adInfo.getStrId()));
                break;
            case 6:
                tvAdType.setText(StringUtil.format("Api广告(%s)", adInfo.getStrId()));
                break;
            case 11:
                tvAdType.setText(StringUtil.format("Cpw广告(%s)", adInfo.getStrId()));
                break;
            case 18://头条广告-TT
                tvAdType.setText(StringUtil.format("TT广告(%s)", adInfo.getStrId()));
                break;
            default:
                tvAdType.setText("");
                break;
        }

        // The position is appended to whatever text the switch left. For unknown types this is an
        // empty text.
        tvAdType.setText(StringUtil.format("%s- pos:%d", tvAdType.getText(), getRealPos(item.getPos())));
    }


    private int getRealPos(int pos) {
        // position within its ad group
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) {
            int groupSize = adConfig.getGroupSize();
            // Equivalent to pos % groupSize: with a group size of 5, position 12 becomes 12 - 2*5
            // = 2. Without an ad config the raw position is returned.
            pos -= (pos / groupSize) * groupSize;
        }
        return pos;
    }

    /**
     * Returns an icon by item subclass, or null for any other type. For API ads the icon URL from
     * the ext data is loaded through Glide's submit().get(), which blocks the caller until the
     * load finishes, and Glide rejects that call on the main thread. A blank URL returns null, and
     * a load failure is printed and also yields null.
     */
    Drawable getAdImg(FeedAdItem feedAdItem) {
        Drawable imgDrawable = null;
        if (feedAdItem instanceof BdAdItem){
            imgDrawable = ResourceUtil.getDrawable(R.drawable.icon_feed_baidu_ad);
        }
        else if (feedAdItem instanceof GdtItem){
            imgDrawable = ResourceUtil.getDrawable(R.drawable.icon_feed_gdt_ad);
        }
        else if (feedAdItem instanceof ApiAdItem){
            if(((ApiAdItem) feedAdItem).getAdEntity()!=null && ((ApiAdItem) feedAdItem).getAdEntity().hasExt()){
                AdExt adExt = ((ApiAdItem) feedAdItem).getAdEntity().getExt();
                String adIcon = adExt.getAdIcon();
                try {
                    if (StringUtil.isNotSpace(adIcon))
                        imgDrawable = Glide.with(ContextUtil.getContext())
                                .asDrawable()
                                .load(adIcon)
                                .submit()
                                .get();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        else if (feedAdItem instanceof TTAdItem){
            imgDrawable = ResourceUtil.getDrawable(R.drawable.icon_feed_tt_ad);
        }
        return imgDrawable;
    }

    void exposureDefaultAd(FeedAdItem item, DefaultAdBean defaultAdBean) {
        // The per-item flag is checked and then set before reporting, so binding the same item
        // again reports nothing. A missing bean or a bean without ext data is skipped without
        // setting the flag.
        if (item.isExposureDefault() || defaultAdBean == null || !defaultAdBean.hasExt())
            return;
        item.setExposureDefault();
        AdRepository.getInstance().adReported(defaultAdBean.getExt().getImpTrackUrl());
        AdSHit.adDataDefault(defaultAdBean.getStrId(), item.getAdType(), item.getAdId(), "feed");
        CLog.d("feed_debug", getClass().getSimpleName()+": exposureDefault, position : " + item.getPos());
    }

    void exposure(final View itemView, final FeedAdItem item) {
        // The listener removes itself before recording, so each call records exposure once, after
        // the view's next layout pass; calling this again adds another listener.
        itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                itemView.removeOnLayoutChangeListener(this);
                item.hitExposure(itemView);
            }
        });
    }

    /**
     * A null item is ignored; otherwise loading is delegated to AdManager with the item itself.
     */
    void getAd(FeedAdItem feedAdItem) {
        if (feedAdItem != null) {
            CLog.d("feed_debug", "adItem pos : " + feedAdItem.getPos());
            AdManager.getInstance().getAd(feedAdItem);
        }
    }

}
