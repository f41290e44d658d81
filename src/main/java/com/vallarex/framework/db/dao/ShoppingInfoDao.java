package com.vallarex.framework.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.vallarex.framework.db.bean.ShoppingInfo;

// Written as greenDAO's generator writes a DAO; no generator runs in this build.
/**
 * DAO for table "SHOPPING_INFO".
*/
public class ShoppingInfoDao extends AbstractDao<ShoppingInfo, Long> {

    public static final String TABLENAME = "SHOPPING_INFO";

    /**
     * Properties of entity ShoppingInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index is the column's position in CREATE TABLE and the cursor, one below its bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property MerchantId = new Property(2, Integer.class, "merchantId", false, "MERCHANT_ID");
        public final static Property MerchantName = new Property(3, String.class, "merchantName", false, "MERCHANT_NAME");
        public final static Property GoodsCount = new Property(4, Integer.class, "goodsCount", false, "GOODS_COUNT");
        public final static Property GoodsJson = new Property(5, String.class, "goodsJson", false, "GOODS_JSON");
        public final static Property OperateDate = new Property(6, java.util.Date.class, "operateDate", false, "OPERATE_DATE");
    }


    public ShoppingInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no unique constraint on USER_ID and MERCHANT_ID, so the table can hold two
        // carts for the same user and merchant.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MERCHANT_ID\" INTEGER," + // 2: merchantId
                "\"MERCHANT_NAME\" TEXT," + // 3: merchantName
                "\"GOODS_COUNT\" INTEGER," + // 4: goodsCount
                "\"GOODS_JSON\" TEXT," + // 5: goodsJson
                "\"OPERATE_DATE\" INTEGER);"); // 6: operateDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShoppingInfo entity) {
        // Statements are reused; clearing makes every null field bind as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(5, goodsCount);
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(6, goodsJson);
        }

        java.util.Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            // Stored as milliseconds since the epoch: one second after it binds as 1000.
            stmt.bindLong(7, operateDate.getTime());
        }
    }

    /**
     * Same binding for the raw SQLite statement; any change must go into both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ShoppingInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }

        Integer merchantId = entity.getMerchantId();
        if (merchantId != null) {
            stmt.bindLong(3, merchantId);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(4, merchantName);
        }

        Integer goodsCount = entity.getGoodsCount();
        if (goodsCount != null) {
            stmt.bindLong(5, goodsCount);
        }

        String goodsJson = entity.getGoodsJson();
        if (goodsJson != null) {
            stmt.bindString(6, goodsJson);
        }

        java.util.Date operateDate = entity.getOperateDate();
        if (operateDate != null) {
            stmt.bindLong(7, operateDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start, which is not 0 when the cursor holds a
        // join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShoppingInfo readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null field; OPERATE_DATE is turned back from milliseconds into a
        // Date.
        ShoppingInfo entity = new ShoppingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // merchantId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // merchantName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // goodsCount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // goodsJson
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // operateDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShoppingInfo entity, int offset) {
        // Overwrites every field of the given entity, setting to null the ones whose columns are
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMerchantId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMerchantName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGoodsJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOperateDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }

    @Override
    protected final Long updateKeyAfterInsert(ShoppingInfo entity, long rowId) {
        // Gives the entity its row id after insert, so that later updates and deletes find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShoppingInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShoppingInfo entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the DAO write the new id back through updateKeyAfterInsert.
        return true;
    }

}
