/*
 * Wraps greenDAO access to FKeepDoInfo rows in a singleton that is built on first request and then
 * reused. The constructor initialises the shared DaoManager, whose session every method uses.
 * Boolean methods convert any exception into false after printing it, while inserts and queries
 * propagate failures.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.desFloat.FKeepDoInfo;
import com.syradex.greendao.FKeepDoInfoDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class FKeepDoInfoDaoUtil {
    private static volatile FKeepDoInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static FKeepDoInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            // Locking only while the field is still null keeps later calls cheap and makes sure
            // just one instance is ever constructed.
            synchronized (FKeepDoInfoDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new FKeepDoInfoDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private FKeepDoInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(FKeepDoInfo data) {
        // Goes through the typed DAO and returns the new row id; any failure is not caught.
        return mManager.getDaoSession().getFKeepDoInfoDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<FKeepDoInfo> sList) {
        boolean flag = false;
        try {
            // The transaction makes the batch all or nothing, and insertOrReplace lets items whose
            // key already exists replace the stored row.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (FKeepDoInfo item : sList) {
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
    public boolean updateOrder(FKeepDoInfo stuOrder) {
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
    public boolean refreshOrder(FKeepDoInfo stuOrder) {
        boolean flag = false;
        try {
            // Overwrites the in-memory fields with the stored values. A missing row or key raises
            // an exception, which is reported as false.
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
    public boolean deleteOrder(FKeepDoInfo stuOrder) {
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
            mManager.getDaoSession().deleteAll(FKeepDoInfo.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public FKeepDoInfoDaoUtil deleteAllTo() {
        try {
            mManager.getDaoSession().deleteAll(FKeepDoInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<FKeepDoInfo> queryAllOrder() {
        return mManager.getDaoSession().loadAll(FKeepDoInfo.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public FKeepDoInfo queryOrderById(long id) {
        // Yields null when no stored row has this key.
        return mManager.getDaoSession().load(FKeepDoInfo.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<FKeepDoInfo> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        // selectionArgs fill the ? placeholders of the WHERE clause in sql, in order.
        return mManager.getDaoSession().queryRaw(FKeepDoInfo.class, sql, selectionArgs);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<FKeepDoInfo> queryOrderByQueryBuilder(int id) {
        // Matches L_id exactly and returns every matching row, or an empty list.
        return mManager.getDaoSession().queryBuilder(FKeepDoInfo.class)
                .where(FKeepDoInfoDao.Properties.L_id.eq(id)).list();
    }

}
