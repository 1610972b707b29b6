/*
 * Serves cached express ad views per ad position id and ad size, and loads more through
 * GdtTemplateAdObservable when the matching entry is empty. One shared instance keeps a two-level
 * map, keyed first by position id and then by width times height, plus a list of position ids
 * whose load is running. getAd emits the cached vector, starts a load, or emits a fresh empty
 * vector while a load for that position is marked running. Loaded views are filed under the size
 * reported by the result bean, which is read from the bean rather than taken from the request.
 */
package com.meltezo.model.data.ad.gdt.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.gdt.GdtTemplateOutputBean;
import com.meltezo.model.data.ad.gdt.observable.GdtTemplateAdObservable;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class GdtTemplateAdRemoteDataSource {

    private String mGdtAppId;
    // posId -> (width * height) -> cached ad views
    private Map<String, Map<Integer, Vector<NativeExpressADView>>> mGdtInfoListMap = new ConcurrentHashMap<>();
    private List<String> mGdtInfoLoading = new ArrayList<>();

    GdtTemplateAdRemoteDataSource() {
        getGdtAppId();
    }

    public static GdtTemplateAdRemoteDataSource getInstance() {
        return GdtTemplateAdRemoteDataSourceHolder.INSTANCE;
    }

    private static class GdtTemplateAdRemoteDataSourceHolder {
        private final static GdtTemplateAdRemoteDataSource INSTANCE = new GdtTemplateAdRemoteDataSource();
    }

    private void getGdtAppId() {
        AdConfig adConfig = AdRepository.getInstance().getAdConfig();
        if (ObjUtils.isNotEmpty(adConfig)) mGdtAppId = adConfig.getGdtAppId();
    }

    /**
     * Uses whatever app id is stored now, without rereading the config, and requests an ADSize of
     * FULL_WIDTH by AUTO_HEIGHT.
     */
    public Observable<Vector<NativeExpressADView>> getAd(final String gdtPosId) {
        return getAd(mGdtAppId, gdtPosId, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT));
    }

    /**
     * Rereads the app id from the config before delegating. The one-argument overload does not do
     * this.
     */
    public Observable<Vector<NativeExpressADView>> getAd(final String gdtPosId, ADSize adSize) {
        getGdtAppId();
        return getAd(mGdtAppId, gdtPosId, adSize);
    }

    public Observable<Vector<NativeExpressADView>> getAd(final String gdtAppId, final String gdtPosId) {
        return getAd(gdtAppId, gdtPosId, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT));
    }

    public Observable<Vector<NativeExpressADView>> getAd(final String gdtAppId, final String gdtPosId, ADSize adSize) {
        if (StringUtil.isEmpty(gdtPosId)) return Observable.just(new Vector<NativeExpressADView>());

        mGdtAppId = gdtAppId;
        Map<Integer, Vector<NativeExpressADView>> map;
        map = mGdtInfoListMap.get(gdtPosId);
        // The size key is width times height, so a 300 by 200 request looks up 60000. Sizes with
        // the same product, such as 200 by 300, share one vector.
        Vector<NativeExpressADView> temp = ObjUtils.isEmpty(map) ? null : map.get(adSize.getWidth() * adSize.getHeight());

        if (ObjUtils.isNotEmpty(temp)) {
            return Observable.just(temp);
        } else {
            //没有数据
            if (map == null) {
                // A placeholder map is stored only when the position has no map at all. If the
                // position has a map but no vector for this size, nothing is stored here, and the
                // load's result step creates that vector.
                Map<Integer, Vector<NativeExpressADView>> temp1 = new HashMap<>();
                temp1.put(adSize.getWidth() * adSize.getHeight(), new Vector<NativeExpressADView>(15));
                mGdtInfoListMap.put(gdtPosId, temp1);
            }

            //加载Gdt数据
            if (ObjUtils.size(temp) < 5 && !isLoading(gdtPosId)) {
                // Loading is gated per position, not per size. A running load for one size makes
                // requests for every other size of that position return an empty vector.
                return loadGdtAd(gdtPosId, adSize);
            }
        }

        return Observable.just(new Vector<NativeExpressADView>());
    }

    private synchronized Observable<Vector<NativeExpressADView>> loadGdtAd(final String gdtPosId, final ADSize adSize) {
        // Without an app id or position id nothing is loaded and no flag is set.
        if (StringUtil.isEmpty(mGdtAppId) || StringUtil.isEmpty(gdtPosId)) {
            return Observable.just(new Vector<NativeExpressADView>());
        }
        CLog.d("adtrace getAd:", "getTemplateAd loadGdtAd ---> ");
        return Observable
                .just(gdtPosId)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        // The flag is set only once the chain is subscribed, so a returned
                        // Observable that nobody subscribes to leaves the position free for
                        // another getAd to load.
                        setIsLoading(gdtPosId, true);
                    }
                })
                .flatMap(new Function<String, ObservableSource<GdtTemplateOutputBean>>() {
                    @Override
                    public ObservableSource<GdtTemplateOutputBean> apply(String gdtPosId) throws Exception {
                        // mGdtAppId is read at run time, so it reflects the latest getAd call
                        // rather than the one that built this chain.
                        return new GdtTemplateAdObservable(mGdtAppId, gdtPosId, adSize);
                    }
                })
                .flatMap(new Function<GdtTemplateOutputBean, ObservableSource<Vector<NativeExpressADView>>>() {
                    @Override
                    public ObservableSource<Vector<NativeExpressADView>> apply(GdtTemplateOutputBean gdtTemplateOutputBean) throws Exception {
                        CLog.d("adtrace getAd:", "getGdtTemplateAd success --> " + ObjUtils.size(gdtTemplateOutputBean.getADViews()));
                        // The key comes from the bean's size, so views land under the key that a
                        // later getAd for that size looks up.
                        ADSize size = gdtTemplateOutputBean.getADSize();
                        Map<Integer, Vector<NativeExpressADView>> tempGdtInfoMap = mGdtInfoListMap.get(gdtPosId);
                        if (tempGdtInfoMap == null) {
                            // Reached when the outer map has no entry for this position, for
                            // example after destroy. The fresh inner map is stored together with
                            // its new vector below.
                            tempGdtInfoMap = new HashMap<>();
                        }

                        Vector<NativeExpressADView> tempGdtInfos = tempGdtInfoMap.get(size.getWidth() * size.getHeight());
                        if (tempGdtInfos == null) {
                            tempGdtInfos = new Vector<>(15);
                            tempGdtInfoMap.put(size.getWidth() * size.getHeight(), tempGdtInfos);
                            // When the inner map already came from mGdtInfoListMap, this put
                            // stores the same map again under the same key.
                            mGdtInfoListMap.put(gdtPosId, tempGdtInfoMap);
                        }

                        // The cap is checked before appending. A vector of 15 plus 10 new views
                        // ends at 25.
                        if (tempGdtInfos.size() <= 15) {
                            tempGdtInfos.addAll(gdtTemplateOutputBean.getADViews());
                        }
                        // Clears the flag before emitting, so a request made while handling the
                        // result can load again. doFinally repeats the removal, which then finds
                        // nothing to remove.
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
        return ObjUtils.isNotEmpty(mGdtInfoLoading) && mGdtInfoLoading.indexOf(gdtPosId) >= 0;
    }

    int getListSize(String gdtPosId) {
        Map<Integer, Vector<NativeExpressADView>> tempList = mGdtInfoListMap.get(gdtPosId);
        // Looks only at the entry keyed by ADSize.FULL_WIDTH times ADSize.AUTO_HEIGHT, the size
        // the one- and two-argument getAd overloads request. Views cached under any other size are
        // not counted.
        Vector<NativeExpressADView> tempList1 = tempList == null ? null : tempList.get(ADSize.FULL_WIDTH * ADSize.AUTO_HEIGHT);

        return tempList1 == null ? 0 : ObjUtils.size(tempList1);
    }

    /**
     * Also drops running-load flags, so a getAd made before those loads finish can start another
     * load for the same position.
     */
    public void destroy() {
        mGdtInfoListMap.clear();
        mGdtInfoLoading.clear();
    }
}
