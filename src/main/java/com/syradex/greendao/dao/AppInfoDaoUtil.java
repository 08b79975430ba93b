/*
 * Handles create, read, update and delete for AppFlowsData rows through a lazily created singleton
 * that obtains its session from the shared DaoManager. The methods keep the same contract: the
 * boolean writes print any exception and answer false, while the plain inserts and queries throw.
 * One extra method deletes, directly in SQL, every row whose AppInstallStatus is 0.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.appUse.AppFlowsData;
import com.syradex.greendao.AppFlowsDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class AppInfoDaoUtil {
    private static volatile AppInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static AppInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (AppInfoDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new AppInfoDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private AppInfoDaoUtil(Context context) {
        // The manager is shared, so init must be given a context here before any method calls
        // getDaoSession.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(AppFlowsData data) {
        // Returns the row id the database assigns. Nothing is caught here, so a failed insert
        // throws to the caller.
        return mManager.getDaoSession().getAppFlowsDataDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<AppFlowsData> sList) {
        boolean flag = false;
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AppFlowsData item : sList) {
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
    public boolean updateOrder(AppFlowsData stuOrder) {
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
    public boolean refreshOrder(AppFlowsData stuOrder) {
        boolean flag = false;
        try {
            // Reloads the object's fields from its stored row. If the object has no key or its row
            // is gone, the exception is printed and the method returns false.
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
    public boolean deleteOrder(AppFlowsData stuOrder) {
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
            mManager.getDaoSession().deleteAll(AppFlowsData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Does the same delete as deleteAll but returns this, so a caller can chain calls, e.g.
     * deleteAllTo().insertMultOrder(list). A failed delete is only printed, and the chain goes on.
     */
    public AppInfoDaoUtil deleteAllTo(){
        try {
            mManager.getDaoSession().deleteAll(AppFlowsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<AppFlowsData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(AppFlowsData.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public AppFlowsData queryOrderById(long id) {
        // Returns null when no row has that key.
        return mManager.getDaoSession().load(AppFlowsData.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<AppFlowsData> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        return mManager.getDaoSession().queryRaw(AppFlowsData.class, sql, selectionArgs);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<AppFlowsData> queryOrderByQueryBuilder(int id) {
        return mManager.getDaoSession().queryBuilder(AppFlowsData.class)
                .where(AppFlowsDataDao.Properties.L_id.eq(id)).list();
    }

    /**
     * 删除掉所有安装状态为0的数据
     */
    public void queryOrderByDeleteBuilder() {
        // Builds a single SQL DELETE for rows with AppInstallStatus equal to 0. The
        // ...WithoutDetachingEntities variant leaves entities already held in the session cache
        // attached, so objects loaded earlier are still the same instances.
        mManager.getDaoSession().queryBuilder(AppFlowsData.class).where(
                AppFlowsDataDao.Properties.AppInstallStatus.eq(0)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
