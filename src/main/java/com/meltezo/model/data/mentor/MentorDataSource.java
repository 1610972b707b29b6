/*
 * Declares a single lookup of a master user's info by id, wrapped in WebReturn.
 */
package com.meltezo.model.data.mentor;

import com.meltezo.model.data.mentor.bean.MasterUserInfoBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface MentorDataSource {

    Flowable<WebReturn<MasterUserInfoBean>> getMasterUserInfo(String masterUserId);

}
