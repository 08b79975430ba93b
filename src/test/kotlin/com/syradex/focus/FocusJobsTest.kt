package com.syradex.focus

import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.focus.AddFocusActivity
import com.syradex.activity.focus.DoFocusActivity
import com.syradex.activity.focus.FocusStaticsActivity
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.greendao.OneAppAntiMonthDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.greendao.dao.OneAppAntiMonthDaoUtil
import com.syradex.greendao.util.DaoManager
import com.syradex.service.GuardService
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.Calendar

/**
 * The focus jobs: plans (J4), sessions counted on GuardService's ticks (J5) and the statistics
 * (J7). The app's own classes are instrumented so that their System.currentTimeMillis follows
 * Robolectric's clock, which the looper advances tick by tick.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syradex"])
class FocusJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun fresh() {
        for (name in listOf("mContext", "mHelper", "mDaoMaster", "mDaoSession")) {
            DaoManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(DaoManager.getInstance(), null)
        }
        DaoManager.getInstance().init(app)
        ConfigConsts.mUserInfo = null
        ConfigConsts.isFocusIng = false
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** Work is handed to background threads (coroutines, Rx io) and back to the main looper. */
    private fun settle(what: String, done: () -> Boolean) {
        repeat(400) {
            looper.idle()
            if (done()) return
            Thread.sleep(5)
        }
        fail("not reached: $what")
    }

    private fun tap(v: View) {
        looper.idleFor(Duration.ofSeconds(1)) // clicks closer than 500 ms apart are dropped
        assertTrue(v.performClick())
        looper.idle()
    }

    private fun plan(title: String, tomato: Boolean) = AntiInfoShowData().apply {
        this.title = title
        antiFlag = 1
        if (tomato) {
            antiTomato = 1; singleTime = 60_000; restTime = 30_000; planCount = 2; planTime = 120_000
        } else {
            planTime = 60_000
        }
        l_id = AntiInfoShowDaoUtil.instance(app).insertBean(this)
    }

    /** The session row as the Focus tab starts it from a plan, then its overlay. */
    private fun startSession(plan: AntiInfoShowData): Long {
        val now = System.currentTimeMillis()
        val data = AntiInfoData().apply {
            focusId = plan.l_id; title = plan.title; belongTime = DateUtil.getTodayZero(); beginTime = now
            if (plan.antiTomato == 1) {
                planTime = plan.singleTime * plan.planCount; singleTime = plan.singleTime
                planRestTime = plan.restTime; tomatoPlanCount = plan.planCount; tomatoFlag = 1
            } else {
                planTime = plan.planTime
            }
            antiFlag = 1; stateChangeTime = now
        }
        val id = AntiInfoDaoUtil.instance(app).insertBean(data)
        prefs.putBoolean("FocusDoingFlag", true).putLong("FocusDoingID", id).commit()
        return id
    }

    private fun bindGuardService() {
        val service = Robolectric.buildService(GuardService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, GuardService::class.java), service.onBind(Intent(app, GuardService::class.java)))
    }

    private fun session(id: Long) = AntiInfoDaoUtil.instance(app).queryOrderById(id)

    @Test
    fun j4_planIsCreatedAndEdited() {
        val add = Robolectric.buildActivity(AddFocusActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.AntiEdit_Title).setText("Read")
        tap(add.findViewById(R.id.AntiEdit_Ok))
        settle("plan saved") { add.isFinishing }
        val saved = AntiInfoShowDaoUtil.instance(app).queryOrderBySortPosition().single()
        // The tomato defaults: 4 tomatoes of 25 min with 5 min rest.
        assertEquals("[1, 4, ${25 * 60_000}, ${5 * 60_000}, ${100 * 60_000}]",
            listOf(saved.antiTomato, saved.planCount, saved.singleTime, saved.restTime, saved.planTime).toString())
        assertEquals(saved.l_id, prefs.getLong("FocusDoingID", 0))

        val intent = Intent(app, AddFocusActivity::class.java)
            .putExtra(AddFocusActivity.dataFlag, saved).putExtra(AddFocusActivity.editFlag, true)
        val edit = Robolectric.buildActivity(AddFocusActivity::class.java, intent).setup().get()
        assertEquals("Read", edit.findViewById<EditText>(R.id.AntiEdit_Title).text.toString())
        edit.findViewById<EditText>(R.id.AntiEdit_Title).setText("Read more")
        tap(edit.findViewById(R.id.AntiEdit_Ok))
        settle("plan edited") { edit.isFinishing }
        val plans = AntiInfoShowDaoUtil.instance(app).queryOrderBySortPosition()
        assertEquals(listOf("Read more"), plans.map { it.title })
    }

    @Test
    fun j5_fullScreenSessionCounts() {
        val id = startSession(plan("Desk", tomato = false))
        bindGuardService()
        val screen = Robolectric.buildActivity(DoFocusActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(61))
        assertTrue(screen.isFinishing)
        assertEquals("[1, 60000]", session(id).let { listOf(it.state, it.alreadyTime) }.toString())
    }

    @Test
    fun j7_statisticsFoldDaysIntoMonths() {
        val plan = plan("Stats", tomato = false)
        // Three finished 30-minute sessions: two days of last month and today.
        val today = DateUtil.getTodayZero()
        val lastMonth = Calendar.getInstance().apply { timeInMillis = today; add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 3) }
        val days = listOf(lastMonth.timeInMillis, lastMonth.timeInMillis + 86_400_000L, today)
        for (day in days) {
            AntiInfoDaoUtil.instance(app).insertBean(AntiInfoData().apply {
                focusId = plan.l_id; belongTime = day; beginTime = day + 3_600_000L; endTime = beginTime + 1_800_000L
                planTime = 1_800_000L; alreadyTime = planTime; antiFlag = 1; state = 1
            })
        }
        ConfigConsts.mUserInfo = ResponseLoginData().apply { vip_level = 1 }
        val intent = Intent(app, FocusStaticsActivity::class.java).putExtra(FocusStaticsActivity.doDataFlag, plan)
        val screen = Robolectric.buildActivity(FocusStaticsActivity::class.java, intent).setup().get()
        val allCount = screen.findViewById<TextView>(R.id.FocusStatics_AllCountNumber)
        settle("totals shown") { allCount.text.toString() == "3" }

        // The days before the newest are folded into their month; the newest day stays a day row.
        val months = OneAppAntiMonthDaoUtil.instance(app).queryOrderByNativeSql(
            "where ${OneAppAntiMonthDataDao.Properties.FocusId.columnName}=?", arrayOf("${plan.l_id}"))
        assertEquals(listOf(lastMonth.get(Calendar.MONTH) + 1), months.map { it.belongMonth })
        assertEquals("[3600000, 2]", months.single().let { listOf(it.antiTime, it.antiPlusCount) }.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.FocusStatics_AllTimeHour).text.toString())
        assertEquals("30", screen.findViewById<TextView>(R.id.FocusStatics_AllTimeMinute).text.toString())
    }

    @Test
    fun j7_nonVipSeesTheSampleAndThePayPrompt() {
        val plan = plan("Stats", tomato = false)
        val intent = Intent(app, FocusStaticsActivity::class.java).putExtra(FocusStaticsActivity.doDataFlag, plan)
        val screen = Robolectric.buildActivity(FocusStaticsActivity::class.java, intent).setup().get()
        looper.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.FocusStatics_PlusLayout).visibility)
        assertEquals("02", screen.findViewById<TextView>(R.id.FocusStatics_WeekHour).text.toString())
    }
}
