/*
 * Implements MentorDataSource as a lazily created singleton through its holder class.
 * getMasterUserInfo sends the id as the userId form field to MentorApi, then composes the result
 * through RxUtil.handleResult and RxUtil.rxSchedulerHelper; the request runs only once the
 * Flowable is subscribed. No state is kept between calls.
 */
package com.meltezo.model.data.mentor;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.mentor.api.MentorApi;
import com.meltezo.model.data.mentor.bean.MasterUserInfoBean;
import com.meltezo.model.data.mentor.params.MentorParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class MentorRepository implements MentorDataSource {

    private MentorRepository() {
    }

    public static MentorRepository getInstance() {
        return MentorRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<WebReturn<MasterUserInfoBean>> getMasterUserInfo(String masterUserId) {
        return ApiServiceManager.getInstance()
                .getApiService(MentorApi.class)
                .getMasterUserInfo(MentorParams.getMasterUserInfoParams(masterUserId))
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    private static class MentorRepositoryHolder {
        private static final MentorRepository INSTANCE = new MentorRepository();
    }

}
