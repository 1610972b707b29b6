// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): page opening types.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5, Auto
}
