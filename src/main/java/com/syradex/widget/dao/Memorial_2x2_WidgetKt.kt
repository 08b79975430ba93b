/*
 * Draws a memorial widget off-screen and sends it to the launcher as one image. The preference key
 * "<widget id>_ID" gives a database id, and the record picks one of three views: a fixed
 * placeholder when the query returns null, a fixed layout when isPlusState is 1 and
 * RemindUserLevel is 0, and otherwise a view that WidgetFactoryImp builds from the record's types.
 * The view is measured, laid out and drawn into a bitmap. All three Memorial_2x2_Widget providers
 * call this function.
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
import com.syradex.activity.MainActivity
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.widget.view.WidgetFactoryImp

/**
 * Renders the same way as the habit widget, but a tap opens MainActivity rather than a per-record
 * screen. Exceptions are caught and logged, so a failed render sends no update.
 */
fun updateMemorial_2x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    try {
        // -1 is used both when "<id>_ID" is absent and when the preference manager is null; widget
        // 7, for example, reads "7_ID".
        val id = PreferenceWidgetManager.getInstance(context)?.getLong(appWidgetId.toString() + "_ID", -1L) ?: -1L
        val widgetInfoData = WidgetInfoDaoUtil.instance(context).queryOrderById(id)

        val createWidget = WidgetFactoryImp()
        val point = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay!!.getRealSize(point)
        // Sizing from the shorter real screen side keeps the result the same in portrait and
        // landscape. A 720 x 1600 screen gives 720, so both specs below are 360 px EXACTLY, a
        // square.
        val widgetSize = Math.min(point.x, point.y)

        val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(widgetSize / 2, View.MeasureSpec.EXACTLY)
        val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(widgetSize / 2, View.MeasureSpec.EXACTLY)

        val bitmap: Bitmap?
        if (widgetInfoData != null) {
            // RemindUserLevel defaults to 0 when unset, so for records with isPlusState 1 the
            // fixed layout is drawn unless a nonzero level has been stored.
            if (widgetInfoData.isPlusState == 1 && PreferenceManager.getInstance(context).getInt("RemindUserLevel", 0) == 0) {
                val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_noplus02, null) //来自于资源文件

                widgetView?.measure(widthSpec, heightSpec)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)

                // The 110 dp fallback applies only when the view itself is null, and it yields a
                // blank bitmap of that size.
                bitmap = Bitmap.createBitmap(widgetView?.measuredWidth
                        ?: DisplayUtil.dip2px(110f), widgetView?.measuredHeight
                        ?: DisplayUtil.dip2px(110f), Bitmap.Config.ARGB_8888)

                bitmap?.let {
                    val canvas = Canvas(it) //绘制画布
                    widgetView?.draw(canvas) //绘制布局内容
                }

            } else {
                val iWidgetLogic = createWidget.createWidget(context, widgetInfoData.styleType, widgetInfoData.sortType, widgetInfoData.sizeType)
                iWidgetLogic?.setStaticPagerData(widgetInfoData)
                // setStaticPagerData and setUpdateTime run before getWidgetView, so the view is
                // only taken, measured and drawn after the record has been handed over.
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
            // Reached when the query returns null, including any stored id that matches no record.
            val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_lose02, null) //来自于资源文件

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

        // ACTION_MAIN with CATEGORY_LAUNCHER, an explicit class and the package makes a tap start
        // MainActivity the way the launcher icon does. CLEAR_TOP removes activities above an
        // existing MainActivity instead of stacking another one.
        val startIntent = Intent(Intent.ACTION_MAIN)
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        startIntent.setClass(context.applicationContext, MainActivity::class.java)
        startIntent.setPackage(context.packageName)

        startIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        // With request code 0 and no extras, every memorial widget maps to the same PendingIntent,
        // since nothing here depends on which widget was tapped.
        val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, startIntent, 0)
        rv.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, pendingIntent)
        // 通过AppWidgetManager来更新应用窗口小部件视图
        appWidgetManager.updateAppWidget(appWidgetId, rv)

        // The bitmap is recycled only after updateAppWidget has been called with the RemoteViews
        // that hold it.
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    } catch (ex: Exception) {
        // The tag differs from the habit renderer's, so log lines show which widget family failed.
        Log.e("MemorialWidget", "Failed to update widget $appWidgetId", ex)
    }

}
