/*
 * Holds a detail-page ad config: ret, groupSize, a list of ad entries and a list of groups, each
 * with an id, ad references and gift and credit lists. Only getters are declared, so nothing in
 * this class writes the fields.
 */
package com.meltezo.model.data.ad.bean;

import java.util.List;

/**
 * desc 详情页的广告聚合配置信息
 */
public class SmallVideoDetailAdConfig {

    private int ret;
    private int groupSize;
    private List<AdInfoBean> adInfoList;
    private List<GroupListBean> groupList;

    public int getGroupSize() {
        return groupSize;
    }

    public int getRet() {
        return ret;
    }

    public List<AdInfoBean> getAdInfoList() {
        return adInfoList;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public static class GroupListBean {

        private int id;
        private List<AdBean> ad;
        /**
         * Wildcard lists: callers can read gift and credit elements only as Object.
         */
        private List<?> gift;
        private List<?> credit;

        public int getId() {
            return id;
        }

        public List<AdBean> getAd() {
            return ad;
        }

        public List<?> getCredit() {
            return credit;
        }

        public List<?> getGift() {
            return gift;
        }
    }
}
