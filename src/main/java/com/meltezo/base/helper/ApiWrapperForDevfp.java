/*
 * Fetches a device id from a server and always reports the outcome as a JSON string holding an
 * error code and a devid. The static filter set through initEnv or setFilter is shared by the SDK
 * setup and by every later lookup. getDeviceIdOnline collects device info and has the SDK encrypt
 * it. It then posts it from a helper thread with a bounded wait, checks the reply status and has
 * the SDK decrypt the body. Each failing step returns the default object with its own error code
 * instead of throwing.
 */
package com.meltezo.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cytavio.sdk.dfs.DeviceIdHttpClient;
import com.cytavio.sdk.dfs.DeviceUtils;
import com.cytavio.sdk.dfs.core.DeviceInfoUtils;

import org.json.JSONObject;
import org.json.JSONStringer;

public class ApiWrapperForDevfp {
    private static final String TAG = "xdkj_devidwrap";

    // 参数错误
    public static final int ERR_BADPARAM = -5001;
    // 未授权
    public static final int ERR_NO_AUTH = -5002;
    // 服务响应数据格式有误
    public static final int ERR_DATA_FORMAT = -5009;
    // 网络错误
    public static final int ERR_NO_NETWORK = -5004;

    /**
     * RET_SUCCESS is written into the result; RET_SUCCESS_RESPONSE is the status a server reply
     * must carry to count as success.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_SUCCESS_RESPONSE = 1000;


    // 网络接口超时
    private static final int API_TIMEOUT_SECONDS = 10;

    private static final String KEY_DEVID = "devid";
    private static final String KEY_ERR = "error";

    /**
     * Filter handed to the SDK; it stays 8192 until initEnv or setFilter replaces it, and lookups
     * read whatever value is current.
     */
    private static int mFilter = 8192;

    public static void initEnv(Context ctxParam, String vendorKey) {
        initEnv(ctxParam, vendorKey, mFilter);
    }

    public static void initEnv(Context ctxParam, String vendorKey, int filter) {
        // Stored before the SDK init so getDeviceIdOnline later passes the same filter.
        setFilter(filter);
        DeviceUtils.initEnv(ctxParam, vendorKey, filter);
    }

    /**
     * 设置filter
     *
     * @param filter filter
     */
    public static void setFilter(int filter) {
        mFilter = filter;
    }

    /**
     * @param ctxParam     宿主程序 Context
     * @param vendorKey    key
     * @param devIDSv      url
     * @param promationGp  扩展数据
     * @return return error、devid
     */
    public static synchronized String getDeviceIdOnline(Context ctxParam,
                                                        String vendorKey, String devIDSv, String promationGp) {

        String res = "";
        JSONObject ro = null;
        String sDevInfo = DeviceInfoUtils.getDeviceInfo(ctxParam,vendorKey,mFilter);
        // 默认初始值
        try {
            ro = new JSONObject();
            if (null == ro) {
                return res;
            }
            // Default result is error -5001 with an empty devid; it is returned as-is when the
            // device info is empty.
            ro.put(KEY_ERR, ERR_BADPARAM);
            ro.put(KEY_DEVID, "");
            if (TextUtils.isEmpty(sDevInfo)) {
                res = ro.toString();
                return res;
            }
            // An empty promationGp is sent as "{}"; an empty encrypted result maps to -5001.
            res = DeviceUtils.getEncDeviceIdOnline(ctxParam
                    , vendorKey
                    , TextUtils.isEmpty(promationGp) ? "{}" : promationGp
                    , sDevInfo, mFilter);
            if (TextUtils.isEmpty(res)) {
                ro.put(KEY_ERR, ERR_BADPARAM);
                ro.put(KEY_DEVID, "");
                res = ro.toString();
                return res;
            }
            // POST JSON 数据到devid服务器
            JSONStringer js = new JSONStringer();
            js.object().key("params").value(res).endObject();

            DevidNetworkingTask ndt = new DevidNetworkingTask(devIDSv, js.toString());
            ndt.start();
            // Waits at most 10 * 1000 = 10000 ms. On timeout the response is still null, so the
            // result is -5004 as for a network failure, and the thread's later result is never
            // read.
            ndt.join(API_TIMEOUT_SECONDS * 1000);
            res = ndt.getResponse();
            if (TextUtils.isEmpty(res)) {
                ro.put(KEY_ERR, ERR_NO_NETWORK);
                ro.put(KEY_DEVID, "");
                res = ro.toString();
                return res;
            }

            JSONObject jo = new JSONObject(res);
            if (null == jo) {
                ro.put(KEY_ERR, ERR_DATA_FORMAT);
                ro.put(KEY_DEVID, "");
                res = ro.toString();
                return res;
            }
            // Any status other than 1000, or a missing response_body, is returned as the error
            // code itself, e.g. status 1002 gives error 1002; getInt throws if status is absent,
            // which lands in the catch.
            int iStatus = jo.getInt("status");
            if (iStatus != RET_SUCCESS_RESPONSE || !jo.has("response_body")) {
                ro.put(KEY_ERR, iStatus);
                ro.put(KEY_DEVID, "");
                res = ro.toString();
                return res;
            }

            // 解密devid密文数据
            res = DeviceUtils.getDecDeviceIdOnline(ctxParam, jo.getString("response_body"));
            // The decrypted text must parse as a JSON object; its fields are returned with error
            // set to 0.
            ro = new JSONObject(res);
            ro.put(KEY_ERR, RET_SUCCESS);
        } catch (Exception e) {
            // Any exception, including a JSON parse error, resets the current object to -5001 with
            // an empty devid.
            DeviceInfoUtils.MyLog.w(TAG, e);
            if (null != ro) {
                try {
                    ro.put(KEY_ERR, ERR_BADPARAM);
                    ro.put(KEY_DEVID, "");
                } catch (Exception e2) {
                    DeviceInfoUtils.MyLog.w(TAG, e);
                }
            }
        }

        if (null != ro) {
            try {
                res = ro.toString();
            } catch (Exception e) {
                DeviceInfoUtils.MyLog.w(TAG, e);
            }
        }

        return res;
    }

    /**
     * Runs the HTTP post off the caller's thread so the caller can bound its wait with join; the
     * response stays null until the post returns.
     */
    static class DevidNetworkingTask extends Thread {
        private String url, data;
        private String response = null;

        DevidNetworkingTask(String url, String data) {
            this.url = url;
            this.data = data;
        }

        @Override
        public void run() {
            response = DeviceIdHttpClient.postJsonData(url, data);
            setResponse(response);
        }

        public synchronized String getResponse() {
            return response;
        }

        public synchronized void setResponse(String response) {
            this.response = response;
        }
    }

}
