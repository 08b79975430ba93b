/*
 * Shows a centered, full-width consent dialog whose message links the service agreement and
 * privacy policy titles to UserAgreementActivity. initView builds the two ClickSpans and wires OK,
 * Cancel and the back key to the optional AskDialogListener before dismissing. show() adds the
 * fragment after a reflective flag update, and onStart sizes and clears the window. The message
 * offers no exit action, the links use R.color.AppColor, and setLayoutId also requests no title
 * and blocks closing by outside touch.
 */
package com.syradex.fragment.tool

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.view.GradientBgTextView

class AskProtocolBaseDialogFragment:BaseDialogFragment() {
    companion object {
        /**
         * Returns a fresh instance on each call with no arguments, so the listener is attached
         * afterwards through setOnAskDialogListen.
         */
        fun Instance():AskProtocolBaseDialogFragment{
            return AskProtocolBaseDialogFragment()
        }
    }
    /**
     * May stay null; button and back-key handlers then only dismiss.
     */
    private var mListen: AskDialogListener? = null
    override fun initData() {
    }

    override fun initView() {
        val mAskProDialog02_Cancel = mRootView?.findViewById<TextView>(R.id.AskProDialog02_Cancel)
        val mAskProDialog02_Content = mRootView?.findViewById<TextView>(R.id.AskProDialog02_Content)
        val mAskProDialog02_Ok = mRootView?.findViewById<GradientBgTextView>(R.id.AskProDialog02_Ok)
        val message =
            "　　我们将为您提供不收集任何个人信息的基础功能服务，如果您需要使用完整的产品服务，需要您仔细阅读并同意《服务协议》和《隐私政策》后，方可开启全部功能服务。"
        val styledText = SpannableStringBuilder(message)
        //取出需要设置点击事件的字符起始下标
        val index1 = message.indexOf("《服务协议》")
        val index2 = message.indexOf("《隐私政策》")
        //得到可点击字符串的起始下标和结束下标
        val userAgreementStartIndex = index1
        val userAgreementEndIndex = userAgreementStartIndex + "《服务协议》".length
        val privacyPolicyStartIndex = index2
        val privacyPolicyEndIndex = privacyPolicyStartIndex + "《隐私政策》".length

        // 1 and 2 pick which document ClickSpan.onClick opens; this dialog sets no other type.
        styledText.setSpan(
            ClickSpan(1), userAgreementStartIndex, userAgreementEndIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        styledText.setSpan(
            ClickSpan(2), privacyPolicyStartIndex, privacyPolicyEndIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        mAskProDialog02_Content?.text = styledText
        // ClickableSpans receive taps only with LinkMovementMethod set; the transparent highlight
        // hides the tap flash.
        mAskProDialog02_Content?.movementMethod = LinkMovementMethod.getInstance()
        mAskProDialog02_Content?.highlightColor = Color.TRANSPARENT

        // Notify first, then dismiss without throwing if the host state is already saved.
        mAskProDialog02_Ok?.setOnClickListener{
            mListen?.onOk()
            dismissAllowingStateLoss()
        }

        mAskProDialog02_Cancel?.setOnClickListener {
            mListen?.onCancel()
            dismissAllowingStateLoss()
        }

        //返回键监听
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                // BACK reports onCancel just like the Cancel button.
                mListen?.onCancel()
                dismissAllowingStateLoss()
                // Consuming BACK stops the default cancel from running as well; any other key
                // returns false and keeps its normal handling.
                return@setOnKeyListener true
            }
            false
        }
    }
    override fun initListen() {
    }

    override fun setLayoutId(): Int {
        // With ?. these calls are skipped if the dialog does not exist yet when the layout id is
        // asked for. requestWindowFeature only works before the dialog's content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.dialog_ask_protocol_base_fragment
    }

    override fun onStart() {
        super.onStart()
        // The window is styled at start: centered, MATCH_PARENT width, and a fully transparent
        // background so only the layout's own drawing shows.
        val window = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    fun show(manager: FragmentManager?) {
        // Marks the fragment as not dismissed and shown by itself through reflection on
        // DialogFragment's private fields, as DialogFragment.show does. The add below can then be
        // committed with state loss allowed. A lookup failure is only printed.
        try {
            // 找到 DialogFragment 类
            val dialogFragmentClass = Class.forName("androidx.fragment.app.DialogFragment")


            // 获取并修改 mDismissed 字段
            val mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed")
            mDismissedField.isAccessible = true
            mDismissedField.set(this, false)

            // 获取并修改 mShownByMe 字段
            val mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, true)

        }catch (e:Exception){
            e.printStackTrace()
        }

        // A null manager skips the transaction, so nothing is shown.
        val ft = manager?.beginTransaction()
        ft?.add(this, "AskProtocolBaseDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    /**
     * Returns this so setup can chain into show().
     */
    fun setOnAskDialogListen(listen: AskDialogListener?): AskProtocolBaseDialogFragment {
        mListen = listen
        return this
    }

    interface AskDialogListener {
        fun onCancel()
        fun onOk()
    }

    /**
     * Inner class, so it can use the fragment's context, activity and startActivity.
     */
    inner class ClickSpan(private val mSpanType: Int) :
        ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Link color comes from R.color.AppColor when a context is attached; underline is
            // always turned off.
            context?.let {
                ds.color = ContextCompat.getColor(it, R.color.AppColor) // 设置你想要的颜色
            }
            ds.isUnderlineText = false // 如果不希望文本有下划线
        }

        override fun onClick(widget: View) {
            // Both branches start UserAgreementActivity and differ only in the Title extra; other
            // type values do nothing.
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
