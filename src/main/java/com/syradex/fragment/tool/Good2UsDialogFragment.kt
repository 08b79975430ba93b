/*
 * Shows a centered, full-width confirmation dialog with OK and Cancel buttons. OK tells an
 * optional AskResultDialogListener and then closes the dialog, while Cancel closes it without a
 * callback. Callers build it with Instance(), attach the listener through the chained setter and
 * call show(manager), which adds the fragment in a transaction that may commit after state is
 * saved.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.view.GradientBgTextView

class Good2UsDialogFragment : BaseDialogFragment() {
    companion object {
        fun Instance(): Good2UsDialogFragment {
            return Good2UsDialogFragment()
        }
    }

    private var mListen: AskResultDialogListener? = null

    /**
     * Returns this so the call can be chained between Instance() and show().
     */
    fun setOnAskDialogListen(listen: AskResultDialogListener?): Good2UsDialogFragment {
        mListen = listen
        return this
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun setLayoutId(): Int {
        // Outside touches do not close the dialog, so only the two buttons end it; if dialog is
        // still null the safe call skips this.
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.view_good_us_fragment_dialog
    }

    override fun initView() {
        val know = mRootView?.findViewById<GradientBgTextView>(R.id.GoodUsDialog_Ok)
        val cancel = mRootView?.findViewById<TextView>(R.id.GoodUsDialog_Cancel)
        know?.setOnClickListener {
            // Taps that BaseTimeClick.isFastClick() flags are ignored, so onOk runs at most once
            // per accepted tap.
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mListen?.onOk()
            dismissAllowingStateLoss()
        }
        cancel?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            dismissAllowingStateLoss()
        }
    }

    override fun initListen() {
    }

    override fun initData() {
    }

    override fun doHide() {
        super.doHide()
    }

    fun show(manager: FragmentManager?) {
        try {
            // Sets DialogFragment's own mDismissed and mShownByMe flags before the manual
            // transaction; if a field lookup fails, the exception is printed and the add still
            // goes ahead.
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
        val ft = manager?.beginTransaction()
        ft?.add(this, "Good2UsDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    interface AskResultDialogListener {
        fun onOk()
    }
}
