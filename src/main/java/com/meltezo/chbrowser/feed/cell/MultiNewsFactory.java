/*
 * Maps feed entities to item types, and item types to cells, for the recycler adapter. getItemType
 * reads the type from the entity. createCell switches on the FeedItem type constants and takes a
 * new cell from that class's CREATOR. A new row type therefore needs a constant, a cell class with
 * a CREATOR, and a case here. Types without a case fall back to NewsImageCell.
 */
package com.meltezo.chbrowser.feed.cell;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.FeedItem;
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
   * Each CREATOR shown in these files constructs a new cell on every getCell call, so the adapter
   * receives a separate instance per created holder.
   */
  @Override
  public Cell createCell(int itemType) {
    switch (itemType) {
      case FeedItem.FEED_VIDEO:
        return NewsVideoCell.CREATOR.getCell();
      case FeedItem.FEED_IMAGE_LARGE:
        return NewsImageLargeCell.CREATOR.getCell();
      case FeedItem.FEED_IMAGE:
        return NewsImageCell.CREATOR.getCell();
      case FeedItem.FEED_IMAGE_MULTI:
        return NewsImageMultiCell.CREATOR.getCell();
      case FeedItem.FEED_TEXT:
        return NewsTextCell.CREATOR.getCell();
      case FeedItem.FEED_VIDEO_H5:
        return NewsVideoH5Cell.CREATOR.getCell();
      case FeedItem.FEED_SMALL_VIDEO:
        return SmallVideoCell.CREATOR.getCell();

      // Ad item types map to their ad cells; the cell must accept the item class the entity really
      // holds, since cells such as the FeedVideo ones cast it.
      case FeedItem.FEED_AD_IMG_MULTI:
        return NewsImageMultiAdCell.CREATOR.getCell();
      case FeedItem.FEED_AD_IMG:
        return NewsImageAdCell.CREATOR.getCell();
      case FeedItem.FEED_AD_IMAGE_LARGE:
        return NewsImageLargeAdCell.CREATOR.getCell();
      case FeedItem.FEED_GDT_TEMPLATE_AD:
        return NewsGdtTemplateAdCell.CREATOR.getCell();
      case FeedItem.FEED_GDT_BIG_IMG_TEMPLATE_AD:
        return NewsGdtBigImgTemplateAdCell.CREATOR.getCell();
      case FeedItem.FEED_VIDEO_AD:
        return NewsVideoAdCell.CREATOR.getCell();
      case FeedItem.FEED_AD_SMALL_VIDEO:
        return SmallVideoAdCell.CREATOR.getCell();

      case FeedItem.FEED_TT_AD_IMG_MULTI:
        return NewsImageMultiTTAdCell.CREATOR.getCell();
      case FeedItem.FEED_TT_AD_IMG:
        return NewsImageTTAdCell.CREATOR.getCell();
      case FeedItem.FEED_TT_AD_IMAGE_LARGE:
        return NewsImageLargeTTAdCell.CREATOR.getCell();
      case FeedItem.FEED_TT_VIDEO_AD:
        return TTAdVideoCell.CREATOR.getCell();
      case FeedItem.FEED_VIDEO_TT_AD_VIDEO:
        return FeedVideoTTAdVideoCell.CREATOR.getCell();

      // Video-feed ad types each map to their FeedVideo cell, which expects TTAdItem or
      // GdtVideoItem data.
      case FeedItem.FEED_VIDEO_TT_AD_IMAGE_LARGE:
        return FeedVideoImageLargeTTAdCell.CREATOR.getCell();

      case FeedItem.FEED_VIDEO_GDT_AD_IMAGE:
        return FeedVideoGdtImageAdCell.CREATOR.getCell();

      case FeedItem.FEED_VIDEO_GDT_AD_VIDEO:
        return FeedVideoGdtVideoAdCell.CREATOR.getCell();

      // A value matching no case gets a NewsImageCell, so an unexpected type is drawn as an image
      // row instead of throwing.
      default:
        return NewsImageCell.CREATOR.getCell();

    }
  }
}
