/*
 * Manages OneAppAntiDayData rows through a lazily built singleton that shares the DaoManager
 * session with the other helpers. Writes return a success flag and swallow exceptions, while
 * inserts and queries throw. Raw WHERE queries can take their arguments either as an array or
 * listed one by one; the listed form builds the array and delegates. A per-FocusId lookup returns
 * the row with the highest L_id among those matching that FocusId.
 */
package com.syradex.greendao.dao;

import android.content.Context;

import com.syradex.bean.anti.OneAppAntiDayData;
import com.syradex.greendao.OneAppAntiDayDataDao;
import com.syradex.greendao.util.DaoManager;

import java.util.List;

/**
 * 帮助Dao类
 */
public class OneAppAntiDayDaoUtil {
    private static volatile OneAppAntiDayDaoUtil mDataDaoUtil;
    private DaoManager mManager;

    public static OneAppAntiDayDaoUtil instance(Context context) {
        if (mDataDaoUtil == null) {
            synchronized (OneAppAntiDayDaoUtil.class) {
                if (mDataDaoUtil == null)
                    mDataDaoUtil = new OneAppAntiDayDaoUtil(context);
            }
        }
        return mDataDaoUtil;
    }

    private OneAppAntiDayDaoUtil(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 完成对数据库的插入操作
     */
    public long insertBean(OneAppAntiDayData data) {
        return mManager.getDaoSession().getOneAppAntiDayDataDao().insert(data);
    }

    /**
     * 完成批量对数据库的插入操作
     */
    public boolean insertMultOrder(final List<OneAppAntiDayData> sList) {
        boolean flag = false;
        try {
            // One transaction covers the whole loop, so the stored rows change either for every
            // item or, after an exception, for none.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (OneAppAntiDayData item : sList) {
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
    public boolean updateOrder(OneAppAntiDayData stuOrder) {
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
    public boolean refreshOrder(OneAppAntiDayData stuOrder) {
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
    public boolean deleteOrder(OneAppAntiDayData stuOrder) {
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
            mManager.getDaoSession().deleteAll(OneAppAntiDayData.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public OneAppAntiDayDaoUtil deleteAllTo(){
        try {
            mManager.getDaoSession().deleteAll(OneAppAntiDayData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 完成对数据库的查询所有操作
     */
    public List<OneAppAntiDayData> queryAllOrder() {
        return mManager.getDaoSession().loadAll(OneAppAntiDayData.class);
    }

    /**
     * 按照指定的主键取出数据库中的一个对象
     */
    public OneAppAntiDayData queryOrderById(long id) {
        // Returns null when the key is not present.
        return mManager.getDaoSession().load(OneAppAntiDayData.class, id);
    }

    /**
     * 使用原生SQL查询数据库
     */
    public List<OneAppAntiDayData> queryOrderByNativeSql(String sql, String[] selectionArgs) {
        return mManager.getDaoSession().queryRaw(OneAppAntiDayData.class, sql, selectionArgs);
    }

    /**
     * The same query with its arguments listed one by one, as most callers pass them.
     */
    public List<OneAppAntiDayData> queryOrderByNativeSql(String sql, String firstArg, String... moreArgs) {
        // firstArg is a separate parameter because an overload of (String, String...) would erase
        // to the same signature as (String, String[]). Requiring one argument makes the overloads
        // distinct. Example: ("WHERE A=? AND B=?", "1", "2") gives a moreArgs of length 1, so args
        // becomes ["1", "2"].
        String[] args = new String[moreArgs.length + 1];
        args[0] = firstArg;
        // Shifts the extra arguments one slot right, behind firstArg, so the ? placeholders are
        // filled in the order the caller wrote them.
        System.arraycopy(moreArgs, 0, args, 1, moreArgs.length);
        return queryOrderByNativeSql(sql, args);
    }

    /**
     * 根据L_id查询数据库
     */
    public List<OneAppAntiDayData> queryOrderByQueryBuilder(int id) {
        return mManager.getDaoSession().queryBuilder(OneAppAntiDayData.class)
                .where(OneAppAntiDayDataDao.Properties.L_id.eq(id)).list();
    }

    /**
     * 获取指定FocusId的最后那条数据
     */
    public List<OneAppAntiDayData> queryOrderLast(long focusId) {
        // Filters to the given FocusId first and then keeps only the row with the largest L_id.
        // For example, rows (FocusId 4, L_id 2), (4, 9) and (5, 12) queried with 4 return just the
        // (4, 9) row. If no row matches, the list is empty.
        return mManager.getDaoSession().queryBuilder(OneAppAntiDayData.class)
                .where(OneAppAntiDayDataDao.Properties.FocusId.eq(focusId)).orderDesc(OneAppAntiDayDataDao.Properties.L_id)
                .limit(1).offset(0).list();
    }

}
