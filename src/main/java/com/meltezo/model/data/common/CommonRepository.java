/*
 * Calls the app-wide CommonApi endpoints through ApiServiceManager and keeps the last fetched
 * configuration in memory. getConfig returns the cached ConfigBean unless told to ignore it; a
 * fresh fetch stores the bean and hands its news source to FeedRepository. cardReport and
 * getIpAddress subscribe themselves, and the IP lookup writes into CommonCPref, where
 * AntiFraudParams reads it. The methods that return a stream apply RxUtil.rxSchedulerHelper before
 * RxUtil.handleResult.
 */
package com.meltezo.model.data.common;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.model.data.common.api.CommonApi;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.DogAdConfigBean;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.common.bean.ShareMaterialBean;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.bean.VideoChannelBean;
import com.meltezo.model.data.common.params.CommonParams;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.repository.FeedRepository;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRepository implements CommonDataSource {

    /**
     * Last non-empty ConfigBean from the server. It is null until the first successful fetch,
     * replaced by each later one and never cleared here.
     */
    private ConfigBean mCacheConfig;

    /**
     * The holder class loads on the first getInstance call, so the JVM creates the single instance
     * lazily and once.
     */
    private static class CommonRepositoryHolder {
        private static final CommonRepository INSTANCE = new CommonRepository();
    }

    public static CommonRepository getInstance() {
        return CommonRepositoryHolder.INSTANCE;
    }

    public ConfigBean getCacheConfig() {
        return mCacheConfig;
    }

    @Override
    public Flowable<ConfigBean> getConfig() {
        return getConfig(false);
    }

    /**
     * Example: the first call finds no cache and fetches. A later getConfig() gets the cached bean
     * with no request, while getConfig(true) always fetches and refreshes the cache.
     */
    @Override
    public Flowable<ConfigBean> getConfig(boolean ignoreCache) {
        // The cached branch only wraps mCacheConfig with RxUtil.createData. The map, doOnNext and
        // both compose helpers apply only to the network branch.
        return ObjUtils.isNotEmpty(mCacheConfig) && !ignoreCache ?
                RxUtil.createData(mCacheConfig) :
                ApiServiceManager.getInstance().getApiService(CommonApi.class)
                        .config(CommonParams.getConfigParams())
                        .map(new Function<WebReturn<ConfigBean>, ConfigBean>() {
                            @Override
                            public ConfigBean apply(WebReturn<ConfigBean> configBeanWebReturn) throws Exception {
                                // Unwraps the bean from the WebReturn envelope so later steps see
                                // the ConfigBean itself.
                                return ObjUtils.isNotEmpty(configBeanWebReturn) && ObjUtils.isNotEmpty(configBeanWebReturn.getResult()) ? configBeanWebReturn.getResult() : null;
                            }
                        })
                        .doOnNext(new Consumer<ConfigBean>() {
                            @Override
                            public void accept(ConfigBean configBean) throws Exception {
                                // The check keeps an empty bean from replacing the cache. doOnNext
                                // runs before the value reaches subscribers, so getCacheConfig
                                // already returns it when they receive it.
                                if(ObjUtils.isNotEmpty(configBean)){
                                    mCacheConfig = configBean;
                                    // Each fresh fetch passes the config's news source to
                                    // FeedRepository.
                                    FeedRepository.getInstance().setSource(configBean.getNewsSource());
                                }

                            }
                        })
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleResult());
    }

    /**
     * 检测版本更新
     */
    @Override
    public Flowable<WebReturn<UpdateBean>> checkUpdate(boolean isSettingsChecked) {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .checkUpdate(CommonParams.getCheckUpdateParams(isSettingsChecked))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 获取分享文案
     */
    @Override
    public Flowable<WebReturn<ShareMaterialBean>> getShareMaterial(String type) {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .getShareMaterial(CommonParams.getShareMaterialParams(type))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * 获取首页cards
     */
    @Override
    public Flowable<WebReturn<HomeCardBean>> getHomeCards() {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .getHomeCards(CommonParams.getDefaultParamsMap())

                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /***
     * 卡片显示的上报
     */
    @Override
    public void cardReport() {
        // Fire-and-forget: CEmptySubscriber takes the reply and the subscription is not kept, so a
        // caller can neither cancel nor observe it.
        ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .cardReport(CommonParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new CEmptySubscriber());
    }

    @Override
    public void getIpAddress() {
        // Runs on its own subscription and stores the parsed cip and cname in CommonCPref, which
        // AntiFraudParams reads for event payloads.
        ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .getIpAddress()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        if (!ObjUtils.isEmpty(responseBody)) {
                            // The body is cut from the first "{" to the last "}", so surrounding
                            // text is dropped: x = {"a":1}; becomes {"a":1}. A body with no braces
                            // makes substring throw outside the JSONException catch, and RxJava
                            // routes that to the error consumer below.
                            String string = responseBody.string().trim();
                            int start = string.indexOf("{");
                            int end = string.lastIndexOf("}");
                            String json = string.substring(start, end + 1);
                            try {
                                JSONObject object = new JSONObject(json);
                                // optString does not throw on a missing key, so both prefs are
                                // written whenever the JSON parses.
                                String cip = object.optString("cip");
                                String cname = object.optString("cname");
                                CommonCPref.getInstance().setIpAddress(cip);
                                CommonCPref.getInstance().setCnameAddress(cname);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures and exceptions escaping the success consumer are only
                        // logged, and the stored values stay as they were.
                        CLog.e(throwable);
                    }
                });
    }

    @Override
    public Flowable<Void> checkUrl(String url) {
        // There is no handleResult step here, so the caller receives the call's own outcome
        // without the result handling the other methods apply.
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .checkUrl(url)
                .compose(RxUtil.rxSchedulerHelper());
    }
    
    /**
     * Sends sharepool and shareurl through CommonParams.getRepleaseDomainParams and returns the
     * untyped result.
     */
    public Flowable<Object> repleaseDomain(String sharepool, String shareurl) {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .repleaseDomain(CommonParams.getRepleaseDomainParams(sharepool,shareurl))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<VideoChannelBean>> getVideoChannel() {
        // getVideoChannel, getDogAdConfig and updateReport send only the default params map.
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .getVideoChannel(CommonParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<DogAdConfigBean>> getDogAdConfig() {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .getDogAdConfig(CommonParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<Object>> updateReport() {
        return ApiServiceManager.getInstance().getApiService(CommonApi.class)
                .updateReport(CommonParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
