/*
 * Provides cached, single-instance greenDAO access to FQuitPlayDoInfo rows. The first call to
 * instance sets up the shared DaoManager with its context, and every later operation takes its
 * session from there. Boolean results stand for "no exception was thrown". Insert and query
 * failures are not caught.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.desFloat.FQuitPlayDoInfo;
import com.syradex.greendao.FQuitPlayDoInfoDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class FQuitPlayDoInfoDaoUtil {
    private static volatile FQuitPlayDoInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static FQuitPlayDoInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            // The class object is the lock, so the null check and the construction run as one step
            // for all threads.
            synchronized (FQuitPlayDoInfoDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new FQuitPlayDoInfoDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private FQuitPlayDoInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(FQuitPlayDoInfo data) {
        return mManager.getDaoSession().getFQuitPlayDoInfoDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<FQuitPlayDoInfo> sList) {
        boolean flag = false;
        try {
            // Runs every insertOrReplace inside one transaction, so an exception part way through
            // rolls back the earlier items too and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (FQuitPlayDoInfo item : sList) {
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
    public boolean updateOrder(FQuitPlayDoInfo stuOrder) {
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
    public boolean refreshOrder(FQuitPlayDoInfo stuOrder) {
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
    public boolean deleteOrder(FQuitPlayDoInfo stuOrder) {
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
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Removes every row of this entity's table; the returned flag only records whether an
            // exception occurred.
            mManager.getDaoSession().deleteAll(FQuitPlayDoInfo.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public FQuitPlayDoInfoDaoUtil deleteAllTo() {
        try {
            mManager.getDaoSession().deleteAll(FQuitPlayDoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<FQuitPlayDoInfo> queryAllOrder() {
        return mManager.getDaoSession().loadAll(FQuitPlayDoInfo.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public FQuitPlayDoInfo queryOrderById(long id) {
        // Returns null if no row has that key.
        return mManager.getDaoSession().load(FQuitPlayDoInfo.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<FQuitPlayDoInfo> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        // greenDAO prefixes sql with its own select for this table, so only a WHERE clause with ?
        // placeholders belongs in sql.
        return mManager.getDaoSession().queryRaw(FQuitPlayDoInfo.class, sql, selectionArgs);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<FQuitPlayDoInfo> queryOrderByQueryBuilder(int id) {
        return mManager.getDaoSession().queryBuilder(FQuitPlayDoInfo.class)
                .where(FQuitPlayDoInfoDao.Properties.L_id.eq(id)).list();
    }

}
