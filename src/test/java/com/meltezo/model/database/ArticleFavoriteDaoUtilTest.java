package com.meltezo.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A favourite is saved, found by its title, and deleted by its url, on SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFavoriteDaoUtilTest {

    @Test
    public void saveFindAndDelete() {
        ArticleFavoriteDaoUtil dao = ArticleFavoriteDaoUtil.getInstance();
        assertTrue(dao.addFavorite(new ArticleFavorite(null, "http://a/1", "标题一", "", 1)));
        assertTrue(dao.addFavorite(new ArticleFavorite(null, "http://a/2", "标题二", "", 2)));

        assertEquals("http://a/2", dao.isFavorite("标题二").getUrl());
        assertNull(dao.isFavorite(" "));

        dao.delete("http://a/1");
        assertEquals(1, dao.getAll().size());
        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }
}
