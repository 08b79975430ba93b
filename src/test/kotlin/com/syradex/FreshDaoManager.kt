package com.syradex

import android.content.Context
import com.syradex.greendao.util.DaoManager

/** DaoManager is a singleton that outlives a test's application: it is pointed at this test's database. */
fun freshDaoManager(context: Context) {
    for (name in listOf("mContext", "mHelper", "mDaoMaster", "mDaoSession")) {
        DaoManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(DaoManager.getInstance(), null)
    }
    DaoManager.getInstance().init(context)
}
