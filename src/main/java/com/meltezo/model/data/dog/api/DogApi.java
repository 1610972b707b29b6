package com.meltezo.model.data.dog.api;

import com.meltezo.model.data.dog.bean.DogEntranceBean;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * <p>
 * 小狗相关接口
 *
 * </p>
 */
public interface DogApi {

    /**
     * 阅读加速食物
     *
     * @param params Map
     */
    @Headers({"Domain-Name: dog_game"})
    @FormUrlEncoded
    @POST(DogAcConstant.AC_READ_ADD_FOOD)
    Flowable<WebReturn<DogFoodAddBean>> readAddFood(@FieldMap Map<String, Object> params);

    /**
     * dog 入口
     *
     * @param params Map
     */
    @Headers({"Domain-Name: dog_game"})
    @FormUrlEncoded
    @POST(DogAcConstant.AC_DOG_ENTRANCE)
    Flowable<WebReturn<DogEntranceBean>> dogEntrance(@FieldMap Map<String, Object> params);
}
