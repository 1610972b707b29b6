/*
 * Declares the app-wide data operations: config fetch with optional cache bypass, update check,
 * share text, home cards, video channels, ad config, update and card reports, IP lookup and URL
 * check.
 */
package com.meltezo.model.data.common;

import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.DogAdConfigBean;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.common.bean.ShareMaterialBean;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.bean.VideoChannelBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import retrofit2.http.Url;

public interface CommonDataSource {

    Flowable<ConfigBean> getConfig(boolean ignoreCache);

    Flowable<ConfigBean> getConfig();

    Flowable<WebReturn<UpdateBean>> checkUpdate(boolean isSet);

    Flowable<WebReturn<ShareMaterialBean>> getShareMaterial(String source);

    Flowable<WebReturn<HomeCardBean>> getHomeCards();

    /**
     * cardReport and getIpAddress return void, so the implementation subscribes itself and callers
     * cannot observe the outcome.
     */
    void cardReport();

    void getIpAddress();

    Flowable<WebReturn<VideoChannelBean>> getVideoChannel();

    Flowable<WebReturn<DogAdConfigBean>> getDogAdConfig();

    Flowable<Void> checkUrl(@Url String url);

    Flowable<WebReturn<Object>> updateReport();
}
