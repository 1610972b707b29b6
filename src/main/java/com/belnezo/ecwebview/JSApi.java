/*
 * Handles calls from page script: it reports installed apps and versions, routes shop links to a
 * native app, a WeChat link or a short web URL, starts Taobao authorization or trade pages, and
 * builds share images. Results and failures go back to the host through the one
 * OnApiResponseListener set by setOnApiResponseListener; the listener-driven methods do nothing
 * while it is unset. setWebView must be called first, since every URL load below is skipped while
 * webview is null. Every URL load first passes isLoadableUrl, which turns away javascript: and
 * file: schemes.
 */
package com.belnezo.ecwebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belnezo.activity.ECAuthoLandingActivity;
import com.belnezo.alibaichuan.AlibcAuthConfig;
import com.belnezo.ecwebview.a.ShareImageGenerator;
import com.belnezo.ecwebview.b.AppContext;
import com.belnezo.ecwebview.b.AppUtils;
import com.belnezo.ecwebview.b.StringUtils;
import com.belnezo.ecwebview.module.LinkUrlModule;
import com.belnezo.ecwebview.module.ShareGoodsModule;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSApi {

    /**
     * Set by setBaichuanParams and passed on to the authorization landing activity and
     * AlibcAuthConfig; until then the field defaults are used.
     */
    private String clientId = "";
    private boolean isDebug = false;
    private ECBaseWebView webview;
    private Context context;
    private OnApiResponseListener listener;

    public JSApi(Context context) {
        // The flags are static and shared, so building a new instance clears values set by any
        // earlier instance.
        JSApiFlags.shouldIntercept = false;
        JSApiFlags.showTitle = false;
        this.context = context;
    }

    public void setBaichuanParams(String clientId, boolean isDebug) {
        this.clientId = clientId;
        this.isDebug = isDebug;
    }

    /**
     * The owning view is needed by every URL-loading method below; while it is null those methods
     * quietly do nothing.
     */
    void setWebView(ECBaseWebView webview) {
        this.webview = webview;
    }

    /**
     * 检测本地是否安装了应用
     *
     * @param appName 应用包名
     * @return boolean 本地是否安装了应用
     */
    @JavascriptInterface
    boolean isAppInstall(Object appName) {
        // Any failure, including a ClassCastException when the argument is not a String, is
        // reported as not installed.
        try {
            return AppUtils.isPackageInstalled((String) appName, context);
        } catch (Exception e) {
            return false;
        }
    }

    @JavascriptInterface
    String getAppVersion(Object param) {
        // The argument is ignored; only the host app's version is returned.
        return AppUtils.getAppVersion(context);
    }

    @JavascriptInterface
    String getSDKVersion(Object param) {
        // A fixed value; the argument is ignored.
        return "2.0.0.0";
    }

    @JavascriptInterface
    boolean isShowTitle() {
        // Reads the shared flag, which stays false unless something sets it after construction.
        return JSApiFlags.showTitle;
    }

    @JavascriptInterface
    void shareToPinduoduo(Object urlJson) {

        // Fallback order is native app link if that app's package is installed, else the WeChat
        // link if WeChat is installed, else the short web URL; the first two open in a new
        // ECWebView, the last in the current view.
        LinkUrlModule linkUrlModule = parseShareUrl((JSONObject) urlJson);
        if (AppUtils.isPackageInstalled(context.getString(R.string.ec_pingduoduo_package_name), context)) {
            loadUrlUseNewWebView(linkUrlModule.getAppUrl());
        } else if (AppUtils.isPackageInstalled(context.getString(R.string.ec_wechat_package_name), context)) {
            if (webview != null) {
                loadUrlUseNewWebView(linkUrlModule.getWechatUrl());
            }
        } else {
            if (webview != null && isLoadableUrl(linkUrlModule.getShortUrl())) {
                webview.loadUrl(linkUrlModule.getShortUrl());
            }
        }

    }

    private static boolean isLoadableUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null
                || !(scheme.equalsIgnoreCase("javascript") || scheme.equalsIgnoreCase("file"));
    }

    private LinkUrlModule parseShareUrl(JSONObject json) {

        // A missing buy_links becomes an empty object, so each optString below returns an empty
        // string rather than null.
        JSONObject buyLinksJson = json.optJSONObject("buy_links");
        if (buyLinksJson == null) {
            buyLinksJson = new JSONObject();
        }

        String appUrl = buyLinksJson.optString("mobile_short_url");
        String shortUrl = buyLinksJson.optString("short_url");
        String wechatUrl = buyLinksJson.optString("we_app_web_view_short_url");
        LinkUrlModule model = new LinkUrlModule();
        model.setAppUrl(appUrl);
        model.setShortUrl(shortUrl);
        model.setWechatUrl(wechatUrl);

        return model;
    }
    
    @JavascriptInterface
    void baichuanAuthoResult(Object resultList) {
        Log.d("ecdev","baichuanAuthoResult  11111111");
        // Forwarded only when a listener is set; an argument that is not a JSONObject throws
        // ClassCastException at the cast.
        if (listener != null) {
            Log.d("ecdev","baochuanAuthoResult result 222222222222:");
            listener.authoResult((JSONObject) resultList);
            Log.d("ecdev"," baichuanAuthoResult  3333333333");
            
        }
    }

    @JavascriptInterface
    void buyToTaobao(Object url) {
        String buyUrl = (String) url;
        // Nothing happens without a listener, even though the listener itself is never called
        // here.
        if (listener != null) {
            // An empty URL opens the authorization landing page instead of a trade page.
            if (StringUtils.isEmpty(buyUrl)) {
                ECAuthoLandingActivity.Invoke(context, clientId, isDebug);
            } else {
                // Both calls cast context to Activity, so a JSApi built with a non-Activity
                // context throws here.
                AlibcAuthConfig helper = AlibcAuthConfig.getInstance((Activity) context, clientId, isDebug);
                helper.showTradePage((Activity) context, buyUrl);
            }
        }
    }

    @JavascriptInterface
    void shareToJindong(Object urlJson) {
        // Same fallback order as shareToPinduoduo, but every choice loads into the current web
        // view and not into a new one.
        LinkUrlModule linkUrlModule = parseShareUrl((JSONObject) urlJson);
        if (AppUtils.isPackageInstalled(context.getString(R.string.ec_jingdong_package_name), context)) {
            if (webview != null && isLoadableUrl(linkUrlModule.getAppUrl())) {
                webview.loadUrl(linkUrlModule.getAppUrl());
            }
        } else if (AppUtils.isPackageInstalled(context.getString(R.string.ec_wechat_package_name), context)) {
            if (webview != null && isLoadableUrl(linkUrlModule.getWechatUrl())) {
                webview.loadUrl(linkUrlModule.getWechatUrl());
            }
        } else {
            if (webview != null && isLoadableUrl(linkUrlModule.getShortUrl())) {
                webview.loadUrl(linkUrlModule.getShortUrl());
            }
        }
    }

    @JavascriptInterface
    void shareUrl(Object data) {

        JSONObject json = (JSONObject) data;

        // opt getters never throw on missing keys: missing strings come back empty, missing ints
        // 0, and type defaults to 1.
        String goods_name = json.optString("goods_name");
        String goods_channel = json.optString("goods_channel");
        String goods_thumbnail_url = json.optString("goods_thumbnail_url");
        String goods_description = json.optString("goods_description");
        String tb_clientId = json.optString("tb_clientid");
        int min_group_price = json.optInt("min_group_price");
        int coupon_infoString = json.optInt("coupon_discount");
        int preferential_price = json.optInt("preferential_price");

        String price_title = json.optString("price_title");
        String wechat = json.optString("wechat");
        int type = json.optInt("type", 1);
        String wechatMoment = json.optString("wechat_moment");
        String qqFriend = json.optString("qq_friend");
        String qqZone = json.optString("qq_zone");

        ShareGoodsModule.GoodsThumbnailArrayBean goodsThumbnailArrayBean = new ShareGoodsModule.GoodsThumbnailArrayBean();

        // Only the first element's url is kept; an empty array makes getJSONObject(0) throw, which
        // is caught and logged, leaving the bean's url unset.
        JSONArray thumbnailArray = json.optJSONArray("goods_thumbnail_array");
        try {
            //  可能为空
            if (thumbnailArray != null) {
                goodsThumbnailArrayBean.setUrl(thumbnailArray.getJSONObject(0).optString("url"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShareGoodsModule shareGoodsModule = new ShareGoodsModule();
        shareGoodsModule.setGoods_name(goods_name);
        shareGoodsModule.setGoods_channel(goods_channel);
        shareGoodsModule.setCoupon_discount(coupon_infoString);
        shareGoodsModule.setPreferential_price(preferential_price);
        shareGoodsModule.setGoods_thumbnail_url(goods_thumbnail_url);
        shareGoodsModule.setGoods_description(goods_description);
        shareGoodsModule.setType(type);
        shareGoodsModule.setPrice_title(price_title);
        shareGoodsModule.setMin_group_price(min_group_price);
        shareGoodsModule.setWechat(wechat);
        shareGoodsModule.setWechat_moment(wechatMoment);
        shareGoodsModule.setQq_friend(qqFriend);
        shareGoodsModule.setQq_zone(qqZone);

        // The list always holds exactly one bean, even when the page sent no thumbnails.
        shareGoodsModule.setGoods_thumbnail_array(Collections.singletonList(goodsThumbnailArrayBean));

        // goods_channel comes from optString and is never null, so equals cannot throw; Taobao
        // goods without a tb_clientid go to authorization instead of a share image.
        if (goods_channel.equals("taobao") && StringUtils.isEmpty(tb_clientId)) {

            ECAuthoLandingActivity.Invoke(context, clientId, isDebug);

        } else {
            try {
                ShareImageGenerator shareUtils = new ShareImageGenerator(context, shareGoodsModule);

                // The image arrives later on the generator's callback and goes to the listener
                // current at that time, not the one present when shareUrl ran.
                shareUtils.setOnCallBackListener(new ShareImageGenerator.OnImageReadyListener() {
                    @Override
                    public void onImageReady(Bitmap bmp, String filePath, int shareType) {
                        if (listener != null) {
                            listener.getShareImageBitmap(bmp, filePath, shareType);
                        }
                    }
                });
                shareUtils.startAsyncTask();
            } catch (Exception e) {
                //分享异常
                if (listener != null) {
                    // Code 2 marks a share failure; only exceptions thrown while building or
                    // starting the generator reach this handler.
                    listener.fail(2);
                }
            }
        }
    }

    @JavascriptInterface
    void tokenFail(Object param) {
        if (listener != null) {
            // Code 1 marks an expired token, per the listener contract.
            listener.fail(1);
        }
    }

    @JavascriptInterface
    boolean interceptHomePageUrl(Object url) {
        // Delegates to the web view's home-page intercept listener; returns false when the view or
        // listener is missing or when the callback throws, which includes a non-String argument.
        if (webview != null && webview.getHomePageInterceptListener() != null) {
            try {
                return webview.getHomePageInterceptListener().interceptUrl((String) url);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @JavascriptInterface
    boolean shouldInterceptHomePageUrl(Object obj) {
        // The argument is ignored; the constructor resets this shared flag to false.
        return JSApiFlags.shouldIntercept;
    }

    @JavascriptInterface
    void goBack(Object data) {
        if (listener != null) {
            listener.goBack();
        }
    }

    private void loadUrlUseNewWebView(final String url) {
        // Needs webview set even though the URL opens in a freshly built ECWebView, created on the
        // UI thread because WebView instances must be used there.
        if (webview != null && isLoadableUrl(url)) {
            AppContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    new ECWebView(context).loadUrl(url);
                }
            });
        }
    }

    /**
     * Holds one listener only; a later call replaces the earlier one, and null turns the callbacks
     * off.
     */
    public void setOnApiResponseListener(OnApiResponseListener listener) {
        this.listener = listener;
    }
}
