package com.meltezo.model.database.dao;

import android.content.Context;

import com.meltezo.model.database.gen.DaoMaster;
import com.meltezo.model.database.gen.DaoSession;

import java.util.List;

/**
 * 数据库操作基类，所有 DaoUtil 共用一个 DaoSession
 */
public class BaseDaoUtil<T> {

    private static final String DB_NAME = "browser.db";

    private static DaoSession sDaoSession;

    protected DaoSession daoSession;

    public BaseDaoUtil(Context context) {
        daoSession = getDaoSession(context);
    }

    private static synchronized DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            sDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return sDaoSession;
    }

    /**
     * 插入一条数据，成功返回 true
     */
    public boolean insertObject(T object) {
        try {
            daoSession.insert(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void insertMultObject(final List<T> objects) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T object : objects) {
                    daoSession.insertOrReplace(object);
                }
            }
        });
    }

    public void deleteObject(T object) {
        daoSession.delete(object);
    }

    /**
     * 逐条删除，clss 不参与删除
     */
    public void deleteMultObject(final List<T> objects, Class<?> clss) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (T object : objects) {
                    daoSession.delete(object);
                }
            }
        });
    }

    /**
     * 删除实体类 clss 对应表的全部数据
     */
    public void deleteAll(Class<?> clss) {
        daoSession.deleteAll(clss);
    }
}
