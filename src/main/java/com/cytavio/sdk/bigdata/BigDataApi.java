/*
 * Gathers device information, turns it into an online device id through a device-id server, and
 * posts signed requests to a risk-evaluation server. initEnv is meant to run first: it stores app
 * id, secret, version and base URL in the shared static BigDataConfig, then fetches the device id
 * on a background HandlerThread. The risk, emulator, whitelist and log-report calls all go through
 * post2BigDataServer, which builds the request on a pooled thread, sends it with BigDataHttp and
 * hands the raw JSON string to the caller's Handler, such as a BigDataCallback. The device-id
 * lookups instead return a JSON string with error and devid fields directly.
 */
package com.cytavio.sdk.bigdata;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cytavio.sdk.dfs.DeviceIdHttpClient;
import com.cytavio.sdk.dfs.DeviceUtils;
import com.cytavio.sdk.dfs.core.DeviceInfoUtils;
import com.cytavio.sdk.dfs.core.DeviceInfoUtils.MyLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class BigDataApi {
    private static final String TAG = "xdsd_BigDataApi";
    private static final String KEY_DEVID = "devid";
    private static final String KEY_ERR = "error";
    /**
     * Preloaded into every device-id result before any step runs, so early returns and exceptions
     * report this code unless a later step overwrites it.
     */
    public final static int ERR_BADPARAM = -5001;
    /**
     * Reported when the device-id server gives back nothing; same value as
     * BigDataCallback.NO_CONN.
     */
    public final static int ERR_NO_NETWORK = -5004;
    /**
     * Each post2BigDataServer call runs on a pooled thread, so requests can overlap and Handler
     * results can arrive in any order.
     */
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Only getRiskInfo assigns a new value; the other post calls send whatever value was last set,
     * or an empty string if getRiskInfo never ran.
     */
    private static String opId;

    /**
     * 筛选方式，可通过 setFilter(int filter) 修改。
     */
    private static int mFilter = 12288;
    private static final int mFilterWeb = 12288;

    /**
     * Shared by all static methods: initEnv fills the server settings, and the device id is
     * written later from the initEnv handler thread.
     */
    private static BigDataConfig bigDataConfig = new BigDataConfig();

    /**
     * <p> 设置网络连接超时时间。 </p>
     *
     * @param connTime 超时时间以毫秒为单位。
     */
    public void setConnTime(int connTime) {
        // Although this is an instance method, it writes the static BigDataHttp.CONN_TIME, so it
        // changes the connect timeout of every later request in the process.
        BigDataHttp.CONN_TIME = connTime;
    }

    /**
     * @param context               Context
     * @param mSdkId                app id
     * @param devidServer           device id server
     * @param devidServerParams     device id参数。<key01:val01, key02:val02,...>
     * @return error                0:OK, 非 0:err
     * @return devid                device id
     */
    public static synchronized String getDeviceIdOnline(Context context,
                                     String mSdkId,
                                     String devidServer,
                                     String devidServerParams) {

        // Starts null so the catch block and the final return can tell whether a result object was
        // built.
        JSONObject jo = null;

        try {
            jo = new JSONObject();
            if (null == jo) {
                return "";
            }
            // With the error preloaded, any early return below reports ERR_BADPARAM unless that
            // branch writes a different code.
            jo.put(KEY_ERR, ERR_BADPARAM);

            // 1. get deviceInfo
            String deviceInfo = DeviceInfoUtils.getDeviceInfo(context, mSdkId, mFilter);
            if (TextUtils.isEmpty(deviceInfo)) {
                // device info gathering failed.
                jo.put(KEY_DEVID, "");
                return jo.toString();
            }

            // 2. get encrypted device id data
            devidServerParams = (TextUtils.isEmpty(devidServerParams)) ? "{}" : devidServerParams;
            // The previous line replaced null or empty server params with "{}", so this call never
            // receives them empty.
            String encDeviceId = DeviceUtils.getEncDeviceIdOnline(context, mSdkId, devidServerParams, deviceInfo, mFilter);
            if (TextUtils.isEmpty(encDeviceId)) {
                // encrypt device id failed.
                jo.put(KEY_ERR, ERR_BADPARAM);
                jo.put(KEY_DEVID, "");
                return jo.toString();
            }

            // 3. post to device id server
            JSONStringer js = new JSONStringer();
            // Request body has the shape {"params":"<encrypted device id>"}.
            js.object().key("params").value(encDeviceId).endObject();

            // posted on a separate thread, waiting at most API_TIMEOUT_SECONDS
            DevidNetworkingTask nt = new DevidNetworkingTask(devidServer, js.toString());
            nt.start();
            // Waits at most API_TIMEOUT_SECONDS * 1000 = 10000 ms; if the post is still running,
            // getResponse returns null, the call reports ERR_NO_NETWORK, and a late response is
            // discarded.
            nt.join(API_TIMEOUT_SECONDS * 1000);
            String response = nt.getResponse();

            if (TextUtils.isEmpty(response)) {
                // network error
                jo.put(KEY_ERR, ERR_NO_NETWORK);
                jo.put(KEY_DEVID, "");
                return jo.toString();
            }

            // 4. analyse response
            JSONObject respJo = new JSONObject(response);
            // getInt throws when status is missing or not numeric, which lands in the catch block
            // and yields ERR_BADPARAM.
            int status = respJo.getInt("status");
            // Any status other than 1000, or a missing response_body, puts the server's own status
            // into error; for example status 2001 returns {"error":2001,"devid":""}.
            if (status != 1000 || !respJo.has("response_body")) {
                jo.put(KEY_ERR, status);
                jo.put(KEY_DEVID, "");
                return jo.toString();
            }

            // 5. get decrypted devid
            String strDeviceDpt = DeviceUtils.getDecDeviceIdOnline(context, respJo.getString("response_body"));
            // The decrypted JSON replaces the result object, so the returned fields are whatever
            // it holds plus error 0; devid is present only if the decrypted data contains it.
            jo = new JSONObject(strDeviceDpt);
            jo.put(KEY_ERR, 0);

        } catch (Exception e) {
            MyLog.w(TAG, e);
            // Whatever object jo holds when the exception occurs gets error ERR_BADPARAM and an
            // empty devid.
            if (null != jo) {
                try {
                    jo.put(KEY_ERR, ERR_BADPARAM);
                    jo.put(KEY_DEVID, "");
                } catch (JSONException je) {
                    MyLog.w(TAG, je);
                }
            }
        }

        try {
            return ((null != jo) ? jo.toString() : "");
        } catch (Exception e) {
            MyLog.w(TAG, e);
        }

        return "";
    }

    /**
     * @param context 应用的上下文。
     * @return 设备信息。
     */
    public static synchronized String getDeviceInfo(Context context) {
        // Uses the app id stored by initEnv; before initEnv that value is null and is passed on as
        // such.
        String deviceInfo = DeviceInfoUtils.getDeviceInfo(context, bigDataConfig.getAppID(), mFilter);
        return DeviceUtils.getDeviceInfo(context, bigDataConfig.getAppID(), deviceInfo, mFilter);
    }

    /**
     * @param context              当前应用的Context。
     * @param params               附加的请求参数。
     * @param handler              异步调用结果回调
     */
    public static void getRiskInfo(
            final Context context,
            Map<String, String> params,
            Handler handler) {
        // A fresh id per risk request; post2BigDataServer copies it before going asynchronous.
        opId = UUID.randomUUID().toString();
        String url =
                bigDataConfig.getRiskEvalServerUrlBase() + "/risk";
        // The URL is the base plus "/risk"; if initEnv never set the base, it becomes "null/risk",
        // BigDataHttp rejects it as non-http and returns null, and a BigDataCallback reports
        // NO_CONN.
        post2BigDataServer(context, bigDataConfig.getAppID(),
                bigDataConfig.getBigdataSecret(),
                bigDataConfig.getBigdataVersion(),
                url, params, handler);
    }

    /**
     * Seconds getDeviceIdOnline waits for DevidNetworkingTask before treating the lookup as a
     * network error.
     */
    private static int API_TIMEOUT_SECONDS = 10;
    /**
     * A one-shot thread performing the blocking post; the synchronized getter and setter make the
     * value written in run visible to the thread that joined it.
     */
    static class DevidNetworkingTask extends Thread {
        private String response = null;
        private String url;
        private String data;

        public DevidNetworkingTask(String url, String data) {
            this.url = url;
            this.data = data;
        }

        public synchronized String getResponse() {
            return response;
        }

        @Override
        public void run() {
            response = DeviceIdHttpClient.postJsonData(url, data);
            // The synchronized setter, rather than the plain assignment above, is what pairs with
            // the synchronized getResponse.
            setResponse(response);
        }

        public synchronized void setResponse(String r) {
            this.response = r;
        }
    }

    /**
     * Does nothing: no configuration is stored and no device id is fetched.
     */
    @Deprecated
    public static void initEnv(final Context context, final String appId) {
    }

    /**
     * 必须在程序初始化过程中 设置初始化参数
     */
    public static void initEnv(final Context context, final String appId, String bigDataSecret, String bigDataVersion, String riskEvalServerUrlBase, final String devidServer) {
        // Only non-empty arguments overwrite the stored settings, so a later call with empty
        // values keeps earlier ones.
        try {
            if (!TextUtils.isEmpty(appId)) {
                bigDataConfig.setAppID(appId);
            }
            if (!TextUtils.isEmpty(bigDataSecret)) {
                bigDataConfig.setBigdataSecret(bigDataSecret);
            }
            if (!TextUtils.isEmpty(bigDataVersion)) {
                bigDataConfig.setBigdataVersion(bigDataVersion);
            }
            if (!TextUtils.isEmpty(riskEvalServerUrlBase)) {
                bigDataConfig.setRiskEvalServerUrlBase(riskEvalServerUrlBase);
            }

            // A new HandlerThread is created for every initEnv call and quit once its device-id
            // work ends.
            final HandlerThread handlerThread = new HandlerThread("initEnvTask");
            handlerThread.start();
            final Handler devidHandler = new Handler(handlerThread.getLooper());

            if (!TextUtils.isEmpty(devidServer)) {
                devidHandler.removeCallbacksAndMessages(null);
                devidHandler.post(new Runnable() {
                    // Held by the Runnable, which reposts itself, so the count carries across
                    // retries.
                    private int attempts = 0;

                    @Override
                    public void run() {
                        attempts ++;
                        try {
                            String strRetAll = getDeviceIdOnline(context, appId, devidServer, null);
                            String str = new JSONObject(strRetAll).optString("devid");
                            // An empty devid on attempts 1 or 2 reposts after 2000 ms; the third
                            // attempt stores whatever it got, even empty, so there are at most
                            // three lookups.
                            if (TextUtils.isEmpty(str) && (attempts < 3)) {
                                devidHandler.postDelayed(this, 2000);
                            } else {
                                devidHandler.removeCallbacks(this);
                                // From here on, every post2BigDataServer request inserts this
                                // value as static_info.dev_fp_online; before this runs, getDevid
                                // returns null.
                                bigDataConfig.setDevid(str);
                                bigDataConfig.setDevidServer(devidServer);

                                handlerThread.quit();
                            }
                        } catch (JSONException e) {
                            // A JSONException schedules no retry, so devid and the device-id
                            // server stay unset.
                            MyLog.w(TAG, e);
                        }
                    }
                });
            } else {
                devidHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a device-id server only DeviceUtils.initEnv runs; devid stays
                        // unset.
                        DeviceUtils.initEnv(context, appId, mFilter);
                        handlerThread.quit();
                    }
                });
            }
        } catch (Exception e) {
            MyLog.w(TAG, e);
        }
    }

    /**
     * @param context
     * @param mSdkId
     * @param devidServer
     * @return 带 error 字段的 JSON 字符串
     */
    public static String isAppMult(Context context, String mSdkId, String devidServer){
        // Follows the same steps as getDeviceIdOnline, but posts on the calling thread without the
        // timeout thread, passes null server params, and on failure returns only the error field
        // without devid.
        String result = "";
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            if (null == jo) {
                return "";
            }
            jo.put(KEY_ERR, ERR_BADPARAM);

            // get deviceInfo
            String deviceInfo = DeviceInfoUtils.getDeviceInfo(context, mSdkId, mFilter);
            if(deviceInfo == null || deviceInfo.isEmpty()){
                // device info gathering failed.
                return jo.toString();
            }

            // get encrypted device id data
            String encDeviceId = DeviceUtils.getEncDeviceIdOnline(context, mSdkId, null, deviceInfo, mFilter);
            if (encDeviceId == null || encDeviceId.isEmpty()) {
                // encrypt device id failed.
                jo.put(KEY_ERR, ERR_BADPARAM);
                return jo.toString();
            }

            // post to device id server
            JSONStringer js = new JSONStringer();
            js.object().key("params").value(encDeviceId).endObject();
            // Blocks the calling thread until postJsonData returns; no extra timeout is applied
            // here.
            String response = DeviceIdHttpClient.postJsonData(devidServer, js.toString());
            if (response == null || response.isEmpty()) {
                // network error
                jo.put(KEY_ERR, ERR_NO_NETWORK);
                return jo.toString();
            }

            // analyse response
            JSONObject respJo = new JSONObject(response);
            int status = respJo.getInt("status");
            // Same rule as getDeviceIdOnline: any status other than 1000, or no response_body,
            // becomes the error value.
            if (status != 1000 || !respJo.has("response_body")) {
                jo.put(KEY_ERR, status);
                return jo.toString();
            }

            // get decrypted devid
            String strDeviceDpt = DeviceUtils.getDecDeviceIdOnline(context, respJo.getString("response_body"));
            jo = new JSONObject(strDeviceDpt);
            jo.put(KEY_ERR, 0);

        } catch (Exception e) {
            MyLog.w(TAG, e);
            if (null != jo) {
                try {
                    jo.put(KEY_ERR, ERR_BADPARAM);
                } catch (JSONException e1) {
                    MyLog.w(TAG, e);
                }
            }
        }

        try {
            result = ((null != jo) ? jo.toString() : "");
        } catch (Exception e) {
            MyLog.w(TAG, e);
        }

        return result;
    }

    public static void isEmulator(
            final Context context,
            Handler handler) {
        // Sends no extra params; op_id is whatever getRiskInfo last generated.
        String url = bigDataConfig.getRiskEvalServerUrlBase() + "/emulator";
        post2BigDataServer(context, bigDataConfig.getAppID(),
                bigDataConfig.getBigdataSecret(),
                bigDataConfig.getBigdataVersion(),
                url, null, handler);
    }

    public static void setWhiteList(
            final Context context,
            Map<String, String> params,
            Handler handler) {
        // Differs from the other post calls only in the path suffix and in the caller params
        // merged into the request.
        String url = bigDataConfig.getRiskEvalServerUrlBase() + "/whitelist";
        post2BigDataServer(context, bigDataConfig.getAppID(),
                bigDataConfig.getBigdataSecret(),
                bigDataConfig.getBigdataVersion(),
                url, params, handler);
    }

    public static void logreportBasic(
            final Context context,
            Map<String, String> params,
            Handler handler) {
        // Base URL plus "/logreport/basiclog".
        String url = bigDataConfig.getRiskEvalServerUrlBase() + "/logreport/basiclog";
        post2BigDataServer(context, bigDataConfig.getAppID(),
                bigDataConfig.getBigdataSecret(),
                bigDataConfig.getBigdataVersion(),
                url, params, handler);
    }

    public static void logreportBusiness(
            final Context context,
            Map<String, String> params,
            Handler handler) {
        // Base URL plus "/logreport/businesslog".
        String url = bigDataConfig.getRiskEvalServerUrlBase() + "/logreport/businesslog";
        post2BigDataServer(context, bigDataConfig.getAppID(),
                bigDataConfig.getBigdataSecret(),
                bigDataConfig.getBigdataVersion(),
                url, params, handler);
    }

    private static void post2BigDataServer(
        final Context context,
        final String appId,
        final String bigdataSecret,
        final String version,
        final String bigdataUrl,
        final Map<String, String> params,
        final Handler handler) {
        // Captured before the async hop, so a later getRiskInfo that replaces opId does not change
        // this request's op_id.
        final String requestOpId = opId;
        cachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                String response = null;
                try {
                    HashMap<String, String> postMap = new HashMap<String, String>();
                    postMap.put("app_id", appId);
                    // Whole seconds: 12345678 ms becomes "12345".
                    postMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));

                    // 获取设备信息。
                    String deviceInfo = DeviceInfoUtils.getDeviceInfo(context, appId, mFilter);

                    {
                        // The raw device info must parse as JSON with a static_info object;
                        // otherwise a JSONException leads to the status -1 error response below.
                        JSONObject jo = new JSONObject(deviceInfo);
                        jo.getJSONObject("static_info").put("dev_fp_online", bigDataConfig.getDevid());
                        deviceInfo = jo.toString();
                    }
                    // The transformation runs only after dev_fp_online has been inserted, so the
                    // devid is included in what it receives.
                    deviceInfo = DeviceUtils.getDeviceInfo(context, appId, deviceInfo, mFilter);
                    postMap.put("device_info", deviceInfo);
                    postMap.put("op_id", requestOpId == null ? "" : requestOpId);
                    postMap.put("version", version);
                    // 添加调用方传入的参数
                    if(null != params){
                        // Caller params are added last and override same-named keys, e.g. a
                        // "version" entry replaces the configured version; a "signature" key is
                        // dropped later by BigDataHttp.
                        postMap.putAll(params);
                    }

                    // Returns null for a bad URL, a non-200 reply or an I/O failure, and that null
                    // is forwarded unchanged.
                    response = BigDataHttp.post2BigDataServer(bigdataUrl,
                            bigdataSecret, postMap);
                } catch (Exception e) {
                    MyLog.w(TAG, e);
                    try {
                        JSONObject result = new JSONObject();
                        // This status -1 JSON is routed by BigDataCallback to onFail with status
                        // -1 and info "sdk error".
                        result.put("status", -1);
                        result.put("result", e.getMessage());
                        result.put("info", "sdk error");
                        response = result.toString();
                    } catch (JSONException e1) {
                        MyLog.w(TAG, e1);
                    }
                }

                // Without a handler the response is dropped.
                if (null != handler) {
                    Message msg = handler.obtainMessage();
                    msg.obj = response;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 设置筛选动作。
     */

    public static void setFilter(int filter) {
        // mFilter is read when each pooled task runs, so a new value also reaches posts already
        // queued but not yet started.
        BigDataApi.mFilter = filter;
    }

}
