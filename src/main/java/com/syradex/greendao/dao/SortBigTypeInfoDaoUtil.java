/*
 * Gives callers one shared helper to insert, update, delete and list SortBigTypeInfoData rows
 * through the DaoSession from DaoManager.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.appUse.SortBigTypeInfoData;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 用户自建的应用分类 表
 */
public class SortBigTypeInfoDaoUtil {
    private static volatile SortBigTypeInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static SortBigTypeInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (SortBigTypeInfoDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new SortBigTypeInfoDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private SortBigTypeInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        // DaoManager keeps only the first context it is given, and this singleton is built once,
        // so later instance calls ignore their context.
        mManager.init(context);
    }

    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(SortBigTypeInfoData data) {
        // Plain insert, not insertOrReplace: an entity whose key already exists makes it throw,
        // and this method does not catch the exception; on success it returns the new row id.
        return mManager.getDaoSession().getSortBigTypeInfoDataDao().insert(data);
    }

    /**
     * 完成对数据库的更新操作
     */
    public boolean updateOrder(SortBigTypeInfoData stuOrder) {
        boolean flag = false;
        try {
            // Update here and delete below both find the row by the entity's key; any exception is
            // printed and reported as false.
            mManager.getDaoSession().update(stuOrder);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 完成对数据库的删除操作
     */
    public boolean deleteOrder(SortBigTypeInfoData stuOrder) {
        boolean flag = false;
        try {
            mManager.getDaoSession().delete(stuOrder);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<SortBigTypeInfoData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(SortBigTypeInfoData.class);
    }
}
