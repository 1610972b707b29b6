/*
 * Handles a URL with a non-web scheme from a web view. It first asks the package manager whether
 * any activity can view the URL, and only then shows a confirm dialog over the current activity.
 * The intent built from the URL is captured by the dialog's click listener, so the same intent is
 * launched when the user confirms.
 */
package com.meltezo.commonbusiness.webview.strategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.widget.dialog.MMAlert;

import java.util.List;

/**
 * 通用的scheme处理
 */
public class CommonOtherSchemeStrategy implements OtherSchemeStrategy {
    @Override
    public void dealScheme(final WebView view, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no activity resolves the intent, the method returns without a dialog or any other
        // feedback.
        if (isIntentExisting(ContextUtil.getContext(), intent)){
            MMAlert.showAlert(AppManager.getInstance().currentActivity(), "即将打开第三方应用\r\n是否前往？", "", "打开", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The launch goes through the application context rather than an activity,
                        // and Android requires the new-task flag for that.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ContextUtil.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }

    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept the default category; an empty result
     * gives false.
     */
    private boolean isIntentExisting(Context mContext, Intent mIntent) {
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
