/*
 * Game landing page that reuses SimpleLandingActivity but keeps its title bar hidden, both after
 * setup and on every resume. It fetches the ad config into a field when the page is set up. On
 * finish it plays a slide-out-to-bottom exit animation.
 */
package com.meltezo.chbrowser.landing.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.DogAdConfigBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;

/**
 * 游戏落地页
 */
@Route(path = "/landing/DogFoodGameLandingActivity")
public class DogGameLandingActivity extends SimpleLandingActivity {
    private DogAdConfigBean mAdConfig;

    @Override
    protected void initUiAndListener() {
        super.initUiAndListener();
        hideTitleBar();
        getAdConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideTitleBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // The transition is set right after super.finish so that it applies to this exit:
        // anim_none for the screen below and dialog_bottom_out for this page.
        super.finish();
        // activity 关闭实现底部往下消失动画
        overridePendingTransition(R.anim.anim_none, R.anim.dialog_bottom_out);
    }

    private void getAdConfig() {
        CommonRepository.getInstance().getDogAdConfig().subscribe(new WebReturnSubscriber<DogAdConfigBean>() {
            @Override
            public void onWebReturnSuccess(DogAdConfigBean adConfigBean) {
                // Only a success stores the config; failures and errors go to the superclass
                // handling and leave the field null.
                mAdConfig = adConfigBean;
            }

            @Override
            public void onWebReturnFailure(String msg, Object data) {
                super.onWebReturnFailure(msg, data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
}
