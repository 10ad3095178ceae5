/*
 * Builds one session over a database: each of the four entity DAOs gets its own copy of the shared
 * DaoConfig, with an identity scope of the given type, and is registered under its entity class so
 * the session's generic entity calls reach the matching DAO. The typed getters hand out those same
 * DAO instances, and clear empties every identity scope this session owns.
 */
package com.solrino.base.db.greendao.gen;

import com.solrino.analytics.db.DataAnalyticsDB;
import com.solrino.base.bean.data.DataKneadFace;
import com.solrino.base.bean.dbdata.DataLogcenterDB;
import com.solrino.base.bean.dbdata.DataLottie;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig analyticsDBDaoConfig;
    private final DaoConfig kneadFaceDaoConfig;
    private final DaoConfig logcenterDBDaoConfig;
    private final DaoConfig lottieDaoConfig;

    private final DataAnalyticsDBDao analyticsDBDao;
    private final DataKneadFaceDao kneadFaceDao;
    private final DataLogcenterDBDao logcenterDBDao;
    private final DataLottieDao lottieDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; a map without an entry for a DAO class makes get return null and the clone
        // call throw.
        analyticsDBDaoConfig = daoConfigMap.get(DataAnalyticsDBDao.class).clone();
        analyticsDBDaoConfig.initIdentityScope(type);

        kneadFaceDaoConfig = daoConfigMap.get(DataKneadFaceDao.class).clone();
        kneadFaceDaoConfig.initIdentityScope(type);

        logcenterDBDaoConfig = daoConfigMap.get(DataLogcenterDBDao.class).clone();
        logcenterDBDaoConfig.initIdentityScope(type);

        lottieDaoConfig = daoConfigMap.get(DataLottieDao.class).clone();
        lottieDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has its identity scope set up, since the DAO
        // works through that config.
        analyticsDBDao = new DataAnalyticsDBDao(analyticsDBDaoConfig, this);
        kneadFaceDao = new DataKneadFaceDao(kneadFaceDaoConfig, this);
        logcenterDBDao = new DataLogcenterDBDao(logcenterDBDaoConfig, this);
        lottieDao = new DataLottieDao(lottieDaoConfig, this);

        // Keys are entity classes, not DAO classes, so a generic session call on a DataLottie
        // object, for example, is routed to lottieDao.
        registerDao(DataAnalyticsDB.class, analyticsDBDao);
        registerDao(DataKneadFace.class, kneadFaceDao);
        registerDao(DataLogcenterDB.class, logcenterDBDao);
        registerDao(DataLottie.class, lottieDao);
    }
    
    public void clear() {
        // Dropping the cached entities means later loads read rows from the database again instead
        // of returning objects held in memory.
        analyticsDBDaoConfig.clearIdentityScope();
        kneadFaceDaoConfig.clearIdentityScope();
        logcenterDBDaoConfig.clearIdentityScope();
        lottieDaoConfig.clearIdentityScope();
    }

    public DataAnalyticsDBDao getDataAnalyticsDBDao() {
        return analyticsDBDao;
    }

    public DataKneadFaceDao getDataKneadFaceDao() {
        return kneadFaceDao;
    }

    public DataLogcenterDBDao getDataLogcenterDBDao() {
        return logcenterDBDao;
    }

    public DataLottieDao getDataLottieDao() {
        return lottieDao;
    }

}
