// Stand-in for Alibaba Baichuan login (com.alibaba.baichuan, not served): no Taobao account can sign in here, so login reports failure.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao login not available");
    }
}
