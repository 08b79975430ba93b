/*
 * Pins home-screen widgets, shows a help dialog, and builds a PendingIntent that launches
 * MainActivity. Both add methods choose the provider by sizeType: "Size_2x2" gives
 * Default_2x2_Widget, and any other value, or null data, gives Tools_4x2_Widget. Before requesting
 * a pin, both commit DefNew_ID (l_id, or -1) and DefNew_Add=true to the widget preferences. They
 * report through CallBackResult<Int> codes. In gotoAddDesktop, onResult(0) means the pin request
 * was accepted, onFail(1) means permission is missing, and onFail(2) means pinning is unavailable
 * or was refused. In gotoAddDesktop_v1, onResult(1) comes from the shortcut-permission check or
 * from dismissing the help dialog.
 */
package com.syradex.dao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentManager
import com.syradex.activity.MainActivity
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.fragment.tool.WebHelpDialogFragment
import com.syradex.util.PermissionUtils.CheckShortCutUtil
import com.syradex.util.PermissionUtils.ShortcutPermissionUtil
import com.syradex.util.PermissionUtils.WidgetPinnedReceiver
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.OSUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.widget.dao.Default_2x2_Widget
import com.syradex.widget.dao.Tools_4x2_Widget

object AppDoObject {

    var TypeFlag = "TypeFlag"
    var DataFlag = "DataFlag"

    //主列表
    val TypeFlagNumberMian = 1

