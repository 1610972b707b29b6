/*
 * Turns ad config entries into feed ad items, registers each by UUID in a concurrent map and
 * starts loading it through the repository matching its runtime type. One lazily created instance
 * holds the map and the group size. getAdItem(AdInfoBean, ...) builds an item, attaches a gift for
 * its slot, then calls getAd, and callers can later find the item again by UUID. The class also
 * picks a video interstitial by weight from the cached config and tears down all four repositories
 * in destroy.
 */
package com.meltezo.model.data.ad;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.apiad.ApiAdRepository;
import com.meltezo.model.data.ad.baidu.BdAdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DogFood;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;
import com.meltezo.model.data.ad.tt.TTAdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.data.feed.bean.ZkAdItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    /**
     * Sub type values compared with each GiftBean's subtype, so a gift reaches only the ad family
     * it was set up for.
     */
    public static final int GDT_SUB_TYPE = 4;
    public static final int BD_SUB_TYPE = 5;
    /**
     * Keyed by UUID, so putting an item whose UUID is already present replaces the earlier entry.
     */
    private ConcurrentHashMap<String, IAd> mAdMap  =new ConcurrentHashMap<>();
    /**
     * Slots per group, used by getRealPos to reduce an absolute ad position to its slot within a
     * group.
     */
    private int mGroupSize = 5;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class AdManagerHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * Only positions computed afterwards use the new size; items already built keep gifts matched
     * under the old one.
     */
    public void setGroupSize(int groupSize) {
        mGroupSize = groupSize;
    }

    public FeedAdItem getAdItem(AdInfoBean adInfoBean, int position, int pos, boolean showCredit, List<GiftBean> giftBeanList){
        FeedAdItem result = null;
        if(ObjUtils.isEmpty(adInfoBean)){
            return null;
        }
        // A type code not listed leaves result null, which getAd ignores, so null is returned;
        // only types 1 and 2 get gifts.
        switch (adInfoBean.getType()){
            case 1: {
                // Template value 1 builds the template item; any other value builds a plain GDT
                // item.
                if(adInfoBean.getExt().getTemplate() == 1){ //模板
                    result = new GdtTemplateAdItem(adInfoBean, position, pos, showCredit);
                }else{ //普通
                    result = new GdtItem(adInfoBean, position, pos, showCredit);
                }

                setGift(result, GDT_SUB_TYPE, giftBeanList);
                CLog.d("leownnn getAd:", "getGdtAd...");
                break;
            }
            case 2: {
                result = new BdAdItem(adInfoBean, position, pos, showCredit);
                setGift(result, BD_SUB_TYPE, giftBeanList);
                CLog.d("leownnn getAd:", "getBaiduAd...");
                break;
            }

            case 6: {
                result = new ApiAdItem(adInfoBean, position, pos, showCredit);
                CLog.d("leownnn getAd:", "getApiAd...");
                break;
            }

            // Codes 7 and 11 share one item class, and getAd has no branch for it, so it is only
            // registered in the map.
            case 7:
            case 11: {
                result = new ZkAdItem(adInfoBean, position, pos, showCredit);
                CLog.d("leownnn getAd:", "getCpcAd...");
                break;
            }

            case 18:{
                result = new TTAdItem(adInfoBean, position, pos, showCredit);
                CLog.d("leownnn getAd:", "getTTAd...");
                break;
            }
        }

        getAd(result);
        return result;
    }

    private void setGift(FeedAdItem item,int subType,  List<GiftBean> giftBeanList){
        if(ObjUtils.isNotEmpty(giftBeanList)){
            for (GiftBean bean :giftBeanList){
                // Gift pos is a slot within a group, so the item's absolute pos is reduced first;
                // with several matches the last one in the list wins.
                if(bean.getPos() == getRealPos(item.getPos()) && subType == bean.getSubtype()){
                    item.setGift(bean);
                    CLog.d("leownnn","adManager gift pos: " + item.getPos());
                }
            }
        }
    }

    /**
     * 按组内位置为广告设置狗粮
     */
    private void setDogFood(FeedAdItem item, List<DogFood> dogFoodList){
        if(ObjUtils.isNotEmpty(dogFoodList)){
            for (DogFood bean :dogFoodList){
                if(bean.getPos() == getRealPos(item.getPos()) ){
                    item.setDogFood(bean);
                }
            }
        }
    }

    private int getRealPos(int pos ){
        // Integer division drops the remainder, so for non-negative pos this equals pos %
        // mGroupSize: pos 12 with size 5 gives 12 - 2*5 = 2.
        return pos - pos / mGroupSize * mGroupSize;
    }

    public void getAd(FeedAdItem adItem){
        if(ObjUtils.isEmpty(adItem)){
            return;
        }

        // Registered before dispatch and whatever its type, so even items with no repository
        // branch can be found through getAdItem(String).
        putAdItem(adItem);

        if(adItem instanceof GdtItem){
            CLog.d("leownnn---> getGdtAd", "adItem pos : " + adItem.getPos() );
            GdtAdRepository.getInstance().getGdtAd((GdtItem) adItem);
        }else if(adItem instanceof GdtTemplateAdItem){
            CLog.d("leownnn---> getTemplateAd", "adItem pos : " + adItem.getPos() );
            GdtAdRepository.getInstance().getGdtTemplateAd((GdtTemplateAdItem) adItem);
        }else if(adItem instanceof BdAdItem){
            CLog.d("leownnn---> getBaiDuAd", "adItem pos : " + adItem.getPos() );
            BdAdRepository.getInstance().getAd((BdAdItem) adItem);
        }else if(adItem instanceof ApiAdItem){
            CLog.d("leownnn---> getApiAd", "adItem pos : " + adItem.getPos() );
            ApiAdRepository.getInstance().getAd((ApiAdItem) adItem);
        }else if(adItem instanceof TTAdItem){
            TTAdRepository.getInstance().getFeedAd((TTAdItem) adItem);
        }
    }

    public ConcurrentHashMap<String, IAd> getAdMap() {
        // An empty map is replaced by a fresh one, so entries added to that returned map are not
        // kept here.
        return ObjUtils.isNotEmpty(mAdMap) ? mAdMap : new ConcurrentHashMap<>();
    }

    public void putAdItem(IAd adItem){
        if(ObjUtils.isEmpty(adItem)){
            return;
        }
        if(mAdMap == null){
            mAdMap = new ConcurrentHashMap<>();
        }
        mAdMap.put(adItem.getUUID(),adItem);
    }

    public IAd getAdItem(String itemUUID){
        // Gives null when the map is empty or the UUID is unknown.
        return ObjUtils.isNotEmpty(mAdMap) && mAdMap.containsKey(itemUUID) ? mAdMap.get(itemUUID) : null;
    }

    /**
     * 权重随机获取广告
     */
    public ConfigBean.VideoAd getWeightAd(){
        ConfigBean configBean = CommonRepository.getInstance().getCacheConfig();
        if(null != configBean ){
            List<ConfigBean.VideoAd> ads = configBean.getVideoInterstitial();
            if(ObjUtils.isEmpty(ads)){
                return null;
            }
            float weightSum = 0;
            for(ConfigBean.VideoAd videoAd : ads){
                weightSum += videoAd.getWeight();
            }

            // Draws a point in [0, weightSum) and walks the running totals; j counts entries whose
            // total is still below the point. With weights 1 and 3, a draw of 2.5 passes total 1,
            // stops at total 4 and returns index 1.
            float random = (float) Math.random() * weightSum;
            float sum = 0.0F;
            int j = 0;

            for (ConfigBean.VideoAd videoAd : ads) {
                sum += videoAd.getWeight();
                if (random > sum) {
                    ++j;
                }else
                    break;
            }
            // If every weight is zero the draw is 0, no total is passed, and the first entry is
            // returned.
            return ads.get(j);
        }
        return null;
    }

    public void cleanAdItemList() {
        // Drops registered items only; unlike destroy, the repositories are left running.
        mAdMap.clear();
    }

    public void destroy(){
        mAdMap.clear();
        ApiAdRepository.getInstance().destroy();
        BdAdRepository.getInstance().destroy();
        GdtAdRepository.getInstance().destroy();
        TTAdRepository.getInstance().destroy();
    }
}
