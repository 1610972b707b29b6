/*
 * A VideoItem whose detail position is kept in its own field, which the overridden getter and
 * setter read and write.
 */
package com.meltezo.model.data.feed.bean;

public class SmallVideoDetailItem extends VideoItem {

    private int mDetailPos;

    SmallVideoDetailItem(VideoItem videoItem){

    }

    @Override
    public int getDetailPos() {
        return mDetailPos;
    }

    @Override
    public void setDetailPos(int detailPos) {
        mDetailPos = detailPos;
    }
}
