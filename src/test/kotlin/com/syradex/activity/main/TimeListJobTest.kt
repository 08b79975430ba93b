package com.syradex.activity.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.aigestudio.wheelpicker.WheelPicker
import com.syradex.R
import com.syradex.row
import com.syradex.activity.widget.AddWidgetDataActivity
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.fragment.tool.SelectDayDialogFragment
import com.syradex.ConfigConsts
import com.syradex.freshDaoManager
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** J8 through the countdown / memorial list as Home's tile opens it, and the editor's date checks. */
@RunWith(RobolectricTestRunner::class)
class TimeListJobTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val rows get() = WidgetDataShowDaoUtil.instance(ctx).queryAllOrder()

    @Before
    fun freshDatabase() {
        freshDaoManager(ctx)
        ConfigConsts.mUserInfo = null // the sixth entry asks a signed-out user to sign in
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private val lastTap = HashMap<View, Long>()

    /** The app drops a tap within 1 s of the same view's last one, or within 0.5 s of any. */
    private fun tap(view: View?) {
        assertNotNull(view)
        val now = System.currentTimeMillis()
        val wait = maxOf(1050 - (now - (lastTap[view] ?: 0L)), 550 - (now - (lastTap.values.maxOrNull() ?: 0L)))
        if (wait > 0) Thread.sleep(wait)
        com.syradex.tap(view!!)
        lastTap[view] = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Opens the date dialog, turns the year wheel by `years` items, then the (month or day) wheels
     * in `turns` by their item counts in order, and confirms.
     */
    private fun pickDate(editor: AddWidgetDataActivity, years: Int, vararg turns: Pair<Int, Int>) {
        tap(editor.findViewById(R.id.AddWidgetData_Time))
        val dialog = editor.supportFragmentManager.findFragmentByTag("SelectDayDialogFragment") as SelectDayDialogFragment
        val root = dialog.getMRootView()
        for ((id, items) in listOf(R.id.DialogDay_WheelPickerDay to years) + turns) {
            if (items == 0) continue
            val wheel = root.findViewById<WheelPicker>(id)
            val step = 40 * wheel.resources.displayMetrics.density * items
            val t = SystemClock.uptimeMillis()
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10f, 300f - step, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, 300f - step, 0))
        }
        tap(root.findViewById(R.id.DialogDay_OK))
    }

    @Test
    fun countdownIsCreatedEditedDeletedAndCappedWithTheDateChecks() {
        val list = Robolectric.buildActivity(TimeActivity::class.java).setup().get()
        waitFor("the default entries") { list.mCountDownList.size == 2 && list.mMemorialList.size == 2 }

        // Add: the editor opens in "time" mode on a countdown
        tap(list.findViewById(R.id.FragmentHabit_Add))
        val addRequest = shadowOf(list).nextStartedActivityForResult
        assertEquals(AddWidgetDataActivity::class.java.name, addRequest.intent.component?.className)
        val editor = Robolectric.buildActivity(AddWidgetDataActivity::class.java, addRequest.intent).setup().get()
        editor.findViewById<EditText>(R.id.AddWidgetData_Content).setText("Exam")
        val ok = editor.findViewById<View>(R.id.AddWidgetData_Ok)

        assertEquals("请选择日期", toastAfter { tap(ok) })
        pickDate(editor, 0) // today, 00:00: already past for a countdown
        assertEquals("倒数日设置时间不能小于等于当前时间", toastAfter { tap(ok) })
        // A year ahead, on January 31, then the month turned to April: the day becomes April 30.
        val month = R.id.DialogDay_WheelPickerHour
        pickDate(editor, 1, month to -12, R.id.DialogDay_WheelPickerMinute to 31, month to 3)
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        assertEquals("$nextYear-04-30", editor.findViewById<TextView>(R.id.AddWidgetData_Time).text.take(10).toString())
        tap(editor.findViewById(R.id.AddWidgetData_Memorial))
        assertEquals("纪念日设置时间不能大于当前时间", toastAfter { tap(ok) })
        tap(editor.findViewById(R.id.AddWidgetData_CountDown))
        tap(ok)
        waitFor("the editor's result") { editor.isFinishing }
        val saved = shadowOf(editor).resultIntent
        assertEquals(1, shadowOf(editor).resultCode)
        val created = saved.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData
        val plan = Calendar.getInstance().apply { timeInMillis = created.planTime }
        assertEquals(listOf(nextYear, Calendar.APRIL, 30), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DATE).map { plan.get(it) })
        assertEquals(listOf("SortCountDown", "Exam"), listOf(created.sortType, rows.single { it.l_id == created.l_id }.title))

        shadowOf(list).receiveResult(addRequest.intent, 1, saved)
        waitFor("the new row first") { list.mCountDownList.size == 3 && list.mCountDownList[0].title == "Exam" }

        // A sixth entry is refused to a user without VIP: the login dialog opens instead of the editor
        tap(list.findViewById(R.id.FragmentHabit_Add))
        assertNull(shadowOf(list).nextStartedActivityForResult)
        assertNotNull(list.supportFragmentManager.findFragmentByTag("GoLoginDialogFragment"))

        // Edit the new row's title
        val rv = list.findViewById<RecyclerView>(R.id.FragmentHabit_CountDownRv)
        tap(row(rv, 0).findViewById(R.id.ItemCountDown_Edit))
        val editRequest = shadowOf(list).nextStartedActivityForResult
        val editing = Robolectric.buildActivity(AddWidgetDataActivity::class.java, editRequest.intent).setup()
        // Turned with the date dialog open, the editor comes back without it: rebuilt, the dialog
        // would have no one to give the date to.
        tap(editing.get().findViewById(R.id.AddWidgetData_Time))
        assertNotNull(editing.get().supportFragmentManager.findFragmentByTag("SelectDayDialogFragment"))
        editing.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(editing.get().supportFragmentManager.findFragmentByTag("SelectDayDialogFragment"))
        val edit = editing.get()
        edit.findViewById<EditText>(R.id.AddWidgetData_Content).setText("Final exam")
        tap(edit.findViewById(R.id.AddWidgetData_Ok))
        waitFor("the edit's result") { edit.isFinishing }
        shadowOf(list).receiveResult(editRequest.intent, 1, shadowOf(edit).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Final exam", list.mCountDownList[0].title)
        assertEquals("Final exam", rows.single { it.l_id == created.l_id }.title)

        // Delete it
        tap(row(rv, 0).findViewById(R.id.ItemCountDown_Delete))
        assertEquals(2, list.mCountDownList.size)
        assertTrue(rows.none { it.l_id == created.l_id })
        assertEquals(4, rows.size)
    }
}
