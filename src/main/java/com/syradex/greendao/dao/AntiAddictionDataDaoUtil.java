/*
 * Gives the app one shared access point for the AntiAddictionData rows kept through greenDAO.
 * instance() lazily creates the single object, and its constructor initialises the shared
 * DaoManager with the first Context passed in. Each method then takes the DaoSession from that
 * manager on every call. Most write methods catch exceptions, print them, and report the outcome
 * as a boolean or return this for chaining, while insertBean and the queries let failures reach
 * the caller. Rows can be deleted one at a time, all at once, or by AppSettingTypeId.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.AntiAddictionData;
import com.syradex.greendao.AntiAddictionDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AntiAddictionDataDaoUtil {

    /**
     * Volatile so that the double-checked locking in instance() hands other threads a fully
     * constructed object.
     */
    private static volatile AntiAddictionDataDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    /**
     * Checks once without the lock and again inside it, so two racing threads still create only
     * one instance. The Context given on later calls is ignored.
     */
    public static AntiAddictionDataDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (AntiAddictionDataDaoUtil.class) {
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new AntiAddictionDataDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private AntiAddictionDataDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        // Runs once, when instance() first builds this object.
        mManager.init(context);
    }

    /**
     * 插入一条记录
     */
    public long insertBean(AntiAddictionData bean) {
        // Returns the new row id. Unlike the other writes, a failure such as a duplicate primary
        // key is thrown to the caller rather than caught.
        return mManager.getDaoSession().getAntiAddictionDataDao().insert(bean);
    }

    /**
     * 插入多条数据
     */
    public boolean insertMultOrder(final List<AntiAddictionData> dataList) {
        boolean flag;
        try {
            // All rows go in one transaction, and insertOrReplace overwrites rows whose key
            // already exists. If any insert throws, runInTx ends without committing, so nothing
            // from the list is stored and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AntiAddictionData order : dataList) {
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
    public boolean updateOrder(AntiAddictionData order) {
        boolean flag = false;
        try {
            // Matches the stored row by the entity's primary key. True only means no exception was
            // raised.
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
    public boolean refreshOrder(AntiAddictionData order) {
        boolean flag = false;
        try {
            // Overwrites the entity's fields with the values currently stored for its key.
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
    public boolean deleteOrder(AntiAddictionData order) {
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
            // Removes every AntiAddictionData row; true means the call did not throw.
            mManager.getDaoSession().deleteAll(AntiAddictionData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 删除所有记录
     */
    public AntiAddictionDataDaoUtil deleteAllTo() {
        // Works like deleteAll but returns this so another call can be chained. A failure is only
        // printed, so the caller cannot detect it.
        try {
            mManager.getDaoSession().deleteAll(AntiAddictionData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 删除指定Type的记录
     */
    public AntiAddictionDataDaoUtil deleteQueryTo(int id) {
        try {
            AntiAddictionDataDao deature = mManager.getDaoSession().getAntiAddictionDataDao();
            // Loads the rows whose AppSettingTypeId equals id, then deletes them together in one
            // transaction. With no match the list is empty and nothing is removed. Here id is the
            // setting type, not the primary key.
            List<AntiAddictionData> list =  deature.queryBuilder().where(AntiAddictionDataDao.Properties.AppSettingTypeId.eq(id)).list();
            deature.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 查询所有记录
     */
    public List<AntiAddictionData> queryAllOrder() {
        // Every row of the table, or an empty list when there are none.
        return mManager.getDaoSession().loadAll(AntiAddictionData.class);
    }

    /**
     * 按照id 查询
     */
    public AntiAddictionData queryOrderById(long id) {
        // Looks up by primary key; greenDAO returns null when no row has this id.
        return mManager.getDaoSession().load(AntiAddictionData.class, id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<AntiAddictionData> queryOrderByNativeSql(String sql, String[] conditions) {
        // greenDAO appends sql to its own SELECT over all columns, so sql holds only the tail,
        // such as a WHERE clause with ? placeholders. The placeholders are filled in order from
        // conditions.
        return mManager.getDaoSession().queryRaw(AntiAddictionData.class, sql, conditions);
    }

    /**
     * 按照L_id 查询
     */
    public List<AntiAddictionData> queryOrderByQueryBuilder(int tag) {
        QueryBuilder<AntiAddictionData> queryBuilder = mManager.getDaoSession().queryBuilder(AntiAddictionData.class);
        // Rows whose L_id equals tag; empty when none match.
        return queryBuilder.where(AntiAddictionDataDao.Properties.L_id.eq(tag)).list();
    }
    /**
     * 按照AppSettingTypeId 查询
     */
    public List<AntiAddictionData> queryOrderByTypeIdBuilder(int tag) {
        QueryBuilder<AntiAddictionData> queryBuilder = mManager.getDaoSession().queryBuilder(AntiAddictionData.class);
        // Uses the same filter as deleteQueryTo, but to read rows instead of removing them.
        return queryBuilder.where(AntiAddictionDataDao.Properties.AppSettingTypeId.eq(tag)).list();
    }

}
