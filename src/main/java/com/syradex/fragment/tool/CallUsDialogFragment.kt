/*
 * Shows a centered contact prompt with an OK button and a second button that is revealed for one
 * app channel. It reports the tap to an AskResultDialogListener set through the chainable
 * setOnAskDialogListen. initView does the setup: outside taps do not close the dialog, and each
 * button ignores fast repeat taps, calls onWx or onOk, then dismisses while allowing state loss.
 */
package com.syradex.fragment.tool

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView

class CallUsDialogFragment : BaseDialogFragment() {

    private var mListen : AskResultDialogListener?=null

    companion object {
        fun Instance() : CallUsDialogFragment{
            return CallUsDialogFragment()
        }
    }

    fun setOnAskDialogListen(listen : AskResultDialogListener): CallUsDialogFragment {
        mListen=listen
        return this
    }

    override fun setLayoutId(): Int {
        return R.layout.view_call_us_fragment_dialog
    }

    /**
     * Window sizing waits for onStart, when the dialog window exists: full width, centered,
     * transparent background.
     */
    override fun onStart() {
        super.onStart()
        val mDialog = dialog
        val window = mDialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)
        val tvWx=mRootView?.findViewById<GradientBgTextView>(R.id.CallUsDialog_Wx)
        val tvOk=mRootView?.findViewById<GradientBgTextView>(R.id.CallUsDialog_Ok)

        // The second button is made visible only when ToolUtil.getAppChannelData returns this
        // channel name. Otherwise its visibility stays as the layout declares it.
        if (ToolUtil.getAppChannelData(context)=="vivo")
            tvWx?.visibility=View.VISIBLE

        tvWx?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListen?.onWx()
            dismissAllowingStateLoss()
        }
        tvOk?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListen?.onOk()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }

    override fun initListen() {

    }

    override fun doHide() {
        super.doHide()
    }

    /**
     * Reflection sets mDismissed to false and mShownByMe to true before the add. A failure there
     * is printed, and commitAllowingStateLoss still runs.
     */
    fun show(manager: FragmentManager?){
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            val filed = clazz.getDeclaredField("mDismissed")
            filed.isAccessible=true
            filed.set(this,false)

            val filed2 = clazz.getDeclaredField("mShownByMe")
            filed2.isAccessible=true
            filed2.set(this,true)
        }catch (e : Exception){
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this,"CallUsDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    interface AskResultDialogListener{
         fun onOk()
         fun onWx()
    }
}
