/*
 * When the user agrees in the shortcut permission dialog, the record id is kept in mRemindId and
 * the app settings page opens. Cancelling does nothing.
 */
package com.syradex.activity.widget

import com.syradex.fragment.tool.ShortcutPermissionDialogFragment

class ShortcutDismissListener(
    private val activity: EditWidgetActivity,
    private val id: Long
) :
    ShortcutPermissionDialogFragment.ShowDismissListen {
    override fun onAgree() {
        activity.mRemindId = id
        activity.gotoAppSetting(activity.applicationContext)
    }

    override fun onCancel() {
    }

}
