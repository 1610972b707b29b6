package com.meltezo.model.data.mall.bean;

/**
 * 检查提现账户的返回
 */
public class CheckAccountBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
