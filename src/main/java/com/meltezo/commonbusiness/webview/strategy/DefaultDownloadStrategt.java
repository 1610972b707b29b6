package com.meltezo.commonbusiness.webview.strategy;

import android.webkit.URLUtil;

import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.view.DownloadTipDialog;
import com.meltezo.commonutil.AppManager;

/**
 * 默认下载策略: 弹出下载提示, 确认后交给 DownloadManager 下载并记入下载管理
 */
public class DefaultDownloadStrategt implements DownloadStrategy {

    @Override
    public void onRequestDownload(final String url, String userAgent, String contentDisposition, String mimetype,
                                  final long contentLength) {
        final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadTipDialog dialog = new DownloadTipDialog(AppManager.getInstance().currentActivity(), fileName, contentLength);
        dialog.setButtonClickListener(new DownloadTipDialog.ButtonClickListener() {
            @Override
            public void onDownloadClick() {
                DownloadManager.getInstance().startDownloadWithManager(url, fileName, contentLength);
            }
        });
        dialog.show();
    }
}
