/*
 * A greenDAO mapping for queued log records: a nullable id, the record's JSON text and a time
 * value. The id is a boxed Long, so null marks a record not yet inserted. Binding leaves a null id
 * unbound so SQLite assigns the row id, and that id is then written back into the record.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.base.bean.dbdata.DataLogcenterDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_LOGCENTER_DB": log-center records kept until they are sent.
 */
public class DataLogcenterDBDao extends AbstractDao<DataLogcenterDB, Long> {

    public static final String TABLENAME = "DATA_LOGCENTER_DB";

    /** Properties of entity DataLogcenterDB, for queries and column names. */
    public static class Properties {
        /**
         * Ordinal n maps to statement parameter n+1 and to cursor column offset+n in the methods
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property JsonData = new Property(1, String.class, "jsonData", false, "JSON_DATA");
        public final static Property Datetime = new Property(2, long.class, "datetime", false, "DATETIME");
    }

    public DataLogcenterDBDao(DaoConfig config) {
        super(config);
    }

    public DataLogcenterDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only DATETIME is NOT NULL; JSON_DATA may hold NULL, matching the null checks when
        // binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_LOGCENTER_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"JSON_DATA\" TEXT ," +
                "\"DATETIME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every queued record in it; with ifExists false, a missing table
        // makes the statement fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_LOGCENTER_DB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataLogcenterDB entity) {
        // Cleared first so that any field left unbound here is NULL rather than a value from the
        // statement's previous use.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so the insert puts NULL into _id and SQLite assigns a new row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
        stmt.bindLong(3, entity.getDatetime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataLogcenterDB entity) {
        // Same binding as the DatabaseStatement form; the two must stay in the same column order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
        stmt.bindLong(3, entity.getDatetime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DataLogcenterDB readEntity(Cursor cursor, int offset) {
        DataLogcenterDB entity = new DataLogcenterDB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataLogcenterDB entity, int offset) {
        // Each column is read at offset plus its ordinal, and a NULL id or JSON_DATA becomes a
        // null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatetime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DataLogcenterDB entity, long rowId) {
        // The id SQLite assigned is stored in the record, so the record can be updated or deleted
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DataLogcenterDB entity) {
        // Returns the boxed id as it is: null for a null entity or a record that has not been
        // inserted.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(DataLogcenterDB entity) {
        // A null id means the record has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
