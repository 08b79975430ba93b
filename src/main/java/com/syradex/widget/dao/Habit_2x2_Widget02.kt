/*
 * Serves a habit home-screen widget. On each update it starts the data service via
 * WidgetManganerUtil, then calls updateHabit_2x2_Widget for every instance id. Option changes
 * redraw that single instance. When instances are deleted, the preference entry keyed by each id
 * plus "_ID" is removed.
 */
package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.widget.WidgetManganerUtil

class Habit_2x2_Widget02 : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        //开启服务取新数据
        WidgetManganerUtil.startService(context.applicationContext)
        //widget界面操作
        for (appWidgetId in appWidgetIds) {
            // A single service request covers the whole array; the redraw itself happens here, id
            // by id.
            updateHabit_2x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // When the user deletes the widget, delete the preference associated with it.
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            val appSpragram = PreferenceWidgetManager.getInstance(context) ?: continue
            // With id 15, the key is "15_ID". The removal is committed with apply only when both
            // the manager and the returned editor are non-null; otherwise that id is skipped.
            val edit = appSpragram.remove("${appWidgetId}_ID") ?: continue
            edit.apply()
        }
    }

    override fun onEnabled(context: Context) {
        //第一次添加widget
        //初始化友盟统计--第三方统计
        UMMobclickUtil.get()?.initUMClick(context.applicationContext, "using_widget")
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        context?.let {
            // Replacing the nullable manager argument with getInstance gives the redraw a non-null
            // manager. When the context is null, the instance is left as it was.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateHabit_2x2_Widget(it, appWidgetManager, appWidgetId)
        }
    }


    override fun onDisabled(context: Context) {

    }
}
