/*
 * Renders a 2x2 home-screen widget by drawing one of four views into a bitmap and pushing it
 * through RemoteViews. The provider's callbacks keep two per-widget preference keys, "<id>_ID" and
 * "<id>_WidgetFlag", in step with the widgets the launcher holds. Each update or resize calls
 * updateDefaults_2x2_Widget. That function reads those keys, loads a record by the stored id,
 * draws a view sized to half the screen's shorter side, and binds a click target chosen from the
 * same keys. The keys must be written before the render runs, so onUpdate commits them first.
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
import com.syradex.activity.widget.CountDown_2x2_WidgetConfigureActivity
import com.syradex.activity.widget.HabitClockInActivity
import com.syradex.activity.widget.Habit_2x2_WidgetConfigureActivity
import com.syradex.activity.widget.Memorial_2x2_WidgetConfigureActivity
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.widget.view.WidgetFactoryImp
import java.util.Calendar

 class Defaults_2x2_Widget:AppWidgetProvider(){

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        for(index in appWidgetIds.indices){
            val appWidgetId = appWidgetIds[index]
            // Only the last id in the batch can claim the pending DefNew_* values, so when several
            // widgets update together just one of them is bound to the stored record.
            if(index == appWidgetIds.size -1){
                val isAdd = PreferenceWidgetManager.getInstance(context)
                    ?.getBoolean("DefNew_Add", false) ?: false
                if (isAdd) {//判断是否第一次添加
                    val widgetId = PreferenceWidgetManager.getInstance(context)
                        ?.getInt("DefNew_2x2Id", -1)
                    // Comparing with DefNew_2x2Id keeps a repeated update of the same widget from
                    // showing the toast or rewriting its keys again. A null stored id never equals
                    // an Int, so that case passes the check.
                    if(widgetId != appWidgetId){
                        ToastUtils.showShort(
                            context.applicationContext,
                            "添加小组件成功"
                        )
                        val sortFlag = PreferenceWidgetManager.getInstance(context)
                            ?.getString("DefNew_WidgetFlag", "SortHabit") ?: "SortHabit"
                        // A missing DefNew_ID falls back to -1, which later renders the template
                        // view.
                        val sqlId = PreferenceWidgetManager.getInstance(context)
                            ?.getLong("DefNew_ID", -1L)?:-1L
                        // commit writes synchronously, so the keys are in place when
                        // updateDefaults_2x2_Widget reads them later in this same loop pass.
                        // Clearing DefNew_Add makes later updates skip this block.
                        PreferenceWidgetManager.getInstance(context)
                            ?.putLong(appWidgetId.toString() + "_ID", sqlId)
                            ?.putBoolean("DefNew_Add", false)
                            ?.putInt("DefNew_2x2Id", appWidgetId)
                            ?.putString("${appWidgetId}_WidgetFlag", sortFlag)
                            ?.commit()
                    }
                }
            }
            // Every id is redrawn, whether or not it was just bound.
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
        // A resize re-renders through a fresh AppWidgetManager. With a null context nothing
        // happens.
        context?.apply {
            val awgr = AppWidgetManager.getInstance(this)
            updateDefaults_2x2_Widget(this,awgr,appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // onEnabled runs when the first instance of this provider is placed, so this init with the
        // "using_widget" key runs once per enabling, not once per widget.
        UMMobclickUtil.get()?.initUMClick(context.applicationContext, "using_widget")
    }

    override fun onDisabled(context: Context) {

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        for(index in appWidgetIds.indices){
            val appWidgetID = appWidgetIds[index]
            // Removes both keys so no preferences outlive a deleted widget. apply writes
            // asynchronously.
            PreferenceWidgetManager.getInstance(context)
                ?.remove(appWidgetID.toString() + "_ID")
                ?.remove(appWidgetID.toString() + "_WidgetFlag")
                ?.apply()
        }
    }
}

fun updateDefaults_2x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    try {
        //获取缓存数据
        val pre = PreferenceWidgetManager.getInstance(context)
        // With no preference manager the id stays -1 and the widget shows the template.
        var sql_Id: Long = if (pre == null) {
            -1L
        } else {
            pre.getLong(appWidgetId.toString() + "_ID", -1L)
        }
        //获取widget类型标识
        val preference = PreferenceWidgetManager.getInstance(context.applicationContext)
        //默认习惯widget
        val widgetFlag = if (preference == null) {
            "SortHabit"
        } else {
            preference.getString(appWidgetId.toString() + "_WidgetFlag", "SortHabit") ?: "SortHabit"
        }
        //通过id获取数据
        val infoDao = WidgetInfoDaoUtil.instance(context)
        // The query runs even for -1, but its result only decides among the data, no-plus and
        // missing views when an id is stored.
        val data = infoDao.queryOrderById(sql_Id)
        val manager = WidgetFactoryImp()
        //widget界面选取
        var viewBitmap: Bitmap? = null
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        display.getRealSize(point)
        // limitSize is the shorter real screen side. On a 1080x2340 display it is 1080, so every
        // view is measured at exactly 540x540 px.
        val limitSize = if (point.x >= point.y) point.y else point.x
        val widthSpec = View.MeasureSpec.makeMeasureSpec((limitSize / 2f).toInt(), View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec((limitSize / 2f).toInt(), View.MeasureSpec.EXACTLY)
        //-1是模板界面
        if (sql_Id == -1L) {
            // Every branch repeats the same steps: get a view, measure it with the exact specs,
            // lay it out at the origin, and draw it into a new ARGB_8888 bitmap. The 110 dp size
            // is used only when the view is null.
            val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_2x2_eg, null)
            widgetView?.measure(widthSpec, heightSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
            val height = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
            val width = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
            viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            viewBitmap?.let {
                val localCanvas = Canvas(it)
                widgetView?.draw(localCanvas)
            }
        } else if (data != null) {
            //plus功能且用户非会员
            if (data.isPlusState == 1 && PreferenceManager.getInstance(context).getInt("RemindUserLevel", 0) == 0) {
                val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_noplus02, null)
                widgetView?.measure(widthSpec, heightSpec)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                val height = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
                val width = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
                viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                viewBitmap?.let {
                    val localCanvas = Canvas(it)
                    widgetView?.draw(localCanvas)
                }
            } else {
                // The factory builds the view from the record's style, sort and size types. If it
                // returns null, the bitmap is a blank 110 dp square.
                val appWidget = manager.createWidget(context, data.styleType, data.sortType, data.sizeType)
                //时间判断
                val calendar = Calendar.getInstance()
                var hour = calendar.get(Calendar.HOUR_OF_DAY)
                // In 12-hour mode, hours 13 to 23 drop by 12, so 15:40 passes 3 and 40. Hours 0
                // and 12 pass unchanged.
                hour = if (!ConfigConsts.isTime24Open && hour >= 13) {
                    hour - 12
                } else {
                    hour
                }
                // The view gets half the shorter side as its height, the record and the current
                // time before it is measured, so its contents exist when drawn.
                appWidget?.viewHeight = limitSize / 2
                appWidget?.staticPagerData = data
                appWidget?.setUpdateTime(hour, calendar.get(Calendar.MINUTE), 0)
                val widgetView = appWidget?.widgetView
                widgetView?.measure(widthSpec, heightSpec)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                val height = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
                val width = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
                viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                viewBitmap?.let {
                    val localCanvas = Canvas(it)
                    widgetView?.draw(localCanvas)
                }
            }
        } else {
            //数据缺失
            val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_lose02, null)
            widgetView?.measure(widthSpec, heightSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
            val height = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
            val width = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
            viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            viewBitmap?.let {
                val localCanvas = Canvas(it)
                widgetView?.draw(localCanvas)
            }
        }
        // The bitmap is the widget's whole visible content, carried into the launcher's process by
        // RemoteViews.
        val views = RemoteViews(context.packageName, R.layout.count_down_2x2__widget)
        views.setImageViewBitmap(R.id.Widget2x2Show_ImageView, viewBitmap)
        val pendingIntent: PendingIntent
        if (sql_Id == -1L) {
            //点击模板
            val intent = when (widgetFlag) {
                "SortHabit" -> Intent(context, Habit_2x2_WidgetConfigureActivity::class.java)
                "SortCountDown" -> Intent(context, CountDown_2x2_WidgetConfigureActivity::class.java)
                "SortMemorial" -> Intent(context, Memorial_2x2_WidgetConfigureActivity::class.java)
                else -> Intent(context, Habit_2x2_WidgetConfigureActivity::class.java)
            }
            // The configure screen receives the widget id so it knows which widget's keys to
            // write.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // Using the current time as the request code gives each call a distinct PendingIntent,
            // so FLAG_UPDATE_CURRENT does not fold it into another widget's intent with a
            // different extra.
            pendingIntent = PendingIntent.getActivity(context.applicationContext, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            //将模板点击事件绑定到最大的布局上
            views.setOnClickPendingIntent(R.id.DeskWidgetTools01_BgView, pendingIntent)
        } else {
            //非空界面
            if (data?.sortType == "SortHabit") {
                //习惯
                val intent = Intent(context, HabitClockInActivity::class.java)
                // SqlId and WidgetId let the clock-in screen act on this record and redraw this
                // widget.
                intent.putExtra("SqlId", sql_Id)
                intent.putExtra("WidgetId", appWidgetId)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                pendingIntent = PendingIntent.getActivity(context.applicationContext, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                //其他统一跳转app界面
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.setClass(context.applicationContext, MainActivity::class.java)
                intent.setPackage(context.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, intent, 0)
            }
        }
        //设置点击事件（整体）
        views.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, pendingIntent)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        // Recycling comes after updateAppWidget, so the bitmap is released only once the views
        // have been handed to the manager.
        if (viewBitmap != null && !viewBitmap.isRecycled) {
            viewBitmap.recycle()
        }
    } catch (e: Exception) {
        // Any exception ends the update with only a log line, and the widget keeps whatever it
        // showed before.
        ALog.e("时钟异常:$e")
    }
}
