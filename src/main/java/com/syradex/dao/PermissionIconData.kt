/*
 * Maps a permission key from IAuthorityType.Flag to the drawable resource ID of its icon, or to 0
 * when no branch matches.
 */
package com.syradex.dao

import com.syradex.R

object PermissionIconData {
    fun getIcon(type: String): Int {
        // Kotlin == compares string content, so a key built at runtime matches whenever its text
        // equals the constant.
        val resId: Int = if (type == IAuthorityType.Flag.ReadPhoneFlag) {
            R.drawable.ic_permission_readphone
        } else if (type == IAuthorityType.Flag.AppUseFlag) {
            R.drawable.ic_permission_appuse
        } else if (type == IAuthorityType.Flag.ScreenshotFlag) {
            // ScreenshotFlag uses the same read-phone icon as ReadPhoneFlag.
            R.drawable.ic_permission_readphone
        } else if (type == IAuthorityType.Flag.FloatingWindowFlag) {
            R.drawable.ic_permission_float
        } else if (type == IAuthorityType.Flag.WriteFlag) {
            R.drawable.ic_permission_write
        } else if (type == IAuthorityType.Flag.DevicePolicyFlag) {
            R.drawable.ic_permission_device
        } else if (type == IAuthorityType.Flag.NotifyFlag) {
            R.drawable.ic_permission_notify
        } else if (type == IAuthorityType.Flag.AutoStartFlag) {
            R.drawable.ic_permission_autostart
        } else if (type == IAuthorityType.Flag.BatteryFlag) {
            R.drawable.ic_permission_battery
        } else if (type == IAuthorityType.Flag.BackgroundStartFlag) {
            R.drawable.ic_permission_background
        } else {
            // LocationFlag and any unknown key reach this branch, and 0 is never a valid Android
            // resource ID, so callers must check for it before loading a drawable.
            0
        }
        return resId
    }
}
