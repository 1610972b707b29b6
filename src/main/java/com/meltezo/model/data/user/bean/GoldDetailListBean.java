package com.meltezo.model.data.user.bean;

import com.meltezo.base.bean.BaseSerializableBean;

/**
 * 金币/零钱明细的一条记录；零钱的 amount 单位为分
 */
public class GoldDetailListBean extends BaseSerializableBean {

    private String description;
    private long createTime;
    private int amount;

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAmount() {
        return amount;
    }
}
