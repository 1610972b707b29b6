/*
 * Callbacks through which JSApi passes authorization results, back navigation, failure codes and
 * generated share images to the host.
 */
package com.belnezo.ecwebview;

import android.graphics.Bitmap;

import org.json.JSONObject;

public interface OnApiResponseListener {

    /**
     * Receives the JSONObject the page sent to baichuanAuthoResult.
     */
    void authoResult(JSONObject resultList);

    void goBack();

    //失败回调：1 为 token 失效，2 为分享异常
    void fail(int errorCode);

    //获取当前页面分享图片
    void getShareImageBitmap(Bitmap bitmap, String url,int type);

}
