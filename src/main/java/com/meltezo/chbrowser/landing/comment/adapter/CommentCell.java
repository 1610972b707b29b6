/*
 * Binds one comment row. It shows a circular avatar, loaded through the shared image loader with
 * the common default user icon as fallback. It also shows the nickname, the comment text and the
 * update time formatted by DateUtils.
 */
package com.meltezo.chbrowser.landing.comment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.comment.bean.CommentBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

import java.util.Date;

public class CommentCell extends BaseCell<CommentBean.Comment> {

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new CommentCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_comment;
    }

    @Override
    public void handleData(BaseViewHolder helper, final CommentBean.Comment item, int position) {
        ImageView ivAvatar = helper.getView(R.id.iv_comment_avatar);
        TextView tvName = helper.getView(R.id.iv_comment_nickname);
        TextView tvContent = helper.getView(R.id.iv_comment_content);
        TextView tvTime = helper.getView(R.id.iv_comment_time);

        //头像
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivAvatar, item.getAvatarUrl(), com.meltezo.commonbusiness.R.drawable.icon_user_default).isCircle().build());

        tvName.setText(item.getNickName());
        tvContent.setText(item.getContent());
        // getUpdateTime goes into new Date(long), so it is read as milliseconds since the epoch; a
        // value in seconds would show a date in early 1970.
        tvTime.setText(DateUtils.date2String(new Date(item.getUpdateTime())));
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }
}
