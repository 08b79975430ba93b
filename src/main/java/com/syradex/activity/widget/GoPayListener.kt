/*
 * After a successful payment, the edit screen's plus data is rendered again and the
 * plus-experience dialog is shown with argument 0 on the given fragment manager.
 */
package com.syradex.activity.widget

import androidx.fragment.app.FragmentManager
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment

class GoPayCallback(
    private val activity: EditWidgetActivity,
    private val manager: FragmentManager
) :
    GoPayDialogFragment.ShowDismissListen {
    override fun paySuccess() {
        // The screen is refreshed before the dialog appears over it.
        activity.renderPlusData()
        PlusExperienceDialogFragment.newInstance(
            0,
            object : PlusExperienceDialogFragment.ShowDismissListen {
                // Closing the dialog triggers no follow-up action.
                override fun onDismiss() {
                }
            }).show(
            manager
        )

    }

}
