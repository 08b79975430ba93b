/*
 * Shows a full-screen, centered award prompt with two image buttons, and reports which one was
 * tapped to a VipShowListen. The listener arrives only through the secondary constructor, which
 * newInstance uses. initView looks up the two images, and initListen attaches handlers that ignore
 * fast repeat taps, call setOk or setCancel, then dismiss. show marks the fragment as shown
 * through reflection and adds it with a commit that tolerates state loss.
 */
package com.syradex.fragment.tool

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick

/**
 * 功能：显示奖励信息（会员）
 */

class AwardShowDialogFragment() : BaseDialogFragment() {

    /**
     * Callback pair: exactly one of the two methods runs for each accepted tap, just before the
     * dialog dismisses.
     */
    interface VipShowListen{
        fun setOk()
        fun setCancel()
    }

    private var mListener : VipShowListen?=null
    private var mOk : ImageView?=null
    private var mCancel : ImageView?=null

    companion object {
        /**
         * Builds the fragment through the listener constructor and attaches an empty arguments
         * bundle.
         */
        fun newInstance(param : VipShowListen) : AwardShowDialogFragment{
            val fragment=AwardShowDialogFragment(param)
            val args = Bundle()
            fragment.arguments=args
            return fragment
        }
    }

    /**
     * Only this constructor sets the listener. An instance rebuilt through the no-arg constructor
     * has none, so onCreate closes it.
     */
    constructor(listener : VipShowListen):this(){
        mListener=listener
    }

    override fun setLayoutId(): Int {
        return  R.layout.dialog_award_user_fragment
    }

    /**
     * Window attributes exist only once the dialog has been created, so sizing runs here after
     * super.onStart. The window fills the screen in both directions, is centered, uses the
     * PopupAnimation style and gets a fully transparent background.
     */
    override fun onStart() {
        super.onStart()
        val mDialog = dialog
        val window = mDialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    override fun initView() {
        mOk=mRootView?.findViewById(R.id.DialogUserAward_Img02)
        mCancel=mRootView?.findViewById(R.id.DialogUserAward_Cancel)
    }

    override fun initData() {

    }

    override fun initListen() {
        // Both handlers check BaseTimeClick.isFastClick, so a tap it flags does nothing. Otherwise
        // the listener is told first and the dialog is dismissed after.
        mOk?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListener?.setOk()
            this.dismiss()
        }
        mCancel?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListener?.setCancel()
            this.dismiss()
        }
    }


    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true, the same flags the
     * library's own show sets. It then adds the fragment with commitAllowingStateLoss, so adding
     * after the host has saved its state does not throw. If the reflection fails, the stack trace
     * is printed and the add still goes ahead.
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
        ft?.add(this,"AwardShowDialogFragment")
        ft?.commitAllowingStateLoss()
    }
}
