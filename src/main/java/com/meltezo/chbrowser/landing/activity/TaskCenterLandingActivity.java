/*
 * Opens a task-center web page in the immersible landing view, passing its URL through
 * appendBaseParams and titling the bar from the bundle or from the page. After any pause, the next
 * resume reloads the page's current URL. The page can send event-bus messages that reconfigure the
 * immersive navigation bar or hide the title bar. Creating the activity also records in
 * preferences that the task center was entered.
 */
package com.meltezo.chbrowser.landing.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.common.pref.CommonCPref;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/landing/TaskCenterLandingActivity")
public class TaskCenterLandingActivity extends BaseImmersibleLandingActivity {

    private String mUrl;
    private String mTitle;
    private boolean isStop;

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // The title may be absent; the page's own title is then used in onReceivedTitle.
        mUrl = bundleParams.getString("url");
        mTitle = bundleParams.getString("title");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // isStop is set only in onPause, so the first resume loads nothing extra and each later
        // resume reloads once, then clears the flag.
        if (isStop) {
            mWebView.loadUrl(mWebView.getUrl());
            isStop = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initUiAndListener() {
        super.initUiAndListener();

        if (mWebView != null) {
            mWebView.setClazzTag(getClass().getName());
            // The JS handler is registered before the first load so the page can call it from the
            // start.
            mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));

            String url = mWebView.appendBaseParams(mUrl);
            CLog.d("TaskCenter", "url = " + url);
            mWebView.loadUrl(url);

            setNavBarTitle(mTitle);
            mToolbar.setOnLeftTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(String title) {
                    if(StringUtil.isEmpty(mTitle)){
                        if(title.contains("www.")){
                            setNavBarTitle("");
                        }else {
                            setNavBarTitle(title);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonCPref.getInstance().setHasEnterTaskCenter(true);
        try {
            // Registration sits in a try, so a failure is printed and the activity still opens;
            // onDestroy unregisters.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        if (isFinishing()) {
            return;
        }
        if (ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }
        switch (meltezoEvent.getTag()) {
            case "common/webView/immerse_nav_event":
                // 沉浸式导航栏配置
                Map<String, String> nav = (Map<String, String>) meltezoEvent.getData();
                handleImmParams(nav);
                break;
            case "common/webView/hide_title_bar_event":
                // 隐藏标题栏
                hideTitleBar();
                break;
            default:
                break;
        }
    }

}
