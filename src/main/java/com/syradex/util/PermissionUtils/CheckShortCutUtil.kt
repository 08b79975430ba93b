package com.syradex.util.PermissionUtils

import android.content.Context

/**
 * The "create shortcut" permission as a state: 0 granted, -1 denied, 2 unknown (the check itself
 * failed). Launchers need it to place a pinned widget.
 */
object CheckShortCutUtil {
    const val PERMISSION_GRANTED = 0
    const val PERMISSION_DENIED = -1
    const val PERMISSION_UNKNOWN = 2

    fun check(context: Context): Int {
        return try {
            if (ShortcutPermissionUtil.isPermissionGranted(context)) PERMISSION_GRANTED else PERMISSION_DENIED
        } catch (e: Exception) {
            PERMISSION_UNKNOWN
        }
    }
}
