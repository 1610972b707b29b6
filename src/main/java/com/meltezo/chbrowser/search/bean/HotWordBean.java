/*
 * Plain data for one hot word: its text, gift flag, position and ad info.
 */
package com.meltezo.chbrowser.search.bean;

import com.meltezo.model.data.ad.bean.UcAdInfoBean;

public class HotWordBean {
    public String word;
    public boolean hasGift;
    public int pos;
    public UcAdInfoBean ucAdInfo;
}
