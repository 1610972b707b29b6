/*
 * Keeps home-screen guides in a greenDAO table and hands them out one at a time. addGuides stores
 * a batch, and each getGuide call takes the first row loadAll returns and deletes it, so a guide
 * is returned once. Once the table is empty it returns null. The instance is created lazily under
 * a class lock.
 */
package com.meltezo.model.database.dao;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.database.entity.HomeGuide;

import java.util.List;

public class HomeGuideDaoUtil extends BaseDaoUtil<HomeGuide> {

    private static HomeGuideDaoUtil mInstance;

    public static HomeGuideDaoUtil getInstance() {
        if (mInstance == null) {
            synchronized (HomeGuideDaoUtil.class){
                if (mInstance == null) {
                    mInstance = new HomeGuideDaoUtil();
                }
            }
        }
        return mInstance;
    }

    private HomeGuideDaoUtil() {
        super(ContextUtil.getContext());
    }

    public void addGuides(List<HomeGuide> homeGuides) {
        insertMultObject(homeGuides);
    }

    /**
     * Consumes the guide: it is deleted before being returned, so a later call gets the next row,
     * or null when none are left.
     */
    public HomeGuide getGuide() {
        List<HomeGuide> homeGuides = daoSession.getHomeGuideDao().loadAll();
        HomeGuide homeGuide = null;
        if (!ObjUtils.isEmpty(homeGuides)) {
            homeGuide = homeGuides.get(0);
            deleteObject(homeGuide);
        }
        return homeGuide;
    }

}
