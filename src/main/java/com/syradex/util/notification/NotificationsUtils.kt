/*
 * Helpers for checking whether the app may post notifications and for judging whether the system
 * notification background is dark. Permission is read either through NotificationManagerCompat or
 * by calling AppOpsManager.checkOpNoThrow via reflection, with any reflection failure treated as
 * disabled. The theme check inflates the platform notification layout, takes a text color from it
 * and compares that color to black by RGB distance. findColor walks a view tree breadth-first to
 * pick a text color.
 */
package com.syradex.util.notification

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.util.LinkedList

/**
 * Names of the AppOpsManager field and method looked up by reflection in isNotificationEnabled.
 */
val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
val CHECK_OP_NO_THROW = "checkOpNoThrow"
/**
 * From Android O on, importance NONE counts as closed; earlier versions ask
 * areNotificationsEnabled.
 */
fun isPermissionOpen(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManagerCompat.from(context).importance != NotificationManager.IMPORTANCE_NONE
    } else {
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}


/**
 * Asks AppOps whether this app's uid and package may post notifications; returns true only for
 * MODE_ALLOWED and false on any exception.
 */
fun isNotificationEnabled(context: Context): Boolean {
    val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val appInfo = context.applicationInfo
    val pkg = context.applicationContext.packageName
    val uid = appInfo.uid
    return try {
        // 获取类和类中参数信息
        val appOpsClass = Class.forName(AppOpsManager::class.java.name)
        // 获取类中方法
        val checkOpNoThrowMethod = appOpsClass.getMethod(
            CHECK_OP_NO_THROW, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
        )
        // 获取类中参数信息
        val opPostNotification =
            appOpsClass.getDeclaredField(OP_POST_NOTIFICATION)[Int::class.javaPrimitiveType] as Int
        // 执行方法
        val value = checkOpNoThrowMethod.invoke(mAppOps, opPostNotification, uid, pkg) as Int
        // 判断返回结果是否为允许
        value == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The notification counts as dark-themed when its text color is far from black, meaning light
 * text.
 */
fun isDarkNotificationTheme(context: Context): Boolean {
    return !isSimilarColor(Color.BLACK, getNotificationColor(context))
}

/**
 * On N and later the layout id comes from a freshly built platform content view; before N it comes
 * from the compat notification's contentView.
 */
fun getNotificationColor(context: Context): Int {
    val notification = NotificationCompat.Builder(context).build()
    val layoutId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Notification.Builder(context).createContentView().layoutId
    } else {
        notification.contentView.layoutId
    }
    val viewGroup = LayoutInflater.from(context).inflate(layoutId, null, false) as ViewGroup
    val title = viewGroup.findViewById<View>(android.R.id.title) as TextView
    val text = viewGroup.findViewById<View>(android.R.id.title) as TextView
    return text.currentTextColor
}

/**
 * Compares colors by Euclidean distance over red, green and blue, ignoring alpha, and counts a
 * distance under 180 as similar. Black against white gives sqrt(3·255²) ≈ 441.7, so they are not
 * similar; black against (100,100,100) gives ≈ 173.2, so they are similar.
 */
fun isSimilarColor(baseColor: Int, color: Int): Boolean {
    val simpleBaseColor = baseColor
    val simpleColor = color
    val baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor)
    val baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor)
    val baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor)
    val value = Math.sqrt((baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue).toDouble())
    return value < 180.0
}

/**
 * Breadth-first walk: each pass takes the queue head, enqueues its child groups, records text
 * colors other than -1, then removes the head. The last matching TextView visited wins, and
 * TRANSPARENT is returned when none qualifies.
 */
fun findColor(viewGroupSource: ViewGroup): Int {
    var color = Color.TRANSPARENT
    val viewTreeList = LinkedList<ViewGroup>()
    viewTreeList.add(viewGroupSource)
    while (viewTreeList.size > 0) {
        val viewGroup = viewTreeList.first
        for (i in 0..viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) viewTreeList.add(child) else if (child is TextView) {
                if (child.currentTextColor != -1) {
                    color = child.currentTextColor
                }
            }
        }
        viewTreeList.remove(viewGroup)
    }
    return color
}
