/*
 * When the permission dialog is dismissed, sets the activity's mIsShowPerDialog flag to true;
 * nothing else happens.
 */
package com.syradex.activity.focus

import com.syradex.fragment.tool.PermissionDialogFragment

class PermissionDismissListener(private val activity: FocusStaticsActivity)
    : PermissionDialogFragment.ShowDismissListen {

    override fun onDismiss() {
        activity.mIsShowPerDialog = true
    }
}
