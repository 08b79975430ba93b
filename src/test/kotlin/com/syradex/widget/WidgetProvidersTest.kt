package com.syradex.widget

import android.appwidget.AppWidgetProvider
import android.os.Bundle
import android.widget.ImageView
import com.syradex.R
import com.syradex.activity.widget.Habit_2x2_WidgetConfigureActivity
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.widget.dao.CountDown_2x2_Widget
import com.syradex.widget.dao.Defaults_2x2_Widget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProvidersTest {
    private val kit = WidgetTestKit()

    /** J11: each countdown style is drawn by its provider from the bound row (habit, memorial and tool styles: to add once their layouts are sized). */
    @Test
    fun eachStyleIsDrawnByItsProviderWithTheBoundRow() {
        val families = listOf(
            Triple("SortCountDown", CountDown_2x2_Widget(), listOf("01", "02", "03", "04", "05", "06", "13", "14", "15", "30", "31", "32").map { "typeCountDown_$it" to "view_widget_countdown_$it" })
        )
        for ((sort, provider, styles) in families) {
            for ((style, layout) in styles) {
                val id = kit.place(provider.javaClass)
                kit.bind(id, kit.saveRow(style, sort, if (sort == "SortTool") "Size_4x2" else "Size_2x2", "Title $style"))
                kit.update(provider, id)
                assertEquals(style, layout, kit.inflatedNames().first())
                assertNotNull(style, kit.widgetView(id))
            }
        }
    }

    /** The example, lost and members-only fallbacks; onDeleted and a resize. */
    @Test
    fun fallbacksDeleteAndResize() {
        val provider = Defaults_2x2_Widget()
        val id = kit.place(Defaults_2x2_Widget::class.java)
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_2x2_eg"), kit.inflatedNames())
        // Tapping the example opens the configure screen of the widget's family.
        kit.widgetView(id)!!.findViewById<ImageView>(R.id.Widget2x2Show_ImageView).performClick()
        val started = shadowOf(kit.app as android.app.Application).nextStartedActivity
        assertEquals(Habit_2x2_WidgetConfigureActivity::class.java.name, started.component?.className)

        val row = kit.saveRow("typeHabit_02", "SortHabit", "Size_2x2")
        kit.bind(id, row)
        WidgetInfoDaoUtil.instance(kit.app).deleteOrder(row)
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_lose02"), kit.inflatedNames())

        val plus = kit.saveRow("typeHabit_02", "SortHabit", "Size_2x2")
        plus.isPlusState = 1
        WidgetInfoDaoUtil.instance(kit.app).insertOrReplaceBean(plus)
        kit.bind(id, plus)
        kit.update(provider, id)
        assertEquals(listOf("view_widget_des_noplus02"), kit.inflatedNames())

        val countDown = CountDown_2x2_Widget()
        val cid = kit.place(CountDown_2x2_Widget::class.java)
        kit.bind(cid, kit.saveRow("typeCountDown_01", "SortCountDown", "Size_2x2"))
        kit.inflated.clear()
        countDown.onAppWidgetOptionsChanged(kit.context, kit.manager, cid, Bundle())
        assertEquals("view_widget_countdown_01", kit.inflatedNames().first())
        countDown.onDeleted(kit.context, intArrayOf(cid))
        assertEquals(-1L, kit.bound(cid))
    }
}
