/*
 * Checked exception that carries an error code, a display message for the user, an optional
 * attached data object and the request host plus path. ExceptionEngine builds it from a raw
 * throwable and then fills in the message and URL through the setters.
 */
package com.meltezo.model.net.exception;

public class ApiException extends Exception {
    private static final String TAG = "ApiException";

    private final int code;
    private String displayMessage;
    //设置mObject 携带关联的返回数据信息
    private Object mObject;
    private String requestUrl;//请求url 来自域名  + 请求路径；

    public ApiException(Throwable cause, int code) {
        super(cause);
        // displayMessage stays null until setDisplayMessage is called.
        this.code = code;
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
        this.displayMessage = detailMessage;
        // The code is -1 when only a message is given, and -1 matches no ApiErrorCode value.
        this.code = -1;
    }

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.displayMessage = displayMessage;
        this.code = code;
        this.mObject = null;
    }

    public ApiException(int code, String displayMessage, Object object) {
        super(displayMessage);
        this.displayMessage = displayMessage;
        this.code = code;
        this.mObject = object;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    public boolean isTongDunException() {

        // This is true for exactly the three TONGDUN codes, 10007 to 10009.
        return code == ApiErrorCode.TONGDUN_VERIFY_ERR ||
                code == ApiErrorCode.TONGDUN_REFUSE_REGISTER_ERR ||
                code == ApiErrorCode.TONGDUN_VERIFY_LOGIN_ERR;
    }

    public String getRequestUrl() {
        // A field that was never set comes back as an empty string, and the setter also stores
        // null as empty, so callers never get null here.
        return requestUrl == null ? "" : requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl == null ? "" : requestUrl;
    }
}
