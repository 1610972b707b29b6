/*
 * Caches TT draw-feed ads per code id and fetches more from the SDK when a code id has none
 * cached. getAd emits one of three things: the cached Vector, an empty Vector, or the stream built
 * by loadAd. loadAd fetches through TTDrawFeedAdObservable, appends the results to the cache and
 * emits the cache. Every caller of the singleton shares the cache map and the list of code ids
 * being loaded. loadAd sets a loading mark and clears it on success or error, so a later getAd can
 * load again.
 */
package com.meltezo.model.data.ad.tt.remote;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.ad.tt.observable.TTDrawFeedAdObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class TTDrawFeedAdRemoteDataSource{
    private static final String TAG = "TTAd";

    /**
     * Cached ads keyed by code id. Callers receive the stored Vector itself, so anything a caller
     * removes from it is also gone for later calls.
     */
    private Map<String, Vector<TTDrawFeedAd>> mTTDrawFeedAdListMap = new ConcurrentHashMap<>();
    /**
     * Code ids with a load in progress. An id is added when loadAd builds its stream and removed
     * on success or error.
     */
    private List<String> mTTDrawFeedAdLoading = new ArrayList<>();

    /**
     * Holder class gives lazy, thread-safe creation of the single instance on the first
     * getInstance call.
     */
    private static class TTAdRemoteDataSourceHolder {
        private static final TTDrawFeedAdRemoteDataSource INSTANCE = new TTDrawFeedAdRemoteDataSource();
    }

    public static TTDrawFeedAdRemoteDataSource getInstance() {
        return TTAdRemoteDataSourceHolder.INSTANCE;
    }


    public Observable<Vector<TTDrawFeedAd>> getAd(String appId, final String codeId) {
        Observable<Vector<TTDrawFeedAd>> observable;
        // A missing app id or code id loads nothing and emits an empty Vector instead of an error.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(codeId)) {
            observable = Observable.just(new Vector<>());
        } else {
            // The app id is set on the shared ad manager before any lookup or load, so the most
            // recent call's app id is the one in effect.
            TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
            Vector<TTDrawFeedAd> list = mTTDrawFeedAdListMap.get(codeId);
            // A non-empty cache is emitted as is, without a new request.
            if (ObjUtils.isNotEmpty(list)) {
                observable = Observable.just(list);
            } else {
                // Creates an empty entry sized for 15 so later lookups find a Vector; the local
                // list itself stays null.
                if (list == null) {
                    mTTDrawFeedAdListMap.put(codeId, new Vector<TTDrawFeedAd>(15));
                }
                // A second caller arriving while a load for the same code id is in flight gets an
                // empty Vector rather than a duplicate request.
                if (ObjUtils.size(list) < 5 && !isLoading(codeId)) {
                    observable = loadAd(codeId);
                } else {
                    observable = Observable.just(new Vector<>());
                }
            }
        }

        return observable;
    }


    /**
     * The code id is marked as loading as soon as the stream is built, not when it is subscribed.
     * Wrapping the code id in just and flatMapping creates TTDrawFeedAdObservable only on
     * subscription.
     */
    private synchronized Observable<Vector<TTDrawFeedAd>> loadAd(final String codeId){

        setIsLoading(codeId, true);

        return Observable.just(codeId)
                .flatMap(new Function<String, ObservableSource<List<TTDrawFeedAd>>>() {
                    @Override
                    public ObservableSource<List<TTDrawFeedAd>> apply(String s) throws Exception {
                        return new TTDrawFeedAdObservable(s);
                    }
                })
                .flatMap(new Function<List<TTDrawFeedAd>, ObservableSource<Vector<TTDrawFeedAd>>>() {
                    @Override
                    public ObservableSource<Vector<TTDrawFeedAd>> apply(List<TTDrawFeedAd> list) throws Exception {
                        CLog.d(TAG, "getTTDrawFeedAd success --> " + ObjUtils.size(list));
                        // Looked up again because destroy may have cleared the map while the
                        // request was running; a missing entry is recreated.
                        Vector<TTDrawFeedAd> ttDrawFeedAds = mTTDrawFeedAdListMap.get(codeId);
                        if (ttDrawFeedAds == null) {
                            ttDrawFeedAds = new Vector<TTDrawFeedAd>(15);
                            mTTDrawFeedAdListMap.put(codeId, ttDrawFeedAds);
                        }

                        // The bound is checked before adding, so 15 cached plus 10 loaded ends at
                        // 25, while 16 cached drops the batch. The 15 passed to the Vector only
                        // sets its initial capacity.
                        if (ttDrawFeedAds.size() <= 15) {
                            ttDrawFeedAds.addAll(list);
                        }

                        // Clearing the mark before emitting lets the next getAd start a new load.
                        setIsLoading(codeId, false);
                        return Observable.just(ttDrawFeedAds);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setIsLoading(codeId, false);
                    }
                });
    }

    /**
     * remove drops only the first matching occurrence of the code id.
     */
    private void setIsLoading(String codeId, boolean isLoading) {
        if (mTTDrawFeedAdLoading != null) {
            if (isLoading) {
                mTTDrawFeedAdLoading.add(codeId);
            } else {
                mTTDrawFeedAdLoading.remove(codeId);
            }
        }
    }

    private boolean isLoading(String codeId) {
        return ObjUtils.isNotEmpty(mTTDrawFeedAdLoading) && mTTDrawFeedAdLoading.indexOf(codeId) != -1;
    }


    /**
     * Number of ads cached for the code id, as counted by ObjUtils.size.
     */
    int getListSize(String codeId) {
        return ObjUtils.size(mTTDrawFeedAdListMap.get(codeId));
    }

    /**
     * Drops all cached ads and loading marks. The singleton stays usable, and a load still running
     * recreates its cache entry when it finishes.
     */
    public void destroy() {
        mTTDrawFeedAdListMap.clear();
        mTTDrawFeedAdLoading.clear();
    }
}
