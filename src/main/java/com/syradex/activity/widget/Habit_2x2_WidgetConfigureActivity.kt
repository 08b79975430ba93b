/*
 * Fills the shared configure screen with saved SortHabit entries from querySortList. The picked
 * row's id is stored by bindRow, and the widget is redrawn by updateHabit_2x2_Widget.
 */
package com.syradex.activity.widget

import android.appwidget.AppWidgetManager
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.widget.dao.updateHabit_2x2_Widget

/**
 * Picks which saved Habit widget a 2x2 widget shows.
 */
class Habit_2x2_WidgetConfigureActivity : BaseWidgetConfigureActivity() {

    override fun renderItemList(): List<WidgetInfoData> {
        return querySortList("SortHabit")
    }

    override fun bindItem(item: WidgetInfoData) {
        bindRow(item)
    }

    override fun updateWidget(appWidgetManager: AppWidgetManager) {
        updateHabit_2x2_Widget(applicationContext, appWidgetManager, mAppWidgetId)
    }
}
