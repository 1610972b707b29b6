package com.meltezo.model.data.credit.bean;

/**
 * 金币兑换零钱的返回，credit 单位为分
 */
public class ExchangeBean {

    private int gold;
    private int credit;

    public int getGold() {
        return gold;
    }

    public int getCredit() {
        return credit;
    }
}
