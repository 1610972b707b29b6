/*
 * Shows an item in NewsVideoCell's video style: all binding and click handling is inherited, and
 * only the layout resource it inflates differs.
 */
package com.meltezo.chbrowser.feed.cell;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;

/**
 *
 * H5 item
 * 使用视频的样式
 *
 */
public class NewsVideoH5Cell extends NewsVideoCell {
    public static final Cell.Creator CREATOR = new Cell.Creator() {
        @Override
        public Cell getCell() {
            return new NewsVideoH5Cell();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.cell_news_video_h5;
    }

}
