package com.meltezo.model.hit;

import android.content.Context;

import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.net.manager.urlmanager.RetrofitUrlManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 神策埋点上报。init 之前的事件不上报。
 * 每个事件 POST 一条 json: {"event", "distinct_id", "time", "properties"}，在 OkHttp 的 IO 线程发送，错误忽略
 */
public class SensorData {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");

    private static volatile String sServerUrl;

    public static void init(Context context, String serverUrl) {
        sServerUrl = serverUrl;
    }

    static void track(String event, Map<String, Object> properties) {
        String serverUrl = sServerUrl;
        if (serverUrl == null) {
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("event", event);
            data.put("distinct_id", UserSessionManager.getInstance().getCurrentUserIdStr());
            data.put("time", System.currentTimeMillis());
            data.put("properties", properties);
            Request request = new Request.Builder()
                    .url(serverUrl)
                    .header(RetrofitUrlManager.DOMAIN_NAME, RetrofitUrlManager.S_HIT_NAME)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, ApiManager.getInstance().getGson().toJson(data)))
                    .build();
            ApiManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
