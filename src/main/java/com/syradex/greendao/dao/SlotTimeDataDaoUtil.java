/*
 * Gives callers one shared helper over the SlotTimeData table that clears it or loads all its rows
 * through the DaoSession that DaoManager holds.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.appUse.SlotTimeData;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 防沉迷时间段 表
 */
public class SlotTimeDataDaoUtil {
    private static volatile SlotTimeDataDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static SlotTimeDataDaoUtil instance(Context context) {
        // Double-checked locking: the volatile field makes the instance fully built before other
        // threads see it, and the second check stops two threads that both saw null from creating
        // two instances.
        if (mDataDaoUtil == null) {
            synchronized (SlotTimeDataDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new SlotTimeDataDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private SlotTimeDataDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Failures are printed and turned into false instead of thrown.
            mManager.getDaoSession().deleteAll(SlotTimeData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<SlotTimeData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(SlotTimeData.class);
    }
}
