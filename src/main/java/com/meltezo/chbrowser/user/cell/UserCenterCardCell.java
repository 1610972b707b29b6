/*
 * Binds one task card in the user center. The card icon is loaded through ImageLoaderManager from
 * the task icon URL, the title is set, and a red reminder marker is shown or hidden according to
 * the item's shouldRemind field. The adapter creates instances through CREATOR and inflates
 * item_card. setViews does nothing, so all per-item work happens in handleData.
 */
package com.meltezo.chbrowser.user.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.user.R;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.meltezo.widget.radius.RadiusTextView;

public class UserCenterCardCell extends BaseCell<UserCenterTaskListBean.TaskListBean> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new UserCenterCardCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_card;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(BaseViewHolder helper, UserCenterTaskListBean.TaskListBean item, int position) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RadiusTextView tvRed = helper.getView(R.id.tv_red);
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(
                ivIcon, item.getTaskIcon()).build());
        tvTitle.setText(item.getTitle());
        // Both branches set visibility, so a recycled card never keeps the marker state of the
        // item it showed before.
        if (item.shouldRemind) {
            tvRed.setVisibility(View.VISIBLE);
        } else {
            tvRed.setVisibility(View.GONE);
        }
    }
}
