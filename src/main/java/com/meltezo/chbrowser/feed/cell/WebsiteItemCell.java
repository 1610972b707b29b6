/*
 * Binds a HomeCardBean.Card to the website card layout. The card icon is loaded with rounded
 * corners and the title goes into the site text. A guide tip shows only when the card asks for a
 * guide and its guide text is not blank.
 */
package com.meltezo.chbrowser.feed.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.imageloader.ImageLoaderOptions;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

@Deprecated
public class WebsiteItemCell extends BaseCell<HomeCardBean.Card> {

    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new WebsiteItemCell();
        }
    };


    @Override
    public void handleData(BaseViewHolder helper, HomeCardBean.Card item, int position) {
        int width = DisplayUtil.dip2px(0);
        int height = DisplayUtil.dip2px(16);
        ImageView imageView = (ImageView) helper.getView(R.id.img_site);
        TextView imgTip = (TextView) helper.getView(R.id.tv_tip);
        // The placeholder and the error image are both the default card icon. The image
        // cross-fades in with a 6 dp corner radius.
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(imageView, item.getIcon())
                .placeholder(R.drawable.icon_card_default)
                .error(R.drawable.icon_card_default)
                .isCrossFade(true)
                .imageRadiusDp(6)
                .build());
        helper.setText(R.id.tv_site, item.getTitle());
        // Every branch sets the tip's visibility, because a recycled row keeps the state the
        // previous card left. INVISIBLE still reserves the tip's space, so the row layout is the
        // same whether or not a tip shows.
        if (item.isShowGuide()) {
            String tip = item.getGuideDesc();
            if (StringUtil.isNotSpace(tip)) {
                imgTip.setVisibility(View.VISIBLE);
                imgTip.setText(tip);
            } else {
                imgTip.setVisibility(View.INVISIBLE);
            }
        } else {
            imgTip.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.cell_website;
    }

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }
}
