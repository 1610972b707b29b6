/*
 * Uses NewsImageLargeAdCell's layout and binding unchanged; its CREATOR only makes the factory
 * return this subtype instead.
 */
package com.meltezo.chbrowser.feed.cell;

import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;

public class NewsImageLargeTTAdCell extends NewsImageLargeAdCell {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Cell getCell() {
            return new NewsImageLargeTTAdCell();
        }
    };
}
