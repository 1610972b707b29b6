/*
 * Opens a screen that hosts an ECWebView, runs the Baichuan login, and reports the web page's
 * authorization result to the rest of the app. Invoke packs the client id and debug flag into the
 * intent, and onCreate reads them back under the same keys. A JSApi bridge is registered on the
 * web view first. After a successful login, AuthLoginCallback loads the authorization page into
 * that same view. When the page calls back through authoResult, an AuthRefreshEvent is posted on
 * the default EventBus and the screen closes.
 */
package com.belnezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.belnezo.alibaichuan.AlibcAuthConfig;
import com.belnezo.alibaichuan.AuthLoginCallback;
import com.belnezo.alibaichuan.AuthRefreshEvent;
import com.belnezo.ecwebview.ECWebView;
import com.belnezo.ecwebview.JSApi;
import com.belnezo.ecwebview.OnApiResponseListener;
import com.belnezo.ecwebview.R;
import com.belnezo.ecwebview.b.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ECAuthoLandingActivity extends AppCompatActivity {

    private ECWebView ecWebView;
    private JSApi jsApi;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as an
     * application context. The extra keys must stay identical to the ones onCreate reads.
     */
    public static void Invoke(Context context, String clientId, boolean isDebug) {
        Intent intent = new Intent(context, ECAuthoLandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ec_client_id",clientId);
        intent.putExtra("is_baichuan_debug",isDebug);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecautho_landing);
        ecWebView = (ECWebView) this.findViewById(R.id.ec_auth_webview);
        boolean isDebug = getIntent().getBooleanExtra("is_baichuan_debug",false);
        String clientId = getIntent().getStringExtra("ec_client_id");
        // The bridge is created and added before any page loads, so JavaScript in the
        // authorization page can reach it once AuthLoginCallback loads that page.
        jsApi = new JSApi(this);
        ecWebView.addJavascriptObject(jsApi);
        jsApi.setOnApiResponseListener(new OnApiResponseListener() {
            @Override
            public void goBack() {

            }

            @Override
            public void getShareImageBitmap(Bitmap bitmap, String title, int type) {

            }

            @Override
            public void fail(int errorCode) {

            }

            @Override
            public void authoResult(JSONObject ecTBResult) {
                // Subscribers get the refresh flag set to true together with the JSONObject
                // exactly as the page supplied it.
                EventBus.getDefault().post(new AuthRefreshEvent(true,ecTBResult));
                // The result ends the flow, so the screen closes after the event is posted.
                finish();
            }


        });

        // Without a non-empty client id, only a toast is shown and the screen stays open.
        if(StringUtils.isNotEmpty(clientId)){
            //淘宝百川接入过程；
            AlibcAuthConfig config = AlibcAuthConfig.getInstance(this,clientId,isDebug);
            // getInstance returns the first instance created in the process. config.clientId and
            // isDebug therefore come from that first launch, and this intent's values may be
            // ignored.
            if (config.clientId != null && !config.clientId.equals("")) {
                // This replaces the shared instance's default OpenType.Auto. Later showTradePage
                // calls on the same instance also open as H5.
                config.showParams = new AlibcShowParams(OpenType.H5, false);
                AlibcLogin.getInstance().showLogin(new AuthLoginCallback(config, this, ecWebView));
            } else {
                Toast.makeText(this,"client id 为空",Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this,"client 为空",Toast.LENGTH_LONG).show();
        }

    }
}
