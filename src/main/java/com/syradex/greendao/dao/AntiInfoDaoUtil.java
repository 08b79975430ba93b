/*
 * Wraps greenDAO access to AntiInfoData rows behind one lazily created shared object. The
 * constructor initialises the common DaoManager with the first Context given, and every method
 * fetches the DaoSession from it on each call. Writes other than insertBean catch and print
 * exceptions and turn them into a false result, or into a plain this for deleteAllTo. Reads cover
 * all rows, a primary key, L_id, and raw SQL, with a varargs form that packs its arguments into
 * the array version.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.AntiInfoData;
import com.syradex.greendao.AntiInfoDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AntiInfoDaoUtil {

    /**
     * Volatile so the double-checked creation in instance() publishes a complete object to every
     * thread.
     */
    private static volatile AntiInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AntiInfoDaoUtil instance(Context context) {
        // The second null check inside the lock stops two threads from each building an instance.
        // Only the first caller's Context is used.
        if (mDataDaoUtil == null) {
            synchronized (AntiInfoDaoUtil.class) {
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new AntiInfoDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private AntiInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录
     */
    public long insertBean(AntiInfoData bean) {
        // Gives back the new row id. Exceptions, for example from a key that already exists, are
        // not caught here.
        return mManager.getDaoSession().getAntiInfoDataDao().insert(bean);
    }

    /**
     * 插入多条数据
     */
    public boolean insertMultOrder(final List<AntiInfoData> dataList) {
        boolean flag;
        try {
            // The loop runs inside one transaction, so either every row is inserted or replaced,
            // or none is. On failure the exception is printed and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AntiInfoData order : dataList) {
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
    public boolean updateOrder(AntiInfoData order) {
        boolean flag = false;
        try {
            // Updates the stored row that has the entity's primary key. The result reports only
            // whether an exception occurred.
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
    public boolean refreshOrder(AntiInfoData order) {
        boolean flag = false;
        try {
            // Reloads the entity's fields from the database row with the same key.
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
    public boolean deleteOrder(AntiInfoData order) {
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
            // Clears the whole AntiInfoData table.
            mManager.getDaoSession().deleteAll(AntiInfoData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 删除所有记录
     */
    public AntiInfoDaoUtil deleteAllTo() {
        try {
            // Same deletion as deleteAll but returns this for chaining, so the outcome is not
            // reported.
            mManager.getDaoSession().deleteAll(AntiInfoData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }



    /**
     * 查询所有记录
     */
    public List<AntiInfoData> queryAllOrder() {
        // All stored rows; empty list if the table is empty.
        return mManager.getDaoSession().loadAll(AntiInfoData.class);
    }

    /**
     * 按照id 查询
     */
    public AntiInfoData queryOrderById(long id) {
        // Null when no row has this primary key.
        return mManager.getDaoSession().load(AntiInfoData.class, id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<AntiInfoData> queryOrderByNativeSql(String sql, String[] conditions) {
        // sql is appended by greenDAO after its SELECT of all columns, so it must be a clause such
        // as WHERE with ? marks, bound in order from conditions.
        return mManager.getDaoSession().queryRaw(AntiInfoData.class, sql, conditions);
    }

    /**
     * The same query with its arguments listed one by one, as most callers pass them.
     */
    public List<AntiInfoData> queryOrderByNativeSql(String sql, String firstArg, String... moreArgs) {
        // Builds an array one slot longer than moreArgs so firstArg can lead. For example, ("WHERE
        // A=? AND B=?", "1", "2") becomes ["1","2"]. A query with no arguments must use the array
        // overload.
        String[] args = new String[moreArgs.length + 1];
        args[0] = firstArg;
        // Copies the remaining arguments into slots 1 onward, keeping their order to match the
        // placeholders.
        System.arraycopy(moreArgs, 0, args, 1, moreArgs.length);
        return queryOrderByNativeSql(sql, args);
    }

    /**
     * 按照L_id 查询
     */
    public List<AntiInfoData> queryOrderByQueryBuilder(int tag) {
        QueryBuilder<AntiInfoData> queryBuilder = mManager.getDaoSession().queryBuilder(AntiInfoData.class);
        // Rows whose L_id equals tag, possibly none.
        return queryBuilder.where(AntiInfoDataDao.Properties.L_id.eq(tag)).list();
    }
}
