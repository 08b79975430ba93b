package com.syradex.activity

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.DailySignActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.fragment.tool.AskDialogFragment
import com.syradex.fragment.tool.Good2UsDialogFragment
import com.syradex.freshDaoManager
import com.syradex.tap
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.NoScrollViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager

/** J2, J3 and J6 through MainActivity as the start reaches it (consent given). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val prefs get() = PreferenceManager.getInstance(ctx)

    @Before
    fun setUp() {
        // Home's offer downloads name a remote host: send them to a closed local port, so they
        // fail here as they would offline and no request leaves the machine.
        for (scheme in listOf("http", "https")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", "9")
        }
        freshDaoManager(ctx)
        ConfigConsts.mUserInfo = null
        ConfigConsts.mAppList = null
        prefs.putBoolean("isAgreeApp", true)?.commit()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work (coroutines, Rx io) finish and its main-thread part run. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) // delayed posts too
            if (cond()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            Thread.sleep(20)
        }
    }

    private fun launch(intent: Intent? = null): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }

    private fun click(v: View) {
        Thread.sleep(600) // BaseTimeClick drops taps under 500 ms apart
        tap(v)
    }

    private fun dialogView(act: MainActivity, tag: String, id: Int): View {
        idle()
        val f = act.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment
        return f.requireDialog().findViewById(id)
    }

    @Test
    fun j2_bottomBarBusEventsIntoFlagSeedOnceAndRating() {
        prefs.putInt("ActiveDayFlag", 3)?.commit()
        val controller = launch()
        val act = controller.get()
        val pager = act.findViewById<NoScrollViewPager>(R.id.Main_ViewPager)
        assertEquals(0, pager.currentItem)

        tap(act.findViewById(R.id.Main_AntiLayout))
        assertEquals(1, pager.currentItem)
        assertEquals(Color.parseColor("#7D4F39"), act.findViewById<TextView>(R.id.Main_AntiName).currentTextColor)
        assertEquals(Color.parseColor("#997D4F39"), act.findViewById<TextView>(R.id.Main_HomeName).currentTextColor)

        RxBus.getDefault().post(RxBusBean("MainPos").apply { intType = 3 }); idle()
        assertEquals(3, pager.currentItem)
        RxBus.getDefault().post(RxBusBean("EditFocusShow").apply { isBooleanType = true }); idle()
        assertEquals(View.GONE, act.findViewById<View>(R.id.Main_BottomLayout).visibility)
        RxBus.getDefault().post(RxBusBean("EditFocusShow").apply { isBooleanType = false }); idle()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.Main_BottomLayout).visibility)

        // Widgets reach the running activity through onNewIntent.
        controller.newIntent(Intent(ctx, MainActivity::class.java).putExtra("IntoFlag", 3)); idle()
        assertEquals(2, pager.currentItem)
        controller.newIntent(Intent(ctx, MainActivity::class.java).putExtra("IntoFlag", 4)); idle()
        assertEquals(0, pager.currentItem)
        assertEquals("com.syradex.activity.main.HabitListActivity",
            shadowOf(act).nextStartedActivity.component?.className)

        // The rating dialog shows at ActiveDayFlag 3 and opens the store for this package.
        click(dialogView(act, "Good2UsDialogFragment", R.id.GoodUsDialog_Ok))
        val market = shadowOf(act).nextStartedActivity
        assertEquals("market://details?id=${ctx.packageName}", market.dataString)
        assertTrue(prefs.getBoolean("IsShowGoodDiaFlag", false))

        // An expired login asks once, and its button leads to the Mine page.
        RxBus.getDefault().post(RxBusBean("LoginTimeOut")); idle()
        click(dialogView(act, "AskDialogFragment", R.id.Ask_Dialog_Ok))
        assertEquals(4, pager.currentItem)

        // Sample habits, countdowns and memorials are seeded once.
        val widgets = WidgetDataShowDaoUtil.instance(ctx)
        val counts = { listOf("SortHabit", "SortCountDown", "SortMemorial").map { widgets.queryOrderBySortPosition(it)?.size ?: 0 } }
        waitFor("seeding") { counts() == listOf(3, 2, 2) && prefs.getBoolean("isInitTimeLocData", false) }
        controller.pause().stop().destroy()
        launch()
        Thread.sleep(300); idle()
        assertEquals(listOf(3, 2, 2), counts())
    }

    @Test
    fun j3_homeShowsTodaysUseAndFocusOpensTilesAndRefreshes() {
        val pkg = "com.example.reader"
        prefs.putBoolean("PermissionReadWhite", true)?.commit()
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Reader" }
        shadowOf(ctx.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app } })
        val now = System.currentTimeMillis()
        val zero = DateUtil.getTodayZero()
        val start = maxOf(zero + 1_000, now - 25 * 60_000)
        val usage = shadowOf(ctx.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        fun use(from: Long, to: Long) {
            for ((t, type) in listOf(from to UsageEvents.Event.MOVE_TO_FOREGROUND, to to UsageEvents.Event.MOVE_TO_BACKGROUND)) {
                usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                    .setPackage(pkg).setTimeStamp(t).setEventType(type).build())
            }
        }
        use(start, start + (now - start) / 2)
        AntiInfoDaoUtil.instance(ctx).insertBean(AntiInfoData().apply {
            belongTime = zero; antiFlag = 1; state = 2; alreadyTime = 12 * 60_000L; planTime = 30 * 60_000L
        })
        AntiInfoDaoUtil.instance(ctx).insertBean(AntiInfoData().apply {
            belongTime = zero; antiFlag = 1; state = 2; alreadyTime = 4 * 60_000L // under 5 min: not counted
        })

        val act = launch().get()
        val text = { id: Int -> act.findViewById<TextView>(id).text.toString() }
        val firstUse = (now - start) / 2
        waitFor("today's use") { text(R.id.FragmentAppTime_DayMinute) == DateUtil.getSFormatM(firstUse).toString() }
        assertEquals(DateUtil.getSFormatH(firstUse).toString(), text(R.id.FragmentAppTime_DayHour))
        waitFor("today's focus") { text(R.id.FragmentAppTime_FocusMinute) == "12" }
        assertEquals("00", text(R.id.FragmentAppTime_FocusHour))

        // Pull to refresh reads the events again.
        use(start + (now - start) / 2, now)
        act.findViewById<SmartRefreshLayout>(R.id.FragmentHome_SmartRefresh).autoRefresh()
        waitFor("refreshed use") { text(R.id.FragmentAppTime_DayMinute) == DateUtil.getSFormatM(now - start).toString() }

        // Tiles: the sign tile opens its page, the focus card switches to the statistics tab.
        click(act.findViewById(R.id.FragmentHome_SignLayout))
        assertEquals(DailySignActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
        click(act.findViewById(R.id.FragmentHome_FocusLayout))
        assertEquals(3, act.findViewById<NoScrollViewPager>(R.id.Main_ViewPager).currentItem)
    }

    @Test
    fun j6_sessionRunningWhileAwayIsSettledOnStart() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName, AppOpsManager.MODE_ALLOWED)
        val dao = AntiInfoDaoUtil.instance(ctx)
        val min = 60_000L
        fun away(session: AntiInfoData): Long {
            val id = dao.insertBean(session)
            prefs.putBoolean("SaveTargetTypeV2", true)?.putLong("FocusDoingID", id)?.commit()
            return id
        }

        // Plain session of 20 min, left running 30 min ago: credited up to its plan only, then
        // its window ends it (state 1) and clears the running flag.
        val plainStart = System.currentTimeMillis() - 30 * min
        val plain = away(AntiInfoData().apply {
            title = "plain"; planTime = 20 * min; stateChangeTime = plainStart; beginTime = plainStart
        })
        launch()
        waitFor("plain session settled") { dao.queryOrderById(plain).alreadyTime == 20 * min }
        dao.queryOrderById(plain).let {
            assertEquals(plainStart + 20 * min, it.endTime)
            assertEquals(listOf(20 * min), it.antiInfoItem.map { item -> item.antiTime })
        }
        waitFor("plain session ended by its window") { dao.queryOrderById(plain).state == 1 }
        assertFalse(prefs.getBoolean("SaveTargetTypeV2", true))

        // Pomodoro 4 x 25 min with 5 min breaks, 10 min into round one, left 40 min ago: 15 min
        // finish round one, a 5 min break follows, then 20 min of round two.
        val tomatoStart = System.currentTimeMillis() - 40 * min
        val tomato = away(AntiInfoData().apply {
            title = "tomato"; tomatoFlag = 1; singleTime = 25 * min; planRestTime = 5 * min
            planTime = 100 * min; tomatoPlanCount = 4; alreadyTime = 10 * min; stateChangeTime = tomatoStart
        })
        launch()
        waitFor("tomato session settled") { dao.queryOrderById(tomato).tomatoCount == 1 }
        dao.queryOrderById(tomato).let {
            assertEquals(45.0 * min, it.alreadyTime.toDouble(), 5_000.0)
            assertEquals(5 * min, it.restTime)
            assertEquals(listOf(15 * min), it.antiInfoItem.take(1).map { item -> item.antiTime })
            assertEquals(2, it.antiInfoItem.size)
            assertTrue(it.stateChangeTime >= tomatoStart + 40 * min)
        }

        // 3 x 20 min with 10 min breaks, 5 min done, left 70 min ago: the rest of round one, a
        // whole round two, then the partial round three after its break, each after the last.
        val roundsStart = System.currentTimeMillis() - 70 * min
        val rounds = away(AntiInfoData().apply {
            title = "rounds"; tomatoFlag = 1; singleTime = 20 * min; planRestTime = 10 * min
            planTime = 60 * min; tomatoPlanCount = 3; alreadyTime = 5 * min; stateChangeTime = roundsStart
        })
        launch()
        waitFor("rounds settled") { dao.queryOrderById(rounds).antiInfoItem?.size == 3 }
        assertEquals(listOf(0L, 25 * min, 55 * min),
            dao.queryOrderById(rounds).antiInfoItem.map { it.timeStart - roundsStart })

        // The same plan left 120 min ago, its row with no rounds saved yet: the rest of round one
        // and two whole rounds meet the plan, and each round is kept, adding up to the time
        // focused while away.
        val wholeStart = System.currentTimeMillis() - 120 * min
        val whole = away(AntiInfoData().apply {
            title = "whole"; tomatoFlag = 1; singleTime = 20 * min; planRestTime = 10 * min
            planTime = 60 * min; tomatoPlanCount = 3; alreadyTime = 5 * min; stateChangeTime = wholeStart
        })
        launch()
        waitFor("plan met while away") { dao.queryOrderById(whole).alreadyTime == 60 * min }
        assertEquals(listOf(15 * min, 20 * min, 20 * min), dao.queryOrderById(whole).antiInfoItem?.map { it.antiTime })
    }
}
