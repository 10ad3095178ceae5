/*
 * Holds the shared names for the log store: table, provider authority, URI match codes, MIME types
 * and column keys, used by the helper, provider and DAO.
 */
package com.solrino.kilanovel.db;

import android.net.Uri;

public class LogcenterContract {
    public static final String TABLE_NAME = "live_logcenter";

    public static final String AUTHORITY = "com.solrino.kilanovel.provider.logcenter";

    /**
     * Rows have autoincrement ids, so the default order returns them oldest insert first.
     */
    public static final String SORT_ORDER_DEFAULT = Columns.ID + " asc";
    public static final int ITEMS_CODE = 1;
    public static final int ITEM_ID_CODE = 2;

    public static final String CONTENT_TYPE_DIR = "com.solrino.kilanovel.cursor.dir/uxin.kilanovel.logcenter";

    public static final String CONTENT_TYPE_ITEM = "com.solrino.kilanovel.cursor.item/uxin.kilanovel.logcenter";

    /**
     * The path "item" matches ITEMS_CODE in the provider; appending "/<number>" matches
     * ITEM_ID_CODE.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/item");

    /**
     * These strings must stay identical to the column names in LogcenterDbHelper's create
     * statement.
     */
    public static final class Columns {
        public static final String ID = "_id";
        public static final String N ="n";
        public static final String P = "p";
        public static final String TE = "te";
        public static final String C = "c";
        public static final String EX = "ex";
        public static final String MT ="mt";
        public static final String RID ="rid";
        public static final String TB = "tb";
        public static final String LEVEL = "level";
        public static final String RD = "rd";
        public static final String AID = "aid";
        public static final String CLIENT = "client";
        public static final String TYPE = "type";
        public static final String VAR1 = "var1";
        public static final String VAR2 = "var2";
    }
}
