/*
 * Binds one message-center row. The title gets a "new" badge when the message was created after
 * the refresh time stored in UserPref, and the date is formatted by DateUtils. The HTML
 * description is parsed on the IO thread and applied on the UI thread only if the row still shows
 * the same message. A click forwards the item to the holder's custom click listener and removes
 * the badge from the view.
 */
package com.meltezo.chbrowser.user.cell;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.user.R;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class MsgCell extends BaseCell<MsgCenterBean.MsgBean> {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new MsgCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_msg;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {
    }

    @Override
    public void handleData(final BaseViewHolder helper, final MsgCenterBean.MsgBean item, int position) {
        // Read on every bind, so a change to the stored time takes effect the next time rows are
        // bound.
        long lastOpenTime = UserPref.getInstance().getMsgCenterRefreshTime();
        TextView tvDetail = helper.getView(R.id.tv_title);
        tvDetail.setText(item.getTitle());
        // The comparison is strict, so a message created exactly at the stored time counts as
        // already seen.
        if (item.getCreateTime() > lastOpenTime) {
            Drawable drawable = ResourceUtil.getDrawable(R.drawable.tip_new);
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            // The badge is cleared explicitly because a recycled row may still carry it from a
            // previous message.
            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        TextView tvDate = helper.getView(R.id.tv_date);
        tvDate.setText(DateUtils.millis2String(item.getCreateTime()));

        // HTML parsing of the description runs on the IO thread. The result is set on the UI
        // thread once the task finishes, if the row is still bound to this message.
        final TextView tvDesc = helper.getView(R.id.tv_desc);
        // The tag records which message this view now belongs to. The async callback compares
        // against it to detect rebinding.
        tvDesc.setTag(R.id.tv_desc, item);
        // Blanks the text so a recycled row does not show the previous message's description while
        // parsing runs.
        tvDesc.setText(null);
        RxUtil.executeRxTask(new CommonRxTask<CharSequence>() {
            @Override
            public void doInIOThread() {
                setT(Html.fromHtml(item.getDescription()));
            }

            @Override
            public void doInUIThread() {
                // This is a reference comparison. If the row was rebound to another message before
                // parsing finished, the stale result is dropped instead of overwriting the newer
                // text.
                if (tvDesc.getTag(R.id.tv_desc) == item) {
                    tvDesc.setText(getT());
                }
            }

        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.addCustomItemClickListener(view, item);
                TextView tvDetail = helper.getView(R.id.tv_title);
                // Only the view is changed here and the stored refresh time is not updated, so a
                // later rebind shows the badge again while the message is still newer than that
                // time.
                tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
    }
}
