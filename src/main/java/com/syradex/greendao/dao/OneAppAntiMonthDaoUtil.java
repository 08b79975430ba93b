package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.OneAppAntiMonthData;
import com.syradex.greendao.OneAppAntiMonthDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 单个专注计划按月统计 表
 */
public class OneAppAntiMonthDaoUtil {
    private static volatile OneAppAntiMonthDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static OneAppAntiMonthDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (OneAppAntiMonthDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new OneAppAntiMonthDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private OneAppAntiMonthDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 插入一条记录，如果已存在相同主键的记录，则替换
     */
    public long insertOrReplace(OneAppAntiMonthData data) {
        return mManager.getDaoSession().getOneAppAntiMonthDataDao().insertOrReplace(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<OneAppAntiMonthData> sList) {
        boolean flag = false;
        try {
            // One transaction: a failing item keeps none of them and returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (OneAppAntiMonthData item : sList) {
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
     * 使用原生SQL查询数据库
     */
    public List<OneAppAntiMonthData> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        // The string is appended after the generated SELECT, so it should begin with WHERE.
        return mManager.getDaoSession().queryRaw(OneAppAntiMonthData.class, sql, selectionArgs);
    }

    /**
     * The same query with its arguments listed one by one, as most callers pass them.
     */
    public List<OneAppAntiMonthData> queryOrderByNativeSql(String sql, String firstArg, String... moreArgs) {
        String[] args = new String[moreArgs.length + 1];
        args[0] = firstArg;
        System.arraycopy(moreArgs, 0, args, 1, moreArgs.length);
        return queryOrderByNativeSql(sql, args);
    }

    /**
     * 获取指定FocusId的最后那条数据
     */
    public List<OneAppAntiMonthData> queryOrderLast(long focusId) {
        // The newest month row (highest L_id) of this plan: at most one row, empty when it has none.
        return mManager.getDaoSession().queryBuilder(OneAppAntiMonthData.class)
                .where(OneAppAntiMonthDataDao.Properties.FocusId.eq(focusId))
                .orderDesc(OneAppAntiMonthDataDao.Properties.L_id)
                .limit(1).list();
    }
}
