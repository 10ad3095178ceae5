/*
 * Wraps the greenDAO DataAnalyticsDBDao with static methods that save, count, fetch and delete
 * queued analytics rows. Each method is synchronized on the class, so calls run one at a time.
 * Both queries keep only rows whose sendCount is at most 3.
 */
package com.solrino.analytics.db;

import com.solrino.base.db.greendao.gen.DataAnalyticsDBDao;
import com.solrino.base.manage.db.DaoSessionManager;

import java.util.List;

public class AnalyticsDBHelper {

    /**
     * 保存数据
     */
    public synchronized static void saveSingleAnalyticsData(DataAnalyticsDB dataAnalyticsDB) {
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        DaoSessionManager.getInstance().getDaoSession().getDataAnalyticsDBDao().insertOrReplace(dataAnalyticsDB);
    }

    public synchronized static int queryDataSize() {
        // Loads every matching row just to count them. The ascending order has no effect on the
        // size.
        List<DataAnalyticsDB> list = DaoSessionManager.getInstance().getDaoSession().getDataAnalyticsDBDao().queryBuilder()
                .where(com.solrino.base.db.greendao.gen.DataAnalyticsDBDao.Properties.sendCount.le(3))
                .orderAsc(DataAnalyticsDBDao.Properties.datetime).list();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * 查询数据
     *
     * @param count 最多返回的条数
     */
    public synchronized static List<DataAnalyticsDB> queryAnalyticsData(int count) {
        // Returns the newest eligible rows first, up to count. With count 10 and 25 eligible rows,
        // the 10 latest by datetime come back.
        return DaoSessionManager.getInstance().getDaoSession().getDataAnalyticsDBDao().queryBuilder()
                .where(com.solrino.base.db.greendao.gen.DataAnalyticsDBDao.Properties.sendCount.le(3))
                .limit(count)
                .orderDesc(DataAnalyticsDBDao.Properties.datetime)
                .list();
    }

    /**
     * 删除数据
     */
    public synchronized static void deleteData(DataAnalyticsDB dataAnalyticsDB) {
        DaoSessionManager.getInstance().getDaoSession().getDataAnalyticsDBDao().deleteByKey(dataAnalyticsDB.getId());
    }
}
