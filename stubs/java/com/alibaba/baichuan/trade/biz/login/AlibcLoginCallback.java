// Stand-in for Alibaba Baichuan login (com.alibaba.baichuan, not served): the login callback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
