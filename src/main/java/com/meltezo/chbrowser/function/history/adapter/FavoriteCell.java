/*
 * Binds one bookmark row in a recycler list. It sets the title, falling back to the url, then an
 * uploader line and a rounded cover image, both taken from the url when it holds JSON, and a
 * selection checkbox. The checkbox shows only while the bean's canSelect is set. Toggling it
 * writes isSelect back onto the bean and reports the checkbox and position through the holder's
 * custom click path, which the hosting fragment turns into a presenter call.
 */
package com.meltezo.chbrowser.function.history.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.function.R;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseCell;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.google.gson.Gson;

/**
 * Description: 添加书签列表的每个item
 */
public class FavoriteCell extends BaseCell<AddressBean> {

    /**
     * Factory that the list adapter calls to get a fresh cell for this row type.
     */
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new FavoriteCell();
        }
    };

    @Override
    public void setViews(CommonViewHolder commonViewHolder) {

    }

    @Override
    public void handleData(final BaseViewHolder helper, final AddressBean item, final int position) {
        final CheckBox checkBox = helper.getView(R.id.favorite_checkbox);
        ImageView ivIcon = helper.getView(R.id.favorite_iamge);
        TextView tvTitle = helper.getView(R.id.favorite_title);
        TextView tvUper = helper.getView(R.id.favorite_uper);

        // An empty title falls back to the raw url, so a bookmark whose url holds JSON shows that
        // JSON text as its title.
        if (StringUtil.isEmpty(item.title)) {
            tvTitle.setText(item.url);
        }else{
            tvTitle.setText(item.title);
        }
        // The url field is parsed as JSON into a VideoItem, which supplies the uploader name and
        // the cover image shown in the row. A web bookmark's url is a plain address: no uploader.
        VideoItem videoItem = item.url.startsWith("{") ? new Gson().fromJson(item.url,VideoItem.class) : new VideoItem();
        tvUper.setText(videoItem.getUperName());
        ImageLoaderManager.getInstance().showImage(
                ImageLoaderManager.getDefaultOptions(ivIcon, videoItem.getImageUrl())
                        .imageRadiusDp(4).build());
        checkBox.setVisibility(item.canSelect ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked. On a recycled row it would otherwise fire
        // for the item bound earlier, flipping that item's isSelect and reporting its stale
        // position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelect);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is the one captured at bind time. It reaches FavoriteFragment as
                // the object argument of its custom click callback.
                helper.addCustomItemClickListener(checkBox, position);
                item.isSelect = isChecked;
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_favorite;
    }
}
