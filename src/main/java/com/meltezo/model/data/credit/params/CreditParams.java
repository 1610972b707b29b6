package com.meltezo.model.data.credit.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

/**
 * <p>
 * 积分相关参数
 * </p>
 */
public class CreditParams extends BaseParams {

    /**
     * 正常 0
     */
    public static final int READ_ADD_TYPE_NORMAL = 0;

    /**
     * 推送 1
     */
    public static final int READ_ADD_TYPE_PUSH = 1;

    /**
     * 视频奖励 2
     */
    public static final int READ_ADD_TYPE_VIDEO = 2;

    /**
     * 广告跳转类型-无效 -1
     */
    public static final int AD_CREDIT_URL_NONE_TYPE = -1;

    /**
     * 广告跳转类型-卡片 817
     */
    public static final int AD_CREDIT_URL_CARD_TYPE = 817;

    /**
     * 广告跳转类型-搜索类广告 818
     */
    public static final int AD_CREDIT_URL_SEARCH_AD_TYPE = 818;

    /**
     * 广告跳转类型-搜索外链 819
     */
    public static final int AD_CREDIT_URL_SEARCH_OPEN_URL_TYPE = 819;

    /**
     * 广告跳转类型-搜索类广告（无积分） 13089
     */
    public static final int AD_CREDIT_URL_SEARCH_AD_NONE_TYPE = 13089;

    /**
     * 阅读定时获取积分参数
     */
    public static Map<String, Object> getReadAddParams(int addType) {

        // Every request starts from getDefaultParamsMap(), so the shared base fields always go
        // out. addType is put as given, with no range check; this class defines READ_ADD_TYPE_*
        // values 0 to 2.
        Map<String, Object> paramsMap = getDefaultParamsMap();
        paramsMap.put("addType", addType);
        return paramsMap;
    }

    /**
     * 搜索广告获得积分参数
     */
    public static Map<String, Object> getSearchBottomAdAddParams() {

        // Returns the default map unchanged, so this request carries only the shared base fields.
        return getDefaultParamsMap();
    }


    /**
     * 宝箱获得积分参数
     *
     * @param type  宝箱类型
     * @param adId  广告id
     * @param index 宝箱点击位置
     * @param gold  金币
     * @param goldId 金币标识
     * @return 参数
     */
    public static Map<String, Object> getTreasureAddParams(String type, String adId, String index, String gold, String goldId) {

        // No argument is checked or defaulted; each is put under its own key exactly as passed. A
        // put replaces any default entry that has the same key.
        Map<String, Object> paramsMap = getDefaultParamsMap();
        paramsMap.put("type", type);
        paramsMap.put("adId", adId);
        paramsMap.put("index", index);
        paramsMap.put("gold", gold);
        paramsMap.put("goldId", goldId);
        return paramsMap;
    }

    /**
     * 抽奖获得积分
     *
     * @param goldId goldId
     * @return map
     */
    public static Map<String, Object> getLuckDrawAddParams(String goldId) {

        Map<String, Object> paramsMap = getDefaultParamsMap();
        paramsMap.put("goldId", goldId);
        return paramsMap;
    }

    /**
     * 外链浏览广告获得积分参数
     *
     * @param usedTime 外链浏览广告时间
     * @return 参数
     */
    public static Map<String, Object> getOutsideBrowserAddParams(long usedTime) {

        // usedTime is stored as a long, not converted to a string like the other fields in this
        // class.
        Map<String, Object> paramsMap = getDefaultParamsMap();
        paramsMap.put("usedTime", usedTime);
        return paramsMap;
    }

    /**
     * 看视频领取金币的参数
     *
     * @param gold gold
     * @param pos  位置
     * @param addType 领取类型
     * @param adType 广告类型
     * @return 参数
     */
    public static Map<String, Object> getNapAddParams(String gold, String pos, String addType,String adType) {

        // Here addType is a String, while getReadAddParams takes it as an int.
        Map<String, Object> map = getDefaultParamsMap();
        map.put("gold", gold);
        map.put("pos", pos);
        map.put("addType",addType);
        map.put("adType",adType);
        return map;
    }

    /**
     * 看视频兑卡的参数
     *
     * @param giftId    giftId
     * @param gold      gold
     * @param type      类型
     * @param subType   子类型
     * @param pos       位置
     * @param addType   领取类型
     * @return 参数
     */
    public static Map<String, Object> getNapCostGiftParams(String giftId, String gold,  String type, String subType,String pos,String addType) {

        // Same keys as getNapAddParams plus giftId, type and subType; all are strings passed
        // through unchanged.
        Map<String, Object> map = getDefaultParamsMap();
        map.put("giftId", giftId);
        map.put("gold", gold);
        map.put("type", type);
        map.put("subType", subType);
        map.put("pos", pos);
        map.put("addType", addType);
        return map;
    }
}
