/*
 * Base class for video page ad items. It gives each item a lazily created UUID, a position, a
 * source tag and one-way exposure and click flags. Subclasses check and set these flags so that
 * each event is logged once per instance.
 */
package com.meltezo.model.data.feed.bean.video;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.bean.IAd;

import java.util.UUID;

/**
 * subclass - VideoDetailGdtTemplateAdItem
 *          - VideoDetailApiAdItem
 *          - VideoEndGdtTemplateAdItem
 */
public abstract class VideoDetailAdItem extends BaseSerializableBean implements IAd {
    private String mUUID;
    /**
     * Nothing here resets either flag, so once set it stays true for the life of the object.
     */
    private boolean isExposure = false;
    private boolean isClick = false;
    /**
     * Subclasses pass -1 when the item belongs to the detail page stream rather than to a given
     * position.
     */
    protected int pos;
    private String source;

    public VideoDetailAdItem(int pos, String source) {
        this.pos = pos;
        this.source = source;
    }

    @Override
    public String getUUID() {
        // The UUID is created on the first call and the same value is returned on every later
        // call.
        if (StringUtil.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    public String getSource() {
        return this.source;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public boolean isExposure() {
        return isExposure;
    }

    @Override
    public void setExposure() {
        isExposure = true;
    }

    @Override
    public boolean isClick() {
        return isClick;
    }

    @Override
    public void setClick() {
        isClick = true;
    }
}
