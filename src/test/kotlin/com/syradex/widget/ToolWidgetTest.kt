/*
 * Drives the 4x2 tool widget through a test kit. The test places an instance, commits its panel
 * type and the keep text to preferences, updates the widget, and reads the text from the inflated
 * keep panel. It then taps the keep button and checks the launched intent. Finally it edits the
 * text and refreshes the widget through WidgetManganerUtil. Both preferences are committed before
 * the update, which draws from them.
 */
package com.syradex.widget

import android.widget.TextView
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.widget.dao.Tools_4x2_Widget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ToolWidgetTest {

    /** J13: the keep-text panel draws the saved text, its taps open MainActivity, an edit redraws it. */
    @Test
    fun keepPanelDrawsTapsAndRefreshes() {
        val kit = WidgetTestKit()
        val id = kit.place(Tools_4x2_Widget::class.java)
        // The type key is built from the widget id. For id 5 it becomes "5_Type", and "typeTool_3"
        // selects the view_widget_tools_03 panel.
        PreferenceWidgetManager.getInstance(kit.app)?.putString("${id}_Type", "typeTool_3")?.commit()
        PreferenceManager.getInstance(kit.app).putString("KeepShowContent", "Keep going")?.commit()
        kit.update(Tools_4x2_Widget(), id)
        // Takes the first inflated view with this layout name, so an earlier draw would shadow a
        // later one.
        fun shownText() = kit.inflated.first { kit.layoutName(it.first) == "view_widget_tools_03" }
            .second.findViewById<TextView>(R.id.DeskWidgetTools03_Content).text.toString()
        assertEquals("Keep going", shownText())

        kit.widgetView(id)!!.findViewById<TextView>(R.id.DeskWidgetTools03_Keep).performClick()
        // nextStartedActivity returns the intent the click started.
        val started = shadowOf(kit.app as android.app.Application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The default is 0, so a missing extra fails the check instead of passing.
        assertEquals(2, started.getIntExtra("IntoFlag", 0))

        // An edit in the app refreshes the placed tool widgets.
        PreferenceManager.getInstance(kit.app).putString("KeepShowContent", "New words")?.commit()
        // Clearing the list makes shownText find the redrawn panel, not the view from the first
        // draw.
        kit.inflated.clear()
        WidgetManganerUtil.updateToolWidget(kit.context)
        assertEquals("New words", shownText())
    }
}
