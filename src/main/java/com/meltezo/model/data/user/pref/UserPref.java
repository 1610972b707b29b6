/*
 * Keeps the logged-in user's data in a CPreference store named "user_pref": the user-info JSON,
 * user id, ticket, mobile, password and the message-center refresh time. There is one shared
 * instance, created on the first getInstance call, and its constructor reads
 * ContextUtil.getContext(), so that context must be set before first use. Unset values come back
 * as defaults: "" for strings, 0 for the id and 0L for the time. Key names come from
 * UserPrefKeyConstant.
 */
package com.meltezo.model.data.user.pref;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.cprefence.CPreference;

public class UserPref {

    private static final String USER_PREFERENCE_NAME = "user_pref";

    private static final String DEFAULT_STRING_VALUE = "";

    private CPreference mCPreference;

    public static UserPref getInstance() {
        return UserPrefHolder.INSTANCE;
    }

    /**
     * Package-private, so code outside this package obtains the shared instance through
     * getInstance.
     */
    UserPref() {
        mCPreference = new CPreference(ContextUtil.getContext(), USER_PREFERENCE_NAME);
    }

    public String getUserInfo() {
        return mCPreference.getPrefString(UserPrefKeyConstant.USER_INFO, DEFAULT_STRING_VALUE);
    }

    public void setUserInfo(String userInfoJson) {
        mCPreference.setPrefString(UserPrefKeyConstant.USER_INFO, userInfoJson);
    }


    public int getUserId() {
        return mCPreference.getPrefInt(UserPrefKeyConstant.USER_ID, 0);
    }

    public void setUserId(int userId) {
        mCPreference.setPrefInt(UserPrefKeyConstant.USER_ID, userId);
    }

    public String getTicket() {
        return mCPreference.getPrefString(UserPrefKeyConstant.TICKET, DEFAULT_STRING_VALUE);
    }

    public void setTicket(String ticket) {
        mCPreference.setPrefString(UserPrefKeyConstant.TICKET, ticket);
    }

    public String getMobile() {
        return mCPreference.getPrefString(UserPrefKeyConstant.MOBILE, DEFAULT_STRING_VALUE);
    }

    public void setMobile(String mobile) {
        mCPreference.setPrefString(UserPrefKeyConstant.MOBILE, mobile);
    }

    public String getPassword() {
        return mCPreference.getPrefString(UserPrefKeyConstant.PASSWORD, DEFAULT_STRING_VALUE);
    }

    public void setPassword(String password) {
        mCPreference.setPrefString(UserPrefKeyConstant.PASSWORD, password);
    }

    public void setMsgCenterRefreshTime(long refreshTime) {
        mCPreference.setPrefLong(UserPrefKeyConstant.MSG_CENTER_REFRESH_TIME, refreshTime);
    }

    /**
     * Returns 0L until setMsgCenterRefreshTime has stored a value.
     */
    public long getMsgCenterRefreshTime() {
        return mCPreference.getPrefLong(UserPrefKeyConstant.MSG_CENTER_REFRESH_TIME, 0L);
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, on the first
     * getInstance call. JVM class initialisation makes that creation happen once and be
     * thread-safe.
     */
    private static class UserPrefHolder {
        private static final UserPref INSTANCE = new UserPref();
    }

}
