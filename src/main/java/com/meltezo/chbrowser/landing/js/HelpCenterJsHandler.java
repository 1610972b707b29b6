/*
 * Handles bridge calls from the help center web view: the "openUri" action opens a new help
 * landing screen for the given uri, and every other action goes to the base CommonJsHandler.
 */
package com.meltezo.chbrowser.landing.js;

import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.router.landing.LandingRouter;

import java.util.Map;

public class HelpCenterJsHandler extends CommonJsHandler{
    public HelpCenterJsHandler(CommonWebView webView) {
        super(webView);
    }

    @Override
    public void dealHandler(String action, Map<String, String> param, CallBackFunction function) {
        switch (action){
            case "openUri":
                openNewLanding(param);
                break;
            default:
                super.dealHandler(action,param,function);
                break;
        }
    }

    private void openNewLanding(Map<String, String> param) {
        // A missing "uri" key gives null from the map, which is passed on as is; the callback
        // function is not called for this action.
        LandingRouter.goHelpLandingActivity(param.get("uri"),"");
    }
}
