/*
 * Shows a centered, full-width consent dialog. Its message has three tappable ranges. The service
 * agreement and privacy policy titles open UserAgreementActivity with a matching Title extra, and
 * the exit phrase finishes the host activity. initView builds these spans and wires the OK button,
 * the Cancel button and the back key; each calls the optional AskDialogListener and then
 * dismisses. Callers create the dialog with Instance(), attach a listener with
 * setOnAskDialogListen, then call show(); onStart styles the window each time the dialog starts.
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
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.view.GradientBgTextView

class AskProtocol02DialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Plain factory that returns a new instance on every call with no arguments bundle, so the
         * listener has to be attached afterwards.
         */
        fun Instance():AskProtocol02DialogFragment{
            return AskProtocol02DialogFragment()
        }
    }
    /**
     * Set only through setOnAskDialogListen; when it is null, the buttons and the back key still
     * dismiss but notify no one.
     */
    private var mListen: AskDialogListener? = null
    override fun initData() {
    }

    override fun initView() {
        val mAskProDialog02_Cancel = mRootView?.findViewById<TextView>(R.id.AskProDialog02_Cancel)
        val mAskProDialog02_Content = mRootView?.findViewById<TextView>(R.id.AskProDialog02_Content)
        val mAskProDialog02_Ok = mRootView?.findViewById<GradientBgTextView>(R.id.AskProDialog02_Ok)
        val message =
            "　　我们将为您提供不收集任何个人信息的基础功能服务，当您需要使用完整的产品服务时，需要您仔细阅读并同意《服务协议》和《隐私政策》后，方可开启全部功能服务。您可以选择仅使用基础功能或直接退出应用。"
        val styledText = SpannableStringBuilder(message)
        //取出需要设置点击事件的字符起始下标
        val index1 = message.indexOf("《服务协议》")
        val index2 = message.indexOf("《隐私政策》")
        val index3 = message.indexOf("退出应用")
        //得到可点击字符串的起始下标和结束下标
        val userAgreementStartIndex = index1
        val userAgreementEndIndex = userAgreementStartIndex + "《服务协议》".length
        val privacyPolicyStartIndex = index2
        val privacyPolicyEndIndex = privacyPolicyStartIndex + "《隐私政策》".length
        val exitAPPStartIndex = index3
        val exitAPPEndIndex = exitAPPStartIndex + "退出应用".length

        // The number given to each ClickSpan picks its action in onClick: 1 opens the agreement, 2
        // opens the privacy policy, 3 exits.
        styledText.setSpan(
            ClickSpan(1), userAgreementStartIndex, userAgreementEndIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        styledText.setSpan(
            ClickSpan(2), privacyPolicyStartIndex, privacyPolicyEndIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        styledText.setSpan(
            ClickSpan(3), exitAPPStartIndex, exitAPPEndIndex,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        mAskProDialog02_Content?.text = styledText
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans; the
        // transparent highlight keeps a tapped range from flashing a background.
        mAskProDialog02_Content?.movementMethod = LinkMovementMethod.getInstance()
        mAskProDialog02_Content?.highlightColor = Color.TRANSPARENT

        // The listener is told first, then the dialog closes; the state-loss variant does not
        // throw if the host has already saved its state.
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
                // BACK takes the same path as Cancel, so the listener cannot tell the two apart.
                mListen?.onCancel()
                dismissAllowingStateLoss()
                // Returning true consumes BACK so the default cancel handling does not also run;
                // other keys fall through with false.
                return@setOnKeyListener true
            }
            false
        }
    }
    override fun initListen() {
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_ask_protocol_02_fragment
    }

    override fun onStart() {
        super.onStart()
        // A tap outside the window cannot close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        // By onStart the dialog and its window exist, so the centered, MATCH_PARENT width and the
        // fully transparent background applied below take effect and let the layout draw its own
        // card.
        val window = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = lp

        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    fun show(manager: FragmentManager?) {
        // Sets, by reflection, the two private DialogFragment flags that DialogFragment.show sets
        // itself: not dismissed, and shown by this fragment. The manual commitAllowingStateLoss
        // below then acts like show() but does not throw after the state is saved. If a field
        // lookup fails, the exception is printed and the dialog is still added.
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

        // Added with a tag and no container; a null manager turns the whole transaction into a
        // no-op.
        val ft = manager?.beginTransaction()
        ft?.add(this, "AskProtocol02DialogFragment")
        ft?.commitAllowingStateLoss()
    }

    /**
     * Returns this for chaining, e.g. Instance().setOnAskDialogListen(l).show(fm).
     */
    fun setOnAskDialogListen(listen: AskDialogListener?): AskProtocol02DialogFragment {
        mListen = listen
        return this
    }

    interface AskDialogListener {
        fun onCancel()
        fun onOk()
    }

    /**
     * Inner so that it can reach the fragment's context, activity and startActivity.
     */
    inner class ClickSpan(private val mSpanType: Int) :
        ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The link color is applied only while the fragment has a context; the underline is
            // removed in every case.
            context?.let {
                ds.color = ContextCompat.getColor(it, R.color.Green) // 设置你想要的颜色
            }
            ds.isUnderlineText = false // 如果不希望文本有下划线
        }

        override fun onClick(widget: View
        ) {
            // Types 1 and 2 open the same activity and differ only in the Title extra taken from
            // UserAgreementActivity's constants; a type other than 1, 2 or 3 does nothing.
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
            }else if(mSpanType == 3){
                // Finishes the host activity directly; the listener is not called.
                activity?.finish()
            }
        }
    }
}
