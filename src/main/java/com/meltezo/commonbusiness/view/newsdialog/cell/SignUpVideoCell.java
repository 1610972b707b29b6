/*
 * Binds the small-video strip row: three covers with rounded corners, each with a watch-for-gold
 * label. A tap on a cover sends that cover's VideoItem through the view holder's custom click
 * path, which the dialog handles as a small-video click.
 */
package com.meltezo.commonbusiness.view.newsdialog.cell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

import java.util.List;

/**
 * @Description 多布局方式小视频弹窗
 */
public class SignUpVideoCell extends DataCell<SignUpVideoItem> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new SignUpVideoCell();
        }
    };
    private int mGold;

    @Override
    public int getLayoutResId() {
        return R.layout.item_sign_dialog_video;
    }

    @Override
    public void setViews(CommonViewHolder helper) {

    }

    @Override
    public void handleData(BaseViewHolder helper, SignUpVideoItem item, int position) {
        // Indices 0 to 2 are read below, so the row's list needs at least three videos.
        List<VideoItem> videoItems = item.getVideoItems();

        ImageView ivCover1 = helper.getView(R.id.iv_sign_video_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_sign_video_cover2);
        ImageView ivCover3 = helper.getView(R.id.iv_sign_video_cover3);

        TextView tvGoldNum1 = helper.getView(R.id.tv_sign_gold_num1);
        TextView tvGoldNum2 = helper.getView(R.id.tv_sign_gold_num2);
        TextView tvGoldNum3 = helper.getView(R.id.tv_sign_gold_num3);

        // All three labels use the same gold value from the Bundle, e.g. 20 gives "观看+20金币".
        tvGoldNum1.setText(StringUtil.format("观看+%d金币", mGold));
        tvGoldNum2.setText(StringUtil.format("观看+%d金币", mGold));
        tvGoldNum3.setText(StringUtil.format("观看+%d金币", mGold));

        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivCover1, videoItems.get(0).getImageUrl()).imageRadiusDp(4).build());
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivCover2, videoItems.get(1).getImageUrl()).imageRadiusDp(4).build());
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivCover3, videoItems.get(2).getImageUrl()).imageRadiusDp(4).build());

        // Each listener captures the list and index at bind time, so it reports the video shown
        // when the row was bound.
        ivCover1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(ivCover1, videoItems.get(0));
            }
        });
        ivCover2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(ivCover2, videoItems.get(1));
            }
        });
        ivCover3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(ivCover3, videoItems.get(2));
            }
        });

    }

    @Override
    public void setData(Bundle data) {
        if (data != null) {
            // Falls back to -1 when the Bundle has no "gold" key; a null Bundle keeps the previous
            // value.
            mGold = data.getInt("gold", -1);
        }
    }
}
