package com.meltezo.model.database.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meltezo.model.database.entity.HomeGuide;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_GUIDE".
 */
public class HomeGuideDao extends AbstractDao<HomeGuide, Long> {

    public static final String TABLENAME = "HOME_GUIDE";

    /**
     * Properties of entity HomeGuide.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LinkUrl = new Property(1, String.class, "linkUrl", false, "LINK_URL");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
    }

    public HomeGuideDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_GUIDE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LINK_URL\" TEXT," + // 1: linkUrl
                "\"ICON_URL\" TEXT);"); // 2: iconUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_GUIDE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeGuide entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(2, linkUrl);
        }
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(3, iconUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeGuide entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeGuide readEntity(Cursor cursor, int offset) {
        return new HomeGuide(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // linkUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // iconUrl
        );
    }

    @Override
    public void readEntity(Cursor cursor, HomeGuide entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLinkUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeGuide entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeGuide entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomeGuide entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
