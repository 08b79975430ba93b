/*
 * Shows a centered agreement prompt whose body text links the service agreement and privacy policy
 * titles, and reports the user's choice to an AskResultDialogListener. The caller builds it with
 * Instance, attaches the listener with the chainable setOnAskDialogListen, then calls show.
 * initView does all the setup: it stops outside taps from closing the dialog and wraps each
 * bracketed title in a ClickSpan that opens UserAgreementActivity. It also wires the two buttons
 * to onCancel and onOk, each followed by a dismiss that tolerates state loss.
 */
package com.syradex.fragment.tool

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.view.GradientBgTextView

/**
 * 功能： callus同意协议界面
 */

class CallUsAgreeDialogFragment : BaseDialogFragment() {

    /**
     * This is a plain field and is not restored, so a recreated dialog has no listener, and
     * onCreate closes it.
     */
    private var mListen : AskResultDialogListener?=null



    companion object {
        fun Instance() : CallUsAgreeDialogFragment{
            return CallUsAgreeDialogFragment()
        }
    }

    /**
     * Returns this, so the listener can be set in the same expression as Instance() and show.
     */
    fun setOnAskDialogListen(listen : AskResultDialogListener): CallUsAgreeDialogFragment {
        mListen=listen
        return this
    }

    override fun setLayoutId(): Int {
        return R.layout.view_call_us_agree_fragment_dialog
    }

    /**
     * Runs after super.onStart so that the dialog window exists. The width fills the screen, the
     * height keeps the layout's value, and the background becomes transparent.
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
        val tvWx=mRootView?.findViewById<TextView>(R.id.CallUsDialog_Wx)
        val tvOk=mRootView?.findViewById<GradientBgTextView>(R.id.CallUsDialog_Ok)
        val tvContent=mRootView?.findViewById<TextView>(R.id.CallUsDialog_Content)
        // Falls back to an empty string when the fragment has no context.
        val text =context?.getString(R.string.call_us_agree_text) ?: ""
        val spanStr : SpannableStringBuilder = SpannableStringBuilder(text)
        // Both bracketed titles must occur in the string, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start. Each span covers the whole title, brackets included: a
        // title starting at index 10 spans 10 to 16, since each title is 6 characters long.
        val userAgreementStart= text.indexOf("《服务协议》")
        val userPrivateStart = text.indexOf("《隐私政策》")
        var cl = ClickSpan(1)
        spanStr.setSpan(cl,userAgreementStart,userAgreementStart+"《服务协议》".length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        cl= ClickSpan(2)
        spanStr.setSpan(cl,userPrivateStart,userPrivateStart+"《隐私政策》".length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvContent?.text = spanStr
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the selection tint on press.
        tvContent?.movementMethod = LinkMovementMethod.getInstance()
        tvContent?.highlightColor = Color.TRANSPARENT

        // The CallUsDialog_Wx view is the negative choice in this dialog and reports onCancel.
        tvWx?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListen?.onCancel()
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
     * Reflection marks the fragment as shown, and any failure is only printed. The add then uses
     * commitAllowingStateLoss under the tag CallUsAgreeDialogFragment.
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
        ft?.add(this,"CallUsAgreeDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    interface AskResultDialogListener{
         fun onOk()
         fun onCancel()
    }

    /**
     * Span type 1 opens the service agreement page and type 2 the privacy page, both through
     * UserAgreementActivity with a Title extra. Any other value makes the tap do nothing. Because
     * the class is inner, it reads the fragment's context and activity.
     */
    inner class ClickSpan(spanType : Int): ClickableSpan(){
        private var mSpanType : Int=0
        init {
            mSpanType=spanType
        }
        /**
         * Draws the linked text green with no underline. When the fragment has no context, the
         * default link style applied by super stays.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            context?.let {
                ds.color = ContextCompat.getColor(it.applicationContext, R.color.Green)
                ds.isUnderlineText = false
            }
        }

        override fun onClick(widget: View) {
            if (mSpanType == 1) {
                val intent = Intent(activity, UserAgreementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userAgreementStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 2) {
                val intent = Intent(activity, UserAgreementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userPrivateStr)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }
}
