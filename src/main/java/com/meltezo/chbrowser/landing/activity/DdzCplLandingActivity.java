package com.meltezo.chbrowser.landing.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.model.net.manager.constant.HostConstant;

/**
 * 蛋蛋赚 CPL 游戏页: 打开时不带参数, 加载蛋蛋赚的任务墙。
 * 设置了系统属性 huoguo.server 时, 地址换成 huoguo.server + "/" + 原域名 + 路径
 */
@Route(path = "/landing/DdzCplLandingActivity")
public class DdzCplLandingActivity extends SimpleLandingActivity {

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        String server = System.getProperty("huoguo.server");
        bundleParams.putString("url", server == null ? HostConstant.DDZ_CPL_URL
                : HostConstant.DDZ_CPL_URL.replaceFirst("^https?://", server + "/"));
        bundleParams.putString("title", getString(R.string.ddz_cpl_title));
        super.handlerBundleParams(bundleParams);
    }
}
