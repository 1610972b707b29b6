/*
 * Binds a large video ad row in the feed, or collapses the row when there is no ad to show. On
 * each bind the item is checked first. A null item, or one whose ad load succeeded but has no ad
 * entity, shrinks the row to zero size and hides it. Otherwise the row is made visible, given back
 * any size saved earlier, filled with image and title, and its exposure is reported. The original
 * layout params are kept in a view tag keyed by the image view id, so collapse and restore share
 * them across rebinds of the same holder.
 */
package com.meltezo.chbrowser.feed.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

/**
 *
 * 视频大图广告
 * 广告加载失败后收起为空占位
 *
 */
public class NewsVideoAdCell extends BaseCell<FeedAdItem> {
    /**
     * Factory the list adapter can call to get a fresh cell of this type.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new NewsVideoAdCell();
        }
    };
    private ImageView mFeedItemVideoImage;
    private TextView mFeedItemVideoAdTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_video_large_ad;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, final FeedAdItem item, int position) {

        // Holders are reused, so a row collapsed by an earlier empty bind is made visible again
        // and given back its size here before it is filled.
        if(!isRenderEmpty(helper, item)) {
            helper.itemView.setVisibility(View.VISIBLE);
            restoreLayout(helper);

            // The view fields are refreshed from the holder passed in, so they point at the views
            // of the row being bound now.
            initView(helper);

            ImageLoaderManager.getInstance()
                    .showImage(ImageLoaderManager.getDefaultOptions(mFeedItemVideoImage, item.getImageUrl()).build());

            mFeedItemVideoAdTitle.setText(item.getTitle());

            // Exposure is reported only for rows that are shown; collapsed rows never reach this
            // line.
            item.hitExposure(helper.itemView);
        }
    }

    /**
     * 广告加载失败后将大图广告的layoutParam赋值为0，用以item成为item_margin间距
     */
    private boolean isRenderEmpty(BaseViewHolder helper, final FeedAdItem item) {
        boolean isEmpty = false;

        // Only these two conditions collapse the row. An item whose ad entity is empty but whose
        // load is not reported as successful is rendered normally.
        if(ObjUtils.isEmpty(item)
                ||
                (ObjUtils.isEmpty(item.getAdEntity()) && item.isLoadAdSuccess())) {

            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            // The copy is taken only on the first collapse. Saving again later would store the
            // already zeroed sizes, and restoreLayout could never bring the row back.
            if (helper.itemView.getTag(R.id.feed_item_video_ad_image) == null) {
                helper.itemView.setTag(R.id.feed_item_video_ad_image, new ViewGroup.MarginLayoutParams(param));
            }
            helper.itemView.setVisibility(View.GONE);

            // Width, height and vertical margins go to zero so the row takes no space; the
            // horizontal margins are left as they were.
            param.height = 0;
            param.width = 0;
            param.topMargin = 0;
            param.bottomMargin = 0;

            helper.itemView.setLayoutParams(param);

            isEmpty = true;
        }
        return isEmpty;
    }

    private void restoreLayout(BaseViewHolder helper) {
        Object saved = helper.itemView.getTag(R.id.feed_item_video_ad_image);
        // A holder that was never collapsed has no tag, so its current params are left untouched.
        if (saved instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams original = (ViewGroup.MarginLayoutParams) saved;
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            param.height = original.height;
            param.width = original.width;
            param.topMargin = original.topMargin;
            param.bottomMargin = original.bottomMargin;
            helper.itemView.setLayoutParams(param);
        }
    }

    private void initView(BaseViewHolder helper) {
        mFeedItemVideoImage = helper.getView(R.id.feed_item_video_ad_image);
        mFeedItemVideoAdTitle = helper.getView(R.id.feed_item_video_ad_title);
    }

}
