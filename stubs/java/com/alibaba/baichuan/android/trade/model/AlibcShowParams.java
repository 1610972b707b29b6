// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): how a trade page would open.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean needClose) {
    }
}
