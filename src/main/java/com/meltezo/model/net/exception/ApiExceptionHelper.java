/*
 * Reacts to server error codes with UI side effects. The three TONGDUN codes show the display
 * message in an alert over the current activity, USER_TICKET_ERR sends the user to login, and
 * every other code is ignored. In the shown code, ExceptionEngine calls this for each
 * ServerException.
 */
package com.meltezo.model.net.exception;

import android.app.Activity;

import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.widget.dialog.MMAlert;

public class ApiExceptionHelper {

    public static void handlerException(ApiException throwable){
        switch (throwable.getCode()){
            case ApiErrorCode.TONGDUN_VERIFY_ERR:
            case ApiErrorCode.TONGDUN_REFUSE_REGISTER_ERR:
            case ApiErrorCode.TONGDUN_VERIFY_LOGIN_ERR:
                // The alert is skipped when the app is not in the foreground or when
                // CAppUtils.isActivityAlive rejects the current activity.
                if (isAllowShowAlert()){
                    Activity activity = AppManager.getInstance().currentActivity();
                    MMAlert.showAlert(activity, throwable.getDisplayMessage());
                }
            break;
            case ApiErrorCode.USER_TICKET_ERR:
                UserSessionManager.goLogin();
            break;
        }
    }

    private static boolean isAllowShowAlert(){
        Activity activity = AppManager.getInstance().currentActivity();
        return ContextUtil.isIsAppOnForeground() && CAppUtils.isActivityAlive(activity);
    }


}
