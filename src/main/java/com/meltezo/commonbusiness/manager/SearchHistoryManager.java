/*
 * Keeps search history as a JSON string array in CommonCPref; each read or add parses the whole
 * stored list with Gson, and each add rewrites it with the newest entry first.
 */
package com.meltezo.commonbusiness.manager;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史 管理类
 */
public class SearchHistoryManager {

    private static SearchHistoryManager mInstance;

    private SearchHistoryManager() {

    }

    /**
     * Double-checked locking creates the single instance on the first call.
     */
    public static SearchHistoryManager getInstance() {
        if (mInstance == null) {
            synchronized (SearchHistoryManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchHistoryManager();
                }
            }
        }
        return mInstance;
    }

    public List<String> getSearchHistory() {
        String json = CommonCPref.getInstance().getSearchHistory();
        Gson gson = new Gson();
        List<String> mHotWords = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // A null parse result, such as from the empty string cleanSearchHistory stores, becomes an
        // empty list.
        if (mHotWords == null) {
            mHotWords = new ArrayList<>();
        }
        return mHotWords;
    }

    public void cleanSearchHistory() {
        CommonCPref.getInstance().setSearchHistory("");
    }

    public void addHistory(String condition) {
        if (!StringUtil.isEmpty(condition)) {

            String json = CommonCPref.getInstance().getSearchHistory();
            Gson gson = new Gson();
            List<String> mHotWords = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (mHotWords == null) {
                mHotWords = new ArrayList<>();
            }
            // Duplicates are kept and there is no size limit, so searching "a" twice stores
            // ["a","a"].
            mHotWords.add(0, condition);
            CommonCPref.getInstance().setSearchHistory(gson.toJson(mHotWords));
        }
    }
}
