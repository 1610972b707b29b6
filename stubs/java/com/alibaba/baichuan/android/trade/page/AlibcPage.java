// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): a trade page by URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
    public AlibcPage(String url) {
    }
}
