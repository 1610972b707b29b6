/*
 * Converts any throwable from a network call into an ApiException with an ApiErrorCode and, on
 * most branches, a localized display message. The checks run in this order: retrofit
 * HttpException, ServerException, the three JSON or parse exceptions, ConnectException,
 * NoNetworkException, and then everything else. Every HTTP failure is also reported through
 * CommonSHit with its host and path. A 401 response or certain server codes can trigger a login
 * redirect or an alert as a side effect before the exception is returned.
 */
package com.meltezo.model.net.exception;

import android.net.ParseException;

import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.R;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {
    /**
     * 对应HTTP的状态码
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;

    /**
     * 内部服务器错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 错误网关
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 服务不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 网关响应超时
     */
    private static final int GATEWAY_TIMEOUT = 504;


    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            String requestUrl = "";
            // Each link in the chain is checked because any of them may be null; if one is, or if
            // the URL is malformed, requestUrl stays empty.
            if (httpException.response() != null && httpException.response().raw() != null
                    && httpException.response().raw().request() != null
                    && httpException.response().raw().request().url() != null) {
                try {
                    URL url = new URL(httpException.response().raw().request().url().toString());
                    // Only the host and path are kept, and the scheme, port and query are dropped;
                    // for example, host api with path /v1/list gives api/v1/list.
                    requestUrl = url.getHost() + url.getPath();
                } catch (MalformedURLException me) {
                    me.printStackTrace();
                }
            }
            ex = new ApiException(httpException, ApiErrorCode.HTTP_ERROR);
            ex.setRequestUrl(requestUrl);
            // The ApiException code stays HTTP_ERROR whatever the status is; the status only
            // chooses the message and whether to force a login.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.setDisplayMessage(ResourceUtil.getString(R.string.ticket_error));
                    // A 401 sends the user to login, the same reaction ApiExceptionHelper gives to
                    // USER_TICKET_ERR.
                    UserSessionManager.goLogin();
                    break;
                default:
                    ex.setDisplayMessage(ResourceUtil.getString(R.string.common_net_error));//均视为网络错误
                    break;
            }
            // The status code is reported as a string, so 503 is sent as the text 503.
            CommonSHit.appTaskMonitor(ex.getDisplayMessage(), requestUrl, StringUtil.parseString(Integer.valueOf(httpException.code())));
            return ex;
        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            // The server-supplied code passes through unchanged, so callers can compare it with
            // ApiErrorCode values such as USER_TICKET_ERR.
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getMessage());
            ex.setObject(resultException.getObject());
            // Alerts and login redirects run here, before the caller receives the exception.
            ApiExceptionHelper.handlerException(ex);
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Neither this branch nor the ConnectException branch sets a display message, so
            // getDisplayMessage returns null for both.
            ex = new ApiException(e, ApiErrorCode.PARSE_ERROR);
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ApiErrorCode.NETWORD_ERROR);
            return ex;
        } else if (e instanceof NoNetworkException) {
            ex = new ApiException(e, ApiErrorCode.NETWORD_ERROR);
            // This has the same code as ConnectException but uses the no-network message, so the
            // code alone cannot tell the two apart.
            ex.setDisplayMessage(ResourceUtil.getString(R.string.no_net));
            return ex;
        } else {
            // Any other throwable, including a socket timeout, ends up here with the generic
            // server error message.
            ex = new ApiException(e, ApiErrorCode.UNKNOWN);
            ex.setDisplayMessage(ResourceUtil.getString(R.string.server_error));
            return ex;
        }
    }
}