    //添加到桌面
    fun gotoAddDesktop(
        context: Context,
        data: WidgetInfoData?,
        listen: CallBackResult<Int>?
    ) {
        // API 26 (O) is the first level with requestPinAppWidget, so older systems stop here with
        // onFail(2).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            ToastUtils.showShort(
                context.applicationContext,
                "系统暂不支持小组件自动添加,请前往桌面手动添加"
            )
            if (listen != null) {
                listen.onFail(2)
            }
        } else {
            val mAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val myProvider: ComponentName = if(data?.sizeType == "Size_2x2" ){
                ComponentName(
                    context.applicationContext, Default_2x2_Widget::class.java
                )
            }else{
                ComponentName(
                    context.applicationContext, Tools_4x2_Widget::class.java
                )
            }
            // Both the launcher's pin support and the shortcut permission are checked before
            // anything is written or requested.
            if (mAppWidgetManager.isRequestPinAppWidgetSupported) {
                if(ShortcutPermissionUtil.isPermissionGranted(context)){
                    // 创建一个PendingIntent，当添加小组件成功时，系统会发送此Intent
                    val pinnedWidgetCallbackIntent = Intent(context, WidgetPinnedReceiver::class.java)
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update
                    // the same broadcast PendingIntent.
                    val successCallback: PendingIntent = PendingIntent.getBroadcast(
                        context, 0,
                        pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
					PreferenceWidgetManager.getInstance(context.applicationContext)
						?.putLong("DefNew_ID", data?.l_id ?: -1L)?.putBoolean("DefNew_Add", true)?.commit()
					// A true return only means the request reached the launcher, not that the user
					// placed the widget.
					if (!mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback)) {
						ToastUtils.showShort(context.applicationContext, "小组件自动添加失败,请前往桌面手动添加")
						listen?.onFail(2)
					} else {
                        listen?.onResult(0)
                    }
                }else{
                    listen?.onFail(1)
                }
            } else {
                ToastUtils.showShort(context.applicationContext, "系统暂不支持小组件自动添加,请前往桌面手动添加")
                listen?.onFail(2)
            }
        }
    }

    //添加到桌面
    fun gotoAddDesktop_v1(
        context: Context,
        data: WidgetInfoData?,fragmentManager: FragmentManager,
        listen: CallBackResult<Int>?
    ) {
        // The Vivo check comes before the API-level check, so Vivo devices always get the help
        // dialog. listen is then called only when that dialog is dismissed.
        if (OSUtils.isVivo()) {
            gotoLookHelp(context,fragmentManager,listen);
            ToastUtils.showShort(
                context.applicationContext,
                "Vivo暂不支持小组件自动添加,请前往桌面手动添加"
            )
        } else if (Build.VERSION.SDK_INT >= 26) {
            val mAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
            val myProvider:ComponentName ;
            if(data?.sizeType == "Size_2x2" ){
                myProvider = ComponentName(
                    context.applicationContext,
                    Default_2x2_Widget::class.java
                )
            }else{
                myProvider = ComponentName(
                    context.applicationContext,
                    Tools_4x2_Widget::class.java
                )
            }

            // This stays null when pinning is unsupported, which skips the preference write and
            // the request at 267.
            var successCallback: PendingIntent? = null
            if (mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                // 创建一个PendingIntent，当添加小组件成功时，系统会发送此Intent
                val pinnedWidgetCallbackIntent = Intent()
                pinnedWidgetCallbackIntent.action = "CharmClock.CreateAppWidget"
                // With null data, ItemId is -1 and ItemType falls back to "Size_2x2".
                pinnedWidgetCallbackIntent.putExtra("ItemId", data?.l_id ?: -1L)
                pinnedWidgetCallbackIntent.putExtra("ItemType", if(data?.sizeType != null) data?.sizeType else "Size_2x2")
                successCallback = PendingIntent.getBroadcast(
                    context,
                    0,
                    pinnedWidgetCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                gotoLookHelp(context,fragmentManager,listen);
                ToastUtils.showShort(
                    context.applicationContext,
                    "系统暂不支持小组件自动添加,请前往桌面手动添加"
                )
            }

            if(successCallback != null){
                PreferenceWidgetManager.getInstance(context.applicationContext)?.putLong(
                    "DefNew_ID", data?.l_id ?: -1L)?.putBoolean("DefNew_Add", true)?.commit();
                mAppWidgetManager.requestPinAppWidget(myProvider, null, successCallback)
                // Here the callback depends on CheckShortCutUtil.check, not on the pin request.
                // Any value other than -1 or 2 gives onResult(1); -1 or 2 gives a toast and
                // onFail(1).
                if (CheckShortCutUtil.check(context) != -1 && CheckShortCutUtil.check(context) != 2 ) {
                    listen?.onResult(1);
                } else {
                    ToastUtils.showShort(context.applicationContext,"自动添加需要开启 “创建快捷方式” 权限")
                    listen?.onFail(1);
                }
            }

        } else {
            gotoLookHelp(context,fragmentManager,listen);
            ToastUtils.showShort(
                context.applicationContext,
                "安卓系统8.0版本以下暂不支持小组件自动添加,请前往桌面手动添加"
            )
        }
    }

    /**
     * Shows the help dialog. Its dismissal is the only thing that calls listen, always with
     * onResult(1).
     */
    fun gotoLookHelp(
        context: Context,
        fragmentManager: FragmentManager,
        listen: CallBackResult<Int>?
    ) {
        WebHelpDialogFragment.newInstance(object  : com.syradex.fragment.tool.WebHelpDialogFragment.OnDismissListen{
            override fun onDismiss() {
                if(listen != null){
                    listen.onResult(1);
                }
            }
        }).show(fragmentManager, "WebHelpDialogFragment")
    }

    //拉起项目
    fun renderPendingIntent(context: Context): PendingIntent {
        // The intent is built as a launcher MAIN intent, pinned to MainActivity in this package.
        val intent = Intent("android.intent.action.MAIN")
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.setClass(context.applicationContext, MainActivity::class.java)
        intent.setPackage(context.packageName)
        intent.flags = 0x14200000
        // Using the current time as the request code gives calls made in different milliseconds
        // separate PendingIntents instead of updating one shared intent.
        return PendingIntent.getActivity(
            context.applicationContext,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
