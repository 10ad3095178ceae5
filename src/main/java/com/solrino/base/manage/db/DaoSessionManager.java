package com.solrino.base.manage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrino.base.AppContextHolder;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataAnalyticsDBDao;
import com.solrino.base.db.greendao.gen.DataKneadFaceDao;
import com.solrino.base.db.greendao.gen.DataLogcenterDBDao;
import com.solrino.base.db.greendao.gen.DataLottieDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the base's database (analytics, log center, lottie and face resources) on first use and
 * hands out its one DAO session.
 */
public final class DaoSessionManager {

    private static final String DB_NAME = "solrino_base.db";
    private static final int DB_VERSION = 1;
    private static final DaoSessionManager INSTANCE = new DaoSessionManager();

    private DaoSession daoSession;

    private DaoSessionManager() {
    }

    public static DaoSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context context = AppContextHolder.getInstance().getContext();
            Database db = new StandardDatabase(new OpenHelper(context).getWritableDatabase());
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(DataAnalyticsDBDao.class, new DaoConfig(db, DataAnalyticsDBDao.class));
            configs.put(DataKneadFaceDao.class, new DaoConfig(db, DataKneadFaceDao.class));
            configs.put(DataLogcenterDBDao.class, new DaoConfig(db, DataLogcenterDBDao.class));
            configs.put(DataLottieDao.class, new DaoConfig(db, DataLottieDao.class));
            daoSession = new DaoSession(db, IdentityScopeType.Session, configs);
        }
        return daoSession;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            Database db = new StandardDatabase(sqLiteDatabase);
            DataAnalyticsDBDao.createTable(db, true);
            DataKneadFaceDao.createTable(db, true);
            DataLogcenterDBDao.createTable(db, true);
            DataLottieDao.createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
