package com.syradex.fragment.main

import com.syradex.fragment.tool.GoLoginDialogFragment

/**
 * Login dialog callback that redraws the fragment's user info after login; dismissing does
 * nothing.
 */
class MineFragmentGoLoginListener(private val fragment: MineFragment) : GoLoginDialogFragment.ShowDismissListen {
    override fun onLoginSuccess() {
        fragment.renderUserInfo()
    }

    override fun onDismiss() {

    }

}
