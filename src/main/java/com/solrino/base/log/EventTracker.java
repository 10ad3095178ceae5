/*
 * Each log-center record is turned into a JSON row, stamped with the time it was reported, and
 * inserted into the database by the shared background executor, so report returns at once on any
 * thread. The screen-named reporters in this package all end here; track and save are other names
 * for report. clear deletes every row through the same executor. The single instance holds only a
 * Gson, so calls need no set order.
 */
package com.solrino.base.log;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.dbdata.DataLogcenterDB;
import com.solrino.base.manage.db.DaoSessionManager;
import com.solrino.library.thread.BackgroundExecutor;

/**
 * The log center: keeps each reported record in the database, off the main thread, until the
 * records are taken to be sent.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    private final Gson gson = new Gson();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void report(final DataLogcenterM record) {
        if (record == null) {
            return;
        }
        // The JSON and the time are taken now, on the caller's thread. A change made to the record
        // after report returns does not reach the stored row, and the time is when report was
        // called, not when the insert ran.
        final DataLogcenterDB row = new DataLogcenterDB(null, gson.toJson(record), System.currentTimeMillis());
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A failed insert is logged and dropped. It is not retried, and the caller is
                // never told.
                try {
                    DaoSessionManager.getInstance().getDaoSession().getDataLogcenterDBDao().insert(row);
                } catch (Exception e) {
                    Logger.error(TAG, "save failed", e);
                }
            }
        });
    }

    public void track(DataLogcenterM record) {
        report(record);
    }

    public void save(DataLogcenterM record) {
        report(record);
    }

    /**
     * The app's home is going away. The tracker holds nothing open between reports (each write
     * runs on its own background task), and the kept records stay for the next start.
     */
    public void release() {
    }

    /** Drops every record kept. */
    public void clear() {
        // Unlike the insert in report, this task does not catch its own exceptions.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DaoSessionManager.getInstance().getDaoSession().getDataLogcenterDBDao().deleteAll();
            }
        });
    }
}
