package com.meltezo.model.data.credit.bean;

import com.meltezo.model.data.ad.bean.AdInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 挖宝(红包)奖励配置：奖励项及其对应的广告
 * Serializable，因为 ReadStatusBean 持有它
 */
public class AdCreditResponseBean implements Serializable {

    private List<AdCreditInfosBean> adCreditInfos;
    private List<AdInfoBean> adInfos;

    public List<AdCreditInfosBean> getAdCreditInfos() {
        return adCreditInfos;
    }

    public List<AdInfoBean> getAdInfos() {
        return adInfos;
    }

    /**
     * type：1 广告，4 幸运夺宝；adId 对应 adInfos 中广告的 id
     */
    public static class AdCreditInfosBean implements Serializable {

        private int type;
        private int adId;
        private int index;
        private int gold;
        private String goldId;

        public int getType() {
            return type;
        }

        public int getAdId() {
            return adId;
        }

        public int getIndex() {
            return index;
        }

        public int getGold() {
            return gold;
        }

        public String getGoldId() {
            return goldId;
        }
    }
}
