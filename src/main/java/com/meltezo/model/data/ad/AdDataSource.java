/*
 * Declares the ad data contract: RxJava Flowable fetches of the ad config, card, mini-mode,
 * mini-video detail, read-status and search ad data, plus void calls that save or clear the config
 * and report logs, clicks, impressions and shares. Callers get results only by subscribing to the
 * Flowables, since the void methods return nothing to check.
 */
package com.meltezo.model.data.ad;

import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.DDZReadNumBean;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.ad.bean.SearchAdInfo;
import com.meltezo.model.data.ad.bean.SmallVideoDetailAdConfig;
import com.meltezo.model.data.common.bean.CardAdBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.List;

public interface AdDataSource {

    //拉取广告配置
    Flowable<AdConfig> getAdInfoConfig(boolean isUpdate);
    void saveAdInfoConfig(AdConfig adInfoBean);
    void cleanAdInfoConfig();

    void uploadPkgs();
    /** 主端上调用日志上报 */
    void logAd(String log, String packageName, String installStatus);

    //广告点击
    void clickAd(String key);
    //广告展示
    void impAd(String key);

    //广告上报(需要先展示，点击等操作再上报)
    void adReported(String key);
    void adReported(List<String> adkeys);
    void adReported(List<String> adkey, int subtype, int pos);

    /**
     * Widest reporting overload, taking extra callback and key arrays plus the ad type and
     * position with the key list.
     */
    void adReported(List<String> adkeys, String[] optCallback, String[] optKeys, int ad_type, int pos);

    Flowable<WebReturn<CardAdBean>> getCardAd(String posId);
    /** CPW --- 上报分享 */
    Flowable<Object> uploadCpwShare(String share);

    ///===迷你视频---详情页广告===
    Flowable<WebReturn<SmallVideoDetailAdConfig>> getMiniVideoDetailAdInfo();

    ///===迷你模式要求的广告接口===
    Flowable<WebReturn<MiniAdBean>> getMiniAd();
    Flowable<WebReturn<ReadStatusBean>> getCircleReadDig();
    Flowable<WebReturn<DDZReadNumBean>> ddzAddReadTimes(String key);
    Flowable<WebReturn<SearchAdInfo>> getSearchAdInfo();
}
