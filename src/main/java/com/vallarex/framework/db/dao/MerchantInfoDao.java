package com.vallarex.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.framework.db.bean.MerchantInfo;

// Written as greenDAO's generator writes a DAO; no generator runs in this build.
/**
 * DAO for table "MERCHANT_INFO".
*/
public class MerchantInfoDao extends AbstractDao<MerchantInfo, Long> {

    public static final String TABLENAME = "MERCHANT_INFO";

    /**
     * Properties of entity MerchantInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index is the column's position in CREATE TABLE and in readEntity, one below its
         * bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }


    public MerchantInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"MERCHANT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT);"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MERCHANT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MerchantInfo entity) {
        // Statements are reused; without this a null field would keep the previous entity's value
        // instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // An unbound id is NULL, so SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    /**
     * Same binding for the raw SQLite statement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MerchantInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not 0 in joined
        // queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MerchantInfo readEntity(Cursor cursor, int offset) {
        MerchantInfo entity = new MerchantInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MerchantInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(MerchantInfo entity, long rowId) {
        // Writes the new row id into the entity, so hasKey is true and later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MerchantInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MerchantInfo entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the DAO write the new id back through updateKeyAfterInsert.
        return true;
    }

}
