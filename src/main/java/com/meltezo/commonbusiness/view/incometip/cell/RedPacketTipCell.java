/*
 * Binds one red-packet reward row in the recycler list from its bean. It sets the icon, title and
 * reward texts. When the bean is expanded it also shows the description and a collapse arrow.
 * Depending on status, it shows either a progress bar with a count or a clock text. Taps on the
 * toggle or on the title report the bean's type to the adapter's custom click listener, which the
 * dialog forwards to the presenter.
 */
package com.meltezo.commonbusiness.view.incometip.cell;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.incometip.bean.RedPacketTipBean;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class RedPacketTipCell extends BaseCell<RedPacketTipBean> {

    /**
     * Factory the adapter uses to get a new cell instance.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new RedPacketTipCell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.item_red_packet_tip;
    }

    @Override
    public void handleData(BaseViewHolder helper, RedPacketTipBean item, int position) {
        // Loads the icon URI, which the presenter builds from a drawable resource, using the
        // loader's default options.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions((ImageView) helper.getView(R.id.iv_icon), item.iconUri).build());

        ((TextView) helper.getView(R.id.tv_title)).setText(item.title);
        ((TextView) helper.getView(R.id.tv_coin)).setText(item.coinText);

        final TextView btnOpenOrClose = (TextView) helper.getView(R.id.tv_open_close_desc);
        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progress_bar);
        TextView tvProgressText = (TextView) helper.getView(R.id.tv_progress_text);
        TextView tvClock = (TextView) helper.getView(R.id.tv_clock);
        TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
        tvDesc.setText(item.desc);

        if (item.isExpand){
            btnOpenOrClose.setText("收起");
            Drawable drawableClose = ResourceUtil.getDrawable(R.drawable.pack_up);
            // Bounds are required because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws nothing for a drawable that has no bounds.
            drawableClose.setBounds(0, 0, drawableClose.getMinimumWidth(), drawableClose.getMinimumHeight());
            btnOpenOrClose.setCompoundDrawables(null, null, drawableClose, null);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            btnOpenOrClose.setText("详情");
            Drawable drawableOpen = ResourceUtil.getDrawable(R.drawable.open_up);
            drawableOpen.setBounds(0, 0, drawableOpen.getMinimumWidth(), drawableOpen.getMinimumHeight());
            btnOpenOrClose.setCompoundDrawables(null, null, drawableOpen, null);
            tvDesc.setVisibility(View.GONE);
        }

        // Only STATUS_BEING shows progress. STATUS_PAUSE and STATUS_DONE both fall to the clock
        // branch and show clockText.
        if (item.status == RedPacketTipBean.STATUS_BEING){
            progressBar.setVisibility(View.VISIBLE);
            tvProgressText.setVisibility(View.VISIBLE);
            tvClock.setVisibility(View.GONE);
            tvProgressText.setText(item.receiveNum + "/" + item.totalNum);
            // Float math avoids integer truncation: 3 received of 10 gives 3 / 10.0 = 0.3, times
            // 100 gives 30. With 0 of 0 the quotient is NaN, which the int cast turns into 0.
            progressBar.setProgress(  (int)(item.receiveNum / (item.totalNum * 1f) * 100));
        } else {
            progressBar.setVisibility(View.GONE);
            tvProgressText.setVisibility(View.GONE);
            tvClock.setVisibility(View.VISIBLE);
            tvClock.setText(item.clockText);
        }

        btnOpenOrClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the type rather than the position, so the presenter matches rows by
                // type. The title click below sends the same value.
                helper.addCustomItemClickListener(v, item.type);
            }
        });

        helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item.type);
            }
        });

    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }
}
