/*
 * Lists three fixed tool panels built in code rather than saved entries. The pick is stored as a
 * type string, which updateTools_4x2_Widget reads when it redraws.
 */
package com.syradex.activity.widget

import android.appwidget.AppWidgetManager
import com.syradex.R
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.widget.dao.updateTools_4x2_Widget

/**
 * Picks which tool panel a 4x2 tool widget shows; the type is stored under "<id>_Type".
 */
class Tool_4x2_WidgetConfigureActivity : BaseWidgetConfigureActivity() {

    override fun renderItemList(): List<WidgetInfoData> {
        val names = resources.getStringArray(R.array.widget_tool_type_names)
        // Types are paired with names by index, so widget_tool_type_names needs at least three
        // entries; typeTool_2, for example, takes names[1].
        return listOf("typeTool_1", "typeTool_2", "typeTool_3").mapIndexed { index, type ->
            WidgetInfoData(type, "SortTool", "Size_4x2", 0, 0, 0).also { it.title = names[index] }
        }
    }

    override fun bindItem(item: WidgetInfoData) {
        // The 2x2 screens store a row id through bindRow, but here the styleType string is stored
        // for the widget instead.
        PreferenceWidgetManager.getInstance(applicationContext)
            ?.putString("${mAppWidgetId}_Type", item.styleType)
            ?.commit()
    }

    override fun updateWidget(appWidgetManager: AppWidgetManager) {
        updateTools_4x2_Widget(applicationContext, appWidgetManager, mAppWidgetId, false)
    }
}
