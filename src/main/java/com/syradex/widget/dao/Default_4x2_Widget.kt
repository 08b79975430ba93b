/*
 * Does the same lifecycle and rendering work for the 4x2 widget. The provider binds a pending
 * default record to the last updated id, clears per-widget "${appWidgetId}_ID" entries on
 * deletion, and redraws on option changes through updateTools_4x2_Widget. updateDefault_4x2_Widget
 * picks a layout from the stored record, draws it into a bitmap as wide as the shorter screen edge
 * and sends it to the host. Bound records are drawn by a factory-made widget logic whose
 * WidgetRefreshListen callback yields the final RemoteViews; fixed layouts go through the
 * file-private updateWidgetDo.
 */
package com.syradex.widget.dao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.activity.widget.HabitClockInActivity
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.widget.WidgetRefreshListen
import com.syradex.widget.view.WidgetFactoryImp
import java.util.Calendar

/**
 * 默认实现 Widget 4x2
 */
class Default_4x2_Widget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Only the last id of the batch can take the pending record from "DefNew_ID", guarded by
        // the "DefNew_Add" flag and by the id stored under "DefNew_4x2Id"; the preference write is
        // issued before the update call, so the render can read the new binding.
        for ((index, appWidgetId) in appWidgetIds.withIndex()) {
            //默认组件
            if (index == appWidgetIds.size - 1) {
                //自动添加默认组件，尚未绑定到当前组件时执行
                if (PreferenceWidgetManager.getInstance(context)?.getBoolean("DefNew_Add", false) == true &&
                    PreferenceWidgetManager.getInstance(context)?.getInt("DefNew_4x2Id", -1) != appWidgetId) {
                    ToastUtils.showShort(context.applicationContext, "自动添加小组件成功")
                    //保存至本地数据
                    PreferenceWidgetManager.getInstance(context)?.putLong("${appWidgetId}_ID", PreferenceWidgetManager.getInstance(context)?.getLong("DefNew_ID", -1L) ?: -1L)
                        ?.putBoolean("DefNew_Add", false)
                        ?.putInt("DefNew_4x2Id", appWidgetId)
                        ?.commit()
                }
            }
            //更新组件
            updateDefault_4x2_Widget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for (appWidgetId in appWidgetIds) {
            // Removing the entry leaves no record binding behind for a deleted id.
            PreferenceWidgetManager.getInstance(context)?.remove("${appWidgetId}_ID")
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (context != null) {
            val wm = AppWidgetManager.getInstance(context)
            // Option changes redraw through updateTools_4x2_Widget with false, not through
            // updateDefault_4x2_Widget.
            updateTools_4x2_Widget(context, wm, appWidgetId, false)
        }
    }

    override fun onDisabled(context: Context) {

    }

    override fun onEnabled(context: Context) {

    }

}

/**
 * Chooses one of four outcomes from the stored record id for appWidgetId: the example layout when
 * unbound, the upgrade notice for a members-only record the user can't open, the missing layout
 * when the record is gone, and otherwise a widget logic built from the record's style, sort and
 * size. Exceptions anywhere are only logged.
 */
