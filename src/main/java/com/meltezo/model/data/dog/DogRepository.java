/*
 * Implements DogDataSource as a single shared instance. Each call turns its arguments into a form
 * parameter map through DogParams, posts it through the DogApi Retrofit service and applies the
 * shared scheduler transformer to the resulting Flowable.
 */
package com.meltezo.model.data.dog;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.dog.api.DogApi;
import com.meltezo.model.data.dog.bean.DogEntranceBean;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.data.dog.params.DogParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class DogRepository implements DogDataSource {

    public static DogRepository getInstance() {

        return DogRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<WebReturn<DogFoodAddBean>> readAddFood(int readTime, int goldNum, int adType) {

        // The service is fetched from ApiServiceManager on every call instead of being kept in a
        // field.
        return ApiServiceManager.getInstance().getApiService(DogApi.class)
                .readAddFood(DogParams.getReadFoodParams(readTime, goldNum, adType))
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<DogEntranceBean>> entrance(int showDialog) {

        return ApiServiceManager.getInstance().getApiService(DogApi.class)
                .dogEntrance(DogParams.getDogEntranceParams(showDialog))
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * The JVM creates INSTANCE lazily and without races when getInstance first touches this holder
     * class.
     */
    private static class DogRepositoryHolder {
        private static final DogRepository INSTANCE = new DogRepository();
    }
}
