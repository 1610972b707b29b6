/*
 * Sends a signed JSON POST: parameters are sorted by key, their values are concatenated and signed
 * with the secret through HMACEncryptUtil, and the body is assembled by hand as a flat object of
 * string values ending with a signature field. post2BigDataServer returns the response body only
 * for HTTP 200 and null for every other outcome, which callers treat as a network error. The
 * static timeouts are read at each request, so BigDataApi.setConnTime affects later calls.
 */
package com.cytavio.sdk.bigdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class BigDataHttp {
    private static final String TAG = "xdsd_BigDataHttp";

    /**
     * Connect timeout in milliseconds; public and mutable, read at each request.
     */
    public static int CONN_TIME = 8000;
    public static int READ_TIME = 20000;

    private static HttpURLConnection getConnection(String url) {
        HttpURLConnection conn = null;
        if (url != null
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                URL rul = new URL(url);
                conn = (HttpURLConnection) rul.openConnection();
            } catch (Exception e) {
            }
        }
        return conn;
    }

    public static String post2BigDataServer(String urlStr,
            String bigdataSecret, Map<String, String> params) {
        // Returns null before connecting when the URL or params are null or empty.
        if (urlStr == null || urlStr.trim().isEmpty() || params == null
                || params.isEmpty()) {
            return null;
        }

        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = getConnection(urlStr);
            if (conn == null) {
                return null;
            }

            // 组装数据，按key升序
            ArrayList<String> keyLiset = new ArrayList<String>();
            keyLiset.addAll(params.keySet());
            // Natural string order: {time:"5", app_id:"a"} becomes app_id, time, so the signed
            // data is "a5" and the body is {"app_id":"a","time":"5","signature":"<sig>"}.
            Collections.sort(keyLiset);
            StringBuilder data = new StringBuilder(256);
            StringBuilder signData = new StringBuilder(65536);
            signData.append("{");
            for (String key : keyLiset) {
                // A caller-supplied signature is neither signed nor sent; the computed one is
                // appended last instead.
                if ("signature".equals(key)) {
                    continue;
                }
                // A null value appends "null" to the signed data, and escapeJson returns null, so
                // the body carries the string "null" in quotes.
                String value = params.get(key);
                data.append(value);
                signData.append("\"").append(key).append("\":").append("\"")
                        .append(escapeJson(value)).append("\",");
            }

            // 签名
            String signature = HMACEncryptUtil.encrypt(data.toString(),
                    bigdataSecret);
            signData.append("\"signature\":\"").append(signature).append("\"");
            signData.append("}");

            // Encoded with the platform default charset.
            final byte[] datas = signData.toString().getBytes();
            conn.setRequestProperty("Content-Type", "application/json");
            // 允许输出
            conn.setDoOutput(true);
            // 允许输入
            conn.setDoInput(true);
            // 不使用缓存
            conn.setUseCaches(false);

            conn.setConnectTimeout(CONN_TIME);
            conn.setReadTimeout(READ_TIME);
            // 传输方式
            conn.setRequestMethod("POST");
            // 传输
            out = conn.getOutputStream();
            // 写
            out.write(datas);

            String result = null;
            // 响应
            int code = conn.getResponseCode();
            // Any other status returns null without reading the error stream.
            if (code == 200) {
                // 读返回
                InputStream rin = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        rin));
                String line;
                StringBuilder sbf = new StringBuilder();
                // readLine drops line terminators, so a multi-line response is joined without
                // newlines.
                while ((line = rd.readLine()) != null) {
                    sbf.append(line);
                }
                rd.close();
                result = sbf.toString();
            }

            return result;
        } catch (Exception e) {
            // Any exception, including timeouts, yields null, the same as a network failure.
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            // Runs on every path after a connection exists, including early returns and
            // exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
