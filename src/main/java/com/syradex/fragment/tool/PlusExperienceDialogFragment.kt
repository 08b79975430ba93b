/*
 * Shows a centered, full-width dialog whose visible button notifies the ShowDismissListen and then
 * closes the dialog. initView hides the cancel button, and setLayoutId turns off cancelling on
 * outside touches. show adds the fragment with a commit that tolerates state loss, after setting
 * DialogFragment's shown flags by reflection.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.view.GradientBgTextView

class PlusExperienceDialogFragment : BaseDialogFragment {

    companion object {
        fun newInstance(state:Int,listen: ShowDismissListen): PlusExperienceDialogFragment {
            val bundle = Bundle()
            val fragment = PlusExperienceDialogFragment(state,listen)
            fragment.arguments = bundle
            return fragment

        }
    }

    private var mState = 0
    private var mListen: ShowDismissListen? = null

    /**
     * The system uses this on recreation; mState is then 0 and mListen null, so onCreate closes it.
     */
    constructor() : super()
    constructor(state: Int, listen: ShowDismissListen) : super() {
        mState = state
        mListen = listen
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        // 设置背景透明色
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        // Removes the title bar and stops outside touches from cancelling; Android accepts
        // requestWindowFeature only before the dialog content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)// 去掉标题栏
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.dialog_plus_exp_fragment
    }

    override fun initView() {
        val title = mRootView?.findViewById<TextView>(R.id.PlusExp_Title)
        var hintTxt = mRootView?.findViewById<TextView>(R.id.PlusExp_HintTxt)// 描述
        var btn = mRootView?.findViewById<GradientBgTextView>(R.id.PlusExp_Btn)// 按钮
        var cancelBtn = mRootView?.findViewById<TextView>(R.id.PlusExp_CancelBtn)// 取消按钮
        cancelBtn?.visibility = View.GONE

        // Notifies the listener before dismissing. The cancel button only dismisses, so the
        // listener does not hear of it. After recreation through the no-argument constructor
        // mListen is null, and this button only closes the dialog.
        btn?.setOnClickListener {
            mListen?.onDismiss()
            dismiss()
        }

        cancelBtn?.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Sets mDismissed to false and mShownByMe to true by reflection, then commits with
     * commitAllowingStateLoss, so it also works after state is saved. A reflection failure is only
     * printed, and a null manager adds nothing.
     */
    fun show(fragmentManager: FragmentManager?) {
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            // 反射设置当前 DialogFragment 实例的 mDismissed / mShownByMe 字段
            val mDismissedField = clazz.getDeclaredField("mDismissed")
            mDismissedField.isAccessible = true
            mDismissedField.set(this, false)
            val mShownByMeField = clazz.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragmentManager?.beginTransaction()?.apply {
            add(this@PlusExperienceDialogFragment, "PlusExperienceDialogFragment")
        }?.commitAllowingStateLoss()
    }

    override fun initData() {

    }

    override fun initListen() {

    }

    interface ShowDismissListen {
        // 隐藏面板
        fun onDismiss()
    }
}
