package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.widget.WidgetDataShowData;
import com.syradex.greendao.WidgetDataShowDataDao;
import com.syradex.greendao.util.DaoManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 描述:  打卡、倒数日、纪念日  表
 */
public class WidgetDataShowDaoUtil {
    private DaoManager mManager;
    private static volatile WidgetDataShowDaoUtil mDataDaoUtil;

    /**
     * Only the first call's context is used to build the shared instance.
     */
    public static WidgetDataShowDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (WidgetDataShowDaoUtil.class) {
                if (mDataDaoUtil == null) {
                    mDataDaoUtil = new WidgetDataShowDaoUtil(context);
                }
            }
        }
        return mDataDaoUtil;
    }

    private WidgetDataShowDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录，如果已存在相同主键的记录，则替换
     */
    public long insertOrReplaceBean(WidgetDataShowData data) {
        WidgetDataShowDataDao dao = mManager.getDaoSession().getWidgetDataShowDataDao();
        // Returns the row id, which is also written back into data's l_id.
        return dao.insertOrReplace(data);
    }

    /**
     * 在事务中执行批量插入操作
     */
    public boolean insertMultOrder(final List<WidgetDataShowData> sList) {
        boolean flag = false;
        try {
            // All rows commit together: one failing insert rolls back the batch and returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (WidgetDataShowData data : sList) {
                        mManager.getDaoSession().insertOrReplace(data);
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
     * 批量插入，同一时间只有一个调用在写
     */
    public synchronized boolean insertMultOrderSyn(final List<WidgetDataShowData> sList) {
        return insertMultOrder(sList);
    }

    /**
     * 修改一条数据
     */
    public boolean updateOrder(WidgetDataShowData data) {
        boolean flag = false;
        try {
            mManager.getDaoSession().update(data);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除一条记录
     */
    public boolean deleteOrder(WidgetDataShowData data) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(data);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询所有记录
     */
    public List<WidgetDataShowData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(WidgetDataShowData.class);
    }

    /**
     * 根据主键id查询记录
     */
    public WidgetDataShowData queryOrderById(long key) {
        // Returns null when no row has this key.
        return mManager.getDaoSession().load(WidgetDataShowData.class, key);
    }

    /**
     * 使用queryBuild进行查询
     */
    public List<WidgetDataShowData> queryOrderBySortPosition(String sortType) {
        QueryBuilder<WidgetDataShowData> queryBuilder = mManager.getDaoSession().queryBuilder(WidgetDataShowData.class);
        // The entries of one kind, newest CreateTime first; empty when none match.
        return queryBuilder
                .where(WidgetDataShowDataDao.Properties.SortType.eq(sortType))
                .orderDesc(WidgetDataShowDataDao.Properties.CreateTime)
                .list();
    }
}
