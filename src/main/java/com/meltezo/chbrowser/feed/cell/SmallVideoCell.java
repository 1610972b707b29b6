/*
 * Binds one feed item to the small-video row: after checking the item is a VideoItem, it looks up
 * the three views from the holder, loads the cover image, shows the uploader name and formats the
 * view count. The view fields are refilled on every bind, so they always point at the holder last
 * passed in.
 */
package com.meltezo.chbrowser.feed.cell;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import java.util.Random;

public class SmallVideoCell extends BaseCell<FeedItem> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new SmallVideoCell();
        }
    };

    private ImageView mIvVideoImage;

    @Override
    public int getLayoutResId() {
        return R.layout.cell_small_video;
    }

    private TextView mTvVideoUpName;
    private TextView mTvVideoViews;


    @Override
    public void handleData(BaseViewHolder helper, FeedItem itemBean, int paosition) {
        // Null or empty items and any non-video FeedItem return before initView runs, so the view
        // fields keep their previous values.
        if (ObjUtils.isEmpty(itemBean) || !(itemBean instanceof VideoItem)) {
            return;
        }
        initView(helper);
        VideoItem videoBean = (VideoItem) itemBean;
        // The placeholder and error image are the same drawable, so a slow load and a failed load
        // both show the mini-video background.
        ImageLoaderManager.getInstance().showImage(
                ImageLoaderManager.getDefaultOptions(mIvVideoImage, itemBean.getImageUrl(), R.drawable.bg_list_mini_video, R.drawable.bg_list_mini_video).build());
        String upName = videoBean.getUperName();
        mTvVideoUpName.setText(upName);
        // no view count yet: show a random number between 100 and 1000
        if (videoBean.getViews() == 0) {
            // The random count is stored back on the item, so rebinding the same item shows the
            // same number rather than drawing a new one.
            videoBean.setViews(new Random().nextInt(901) + 100);
        }
        if (videoBean.getViews() > 10000) {
            // Counts above 10000 are shown in units of 万 with one decimal: 25300 becomes 2.53 and
            // prints as 2.5万, while exactly 10000 falls through to the plain branch.
            float f = videoBean.getViews() / 10000.0F;
            mTvVideoViews.setText(String.format("%.1f", f) + "万");
        } else if (videoBean.getViews() > 0) {
            mTvVideoViews.setText("" + videoBean.getViews());
        }
    }


    private void initView(BaseViewHolder helper) {
        mIvVideoImage = (ImageView) helper.getView(R.id.item_video_image);
        mTvVideoUpName = (TextView) helper.getView(R.id.tv_video_source);
        mTvVideoViews = (TextView) helper.getView(R.id.tv_video_views);
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }
}
