/*
 * Supplies BaseWidgetConfigureActivity's three hooks for SortCountDown entries. The list comes
 * from querySortList, a tap stores the row's id through bindRow, and updateCountDown_2x2_Widget
 * redraws the chosen widget.
 */
package com.syradex.activity.widget

import android.appwidget.AppWidgetManager
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.widget.dao.updateCountDown_2x2_Widget

/**
 * Picks which saved CountDown widget a 2x2 widget shows.
 */
class CountDown_2x2_WidgetConfigureActivity : BaseWidgetConfigureActivity() {

    override fun renderItemList(): List<WidgetInfoData> {
        return querySortList("SortCountDown")
    }

    override fun bindItem(item: WidgetInfoData) {
        bindRow(item)
    }

    override fun updateWidget(appWidgetManager: AppWidgetManager) {
        updateCountDown_2x2_Widget(applicationContext, appWidgetManager, mAppWidgetId)
    }
}
