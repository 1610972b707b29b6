/*
 * Holds the search URL as a mutable format pattern whose one %s takes the query.
 */
package com.meltezo.chbrowser.landing.business;

public class SearchUrlConfig {
    public static String SEARCH_URL = "https://yz.m.sm.cn/s?from=YOUR_PARTNER_ID&q=%s";
}
