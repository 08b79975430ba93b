/*
 * Handles the login dialog: after a login succeeds, it re-renders the plus data and then sends
 * non-VIP users to payment.
 */
package com.syradex.activity.widget

import com.syradex.ConfigConsts
import com.syradex.fragment.tool.GoLoginDialogFragment

class GoLoginCallback(private val activity: EditWidgetActivity) : GoLoginDialogFragment.ShowDismissListen{
    override fun onLoginSuccess() {
        activity.renderPlusData()
        // A null mUserInfo also fails this check, so the user goes to payment.
        if (ConfigConsts.mUserInfo?.vip_level!=1){
            activity.gotoPay()
        }
    }

    override fun onDismiss() {

    }

}
