/*
 * Dismiss listener for the plus experience dialog; dismissing the dialog does nothing.
 */
package com.syradex.activity.focus

import com.syradex.fragment.tool.PlusExperienceDialogFragment

class PaySuccessDismissListener
    : PlusExperienceDialogFragment.ShowDismissListen {

    override fun onDismiss() {
    }
}