fun updateDefault_4x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    try {

        val prefs = PreferenceWidgetManager.getInstance(context)
        var sqlId: Long = prefs?.getLong("${appWidgetId}_ID", -1L) ?: -1L
        val data = WidgetInfoDaoUtil.instance(context).queryOrderById(sqlId)

        var imp = WidgetFactoryImp()
        var bitmap: Bitmap? = null
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.getDefaultDisplay().getRealSize(point)
        // minWith is the shorter screen edge, so the width is the same in either orientation, e.g.
        // 1080 on a 1080x2340 display.
        val minWith = if (point.x < point.y) {
            point.x
        } else {
            point.y
        }
        var widthSpec = View.MeasureSpec.makeMeasureSpec(
            minWith,
            View.MeasureSpec.EXACTLY)
        // Height follows the ConfigConsts ratio ScaleRight/ScaleLeft of that width; the
        // multiplication comes first, so integer division truncates only once.
        var heightSpec = View.MeasureSpec.makeMeasureSpec(
            ConfigConsts.ScaleRight * minWith / ConfigConsts.ScaleLeft,
            View.MeasureSpec.EXACTLY)
        if (sqlId == -1L) {//点击进来，没选择数据
            var view = LayoutInflater.from(context).inflate(com.syradex.R.layout.view_widget_des_4x2_eg, null)
            view?.measure(widthSpec, heightSpec);
            view?.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The 250dp by 110dp fallback applies only when inflation yields no view.
            bitmap = Bitmap.createBitmap(view?.getMeasuredWidth()?:DisplayUtil.dip2px(250f)
                ,view?.getMeasuredHeight()?:DisplayUtil.dip2px(110f)
                , Bitmap.Config.ARGB_8888)
            bitmap?.apply {
                var canvas = Canvas(this)
                view?.draw(canvas);
            }
            updateWidgetDo(context,bitmap,appWidgetManager,appWidgetId)
        }else if(data != null){
            // A record with isPlusState 1 is drawn only for vip_level 1 or when "IsOfficePlus" is
            // true; otherwise the notice is shown and the return skips the widget logic.
            if (data?.isPlusState == 1) {
                var noPlus = true
                if (ConfigConsts.mUserInfo?.vip_level == 1) {//已开plus
                    noPlus = false
                } else {
                    if (PreferenceWidgetManager.getInstance(context)
                            ?.getBoolean("IsOfficePlus", false) == true
                    ) {
                        noPlus = false
                    }
                }
                if (noPlus) {
                    var view = LayoutInflater.from(context).inflate(com.syradex.R.layout.view_widget_des_noplus, null)
                    view?.measure(widthSpec, heightSpec);
                    view?.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    bitmap = Bitmap.createBitmap(view?.getMeasuredWidth()?:DisplayUtil.dip2px(250f)
                        ,view?.getMeasuredHeight()?:DisplayUtil.dip2px(110f)
                        , Bitmap.Config.ARGB_8888)
                    bitmap?.apply {
                        var canvas = Canvas(this)
                        view?.draw(canvas);
                    }
                    updateWidgetDo(context,bitmap,appWidgetManager,appWidgetId)
                    return
                }
            }
            var widget = imp.createWidget(context,data.styleType,data.sortType,data.sizeType)
            val calendar: Calendar = Calendar.getInstance()
            var hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Outside 24-hour mode, hours 13 to 23 drop by 12, e.g. 18 becomes 6, while 0 and 12
            // are kept.
            if (ConfigConsts.isTime24Open == false && hour >= 13) hour -= 12
            var minute = calendar.get(Calendar.MINUTE);
            var ScaleLeft = ConfigConsts.ScaleLeft
            var ScaleRight = ConfigConsts.ScaleRight
            // The three tool styles replace the configured ratio with 156/328, e.g. a 1080 width
            // gives 1080*156/328 = 513 after integer truncation.
            if(data?.styleType == "typeTool_1"
                || data?.styleType == "typeTool_2"
                || data?.styleType == "typeTool_3"){
                ScaleRight=156
                ScaleLeft =328
            }
            // The callback reads these vars when it runs, so it measures with the reassigned,
            // style-specific height.
            widthSpec = View.MeasureSpec.makeMeasureSpec(
                minWith,
                View.MeasureSpec.EXACTLY)
            heightSpec = View.MeasureSpec.makeMeasureSpec(
                minWith * ScaleRight / ScaleLeft,
                View.MeasureSpec.EXACTLY)
            // All drawing for a bound record happens in onResult; onFail sends nothing, so no
            // update reaches the host on failure.
            widget?.setRefreshListen(object:WidgetRefreshListen{
                override fun onResult(result: String) {
                    val view = widget?.widgetView
                    view?.measure(widthSpec, heightSpec);
                    view?.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    // This assigns the outer bitmap var, which is freed and cleared to null once
                    // the views have been sent.
                    bitmap = Bitmap.createBitmap(view?.getMeasuredWidth()?:DisplayUtil.dip2px(250f)
                        ,view?.getMeasuredHeight()?:DisplayUtil.dip2px(110f)
                        , Bitmap.Config.ARGB_8888)
                    bitmap?.apply {
                        var canvas = Canvas(this)
                        view?.draw(canvas)
                    }
                    widget?.setWidgetRemoteData(bitmap,appWidgetId)
                    var remoteViews = widget?.widgetRemoteView
                    var pendingIntent:PendingIntent? = null
                    // Only "SortHabit" records get a tap target, opening HabitClockInActivity with
                    // the record and widget ids; the time-based request code keeps each such
                    // PendingIntent separate, because extras don't count when PendingIntents are
                    // matched.
                    when (data?.sortType) {
                        "SortHabit" -> {
                            val intent = Intent(context, HabitClockInActivity::class.java)
                            intent.putExtra("SqlId",sqlId)
                            intent.putExtra("WidgetId",appWidgetId)
                            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            pendingIntent = PendingIntent.getActivity(context.applicationContext, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                    }
                    //设置点击事件
                    if(pendingIntent!=null&&remoteViews!=null)  {
                        remoteViews?.setOnClickPendingIntent(R.id.Widget4x2Show_ImageView, pendingIntent!!);
                    }
                    appWidgetManager.updateAppWidget(appWidgetId,remoteViews)
                    if(bitmap != null&&!bitmap!!.isRecycled()){
                        bitmap!!.recycle()
                    }
                    bitmap = null
                }
                override fun onFail() {

                }

            })
            // The widget logic gets the same width and ratio-based height that the specs use.
            widget?.setViewWidth(minWith)
            widget?.setViewHeight(minWith * ScaleRight / ScaleLeft)
            widget?.setStaticPagerData(data)
            // Hour and minute come from the same Calendar instance, with seconds fixed at 0.
            widget?.setUpdateTime(hour,minute,0)
        } else  {
            // A bound id whose record no longer exists gets the missing-data layout, drawn at the
            // configured ratio size.
            var view = LayoutInflater.from(context).inflate(com.syradex.R.layout.view_widget_des_lose, null)
            view?.measure(widthSpec, heightSpec);
            view?.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(view?.getMeasuredWidth()?:DisplayUtil.dip2px(250f)
                ,view?.getMeasuredHeight()?:DisplayUtil.dip2px(110f)
                , Bitmap.Config.ARGB_8888)
            bitmap?.apply {
                var canvas = Canvas(this)
                view?.draw(canvas);
            }
            updateWidgetDo(context,bitmap,appWidgetManager,appWidgetId)
        }

    } catch (e: Exception) {
        ALog.e("快捷异常:$e")
    }
}
/**
 * Wraps a prebuilt bitmap in view_4x2_widget, attaches a launcher-style MainActivity intent, sends
 * the views to the host and then frees the bitmap.
 */
private fun updateWidgetDo(
    context: Context,
    bitmap: Bitmap?,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
){
    var remoteViews = RemoteViews(context.packageName,com.syradex.R.layout.view_4x2_widget)
    remoteViews?.setImageViewBitmap(R.id.Widget4x2Show_ImageView,bitmap)
    //set on click pending intent for set id show
    val intent = Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setClass(context, MainActivity::class.java);
    intent.setPackage(context.packageName)
    intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
    //实例化PendingIntent
    val pendingIntent2 = PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Request code 0 on an intent without extras means all widgets share one PendingIntent, which
    // FLAG_UPDATE_CURRENT just refreshes.
    remoteViews.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, pendingIntent2);
    appWidgetManager.updateAppWidget(appWidgetId,remoteViews)
    if(bitmap != null&&!bitmap!!.isRecycled()){
        bitmap!!.recycle()
    }
}
