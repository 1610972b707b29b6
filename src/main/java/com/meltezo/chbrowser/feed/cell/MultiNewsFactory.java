package com.meltezo.chbrowser.feed.cell;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.widget.baseRecyclerView.adapter.ICellFactory;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

/**
 * @Description item类型工厂，用来获取itemType,生成对应的Cell
 */
public class MultiNewsFactory implements ICellFactory {
  /**
   * 通过MultiItemEntity获取ItemType
   *
   * @param multiItemEntity
   * @return
   */
  @Override
  public int getItemType(MultiItemEntity multiItemEntity) {
    // -255 marks an unknown item type
    return ObjUtils.isEmpty(multiItemEntity) ? -255 : multiItemEntity.getItemType();
  }

  /**
   * Returns a new Cell from the matching CREATOR. Every call builds a fresh instance.
   */
  @Override
  public Cell createCell(int itemType) {
    // These codes must match the values MultiItemEntity.getItemType returns. A new cell type needs
    // its own case here.
    switch (itemType) {
      case 272:
        return NewsVideoCell.CREATOR.getCell();
      case 257:
        return NewsImageLargeCell.CREATOR.getCell();
      case 258:
        return NewsImageCell.CREATOR.getCell();
      case 259:
        return NewsImageMultiCell.CREATOR.getCell();
      case 260:
        return NewsTextCell.CREATOR.getCell();
      case 4354:
        return NewsVideoH5Cell.CREATOR.getCell();
      case 4355:
        return SmallVideoCell.CREATOR.getCell();

      case 261:
        return NewsImageMultiAdCell.CREATOR.getCell();
      case 262:
        return NewsImageAdCell.CREATOR.getCell();
      case 265:
        return NewsImageLargeAdCell.CREATOR.getCell();
      case 263:
        return NewsGdtTemplateAdCell.CREATOR.getCell();
      case 264:
        return NewsGdtBigImgTemplateAdCell.CREATOR.getCell();
      case 4353:
        return NewsVideoAdCell.CREATOR.getCell();
      case 4112:
        return SmallVideoAdCell.CREATOR.getCell();

      case 4115:
        return NewsImageMultiTTAdCell.CREATOR.getCell();
      case 4116:
        return NewsImageTTAdCell.CREATOR.getCell();
      case 4117:
        return NewsImageLargeTTAdCell.CREATOR.getCell();
      case 4113:
        return TTAdVideoCell.CREATOR.getCell();
      case 4119:
        return FeedVideoTTAdVideoCell.CREATOR.getCell();

      case 4118:
        return FeedVideoImageLargeTTAdCell.CREATOR.getCell();

      case 4120:
        return FeedVideoGdtImageAdCell.CREATOR.getCell();

      case 4121:
        return FeedVideoGdtVideoAdCell.CREATOR.getCell();

      // Unknown codes, including the -255 from getItemType for an empty entity, are drawn as
      // NewsImageCell rather than failing.
      default:
        return NewsImageCell.CREATOR.getCell();

    }
  }
}
