/*
 * Strategy that builds an HttpUrl from a domain HttpUrl and a request URL.
 */
package com.meltezo.model.net.manager.urlmanager.parser;

import okhttp3.HttpUrl;

public interface UrlParser {

    HttpUrl parseUrl(HttpUrl domainUrl,HttpUrl url);

}
