/*
 * Provider that shares its behaviour with the other two count-down providers. Updates start the
 * service and redraw every listed id, deleting widgets removes the ids' '<id>_ID' preference keys,
 * and an options change redraws only the affected id.
 */
package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.widget.WidgetManganerUtil

/**
 * Implementation of App Widget functionality.
 */
class CountDown_2x2_Widget02 : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The service starts once per broadcast, ahead of any redraw, whatever the number of ids.
        WidgetManganerUtil.startService(context.applicationContext)
        // There may be multiple widgets active, so update all of them
        appWidgetIds.forEach {
            updateCountDown_2x2_Widget(context, appWidgetManager, it)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        appWidgetIds.forEach {
            // Deleting id 15 removes the key '15_ID', which is the key the updater reads. A null
            // preferences instance means nothing is removed.
            PreferenceWidgetManager.getInstance(context)?.remove(it.toString() + "_ID")?.apply()
        }
    }

    override fun onEnabled(context: Context) {
        UMMobclickUtil.get()?.initUMClick(context.applicationContext, "using_widget")
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        if (context == null) {
            return;
        }
        // A manager is taken from the context because the argument may be null. newOptions are
        // dropped, so the redraw keeps the screen-derived size.
        val appWidgetManagers = AppWidgetManager.getInstance(context)
        updateCountDown_2x2_Widget(context, appWidgetManagers, appWidgetId)
    }

    override fun onDisabled(context: Context) {
    }

}
