/*
 * Common state for every feed row, both news and ads: list and report positions, credit, gift and
 * dog-food rewards, one-way read, click and exposure flags, the channel, and a lazily created
 * UUID. The adapter picks a layout from getItemType and reads the abstract text and image getters.
 * The reward checks hasGift, hasCredit and hasDogFood also cache the current amounts into fields
 * that amount and the value getters return, so those getters are up to date only after a check has
 * run. The cost methods zero the amounts once a reward is used.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.CreditBean;
import com.meltezo.model.data.ad.bean.DogFood;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

import java.util.UUID;

public abstract class FeedItem extends BaseSerializableBean implements MultiItemEntity {


    /**
     * Layout ids returned by getItemType. Some are derived: FEED_IMAGE_MULTI is 259, FEED_TEXT is
     * 260 and FEED_VIDEO is 257 + 15 = 272. Keep all values distinct, since the adapter tells rows
     * apart by them.
     */
    public static final int FEED_IMAGE_LARGE = 257;
    public static final int FEED_IMAGE = 258;
    public static final int FEED_IMAGE_MULTI = FEED_IMAGE + 1;
    public static final int FEED_TEXT = FEED_IMAGE + 2;
    public static final int FEED_AD_IMG_MULTI = 261;
    public static final int FEED_AD_IMG = 262;
    public static final int FEED_GDT_TEMPLATE_AD = 263;
    public static final int FEED_GDT_BIG_IMG_TEMPLATE_AD = 264;
    public static final int FEED_AD_IMAGE_LARGE = 265;
    public static final int FEED_ALONE_DOG_FOOD = 288;
    private static final long serialVersionUID = 6659171097019924309L;
    public static final int FEED_VIDEO = FEED_IMAGE_LARGE + 15;
    public static final int FEED_VIDEO_AD = 4353;
    public static final int FEED_TT_VIDEO_AD = 4113;
    public static final int FEED_VIDEO_H5 = 4354;
    public static final int FEED_TT_AD_IMG_MULTI = 4115;
    public static final int FEED_TT_AD_IMG = 4116;
    public static final int FEED_TT_AD_IMAGE_LARGE = 4117;
    public static final int FEED_TT_DRAW_AD = 4114;
    public static final int FEED_SMALL_VIDEO = 4355;
    public static final int FEED_AD_SMALL_VIDEO = 4112;

    public static final int FEED_VIDEO_TT_AD_IMAGE_LARGE = 4118;
    public static final int FEED_VIDEO_TT_AD_VIDEO = 4119;
    public static final int FEED_VIDEO_GDT_AD_IMAGE = 4120;
    public static final int FEED_VIDEO_GDT_AD_VIDEO = 4121;


    private int pos;
    /**
     * Position passed to AdRepository.isAddCoin to decide whether credit may still be shown for
     * this slot.
     */
    private int hitPos;

    private CreditBean credit;

    private DogFood mDogFood;
    /**
     * 是否可以使用狗粮
     */
    private boolean isShowDogFood;

    private GiftBean gift;

    private int creditValue;

    private int giftCreditValue;

    private boolean isShowCredit;


    private boolean showDefault = false;

    /**
     * Protected, unlike the other flags, so subclasses can read it directly.
     */
    protected boolean isExposure = false;

    private boolean isExposureDefault = false;

    private boolean isClick = false;

    private boolean isClickDefault = false;

    private boolean isRead = false;

    private ChannelBean channel;

    /**
     * Stays empty until getUUID first runs, which then fixes it for the life of the object.
     */
    private String mFeedId;

    private int mDogfoodValue;

    private boolean isAloneDogFood = false;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getHitPos() {
        return hitPos;
    }

    public void setHitPos(int hitPos) {
        this.hitPos = hitPos;
    }

    public boolean isShowCredit() {
        // Credit is hidden once the repository reports that coins were already added for this
        // hitPos, even if the item was built with credit shown.
        return !AdRepository.getInstance().isAddCoin(hitPos) && isShowCredit;
    }

    public void setShowCredit(boolean showCredit) {
        isShowCredit = showCredit;
    }

    public CreditBean getCredit() {
        return credit;
    }

    public void setCredit(CreditBean credit) {
        this.credit = credit;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }


    public boolean isNews() {
        return this instanceof FeedNewsItem;
    }

    public void showDefault() {
        showDefault = true;
    }

    public boolean isShowDefault() {
        return showDefault;
    }

    public int getCreditValue() {
        return creditValue;
    }

    public int getGiftCreditValue() {
        return giftCreditValue;
    }

    public void setCreditValue(int creditValue) {
        this.creditValue = creditValue;
    }

    public int amount() {
        // Gift takes precedence over plain credit. The value comes from fields that hasGift or
        // hasCredit just refreshed, and it is 0 when neither applies.
        return hasGift() ? giftCreditValue : hasCredit() ? creditValue : 0;
    }

    public boolean isExposure() {
        return isExposure;
    }

    public void setExposure() {
        isExposure = true;
    }

    public boolean isExposureDefault() {
        return isExposureDefault;
    }

    public void setExposureDefault() {
        isExposureDefault = true;
    }

    public boolean hasGift() {
        // A gift counts only if it has not been spent and credit is visible. When it counts, its
        // credit is cached into giftCreditValue.
        boolean result = gift != null && !gift.isCost() && isShowCredit();
        if (result) giftCreditValue = gift.getCredit();
        return result;
    }

    public boolean hasCredit() {
        // For example, a CreditBean with credit 5 on a slot still showing credit makes this true
        // and sets creditValue to 5. Credit 0 gives false and leaves the old cached value alone.
        boolean result = credit != null && credit.getCredit() > 0 && isShowCredit();
        if (result) creditValue = credit.getCredit();
        return result;
    }

    public void costCredit() {
        // Credit is zeroed first. hasGift is then evaluated and can re-cache giftCreditValue
        // before the gift is marked spent, which makes later hasGift calls false.
        creditValue = 0;
        if (credit != null) credit.setCredit(0);
        if (hasGift()) gift.setCost(true);
    }

    public String getUUID() {
        // The id is generated lazily on first call and then reused, so every report for this item
        // carries the same id.
        if (StringUtil.isEmpty(mFeedId)) mFeedId = UUID.randomUUID().toString();
        return mFeedId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead() {
        isRead = true;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public abstract String getDesc();

    public abstract String getImageUrl();

    public abstract String getImageOne();

    public abstract String getImageTwo();

    public abstract String getImageThree();

    public abstract String getSource();

    public boolean isClick() {
        return isClick;
    }

    public void setClick() {
        isClick = true;
    }

    public boolean isClickDefault() {
        return isClickDefault;
    }

    public void setClickDefault() {
        isClickDefault = true;
    }

    public boolean isVideoFeed() {
        return false;
    }

    public DogFood getDogFood() {
        return mDogFood;
    }

    public void setDogFood(DogFood dogFood) {
        mDogFood = dogFood;
        // Caches the food amount when a non-empty DogFood is set. Passing null keeps the previous
        // cached value.
        if (ObjUtils.isNotEmpty(mDogFood)) mDogfoodValue = mDogFood.getFoodNum();
    }

    public boolean isAloneDogFood() {
        // An item flagged as standalone dog food stops counting as one once costDogFood has zeroed
        // the cached amount.
        return isAloneDogFood && mDogfoodValue > 0;
    }

    public void setAloneDogFood(boolean aloneDogFood) {
        isAloneDogFood = aloneDogFood;
    }

    public boolean isShowDogFood() {
        return isShowDogFood;
    }

    public void setShowDogFood(boolean showDogFood) {
        isShowDogFood = showDogFood;
    }

    public boolean hasDogFood() {
        // Unlike hasCredit, this ignores AdRepository and depends only on the food count and the
        // isShowDogFood flag.
        boolean result = mDogFood != null && mDogFood.getFoodNum() > 0 && isShowDogFood;
        if (result) mDogfoodValue = mDogFood.getFoodNum();
        return result;
    }

    public void costDogFood() {
        mDogfoodValue = 0;
        if (mDogFood != null) mDogFood.setFoodNum(0);
    }

    public int getDogfoodValue() {
        return mDogfoodValue;
    }


    public boolean isVideoChannel() {
        // The channel is treated as a video channel when its pinyin contains "video". With no
        // channel the result is false.
        return channel != null ? channel.getPinYin().contains("video") : false;
    }

}
