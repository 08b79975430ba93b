/*
 * Sends the user to a settings screen where this app can be allowed to auto-start or be exempted
 * from battery optimization, and reports whether that exemption is held. gotoSetSelfStarting picks
 * one vendor branch from the OSUtils checks, tries one or two explicit components in order, and
 * falls back to gotoSetting or gotoAppSetting, which end at the app details screen or the general
 * settings screen. Every launch sets FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start
 * it. A null context turns each startActivity into a no-op, so no exception arises and no fallback
 * runs.
 */
package com.syradex.util.PermissionUtils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import com.syradex.MyApplication
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.OSUtils
import com.syradex.util.appUtil.ToastUtils

object SystemPermissionUtil {
    /**
     * 按手机厂商跳转到对应的自启动管理页面，失败时退回到应用设置页面。
     *
     * @param context
     */
    fun gotoSetSelfStarting(context: Context?) {
        // The OSUtils checks are tried in order and only the first true one runs; a device matched
        // by none, and whose brand differs from the one compared below, goes straight to
        // gotoSetting.
        if (OSUtils.isEmui()) { //华为自启动管理
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                // The component depends on the API level; below LOLLIPOP no component is set, and
                // any launch failure ends in gotoAppSetting plus a toast with autoStartTxt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android 9.0
                    intent.component =
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0
                    intent.component =
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity")
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android 6.0
                    intent.component =
                        ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity")
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android 5.0
                    intent.component =
                        ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity")
                }
                context?.startActivity(intent)
            } catch (e: Exception) {
                gotoAppSetting(context)
                ToastUtils.showLong(context?.applicationContext,autoStartTxt)
            }
        } else if (OSUtils.isMiui()) { //小米自启动管理
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                // The first attempt uses an action, so the system resolves the screen; if it
                // throws, the explicit component below is set on the same intent, where it takes
                // precedence over the action.
                intent.action = "miui.intent.action.OP_AUTO_START"
                context?.startActivity(intent)
            } catch (e: Exception) {
                try {
                    intent.component = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                    context?.startActivity(intent)
                } catch (e1: Exception) { //抛出异常就直接打开设置页面
                    gotoAppSetting(context)
                    ToastUtils.showLong(context?.applicationContext,autoStartTxt)
                }
            }
        } else if (OSUtils.isOppo()) { //OPPO自启动管理
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                // Two-stage fallback: the startup list chosen by API level, then the permission
                // top screen split at O, then a toast and gotoSetting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.component = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"
                    )
                    context?.startActivity(intent)
                } else {
                    intent.component = ComponentName(
                        "com.color.safecenter",
                        "com.color.safecenter.permission.startup.StartupAppListActivity"
                    )
                    context?.startActivity(intent)
                }
            } catch (e: Exception) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.component = ComponentName("com.coloros.safecenter",
                                "com.coloros.privacypermissionsentry.PermissionTopActivity")
                        context?.startActivity(intent)
                    } else {
                        intent.component = ComponentName("com.color.safecenter",
                                "com.color.safecenter.permission.PermissionTopActivity")
                        context?.startActivity(intent)
                    }
                } catch (e1: Exception) { //抛出异常就直接打开设置页面
                    // Shown through MyApplication.mContext rather than the passed context;
                    // gotoSetting checks isOppo, so a failure inside it adds no second toast on
                    // this branch.
                    ToastUtils.showLong(MyApplication.mContext, "进入耗电管理，开启自启动")
                    gotoSetting(context)
                }
            }
        } else if (OSUtils.isVivo()) { //VIVO自启动管理
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                val name: ComponentName
                // Example: a model string containing Y85 but not Y85A, or containing the other
                // listed model, gets the tab screen with tabId "1"; a Y85A model falls through to
                // the detail screen. The return keeps the shared code below from launching a
                // second activity.
                if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L")) {
                    name = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"
                    )
                    // The package name tells the permission screen which app to show; with a null
                    // context the extra is null and nothing is launched anyway.
                    intent.putExtra("packagename", context?.packageName)
                    intent.putExtra("tabId", "1")
                    intent.component = name
                    context?.startActivity(intent)
                    return
                }
                name = ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                intent.putExtra("packagename", context?.packageName)
                intent.component = name
                context?.startActivity(intent)
            } catch (e: Exception) {
                //抛出异常就直接打开设置页面
                gotoSetting(context)
            }
        } else if (OSUtils.isFlyme()) { //魅族自启动管理
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                intent.component = ComponentName(
                    "com.meizu.safe",
                    "com.meizu.safe.permission.SmartBGActivity"
                )
                context?.startActivity(intent)
            } catch (e: Exception) {
                try {
                    intent.component =
                        ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
                    context?.startActivity(intent)
                } catch (e1: Exception) { //抛出异常就直接打开设置页面
                    gotoSetting(context)
                }
            }
        } else if ("samsung" == Build.BRAND.toLowerCase()) { //三星自启动管理
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // Tries the dashboard first, then a component in a different package, then
                // gotoSetting.
                intent.component = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity")
                context?.startActivity(intent)
            } catch (e: Exception) {
                try {
                    intent.component = ComponentName(
                        "com.samsung.android.sm_cn",
                        "com.samsung.android.sm_cn.com.samsung.android.sm.ui.ram.AutoRunActivity"
                    )
                    context?.startActivity(intent)
                } catch (e1: Exception) {
                    gotoSetting(context)
                }
            }
        } else { //默认的操作
            // Devices matched by no branch get the standard app details screen.
            gotoSetting(context)
        }
    }
    /**
     * Opens this app's details screen in the platform settings; on failure it logs, toasts
     * autoStartTxt unless OSUtils.isOppo is true, and retries through gotoAppSetting.
     */
    fun gotoSetting(context: Context?) {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package-scheme URI for this app; for example, a package name p gives
            // package:p.
            intent.data = Uri.fromParts("package", context?.packageName, null)
            context?.startActivity(intent)
        } catch (e: Exception) {
            Log.e("自启动", "异常$e")
            if(!OSUtils.isOppo()){
                ToastUtils.showLong(context?.applicationContext, autoStartTxt)
            }
            gotoAppSetting(context)
        }
    }

    /**
     * Last-resort path: app details on GINGERBREAD and above, an older settings class with the
     * package as an extra on FROYO and below, then the general settings screen if that launch
     * throws.
     */
    private fun gotoAppSetting(context: Context?) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context?.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName",
                    context?.packageName)
            }
            context?.startActivity(intent)
        } catch (e: Exception) {
            val sIntent = Intent(Settings.ACTION_SETTINGS)
            sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(sIntent)
        }
    }

    /**
     * On API 23 and above it asks the system to exempt the app only when it is not already exempt;
     * a null PowerManager reads as not exempt, so the request is still shown. Below 23 it opens a
     * settings activity by component. Any exception leads to gotoAppSetting.
     */
    fun ignoreBatteryOptimization(context: Context?) {
        try {
            val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (Build.VERSION.SDK_INT >= 23) {
                val isHas =
                    powerManager?.isIgnoringBatteryOptimizations(context?.packageName) ?: false
                ALog.e("省电策略=$isHas")
                if (!isHas) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS needs a package URI naming the
                    // app to exempt.
                    intent.data = Uri.parse("package:" + context?.packageName)
                    context?.startActivity(intent)
                }
            } else {
                val intent = Intent("android.intent.action.MAIN")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                val comp = ComponentName.unflattenFromString(
                    "com.android.settings/.Settings\$HighPowerApplicationsActivity")
                intent.component = comp
                context?.startActivity(intent)
            }
        } catch (e: Exception) {
            ALog.e("省电策略异常=$e")
            gotoAppSetting(context)
        }
    }

    /**
     * Returns true only when the app is already exempt from battery optimization; it returns false
     * below API 23, when context or PowerManager is null, or on any exception.
     */
    fun isHaveBatteryOptimization(context: Context?):Boolean{
        try {
            val powerManager = context?.getSystemService(Context.POWER_SERVICE) as PowerManager?
            if (Build.VERSION.SDK_INT >= 23) {
                val isHas =
                    powerManager?.isIgnoringBatteryOptimizations(context?.packageName) ?: false
                return isHas
            }else{
                return false
            }
        } catch (e: Exception) {
            ALog.e("省电策略异常=$e")
            return false
        }
    }

    /**
     * Exposes the private fallback text so callers can show the same message.
     */
    fun getAutoStartTxt(): String{
        return autoStartTxt
    }

    /**
     * Reads roughly: sorry, please search online for how to enable auto-start on this phone model.
     * The toasts after failed launches use it.
     */
    private val autoStartTxt :String = "抱歉，请上网自行查找本手机型号开启自启动的流程。"
}
