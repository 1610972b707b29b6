/*
 * Singleton that sends TT report maps through the FeedApi service obtained from ApiServiceManager
 * on each call. It keeps no state of its own.
 */
package com.meltezo.model.data.feed.repository.tt;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.feed.api.FeedApi;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

public class TTReportRepository  implements TTReportDataSource {



    private static class NewsRepositoryHolder {
        private static final TTReportRepository INSTANCE = new TTReportRepository();
    }

    public static TTReportRepository getInstance() {
        return NewsRepositoryHolder.INSTANCE;
    }




    @Override
    public Flowable<WebReturn<Object>> report(Map<String, Object> map) {

        // The service is looked up anew on every call. handleResult is composed before the
        // scheduler helper.
        return ApiServiceManager.getInstance().getApiService(FeedApi.class).reportTT(map)
                .compose(RxUtil.handleResult()).compose(RxUtil.rxSchedulerHelper());
    }
}
