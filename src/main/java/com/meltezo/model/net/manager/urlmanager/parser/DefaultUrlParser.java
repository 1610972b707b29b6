package com.meltezo.model.net.manager.urlmanager.parser;

import okhttp3.HttpUrl;

/**
 * 用 domainUrl 的 scheme、host、port 替换请求地址，domainUrl 的路径加在请求路径之前，query 不变
 * 例: http://127.0.0.1:18080/browser + /browser/user/register -> http://127.0.0.1:18080/browser/browser/user/register
 */
public class DefaultUrlParser implements UrlParser {

    @Override
    public HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url) {
        String prefix = domainUrl.encodedPath();
        if (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        return url.newBuilder()
                .scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .encodedPath(prefix + url.encodedPath())
                .build();
    }
}
