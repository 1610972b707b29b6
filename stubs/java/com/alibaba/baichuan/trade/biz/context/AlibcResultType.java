// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): trade result types.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
