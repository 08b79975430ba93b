/*
 * Dismiss callback for PlusExperienceDialogFragment whose onDismiss deliberately takes no action.
 */
package com.syradex.fragment.home

import com.syradex.fragment.tool.PlusExperienceDialogFragment

internal class FocusStaticsPaySuccessListener : PlusExperienceDialogFragment.ShowDismissListen {
    override fun onDismiss() {

    }

}
