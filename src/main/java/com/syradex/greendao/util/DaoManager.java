package com.syradex.greendao.util;

import android.content.Context;

import com.syradex.greendao.DaoMaster;
import com.syradex.greendao.DaoSession;

/**
 * Holds the one database of the app ("charm_space.db", opened through MyHelper so upgrades keep
 * the rows) and the one DaoSession all DaoUtils share.
 */
public class DaoManager {
    private static volatile DaoManager mInstance;

    private Context mContext;
    private MyHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Keeps the application context; the first non-null one wins.
     */
    public void init(Context context) {
        if (mContext == null && context != null) {
            Context app = context.getApplicationContext();
            mContext = app != null ? app : context;
        }
    }

    /**
     * Opens the database on first use; creating or upgrading its tables happens here.
     */
    public synchronized DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            mHelper = new MyHelper(mContext);
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }
}
