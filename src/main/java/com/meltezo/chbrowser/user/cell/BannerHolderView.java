/*
 * Binds one banner entry in a carousel. It loads the banner icon into the image view, sends an
 * exposure analytics event the first time a given bean is shown, and sets a click handler that
 * opens the link and then sends a click event. updateUI relies on mIvBanner, which is set in
 * initView.
 */
package com.meltezo.chbrowser.user.cell;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.meltezo.chbrowser.user.R;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.landing.LandingRouter;

public class BannerHolderView extends Holder<BannerAndPopupBean.BannerBean> {
    private ImageView mIvBanner;

    public BannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mIvBanner = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(final BannerAndPopupBean.BannerBean data) {
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(
                mIvBanner, data.getIcon()).build());
        // The exposure flag lives on the bean, so rebinding the same bean (for example each time
        // the carousel returns to it) does not send the exposure event again.
        if (!data.isExposure()) {
            data.setExposure();
            SensorHit.hit("AppPageView")
                    .put("element_page", "个人中心页")
                    .put("element_name", "banner曝光")
                    .put("url", data.getLinkUrl())
                    .put("client_time", System.currentTimeMillis())
                    .send();
        }
        mIvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link type of 2 goes through SchemeDispatcher. Every other value, including
                // unknown ones, opens the URL as a landing page.
                switch (data.getLinkType()) {
                    case 2:
                        // If the URI is not recognised as a scheme, nothing is opened, but the
                        // click event below is still sent.
                        if (SchemeDispatcher.isScheme(Uri.parse(data.getLinkUrl()))) {
                            SchemeDispatcher.dispatch(Uri.parse(data.getLinkUrl()), "");
                        }
                        break;
                    default:
                        // One fixed URL is sent to a dedicated landing route. Every other URL goes
                        // to the simple landing page with an empty second argument.
                        if (data.getLinkUrl().equals("https://www.browser-vendor.example/browser/dog_sec/index.html")) {
                            LandingRouter.goDogFoodGameLanding(data.getLinkUrl());
                        } else {
                            LandingRouter.goSimpleLanding(data.getLinkUrl(), "");
                        }
                        break;
                }

                // This is sent after routing, whichever branch was taken, with the banner title as
                // the element name.
                SensorHit.hit("AppClick")
                        .put("element_page", "个人中心banner")
                        .put("element_name", data.getTitle())
                        .put("url", data.getLinkUrl())
                        .put("client_time", System.currentTimeMillis())
                        .send();
            }
        });
    }
}
