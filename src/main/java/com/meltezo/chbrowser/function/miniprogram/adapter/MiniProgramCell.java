/*
 * Binds one mini program entry to a list row and reports its exposure. handleData fills the
 * banner, title and description, and wires the share button, the open button, the share frame and
 * the whole row. All four send the row's view and bean through helper.addCustomItemClickListener,
 * so the actual share or open work happens wherever those clicks are consumed. The bean's exposure
 * flag is the state shared with the data layer, and it keeps repeated binds of the same bean from
 * reporting twice.
 */
package com.meltezo.chbrowser.function.miniprogram.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.miniprogram.bean.MiniProgramBean;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public class MiniProgramCell extends BaseCell<MiniProgramBean> {

    @Override
    public int getLayoutResId() {
        return R.layout.item_mini_program;
    }

    /**
     * Runs on every bind, including when a recycled holder is reused for another position, so each
     * view is set again here rather than once.
     */
    @Override
    public void handleData(final BaseViewHolder helper, final MiniProgramBean item, int position) {
        ImageView ivBanner = helper.getView(R.id.iv_banner);
        TextView btnShare = helper.getView(R.id.tv_btn_share);
        TextView btnOpen = helper.getView(R.id.tv_btn_open);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDesc = helper.getView(R.id.tv_desc);

        // The banner loads with 4dp rounded corners; a bean without an image passes an empty URL,
        // because the bean's getter returns "" instead of null.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivBanner, item.getCardImgUrl())
                .imageRadiusDp(4)
                .build());

        tvTitle.setText(item.getMiniProgramName());
        tvDesc.setText(item.getMiniProgramDesc());

        // The share button, the open button, the share frame and the root all forward the same
        // item, each passing its own clicked view.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
            }
        });

        helper.getView(R.id.fl_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
            }
        });
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.addCustomItemClickListener(v, item);
            }
        });

        // Exposure is reported from bind, so it fires when the row is first shown; the guard in
        // statExposure prevents a repeat when the row scrolls back into view.
        statExposure(item);
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }


    /**
     * Reports at most once per bean instance: for example, binding the same bean three times sends
     * one exposure, since the flag is set after the first report; a fresh list built by the
     * presenter holds new beans with the flag cleared, so those are reported again.
     */
    private void statExposure(MiniProgramBean miniProgramBean) {
        if (!miniProgramBean.isExposure()) {
            AdSHit.adDataMini("exposure", miniProgramBean.getAdId() + "", miniProgramBean.getAdPos(), "miniprog");
            CAdHit.adExposure(miniProgramBean.getAdId() + "");
            miniProgramBean.setExposure(true);
        }
    }

    /**
     * Factory used to obtain cells of this type; each call returns a new instance.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new MiniProgramCell();
        }
    };
}
