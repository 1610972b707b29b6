/*
 * Declares the Retrofit service for the feed sources: token, news list, report, pooled, refresh
 * and load-more news, video lists and a timestamp request. Each method returns a Flowable that
 * sends its request only when subscribed. Most methods wrap the result in WebReturn. The three
 * east news calls return EastNewsBean directly, getBaiduNews returns BaiduNewsBean, and the
 * timestamp call returns the raw ResponseBody.
 */
package com.meltezo.model.data.feed.api;

import com.meltezo.model.data.feed.bean.BaiduNewsBean;
import com.meltezo.model.data.feed.bean.EastNewsBean;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.bean.TtTokenBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_EAST_TT_NEWS;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_EAST_TT_NEWS_NEXT;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_EAST_TT_NEWS_REFRESH;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_TAO_NEWS;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_TT_AUTH;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_TT_NEWS;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_TT_REPORT;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_VIDEO_MORE;
import static com.meltezo.model.data.feed.api.FeedAcConstant.AC_VIDEO_NEWS;

/**
 * FormUrlEncoded methods send the FieldMap entries as form fields, and Retrofit throws
 * IllegalArgumentException for a null key or value in the map; getVideoFeed puts its map in the
 * query string instead. The Domain-Name header groups methods by a source key. getBaiduNews takes
 * its full URL on each call and posts a JSON RequestBody, and getEastTTNewsTs has an absolute URL,
 * so neither uses the base URL. Callers must close the ResponseBody from getEastTTNewsTs after
 * reading it.
 */
public interface FeedApi {
    /**
     * 获取头条token
     */
    @FormUrlEncoded
    @Headers(value = "Domain-Name: tt_news")
    @POST(AC_TT_AUTH)
    Flowable<WebReturn<TtTokenBean>> getTtToken(@FieldMap Map<String, Object> map);

    /**
     * 获取头条新闻
     */
    @FormUrlEncoded
    @Headers(value = "Domain-Name: tt_news")
    @POST(AC_TT_NEWS)
    Flowable<WebReturn<List<TTNewsBean>>> getTtNews(@FieldMap Map<String, Object> map);

    /**
     * 上报
     */
    @FormUrlEncoded
    @Headers(value = "Domain-Name: tt_news")
    @POST(AC_TT_REPORT)
    Flowable<WebReturn<Object>> reportTT(@FieldMap Map<String, Object> map);


    /**
     * 获取东方头条(pool接口，初始化使用)
     */
    @Headers(value = "Domain-Name: east_tt_news")
    @FormUrlEncoded
    @POST(AC_EAST_TT_NEWS)
    Flowable<EastNewsBean> getEastTTNews(@FieldMap Map<String, Object> map);

    /**
     * 新东方头条资讯新闻 刷新
     */
    @Headers(value = "Domain-Name: east_tt_news")
    @FormUrlEncoded
    @POST(AC_EAST_TT_NEWS_REFRESH)
    Flowable<EastNewsBean> getEastTTNewsByRefresh(@FieldMap Map<String, Object> map);

    /**
     * 新东方头条资讯新闻 load more
     */
    @Headers(value = "Domain-Name: east_tt_news")
    @FormUrlEncoded
    @POST(AC_EAST_TT_NEWS_NEXT)
    Flowable<EastNewsBean> getEastTTNewsForLoadMore(@FieldMap Map<String, Object> map);

    /**
     * 获取东方头条ts
     */
    @GET("http://newsapicom.dftoutiao.com/newskey/ts ")
    Flowable<ResponseBody> getEastTTNewsTs();

    /**
     * 获取百度列表资讯
     */
    @Headers("Content-Type: application/json")
    @POST()
    Flowable<BaiduNewsBean> getBaiduNews(@Url String url, @Body RequestBody body);


    /**
     * 获取视频列表资讯
     */
    @Headers("Domain-Name: video_feed")
    @GET(AC_VIDEO_NEWS)
    Flowable<WebReturn<List<VideoItem>>> getVideoFeed(@QueryMap Map<String, Object> map);

    /**
     * 获取视频Feed流更多
     */
    @Headers("Domain-Name: video_feed")
    @FormUrlEncoded
    @POST(AC_VIDEO_MORE)
    Flowable<WebReturn<List<VideoItem>>> getVideoMoreList(@FieldMap Map<String, Object> map);


    /**
     * 淘新闻
     */
    @Headers(value = "Domain-Name: tao_news")
    @FormUrlEncoded
    @POST(AC_TAO_NEWS)
    Flowable<WebReturn<List<TaoNewsBean>>> getTaoNews(@FieldMap Map<String, Object> map);
}
