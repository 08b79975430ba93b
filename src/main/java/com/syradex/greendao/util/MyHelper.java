/*
 * Opens the charm_space.db greenDAO database and handles schema upgrades. It first runs the parent
 * upgrade step, then hands the DAO class of each listed table to MigrationHelper when the version
 * number rises.
 */
package com.syradex.greendao.util;

import android.content.Context;

import com.syradex.greendao.AntiAddictionDataDao;
import com.syradex.greendao.AntiInfoDataDao;
import com.syradex.greendao.AntiInfoShowDataDao;
import com.syradex.greendao.AppAntiDayDataDao;
import com.syradex.greendao.AppAntiMonthDataDao;
import com.syradex.greendao.AppFlowsDataDao;
import com.syradex.greendao.AppSaveUseDataDao;
import com.syradex.greendao.DaoMaster;
import com.syradex.greendao.FKeepDoInfoDao;
import com.syradex.greendao.FQuitPlayDoInfoDao;
import com.syradex.greendao.OneAppAntiDayDataDao;
import com.syradex.greendao.OneAppAntiMonthDataDao;
import com.syradex.greendao.ResponseLoginDataDao;
import com.syradex.greendao.SlotTimeDataDao;
import com.syradex.greendao.SortBigTypeInfoDataDao;
import com.syradex.greendao.WhiteAppInfoDataDao;
import com.syradex.greendao.WidgetDataShowDataDao;
import com.syradex.greendao.WidgetInfoDataDao;
import com.syradex.util.appUtil.ALog;

import org.greenrobot.greendao.database.Database;

/**
 * Description  数据库升级时迁移各表
 */
public class MyHelper extends DaoMaster.OpenHelper {
    public static final String DBNAME = "charm_space.db";

    public MyHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DBNAME, null);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        try {
            ALog.e("数据库版本："+oldVersion+"---先前和更新之后的版本---"+newVersion);
            // Downgrades and equal versions skip the migration.
            if (oldVersion < newVersion) {
                MigrationHelper.getInstance().migrate(db, AntiAddictionDataDao.class, AntiInfoDataDao.class,
                        AntiInfoShowDataDao.class,  AppAntiDayDataDao.class,
                        AppAntiMonthDataDao.class,  AppFlowsDataDao.class,
                        AppSaveUseDataDao.class, ResponseLoginDataDao.class,
                        SlotTimeDataDao.class, WhiteAppInfoDataDao.class,
                        WidgetDataShowDataDao.class, WidgetInfoDataDao.class,
                        FKeepDoInfoDao.class,FQuitPlayDoInfoDao.class,OneAppAntiDayDataDao.class,
                        OneAppAntiMonthDataDao.class, SortBigTypeInfoDataDao.class);
            }
        } catch (Exception e) {
            // Rethrown unchecked so a failed migration propagates out of onUpgrade instead of the
            // database open appearing to succeed.
            throw new RuntimeException(e);
        }

    }
}
