/*
 * Fetches third-party ads for a list of ad ids and turns the WebReturn response into a plain list.
 * getAd delegates to loadAd, which builds the request through ApiServiceManager. loadAd then
 * flattens the response, so on success subscribers get a list rather than the wrapper.
 */
package com.meltezo.model.data.ad.apiad.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.api.AdApi;
import com.meltezo.model.data.ad.apiad.bean.Ad3rd;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.params.AdParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.reactivestreams.Publisher;

public class ApiAdRemoteDataSource {

    public static ApiAdRemoteDataSource getInstance() {
        return BdAdRemoteDataSourceHolder.INSTANCE;
    }

    public Flowable<List<AdInfoBean>> getAd(List<String> adIdList) {
        return loadAd(adIdList);
    }

    /**
     * synchronized only guards building the Flowable; the request itself runs later, when the
     * Flowable is subscribed, outside the lock.
     */
    private synchronized Flowable<List<AdInfoBean>> loadAd(List<String> adIdList) {
        return ApiServiceManager.getInstance().getApiService(AdApi.class)
                .get3rdAdInfoBrowser(AdParams.get3rdAdParams(adIdList))
                .flatMap(new Function<WebReturn<Ad3rd>, Publisher<List<AdInfoBean>>>() {
                    @Override
                    public Publisher<List<AdInfoBean>> apply(WebReturn<Ad3rd> ad3rdWebReturn) throws Exception {
                        CLog.d("leownnn getAd:", "get ApiAd success --> " + (ObjUtils.isNotEmpty(ad3rdWebReturn.getResult()) ? ObjUtils.size(ad3rdWebReturn.getResult().getAdInfoList()) : 0));
                        // A missing result or an empty adInfo list yields an empty list instead of
                        // null. For example, two returned ads log 2 and emit that two-item list,
                        // while a missing adInfo logs 0 and emits an empty list.
                        return ObjUtils.isNotEmpty(ad3rdWebReturn.getResult()) && ObjUtils.isNotEmpty(ad3rdWebReturn.getResult().getAdInfoList())
                                ? RxUtil.createData(ad3rdWebReturn.getResult().getAdInfoList())
                                :RxUtil.createData(Collections.<AdInfoBean>emptyList());
                    }
                });
    }

    private static class BdAdRemoteDataSourceHolder {
        private static final ApiAdRemoteDataSource INSTANCE = new ApiAdRemoteDataSource();
    }
}
