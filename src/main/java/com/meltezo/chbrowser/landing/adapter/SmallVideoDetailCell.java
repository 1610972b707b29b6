/*
 * Binds one full-screen short video page. It fills the author label and the player thumbnail. Back
 * and share taps go to the holder's custom item click. The comment icon and the comment input box
 * each post a comment_click event carrying the page position and an openBar flag. setViews moves
 * the header below the status bar.
 */
package com.meltezo.chbrowser.landing.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.player.minivideo.MiniVideoView;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoDetailCell extends BaseCell<VideoItem> {

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new SmallVideoDetailCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_small_video;
    }

    @Override
    public void handleData(final BaseViewHolder helper, final VideoItem item, final int position) {
        RadiusTextView tvSource = (RadiusTextView) helper.getView(R.id.tv_source);
        MiniVideoView videoView = helper.getView(R.id.mini_video_player);
        // A blank or whitespace-only source shows the padded "none" author text instead of an
        // empty label.
        if (StringUtil.isSpace(item.getSource())) {
            tvSource.setText("  作者：暂无  ");
        } else {
            tvSource.setText("作者：" + item.getSource());
        }

        // Only the thumbnail is set here; this cell starts no playback itself.
        videoView.setThumb(item.getImageUrl());

        //返回
        helper.getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and share take the same path: the listener gets the tapped view and this
                // item, so the view is the only thing that tells the two taps apart.
                helper.addCustomItemClickListener(v, item);
            }
        });

        //分享
        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
            }
        });
        //评论列表
        helper.getView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the cell is bound. openBar is 0 here and 1 for the
                // input box below, and that flag is the only difference between the two events
                // posted to comment/comment_click.
                Map<String, Integer> params = new HashMap<>();
                params.put("position", position);
                params.put("openBar", 0);
                EventBusManager.getInstance().postEvent(new MeltezoEvent<>("comment/comment_click", params));
            }
        });
        //评论框
        helper.getView(R.id.tv_mini_video_say).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Integer> params = new HashMap<>();
                params.put("position", position);
                params.put("openBar", 1);
                EventBusManager.getInstance().postEvent(new MeltezoEvent<>("comment/comment_click", params));
            }
        });
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {
        // The header's top margin becomes the status bar height so the header is not drawn under
        // the status bar. The cast requires rl_header's layout params to support margins.
        RelativeLayout rlHeader = commonViewHolder.itemView.findViewById(R.id.rl_header);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlHeader.getLayoutParams();
        params.topMargin = DisplayUtil.getStatusBarHeight();
        rlHeader.setLayoutParams(params);
    }
}
