/*
 * A dismiss listener for the web help dialog that takes no action.
 */
package com.syradex.activity.widget

import com.syradex.fragment.tool.WebHelpDialogFragment

class WebHelpDismissListener :
    WebHelpDialogFragment.OnDismissListen {
    override fun onDismiss() {
    }
}
