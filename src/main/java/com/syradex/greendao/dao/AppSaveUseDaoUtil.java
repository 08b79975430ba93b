/*
 * Stores and reads AppSaveUseData rows through a lazily created singleton. Each method obtains its
 * session from the shared DaoManager, which is initialised with the first caller's context. Write
 * methods report success as a boolean and swallow exceptions, while the insert and query methods
 * throw. Besides the usual lookups, rows can be selected by an exact L_id or an exact RemindTime.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.appUse.AppSaveUseData;
import com.syradex.greendao.AppSaveUseDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class AppSaveUseDaoUtil {
    private static volatile AppSaveUseDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AppSaveUseDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (AppSaveUseDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new AppSaveUseDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private AppSaveUseDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(AppSaveUseData data) {
        return mManager.getDaoSession().getAppSaveUseDataDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<AppSaveUseData> sList) {
        boolean flag = false;
        try {
            // All items are written in one transaction, so either every insertOrReplace takes
            // effect or, after an exception, none do and false is returned. An empty list commits
            // nothing and returns true.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AppSaveUseData item : sList) {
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
    public boolean updateOrder(AppSaveUseData stuOrder) {
        boolean flag = false;
        try {
            // Any exception from update is printed and turned into false, so the caller sees only
            // the boolean.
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
    public boolean refreshOrder(AppSaveUseData stuOrder) {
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
    public boolean deleteOrder(AppSaveUseData stuOrder) {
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
            mManager.getDaoSession().deleteAll(AppSaveUseData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public AppSaveUseDaoUtil deleteAllTo(){
        try {
            mManager.getDaoSession().deleteAll(AppSaveUseData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<AppSaveUseData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(AppSaveUseData.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public AppSaveUseData queryOrderById(long id) {
        return mManager.getDaoSession().load(AppSaveUseData.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<AppSaveUseData> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        // sql is the WHERE part that greenDAO appends to its own select on this table; each ? in
        // it takes the next entry of selectionArgs.
        return mManager.getDaoSession().queryRaw(AppSaveUseData.class, sql, selectionArgs);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<AppSaveUseData> queryOrderByQueryBuilder(int id) {
        return mManager.getDaoSession().queryBuilder(AppSaveUseData.class)
                .where(AppSaveUseDataDao.Properties.L_id.eq(id)).list();
    }

    /**
     * 根据RemindTime查询数据库
     */
    public List<AppSaveUseData> queryOrderByRemindTimeBuilder(long orderRemindTime) {
        // Matches RemindTime exactly, with no range, so a stored time that differs by even one
        // unit is not returned. No order is set on the result, and it is empty when nothing
        // matches.
        return mManager.getDaoSession().queryBuilder(AppSaveUseData.class)
                .where(AppSaveUseDataDao.Properties.RemindTime.eq(orderRemindTime)).list();
    }
}
