/*
 * Provides one lazily built, shared helper for reading and writing AppAntiDayData rows with
 * greenDAO. Construction initialises the common DaoManager with the first Context given, and each
 * method takes the DaoSession from it on every call. Writes other than insertBean catch
 * exceptions, print them, and return false, or return this in deleteAllTo. Queries look up rows by
 * primary key, L_id, raw SQL, or the highest L_id.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.AppAntiDayData;
import com.syradex.greendao.AppAntiDayDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppAntiDayDaoUtil {

    /**
     * Volatile to make the double-checked locking in instance() publish a complete object.
     */
    private static volatile AppAntiDayDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AppAntiDayDaoUtil instance(Context context) {
        // Checked without the lock first and again inside it, so concurrent first calls still
        // produce one instance. Later Context arguments are ignored.
        if (mDataDaoUtil == null) {
            synchronized (AppAntiDayDaoUtil.class) {
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new AppAntiDayDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private AppAntiDayDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录
     */
    public long insertBean(AppAntiDayData bean) {
        // Returns the new row id and lets exceptions, such as a duplicate key, reach the caller.
        return mManager.getDaoSession().getAppAntiDayDataDao().insert(bean);
    }

    /**
     * 插入多条数据
     */
    public boolean insertMultOrder(final List<AppAntiDayData> dataList) {
        boolean flag;
        try {
            // One transaction covers the whole list. insertOrReplace overwrites existing keys, and
            // any exception leaves none of the rows committed and makes the method return false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AppAntiDayData order : dataList) {
                        mManager.getDaoSession().insertOrReplace(order);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 修改一条数据
     */
    public boolean updateOrder(AppAntiDayData order) {
        boolean flag = false;
        try {
            // Updates by primary key. The boolean reflects only whether an exception occurred.
            mManager.getDaoSession().update(order);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 刷新一条数据
     */
    public boolean refreshOrder(AppAntiDayData order) {
        boolean flag = false;
        try {
            // Reloads the entity's fields from the row stored under its key.
            mManager.getDaoSession().refresh(order);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除单条记录
     */
    public boolean deleteOrder(AppAntiDayData order) {
        boolean flag = false;
        try {
            //按照id删除
            mManager.getDaoSession().delete(order);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除所有记录
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Deletes every AppAntiDayData row.
            mManager.getDaoSession().deleteAll(AppAntiDayData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 删除所有记录
     */
    public AppAntiDayDaoUtil deleteAllTo() {
        try {
            // Deletes all rows and returns this so calls can be chained. Errors are printed, not
            // reported.
            mManager.getDaoSession().deleteAll(AppAntiDayData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 查询所有记录
     */
    public List<AppAntiDayData> queryAllOrder() {
        // Every stored row, or an empty list.
        return mManager.getDaoSession().loadAll(AppAntiDayData.class);
    }

    /**
     * 按照id 查询
     */
    public AppAntiDayData queryOrderById(long id) {
        // greenDAO gives null when no row has this id.
        return mManager.getDaoSession().load(AppAntiDayData.class, id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<AppAntiDayData> queryOrderByNativeSql(String sql, String[] conditions) {
        // sql is appended to greenDAO's SELECT of all columns, so it carries only a clause such as
        // WHERE with ? marks filled from conditions in order.
        return mManager.getDaoSession().queryRaw(AppAntiDayData.class, sql, conditions);
    }

    /**
     * 按照L_id 查询
     */
    public List<AppAntiDayData> queryOrderByQueryBuilder(int tag) {
        QueryBuilder<AppAntiDayData> queryBuilder = mManager.getDaoSession().queryBuilder(AppAntiDayData.class);
        // Rows with L_id equal to tag; empty if none.
        return queryBuilder.where(AppAntiDayDataDao.Properties.L_id.eq(tag)).list();
    }
    /**
     * last lid query
     */
    public List<AppAntiDayData> queryOrderLast() {
        // Sorts by L_id from high to low and keeps one row, giving a list with at most the row of
        // largest L_id. For example, with L_id values 3, 8 and 5 it returns the 8 row, and an
        // empty table gives an empty list. An offset of 0 skips nothing.
        return mManager.getDaoSession().queryBuilder(AppAntiDayData.class)
                .orderDesc(AppAntiDayDataDao.Properties.L_id)
                .limit(1)
                .offset(0)
                .list();
    }
}
