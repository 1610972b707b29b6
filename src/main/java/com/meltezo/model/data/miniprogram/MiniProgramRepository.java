/*
 * Implements MiniProgramDataSource as a lazily created singleton. Each of its two methods builds a
 * form map, calls MiniProgramApi through ApiServiceManager, and composes the response through
 * RxUtil.handleResult and RxUtil.rxSchedulerHelper. Nothing is shared between calls, and no
 * request is sent until the returned Flowable is subscribed.
 */
package com.meltezo.model.data.miniprogram;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.miniprogram.api.MiniProgramApi;
import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.data.miniprogram.params.MiniProgramParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class MiniProgramRepository implements MiniProgramDataSource {

    private MiniProgramRepository() {
    }

    public static MiniProgramRepository getInstance() {
        return MiniProgramRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<WebReturn<ConfigIncomeBean>> getConfigIncome() {
        // The income configuration request needs no extra fields, so the default map from
        // BaseParams is sent unchanged.
        return ApiServiceManager.getInstance().getApiService(MiniProgramApi.class)
                .getConfigIncome(MiniProgramParams.getDefaultParamsMap())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<Object> uploadMiniProgramUseTime(long offset, String duration) {
        // offset and duration are passed to MiniProgramParams unchanged; that class decides how
        // they become form fields.
        return ApiServiceManager.getInstance().getApiService(MiniProgramApi.class)
                .uploadMiniProgramUseTime(MiniProgramParams.getUploadMiniProgramUseTimeParams(offset, duration))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    private static class MiniProgramRepositoryHolder {
        private static final MiniProgramRepository INSTANCE = new MiniProgramRepository();
    }

}
