/*
 * Declares the mini program calls: fetching the income configuration and reporting usage time from
 * an offset and a duration string.
 */
package com.meltezo.model.data.miniprogram;

import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface MiniProgramDataSource {

    Flowable<WebReturn<ConfigIncomeBean>> getConfigIncome();

    Flowable<Object> uploadMiniProgramUseTime(long offset, String duration);

}
