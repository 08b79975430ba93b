/*
 * Receives the host's lifecycle callbacks for the 2x2 widget and keeps one preference entry per
 * widget, "${appWidgetId}_ID", naming the stored record that widget shows. On update, a pending
 * default record can be bound to the last id in the batch, and then every id is redrawn through
 * updateDefault_2x2_Widget. On deletion, the entries are removed, and on option changes the widget
 * is redrawn.
 */
package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.ToastUtils

/**
 * 默认实现 Widget 2x2
 */
class Default_2x2_Widget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Only the last id of the batch can take the pending record: when "DefNew_Add" is true and
        // "DefNew_2x2Id" differs from that id, "DefNew_ID" is copied into "${id}_ID", the flag is
        // cleared and the id is remembered, so the binding happens once.
        for ((index, appWidgetId) in appWidgetIds.withIndex()) {
            //默认组件
            if (index == appWidgetIds.size - 1) {
                //自动添加默认组件，尚未绑定到当前组件时执行
                if (PreferenceWidgetManager.getInstance(context)?.getBoolean("DefNew_Add", false) == true &&
                    PreferenceWidgetManager.getInstance(context)?.getInt("DefNew_2x2Id", -1) != appWidgetId) {
                    ToastUtils.showShort(context.applicationContext, "添加小组件成功")
                    //保存至本地数据
                    PreferenceWidgetManager.getInstance(context)?.putLong("${appWidgetId}_ID", PreferenceWidgetManager.getInstance(context)?.getLong("DefNew_ID", -1L) ?: -1L)
                        ?.putBoolean("DefNew_Add", false)
                        ?.putInt("DefNew_2x2Id", appWidgetId)
                        ?.commit()
                }
            }
            //更新组件
            updateDefault_2x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // Without this removal the record binding would stay in preferences after its widget
            // is gone.
            PreferenceWidgetManager.getInstance(context)?.remove("${appWidgetId}_ID")
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (context != null) {
            val wm = AppWidgetManager.getInstance(context)
            updateDefault_2x2_Widget(context, wm, appWidgetId)
        }
    }

    override fun onDisabled(context: Context) {

    }

    override fun onEnabled(context: Context) {

    }

}
