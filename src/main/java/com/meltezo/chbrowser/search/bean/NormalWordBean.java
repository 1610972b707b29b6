package com.meltezo.chbrowser.search.bean;

/**
 * 热搜词: one entry of the list at the config's hotWordsUrl.
 */
public class NormalWordBean {
    public String word;
}
