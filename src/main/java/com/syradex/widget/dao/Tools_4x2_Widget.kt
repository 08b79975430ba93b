/*
 * Keeps a 4x2 home-screen tools widget in step with per-widget preference keys and hands every
 * draw to updateTools_4x2_Widget. On update it calls WidgetManganerUtil.startService, and it may
 * bind the last updated id to a pending record: it copies "DefNew_ID" into "<id>_ID" and clears
 * "DefNew_Add". Deleting a widget removes its "<id>_ID" key. A size change redraws that one
 * widget.
 */
package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.widget.WidgetManganerUtil

class Tools_4x2_Widget : AppWidgetProvider() {

    //小组件更新时回调
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetManganerUtil.startService(context.applicationContext)
        for ((index, appWidgetId) in appWidgetIds.withIndex()) {

            // Only the last id of each batch can be bound to the pending record; for ids [5, 9],
            // only 9 is checked.
            if (index == appWidgetIds.size - 1) {
                // Binds only while "DefNew_Add" is true and the id is not the one already stored
                // in "DefNew_4x2Id". If the preference instance is null, the first test yields
                // null, which is not true, so nothing is bound.
                if (PreferenceWidgetManager.getInstance(context)
                        ?.getBoolean("DefNew_Add", false) == true &&
                    PreferenceWidgetManager.getInstance(context)
                        ?.getInt("DefNew_4x2Id", -1) != appWidgetId
                ) {
                    ToastUtils.showShort(context.applicationContext, "添加小组件成功")
                    // With no stored value this is -1, so "<id>_ID" gets -1.
                    val defTime = PreferenceWidgetManager.getInstance(context)
                        ?.getLong("DefNew_ID", -1L) ?: -1L
                    PreferenceWidgetManager
                        .getInstance(context)
                        ?.putLong("${appWidgetId}_ID", defTime)
                        ?.putBoolean("DefNew_Add", false)
                        ?.putInt("DefNew_4x2Id", appWidgetId)
                        ?.commit()
                }
            }

            // Every id is drawn, whether or not it was just bound.
            updateTools_4x2_Widget(context, appWidgetManager, appWidgetId, false)
        }
    }

    //第一个小组件在桌面创建的时候
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "using_widget")
    }

    //小组件从桌面删除的时候
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Each deleted id loses its "<id>_ID" mapping; apply writes in the background.
        appWidgetIds.forEach { appWidgetId ->
            PreferenceWidgetManager.getInstance(context)?.remove("${appWidgetId}_ID")?.apply()
        }
    }

    //widget大小改变时回调
    override fun onAppWidgetOptionsChanged(
        context: Context?, appWidgetManager: AppWidgetManager?,
        appWidgetId: Int, newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // With a null context nothing is drawn; the manager is fetched here because the one passed
        // in is nullable.
        context?.apply {
            val widgetManager: AppWidgetManager = AppWidgetManager.getInstance(this)
            updateTools_4x2_Widget(this, widgetManager, appWidgetId, false)
        }
    }

}
