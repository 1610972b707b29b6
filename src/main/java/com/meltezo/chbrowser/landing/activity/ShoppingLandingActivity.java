/*
 * Hosts a shopping page in an ECWebView with a JSApi bridge through which the page can share
 * images, go back or report failures. The bundle URL is loaded in initUiAndListener, and a text
 * placeholder stays visible until loading reaches 90 percent. The activity is registered on the
 * default EventBus from onCreate to onDestroy, so authorization refresh events can pass their data
 * to the web view.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.ShoppingLandingContract;
import com.meltezo.chbrowser.landing.presenter.ShoppingLandingPresenter;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.widget.toast.CToast;
import com.belnezo.alibaichuan.AuthRefreshEvent;
import com.belnezo.ecwebview.ECWebChromeClient;
import com.belnezo.ecwebview.ECWebView;
import com.belnezo.ecwebview.JSApi;
import com.belnezo.ecwebview.OnApiResponseListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/landing/ShoppingLandingActivity")
public class ShoppingLandingActivity extends BaseActivity<ShoppingLandingContract.Presenter>
        implements ShoppingLandingContract.View {
    private ECWebView ecWebView;
    private JSApi api;
    private String mUrl;
    private TextView mLoadingTxt;


    @Override
    protected void updateContent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    protected int initContentView() {
        return R.layout.activity_shopping_webview_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // An empty URL closes the activity; initUiAndListener checks again and skips loading.
        mUrl = bundleParams.getString("url");
        if (StringUtil.isEmpty(mUrl)) {
            CToast.normal("访问出错，请尝试重新访问。");
            finish();
        }
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "";
    }

    @Override
    protected void initUiAndListener() {
        mLoadingTxt = (TextView) findViewById(R.id.loading_txt);
        ecWebView = (ECWebView) findViewById(R.id.ecwebview);
        // The bridge is configured before being added to the web view, and its response listener
        // is attached afterwards.
        api = new JSApi(this);
        api.setBaichuanParams("YOUR_BAICHUAN_APP_KEY", false);
        ecWebView.addJavascriptObject(api);
        api.setOnApiResponseListener(new OnApiResponseListener() {
            @Override
            public void getShareImageBitmap(final Bitmap bitmap1, String txt, int type) {
                // The text is copied and the hint shown for every type. Types 1 and 2 then share
                // the bitmap, passing true and false respectively, after checking that the app
                // package is installed; any other type only copies.
                ClipboardUtils.copyText(txt);
                CToast.normal("别忘了发送复制内容哦~ ，在输入文字地方点击，粘贴文字即可");
                switch (type) {
                    case 1:
                        if (CAppUtils.isAppInstalled("com.tencent.mm")) {
                            WxSdkHelper.getInstance().shareImageNoAppId(bitmap1, true);
                        } else {
                            CToast.normal("请先安装微信");
                        }
                        break;
                    case 2:
                        if (CAppUtils.isAppInstalled("com.tencent.mm")) {
                            WxSdkHelper.getInstance().shareImageNoAppId(bitmap1, false);
                        } else {
                            CToast.normal("请先安装微信");
                        }
                        break;
                    default:
                }
            }

            @Override
            public void goBack() {
                // Switches to the UI thread before calling onBackPressed, which reads and moves
                // through the web view history.
                RxUtil.doInUIThread(new UITask<Object>() {
                    @Override
                    public void doInUIThread() {
                        ShoppingLandingActivity.this.onBackPressed();
                    }
                });
            }

            @Override
            public void authoResult(JSONObject jsonObject) {
            }

            @Override
            public void fail(int type) {
                // Only failure type 2 is shown to the user; other types are silent.
                if (type == 2)
                    CToast.normal("图片合成失效，请重新分享");
            }
        });
        ecWebView.setOnWebChromeClientListener(new ECWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Swaps the placeholder for the web view once progress reaches 90. Example: 85
                // keeps the placeholder, while 90 or 100 reveals the page.
                if (i >= 90) {
                    if (mLoadingTxt != null && ecWebView != null) {
                        mLoadingTxt.setVisibility(View.GONE);
                        ecWebView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        if (StringUtil.isNotEmpty(mUrl)) {
            ecWebView.loadUrl(mUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authoSuccess(AuthRefreshEvent event) {
        // Delivered on the main thread. Only refresh events pass their object to the web view, and
        // the null check covers events that arrive before the view is bound.
        if (event.isRefresh()) {
            if (ecWebView != null)
                ecWebView.authoParams(event.getObject());
        }
    }

    @Nullable
    @Override
    protected ShoppingLandingContract.Presenter createPresenter() {
        return new ShoppingLandingPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the activity only when there is none.
        if (ecWebView.canGoBack()) {
            ecWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
