/*
 * Saves two countdown rows and a habit row, places a 2x2 countdown widget, and opens its configure
 * activity for that widget id. It checks that the list holds only countdowns, with the later-saved
 * row first. It then taps that row and checks four results: the binding the kit reports for the
 * widget, an OK result carrying the id, the finishing activity, and a redraw that uses the picked
 * row's layout.
 */
package com.syradex.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.syradex.R
import com.syradex.row
import com.syradex.tap
import com.syradex.activity.widget.CountDown_2x2_WidgetConfigureActivity
import com.syradex.widget.dao.CountDown_2x2_Widget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syradex.bean.widget.WidgetInfoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetConfigureTest {

    /** J12: a widget placed from the picker is bound through its configure screen, then drawn. */
    @Test
    fun configureScreenBindsThePickedItemAndDrawsIt() {
        val kit = WidgetTestKit()
        // "Older" is saved before the picked row so the order can be tested. The habit row must
        // not appear in the list.
        kit.saveRow("typeCountDown_02", "SortCountDown", "Size_2x2", "Older")
        val picked = kit.saveRow("typeCountDown_05", "SortCountDown", "Size_2x2", "Exam")
        kit.saveRow("typeHabit_02", "SortHabit", "Size_2x2", "Not a countdown")
        val id = kit.place(CountDown_2x2_Widget::class.java)

        val intent = Intent(kit.app, CountDown_2x2_WidgetConfigureActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // setup() runs the activity through create, start and resume, so the list is filled before
        // it is read.
        val activity = Robolectric.buildActivity(CountDown_2x2_WidgetConfigureActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.WidgetConfigure_Rv)
        // Countdowns only, newest first.
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.data.all { (it as WidgetInfoData).sortType == "SortCountDown" })
        // The picked row was saved after "Older", so newest-first ordering puts it at index 0.
        assertEquals(picked.l_id, (adapter.data[0] as WidgetInfoData).l_id)
        tap(row(list, 0))

        // bound(id) gives the row id the kit holds for this widget after the tap.
        assertEquals(picked.l_id, kit.bound(id))
        // A configure activity for an app widget returns RESULT_OK with the widget id to confirm
        // the placement.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals(true, activity.isFinishing)
        // The widget now shows the picked countdown.
        kit.update(CountDown_2x2_Widget(), id)
        // The picked row's type "typeCountDown_05" matches the layout view_widget_countdown_05.
        assertEquals("view_widget_countdown_05", kit.inflatedNames().first())
    }
}
