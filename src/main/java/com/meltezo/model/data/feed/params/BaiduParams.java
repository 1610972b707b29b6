package com.meltezo.model.data.feed.params;

import com.meltezo.model.data.feed.api.FeedAcConstant;
import com.meltezo.model.net.manager.constant.HostConstant;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 百度资讯接口参数
 */
public class BaiduParams {

    /**
     * 设置了 huoguo.server 时指向 <huoguo.server>/baidu_news
     */
    public static String getUrl() {
        String server = System.getProperty("huoguo.server");
        String host = server != null ? server + "/" + HostConstant.BAIDU_NEWS_NAME : HostConstant.getBaiduNewsHost();
        return host + FeedAcConstant.AC_BAIDU_NEWS;
    }

    /**
     * JSON 请求体，如 {"pageIndex":1,"pageSize":10}
     */
    public static RequestBody getBaiduNewsParams(int pageIndex, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }
}
