/*
 * Caches native ads per position id and hands them out as Observables. getAd checks the app id and
 * position id, registers the app id with the SDK, and then either emits the cached Vector for that
 * position or starts one BdAdObservable load. Each loaded batch is appended to the cached Vector,
 * and that same Vector object is emitted, so consumers that remove ads from it drain the cache.
 * The loading list blocks a second request for a position while one is running, and destroy
 * empties both.
 */
package com.meltezo.model.data.ad.baidu.remote;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.baidu.observable.BdAdObservable;
import com.meltezo.model.data.ad.bean.AdConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class BdAdRemoteDataSource {

    public static BdAdRemoteDataSource getInstance(){
        return GdtAdRemoteDataSourceHolder.INSTANCE;
    }
    /**
     * Maps each position id to the ad Vector handed to subscribers. An entry is created empty
     * before its first load.
     */
    private Map<String, Vector<NativeResponse>> mBaiduInfoListMap;
    /**
     * Position ids with a request in flight, checked by getAd before it starts another load.
     */
    private List<String> mBaiduInfoLoading;
    private String mBdAppId;

    BdAdRemoteDataSource() {
        mBaiduInfoListMap = new ConcurrentHashMap<>();
        mBaiduInfoLoading = new ArrayList<>();

        setBaiduAppId();
    }

    /**
     * Loads ads for the given position id using the app id from the ad config.
     * @param pid position id
     * @return observable emitting the cached or newly loaded ads
     */
    public Observable<Vector<NativeResponse>> getAd(String pid) {
        setBaiduAppId();
        return getAd(mBdAppId,pid);
    }

    private void setBaiduAppId() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) {
            mBdAppId = adConfig.getBaiduAppId();
        }
    }

    public Observable<Vector<NativeResponse>> getAd(String appId, String pid) {
        Observable<Vector<NativeResponse>> observable;
        // A missing app id or position id yields one empty batch without touching the SDK or the
        // cache.
        if (StringUtil.isEmpty(pid) || StringUtil.isEmpty(appId)) {
            observable = Observable.just(new Vector<>());
        } else {
            mBdAppId = appId;
            AdView.setAppSid(ContextUtil.getContext(), mBdAppId);
            Vector<NativeResponse> infoList = mBaiduInfoListMap.get(pid);
            // A non-empty cache is returned as is, with no new request, so loads only happen once
            // the cached Vector is empty.
            if(ObjUtils.isNotEmpty(infoList)){
                observable = Observable.just(infoList);
            } else {
                if(infoList == null){
                    mBaiduInfoListMap.put(pid, new Vector<>(15));
                }
                // Here infoList is null or empty, so whether a load starts rests on the size check
                // and on no load for this pid being in flight. Otherwise an empty batch is
                // returned at once.
                if (ObjUtils.size(infoList) < 5 && !isLoading(pid)) {
                    observable = loadAd(pid);
                } else {
                    observable = Observable.just(new Vector<>());
                }
            }
        }
        return observable;
    }

    private synchronized Observable<Vector<NativeResponse>> loadAd(final String pid) {
        // The pid is marked when the observable is built, not when subscribed. It is cleared when
        // a batch arrives, the load ends or it is disposed.
        setIsLoading(pid, true);
        return Observable.just(pid)
                .flatMap(new Function<String, ObservableSource<Vector<NativeResponse>>>() {
                    @Override
                    public ObservableSource<Vector<NativeResponse>> apply(String s) throws Exception {
                        return new BdAdObservable(s);
                    }
                })
                .flatMap(new Function<Vector<NativeResponse>, ObservableSource<Vector<NativeResponse>>>() {
                    @Override
                    public ObservableSource<Vector<NativeResponse>> apply(Vector<NativeResponse> types) throws Exception {
                        CLog.d("tracer getAd:", "getBaiduAd success --> " + ObjUtils.size(types));
                        // The entry may have been cleared by destroy while the request ran, so it
                        // is recreated before the batch is stored.
                        Vector<NativeResponse> tempGdtInfos = mBaiduInfoListMap.get(pid);
                        if (tempGdtInfos == null) {
                            tempGdtInfos = new Vector<>(15);
                            mBaiduInfoListMap.put(pid, tempGdtInfos);
                        }
                        // The cap is checked before adding, so it can be exceeded: with 15 ads
                        // cached, a batch of 10 brings the Vector to 25, and only after that are
                        // further batches dropped.
                        if (tempGdtInfos.size() <= 15) {
                            tempGdtInfos.addAll(types);
                        }
                        setIsLoading(pid, false);
                        return Observable.just(tempGdtInfos);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        setIsLoading(pid, false);
                    }
                });
    }

    private void setIsLoading(String pid, boolean b) {
        if (mBaiduInfoLoading != null) {
            if (b) {
                mBaiduInfoLoading.add(pid);
            } else {
                mBaiduInfoLoading.remove(pid);
            }
        }
    }


    private boolean isLoading(String posId) {
        return ObjUtils.isNotEmpty(mBaiduInfoLoading) && mBaiduInfoLoading.indexOf(posId) != -1;
    }

    int getListSize(String pid) {
        return ObjUtils.size(mBaiduInfoListMap.get(pid));
    }

    /**
     * Clears the cache and the loading marks. A load still in flight recreates its map entry when
     * its batch arrives.
     */
    public void destroy() {
        mBaiduInfoListMap.clear();
        mBaiduInfoLoading.clear();
    }

    private static class GdtAdRemoteDataSourceHolder {
        private static final BdAdRemoteDataSource INSTANCE = new BdAdRemoteDataSource();
    }
}
