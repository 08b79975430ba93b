package com.syradex.activity.time

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.tap
import com.syradex.bean.SortApp.SortInfoHourData
import com.syradex.bean.appUse.SortAppInfo
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.fragment.home.SortDialogFragment
import com.syradex.fragment.time.TodayTimeFragment
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.fragment.tool.SelectSortDialogFragment
import com.syradex.freshDaoManager
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.chart.OverlayMainLineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration
import java.util.Calendar

private const val MIN = 60_000L
private const val HOUR = 60 * MIN
private const val CHAT = "com.tencent.mm" // social in the bundled map
private const val CLIPS = "com.ss.android.ugc.aweme" // video in the bundled map

/** The app's classes are instrumented so that their clock is Robolectric's, set to a noon. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syradex"])
class AppTimeActivityTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun freshState() {
        // Singletons outlive a test's application: the database manager, the package reader, the app list.
        freshDaoManager(ctx)
        GuideAppSizeUtils::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ConfigConsts.mAppList = null
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @Test
    fun withoutUsageAccessThePromptShows() {
        shadowOf(ctx.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ctx.packageName, AppOpsManager.MODE_IGNORED)
        val activity = Robolectric.buildActivity(AppTimeActivity::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.AppTime_HintLayout).visibility)
        assertTrue(activity.supportFragmentManager.fragments.any { it is AskPermissionDialogFragment })
    }

    /**
     * J17: today's time per app, per category and per hour from the usage events; a session still
     * open at midnight counts from midnight, one across hours splits among them (a whole hour in
     * the middle gets all its 60 minutes); moving an app to another category saves the map and
     * the category totals follow.
     */
    @Test
    fun todayTimePerAppCategoryAndHourAndAMoveFollows() {
        val noon = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0) }
        SystemClock.setCurrentTimeMillis(noon.timeInMillis)
        val zero = DateUtil.getTodayZero()
        val hb = zero + 11 * HOUR // a whole hour, an hour before noon

        PreferenceManager.getInstance(ctx).putBoolean("PermissionReadWhite", true).putBoolean("isAgreeApp", true).commit()
        shadowOf(ctx.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ctx.packageName, AppOpsManager.MODE_ALLOWED)
        for (pkg in listOf(CHAT, CLIPS)) launcherApp(pkg)
        val usage = shadowOf(ctx.getSystemService(UsageStatsManager::class.java))
        usage.addEvent(CHAT, zero + 20 * MIN, UsageEvents.Event.MOVE_TO_BACKGROUND) // in front since before midnight
        usage.addEvent(CLIPS, hb - 70 * MIN, UsageEvents.Event.MOVE_TO_FOREGROUND) // in front across the hour before hb
        usage.addEvent(CLIPS, hb + 20 * MIN, UsageEvents.Event.MOVE_TO_BACKGROUND)
        usage.addEvent("android", hb + 21 * MIN, 18) // keyguard hidden: one unlock
        ApiDaoImp.updateLocalApp() // the home screen has read the installed apps before its usage tile opens this

        val activity = Robolectric.buildActivity(AppTimeActivity::class.java).setup().get()
        val today = activity.supportFragmentManager.fragments.filterIsInstance<TodayTimeFragment>().single()
        val root = today.requireView()
        waitFor { root.text(R.id.FragmentAppTime_DayMinute) == "50" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.AppTime_HintLayout).visibility)
        assertEquals("1", root.text(R.id.FragmentAppTime_DayHour))
        assertEquals("1", root.text(R.id.FragmentAppTime_UseCardCount03))
        assertEquals(mapOf("社交" to 20L, "娱乐" to 90L), categoryMinutes(today).filterValues { it > 0 })

        val hours = OverlayMainLineChart::class.java.getDeclaredField("mDataList").apply { isAccessible = true }
        waitFor { (hours.get(root.findViewById(R.id.FragmentAppTime_DayChart)) as List<*>).size == 24 }
        val buckets = (hours.get(root.findViewById(R.id.FragmentAppTime_DayChart)) as List<*>).map { (it as SortInfoHourData).allTime / MIN }
        val h = ((hb - zero) / HOUR).toInt()
        assertEquals(20L, buckets[0]) // CHAT from midnight to 00:20
        assertEquals(listOf(10L, 60L, 20L), buckets.subList(h - 2, h + 1))

        // The category dialog: the picked app goes to 学习 (office), the map is saved, totals follow.
        tap(root.findViewById(R.id.FragmentAppTime_SortBtn))
        val sortDialog = activity.supportFragmentManager.fragments.filterIsInstance<SortDialogFragment>().single()
        SortAppActivity.mSelectApp.add(SortAppInfo("Chat", CHAT))
        tap(sortDialog.requireView().findViewById(R.id.SortDo_Move))
        val select = sortDialog.childFragmentManager.fragments.filterIsInstance<SelectSortDialogFragment>().single()
        val rv = select.requireView().findViewById<RecyclerView>(R.id.SelectSort_Rv)
        waitFor { rv.adapter!!.itemCount == 7 && rv.childCount == 7 }
        val office = (0 until rv.childCount).map { rv.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.ItemSelectSort_Title).text == "学习" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the picker ignores a tap within 500 ms of the last one
        tap(office)
        waitFor { categoryMinutes(today)["学习"] == 20L }
        assertEquals(0L, categoryMinutes(today)["社交"])
        assertTrue(CHAT in ApiDaoImp.judgeAppSort(ctx)!!.map!![ISortAppType.Flag.sortOffice]!!)
    }

    private fun launcherApp(pkg: String) {
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = app }
        }
        shadowOf(ctx.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
    }

    /** The category grid's name and minutes, as shown. */
    private fun categoryMinutes(today: TodayTimeFragment): Map<String, Long> {
        val rv = today.requireView().findViewById<RecyclerView>(R.id.FragmentAppTime_SortRv)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.ItemTodaySort_Title).text.toString() to
                it.findViewById<TextView>(R.id.ItemTodaySort_Hour).text.toString().toLong() * 60 +
                it.findViewById<TextView>(R.id.ItemTodaySort_Minute).text.toString().toLong()
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The screens count on background threads and post back to the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
