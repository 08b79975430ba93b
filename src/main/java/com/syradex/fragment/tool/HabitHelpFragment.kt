/*
 * Shows a full-screen help sheet anchored to the bottom with a popup animation, closed by a single
 * image button that calls doHide(). Callers get it from newInstance() and go through showDialog(),
 * which skips the show while the fragment is already added, visible or being removed. show() then
 * sets the DialogFragment flags, adds the fragment and runs the transaction at once, so that guard
 * sees the new state. dismiss() does nothing when no fragment manager is attached.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick

class HabitHelpFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): HabitHelpFragment {
            // Attaches an empty Bundle, so arguments is non-null from the start.
            val args = Bundle()
            val helpFragment = HabitHelpFragment()
            helpFragment.arguments = args
            return helpFragment
        }
    }

    private var mCloseTxt: ImageView? = null

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_habit_help
    }

    // It holds nothing that a rebuild loses.
    override fun keptWhenRebuilt() = true

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.setAttributes(params)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.HabitHelp_Close)
    }

    override fun doHide() {
        super.doHide()
    }

    override fun initListen() {
        mCloseTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            doHide()
        }
    }


    override fun initData() {
    }

    fun showDialog(manager: FragmentManager?) {
        // After a successful show, a second call finds isAdded true and does nothing, so the same
        // instance is never added twice this way.
        if (!isAdded && !isVisible && !isRemoving) {
            show(manager)
        }
    }

    fun show(manager: FragmentManager?) {
        try {
            // Same flag setup as the other manual show paths in this package; a lookup failure is
            // printed and the add continues.
            val c: Class<*> = Class.forName("androidx.fragment.app.DialogFragment")
            var field = c.getDeclaredField("mDismissed")
            field.setAccessible(true)
            field[this] = false
            field = c.getDeclaredField("mShownByMe")
            field.setAccessible(true)
            field[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val ft = manager?.beginTransaction()
            ft?.add(this, "HabitHelpFragment")
            ft?.commitAllowingStateLoss()
            // Runs the add at once so isAdded is already true when the next showDialog checks it.
            // An exception from the transaction is printed and the dialog stays hidden.
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun dismiss() {
        // With no fragment manager the dismiss is skipped; otherwise it dismisses allowing state
        // loss, so it does not depend on whether state has been saved.
        if (fragmentManager == null) return
        super.dismissAllowingStateLoss()
    }
}
