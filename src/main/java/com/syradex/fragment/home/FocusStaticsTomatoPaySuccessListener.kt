/*
 * Dismiss callback for PlusExperienceDialogFragment, with an onDismiss that does nothing.
 */
package com.syradex.fragment.home

import com.syradex.fragment.tool.PlusExperienceDialogFragment

internal class FocusStaticsTomatoPaySuccessListener : PlusExperienceDialogFragment.ShowDismissListen {
    override fun onDismiss() {

    }

}
