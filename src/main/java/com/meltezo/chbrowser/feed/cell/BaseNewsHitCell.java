/*
 * Base for news list cells that, in debug builds, label each item with its news source and its
 * position within an ad group. handleData sends TTNewsBean items to an exposure hook whose body is
 * empty, then renders the label. setData stores the channel from the "bundle_channel" bundle entry
 * when one is present.
 */
package com.meltezo.chbrowser.feed.cell;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.EastNewsData;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.widget.baseRecyclerView.adapter.DataCell;
import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;

public abstract class BaseNewsHitCell<T> extends DataCell<T> {

    private ChannelBean mChannel;

    @Override
    public void handleData(BaseViewHolder helper, T item, int position) {
        if (item instanceof TTNewsBean)
            exposure((TTNewsBean) item);
        renderNewsType(helper, item);
    }

    /**
     * In debug builds an item that is neither a TTNewsBean nor an EastNewsData keeps the label
     * visible with its previous text.
     */
    private void renderNewsType(BaseViewHolder helper, T item) {
        TextView tvType = ((TextView) helper.getView(R.id.feed_item_type));
        if (!EnvironmentHelper.isDebug()) {
            tvType.setVisibility(View.GONE);
            return;
        }
        tvType.setVisibility(View.VISIBLE);
        if (item instanceof TTNewsBean) {
            tvType.setText("今日头条- pos:" + getRealPos(((TTNewsBean) item).getPos()));
        } else if (item instanceof EastNewsData) {
            tvType.setText("东方头条- pos:" + getRealPos(((EastNewsData) item).getPos()));
        }
    }
    private int getRealPos(int pos) {
        // position within its ad group
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) {
            int groupSize = adConfig.getGroupSize();
            // Same reduction as pos % groupSize: a group size of 4 turns position 9 into 1.
            // Without an ad config the raw position is returned.
            pos -= (pos / groupSize) * groupSize;
        }
        return pos;
    }

    private void exposure(TTNewsBean ttNewsBean) {
    }

    @Override
    public void setData(Bundle bundle) {
        // A null bundle or a missing entry keeps any previously stored channel.
        if (bundle == null || bundle.get("bundle_channel") == null)
            return;
        mChannel = (ChannelBean) bundle.getSerializable("bundle_channel");
    }
}
