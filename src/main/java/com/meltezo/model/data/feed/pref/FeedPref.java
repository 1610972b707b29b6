/*
 * Stores a token string and its expiry number in one named preference store, reached through a
 * single lazily created shared instance.
 */
package com.meltezo.model.data.feed.pref;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.cprefence.CPreference;

public class FeedPref {

    private static final String USER_PREFERENCE_NAME = "feed_pref";
    private static final String DEFAULT_STRING_VALUE = "";

    private CPreference mCPreference;

    private FeedPref() {
        // The store is opened with the context from ContextUtil, so that context must be set
        // before the first getInstance call.
        mCPreference = new CPreference(ContextUtil.getContext(),USER_PREFERENCE_NAME);
    }

    public static FeedPref getInstance() {
        // The holder class is initialized only on first access, so the JVM creates the instance
        // once, even under concurrent calls.
        return FeedPrefHolder.INSTANCE;
    }

    private static class FeedPrefHolder {
        private static final FeedPref INSTANCE = new FeedPref();
    }

    /**
     * 获取tt_token
     * @return
     */
    public String getTtToken() {
        // Returns the empty default when no token has been saved.
        return mCPreference.getPrefString(FeedPrefKeyConstant.TT_TOKEN, DEFAULT_STRING_VALUE);
    }

    public void setTtToken(String ttToken) {
        mCPreference.setPrefString(FeedPrefKeyConstant.TT_TOKEN, ttToken);
    }

    /**
     * 获取过期时间
     * @return
     */
    public long getTtTokenExpiresIn() {
        // Returns 0 when nothing is stored, so an unset expiry looks the same as a stored zero.
        return mCPreference.getPrefLong(FeedPrefKeyConstant.TT_TOKEN_EXPIRESIN, 0L);
    }

    public void setTtTokenExpiresIn(long ttTokenExpiresin) {
        mCPreference.setPrefLong(FeedPrefKeyConstant.TT_TOKEN_EXPIRESIN, ttTokenExpiresin);
    }
}
