/*
 * Binds a TTAdItem to the ad row by moving the ad view from the ad entity into this row's
 * container and setting the title from the same entity. Other FeedAdItem types, a missing entity
 * and a missing ad view all leave the row unchanged.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public class TTAdVideoCell extends BaseAdCell {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new TTAdVideoCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.cell_tt_ad_video;
    }

    @Override
    public void handleData(BaseViewHolder helper, FeedAdItem itemBean, int position) {
        if (itemBean instanceof TTAdItem) {
            FrameLayout container = (FrameLayout) helper.getView(R.id.container);
            TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
            TTAdItem adItem = (TTAdItem) itemBean;
            TTFeedAd entity = adItem.getAdEntity();
            if (entity != null && entity.getAdView() != null) {
                // The ad view fills the container's width and takes its own height.
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                entity.getAdView().setLayoutParams(params);
                container.removeAllViews();
                // An Android view can have only one parent, so if the ad view still sits in
                // another container it must be detached first or addView throws
                // IllegalStateException. Clearing this container first also drops whatever ad view
                // it showed before.
                if (entity.getAdView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) entity.getAdView().getParent()).removeView(entity.getAdView());
                }
                container.addView(entity.getAdView());
                tvTitle.setText(entity.getTitle());
            }
        }
    }
}
