package com.meltezo.model.data.common.bean;

/**
 * 小狗游戏页广告配置；页面只持有它，不读取其中字段
 */
public class DogAdConfigBean {
}
