/*
 * Binds a full-screen draw feed ad from the bytedance SDK into the video detail list. When the
 * item carries an ad entity, its ad view is moved into the ad container. The title, description,
 * click overlay and ad view are registered as click areas, and the SDK's click and show callbacks
 * become the item's click and exposure hits. The back button goes through the holder's custom item
 * click and also records a return hit with the ad id. setViews drops that button below the status
 * bar.
 */
package com.meltezo.chbrowser.landing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAdCell extends BaseCell<TTDrawFeedAdItem> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new TTDrawFeedAdCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_draw_feed_video_ad;
    }

    @Override
    public void handleData(final BaseViewHolder helper, final TTDrawFeedAdItem item, int position) {

        FrameLayout container = (FrameLayout) helper.getView(R.id.ad_container);
        // Without an item or ad entity, the ad area and texts are left as they were, but the back
        // button below is still wired.
        if (ObjUtils.isNotEmpty(item) && ObjUtils.isNotEmpty(item.getAdEntity())) {
            View adView = item.getAdEntity().getAdView();

            ((TextView) helper.getView(R.id.tv_title)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.tv_desc)).setText(item.getDesc());
            if (ObjUtils.isNotEmpty(adView)) {
                // The container is emptied first so a recycled holder does not keep the previous
                // item's ad view.
                container.removeAllViews();
                // An Android view can have only one parent, and addView throws if it already has
                // one. The ad view may still sit in a container from an earlier bind, so that
                // parent is cleared first; this removes all of that parent's children, not only
                // the ad view.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                container.addView(adView);
                //媒体/创意区域
                List<View> clickViews = new ArrayList<>();
                clickViews.add(helper.getView(R.id.iv_click));
                clickViews.add(helper.getView(R.id.tv_title));
                clickViews.add(helper.getView(R.id.tv_desc));
                clickViews.add(adView);
                // Both SDK click callbacks, plain and creative, record the same click hit, so the
                // stats do not tell them apart; each show callback records one exposure.
                item.getAdEntity().registerViewForInteraction(container, clickViews, null, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        item.hitClick();
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        item.hitClick();
                    }

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        item.hitExposure();
                    }
                });
            }
        }

        //返回
        helper.getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
                // The return hit is sent after the custom click listener has run, tagged with this
                // item's ad id.
                AdSHit.adDataVideoFullScreen("return", item.getAdId());
            }
        });
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {
        ImageView ivBack = commonViewHolder.itemView.findViewById(R.id.iv_back);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        // The top margin equals the status bar height so the back button stays tappable below it;
        // the cast requires margin-capable layout params.
        params.topMargin = DisplayUtil.getStatusBarHeight();
        ivBack.setLayoutParams(params);
    }
}
