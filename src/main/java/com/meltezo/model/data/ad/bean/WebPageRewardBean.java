/*
 * Carries the single addAmount value of a web-page reward as a public field, with no accessors.
 */
package com.meltezo.model.data.ad.bean;

public class WebPageRewardBean {

    /**
     * 后台返回的信息
     */
    public int addAmount;
}
