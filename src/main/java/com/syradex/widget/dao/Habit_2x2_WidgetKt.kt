/*
 * Draws a habit widget off-screen and pushes it to the launcher as a single image. The widget id
 * leads to a preference key, the key to a database id, and the id to a record. The record picks
 * one of three views: a fixed placeholder when the query returns null, another fixed layout for
 * gated records, and otherwise a view that WidgetFactoryImp builds from the record's style, sort
 * and size types. That view is measured, laid out and drawn into a bitmap, which fills the
 * widget's image view along with a tap intent to HabitClockInActivity.
 */
package com.syradex.widget.dao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews

import com.syradex.R
import com.syradex.activity.widget.HabitClockInActivity
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.widget.view.WidgetFactoryImp

/**
 * Renders one habit widget into a bitmap and sends it to the home screen for this widget id. Any
 * exception is caught and logged, so a failed render sends no update and the host keeps showing
 * what it had.
 */
fun updateHabit_2x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    try {
        // The key is the widget id plus "_ID", so widget 42 reads "42_ID". The value -1 stands for
        // no mapping and is also used when the preference manager is null.
        val id = PreferenceWidgetManager.getInstance(context)?.getLong(appWidgetId.toString() + "_ID", -1L) ?: -1L
        val widgetInfoData = WidgetInfoDaoUtil.instance(context).queryOrderById(id)

        val createWidget = WidgetFactoryImp()
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay!!.getRealSize(point)
        // The shorter side of the full screen in pixels, so rotation does not change the size; a
        // 1080 x 2340 screen gives 1080.
        val widgetSize = Math.min(point.x, point.y)

        // Both specs are half of that shorter side with EXACTLY, which forces the view into a
        // square, 540 x 540 px in the example above.
        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(widgetSize / 2, View.MeasureSpec.EXACTLY)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(widgetSize / 2, View.MeasureSpec.EXACTLY)
        val bitmap: Bitmap?
        if (widgetInfoData != null ) {
            // When isPlusState is 1 and RemindUserLevel is 0, which is also its value when unset,
            // the record's content is not drawn and a fixed layout takes its place.
            if (widgetInfoData.isPlusState == 1 && PreferenceManager.getInstance(context).getInt("RemindUserLevel", 0) == 0) {
                val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_noplus02, null)
                widgetView?.measure(widthSpec, heightSpec)
                // layout must follow measure so the view and its children get real bounds before
                // draw; without it they keep empty bounds and nothing useful is drawn.
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)

                // measuredWidth is a plain Int once the view exists, so the 110 dp size is used
                // only when there is no view at all, leaving a blank bitmap.
                bitmap = Bitmap.createBitmap(widgetView?.measuredWidth
                                ?: DisplayUtil.dip2px(110f), widgetView?.measuredHeight
                                ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888)

                bitmap?.let {
                    val canvas = Canvas(it) //绘制画布
                    widgetView?.draw(canvas) //绘制布局内容
                }

            } else {

                // If the factory returns null, every later call is skipped through ?. and the
                // blank 110 dp bitmap is sent.
                val iWidgetLogic = createWidget.createWidget(context, widgetInfoData.styleType, widgetInfoData.sortType, widgetInfoData.sizeType)
                iWidgetLogic?.setStaticPagerData(widgetInfoData)
                iWidgetLogic?.setUpdateTime(0, 0, 0)
                val widgetView = iWidgetLogic?.getWidgetView()
                // 设置布局的宽高
                widgetView?.measure(widthSpec, heightSpec)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)

                bitmap = Bitmap.createBitmap(widgetView?.measuredWidth
                                ?: DisplayUtil.dip2px(110f), widgetView?.measuredHeight
                                ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888)

                bitmap?.let {
                    val canvas = Canvas(it) //绘制画布
                    widgetView?.draw(canvas) //绘制布局内容
                }
            }
        } else {
            // When the query returns null, this fixed layout is drawn in place of any record
            // content.
            val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_lose02, null)
            widgetView?.measure(widthSpec, heightSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)

            bitmap = Bitmap.createBitmap(widgetView?.measuredWidth
                            ?: DisplayUtil.dip2px(110f), widgetView?.measuredHeight
                            ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888)

            bitmap?.let {
                val canvas = Canvas(it) //绘制画布
                widgetView?.draw(canvas) //绘制布局内容
            }

        }

        val rv = RemoteViews(context.packageName, R.layout.count_down_2x2__widget)
        rv.setImageViewBitmap(R.id.Widget2x2Show_ImageView, bitmap)

        val startIntent = Intent(context, HabitClockInActivity::class.java)
        // The extras carry both the record's database id and the widget id to
        // HabitClockInActivity.
        startIntent.putExtra(HabitClockInActivity.widgetSqlIdFlag, id)
        startIntent.putExtra(HabitClockInActivity.widgetIdFlag, appWidgetId)

        startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

        // A request code taken from the clock gives each update its own PendingIntent. Intents
        // that differ only in extras would otherwise match, and FLAG_UPDATE_CURRENT would
        // overwrite the ids held by another widget's pending intent.
        val requestCode = System.currentTimeMillis().toInt()
        val pendingIntent = PendingIntent.getActivity(context.applicationContext, requestCode, startIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        rv.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, pendingIntent)
        // 通过AppWidgetManager来更新应用窗口小部件视图
        appWidgetManager.updateAppWidget(appWidgetId, rv)

        // The bitmap is recycled only after updateAppWidget has been called with the RemoteViews
        // that hold it.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    } catch (ex: Exception) {
        Log.e("HabitWidget", "Failed to update widget $appWidgetId", ex)
    }
}
