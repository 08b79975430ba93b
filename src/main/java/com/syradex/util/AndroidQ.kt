package com.syradex.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.provider.Settings
import com.syradex.util.PermissionUtils.SystemPermissionUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.OSUtils

/**
 * "Pop up pages from the background": Android 10 stops background activity starts, and some ROMs
 * (MIUI, vivo) add a switch of their own for it. Other ROMs have no such switch, so the start is
 * allowed there.
 */
object AndroidQ {
    /** MIUI's AppOps code for starting activities from the background. */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    fun canBackgroundStart(context: Context?): Boolean {
        if (context == null) return false
        return when {
            OSUtils.isMiui() -> miuiCanBackgroundStart(context)
            OSUtils.isVivo() -> vivoCanBackgroundStart(context)
            else -> true
        }
    }

    /**
     * Opens the screen where the user allows background starts, for a result when context is an
     * Activity; falls back to the app's details page.
     */
    fun getBack2For(context: Context?, requestCode: Int) {
        if (context == null) return
        val intent = Intent()
        when {
            OSUtils.isMiui() -> {
                intent.action = "miui.intent.action.APP_PERM_EDITOR"
                intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity")
                intent.putExtra("extra_pkgname", context.packageName)
            }
            OSUtils.isVivo() -> {
                intent.component = ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
                intent.putExtra("packagename", context.packageName)
            }
            else -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
        }
        try {
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            ALog.e("后台弹出界面设置异常=$e")
            SystemPermissionUtil.gotoSetting(context)
        }
    }

    private fun miuiCanBackgroundStart(context: Context): Boolean {
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod("checkOpNoThrow",
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            val result = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(),
                context.packageName) as Int
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            ALog.e("后台弹出界面检测异常=$e")
            false
        }
    }

    private fun vivoCanBackgroundStart(context: Context): Boolean {
        return try {
            context.contentResolver.query(
                Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity"),
                null, "pkgname = ?", arrayOf(context.packageName), null
            )?.use { cursor ->
                // currentstate 0 is "allowed"; a missing row means the switch is not there.
                if (cursor.moveToFirst()) {
                    cursor.getInt(cursor.getColumnIndexOrThrow("currentstate")) == 0
                } else true
            } ?: true
        } catch (e: Exception) {
            ALog.e("后台弹出界面检测异常=$e")
            false
        }
    }
}
