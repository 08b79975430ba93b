/*
 * Checks that WidgetFactoryImp.createWidget chooses a widget view class from the style type, the
 * sort and the size, and returns null when that combination has no view.
 */
package com.syradex.widget

import androidx.test.core.app.ApplicationProvider
import com.ralvato.widgetshow.widget.view.countDown.CountDown_13_WidgetView
import com.syradex.widget.view.WidgetFactoryImp
import com.syradex.widget.view.memorial.Memorial_2x2_05_WidgetView
import com.syradex.widget.view.tool.Tools4x2_03_WidgetView
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetFactoryImpTest {

    @Test
    fun typeSortAndSizeChooseTheStyle() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        val factory = WidgetFactoryImp()
        // A null size still resolves a countdown style.
        assertTrue(factory.createWidget(ctx, "typeCountDown_13", "SortCountDown", null) is CountDown_13_WidgetView)
        assertTrue(factory.createWidget(ctx, "type2x2Memorial_05", "SortMemorial", "Size_2x2") is Memorial_2x2_05_WidgetView)
        assertTrue(factory.createWidget(ctx, "typeTool_3", "SortTool", "Size_4x2") is Tools4x2_03_WidgetView)
        // Memorials have no 4x2 form, tools no 2x2 form, and a type is only found under its own sort.
        assertNull(factory.createWidget(ctx, "type2x2Memorial_05", "SortMemorial", "Size_4x2"))
        assertNull(factory.createWidget(ctx, "typeTool_3", "SortTool", "Size_2x2"))
        // typeHabit_01 is a real style, but not of SortCountDown, so no view is made.
        assertNull(factory.createWidget(ctx, "typeHabit_01", "SortCountDown", "Size_2x2"))
    }
}
