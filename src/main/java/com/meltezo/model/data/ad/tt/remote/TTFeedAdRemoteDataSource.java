/*
 * Caches TT feed ads per code id and fetches more from the SDK when a code id has none, mirroring
 * the draw-feed data source. getAd chooses between the cached Vector, an empty Vector and the
 * stream from loadAd. loadAd appends fetched ads to the shared cache and emits it. A per-code-id
 * loading mark, set when loadAd builds its stream and cleared on success or error, keeps
 * overlapping getAd calls from starting a second request.
 */
package com.meltezo.model.data.ad.tt.remote;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.ad.tt.observable.TTFeedAdObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class TTFeedAdRemoteDataSource {

    private static final String TAG = "TTAd";

    /**
     * Cache keyed by code id; callers receive the stored Vector itself, not a copy.
     */
    private Map<String, Vector<TTFeedAd>> mTTFeedAdListMap = new ConcurrentHashMap<>();
    private List<String> mTTFeedAdLoading = new ArrayList<>();

    private static class TTAdRemoteDataSourceHolder {
        private static final TTFeedAdRemoteDataSource INSTANCE = new TTFeedAdRemoteDataSource();
    }

    public static TTFeedAdRemoteDataSource getInstance() {
        return TTAdRemoteDataSourceHolder.INSTANCE;
    }


    public Observable<Vector<TTFeedAd>> getAd(String appId, final String codeId) {
        Observable<Vector<TTFeedAd>> observable;
        // An empty app id or code id yields an empty Vector, not an error.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(codeId)) {
            observable = Observable.just(new Vector<>());
        } else {
            // Sets the app id on the shared ad manager before reading the cache, so the latest
            // call's app id applies.
            TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
            Vector<TTFeedAd> list = mTTFeedAdListMap.get(codeId);
            if (ObjUtils.isNotEmpty(list)) {
                observable = Observable.just(list);
            } else {
                if (list == null) {
                    mTTFeedAdListMap.put(codeId, new Vector<TTFeedAd>(15));
                }
                // Reached only with an empty or absent cache. A code id that is already loading
                // gets an empty Vector instead of a second request.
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
     * Unlike the draw-feed version, TTFeedAdObservable is constructed here at call time. The
     * loading mark is likewise set before any subscription.
     */
    private synchronized Observable<Vector<TTFeedAd>> loadAd(final String codeId) {
        setIsLoading(codeId, true);
        TTFeedAdObservable ttFeedAdObservable = new TTFeedAdObservable(codeId);
        return ttFeedAdObservable
                .flatMap(new Function<List<TTFeedAd>, ObservableSource<Vector<TTFeedAd>>>() {
                    @Override
                    public ObservableSource<Vector<TTFeedAd>> apply(List<TTFeedAd> list) {
                        CLog.d(TAG, "getTTFeedAd success --> " + ObjUtils.size(list));
                        // Re-read because destroy may have emptied the map during the request; a
                        // missing entry is recreated.
                        Vector<TTFeedAd> ttFeedAds = mTTFeedAdListMap.get(codeId);
                        if (ttFeedAds == null) {
                            ttFeedAds = new Vector<TTFeedAd>(15);
                            mTTFeedAdListMap.put(codeId, ttFeedAds);
                        }

                        // The bound is checked before adding, so a cache of 15 plus a batch of 8
                        // ends at 23, while a cache of 16 skips the batch.
                        if (ttFeedAds.size() <= 15) {
                            ttFeedAds.addAll(list);
                        }

                        // The mark is cleared before emitting so the next getAd may load again.
                        setIsLoading(codeId, false);
                        return Observable.just(ttFeedAds);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        setIsLoading(codeId, false);
                    }
                });
    }

    private void setIsLoading(String codeId, boolean isLoading) {
        if (mTTFeedAdLoading != null) {
            if (isLoading) {
                mTTFeedAdLoading.add(codeId);
            } else {
                mTTFeedAdLoading.remove(codeId);
            }
        }
    }

    /**
     * Package-visible check for whether a load for the code id is in flight.
     */
    boolean isLoading(String codeId) {
        return ObjUtils.isNotEmpty(mTTFeedAdLoading) && mTTFeedAdLoading.indexOf(codeId) != -1;
    }


    int getListSize(String codeId) {
        return ObjUtils.size(mTTFeedAdListMap.get(codeId));
    }

    /**
     * Empties the cache and the loading marks; the singleton can be used again afterwards.
     */
    public void destroy() {
        mTTFeedAdListMap.clear();
        mTTFeedAdLoading.clear();
    }
}
