/*
 * Shows a web page in the base class's mWebView with a native JS handler named BEH5CallNative,
 * titling the bar from the bundle or, failing that, from the page. When the activity comes back
 * from a pause, it asks the page to run refreshPage, except when returning from the image picker.
 * File chooser requests from the page store their callback and open an image picker, whose result
 * is delivered back through onActivityResult. EventBus events switch the bar to immersive mode or
 * hide it.
 */
package com.meltezo.chbrowser.landing.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonbusiness.webview.js.base.JsDataBean;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/landing/SimpleLandingActivity")
public class SimpleLandingActivity extends BaseImmersibleLandingActivity
        implements CommonWebView.WebChromeClientListener {
    /**
     * Request code that ties the picker result to the stored callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private String mTitle, mUrl;
    /**
     * Set in onPause, then read and cleared in onResume; onActivityResult clears it too.
     */
    private boolean mPause;
    /**
     * Pending single-file callback from openFileChooser; it is delivered once and then cleared.
     */
    private ValueCallback<Uri> mValueCallback;
    /**
     * Pending multi-file callback from onShowFileChooser; onActivityResult tries it before the
     * single one.
     */
    private ValueCallback<Uri[]> mValuesCallback;
    private Gson mGson = new Gson();

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mUrl = bundleParams.getString("url");
        // The title defaults to empty, which lets page titles fill the bar.
        mTitle = bundleParams.getString("title", "");
    }

    @Override
    protected void initUiAndListener() {
        super.initUiAndListener();
        mWebView.setClazzTag(getClass().getName());
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        mWebView.loadUrl(mUrl);
        setNavBarTitle(mTitle);
        mToolbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String s) {
                if (StringUtil.isEmpty(mTitle)) {   // 仅在没有title时再显示
                    setNavBarTitle(s);
                }
            }
        });
        mWebView.setWebChromeClientListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A registration failure is caught and printed, so it cannot stop creation.
            EventBusManager.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because mPause starts false. Example: leaving for another
        // app and coming back sends a JSON call with func refreshPage, an empty params map and no
        // callback.
        if (mPause) {
            mPause = false;
            JsDataBean dataBean = new JsDataBean();
            dataBean.func = "refreshPage";
            dataBean.params = new HashMap<>();
            mWebView.callHandler(mGson.toJson(dataBean), null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first; when none is left, it calls AppManager's
        // finishActivity instead of the default back behavior.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
        mValueCallback = valueCallback;
        openImageChooserActivity();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true claims the request, so the callback must later receive a value;
        // onActivityResultAboveL delivers one even on cancel.
        mValuesCallback = filePathCallback;
        openImageChooserActivity();
        return true;
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Limited to openable image content and shown through a system chooser.
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so clearing the flag here keeps the picker round
        // trip from refreshing the page.
        mPause = false;
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mValuesCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mValueCallback != null) {
                // A cancelled pick or missing data passes null, and the callback is cleared so it
                // fires only once.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mValueCallback.onReceiveValue(result);
                mValueCallback = null;
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mValuesCallback == null)
            return;
        // Stays null when the pick is cancelled or no intent comes back, which the web view takes
        // as no file chosen.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces the ClipData array with that single URI; two
                // clip items plus a data string yield one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mValuesCallback.onReceiveValue(results);
        mValuesCallback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Ignores events once the activity is finishing or when the event is empty.
        if (this.isFinishing() || ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }
        switch (meltezoEvent.getTag()) {
            case "common/webView/immerse_nav_event":// 沉浸式导航栏
                // Event data for this tag is cast to a string map and passed to handleImmParams;
                // tags other than these two are ignored.
                Map<String, String> params1 = (Map<String, String>) meltezoEvent.getData();
                handleImmParams(params1);
                break;
            case "common/webView/hide_title_bar_event": // 隐藏导航栏
                hideTitleBar();
                break;
        }
    }
}
