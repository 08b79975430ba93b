/*
 * Answers yes/no questions about the running app's runtime permissions and special-access
 * switches, each answered by asking the platform directly. checkPermission reads grants through
 * the application context from MyApplication. It also maps the legacy storage-write permission to
 * what each API level actually grants: READ_MEDIA_IMAGES or all-files access from API 33,
 * READ_EXTERNAL_STORAGE or all-files access on 29–32, and the permission itself below that.
 * Usage-stats access is read from AppOps, overlays from Settings and notifications from
 * NotificationManagerCompat. The object holds no state, so the checks can be called in any order.
 */
package com.syradex.util.PermissionUtils

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.syradex.MyApplication

//Permission检查
object CheckPermissionUtil  {
    //权限检测
    fun checkPermission(context: Context, permission: String): Boolean {
        // The package manager and package name come from MyApplication.getMContext(), the same
        // app-wide context for every call.
        val pm: PackageManager = MyApplication.getMContext().packageManager
        val packageName = MyApplication.getMContext().packageName
        // Only WRITE_EXTERNAL_STORAGE is remapped; any other name, such as CAMERA, goes straight
        // to the single check at the end.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val mediaImages = pm.checkPermission(Manifest.permission.READ_MEDIA_IMAGES, packageName)
                var myExternalStorage = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    myExternalStorage = Environment.isExternalStorageManager()
                }
                // Either grant is enough: false only when the media-images permission is missing
                // and all-files access is off.
                if (mediaImages != PackageManager.PERMISSION_GRANTED && !myExternalStorage) {
                    return false
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val permissionRead = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, packageName)
                var myExternalStorage = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    myExternalStorage = Environment.isExternalStorageManager()
                }
                if (permissionRead != PackageManager.PERMISSION_GRANTED && !myExternalStorage) {
                    return false
                }
            } else {
                // Below Q the requested storage-write permission is checked as named.
                if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        } else {
            // Only PERMISSION_GRANTED counts, so a denied permission gives false.
            return pm.checkPermission(permission, packageName) == PackageManager.PERMISSION_GRANTED
        }
    }

    //使用统计权限检查是否开启
    fun checkUsagePermission(context: Context): Boolean {
        try {
            // Below KITKAT nothing is queried and usage access is reported as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val mode: Int
                // From API 29 unsafeCheckOpNoThrow is used, and below it checkOpNoThrow; both take
                // this app's uid and package name.
                mode = if (Build.VERSION.SDK_INT >= 29) {
                    manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
                } else {
                    manager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
                }
                // Any mode other than MODE_ALLOWED, for example MODE_DEFAULT or MODE_IGNORED,
                // gives false.
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return false
                }
            }
            return true
        } catch (noSuchMethodError: NoSuchMethodError) {
            // If the first lookup fails at runtime, checkOpNoThrow is retried; if that also fails,
            // the permission is reported as granted.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    val mode = manager.checkOpNoThrow(
                        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
                    )
                    if (mode != AppOpsManager.MODE_ALLOWED) {
                        return false
                    }
                }
                return true
            } catch (exception: NoSuchMethodError) {
                return true
            }
        }
    }

    //    悬浮窗权限检查
    fun checkDrawOverLays(context: Context): Boolean {
        // Before M overlays are reported as allowed; from M the answer is
        // Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }


    fun checkNotifyOpen(context: Context): Boolean {
//        安卓 8 检测，通知是否开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationManager = NotificationManagerCompat.from(context)
            // From O, any importance except IMPORTANCE_NONE counts as open; below O,
            // areNotificationsEnabled decides.
            val isOpened = mNotificationManager.importance != NotificationManager.IMPORTANCE_NONE
            if (!isOpened) {
                return false
            } else {
                return true
            }
        } else {
            val areNotificationsEnabled =
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (!areNotificationsEnabled) {
                return false
            } else {
                return true
            }
        }
    }

}
