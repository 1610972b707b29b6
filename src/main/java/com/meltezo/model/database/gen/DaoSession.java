/*
 * Sets up a greenDAO session over two tables, ArticleFavorite and HomeGuide. The constructor takes
 * each DAO's config from the shared map and works on a clone, so the identity scope it sets up
 * stays with this session. It builds each DAO on that clone and registers it under its entity
 * class, so the base session's generic calls reach it. clear() empties both identity scopes; after
 * that, reads go back to the database.
 */
package com.meltezo.model.database.gen;

import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.model.database.entity.HomeGuide;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig articleFavoriteDaoConfig;
    private final DaoConfig homeGuideDaoConfig;

    private final ArticleFavoriteDao articleFavoriteDao;
    private final HomeGuideDao homeGuideDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the map has no entry for this DAO class, get returns null and the clone call throws,
        // so the map must hold both configs.
        articleFavoriteDaoConfig = daoConfigMap.get(ArticleFavoriteDao.class).clone();
        articleFavoriteDaoConfig.initIdentityScope(type);

        homeGuideDaoConfig = daoConfigMap.get(HomeGuideDao.class).clone();
        homeGuideDaoConfig.initIdentityScope(type);

        articleFavoriteDao = new ArticleFavoriteDao(articleFavoriteDaoConfig, this);
        homeGuideDao = new HomeGuideDao(homeGuideDaoConfig, this);

        registerDao(ArticleFavorite.class, articleFavoriteDao);
        registerDao(HomeGuide.class, homeGuideDao);
    }
    
    public void clear() {
        articleFavoriteDaoConfig.clearIdentityScope();
        homeGuideDaoConfig.clearIdentityScope();
    }

    public ArticleFavoriteDao getArticleFavoriteDao() {
        return articleFavoriteDao;
    }

    public HomeGuideDao getHomeGuideDao() {
        return homeGuideDao;
    }

}
