/*
 * Shows a centred consent dialog whose body text links the service agreement and privacy policy
 * titles to UserAgreementActivity. Callers build it with Instance(), register a
 * ProtocolDialogListener through the chainable setter, then call show(), which adds the fragment
 * with a transaction that tolerates state loss. initView sets up the text spans and the two
 * buttons, and the confirm button, the cancel button and the back key each report to the listener
 * before dismissing. onStart shapes the window each time the dialog becomes visible.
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

/**
 * 【弹窗】服务协议
 */
class AskProtocolDialogFragment : BaseDialogFragment() {

    /**
     * Optional; with no listener set, the buttons and the back key still dismiss but report
     * nothing.
     */
    private var mListen: ProtocolDialogListener? = null

    /**
     * 监听按钮
     */
    interface ProtocolDialogListener {
        /**
         * 确定
         */
        fun onOk()

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * 设置按钮监听
     */
    fun setOnProtocolDialogListen(listen: ProtocolDialogListener):AskProtocolDialogFragment {
        mListen = listen
        // Returns this so the setter can be chained between Instance() and show().
        return this
    }

    override fun initView() {

        val ask: TextView? = getMRootView()?.findViewById(R.id.AskProDialog_Content)
        val okBtn:GradientBgTextView? = getMRootView()?.findViewById(R.id.AskProDialog_Ok)
        val cancelBtn:TextView? = getMRootView()?.findViewById(R.id.AskProDialog_Cancel)
        // The span offsets below come from searching this literal, so both bracketed titles must
        // stay in it word for word.
        var content = "　　请您在使用前务必仔细阅读《服务协议》和《隐私政策》，您阅读并同意后即可使用，我们会保护您的个人信息安全。"
        var spannableString: SpannableStringBuilder = SpannableStringBuilder(content)
        // Each title, with its book-title marks, is six characters long, hence the +6 span ends;
        // here 《服务协议》 starts at index 14, so its span covers 14 to 20, and 《隐私政策》 covers 21 to 27.
        val services = content.indexOf("《服务协议》")
        val privacy = content.indexOf("《隐私政策》")
        spannableString.setSpan(ClickSpan(1), services, services + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ClickSpan(2), privacy, privacy + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        ask?.text = spannableString
        // LinkMovementMethod routes taps on the text to the ClickSpan objects; without it the
        // titles are coloured but not clickable, and the transparent highlight hides the tap
        // background.
        ask?.movementMethod = LinkMovementMethod.getInstance()
        ask?.highlightColor = Color.TRANSPARENT

        okBtn?.setOnClickListener {
            mListen?.onOk()
            // dismissAllowingStateLoss lets the button close the dialog even after the host's
            // state has been saved.
            dismissAllowingStateLoss()
        }
        cancelBtn?.setOnClickListener {
            mListen?.onCancel()
            dismissAllowingStateLoss()
        }

        // 按返回键取消
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if(keyCode==KeyEvent.KEYCODE_BACK){
                // The handler returns true for every back-key event, so the dialog's own cancel
                // handling never sees it.
                mListen?.onCancel()
                dismissAllowingStateLoss()
                true
            }else{
                false
            }
        }
    }

    /**
     * Marks one title in the body text: type 1 opens the service agreement, type 2 the privacy
     * policy, and any other value makes a click do nothing.
     */
    inner class ClickSpan : ClickableSpan {
        private var mSpanType = 0

        constructor(spanType: Int) {
            mSpanType = spanType
        }


        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The colour is applied only while the fragment has a context; the underline is
            // removed in either case.
            context?.let { ds.color = ContextCompat.getColor(it, R.color.Green) }
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            if (mSpanType == 1) { // 服务协议
                // Both branches open the same activity and differ only in the Title extra passed
                // in the bundle.
                var intent: Intent = Intent(activity, UserAgreementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userAgreementStr)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (mSpanType == 2) { // 隐私政策
                var intent: Intent = Intent(activity, UserAgreementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("Title", UserAgreementActivity.userPrivateStr)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        }

    }





    override fun initData() {

    }

    override fun initListen() {

    }

    override fun onStart() {
        // Touches outside no longer cancel the dialog, and the window is centred at full width
        // with a transparent background, so only the layout's own drawing shows.
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow?.attributes = lp
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Replaces DialogFragment.show: the two private flags are set by reflection to the values
     * show() would set, then the fragment is added under its class-name tag. If the fields cannot
     * be reached, the exception is printed and the fragment is still added, and
     * commitAllowingStateLoss lets the add go through after state is saved.
     */
    fun show(manager: FragmentManager?) {
        // 通过反射设置 DialogFragment 的 mDismissed、mShownByMe 字段
        try {

            val dismissed =
                Class.forName("androidx.fragment.app.DialogFragment").getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            val shownByMe =
                Class.forName("androidx.fragment.app.DialogFragment").getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            dismissed.set(this, false);
            shownByMe.set(this, true);

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "AskProtocolDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_ask_protocol_fragment
    }

    companion object {
        /**
         * Returns a new fragment with no listener; call setOnProtocolDialogListen before showing
         * it.
         */
        fun Instance(): AskProtocolDialogFragment {
            return AskProtocolDialogFragment()
        }
    }
}
