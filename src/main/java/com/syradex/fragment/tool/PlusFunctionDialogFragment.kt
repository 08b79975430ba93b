/*
 * Shows a centered, full-width dialog on a transparent window that presents one VipPrivilegeData
 * entry (icon, title and hint) with a single confirm button. The data goes to the constructor,
 * usually through Instance, and is kept only in a field. A listener is attached afterwards with
 * setOnAskDialogListen. initView looks the views up in mRootView and fills them, onStart stops
 * outside touches from closing the dialog and widens the window, and show marks the fragment as
 * shown before committing it.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.bean.VipPrivilegeData
import com.syradex.view.GradientBgTextView

/**
 * 会员解锁功能对话框
 */
class PlusFunctionDialogFragment : BaseDialogFragment {

    /**
     * Optional; when it is null the confirm button only closes the dialog.
     */
    private var mListen: PlusFunctionListener? = null
    /**
     * Held in a field rather than in the arguments, so a fragment rebuilt by the framework has
     * none.
     */
    private var mData: VipPrivilegeData? = null

    /**
     * The no-argument constructor lets the framework re-create the fragment. Built that way, mData
     * stays null, so onCreate closes it.
     */
    constructor() : super()
    constructor(item:VipPrivilegeData): super(){
        mData = item
    }

    companion object {
        fun Instance(item: VipPrivilegeData): PlusFunctionDialogFragment {
            return PlusFunctionDialogFragment(item)
        }
    }

    /**
     * Returns this so that setup chains, e.g. Instance(item).setOnAskDialogListen(l).show(fm).
     */
    fun setOnAskDialogListen(listen: PlusFunctionListener?): PlusFunctionDialogFragment {
        mListen = listen
        return this
    }

    override fun initView() {
        val mIcon:ImageView? = mRootView?.findViewById(R.id.PlusFunction_Icon)
        val mTitle:TextView? = mRootView?.findViewById(R.id.PlusFunction_Title)
        val mContent:TextView? = mRootView?.findViewById(R.id.PlusFunction_Content)
        val mOk:GradientBgTextView? = mRootView?.findViewById(R.id.PlusFunction_Ok)
        // With no data, the views keep whatever the layout gives them.
        mData?.let {
            mIcon?.setImageResource(it.icon)
            mTitle?.setText(it.title)
            mContent?.setText(it.hint)
        }
        // The confirm button notifies the listener and closes the dialog. Allowing state loss keeps the dismiss from
        // throwing after the host has saved its state.
        mOk?.setOnClickListener {
            mListen?.onOk()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun initListen() {

    }

    override fun onStart() {
        super.onStart()
        // 点击对话框外部不关闭
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        // The attributes are edited and then assigned back, which makes the window apply the new
        // gravity and width.
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        // 背景透明
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_plus_function_fragment
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, then adds the
     * fragment under a tag and commits with commitAllowingStateLoss. If the reflection fails, the
     * trace is printed and the commit still happens. A null manager means nothing is shown.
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
        ft?.add(this, "PlusFunctionDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    interface PlusFunctionListener {
        fun onOk()
    }
}
