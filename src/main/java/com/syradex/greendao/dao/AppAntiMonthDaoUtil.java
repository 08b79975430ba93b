/*
 * Gives the rest of the app one shared greenDAO entry point for AppAntiMonthData rows, created
 * lazily by instance on first use. Every method asks the shared DaoManager for a session, and the
 * constructor initialises that manager with the first caller's context. The boolean methods catch
 * any exception, print it and return false. The insert and query methods let exceptions reach the
 * caller instead.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.AppAntiMonthData;
import com.syradex.greendao.AppAntiMonthDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class AppAntiMonthDaoUtil {
    /**
     * Volatile so that a thread reading a non-null reference outside the lock also sees a fully
     * built object.
     */
    private static volatile AppAntiMonthDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AppAntiMonthDaoUtil instance(Context context) {
        // The outer test skips the lock once the object exists, and the inner test stops two
        // racing threads from both constructing it; any context passed after the first call is
        // ignored.
        if (mDataDaoUtil == null) {
            synchronized (AppAntiMonthDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new AppAntiMonthDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private AppAntiMonthDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(AppAntiMonthData data) {
        return mManager.getDaoSession().getAppAntiMonthDataDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<AppAntiMonthData> sList) {
        boolean flag = false;
        try {
            // runInTx runs the whole loop in one database transaction, so an exception on any item
            // rolls back every row of the batch and the method returns false. insertOrReplace
            // overwrites a row whose key already exists instead of failing on it.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AppAntiMonthData item : sList) {
                        mManager.getDaoSession().insertOrReplace(item);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 完成对数据库的更新操作
     */
    public boolean updateOrder(AppAntiMonthData stuOrder) {
        boolean flag = false;
        try {
            mManager.getDaoSession().update(stuOrder);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 刷新最新数据
     */
    public boolean refreshOrder(AppAntiMonthData stuOrder) {
        boolean flag = false;
        try {
            mManager.getDaoSession().refresh(stuOrder);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 完成对数据库的删除操作
     */
    public boolean deleteOrder(AppAntiMonthData stuOrder) {
        boolean flag = false;
        try {
            //删除指定一个数据
            mManager.getDaoSession().delete(stuOrder);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll(){
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(AppAntiMonthData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public AppAntiMonthDaoUtil deleteAllTo(){
        try {
            mManager.getDaoSession().deleteAll(AppAntiMonthData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<AppAntiMonthData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(AppAntiMonthData.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public AppAntiMonthData queryOrderById(long id) {
        return mManager.getDaoSession().load(AppAntiMonthData.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<AppAntiMonthData> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        // greenDAO's queryRaw puts its own SELECT ... FROM for this table in front of sql, so sql
        // must be a WHERE clause whose ? marks are filled from selectionArgs in order.
        return mManager.getDaoSession().queryRaw(AppAntiMonthData.class, sql, selectionArgs);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<AppAntiMonthData> queryOrderByQueryBuilder(int id) {
        return mManager.getDaoSession().queryBuilder(AppAntiMonthData.class)
                .where(AppAntiMonthDataDao.Properties.L_id.eq(id)).list();
    }

    /**
     * 获取数据库最后的那条数据
     */
    public List<AppAntiMonthData> queryOrderLast() {
        // Sorting by L_id in descending order with limit 1 yields at most one element. For
        // example, rows with L_id 3, 7 and 5 give a list holding only the row with 7, and an empty
        // table gives an empty list.
        return mManager.getDaoSession().queryBuilder(AppAntiMonthData.class)
                .orderDesc(AppAntiMonthDataDao.Properties.L_id).limit(1).offset(0).list();
    }

}
