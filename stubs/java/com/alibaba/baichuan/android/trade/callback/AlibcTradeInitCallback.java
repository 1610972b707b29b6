// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): the init callback.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
