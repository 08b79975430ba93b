/*
 * Memorial widget provider that draws every instance with updateMemorial_2x2_Widget, both on
 * update and on resize. When an instance is removed, its "<id>_ID" preference is removed too, so
 * the id-to-record mapping is cleared. When the first instance appears, the using_widget key is
 * passed to UMMobclickUtil.
 */
package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.widget.WidgetManganerUtil

class Memorial_2x2_Widget01 : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Starts the service through WidgetManganerUtil with the application context, ahead of the
        // per-id render loop.
        WidgetManganerUtil.startService(context.applicationContext)
        for (appWidgetId in appWidgetIds) {
            updateMemorial_2x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            PreferenceWidgetManager.getInstance(context)?.remove(appWidgetId.toString() + "_ID")?.apply()
        }
    }

    override fun onEnabled(context: Context) {
        UMMobclickUtil.get()?.initUMClick(context.applicationContext,"using_widget")
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // A null context skips the redraw. The manager is fetched fresh because the parameter here
        // is nullable.
        if (context != null) {
            val widgetManager = AppWidgetManager.getInstance(context)
            updateMemorial_2x2_Widget(context,widgetManager,appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {
    }
}
