/*
 * Feeds window tabs into a stacked card view. Each card is a CardView that wraps the tab layout.
 * Binding a card shows the tab's title, icon and captured preview, and highlights the tab that the
 * UiController reports as active. A click on a card or on its close button goes back to that same
 * controller, which selects or closes the bound tab.
 */
package com.meltezo.chbrowser.home.tab.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.tab.controller.UiController;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.stackview.adapter.StackAdapter;
import com.meltezo.widget.stackview.widget.CStackView;

public class StackWindowTabAdapter extends StackAdapter<WindowTabItem> {

    /**
     * Supplies the active tab at bind time and receives select and close requests; onClick checks
     * it for null, bindView does not.
     */
    private UiController mController;

    public StackWindowTabAdapter(Context context, UiController controller) {
        super(context);
        mController = controller;
    }

    @Override
    public void bindView(WindowTabItem data,int position, CStackView.ViewHolder holder) {
        // The cast holds because onCreateView only returns TabViewHolder instances.
        TabViewHolder vh = (StackWindowTabAdapter.TabViewHolder) holder;
        // The active tab is read again on each bind, so rebinding after a switch moves the
        // highlight to the new tab.
        vh.bind(data, position, mController.getActiveTab());
    }

    @Override
    protected CStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // The card is inflated without attaching (false) so the stack view can add it itself, then
        // the tab layout is inflated into the card with attachment (true).
        CardView contentView = (CardView) mInflater.inflate(R.layout.layout_recycler_card, parent, false);
        contentView.setCardElevation(4.0f);
        contentView.setRadius(16.0f);
        mInflater.inflate(R.layout.layout_pager_tab, contentView, true);
        return new TabViewHolder(contentView);
    }


    /**
     * An inner class rather than a static one, so onClick can reach the adapter's controller.
     */
    class TabViewHolder extends CStackView.ViewHolder implements View.OnClickListener {
        ImageView ivPagePreview;
        TextView tvPageTitle;
        ImageView ivClose;
        ImageView ivWebsiteIcon;
        /**
         * position and tab are overwritten on every bind, so a recycled holder acts on the tab it
         * last showed.
         */
        int position;
        WindowTabItem tab;
        View content;

        TabViewHolder(View itemView) {
            super(itemView);
            content = itemView;
            ivPagePreview = itemView.findViewById(R.id.ivPagePreview);
            ivWebsiteIcon = itemView.findViewById(R.id.ivWebsiteIcon);
            ivClose = itemView.findViewById(R.id.ivPageClose);
            tvPageTitle = itemView.findViewById(R.id.tvPager);
        }

        void bind(WindowTabItem tabItem, int position, WindowTabItem currentTab) {
            // Selection is decided by equals against the active tab; a null active tab leaves
            // every card unselected.
            boolean isSelected = false;
            if (currentTab != null) {
                if (tabItem.equals(currentTab))
                    isSelected = true;
            }
            String title = tabItem.getTitle();
            tvPageTitle.setText(title);
            tvPageTitle.setTextColor(ResourceUtil.getColor(isSelected ? R.color.yellow_main_ffd500 : R.color.gray_7_323232));
            int icon;
            // There are four icon choices: blank tabs get the home icon and other tabs the web
            // icon, each in a selected or a normal variant.
            if (tabItem.isCurBlank()){
                icon = isSelected ? R.drawable.icon_multi_home_selected : R.drawable.icon_multi_home_normal;
            }else {
                icon = isSelected ? R.drawable.icon_multi_web_selected : R.drawable.icon_multi_web_normal;
            }

            ivWebsiteIcon.setImageResource(icon);
            Bitmap bitmap = tabItem.getCaptureImg();
            // With no captured bitmap the preview image is cleared.
            if (bitmap != null)
                ivPagePreview.setImageBitmap(bitmap);
            else
                ivPagePreview.setImageDrawable(null);
            // The holder registers itself as the listener for both views and tells them apart in
            // onClick by identity.
            ivClose.setOnClickListener(this);
            content.setOnClickListener(this);
            this.tab = tabItem;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v == content) {
                if (mController != null) {
                    mController.selectTab(tab);
                }
            } else if (v == ivClose) {
                if (mController != null) {
                    mController.closeTab(tab);
                }
            }
        }
    }
}
