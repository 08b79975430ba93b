/*
 * Defines the permission keys as string constants under IAuthorityType.Flag, and each value is the
 * same text as its constant name. PermissionIconData compares incoming strings against these
 * values to choose an icon.
 */
package com.syradex.dao

interface IAuthorityType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            val AppUseFlag = "AppUseFlag"    //应用使用权
            val ScreenshotFlag = "ScreenshotFlag" //截屏权限
            val LocationFlag = "LocationFlag" // 位置信息
            val WriteFlag = "WriteFlag" // 写入信息
            val ReadPhoneFlag = "ReadPhoneFlag" //读取手机权限
            val FloatingWindowFlag = "FloatingWindowFlag" // 悬浮窗权限
            val DevicePolicyFlag = "DevicePolicyFlag"    //设备管理器
            val NotifyFlag = "NotifyFlag"    //通知
            val AutoStartFlag = "AutoStartFlag"    //自启动
            val BatteryFlag = "BatteryFlag"    //电池优化
            val BackgroundStartFlag = "BackgroundStartFlag"    //后台启动
        }
    }
}
