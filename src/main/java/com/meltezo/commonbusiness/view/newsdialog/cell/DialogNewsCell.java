/*
 * Binds one video row in the news dialogs, taking its VideoItem directly or from a SignUpVideoItem
 * wrapper. The Bundle passed to setData decides whether a gold tag appears and whether it uses the
 * watch or read wording. In sign-up mode the play icon is also shown.
 */
package com.meltezo.commonbusiness.view.newsdialog.cell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.feed.bean.SignUpVideoItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.widget.baseRecyclerView.adapter.DataCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

/**
 * @Description 多布局方式弹窗
 */
public class DialogNewsCell extends DataCell<Object> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new DialogNewsCell();
        }
    };
    private RelativeLayout mFeedItemImg;
    private ImageView mNewsItemImage;
    private TextView mNewsItemTitle;
    private TextView mTvGold;
    private int mGold;
    /**
     * Defaults to false, so the read wording applies unless the Bundle marks the sign-up dialog.
     */
    private boolean mIsSignUp;//是否为签到弹窗

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_news;
    }

    @Override
    public void setViews(CommonViewHolder helper) {

    }

    @Override
    public void handleData(BaseViewHolder helper, Object t, int position) {
        VideoItem videoItem = null;
        if (t instanceof VideoItem) {
            videoItem = (VideoItem) t;
        } else if (t instanceof SignUpVideoItem) {
            videoItem = ((SignUpVideoItem) t).getVideoItem();
        }

        mFeedItemImg = helper.getView(R.id.feed_item_img);
        mNewsItemImage = helper.getView(R.id.news_item_image);
        mNewsItemTitle = helper.getView(R.id.news_item_title);
        mTvGold = helper.getView(R.id.tv_gold);
        // The tag shows only for positive gold; the -1 fallback hides it.
        mTvGold.setVisibility(mGold > 0 ? View.VISIBLE : View.GONE);
        // The else branch leaves the play icon's visibility as the layout sets it.
        if (mIsSignUp) {
            mTvGold.setText(StringUtil.format("观看+%d金币", mGold));
            helper.getView(R.id.news_item_image_play).setVisibility(View.VISIBLE);
        } else {
            mTvGold.setText(StringUtil.format("阅读+%d金币", mGold));
        }
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mNewsItemImage, videoItem.getImageUrl()).build());//新闻图片
        mNewsItemTitle.setText(videoItem.getDesc());//新闻标题

    }

    @Override
    public void setData(Bundle data) {
        if (data != null) {
            // Without a "gold" key this becomes -1, e.g. once daily views reach the maximum; a
            // null Bundle leaves the earlier values unchanged.
            mGold = data.getInt("gold", -1);
            mIsSignUp = data.getBoolean("isSignUp", false);
        }
    }
}
