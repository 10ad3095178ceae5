/*
 * A greenDAO mapping for downloaded lottie animations: a nullable row id, the animation's
 * LOTTIE_ID and the path of its json file. Objects are bound to statements and read from cursor
 * rows in column order. A null row id lets SQLite assign one on insert, and that id is then
 * written back into the object.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.base.bean.dbdata.DataLottie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_LOTTIE": lottie animations downloaded, by id, with the path of their json.
 */
public class DataLottieDao extends AbstractDao<DataLottie, Long> {

    public static final String TABLENAME = "DATA_LOTTIE";

    /** Properties of entity DataLottie, for queries and column names. */
    public static class Properties {
        /**
         * LOTTIE_ID is not the table key; _id is, and the schema puts no unique constraint on
         * LOTTIE_ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LottieId = new Property(1, long.class, "lottieId", false, "LOTTIE_ID");
        public final static Property JsonPath = new Property(2, String.class, "jsonPath", false, "JSON_PATH");
    }

    public DataLottieDao(DaoConfig config) {
        super(config);
    }

    public DataLottieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // JSON_PATH may be NULL, while LOTTIE_ID is NOT NULL to match its primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_LOTTIE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LOTTIE_ID\" INTEGER NOT NULL ," +
                "\"JSON_PATH\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored animation entry; with ifExists false, a missing table
        // makes the statement fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_LOTTIE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataLottie entity) {
        // Cleared first so an unbound id or path is NULL rather than a value left from the
        // statement's previous use.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLottieId());
        String jsonPath = entity.getJsonPath();
        if (jsonPath != null) {
            stmt.bindString(3, jsonPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataLottie entity) {
        // Same binding as the DatabaseStatement form; the two must list the same columns in the
        // same order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLottieId());
        String jsonPath = entity.getJsonPath();
        if (jsonPath != null) {
            stmt.bindString(3, jsonPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataLottie readEntity(Cursor cursor, int offset) {
        DataLottie entity = new DataLottie();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataLottie entity, int offset) {
        // Each column is read at offset plus its ordinal; a NULL id or JSON_PATH becomes a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLottieId(cursor.getLong(offset + 1));
        entity.setJsonPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataLottie entity, long rowId) {
        // The assigned row id is stored in the object, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataLottie entity) {
        // Returns the boxed id as it is: null for a null entity or an object that has not been
        // inserted.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(DataLottie entity) {
        // A null id means the object has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
}
