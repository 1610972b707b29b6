/*
 * Contract for the dog feature's two server calls, each returning a Flowable that emits a
 * WebReturn-wrapped result bean.
 */
package com.meltezo.model.data.dog;

import com.meltezo.model.data.dog.bean.DogEntranceBean;
import com.meltezo.model.data.dog.bean.DogFoodAddBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface DogDataSource {

    Flowable<WebReturn<DogFoodAddBean>> readAddFood(int readTime, int goldNum, int adType);

    Flowable<WebReturn<DogEntranceBean>> entrance(int showDialog);
}
