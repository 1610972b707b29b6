/*
 * A WebChromeClient that overrides the framework callbacks with fixed behaviour for the web views
 * it is attached to. Most methods do nothing or return false, which leaves dialogs, windows and
 * file choosers to WebView's default handling. Permission requests are refused, quota callbacks
 * are answered at once, and legacy file pickers are completed empty.
 */
package com.belnezo.ecwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

public class ECWebChromeClient extends WebChromeClient {
    public ECWebChromeClient() {
    }

    public void setupAutoFill(Message message) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
    }

    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(WebView view) {
    }

    public void onCloseWindow(WebView window) {
    }

    /**
     * Returning false from this and the other onJs dialog callbacks lets the WebView show its
     * default dialogs.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuotaUsed, WebStorage.QuotaUpdater quotaUpdater) {
        // The storage grant is kept at the current quota rather than raised to the estimated size.
        quotaUpdater.updateQuota(quota);
    }

    @Deprecated
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The app cache is capped at what it already uses, so the requested extra space is not
        // granted.
        quotaUpdater.updateQuota(totalUsedQuota);
    }

    /**
     * The callback is never invoked, so no origin is granted location access here.
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    @RequiresApi(
            api = 21
    )
    public void onPermissionRequest(PermissionRequest request) {
        // Every web permission request, such as camera or microphone, is refused.
        request.deny();
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    @Deprecated
    public boolean onJsTimeout() {
        // Per the WebView contract, returning true interrupts a long-running script.
        return true;
    }

    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The modern callback forwards to the deprecated three-argument form, so a subclass can
        // override either one. Returning false leaves the default console logging in place.
        this.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false means no chooser is shown and filePathCallback is not used.
        return false;
    }


    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
        // Answering null completes the page's pending upload with no file instead of leaving it
        // waiting.
        uploadMsg.onReceiveValue(null);
    }


}
