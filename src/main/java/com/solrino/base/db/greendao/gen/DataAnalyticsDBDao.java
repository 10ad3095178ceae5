/*
 * Maps DataAnalyticsDB objects to rows of the DATA_ANALYTICS_DB table, keyed by a Long stored in
 * _id. createTable and dropTable issue the table DDL, the two bindValues overloads write an entity
 * into an insert or update statement, and the readKey and readEntity methods rebuild it from a
 * cursor starting at a given column offset. Column order is shared by the Properties ordinals, the
 * CREATE TABLE text, the bind indexes (one higher, since binding is 1-based) and the cursor
 * offsets, so adding or moving a column means changing all four together.
 */
package com.solrino.base.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrino.analytics.db.DataAnalyticsDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DATA_ANALYTICS_DB".
 */
public class DataAnalyticsDBDao extends AbstractDao<DataAnalyticsDB, Long> {

    public static final String TABLENAME = "DATA_ANALYTICS_DB";

    /**
     * Properties of entity DataAnalyticsDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's cursor offset and the true flag marks id as the primary key;
         * datetime and sendCount use primitive types because their columns are NOT NULL.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property jsonData = new Property(1, String.class, "jsonData", false, "JSON_DATA");
        public final static Property datetime = new Property(2, long.class, "datetime", false, "DATETIME");
        public final static Property sendCount = new Property(3, int.class, "sendCount", false, "SEND_COUNT");
        public final static Property analytic_var1 = new Property(4, String.class, "analytic_var1", false, "ANALYTIC_VAR1");
        public final static Property analytic_var2 = new Property(5, String.class, "analytic_var2", false, "ANALYTIC_VAR2");
    }


    public DataAnalyticsDBDao(DaoConfig config) {
        super(config);
    }
    
    public DataAnalyticsDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DATA_ANALYTICS_DB"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_ANALYTICS_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON_DATA\" TEXT," + // 1: jsonData
                "\"DATETIME\" INTEGER NOT NULL ," + // 2: datetime
                "\"SEND_COUNT\" INTEGER NOT NULL ," + // 3: sendCount
                "\"ANALYTIC_VAR1\" TEXT," + // 4: analytic_var1
                "\"ANALYTIC_VAR2\" TEXT);"); // 5: analytic_var2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_ANALYTICS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataAnalyticsDB entity) {
        // Clearing first matters because null fields are skipped rather than bound: a value left
        // from the previous entity would otherwise be written again, while a cleared slot is
        // written as NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT key,
        // which updateKeyAfterInsert then copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String jsonData = entity.getJsonData();
        if (jsonData != null) {
            stmt.bindString(2, jsonData);
        }
        // Datetime and send count are bound unconditionally because their columns reject NULL.
        stmt.bindLong(3, entity.getDatetime());
        stmt.bindLong(4, entity.getSendCount());
 
        String analytic_var1 = entity.getAnalytic_var1();
        if (analytic_var1 != null) {
            stmt.bindString(5, analytic_var1);
        }
 
        String analytic_var2 = entity.getAnalytic_var2();
        if (analytic_var2 != null) {
            stmt.bindString(6, analytic_var2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataAnalyticsDB entity) {
        // Same binding as the DatabaseStatement overload but for the raw Android statement; the
        // two must stay in step or rows written by one path would differ from the other.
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
        stmt.bindLong(4, entity.getSendCount());
 
        String analytic_var1 = entity.getAnalytic_var1();
        if (analytic_var1 != null) {
            stmt.bindString(5, analytic_var1);
        }
 
        String analytic_var2 = entity.getAnalytic_var2();
        if (analytic_var2 != null) {
            stmt.bindString(6, analytic_var2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so with offset 3, for example, the id is
        // read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataAnalyticsDB readEntity(Cursor cursor, int offset) {
        // The id and text columns turn a NULL into null, while the two NOT NULL columns are read
        // straight into primitives.
        DataAnalyticsDB entity = new DataAnalyticsDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jsonData
            cursor.getLong(offset + 2), // datetime
            cursor.getInt(offset + 3), // sendCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // analytic_var1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // analytic_var2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataAnalyticsDB entity, int offset) {
        // Fills an existing object in place, overwriting every field from the same six columns the
        // constructor path reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJsonData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDatetime(cursor.getLong(offset + 2));
        entity.setSendCount(cursor.getInt(offset + 3));
        entity.setAnalytic_var1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAnalytic_var2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataAnalyticsDB entity, long rowId) {
        // Writes the database-assigned row id onto the entity so later updates and deletes address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataAnalyticsDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataAnalyticsDB entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to run UPDATE statements for these entities.
        return true;
    }
    
}
