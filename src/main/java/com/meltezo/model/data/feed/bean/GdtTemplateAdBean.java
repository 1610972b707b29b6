package com.meltezo.model.data.feed.bean;

import com.meltezo.commonutil.r;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.widget.baseRecyclerView.entity.a_2;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 广点通模板广告
 */
public class GdtTemplateAdBean extends FeedAdItem implements a_2 {

    public GdtTemplateAdBean(AdInfoBean adInfoBean, int addPosition, int addIndex, boolean isTop) {
        super(adInfoBean, addPosition, addIndex, isTop);
    }

    private com.meltezo.model.data.ad.b.a.a_2 mAdListener;
    private NativeExpressADView mNativeExpressADView;
    private boolean mIsClose = false;

    public com.meltezo.model.data.ad.b.a.a_2 getAdListener() {
        return mAdListener;
    }

    public void setAdListener(com.meltezo.model.data.ad.b.a.a_2 mAdListener) {
        this.mAdListener = mAdListener;
    }

    @Override
    public int getItemType() {
        // Item type is 264 only when ad info and its ext exist and the template image size is 0;
        // missing ad info or ext falls back to 263.
        return getAdInfo() != null && getAdInfo().getExt()!=null && getAdInfo().getExt().getTemplateImgSize()==0?
                264:
                263;
    }

    public NativeExpressADView getNativeExpressADView() {
        return mNativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView mNativeExpressADView) {
        this.mNativeExpressADView = mNativeExpressADView;
    }

    /**
     * This bean supplies no title, images or source text; these getters always return null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImageOne() {
        return null;
    }

    @Override
    public String getImageTwo() {
        return null;
    }

    @Override
    public String getImageThree() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public String getId() {
        // Falls back to the string "-1" when the check on the ad info fails.
        return r.b(getAdInfo())? getAdInfo().getId()+"":"-1";
    }
    /**
     * The close flag is one-way; nothing here resets it.
     */
    public void setClose() {
        mIsClose = true;
    }

    public boolean isClose() {
        return mIsClose;
    }
}
