package com.vallarex.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.framework.db.bean.WatchHistory;

// Written as greenDAO's generator writes a DAO; no generator runs in this build.
/**
 * DAO for table "WATCH_HISTORY".
*/
public class WatchHistoryDao extends AbstractDao<WatchHistory, Long> {

    public static final String TABLENAME = "WATCH_HISTORY";

    /**
     * Properties of entity WatchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 follow the column order of createTable, the bind indexes 1 to 6 and the
         * cursor offsets 0 to 5; all of them must move together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataId = new Property(1, Long.class, "dataId", false, "DATA_ID");
        public final static Property SDataJson = new Property(2, String.class, "sDataJson", false, "S_DATA_JSON");
        /**
         * Type is an Integer: it is bound with bindLong after widening and read back with getInt.
         */
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property WatchTime = new Property(4, Long.class, "watchTime", false, "WATCH_TIME");
        public final static Property Uid = new Property(5, Long.class, "uid", false, "UID");
    }


    public WatchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted history row.
        db.execSQL("CREATE TABLE " + constraint + "\"WATCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ID\" INTEGER," + // 1: dataId
                "\"S_DATA_JSON\" TEXT," + // 2: sDataJson
                "\"TYPE\" INTEGER," + // 3: type
                "\"WATCH_TIME\" INTEGER," + // 4: watchTime
                "\"UID\" INTEGER);"); // 5: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchHistory entity) {
        // Null fields are skipped rather than bound. Clearing first leaves them NULL instead of
        // holding the previous entity's values on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        String sDataJson = entity.getSDataJson();
        if (sDataJson != null) {
            stmt.bindString(3, sDataJson);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(5, watchTime);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(6, uid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchHistory entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay alike index for
        // index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        String sDataJson = entity.getSDataJson();
        if (sDataJson != null) {
            stmt.bindString(3, sDataJson);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }

        Long watchTime = entity.getWatchTime();
        if (watchTime != null) {
            stmt.bindLong(5, watchTime);
        }

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(6, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WatchHistory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and a null column gives a null field, not 0.
        WatchHistory entity = new WatchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dataId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sDataJson
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // watchTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WatchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSDataJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWatchTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(WatchHistory entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id is the key and is written back to
        // the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WatchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WatchHistory entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true matches the entity's setters, which readEntity into an existing instance
        // and updateKeyAfterInsert use.
        return true;
    }

}
