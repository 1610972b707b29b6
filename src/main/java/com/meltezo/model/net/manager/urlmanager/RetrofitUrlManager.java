package com.meltezo.model.net.manager.urlmanager;

import android.support.annotation.NonNull;

import com.meltezo.model.net.manager.constant.HostConstant;
import com.meltezo.model.net.manager.urlmanager.parser.DefaultUrlParser;
import com.meltezo.model.net.manager.urlmanager.parser.UrlParser;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按请求头 "Domain-Name" 选择域名，并移除该请求头。
 * 设置了系统属性 huoguo.server 时，所有域名都指向 huoguo.server + "/" + 域名名称；
 * 没有 Domain-Name 的请求指向 huoguo.server + "/" + 原 host。
 */
public class RetrofitUrlManager implements Interceptor {

    public static final String DOMAIN_NAME = "Domain-Name";
    public static final String S_HIT_NAME = "s_hit";
    private static final String SERVER_PROPERTY = "huoguo.server";

    private final UrlParser mUrlParser = new DefaultUrlParser();

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl domainUrl = fetchDomain(request.header(DOMAIN_NAME), request.url());
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        if (domainUrl != null) {
            builder.url(mUrlParser.parseUrl(domainUrl, request.url()));
        }
        return chain.proceed(builder.build());
    }

    private static HttpUrl fetchDomain(String domainName, HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            String host = domainName == null ? null : getHost(domainName);
            // 只取域名部分，路径来自请求
            return host == null ? null : parse(host).resolve("/");
        }
        HttpUrl serverUrl = parse(server);
        if (domainName == null && url.host().equals(serverUrl.host()) && url.port() == serverUrl.port()) {
            return null;
        }
        return parse(server + "/" + (domainName == null ? url.host() : domainName));
    }

    private static HttpUrl parse(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }

    private static String getHost(String domainName) {
        switch (domainName) {
            case HostConstant.DEFAULT_HOST_NAME:
            case HostConstant.API_AD_HOST_NAME:
                return HostConstant.getApiAdHost();
            case HostConstant.AD_INFO_HOST_NAME:
                return HostConstant.getAdInfoHost();
            case HostConstant.CAP_WEB_HOST_NAME:
                return HostConstant.getCapWebHost();
            case HostConstant.MALL_NAME:
                return HostConstant.getMallHost();
            case HostConstant.API_VIDEO_FEED_HOST_NAME:
                return HostConstant.getApiVideoHost();
            case "tt_news":
                return HostConstant.getTTHost();
            case HostConstant.EAST_TT_NEWS_HOST_NAME:
                return HostConstant.getEastTtNewsHost();
            case HostConstant.TAO_NEWS_NAME:
                return HostConstant.getTaoNewsHost();
            case HostConstant.DOG_GAME_NAME:
                return HostConstant.getDogGameHost();
            case S_HIT_NAME:
                return HostConstant.getSHitHost();
            default:
                return null;
        }
    }
}
