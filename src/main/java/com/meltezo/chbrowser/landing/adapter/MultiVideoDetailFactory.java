/*
 * Chooses which cell the video detail list builds for each entry: entries report their own item
 * type, and createCell maps the draw feed ad type to the ad cell and every other type to the short
 * video cell.
 */
package com.meltezo.chbrowser.landing.adapter;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.widget.baseRecyclerView.adapter.ICellFactory;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

public class MultiVideoDetailFactory implements ICellFactory {
    @Override
    public int getItemType(MultiItemEntity item) {
        // A null or empty entry gets -255, which matches no case in createCell, so it falls
        // through to the short video cell.
        return ObjUtils.isEmpty(item) ? -255 : item.getItemType();
    }

    @Override
    public Cell createCell(int type) {
        switch (type) {
            // draw feed video ad
            case FeedItem.FEED_TT_DRAW_AD:
                return TTDrawFeedAdCell.CREATOR.getCell();
            default:
                return SmallVideoDetailCell.CREATOR.getCell();
        }
    }

}
