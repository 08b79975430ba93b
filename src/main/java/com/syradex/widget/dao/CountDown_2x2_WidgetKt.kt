/*
 * Renders a home-screen widget by drawing an ordinary view off screen into a bitmap and handing
 * that bitmap to RemoteViews. The widget id maps to a stored record id through preferences, and
 * the record is then loaded through WidgetInfoDaoUtil. One of three views is chosen: a placeholder
 * when no record is found, a no-plus notice when the record is flagged plus and the user level
 * preference is 0, and otherwise the view built by WidgetFactoryImp. The image is sized to half
 * the shorter real screen side, and tapping it opens the app's launch activity. All three
 * providers call this function.
 */
@file:JvmName("CountDown_2x2_WidgetKt")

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
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.AppPackageUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.widget.view.WidgetFactoryImp

fun updateCountDown_2x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

    // Any exception leaves the widget showing what it had before. The exception is logged.
    try {

        var bitm: Bitmap? = null
        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, R.layout.count_down_2x2__widget)
        val widgetManager = PreferenceWidgetManager.getInstance(context)
        // -1 is the fallback both when the key is absent and when the preferences instance is
        // null.
        var dataId = widgetManager?.getLong(appWidgetId.toString() + "_ID", -1) ?: -1L
        val greenDaoData = WidgetInfoDaoUtil.instance(context).queryOrderById(dataId)
        val mWidgetFactory: WidgetFactoryImp = WidgetFactoryImp();

        val point = Point();
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealSize(point)
        val min = Math.min(point.x, point.y)
        // Both sides are half the shorter real screen side, measured EXACTLY. For example, a
        // 1080×2340 display gives a 540×540 px view.
        val w = View.MeasureSpec.makeMeasureSpec(min / 2, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(min / 2, View.MeasureSpec.EXACTLY)
        if (greenDaoData != null) {
            // The notice view is used only when the record is flagged plus and RemindUserLevel,
            // read with a default of 0, is 0.
            if (greenDaoData.isPlusState == 1 && PreferenceManager.getInstance(context).getInt("RemindUserLevel", 0) == 0) {
                val noPlus = LayoutInflater.from(context).inflate(R.layout.view_widget_des_noplus02, null)
                noPlus?.measure(w, h)
                // Calling layout after measure gives the detached view its bounds, and drawing
                // into the canvas needs both steps.
                noPlus?.layout(0, 0, noPlus.measuredWidth, noPlus.measuredHeight)
                // The 110 dp fallback applies only to a null view. A zero measured size makes
                // createBitmap throw, which the catch below logs.
                bitm = Bitmap.createBitmap(noPlus?.measuredWidth ?: DisplayUtil.dip2px(110f), noPlus?.measuredHeight
                        ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888);
                if (bitm != null) {
                    val canvas = Canvas(bitm)
                    noPlus?.draw(canvas)
                }
            } else {
                // The factory picks a layout from the style, sort and size types. The record's
                // data and a zero update time are set before the view is measured.
                val inflateView = mWidgetFactory.createWidget(context, greenDaoData.styleType, greenDaoData.sortType, greenDaoData.sizeType)
                inflateView?.setStaticPagerData(greenDaoData)
                inflateView?.setUpdateTime(0, 0, 0)

                val widgetView = inflateView?.widgetView
                widgetView?.measure(w, h)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                bitm = Bitmap.createBitmap(widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f), widgetView?.measuredHeight
                        ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888);
                if (bitm != null) {
                    val canvas = Canvas(bitm)
                    widgetView?.draw(canvas)
                }
            }

        } else {
            val losedView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_lose02, null)
            losedView?.measure(w, h)
            losedView?.layout(0, 0, losedView.measuredWidth, losedView.measuredHeight)
            bitm = Bitmap.createBitmap(losedView?.measuredWidth ?: DisplayUtil.dip2px(110f), losedView?.measuredHeight
                    ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888);
            if (bitm != null) {
                val canvas = Canvas(bitm)
                losedView?.draw(canvas)
            }
        }

        views.setImageViewBitmap(R.id.Widget2x2Show_ImageView, bitm)
        val resultValue = context.packageManager.getLaunchIntentForPackage(AppPackageUtil.getPackageName(context.applicationContext))
        // CLEAR_TOP and RESET_TASK_IF_NEEDED bring an existing app task back to its launch
        // activity rather than stacking a new copy.
        resultValue?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // Because request code 0 is used for every widget id, all widgets share one PendingIntent,
        // and each of them opens the same launch activity.
        val clickIntent = PendingIntent.getActivity(context.applicationContext, 0, resultValue, 0)
        views.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, clickIntent)
        appWidgetManager.updateAppWidget(appWidgetId, views);
        // The bitmap is recycled only after updateAppWidget has taken the views that carry it.
        if (bitm != null && !bitm.isRecycled) {
            bitm.recycle()
        }

    } catch (e: Exception) {
        Log.e("CountDown_2x2_Widget", "Widget update failed for id $appWidgetId", e)
    }

}
