/*
 * Shows a centered, full-width, untitled permission dialog with a cancel button and an agree
 * button, and reports the choice to a ShowDismissListen. The listener comes in through newInstance
 * and the secondary constructor. Each of the two buttons and the back key calls the listener first
 * and then dismisses. onStart styles the window, and show adds the fragment with its own
 * transaction.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.view.GradientBgTextView

class ShortcutPermissionDialogFragment() : BaseDialogFragment() {
    companion object{
        /**
         * The Bundle stays empty, so the listener is carried in nothing but the field set by the
         * secondary constructor.
         */
        fun newInstance(listen : ShowDismissListen) :ShortcutPermissionDialogFragment{
            val arg = Bundle()
            val fragment = ShortcutPermissionDialogFragment(listen)
            fragment.arguments = arg
            return fragment
        }
    }
    private var mListen: ShowDismissListen? = null
    /**
     * The listener is kept only in a field, not in arguments. A copy recreated by the system
     * through the no-arg constructor has mListen null, so onCreate closes it.
     */
    constructor(listen: ShowDismissListen):this(){
        mListen = listen
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        // Window attributes can only be edited once the dialog has a window, so this runs in
        // onStart. With no window, each safe call skips its step. The transparent background lets
        // the layout's own shape show at full width.
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = com.syradex.R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        // Besides returning the layout id, this removes the title bar and ignores outside touches
        // if the dialog already exists, so only the buttons or the back key close it.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        return com.syradex.R.layout.dialog_shortcut_permission_fragment
    }

    override fun initData() {

    }

    override fun initView() {
        val allowBtn = mRootView?.findViewById<TextView>(R.id.DialogShortcut_CancelBtn)
        val agreeBtn = mRootView?.findViewById<GradientBgTextView>(R.id.DialogShortcut_AgreeBtn)
        allowBtn?.setOnClickListener({
            mListen?.onCancel()
            dismiss()
        })
        agreeBtn?.setOnClickListener({
            mListen?.onAgree()
            dismiss()
        })
        if (dialog != null) {
            // Back is consumed only on ACTION_DOWN, so one press gives one onCancel and one
            // dismiss. Every other key event returns false and falls through to default handling.
            dialog!!.setOnKeyListener { _, keyCode, event ->
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN)) {
                    mListen?.onCancel()
                    dismiss()
                    true
                } else false
            }
        }

    }

    override fun initListen() {

    }

    fun show(manager: FragmentManager?) {
        // Through reflection, DialogFragment's private mDismissed is set to false and mShownByMe
        // to true, the shown state the library's own show would set. If either field is missing,
        // the exception is printed and the transaction below still runs.
        try {
            val dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = dialogFragmentClass.getDeclaredField("mDismissed")
            mDismissed.setAccessible(true)
            mDismissed.set(this, false)
            val mShownByMe = dialogFragmentClass.getDeclaredField("mShownByMe")
            mShownByMe.setAccessible(true)
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        // commitAllowingStateLoss lets the add go through even after the host has saved its state.
        // A null manager turns the transaction into a no-op.
        ft?.add(this, "ShortcutPermissionDialogFragment")
        ft?.commitAllowingStateLoss()
    }


    interface ShowDismissListen {
        fun onCancel()

        fun onAgree()
    }

}
