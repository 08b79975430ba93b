/*
 * Offers the saved SortMemorial entries through querySortList. bindRow records the chosen row's id
 * for the widget, and updateMemorial_2x2_Widget draws it afresh.
 */
package com.syradex.activity.widget

import android.appwidget.AppWidgetManager
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.widget.dao.updateMemorial_2x2_Widget

/**
 * Picks which saved Memorial widget a 2x2 widget shows.
 */
class Memorial_2x2_WidgetConfigureActivity : BaseWidgetConfigureActivity() {

    override fun renderItemList(): List<WidgetInfoData> {
        return querySortList("SortMemorial")
    }

    override fun bindItem(item: WidgetInfoData) {
        bindRow(item)
    }

    override fun updateWidget(appWidgetManager: AppWidgetManager) {
        updateMemorial_2x2_Widget(applicationContext, appWidgetManager, mAppWidgetId)
    }
}
