/*
 * Shares content to QQ and Qzone. Each share runs through a single shared Tencent SDK instance,
 * which getInstance creates lazily with double-checked locking. The two SDK methods fill a Bundle
 * with title, target URL, image URL and optional summary, then share from the current activity.
 * Each shows an install hint when the SDK call throws and the title is not blank. The "NoAppId"
 * methods skip the SDK. They send an ACTION_SEND intent straight to QQ's JumpActivity, and the
 * Bitmap variant first saves the image to a JPEG file.
 */
package com.meltezo.commonbusiness.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.ImageUtils;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.toast.CToast;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQSdkHelper {

    private static final String  APP_ID = "YOUR_QQ_APP_ID";
    /**
     * volatile makes sure a thread that sees a non-null instance in the unsynchronized check also
     * sees it fully constructed.
     */
    private static volatile QQSdkHelper mInstance;
    private Tencent mTencent;
    private QQSdkHelper(){
        // The Tencent instance is created once per process, bound to the application context.
        mTencent = Tencent.createInstance(APP_ID, ContextUtil.getContext());
    };

    public static QQSdkHelper getInstance() {
        if (null == mInstance) {
            synchronized (QQSdkHelper.class) {
                if (null == mInstance) {
                    mInstance = new QQSdkHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 分享信息到QQ
     */
    public void share2QQWithQQAppId(String title, String scheme, String thumbUrl, String des, QQIUiListener callBack) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, scheme);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, thumbUrl);
        // A null or empty description is not added, so the share goes out without a summary.
        if(!StringUtil.isEmpty(des)){
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, des);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, title);
        // A Bundle keeps the last value per key. This line replaces the previous one, so the app
        // name sent is the fixed prefix followed by APP_ID.
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "趣热点" + APP_ID);
        try {
            // The caller's listener is handed straight to the SDK and may be null.
            mTencent.shareToQQ(AppManager.getInstance().currentActivity(), params, callBack);
        }catch (Exception exception){
            exception.printStackTrace();
            // Any exception from the share call gets the same "QQ not installed" toast, and only
            // when the title has non-blank text.
            if(StringUtil.isNotSpace(title)){
                CToast.error("您还没有安装QQ，请安装QQ");
            }
        }

    }

    /**
     * 分享信息到QQ zone
     */
    public void share2QQZoneWithQQAppId(String title, String scheme, String thumbUrl, String des, final QQIUiListener callBack) {
        final Bundle params = new Bundle();
        // Qzone parameters use these literal keys, not the QQShare constants used for QQ sharing.
        params.putString("title", title);
        params.putString("targetUrl", scheme);
        params.putString("imageUrl", thumbUrl);
        if(!StringUtil.isEmpty(des)){
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, des);
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, title);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "趣热点" + APP_ID);
        try {
            // Errors are logged; every outcome is passed on to the caller's listener.
            mTencent.shareToQzone(AppManager.getInstance().currentActivity(), params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (callBack != null) callBack.onComplete(o);
                }

                @Override
                public void onError(UiError uiError) {
                    Log.e("uiError", "uiError" + uiError.toString());
                    if (callBack != null) callBack.onError(uiError);
                }

                @Override
                public void onCancel() {
                    if (callBack != null) callBack.onCancel();
                }
            });
        }catch (Exception exception){
            exception.printStackTrace();
            if(StringUtil.isNotSpace(title)){
                CToast.error("您还没有安装QQ，请安装QQ");
            }
        }

    }

    //分享图片给QQ
    public void shareImageNoAppId(Bitmap bitmap){
        // The file name is fixed, so each call overwrites the image saved by the previous call.
        String name="share_QQ.jpg";
        String path = BrowserConfig.getInstance().getImgPath() + File.separator + name;
        ImageUtils.saveBitmapAsJpge(path,bitmap);
        // The bitmap is recycled right after saving, so callers must not use it after this call.
        bitmap.recycle();
        shareImageNoAppId(new File(path));

    }

    //分享图片给QQ
    public void shareImageNoAppId(File image){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The explicit component sends the intent only to QQ's JumpActivity. If QQ is not
        // installed, startActivity throws ActivityNotFoundException, which this method does not
        // catch.
        ComponentName comp=new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));// 添加分享内容
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ContextUtil.getContext().startActivity(intent);
    }

    //分享文字给QQ
    public void shareTextNoAppId(String text){

        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        ComponentName comp=new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        // The subject is a fixed literal, and only the text argument varies.
        intent.putExtra(Intent.EXTRA_SUBJECT, "extra_subject");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ContextUtil.getContext().startActivity(intent);

    }

    /**
     * The callbacks are empty, so callers override only the ones they need. Because it is an inner
     * class, each instance needs an enclosing QQSdkHelper, for example one from getInstance().
     */
    public class QQIUiListener implements IUiListener{
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

}
