/*
 * Stores favorited articles in a greenDAO table, using BaseDaoUtil helpers for inserts and deletes
 * and the inherited daoSession for queries. One instance is made lazily through double-checked
 * locking on the class. Favorites can be removed by entity, by list or by URL, but are looked up
 * by title. A lookup returns the first matching row, or null when there is none.
 */
package com.meltezo.model.database.dao;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.model.database.gen.ArticleFavoriteDao;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class ArticleFavoriteDaoUtil extends BaseDaoUtil<ArticleFavorite> {
    private static ArticleFavoriteDaoUtil mInstance;

    public static ArticleFavoriteDaoUtil getInstance() {
        if (mInstance == null) {
            synchronized (ArticleFavoriteDaoUtil.class) {
                if (mInstance == null) {
                    mInstance = new ArticleFavoriteDaoUtil();
                }
            }
        }
        return mInstance;
    }

    private ArticleFavoriteDaoUtil() {
        super(ContextUtil.getContext());
    }

    public boolean addFavorite(ArticleFavorite article) {
        return insertObject(article);
    }

    public void delete(ArticleFavorite article) {
        ArticleFavoriteDaoUtil.this.deleteObject(article);
    }

    public void delete(List<ArticleFavorite> articles) {
        ArticleFavoriteDaoUtil.this.deleteMultObject(articles, ArticleFavoriteDaoUtil.class);
    }

    public void delete(String url){
        // Builds a single delete query that removes every row whose Url equals url. Per greenDAO's
        // contract for this call, entities already loaded in the session are not detached.
        DeleteQuery<ArticleFavorite> queryBuilder = daoSession.getArticleFavoriteDao()
                .queryBuilder()
                .where(ArticleFavoriteDao.Properties.Url.eq(url))
                .buildDelete();
        queryBuilder.executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        deleteAll(ArticleFavorite.class);
    }

    /**
     * Returns the matching entity rather than a boolean; null means "not a favorite". A blank
     * title returns null without touching the database. When several rows share the title, the
     * first one listed wins.
     */
    public ArticleFavorite isFavorite(String title) {
        if (StringUtil.isSpace(title)) {
            return null;
        }
        QueryBuilder<ArticleFavorite> queryBuilder = daoSession.getArticleFavoriteDao().queryBuilder();
        List<ArticleFavorite> articleFavorites = queryBuilder.where(ArticleFavoriteDao.Properties.Title.eq(title)).list();
        if (articleFavorites == null || articleFavorites.size() == 0) {
            return null;
        }
        return articleFavorites.get(0);
    }

    /**
     * Loads every favorite row in the table.
     */
    public List<ArticleFavorite> getAll() {
        return daoSession.getArticleFavoriteDao()
                .loadAll();
    }

}
