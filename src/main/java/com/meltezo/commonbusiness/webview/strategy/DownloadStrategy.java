/*
 * Contract for passing a requested download's URL, headers, MIME type and length to a downloader.
 */
package com.meltezo.commonbusiness.webview.strategy;

/**
 * 下载器策略
 */
public interface DownloadStrategy {
    void onRequestDownload(String url, String userAgent, String contentDisposition, String mimetype,
                           long contentLength);
}
