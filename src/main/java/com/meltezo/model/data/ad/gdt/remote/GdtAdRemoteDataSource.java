/*
 * Serves cached native ad lists per ad position id and loads more through GdtAdObservable when a
 * position has nothing cached. One shared instance holds two pieces of state: a map from position
 * id to a vector of ads, and a list of position ids whose load is running. getAd does one of three
 * things: it emits the cached vector as it is, starts a load through loadGdtAd, or emits a fresh
 * empty vector while a load for that position is running. Loaded ads are appended to the vector
 * stored in the map, which is the object later calls emit.
 */
package com.meltezo.model.data.ad.gdt.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.gdt.observable.GdtAdObservable;
import com.qq.e.ads.nativ.NativeADDataRef;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class GdtAdRemoteDataSource {

    private String mGdtAppId;
    /**
     * The vectors stored here are the ones emitted to callers, so ads appended by a later load
     * also show up in a vector an earlier subscriber holds.
     */
    private Map<String, Vector<NativeADDataRef>> mGdtInfoListMap = new ConcurrentHashMap<>();
    private List<String> mGdtInfoLoading = new ArrayList<>();

    GdtAdRemoteDataSource() {
        getGdtAppId();
    }

    public static GdtAdRemoteDataSource getInstance() {
        return GdtAdRemoteDataSourceHolder.INSTANCE;
    }

    /**
     * The holder creates the instance on the first getInstance call, and the constructor reads the
     * app id from AdRepository at that point.
     */
    private static class GdtAdRemoteDataSourceHolder {
        private final static GdtAdRemoteDataSource INSTANCE = new GdtAdRemoteDataSource();
    }

    /**
     * When the config is absent or judged empty, mGdtAppId keeps its previous value.
     */
    private void getGdtAppId() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) mGdtAppId = adConfig.getGdtAppId();
    }

    /**
     * Rereads the app id from the config on every call before delegating, so a config change takes
     * effect on the next request.
     */
    public Observable<Vector<NativeADDataRef>> getAd(final String gdtPosId) {
        getGdtAppId();
        return getAd(mGdtAppId, gdtPosId);
    }

    public Observable<Vector<NativeADDataRef>> getAd(final String gdtAppId, final String gdtPosId) {
        if (StringUtil.isEmpty(gdtPosId)) return Observable.just(new Vector<NativeADDataRef>());

        // The given id replaces the stored one. loadGdtAd and its first flatMap step read this
        // field, not the parameter.
        mGdtAppId = gdtAppId;
        final Vector<NativeADDataRef> temp = mGdtInfoListMap.get(gdtPosId);

        // A non-empty cache is emitted as the same Vector instance, and no further load starts.
        if (ObjUtils.isNotEmpty(temp)) {
            return Observable.just(temp);
        } else {
            //没有数据
            if (temp == null) {
                // Stores an empty placeholder vector. The local temp still holds the lookup
                // result, so the size check below sees the value from before the put.
                mGdtInfoListMap.put(gdtPosId, new Vector<NativeADDataRef>(15));
            }

            //加载Gdt数据
            if (ObjUtils.size(temp) < 5 && !isLoading(gdtPosId)) {
                // Loads only when no load for this position is marked running. Otherwise the
                // caller falls through to an empty vector and must ask again later.
                return loadGdtAd(gdtPosId);
            }
        }

        return Observable.just(new Vector<NativeADDataRef>());
    }

    /**
     * The loading flag is set when this method is called, not on subscribe. It is cleared when the
     * chain emits, ends or is disposed, so the result must be subscribed.
     */
    private synchronized Observable<Vector<NativeADDataRef>> loadGdtAd(final String gdtPosId) {
        // Without an app id or position id nothing is loaded, and the loading flag is left
        // untouched.
        if (StringUtil.isEmpty(mGdtAppId) || StringUtil.isEmpty(gdtPosId)) {
            return Observable.just(new Vector<NativeADDataRef>());
        }
        CLog.d("adtrace\u00a0getAd:", " getGdtAd loadGdtAd ---> ");
        setIsLoading(gdtPosId, true);
        return Observable
                .just(gdtPosId)
                .flatMap(new Function<String, ObservableSource<Vector<NativeADDataRef>>>() {
                    @Override
                    public ObservableSource<Vector<NativeADDataRef>> apply(String posId) throws Exception {
                        // mGdtAppId is read when the chain runs, not when it was built, so a getAd
                        // with another app id in between changes the id used.
                        return new GdtAdObservable(mGdtAppId, posId);
                    }
                })
                .flatMap(new Function<Vector<NativeADDataRef>, ObservableSource<Vector<NativeADDataRef>>>() {
                    @Override
                    public ObservableSource<Vector<NativeADDataRef>> apply(Vector<NativeADDataRef>
                                                                                   tempList)
                            throws Exception {
                        CLog.d("adtrace getAd:", "getGdtAd success --> " + ObjUtils.size(tempList));
                        Vector<NativeADDataRef> tempGdtInfos = mGdtInfoListMap.get(gdtPosId);
                        if (tempGdtInfos == null) {
                            tempGdtInfos = new Vector<>(15);
                            mGdtInfoListMap.put(gdtPosId, tempGdtInfos);
                        }

                        // The cap is checked before appending. A vector of 15 plus a batch of 10
                        // ends at 25, and only a vector already holding 16 or more skips the
                        // batch.
                        if (tempGdtInfos.size() <= 15) {
                            tempGdtInfos.addAll(tempList);
                        }
                        // Clears the flag before emitting, so a getAd made while handling the
                        // result can start a new load. doFinally clears it again, and removing an
                        // absent id from the list does nothing.
                        setIsLoading(gdtPosId, false);
                        return Observable.just(tempGdtInfos);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        setIsLoading(gdtPosId, false);
                    }
                });
    }

    private void setIsLoading(String gdtPosId, boolean isLoading) {
        if (mGdtInfoLoading != null) {
            if (isLoading) {
                mGdtInfoLoading.add(gdtPosId);
            } else {
                mGdtInfoLoading.remove(gdtPosId);
            }
        }
    }

    private boolean isLoading(String gdtPosId) {
        return ObjUtils.isNotEmpty(mGdtInfoLoading) && mGdtInfoLoading.indexOf(gdtPosId) != -1;
    }

    /**
     * Counts the cached ads for a position, including the empty placeholder vector that getAd
     * stores.
     */
    public int getListSize(String gdtPosId) {
        List<NativeADDataRef> datas = mGdtInfoListMap.get(gdtPosId);

        return ObjUtils.size(datas);
    }

    /**
     * Clearing the loading list lets new loads start even while old ones are running. Those old
     * results then recreate the position's vector.
     */
    public void destroy() {
        mGdtInfoListMap.clear();
        mGdtInfoLoading.clear();
    }
}
