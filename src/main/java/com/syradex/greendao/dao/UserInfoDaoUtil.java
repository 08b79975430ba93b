/*
 * Gives callers one shared helper over the ResponseLoginData table to insert, update, clear and
 * list rows, all through DaoManager's session.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.wxPay.ResponseLoginData;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 登录用户 表
 */
public class UserInfoDaoUtil {
    private static volatile UserInfoDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static UserInfoDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (UserInfoDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new UserInfoDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private UserInfoDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(ResponseLoginData data) {
        // uuid is the key and always written, so a second user with the same uuid throws here.
        return mManager.getDaoSession().getResponseLoginDataDao().insert(data);
    }

    /**
     * 完成对数据库的更新操作
     */
    public boolean updateOrder(ResponseLoginData stuOrder) {
        boolean flag = false;
        try {
            // Any failure is printed and returned as false rather than thrown.
            mManager.getDaoSession().update(stuOrder);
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
            // Removes every row of the table in one call.
            mManager.getDaoSession().deleteAll(ResponseLoginData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Clears the table like deleteAll but returns this, so another call can follow on the same
     * helper, for example deleteAllTo().insertBean(data); a failed delete is only printed, and the
     * chain still goes on.
     */
    public UserInfoDaoUtil deleteAllTo() {
        try {
            mManager.getDaoSession().deleteAll(ResponseLoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<ResponseLoginData> queryAllOrder() {
        // Returns every row, in no order set here, or an empty list when nothing is stored.
        return mManager.getDaoSession().loadAll(ResponseLoginData.class);
    }
}
