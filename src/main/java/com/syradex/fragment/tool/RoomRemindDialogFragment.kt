/*
 * Shows a centered, full-width dialog with cancel and confirm buttons; confirming asks WeChat,
 * through its OpenSDK, to launch a mini program. initView finds the two buttons and initListen
 * attaches their handlers. Each handler reports to the AskResultDialogListener and then dismisses.
 * doHide also reports a cancel before the base class hides the dialog, and show marks the fragment
 * as shown by reflection before committing it.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.view.GradientBgTextView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 打开微信小程序的提示对话框
 */
class RoomRemindDialogFragment : BaseDialogFragment() {

    private var mCancel: GradientBgTextView? = null
    private var mOk: GradientBgTextView? = null
    /**
     * Receives onOk after the launch request, or onCancel from the cancel button and from doHide;
     * may be null.
     */
    private var mListen: AskResultDialogListener? = null

    companion object {
        fun Instance(): RoomRemindDialogFragment {
            return RoomRemindDialogFragment()
        }
    }

    fun setOnAskDialogListen(listen: AskResultDialogListener?): RoomRemindDialogFragment {
        mListen = listen
        return this
    }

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

    override fun setLayoutId(): Int {
        // 点击对话框外部不关闭
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.view_room_fragment_dialog
    }

    override fun initView() {
        mCancel = mRootView?.findViewById(R.id.RoomDialog_Cancel)
        // Both buttons must be found here before initListen runs, or their handlers are never set.
        mOk = mRootView?.findViewById(R.id.RoomDialog_Ok)
    }

    override fun initData() {

    }

    override fun initListen() {
        mOk?.setOnClickListener {
            // 防止快速重复点击
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            //打开小程序
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" //填小程序原始id
            req.miniprogramType = 0 //正式版
            iwxapi.sendReq(req)
            // The listener hears onOk as soon as the request is sent; sendReq's result is not
            // passed on.
            mListen?.onOk()
            dismissAllowingStateLoss()
        }
        mCancel?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mListen?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    override fun doHide() {
        // Any hide that goes through doHide counts as a cancel for the listener, reported before
        // the base class runs.
        mListen?.onCancel()
        super.doHide()
    }

    interface AskResultDialogListener {
        fun onOk()
        fun onCancel()
    }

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
        ft?.add(this, "RoomRemindDialogFragment")
        ft?.commitAllowingStateLoss()
    }
}
