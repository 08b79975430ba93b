/*
 * Renders the 2x2 widget off-screen. It reads the stored record id for the widget, picks a layout,
 * measures and draws it into a square bitmap, and sends that bitmap to the host inside a
 * RemoteViews. Fixed layouts (example, members-only notice, missing record) go straight through
 * updateWidgetDo. Bound records are handed to an IWidgetLogic from WidgetFactoryImp, which reports
 * back through a WidgetRefreshListen callback where the bitmap is drawn and the widget updated.
 */
@file:JvmName("Default_2x2_WidgetKt")

package com.syradex.widget.dao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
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
import com.syradex.widget.WidgetRefreshListen
import com.syradex.widget.view.IWidgetLogic
import com.syradex.widget.view.WidgetFactoryImp

import java.util.Calendar

/**
 * 刷新动态指引-桌面小组件 Default_2x2_Widget
 * @param appWidgetManager
 * @param appWidgetId
 */
fun updateDefault_2x2_Widget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    // Any exception during lookup or drawing is only logged, and no update is sent on that call.
    try {
        // -1 marks a widget with no bound record; it is also used when the preference manager is
        // null.
        val sqlId = PreferenceWidgetManager.getInstance(context)?.getLong("${appWidgetId}_ID", -1L) ?: -1L
        val data = WidgetInfoDaoUtil.instance(context).queryOrderById(sqlId)
        var bitmap: Bitmap? = null
        val widgetFactory = WidgetFactoryImp()
        var widgetLogic: IWidgetLogic? = null
        //自适应布局宽高
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val point = Point()
        wm.defaultDisplay.getRealSize(point)

        // Side length is half the shorter screen edge, e.g. a 1080x2340 display gives min 1080 and
        // a 540x540 render in portrait or landscape alike.
        val max = Math.min(point.x, point.y)

        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(max / 2, View.MeasureSpec.EXACTLY)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(max / 2, View.MeasureSpec.EXACTLY)
        // Four outcomes: no binding shows the example layout, a binding whose record is gone shows
        // the missing layout, a members-only record for a user with vip_level other than 1 and no
        // "IsOfficePlus" flag shows the upgrade notice, and anything else goes to the widget
        // logic.
        if (sqlId == -1L) {
            //未绑定数据，显示示例
            val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_2x2_eg, null)
            widgetView?.measure(widthMeasureSpec, heightMeasureSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
            //生成bitmap
            val bitmapWidth = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
            val bitmapHeight = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            if (bitmap != null) {
                widgetView?.draw(Canvas(bitmap))
            }

            updateWidgetDo(context, bitmap, appWidgetManager, appWidgetId)
        } else {
            if (data != null) {
                if (data.isPlusState == 1 && ConfigConsts.mUserInfo?.vip_level != 1 && PreferenceWidgetManager.getInstance(context)?.getBoolean("IsOfficePlus", false) != true)  {
                    //非会员显示Plus提示
                    val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_noplus02, null)
                    widgetView?.measure(widthMeasureSpec, heightMeasureSpec)
                    widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                    //生成bitmap
                    val bitmapWidth = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
                    val bitmapHeight = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                    if (bitmap != null) {
                        widgetView?.draw(Canvas(bitmap))
                    }

                    updateWidgetDo(context, bitmap, appWidgetManager, appWidgetId)

                } else {
                    //其它
                    widgetLogic = widgetFactory.createWidget(context, data.styleType, data.sortType, data.sizeType)
                    //时间范型
                    val calendar: Calendar = Calendar.getInstance()
                    // Without 24-hour mode only hours 13 to 23 are shifted: 15 becomes 3, while 12
                    // stays 12 and 0 stays 0.
                    var hour = calendar.get(Calendar.HOUR_OF_DAY)
                    if (!ConfigConsts.isTime24Open) {
                        if (hour >= 13) {
                            hour -= 12
                        }
                    }

                    // The listener is attached before size, data and time are set on the widget
                    // logic; all drawing and updating for a bound record happens inside onResult,
                    // and onFail sends no update.
                    widgetLogic?.setRefreshListen(object : WidgetRefreshListen {
                        override fun onResult(result: String) {
                            val widgetView = widgetLogic?.widgetView
                            widgetView?.measure(widthMeasureSpec, heightMeasureSpec)
                            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                            //生成bitmap
                            val bitmapWidth = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
                            val bitmapHeight = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
                            val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                            if (bitmap != null) {
                                widgetView?.draw(Canvas(bitmap))
                            }

                            // The logic receives the drawn bitmap with the widget id and builds
                            // the RemoteViews that is read back on the next line.
                            widgetLogic?.setWidgetRemoteData(bitmap, appWidgetId)
                            val widgetRemoteView = widgetLogic?.widgetRemoteView

                            //微习惯
                            var pendIntent: PendingIntent? = null
                            if (data?.sortType == "SortHabit") {
                                val openIntent = Intent(context, HabitClockInActivity::class.java)
                                openIntent.putExtra("SqlId", sqlId)
                                openIntent.putExtra("WidgetId", appWidgetId)
                                openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                // The request code comes from the current time so each habit
                                // intent gets its own PendingIntent; with a fixed code and
                                // FLAG_UPDATE_CURRENT, intents differing only in the SqlId and
                                // WidgetId extras would share one and overwrite those extras.
                                pendIntent = PendingIntent.getActivity(context.applicationContext, System.currentTimeMillis().toInt(), openIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                            }

                            // Sort types other than "SortHabit" get no click action from this
                            // function.
                            if (pendIntent != null && widgetRemoteView != null) {
                                widgetRemoteView.setOnClickPendingIntent(R.id.Widget2x2Show_ImageView, pendIntent)
                            }

                            //更新界面
                            appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteView)

                            //回收
                            if (bitmap != null && !bitmap.isRecycled) {
                                // The bitmap is freed only after updateAppWidget has been handed
                                // the RemoteViews that refer to it.
                                bitmap.recycle()
                            }
                        }

                        override fun onFail() {
                        }
                    })

                    // The logic is given the same half-edge size that the measure specs use.
                    widgetLogic?.viewWidth = max / 2
                    widgetLogic?.viewHeight = max / 2

                    widgetLogic?.staticPagerData = data
                    widgetLogic?.setUpdateTime(hour, calendar[Calendar.MINUTE], 0)
                }

            } else {
                //数据不存在
                val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_des_lose02, null)
                widgetView?.measure(widthMeasureSpec, heightMeasureSpec)
                widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
                //生成bitmap
                val bitmapWidth = widgetView?.measuredWidth ?: DisplayUtil.dip2px(110f)
                val bitmapHeight = widgetView?.measuredHeight ?: DisplayUtil.dip2px(110f)
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                if (bitmap != null) {
                    widgetView?.draw(Canvas(bitmap))
                }

                updateWidgetDo(context, bitmap, appWidgetManager, appWidgetId)
            }

        }
    } catch (e: Exception) {
        ALog.e("快捷异常:$e")
    }
}

/**
 * Shows a prebuilt bitmap in the 2x2 container layout, makes a tap open MainActivity as a launcher
 * start, sends the views to the host and then frees the bitmap.
 */
private fun updateWidgetDo(context: Context, bitmap: Bitmap?, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    val remoteViews = RemoteViews(context.packageName, R.layout.count_down_2x2__widget)
    remoteViews.setImageViewBitmap(R.id.Widget2x2Show_ImageView, bitmap)
    //点击打开主界面
    val intent = Intent(Intent.ACTION_MAIN)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.setClass(context, MainActivity::class.java)
    intent.setPackage(context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    // Request code 0 on an intent without extras lets every widget reuse one PendingIntent, which
    // FLAG_UPDATE_CURRENT just refreshes.
    remoteViews.setOnClickPendingIntent( R.id.Widget2x2Show_ImageView, PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
    //更新桌面小部件
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)

    //回收
    if (bitmap != null && !bitmap.isRecycled) {
        bitmap.recycle()
    }
}
