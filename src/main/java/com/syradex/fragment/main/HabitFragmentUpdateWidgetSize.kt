/*
 * Refreshes one home-screen widget, chosen by the entry's sortType, with the "Size_2x2" size tag.
 */
package com.syradex.fragment.main

import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.widget.WidgetManganerUtil

fun HabitFragment.updateWidgetSize(data: WidgetDataShowData) {
        var context=context?.applicationContext
        WidgetManganerUtil.updateOneWidget(context,data.sortType,"Size_2x2")
}
