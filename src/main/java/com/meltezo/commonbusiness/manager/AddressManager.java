/*
 * Stores favorite and browsing-history address lists as JSON strings in CommonCPref, always
 * reading and rewriting the whole list. Each save parses the current list, inserts the new
 * AddressBean at index 0 so the newest entry comes first, and writes the full list back. Deletes
 * run through RxUtil: doInIOThread rereads the stored list, removes entries matching on title, url
 * and timeMillis, and saves it, then doInUIThread calls the caller's DeleteCallBack. The read
 * methods never return null, and each one also keeps the last non-null parsed list in a field.
 */
package com.meltezo.commonbusiness.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CommonRxTask;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class AddressManager {

    /**
     * 单例
     */
    private static AddressManager mInstance;

    /**
     * Gives each history entry's date string as a four-digit year, month and day joined by
     * hyphens.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Replaced on every read that parses a non-null list; the methods here never read it back.
     */
    private List<AddressBean> mFavoriteList;
    private List<AddressBean> mHistoryList;

    private AddressManager() {

    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both passed the first check from each building an instance.
     */
    public static AddressManager getInstance() {
        if (mInstance == null) {
            synchronized (AddressManager.class) {
                if (mInstance == null) {
                    mInstance = new AddressManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 保存收藏
     *
     * @param url
     * @param title
     * @param icon
     */
    public boolean saveFavorite(String url, String title, Bitmap icon) {
        // The icon argument is not stored; iconUrl is always empty, and timeMillis later becomes
        // part of the key that delete requests match on.
        AddressBean addressBean = new AddressBean();
        addressBean.iconUrl = "";
        addressBean.title = title;
        addressBean.url = url;
        addressBean.timeMillis = System.currentTimeMillis();
        //检查是否存在，存在则不增加
        List<AddressBean> favorites = getAllFavorites();
        for (AddressBean favorite : favorites) {
            // A stored entry with a null title or url makes equals throw, which is caught, so that
            // entry never counts as a duplicate.
            try {
                if (favorite.title.equals(title) && favorite.url.equals(url)) {
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached only when no stored favorite has both this title and this url.
        favorites.add(0, addressBean);
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        CommonCPref.getInstance().saveFavorite(json);
        return true;
    }

    /**
     * No duplicate check here: each visit to the same url adds another entry, told apart only by
     * its timestamp.
     */
    public void saveHistory(String url, String title, Bitmap icon) {
        long currentMills = System.currentTimeMillis();
        // date and timeMillis come from one clock reading, so they always describe the same
        // moment.
        String date = DateUtils.millis2String(currentMills, mDateFormat);

        AddressBean addressBean = new AddressBean();
        addressBean.date = date;
        addressBean.iconUrl = "";
        addressBean.title = title;
        addressBean.url = url;
        addressBean.timeMillis = currentMills;


        List<AddressBean> historys = getAllHistory();
        historys.add(0, addressBean);
        Gson gson = new Gson();
        String json = gson.toJson(historys);
        CommonCPref.getInstance().saveHistorys(json);
    }

    /**
     * 获取所有的收藏
     *
     * @return
     */
    public List<AddressBean> getAllFavorites() {
        // If nothing parseable is stored, Gson yields null and a new empty list is returned
        // instead; each call parses afresh, so callers may change the returned list.
        String json = CommonCPref.getInstance().getFavorite();
        Gson gson = new Gson();
        List<AddressBean> favoriteList = gson.fromJson(json, new TypeToken<List<AddressBean>>() {
        }.getType());

        if (favoriteList != null) {
            mFavoriteList = favoriteList;
        } else {
            favoriteList = new ArrayList<>();
        }

        return favoriteList;
    }

    /**
     * 获取所有的历史记录
     *
     * @return
     */
    public List<AddressBean> getAllHistory() {
        String json = CommonCPref.getInstance().getHistorys();
        Gson gson = new Gson();
        List<AddressBean> historyList = gson.fromJson(json, new TypeToken<List<AddressBean>>() {
        }.getType());

        if (historyList != null) {
            mHistoryList = historyList;
        } else {
            historyList = new ArrayList<>();
        }

        return historyList;
    }

    /**
     * Entries match on title, url and timeMillis together. callBack is invoked without a null
     * check, so a callback must be passed.
     */
    public void deleteFavorites(final List<AddressBean> favorites, final DeleteCallBack callBack) {
        RxUtil.executeRxTask(new CommonRxTask<Object>() {
            @Override
            public void doInIOThread() {
                final List<AddressBean> localFavorites = getAllFavorites();
                deleteData(localFavorites, favorites);
                // The list is saved in the order just read, so newest entries stay first.
                Gson gson = new Gson();
                String json = gson.toJson(localFavorites);
                CommonCPref.getInstance().saveFavorite(json);
            }

            @Override
            public void doInUIThread() {
                callBack.onfinish();
            }
        });
    }

    public void deleteHistorys(final List<AddressBean> historys, final DeleteCallBack callBack) {
        RxUtil.executeRxTask(new CommonRxTask<Object>() {
            @Override
            public void doInIOThread() {
                // Rereading storage here, rather than using a cached list, removes entries from
                // the latest saved state.
                final List<AddressBean> localHistory = getAllHistory();
                deleteData(localHistory, historys);
                Gson gson = new Gson();
                String json = gson.toJson(localHistory);
                CommonCPref.getInstance().saveHistorys(json);
            }

            @Override
            public void doInUIThread() {
                callBack.onfinish();
            }
        });
    }

    /**
     * 删除集合中的元素
     *
     * @param all
     * @param delete
     */
    private void deleteData(List<AddressBean> all, List<AddressBean> delete) {
        // For each entry to delete, only the first matching stored entry is removed because of the
        // break. Example: two stored entries with identical title, url and time plus one delete
        // request leave one of them. TextUtils.equals treats two nulls as equal.
        for (AddressBean entity : delete) {
            for (ListIterator<AddressBean> iter = all.listIterator(); iter.hasNext(); ) {
                AddressBean element = iter.next();
                if (TextUtils.equals(element.title, entity.title)
                        && TextUtils.equals(element.url, entity.url)
                        && element.timeMillis == entity.timeMillis) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    /**
     * Called on the UI thread once the reduced list has been saved.
     */
    public interface DeleteCallBack {
        void onfinish();
    }
}
