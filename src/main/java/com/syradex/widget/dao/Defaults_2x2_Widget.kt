package com.syradex.widget.dao

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle

import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ToastUtils

 /**
  * A pending selection stored under the "DefNew_" keys is bound to a newly added widget, and every
  * id is then refreshed.
  */
 class Defaults_2x2_Widget:AppWidgetProvider(){

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for(index in appWidgetIds.indices){
            val appWidgetId = appWidgetIds[index]
            // Only the last id of a batch is checked, as the newly added widget.
            if(index == appWidgetIds.size -1){
                val isAdd = PreferenceWidgetManager.getInstance(context)
                    ?.getBoolean("DefNew_Add", false) ?: false
                if (isAdd) {//判断是否第一次添加
                    val widgetId = PreferenceWidgetManager.getInstance(context)
                        ?.getInt("DefNew_2x2Id", -1)
                    // Comparing with the last id that took a selection stops a repeated update for
                    // that id from toasting or copying again.
                    if(widgetId != appWidgetId){
                        ToastUtils.showShort(
                            context.applicationContext,
                            "添加小组件成功"
                        )
                        val sortFlag = PreferenceWidgetManager.getInstance(context)
                            ?.getString("DefNew_WidgetFlag", "SortHabit") ?: "SortHabit"
                        val sqlId = PreferenceWidgetManager.getInstance(context)
                            ?.getLong("DefNew_ID", -1L)?:-1L
                        // The selection is copied to per-widget keys and DefNew_Add is cleared so
                        // no later widget takes it. This is written before the update call below
                        // for this same id.
                        PreferenceWidgetManager.getInstance(context)
                            ?.putLong(appWidgetId.toString() + "_ID", sqlId)
                            ?.putBoolean("DefNew_Add", false)
                            ?.putInt("DefNew_2x2Id", appWidgetId)
                            ?.putString("${appWidgetId}_WidgetFlag", sortFlag)
                            ?.commit()
                    }
                }
            }
            updateDefaults_2x2_Widget(context, appWidgetManager, appWidgetId)
        }

    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        context?.apply {
            // The context may be null here, so the manager is fetched from it, not from the
            // parameter.
            val awgr = AppWidgetManager.getInstance(this)
            updateDefaults_2x2_Widget(this,awgr,appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        UMMobclickUtil.get()?.initUMClick(context.applicationContext, "using_widget")
    }

    override fun onDisabled(context: Context) {

    }

    /**
     * Only per-widget keys are removed. The DefNew_ keys stay, so a later add can still compare
     * against DefNew_2x2Id.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for(index in appWidgetIds.indices){
            val appWidgetID = appWidgetIds[index]
            PreferenceWidgetManager.getInstance(context)
                ?.remove(appWidgetID.toString() + "_ID")
                ?.remove(appWidgetID.toString() + "_WidgetFlag")
                ?.apply()
        }
    }
}
