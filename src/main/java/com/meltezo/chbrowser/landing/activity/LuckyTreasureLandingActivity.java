/*
 * Landing page for a lucky treasure, built from a list of draw beans and a URL passed in the
 * bundle. It loads the URL with the first bean's dialId and lets web-history back navigation run
 * before the page closes. When the page calls "showDialAd" through the JS bridge, the result is
 * parsed and a LuckyDrawDialog is shown with the next bean in rotation. The dialog's button claims
 * the coins through CreditRepository and shows a toast with the amount.
 */
package com.meltezo.chbrowser.landing.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.treasure.view.LuckyDrawDialog;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.LuckDrawAddBean;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 幸运宝藏落地页
 */
@Route(path = "/landing/LuckyTreasureLandingActivity")
public class LuckyTreasureLandingActivity extends CommonActivity {

    private static final String TAG = "LuckyTreasureLandingActivity";

    /**
     * A null list closes the page, while an empty list is allowed and gives an empty dialId and
     * null dialog beans.
     */
    private ArrayList<LuckyTreasureBean.LuckyDrawBean> mLuckyDrawBeans;
    private String mUrl;
    private CommonWebView mWebView;
    private LuckyDrawDialog mLuckyDrawDialog;

    //下一次弹窗使用的宝藏下标，循环取用
    private int mPointer = 0;


    @Override
    protected void updateContent() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_simple_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // Unchecked cast of the Serializable stored under "lucky_treasure".
        mLuckyDrawBeans = (ArrayList<LuckyTreasureBean.LuckyDrawBean>) bundleParams.getSerializable("lucky_treasure");
        mUrl = bundleParams.getString("url");
    }

    @Override
    protected CharSequence getTitleTxt() {
        // The toolbar title starts empty and is later filled from the page title.
        return "";
    }

    @Override
    protected void initUiAndListener() {
        // A null list or an empty URL shows an error and closes the page, and the return skips all
        // WebView setup.
        if (mLuckyDrawBeans == null || StringUtil.isEmpty(mUrl)) {
            CToast.error("幸运宝藏在途中丢啦，请期待下一个宝藏吧。");
            AppManager.getInstance().finishActivity();
            return;
        }
        mWebView = $(R.id.browser_webview);
        mWebView.setClazzTag(TAG);
        mWebView.registerJsHandler("BEH5CallNative", new JsHandler(mWebView));
        mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                mToolbar.setTitleMainText(title);
            }
        });
        // For example, a first bean with dialId "7" loads mUrl + "?dialId=7", and an empty list
        // loads mUrl + "?dialId=".
        String dialId = "";
        if (ObjUtils.isNotEmpty(mLuckyDrawBeans)) {
            dialId = mLuckyDrawBeans.get(0).getDialId();
        }
        mWebView.loadUrl(mUrl + "?dialId=" + dialId);
    }

    /**
     * 领取抽奖金币
     *
     * @param goldId 金币id
     */
    private void addLuckDrawCoin(String goldId) {
        // The request is tied to untilEvent(), and on success the added gold is formatted into the
        // reward string and shown; failures use the subscriber's default handling.
        CreditRepository.getInstance().luckDrawAdd(goldId)
                .compose(untilEvent())
                .subscribe(new WebReturnSubscriber<LuckDrawAddBean>() {
                    @Override
                    public void onWebReturnSuccess(LuckDrawAddBean result) {
                        AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(R.string.lucky_draw_reward), result.getAddGold()));
                    }
                });
    }

    /**
     * 循环获取宝藏
     *
     * @return 宝藏，列表为空时返回null
     */
    private LuckyTreasureBean.LuckyDrawBean getLuckyDrawBean() {
        // Returns the bean at mPointer, then advances the pointer and wraps it to 0 after the last
        // bean; with 3 beans, calls return indices 0, 1, 2, 0, and so on.
        if (ObjUtils.isEmpty(mLuckyDrawBeans)) {
            return null;
        } else {
            LuckyTreasureBean.LuckyDrawBean bean = mLuckyDrawBeans.get(mPointer);
            if (mPointer < (mLuckyDrawBeans.size() - 1)) {
                mPointer++;
            } else {
                mPointer = 0;
            }
            return bean;
        }
    }

    /**
     * 显示弹窗
     *
     * @param params 参数
     */
    private void showDialog(Map<String, String> params) {
        // Code "0" means success and anything else shows the page's message; a missing result, a
        // missing field or a non-numeric addGold throws, and the catch prints it, so no dialog
        // appears.
        if ("0".equals(params.get("code"))) {
            try {
                Gson gson = new Gson();
                Map<String, String> result = gson.fromJson(params.get("result"), new TypeToken<Map<String, String>>() {
                }.getType());
                String str = result.get("addGold");
                int addGold = Integer.parseInt(str);
                String goldId = result.get("goldId");
                // Each call builds a new dialog in the field, using the next bean in rotation,
                // which is null when the list is empty.
                mLuckyDrawDialog = new LuckyDrawDialog(this, addGold, getLuckyDrawBean());
                mLuckyDrawDialog.setOnBtnClickListener(new LuckyDrawDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        // The goldId is captured now, and the coins are claimed only when the user
                        // presses the dialog button.
                        addLuckDrawCoin(goldId);
                    }
                });
                mLuckyDrawDialog.show();
                CLog.d("Lucky", "showDialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CToast.error(params.get("message"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes and releases the last dialog that was built.
        if (mLuckyDrawDialog != null) {
            mLuckyDrawDialog.dismiss();
            mLuckyDrawDialog.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView's history first and closes the page only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class JsHandler extends CommonJsHandler {
        JsHandler(CommonWebView webView) {
            super(webView);
        }

        @Override
        public void dealHandler(String func, Map<String, String> params, CallBackFunction function) {
            // The common handling runs first for every call, and only "showDialAd" adds the dialog
            // behaviour of this page.
            super.dealHandler(func, params, function);
            CLog.d("Js", "dealHandler");
            switch (func) {
                case "showDialAd":
                    LuckyTreasureLandingActivity.this.showDialog(params);
                    break;
                default:
                    break;

            }
        }
    }

}
