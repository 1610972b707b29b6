package com.meltezo.commonbusiness.config;

import com.meltezo.model.net.manager.constant.HostConstant;

/**
 * 商城页面地址, 域名按 BrowserConfig.host 取
 */
public class MallUrlConfig {

    private static MallUrlConfig mInstance;

    public static MallUrlConfig getInstance() {
        if (mInstance == null) {
            synchronized (MallUrlConfig.class) {
                if (mInstance == null) {
                    mInstance = new MallUrlConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * 商品列表 (提现商品)
     */
    public String getProductListUrl(String ticket, int userId) {
        return BrowserConfig.host(HostConstant.MALL_NAME, HostConstant.getMallHost())
                + "/h5/product_list.html?ticket=" + ticket + "&userId=" + userId;
    }
}
