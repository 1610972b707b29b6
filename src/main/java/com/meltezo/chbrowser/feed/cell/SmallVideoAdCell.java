/*
 * Binds a small video ad cell. A BdAdItem with an ad entity gets its image, its title and an
 * exposure report that waits for layout. Anything else shows the placeholder drawable with no
 * title. View references are refreshed on each bind before either branch runs.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

/**
 * 小视频广告
 */
public class SmallVideoAdCell extends BaseCell<FeedItem> {
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new SmallVideoAdCell();
        }
    };
    private ImageView mIvAdImage;
    private TextView mTvAdTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.cell_small_video_ad;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, FeedItem item, int position) {
        // Views are looked up before the check so the placeholder branch can reset them too.
        initView(helper);
        // An empty item, a non-BdAdItem or one without an ad entity shows the placeholder only.
        // The title is cleared and no exposure is reported.
        if (ObjUtils.isEmpty(item) || !(item instanceof BdAdItem) || ObjUtils.isEmpty(((BdAdItem) item).getAdEntity())) {
            mIvAdImage.setImageResource(R.drawable.bg_list_mini_video);
            mTvAdTitle.setText("");
            return;
        }
        BdAdItem bdAdItem = (BdAdItem) item;
        // The placeholder drawable is passed in both extra option slots of getDefaultOptions,
        // matching what the empty branch shows.
        ImageLoaderManager.getInstance()
                .showImage(ImageLoaderManager.getDefaultOptions(mIvAdImage, bdAdItem.getImageUrl(), R.drawable.bg_list_mini_video, R.drawable.bg_list_mini_video).build());
        mTvAdTitle.setText(bdAdItem.getTitle());
        exposure(helper.itemView, bdAdItem);
    }

    /**
     * Exposure waits for the row's next layout change, and the listener then removes itself so it
     * fires only once. Each bind of an ad adds one such listener.
     */
    private void exposure(final View itemView, final FeedAdItem item) {
        itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                itemView.removeOnLayoutChangeListener(this);
                item.hitExposure(itemView);
            }
        });
    }

    private void initView(BaseViewHolder helper) {
        mIvAdImage = helper.getView(R.id.item_ad_image);
        mTvAdTitle = helper.getView(R.id.tv_ad_title);
    }
}
