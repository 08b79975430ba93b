/*
 * Wraps greenDAO access to the WidgetInfoData table behind a lazily created singleton that is
 * shared across the process. Building the singleton initialises the shared DaoManager with the
 * first caller's context, and every operation then takes its session from that manager. The
 * update, refresh, delete and batch helpers catch exceptions, print the stack trace and report
 * success as a boolean. The single inserts and the queries let greenDAO exceptions propagate to
 * the caller.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.widget.WidgetInfoData;
import com.syradex.greendao.WidgetInfoDataDao;
import com.syradex.greendao.util.DaoManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 描述:  组件  表
 */
public class WidgetInfoDaoUtil {
    private DaoManager mManager;
    /**
     * Volatile so that the double-checked locking in instance() never hands another thread a
     * partly constructed object.
     */
    private static volatile WidgetInfoDaoUtil mDataDaoUtil;

    /**
     * Only the context of the call that creates the instance is used, and later contexts are
     * ignored.
     */
    public static WidgetInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (WidgetInfoDaoUtil.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check still create just one instance.
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new WidgetInfoDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private WidgetInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        // Initialised before any method calls getDaoSession(), which they all rely on.
        mManager.init(context);
    }


    /**
     * 完成Bean的插入功能
     */
    public long insertBean(WidgetInfoData user) {
        WidgetInfoDataDao userDao = mManager.getDaoSession().getWidgetInfoDataDao();
        // Returns the row id; a plain insert fails on an existing primary key, while
        // insertOrReplaceBean overwrites that row.
        return userDao.insert(user);
    }

    /**
     * 插入一条记录，如果已存在相同主键的记录，则替换
     */
    public long insertOrReplaceBean(WidgetInfoData user) {
        WidgetInfoDataDao userDao = mManager.getDaoSession().getWidgetInfoDataDao();
        return userDao.insertOrReplace(user);
    }

    /**
     * 在事务中执行批量插入操作
     */
    public boolean insertMultOrder(final List<WidgetInfoData> sList) {
        boolean flag = false;
        try {
            // Every insert commits together. If one throws, runInTx rolls back and rethrows into
            // the catch, so false means nothing was stored. An empty list returns true.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (WidgetInfoData user : sList) {
                        // Replaces rows whose keys already exist, and a key repeated within the
                        // list ends up holding its last entry.
                        mManager.getDaoSession().insertOrReplace(user);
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
     * 修改一条数据
     */
    public boolean updateOrder(WidgetInfoData user) {
        boolean flag = false;
        try {
            // Matches the stored row by the entity's primary key.
            mManager.getDaoSession().update(user);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 刷新一条记录
     */
    public boolean refreshOrder(WidgetInfoData user) {
        boolean flag = false;
        try {
            // Overwrites the passed object's fields with the values currently stored for its key.
            mManager.getDaoSession().refresh(user);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除一条记录
     */
    public boolean deleteOrder(WidgetInfoData user) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(user);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * clear a table
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(WidgetInfoData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * clear a table
     */
    public WidgetInfoDaoUtil deleteAllTo() {
        // Same as deleteAll, but it returns this so another call can be chained, e.g.
        // deleteAllTo().insertMultOrder(list); a failure is only printed.
        try {
            mManager.getDaoSession().deleteAll(WidgetInfoData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 查询所有记录
     */
    public List<WidgetInfoData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(WidgetInfoData.class);
    }

    /**
     * 根据主键id查询记录
     */
    public WidgetInfoData queryOrderById(long key) {
        // Returns null when no row has this key.
        return mManager.getDaoSession().load(WidgetInfoData.class, key);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<WidgetInfoData> queryOrderByNativeSql(String sql, String[] conditions) {
        // greenDAO appends sql to its select-all statement for the table, and conditions bind to
        // its ? placeholders.
        return mManager.getDaoSession().queryRaw(WidgetInfoData.class, sql, conditions);
    }

    /**
     * 使用queryBuild进行查询
     */
    public List<WidgetInfoData> queryOrderByQueryBuilder(int l_id) {
        QueryBuilder<WidgetInfoData> queryBuilder = mManager.getDaoSession().queryBuilder(WidgetInfoData.class);
        return queryBuilder.where(WidgetInfoDataDao.Properties.L_id.eq(l_id)).list();
    }

    /**
     * 使用queryBuild进行查询
     */
    public List<WidgetInfoData> queryDataIdByQueryBuilder(long dataId) {
        QueryBuilder<WidgetInfoData> queryBuilder = mManager.getDaoSession().queryBuilder(WidgetInfoData.class);
        return queryBuilder.where(WidgetInfoDataDao.Properties.DataId.eq(dataId)).list();
    }

    /**
     * 使用queryBuild进行查询
     */
    public List<WidgetInfoData> queryOrderBySortPosition(String sortType) {
        QueryBuilder<WidgetInfoData> queryBuilder = mManager.getDaoSession().queryBuilder(WidgetInfoData.class);
        return queryBuilder
                .where(WidgetInfoDataDao.Properties.SortType.eq(sortType))
                .orderDesc(WidgetInfoDataDao.Properties.CreateTime)
                .list();
    }


}
