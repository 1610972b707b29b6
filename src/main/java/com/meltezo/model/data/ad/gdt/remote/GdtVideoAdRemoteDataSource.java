/*
 * Serves cached native media ad lists per ad position id and loads more through
 * GdtVideoAdObservable when a position has nothing cached. One shared instance keeps a map from
 * position id to a vector of ads and a list of position ids whose load is running. getAd emits the
 * cached vector, starts a load through loadGdtAd, or emits a fresh empty vector while a load for
 * that position is running. Loaded ads are appended to the vector held in the map, which is the
 * same object later calls emit.
 */
package com.meltezo.model.data.ad.gdt.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.gdt.observable.GdtVideoAdObservable;
import com.qq.e.ads.nativ.NativeMediaADData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class GdtVideoAdRemoteDataSource {

    private String mGdtAppId;
    /**
     * A position's vector is created once and then only appended to, never replaced, until destroy
     * clears the map.
     */
    private Map<String, Vector<NativeMediaADData>> mGdtInfoListMap = new ConcurrentHashMap<>();
    /**
     * Holds the position ids with a load in flight. An id is added when a load starts and removed
     * when it terminates or is disposed.
     */
    private List<String> mGdtInfoLoading = new ArrayList<>();

    GdtVideoAdRemoteDataSource() {
        getGdtAppId();
    }

    public static GdtVideoAdRemoteDataSource getInstance() {
        // The nested holder builds the instance on the first call, and its constructor reads the
        // app id from AdRepository at that moment.
        return GdtAdRemoteDataSourceHolder.INSTANCE;
    }

    private static class GdtAdRemoteDataSourceHolder {
        private final static GdtVideoAdRemoteDataSource INSTANCE = new GdtVideoAdRemoteDataSource();
    }

    /**
     * When the config is absent or judged empty, the stored app id is kept as it is.
     */
    private void getGdtAppId() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) mGdtAppId = adConfig.getGdtAppId();
    }

    public Observable<Vector<NativeMediaADData>> getAd(final String gdtPosId) {
        // Refreshes the app id from the config on every call, so later loads use the current
        // value.
        getGdtAppId();
        return getAd(mGdtAppId, gdtPosId);
    }

    public Observable<Vector<NativeMediaADData>> getAd(final String gdtAppId, final String gdtPosId) {
        if (StringUtil.isEmpty(gdtPosId)) return Observable.just(new Vector<NativeMediaADData>());

        // loadGdtAd and its first flatMap step read this field, so the id passed here is the one
        // the next load uses.
        mGdtAppId = gdtAppId;
        final Vector<NativeMediaADData> temp = mGdtInfoListMap.get(gdtPosId);

        // Emits the cached Vector itself, not a copy, and starts no load.
        if (ObjUtils.isNotEmpty(temp)) {
            return Observable.just(temp);
        } else {
            //没有数据
            if (temp == null) {
                // Stores an empty placeholder vector. temp still refers to the old lookup result,
                // so the size check below sees the value from before the put.
                mGdtInfoListMap.put(gdtPosId, new Vector<NativeMediaADData>(15));
            }

            //加载Gdt数据
            if (ObjUtils.size(temp) < 5 && !isLoading(gdtPosId)) {
                // A load starts only when this position is not already marked loading. Otherwise
                // an empty vector is emitted below.
                return loadGdtAd(gdtPosId);
            }
        }

        return Observable.just(new Vector<NativeMediaADData>());
    }

    /**
     * The loading flag is set on subscribe. It is cleared when the chain terminates or is
     * disposed.
     */
    private synchronized Observable<Vector<NativeMediaADData>> loadGdtAd(final String gdtPosId) {
        // With no app id or position id, the method returns an empty vector and sets no flag.
        if (StringUtil.isEmpty(mGdtAppId) || StringUtil.isEmpty(gdtPosId)) {
            return Observable.just(new Vector<NativeMediaADData>());
        }
        CLog.d("adtrace\u00a0getAd:", " getGdtAd loadGdtAd ---> ");
        return Observable
                .just(gdtPosId)
                .flatMap(new Function<String, ObservableSource<Vector<NativeMediaADData>>>() {
                    @Override
                    public ObservableSource<Vector<NativeMediaADData>> apply(String posId) throws Exception {
                        // mGdtAppId is read when this step runs, so a getAd with a different app
                        // id made before subscription changes the id used.
                        return new GdtVideoAdObservable(mGdtAppId, posId);
                    }
                })
                .flatMap(new Function<Vector<NativeMediaADData>, ObservableSource<Vector<NativeMediaADData>>>() {
                    @Override
                    public ObservableSource<Vector<NativeMediaADData>> apply(Vector<NativeMediaADData>
                                                                                     tempList)
                            throws Exception {
                        CLog.d("adtrace getAd:", "getGdtAd success --> " + ObjUtils.size(tempList));
                        Vector<NativeMediaADData> tempGdtInfos = mGdtInfoListMap.get(gdtPosId);
                        if (tempGdtInfos == null) {
                            tempGdtInfos = new Vector<>(15);
                            mGdtInfoListMap.put(gdtPosId, tempGdtInfos);
                        }

                        // The cap is checked before appending. A vector holding 15 ads plus a
                        // batch of 8 ends at 23.
                        if (tempGdtInfos.size() <= 15) {
                            tempGdtInfos.addAll(tempList);
                        }
                        // This step leaves the flag set. The flag is cleared only by doFinally, so
                        // a getAd made while the emitted vector is being handled still sees the
                        // load as running and gets an empty vector.
                        return Observable.just(tempGdtInfos);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // Runs as the chain is subscribed, before the upstream just emits, so the
                        // flag is in place before GdtVideoAdObservable is created.
                        setIsLoading(gdtPosId, true);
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
     * The count includes the empty placeholder vector that getAd stores for a position with no
     * data yet.
     */
    public int getListSize(String gdtPosId) {
        List<NativeMediaADData> datas = mGdtInfoListMap.get(gdtPosId);

        return ObjUtils.size(datas);
    }

    /**
     * Clearing the loading list lets a new load for a position start even while an earlier load is
     * still running.
     */
    public void destroy() {
        mGdtInfoListMap.clear();
        mGdtInfoLoading.clear();
    }
}
