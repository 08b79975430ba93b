/*
 * Manages AntiInfoShowData rows in greenDAO through a lazily created shared instance. Its
 * constructor initialises the common DaoManager with the first Context supplied, and every call
 * reads the DaoSession from that manager. Batch inserts come in two forms: one transaction for the
 * whole list, or separate writes that keep the rows already saved when a later one fails. Reads
 * include the row with the largest SortPosition and a filter on AntiTomato. Most writes catch and
 * print exceptions, but insertBean and the queries let them propagate.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.AntiInfoShowData;
import com.syradex.greendao.AntiInfoShowDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AntiInfoShowDaoUtil {

    /**
     * Volatile so that instance() publishes a fully built object under double-checked locking.
     */
    private static volatile AntiInfoShowDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AntiInfoShowDaoUtil instance(Context context) {
        // A fast unlocked check, then a second check under the class lock, so only one instance is
        // created. The Context from later calls has no effect.
        if (mDataDaoUtil == null) {
            synchronized (AntiInfoShowDaoUtil.class) {
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new AntiInfoShowDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private AntiInfoShowDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        // Reached only from instance(), so this runs once for this class.
        mManager.init(context);
    }

    /**
     * 插入一条记录
     */
    public long insertBean(AntiInfoShowData bean) {
        // Returns the new row id. Failures are thrown to the caller instead of being turned into
        // false.
        return mManager.getDaoSession().getAntiInfoShowDataDao().insert(bean);
    }

    /**
     * 查询SortPosition最大的一条记录
     */
    public List<AntiInfoShowData> queryOrderBySortPosition() {
        // Sorts by SortPosition from high to low and keeps one row. The list holds at most the row
        // with the largest value, and is empty when the table has no rows. For example, with
        // positions 2, 9 and 5, it returns the row with 9.
        return mManager.getDaoSession().queryBuilder(AntiInfoShowData.class)
                .orderDesc(AntiInfoShowDataDao.Properties.SortPosition)
                .limit(1)
                .list();
    }
    /**
     * 插入多条数据
     */
    public boolean insertMultOrder(final List<AntiInfoShowData> dataList) {
        boolean flag;
        try {
            // Wraps the loop in one transaction, so an exception part way leaves none of the list
            // stored and gives false. Rows whose key already exists are replaced.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AntiInfoShowData order : dataList) {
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
     * 插入多条数据（不使用事务）
     */
    public boolean insertMultOrderSyn(List<AntiInfoShowData> dataList) {
        boolean flag;
        try {
            // Each insertOrReplace commits on its own. If the third of five rows fails, the first
            // two stay stored and false is still returned.
            for (AntiInfoShowData order : dataList) {
                mManager.getDaoSession().insertOrReplace(order);
            }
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
    public boolean updateOrder(AntiInfoShowData order) {
        boolean flag = false;
        try {
            // Finds the stored row by primary key. True only says no exception was thrown.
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
    public boolean refreshOrder(AntiInfoShowData order) {
        boolean flag = false;
        try {
            // Copies the current database values for this key back into the entity.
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
    public boolean deleteOrder(AntiInfoShowData order) {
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
            // Empties the AntiInfoShowData table.
            mManager.getDaoSession().deleteAll(AntiInfoShowData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 删除所有记录
     */
    public AntiInfoShowDaoUtil deleteAllTo() {
        try {
            // Same as deleteAll but returns this for chaining, so a failure is only printed.
            mManager.getDaoSession().deleteAll(AntiInfoShowData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 查询所有记录
     */
    public List<AntiInfoShowData> queryAllOrder() {
        // All rows, or an empty list.
        return mManager.getDaoSession().loadAll(AntiInfoShowData.class);
    }

    /**
     * 按照id 查询
     */
    public AntiInfoShowData queryOrderById(long id) {
        // Returns null if no row has this primary key.
        return mManager.getDaoSession().load(AntiInfoShowData.class, id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<AntiInfoShowData> queryOrderByNativeSql(String sql, String[] conditions) {
        // greenDAO puts sql after its own SELECT of all columns, so pass only a trailing clause
        // with ? marks matched by position to conditions.
        return mManager.getDaoSession().queryRaw(AntiInfoShowData.class, sql, conditions);
    }

    /**
     * 按照L_id 查询
     */
    public List<AntiInfoShowData> queryOrderByQueryBuilder(int tag) {
        QueryBuilder<AntiInfoShowData> queryBuilder = mManager.getDaoSession().queryBuilder(AntiInfoShowData.class);
        // Rows with L_id equal to tag.
        return queryBuilder.where(AntiInfoShowDataDao.Properties.L_id.eq(tag)).list();
    }
    /**
     * antiTomato   查询
     */
    public List<AntiInfoShowData> queryOrderByFlagBuilder(int tag) {
        QueryBuilder<AntiInfoShowData> queryBuilder = mManager.getDaoSession().queryBuilder(AntiInfoShowData.class);
        // Rows whose AntiTomato column equals tag; empty when none match.
        return queryBuilder.where(AntiInfoShowDataDao.Properties.AntiTomato.eq(tag)).list();
    }
}
