/*
 * Maps each list item to a row view: items report their type through getItemType, and createCell
 * turns that type into a cell.
 */
package com.meltezo.chbrowser.function.setting.cell;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.adapter.ICellFactory;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * 默认浏览器列表工厂
 */
public class MultiBrowserFactory implements ICellFactory {

    /**
     * Distinct type ids returned by the beans; only BROWSER_LIST gets its own cell class.
     */
    public static final int BROWSER_GO_SET = 0x1111;
    public static final int BROWSER_LIST = 0x1112;
    public static final int BROWSER_GO_CLEAR = 0x1113;

    @Override
    public int getItemType(MultiItemEntity item) {
        // A null item yields -255, which matches no case, so createCell falls through to the text
        // cell.
        return ObjUtils.isEmpty(item) ? -255 : item.getItemType();
    }

    @Override
    public Cell createCell(int type) {
        Cell cell;
        switch (type) {
            case BROWSER_LIST:
                cell = BrowserListItemCell.CREATOR.getCell();
                break;
            // Example: BROWSER_GO_CLEAR (0x1113) and BROWSER_GO_SET both land here and become
            // BrowserTextCell.
            default:
                cell = BrowserTextCell.CREATOR.getCell();
                break;
        }
        return cell;
    }
}
