/*
 * Exercises the greenDAO data layer through DaoManager's shared session and the DaoUtil wrappers.
 * It covers the table set, kind-filtered newest-first queries, all-or-nothing batch inserts, the
 * last month row per plan, and a schema upgrade that keeps rows. Each test starts from
 * freshDaoManager because the manager is shared and each test gets a new data directory.
 */
package com.syradex.greendao

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.syradex.bean.anti.OneAppAntiMonthData
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.freshDaoManager
import com.syradex.greendao.dao.OneAppAntiMonthDaoUtil
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.util.DaoManager
import com.syradex.greendao.util.MyHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Each test gets a fresh app data dir, so the shared manager (the DaoUtils keep it) must reopen. */
    @Before
    fun freshManager() {
        freshDaoManager(ctx)
    }

    /**
     * createTime is what the newest-first query ranks by, so in the test below "c" (3) comes
     * before "a" (1).
     */
    private fun widget(title: String, sortType: String, createTime: Long) = WidgetDataShowData().apply {
        this.title = title; this.sortType = sortType; this.createTime = createTime
    }

    private fun month(focusId: Long, month: Int) = OneAppAntiMonthData().apply {
        this.focusId = focusId; belongMonth = month
    }

    @Test
    fun sessionOpensWithAllTables() {
        val session = DaoManager.getInstance().daoSession
        assertEquals(17, session.allDaos.size)
        // The table name is the assertion message, so a table left with rows names itself.
        for (dao in session.allDaos) {
            assertEquals(dao.tablename, 0, dao.count())
        }
    }

    @Test
    fun widgetEntriesByKindNewestFirstAndBatchIsAllOrNothing() {
        val util = WidgetDataShowDaoUtil.instance(ctx)
        val batch = listOf(widget("a", "SortHabit", 1), widget("b", "SortCountDown", 2), widget("c", "SortHabit", 3))
        assertTrue(util.insertMultOrderSyn(batch))
        assertEquals(listOf("c", "a"), util.queryOrderBySortPosition("SortHabit").map { it.title })
        // "b" is left out of the SortHabit list but is still found by the l_id that the insert
        // wrote back into its bean.
        assertEquals("b", util.queryOrderById(batch[1].l_id).title)

        // A null in the batch makes the call return false and leaves the table at its three rows,
        // so "d" is not stored either.
        assertFalse(util.insertMultOrderSyn(listOf(widget("d", "SortHabit", 4), null)))
        assertEquals(3, util.queryAllOrder().size)
    }

    @Test
    fun lastMonthRowOfOnePlan() {
        val util = OneAppAntiMonthDaoUtil.instance(ctx)
        // Plans 1 and 2 each get months 1 and 2; queryOrderLast(1) returns only plan 1's month 2,
        // and plan 3, which has no rows, gets an empty list.
        assertTrue(util.insertMultOrder(listOf(month(1, 1), month(2, 1), month(1, 2), month(2, 2))))
        val last = util.queryOrderLast(1)
        assertEquals(1, last.size)
        assertEquals(1L, last[0].focusId)
        assertEquals(2, last[0].belongMonth)
        assertTrue(util.queryOrderLast(3).isEmpty())
    }

    @Test
    fun upgradeKeepsRows() {
        // A user row is stored before the downgrade, and its unionid "u" is checked again after
        // the upgrade.
        UserInfoDaoUtil.instance(ctx).deleteAllTo().insertBean(
            ResponseLoginData(7, null, "u", null, null, "o", null, "n", null, null, "k", 0, null)
        )
        val db = DaoManager.getInstance().daoMaster.database
        // An older schema of the habits table, without the text colour column.
        db.execSQL("DROP TABLE WIDGET_DATA_SHOW_DATA")
        db.execSQL("CREATE TABLE WIDGET_DATA_SHOW_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, SORT_TYPE TEXT)")
        // One row in the old form, whose title and kind the upgrade has to carry over.
        db.execSQL("INSERT INTO WIDGET_DATA_SHOW_DATA (TITLE, SORT_TYPE) VALUES (?, ?)", arrayOf("old", "SortHabit"))
        (db.rawDatabase as SQLiteDatabase).version = DaoMaster.SCHEMA_VERSION - 1
        (DaoManager::class.java.getDeclaredField("mHelper").apply { isAccessible = true }
            .get(DaoManager.getInstance()) as MyHelper).close()
        // Reopening after the helper is closed finds version SCHEMA_VERSION - 1, so the upgrade
        // path runs.
        freshManager()

        assertEquals("u", UserInfoDaoUtil.instance(ctx).queryAllOrder().single().unionid)
        val old = WidgetDataShowDaoUtil.instance(ctx).queryOrderBySortPosition("SortHabit").single()
        assertEquals("old", old.title)
        // The colour column that the upgrade adds is null for the carried-over row.
        assertNull(old.txtColor)
        assertEquals(DaoMaster.SCHEMA_VERSION, (DaoManager.getInstance().daoMaster.database.rawDatabase as SQLiteDatabase).version)
    }
}
