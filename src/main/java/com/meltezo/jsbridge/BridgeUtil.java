package com.meltezo.jsbridge;

import android.webkit.WebView;

public class BridgeUtil {

    /**
     * 页面调用原生所用的 JS 接口名
     */
    static final String JS_INTERFACE = "BridgeNative";

    /**
     * 注入页面的 window.WebViewJavascriptBridge: registerHandler(name, function (data, responseCallback)),
     * callHandler(name, data, responseCallback), 以及原生调用入口 _handleMessageFromNative(json)。
     * 注入后页面收到 WebViewJavascriptBridgeReady 事件。
     */
    static final String BRIDGE_JS = "(function () {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var handlers = {}, callbacks = {}, uid = 0;"
            + "function send(message) { window." + JS_INTERFACE + ".send(JSON.stringify(message)); }"
            + "window.WebViewJavascriptBridge = {"
            + "registerHandler: function (name, handler) { handlers[name] = handler; },"
            + "callHandler: function (name, data, callback) {"
            + "  var message = {handlerName: name, data: data};"
            + "  if (callback) { message.callbackId = 'js_cb_' + (++uid); callbacks[message.callbackId] = callback; }"
            + "  send(message);"
            + "},"
            + "_handleMessageFromNative: function (json) {"
            + "  var message = JSON.parse(json);"
            + "  if (message.responseId) {"
            + "    var callback = callbacks[message.responseId];"
            + "    delete callbacks[message.responseId];"
            + "    if (callback) callback(message.responseData);"
            + "    return;"
            + "  }"
            + "  var handler = handlers[message.handlerName];"
            + "  if (handler) handler(message.data, function (data) {"
            + "    if (message.callbackId) send({responseId: message.callbackId, responseData: data});"
            + "  });"
            + "}"
            + "};"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);"
            + "})();";

    /**
     * 在页面中执行一段 js
     */
    public static void webViewLoadJs(WebView view, String js) {
        view.evaluateJavascript(js, null);
    }
}
