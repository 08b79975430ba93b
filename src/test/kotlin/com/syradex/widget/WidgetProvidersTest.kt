/*
 * Exercises the app widget providers through WidgetTestKit: an id is placed for a provider, bound
 * to a saved widget row through the widget preferences, and onUpdate is called; the test then
 * reads which layouts were inflated and what view the shadow manager holds for the id. One test
 * walks every style of four families, one checks the digit boxes of a habit streak, and one covers
 * the example, lost-row and members-only fallbacks, a resize and deletion. Rows, ids and bindings
 * all come from the kit, whose constructor prepares a fresh database.
 */
package com.syradex.widget

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.widget.Habit_2x2_WidgetConfigureActivity
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.widget.dao.CountDown_2x2_Widget
import com.syradex.widget.dao.Defaults_2x2_Widget
import com.syradex.widget.dao.Habit_2x2_Widget
import com.syradex.widget.dao.Memorial_2x2_Widget
import com.syradex.widget.dao.Tools_4x2_Widget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProvidersTest {
    /**
     * A new kit for each test, since JUnit builds one test-class instance per test method.
     */
    private val kit = WidgetTestKit()

    /** J11: each style the factory maps is drawn by its family's provider from the bound row. */
    @Test
    fun eachStyleIsDrawnByItsProviderWithTheBoundRow() {
        // Each triple is a sort, a provider of that family and its style-to-layout pairs; the
        // provider must inflate the paired layout first, for example typeTool_2 gives
        // view_widget_tools_02.
        val families = listOf(
            Triple("SortCountDown", CountDown_2x2_Widget(), listOf("01", "02", "03", "04", "05", "06", "13", "14", "15", "30", "31", "32").map { "typeCountDown_$it" to "view_widget_countdown_$it" }),
            Triple("SortHabit", Habit_2x2_Widget(), (1..12).map { "%02d".format(it) }.map { "typeHabit_$it" to "view_widget_habit_$it" }),
            Triple("SortMemorial", Memorial_2x2_Widget(), listOf("01", "02", "04", "05", "06", "07", "08", "09", "10", "30", "31", "32").map { "type2x2Memorial_$it" to "view_widget_memorial_2x2_$it" }),
            Triple("SortTool", Tools_4x2_Widget(), (1..3).map { "typeTool_$it" to "view_widget_tools_0$it" })
        )
        // The usage panel shares out today's time of the apps the user agreed to count.
        PreferenceManager.getInstance(kit.app).putBoolean("PermissionReadWhite", true).putBoolean("isAgreeApp", true).commit()
        // One launcher app is registered with the package manager so the usage panel has an app to
        // count.
        val pkg = "com.example.chat"
        shadowOf(kit.app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; applicationInfo = ApplicationInfo().apply { packageName = pkg } } })
        val usage = shadowOf(kit.app.getSystemService(UsageStatsManager::class.java))
        // Foreground from just after today's midnight until a millisecond ago gives this app
        // almost all of today's usage.
        usage.addEvent(pkg, DateUtil.getTodayZero() + 1, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.ACTIVITY_PAUSED)
        // Clears the GuideAppSizeUtils singleton by reflection and the static app list, so both
        // are built anew from the package and usage data set up here.
        GuideAppSizeUtils::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        ConfigConsts.mAppList = null
        for ((sort, provider, styles) in families) {
            for ((style, layout) in styles) {
                val id = kit.place(provider.javaClass)
                // Tool styles are saved as 4x2 and all others as 2x2, the sizes the factory
                // accepts for them.
                kit.bind(id, kit.saveRow(style, sort, if (sort == "SortTool") "Size_4x2" else "Size_2x2", "Title $style"))
                kit.update(provider, id)
                // The style is the assertion message, so a mismatch names the failing style.
                assertEquals(style, layout, kit.inflatedNames().first())
                if (style == "typeCountDown_01") {
                    // The colour and photo ground covers the whole drawn widget, and the title shows inside it.
                    val root = kit.inflated.first().second as ViewGroup
                    for (ground in listOf(R.id.WidgetCountDown01_BgLayout, R.id.WidgetCountDown01_BgImg))
                        assertEquals(listOf(root.width, root.height), root.findViewById<View>(ground).let { listOf(it.width, it.height) })
                    val title = root.findViewById<View>(R.id.WidgetCountDown01_Title)
                    // The title's drawing rectangle is moved into root coordinates so it can be
                    // tested against the root's bounds.
                    val at = Rect().also { title.getDrawingRect(it); root.offsetDescendantRectToMyCoords(title, it) }
                    assertTrue(at.toString(), title.height > 0 && Rect(0, 0, root.width, root.height).contains(at))
                }
                if (style == "typeCountDown_02") {
                    // The day unit shows its word beside the number.
                    val unit = kit.inflated.first().second.findViewById<TextView>(R.id.WidgetCountDown02_DayUnit)
                    assertEquals(kit.app.getString(R.string.time_item_days_unit), unit.text.toString())
                    assertTrue(unit.width > 0 && unit.height > 0)
                }
                // The tool panels read their data on the io scheduler and draw on the main looper.
                for (i in 1..100) if (kit.widgetView(id) == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
                assertNotNull(style, kit.widgetView(id))
            }
        }
        // Clears the static app list again so this test's registered app does not carry into later
        // tests.
        ConfigConsts.mAppList = null
    }

    /** J11: a 45-day streak shows two digit boxes, and no third, in the digit-box habit styles. */
    @Test
    fun habitStreakOfTwoDigitsShowsTwoDigitBoxes() {
        // A 45-day streak; its l_id becomes the dataId of each widget row below.
        val habit = WidgetDataShowData().apply { title = "Run"; sortType = "SortHabit"; continuedDays = 45 }
        habit.l_id = WidgetDataShowDaoUtil.instance(kit.app).insertOrReplaceBean(habit)
        for ((style, days) in listOf("07" to listOf(R.id.HabitWidget07_Day01, R.id.HabitWidget07_Day02, R.id.HabitWidget07_Day03),
                "08" to listOf(R.id.HabitWidget08_Day01, R.id.HabitWidget08_Day02, R.id.HabitWidget08_Day03))) {
            // saveRow has already inserted the row, so it is written again to store the dataId set
            // afterwards.
            val row = kit.saveRow("typeHabit_$style", "SortHabit", "Size_2x2").apply { dataId = habit.l_id }
            WidgetInfoDaoUtil.instance(kit.app).insertOrReplaceBean(row)
            val id = kit.place(Habit_2x2_Widget::class.java)
            kit.bind(id, row)
            kit.update(Habit_2x2_Widget(), id)
            val drawn = kit.inflated.first().second
            // Box visibility in order: 45 has two digits, so boxes one and two are visible and box
            // three is not.
            assertEquals(style, listOf(true, true, false), days.map { drawn.findViewById<View>(it).visibility == View.VISIBLE })
        }
    }

    /** The example, lost and members-only fallbacks; onDeleted and a resize. */
    @Test
    fun fallbacksDeleteAndResize() {
        val provider = Defaults_2x2_Widget()
        val id = kit.place(Defaults_2x2_Widget::class.java)
        // No row is bound to the new id, so the provider draws the 2x2 example layout.
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_2x2_eg"), kit.inflatedNames())
        // Tapping the example opens the configure screen of the widget's family.
        kit.widgetView(id)!!.findViewById<ImageView>(R.id.Widget2x2Show_ImageView).performClick()
        // The provider was called with the kit's context, which wraps the application, so the
        // start is recorded on the application.
        val started = shadowOf(kit.app as android.app.Application).nextStartedActivity
        assertEquals(Habit_2x2_WidgetConfigureActivity::class.java.name, started.component?.className)

        val row = kit.saveRow("typeHabit_02", "SortHabit", "Size_2x2")
        kit.bind(id, row)
        // The binding still names the row, but the row is gone, so the lost layout is drawn.
        WidgetInfoDaoUtil.instance(kit.app).deleteOrder(row)
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_lose02"), kit.inflatedNames())

        val plus = kit.saveRow("typeHabit_02", "SortHabit", "Size_2x2")
        // With isPlusState 1 the provider draws the members-only layout instead of the style.
        plus.isPlusState = 1
        WidgetInfoDaoUtil.instance(kit.app).insertOrReplaceBean(plus)
        kit.bind(id, plus)
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_noplus02"), kit.inflatedNames())

        val countDown = CountDown_2x2_Widget()
        val cid = kit.place(CountDown_2x2_Widget::class.java)
        kit.bind(cid, kit.saveRow("typeCountDown_01", "SortCountDown", "Size_2x2"))
        // Only update clears the record, and this draw goes through onAppWidgetOptionsChanged
        // instead.
        kit.inflated.clear()
        // An empty options bundle is passed as the resize; the widget still redraws with its bound
        // style.
        countDown.onAppWidgetOptionsChanged(kit.context, kit.manager, cid, Bundle())
        assertEquals("view_widget_countdown_01", kit.inflatedNames().first())
        countDown.onDeleted(kit.context, intArrayOf(cid))
        // -1 is the default of bound(), so onDeleted removed the binding.
        assertEquals(-1L, kit.bound(cid))
    }
}
