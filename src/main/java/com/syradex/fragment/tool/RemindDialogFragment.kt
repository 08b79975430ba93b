/*
 * Shows a centered, full-width reminder dialog whose one-line text is chosen by an integer type
 * stored in the fragment arguments under typeFlag. Instance builds those arguments,
 * setOnDialogListen attaches the callback and show commits the fragment. initView picks the text
 * and caches the views, and initListen then wires the confirm button, which relies on mOk having
 * been found already.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick

class RemindDialogFragment : BaseDialogFragment() {

    private var mContent: TextView? = null
    private var mOk: TextView? = null
    private var mListen: RemindDialogListener? = null

    companion object {
        fun Instance(type: Int): RemindDialogFragment {
            val bundle = Bundle()
            // The apply block only writes into the outer bundle, which becomes the arguments on
            // the next line; the fragment itself is left untouched there.
            val fragment = RemindDialogFragment().apply {
                bundle.putInt(typeFlag, type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    fun setOnDialogListen(listen: RemindDialogListener?): RemindDialogFragment {
        mListen = listen
        return this
    }

    override fun initView() {
        // 点击对话框外部不关闭
        dialog?.setCanceledOnTouchOutside(false)
        mContent = mRootView?.findViewById(R.id.RemindDialog_Hint)
        mOk = mRootView?.findViewById(R.id.RemindDialog_Ok)

        arguments?.let {
            // Type 1 selects the focus-plan text. Any other value selects the check-in-plan text,
            // including the 0 that getInt returns when the key is missing.
            when (it.getInt(typeFlag)) {
                1 -> mContent?.setText("可无限添加专注计划")
                else -> mContent?.setText("可无限添加打卡计划")
            }
        }
    }

    // Its type travels in the arguments.
    override fun keptWhenRebuilt() = true

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        // 背景透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun doHide() {
        super.doHide()
    }

    override fun setLayoutId(): Int {
        return R.layout.view_remind_fragment_dialog
    }

    override fun initData() {

    }

    override fun initListen() {
        // mOk is assigned in initView, so that must run first or the button stays without a
        // handler.
        mOk?.setOnClickListener {
            // 防止快速重复点击
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            // The listener is told before dismissal; with no listener, the click only closes the
            // dialog.
            mListen?.onOk()
            dismissAllowingStateLoss()
        }
    }

    interface RemindDialogListener {
        fun onOk()
    }

    /**
     * Uses the same reflective flag setup and state-loss-tolerant commit as the other dialogs,
     * tagged RemindDialogFragment.
     */
    fun show(manager: FragmentManager?) {
        try {
            val df = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = df.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe = df.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "RemindDialogFragment")
        ft?.commitAllowingStateLoss()
    }
}
