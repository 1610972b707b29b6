/*
 * Sends a JSON string as the body of an HTTP POST and returns the response body as text. The
 * result is non-null only when the server answers 200. Bad arguments, a failed connection, any
 * other status and any exception all give null. The two public timeout fields are read at each
 * call, so changing them affects every later request.
 */
package com.cytavio.sdk.dfs;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DeviceIdHttpClient {

    public static String postJsonData(String url, String jsonData) {
        String jsonStr = null;
        // A blank or whitespace-only url, or a null or empty body, returns null before any
        // connection is opened; a body made only of spaces is still sent.
        if (url == null || url.trim().isEmpty() || jsonData == null || jsonData.isEmpty()) {
            Log.w("xdkj_http", "参数错误");
            return jsonStr;
        }
        OutputStream out = null;
        BufferedReader buffReader = null;
        HttpURLConnection httpUrlConn = null;
        try {
            httpUrlConn = (HttpURLConnection) new URL(url).openConnection();
            if (httpUrlConn == null) {
                Log.w("xdkj_http", "openConnection打开失败！");
                return jsonStr;
            }
            // getBytes with no charset uses the platform default encoding, and so does the
            // InputStreamReader below.
            byte[] jsondata = jsonData.getBytes();
            httpUrlConn.setRequestProperty("Content-Type", "application/json");
            httpUrlConn.setDoOutput(true);
            httpUrlConn.setDoInput(true);
            httpUrlConn.setUseCaches(false);
            // Both values are in milliseconds: 8000 gives an 8 s connect limit and 20000 a 20 s
            // read limit.
            httpUrlConn.setConnectTimeout(CONN_TIME);
            httpUrlConn.setReadTimeout(READ_TIME);
            httpUrlConn.setRequestMethod("POST");
            out = httpUrlConn.getOutputStream();
            out.write(jsondata);
            // getResponseCode completes the exchange; any status other than 200 leaves the result
            // null without reading the body.
            if (httpUrlConn.getResponseCode() == 200) {
                InputStream is = httpUrlConn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                buffReader = new BufferedReader(isr);
                String temp;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a multi-line body comes back joined, for
                // example "{\n}" becomes "{}".
                temp = buffReader.readLine();
                while (temp != null) {
                    sb.append(temp);
                    temp = buffReader.readLine();
                }
                jsonStr = sb.toString();
            }
        } catch (Exception e) {
            // Timeouts and I/O errors land here and are logged, and the method then returns null.
            Log.w("xdkj_http", e);
        } finally {
            // 关闭流并断开连接
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w("xdkj_http", e);
                }
            }
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    Log.w("xdkj_http", e);
                }
            }
            if (httpUrlConn != null) {
                httpUrlConn.disconnect();
            }
        }
        return jsonStr;

    }

    public static int CONN_TIME = 8000;
    public static int READ_TIME = 20000;
    private static final String TAG = "xdkj_http";

}
