/*
 * Draws one 4x2 tools widget by id. It takes the style type from "<id>_Type", or else from the
 * record that "<id>_ID" points to. With no type, it shows a placeholder layout whose tap opens the
 * configure activity. Otherwise the factory builds the widget logic, and its refresh callback does
 * the drawing: it measures the view at the screen's short side, draws it into a bitmap, puts the
 * bitmap and per-style tap targets into the remote views, pushes them and recycles the bitmap. Any
 * exception is logged and swallowed.
 */
@file:JvmName("Tools_4x2_WidgetKt")

package com.syradex.widget.dao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.RemoteViews

import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.activity.widget.Tool_4x2_WidgetConfigureActivity
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.service.GuardService
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.widget.WidgetRefreshListen
import com.syradex.widget.view.WidgetFactoryImp

//自动刷新widget工具小组件
fun updateTools_4x2_Widget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    isUpdateAgain: Boolean
) {
    try {
        // A global flag set on every call; when several widgets update, the last call's value is
        // the one left.
        ConfigConsts.isFirstToolUpdateFlag = isUpdateAgain//是否需要再次更新标志
        // When there is no mapping, or the preference instance is null, the id is -1.
        val widgetId =
            PreferenceWidgetManager.getInstance(context)?.getLong("${appWidgetId}_ID", -1L) ?: -1L
        val widgetData = WidgetInfoDaoUtil.instance(context).queryOrderById(widgetId)
        // A type stored in preferences takes precedence over the record's styleType.
        var styleType = PreferenceWidgetManager.getInstance(context)?.getString("${appWidgetId}_Type", "")
            ?: ""
        if (TextUtils.isEmpty(styleType)) {
            styleType = widgetData?.styleType ?: ""
        }
        // Empty after both lookups, so the widget shows the placeholder until it is configured.
        if (TextUtils.isEmpty(styleType)) {
            //显示空widget
            val emptyRemoteViews = RemoteViews(
                context.packageName, R.layout.view_widget_tools_empty_desket
            )
            //配置页跳转PendingIntent
            val intentMain = Intent(context, Tool_4x2_WidgetConfigureActivity::class.java)
            // The configure activity gets the id of the widget to set up.
            intentMain.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // NEW_TASK is needed because the activity starts from a non-activity context.
            intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Extras do not tell PendingIntents apart, so the request code does; it is built from
            // the widget id, and the +1 to +5 offsets below keep each button's intent separate
            // within one widget.
            val mainPendingIntent = PendingIntent.getActivity(
                context.applicationContext,
                appWidgetId * 10, intentMain,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            mainPendingIntent?.apply {
                emptyRemoteViews.setOnClickPendingIntent(
                    R.id.DeskWidgetTools01_BgView,
                    this
                )
            }
            // The placeholder is pushed at once; no callback is involved.
            appWidgetManager.updateAppWidget(appWidgetId, emptyRemoteViews)
        } else {
            // These defaults apply only to types outside the three matched below.
            var scaleLeft = ConfigConsts.ScaleLeft
            var styleHeight = ConfigConsts.ScaleRight
            val wfactory = WidgetFactoryImp()
            //获取屏幕大小
            val outSize = Point()
            val window = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // getRealSize includes the system bars, so this is the full physical display.
            window.defaultDisplay.getRealSize(outSize)
            // The shorter side is used, so the width is the same in portrait and landscape; for
            // 1080x2340 it is 1080.
            val styleWidth = minOf(outSize.x, outSize.y)
            when (styleType) {
                "typeTool_1", "typeTool_2", "typeTool_3" -> {
                    styleHeight = 156
                    scaleLeft = 328
                }
            }
            // EXACTLY specs pin the measured size to the computed width and height.
            val widthMS = View.MeasureSpec.makeMeasureSpec(styleWidth, View.MeasureSpec.EXACTLY)
            // Integer division: 1080 * 156 / 328 = 513 px, with the remainder dropped.
            val heightMS = View.MeasureSpec.makeMeasureSpec(
                styleWidth * styleHeight / scaleLeft,
                View.MeasureSpec.EXACTLY
            )
            // Declared as a var outside the callback so the callback can assign it, recycle it and
            // clear it.
            var newBmp: Bitmap? = null
            // A null result makes every later ?. call a no-op, so the widget keeps its current
            // content.
            val widgetLogic = wfactory.createWidget(context, styleType, "SortTool", "Size_4x2")
            // Drawing happens only inside this callback; nothing reaches the home screen until the
            // widget logic calls onResult.
            widgetLogic?.setRefreshListen(object : WidgetRefreshListen {
                //刷新结果回调
                override fun onResult(result: String) {
                    val view = widgetLogic?.widgetView
                    view?.measure(widthMS, heightMS)
                    view?.layout(
                        0,
                        0, view.measuredWidth, view.measuredHeight
                    )
                    // The dp fallbacks apply only when the view is null; then nothing is drawn and
                    // the bitmap stays blank.
                    newBmp = Bitmap.createBitmap(
                        view?.measuredWidth ?: DisplayUtil.dip2px(250f),
                        view?.measuredHeight ?: DisplayUtil.dip2px(110f),
                        Bitmap.Config.ARGB_8888
                    )
                    newBmp?.let { bmp ->
                        val saveCanvas = Canvas(bmp)
                        view?.draw(saveCanvas)
                    }
                    //现在只需要给远程视图设置bitmap即可
                    widgetLogic?.setWidgetRemoteData(newBmp, appWidgetId)
                    val remoteViews = widgetLogic?.widgetRemoteView
                    // Each of the three types fills its own layout ids; any other type gets no
                    // extra tap targets here.
                    if (styleType == "typeTool_1") {
                        remoteViews?.setViewVisibility(R.id.DeskWidgetTools01_BgView, View.GONE)
                        remoteViews?.setImageViewBitmap(
                            R.id.DeskWidgetTools01_ImageView,
                            newBmp
                        )
                        //下次启动图片刷新
                        val intentRefresh = Intent(context, GuardService::class.java)
                        // The service gets the refresh flag and the widget id, so a tap refreshes
                        // only this widget.
                        intentRefresh.putExtra(GuardService.RefreshFlag, 1)
                        intentRefresh.putExtra(GuardService.RefreshWidget, appWidgetId)
                        intentRefresh.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        // Offset +1 is shared with the typeTool_2 branch; a widget has only one
                        // style, so the two never meet.
                        val refreshPendingIntent = PendingIntent.getService(
                            context.applicationContext,
                            appWidgetId * 10 + 1, intentRefresh,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        refreshPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools01_ImageView,
                                this
                            )
                        }
                        //主页退出移除试玩按钮
                        val intentQuit = Intent(context, MainActivity::class.java)
                        intentQuit.putExtra("IntoFlag", 1)
                        intentQuit.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val quitPendingIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 2, intentQuit,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        quitPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools01_QuitPlay,
                                this
                            )
                        }
                        //主页保留按钮
                        val intentKeep = Intent(context, MainActivity::class.java)
                        intentKeep.putExtra("IntoFlag", 2)
                        intentKeep.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val keepPendingIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 3, intentKeep,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        keepPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools01_Keep,
                                this
                            )
                        }
                        //主页专注模式跳转PendingIntent
                        val intentFocus = Intent(context, MainActivity::class.java)
                        intentFocus.putExtra("IntoFlag", 3)
                        intentFocus.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val focusPendingIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 4, intentFocus,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        focusPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools01_Focus,
                                this
                            )
                        }
                        //主页打卡跳转PendingIntent
                        val intentClockIn = Intent(context, MainActivity::class.java)
                        intentClockIn.putExtra("IntoFlag", 4)
                        intentClockIn.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val clockInIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 5, intentClockIn,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        clockInIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools01_ClockIn,
                                this
                            )
                        }
                    } else if (styleType == "typeTool_2") {
                        // typeTool_2 shows the bitmap on its background view and wires only the
                        // refresh text.
                        remoteViews?.setImageViewBitmap(
                            R.id.DeskWidgetTools02_BgView,
                            newBmp
                        )
                        //下次启动图片刷新
                        val intentRefresh = Intent(context, GuardService::class.java)
                        intentRefresh.putExtra(GuardService.RefreshFlag, 1)
                        intentRefresh.putExtra(GuardService.RefreshWidget, appWidgetId)
                        intentRefresh.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val refreshPendingIntent = PendingIntent.getService(
                            context.applicationContext,
                            appWidgetId * 10 + 1, intentRefresh,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        refreshPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools02_RefreshTxt,
                                this
                            )
                        }
                    } else if (styleType == "typeTool_3") {
                        // typeTool_3 wires the quit and keep buttons with the same flags and codes
                        // as typeTool_1, minus refresh, focus and clock-in.
                        remoteViews?.setImageViewBitmap(
                            R.id.DeskWidgetTools03_BgView,
                            newBmp
                        )
                        //主页退出移除试玩按钮
                        val intentQuit = Intent(context, MainActivity::class.java)
                        intentQuit.putExtra("IntoFlag", 1)
                        intentQuit.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val quitPendingIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 2, intentQuit,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        quitPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools03_QuitPlay,
                                this
                            )
                        }
                        //主页保留按钮
                        val intentKeep = Intent(context, MainActivity::class.java)
                        intentKeep.putExtra("IntoFlag", 2)
                        intentKeep.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        val keepPendingIntent = PendingIntent.getActivity(
                            context.applicationContext,
                            appWidgetId * 10 + 3, intentKeep,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        keepPendingIntent?.apply {
                            remoteViews?.setOnClickPendingIntent(
                                R.id.DeskWidgetTools03_Keep,
                                this
                            )
                        }
                    }
                    //刷新小组件
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    //回收bitmap
                    if (newBmp != null && !newBmp!!.isRecycled) {
                        newBmp!!.recycle()
                    }
                    newBmp = null
                }

                //请求失败的监听
                override fun onFail() {
                }
            })
            // Gets the same height that heightMS was built from.
            widgetLogic?.setViewHeight(styleWidth * styleHeight / scaleLeft)
            // The data carries only the widget id.
            widgetLogic?.setStaticPagerData(WidgetInfoData(appWidgetId))
            widgetLogic?.setUpdateTime(0, 0, 0)
        }
    } catch (e: Exception) {
        // Errors from either branch end here and are only logged; no retry is scheduled.
        ALog.e("自动更新小组件异常=$e")
    }
}
