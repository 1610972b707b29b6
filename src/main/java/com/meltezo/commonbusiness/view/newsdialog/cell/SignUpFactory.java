/*
 * Chooses the cell for each row of the sign-up dialog list by asking the row for its own item
 * type. Regular video and small-video types get their own cells.
 */
package com.meltezo.commonbusiness.view.newsdialog.cell;

import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.widget.baseRecyclerView.adapter.ICellFactory;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * @Description 多任务弹窗工厂类
 */
public class SignUpFactory implements ICellFactory {
    @Override
    public int getItemType(MultiItemEntity multiItemEntity) {
        return multiItemEntity.getItemType();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Cell createCell(int itemType) {
        Cell cell = null;
        switch (itemType) {
            case FeedItem.FEED_VIDEO:
                cell = DialogNewsCell.CREATOR.getCell();
                break;
            case FeedItem.FEED_SMALL_VIDEO:
                cell = SignUpVideoCell.CREATOR.getCell();
                break;
            default:
        }
        // Any other item type yields a null cell.
        return cell;
    }
}
