/*
 * Connects a successful payment in GoPayDialogFragment to showing PlusExperienceDialogFragment.
 * The constructor keeps the nullable FragmentManager, and paySuccess later passes it to show, so
 * the dialog uses whichever manager was given when the listener was built.
 */
package com.syradex.fragment.main

import androidx.fragment.app.FragmentManager

import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment

class PaySuccessListener(fragmentManager: FragmentManager?) : GoPayDialogFragment.ShowDismissListen{
    private val mFragmentManager: FragmentManager? = fragmentManager
    override fun paySuccess() {
        // 支付成功后创建并显示PlusExperienceDialogFragment对话框。
        // 传入一个PlusExperienceDialogFragment.ShowDismissListen的实例，该实例用于处理对话框显示和隐藏事件。
        PlusExperienceDialogFragment.newInstance(0,object :
            PlusExperienceDialogFragment.ShowDismissListen {
            // 对话框关闭时无需处理
            override fun onDismiss() {
            }
        }
        ).show(fragmentManager =  mFragmentManager)
    }
}
