/*
 * Checks and opens settings for the launcher's install-shortcut permission. isPermissionDeclared
 * reads the requested permissions of the merged manifest. isPermissionGranted first requires a
 * PackageManager grant and then runs a vendor check, chosen by the first match of MIUI, Huawei,
 * OPPO and vivo. gotoShortcutPermissionSetting picks a vendor permission screen with the same
 * detection order and falls back to the app details page. Nothing is cached, so the vendor is
 * detected again on every call.
 */
package com.syradex.util.PermissionUtils

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

object ShortcutPermissionUtil {
    private const val SHORTCUT_PERMISSION = "com.android.launcher.permission.INSTALL_SHORTCUT"

    /**
     * 检查应用是否声明了快捷方式权限（合并Manifest后）
     */
    fun isPermissionDeclared(context: Context): Boolean {
        // Any exception while reading package info gives false, and so does a null
        // requestedPermissions array, which happens when no permissions are declared.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName, PackageManager.GET_PERMISSIONS
            )
            packageInfo.requestedPermissions?.contains(SHORTCUT_PERMISSION) ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 检查快捷方式权限是否已授予
     */
    fun isPermissionGranted(context: Context): Boolean {
        // 先检查权限是否已授予
        if (context.packageManager.checkPermission(
                SHORTCUT_PERMISSION,
                context.packageName
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        // The first match wins. Because MIUI is detected by a system property before the
        // manufacturer checks, a device that passes both takes the MIUI branch.
        return when {
            isMiui() -> checkMiuiShortcutPermission(context)
            isHuawei() -> checkHuaweiShortcutPermission(context)
            isOppo() -> checkOppoShortcutPermission(context)
            isVivo() -> checkVivoShortcutPermission(context)
            else -> true // 原生系统或其他厂商默认已作授权
        }
    }

    /**
     * 是否是小米设备
     */
    private fun isMiui(): Boolean {
        return try {
            // SystemProperties is not public API, so it is reached by reflection; the static get
            // ignores the receiver passed to invoke. An empty value means not MIUI, and any
            // reflection failure also gives false.
            val clz = Class.forName("android.os.SystemProperties")
            val method = clz.getMethod("get", String::class.java)
            val miuiVersion = method.invoke(clz, "ro.miui.ui.version.name") as String
            miuiVersion.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 是否是华为设备
     */
    private fun isHuawei(): Boolean {
        // Matching ignores case, so "Huawei" and "HUAWEI" both pass, but the whole manufacturer
        // string must match.
        return Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)
    }

    /**
     * 是否是 OPPO 设备
     */
    private fun isOppo(): Boolean {
        return Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
    }

    /**
     * 是否是 VIVO 设备
     */
    private fun isVivo(): Boolean {
        return Build.MANUFACTURER.equals("VIVO", ignoreCase = true)
    }

    /**
     * 检查 MIUI 下的快捷方式权限，出错时视为已授予
     */
    private fun checkMiuiShortcutPermission(context: Context): Boolean {
        return try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE)
            // getDeclaredMethod only finds checkOpNoThrow(int, int, String) if it is declared on
            // the runtime class of the AppOps service itself.
            val method = manager?.javaClass?.getDeclaredMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // If the service or method is null, invoke yields null and the cast to Int throws; the
            // catch then reports the permission as granted.
            val result = method?.invoke(
                manager,
                10017, // AppOps 操作码
                context.applicationInfo.uid,
                context.packageName
            ) as Int
            // Only MODE_ALLOWED counts as granted; MODE_IGNORED or MODE_ERRORED give false.
            result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            true
        }
    }

    /**
     * This check is the same reflective AppOps call as the MIUI one, so the two results can differ
     * only in which branch selected them.
     */
    private fun checkHuaweiShortcutPermission(context: Context): Boolean {
        // 使用反射调用 checkOpNoThrow 检查，出错时视为已授予
        try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE)
            val method = appOpsManager?.javaClass?.getDeclaredMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val result = method?.invoke(
                appOpsManager, 10017, context.applicationInfo.uid, context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * This always returns true, so on OPPO and vivo the answer rests only on the PackageManager
     * grant.
     */
    private fun checkOppoShortcutPermission(context: Context): Boolean {
        return true
    }

    private fun checkVivoShortcutPermission(context: Context): Boolean {
        return true
    }

    /**
     * 跳转到快捷方式权限设置页面
     */
    fun gotoShortcutPermissionSetting(context: Context) {
        // If a branch throws, for example ActivityNotFoundException when a vendor screen is absent
        // on the device, the catch opens the app details page instead.
        try {
            when {
                isMiui() -> {
                    // 方法1：直接跳转到应用权限编辑页
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                        setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity"
                        )
                        // The package name goes under the key this vendor screen reads, so the
                        // screen opens on this app's entry.
                        putExtra("extra_pkgname", context.packageName)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }

                isHuawei() -> {
                    val intent = Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("packageName", context.packageName)
                        ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity"
                        ).also {
                            component = it
                        }
                    }
                    context.startActivity(intent)
                }

                isOppo() -> {
                    val intent = Intent().apply {
                        putExtra("packageName", context.packageName)
                        component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.PermissionAppAllPermissionActivity"
                        )
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }

                isVivo() -> {
                    val intent = Intent().apply {
                        component = ComponentName(
                            "com.iqoo.secure",
                            "com.iqoo.secure.safeguard.PurviewTabActivity"
                        )
                    }
                    context.startActivity(intent)
                }

                else -> {
                    // 方法2：跳转到应用详情页
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // The "package" URI with this app's name selects its details page in
                        // system settings.
                        data = Uri.fromParts("package", context.packageName, null)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // 备用方案：跳转到应用详情页
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", context.packageName, null)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
