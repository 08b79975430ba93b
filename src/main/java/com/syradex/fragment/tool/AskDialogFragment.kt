/*
 * Shows a centered confirmation dialog with a title, a message, an OK button and an optional
 * Cancel button, reporting the choice to an AskDialogListener. The Instance factories put the
 * texts and the cancel flag into the arguments under the keys from AskDialogFragmentKt, and
 * initView reads them back. The listener is set afterwards through setOnAskDialogListen, which
 * returns the fragment for chaining. Either button, or a hide that reaches doHide, notifies the
 * listener.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick

class AskDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to true, so a missing flag keeps the Cancel button; only the three-argument
     * Instance stores false.
     */
    private var isHaveCancel = true

    private var mListen: AskDialogListener? = null
    private var mTitle: TextView? = null
    private var mContent: TextView? = null
    private var mCancel: TextView? = null
    private var mOk: TextView? = null

    fun setOnAskDialogListen(listen: AskDialogListener?): AskDialogFragment {
        mListen = listen
        return this
    }

    interface AskDialogListener {
        fun onOk()
        fun onCancel()
    }

    // Its texts travel in the arguments.
    override fun keptWhenRebuilt() = true

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT //宽高可设置具体大小
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        // Touching outside does not close the dialog, so the user must answer with a button.
        dialog?.setCanceledOnTouchOutside(false)
        mTitle = getMRootView()?.findViewById(R.id.Ask_Dialog_Title)
        mContent = getMRootView()?.findViewById<TextView>(R.id.Ask_Dialog_Content)
        mCancel = getMRootView()?.findViewById<TextView>(R.id.Ask_Dialog_Cancel)
        mOk = getMRootView()?.findViewById(R.id.Ask_Dialog_Ok)

        var args = arguments
        if (args != null) {
            // Missing keys fall back to defaults: an empty title and message, and "取消" and "确定" as
            // the button texts.
            isHaveCancel = args!!.getBoolean(IsHaveCancel, true)
            mTitle?.text = args!!.getString(TitleFlag, "")
            mContent?.text = args!!.getString(ContentFlag, "")
            mCancel?.text = args!!.getString(CancelFlag, "取消")
            mOk?.text = args!!.getString(OkFlag, "确定")
        }
        // With Cancel hidden, OK switches to the shape_dialog_lr_9 background.
        if (!isHaveCancel) {
            mCancel?.setVisibility(View.GONE)
            mOk?.setBackgroundResource(R.drawable.shape_dialog_lr_9)
        }
    }

    override fun initListen() {
        // Fast repeated clicks are dropped; otherwise the listener hears the choice before the
        // dialog closes with state loss allowed.
        mOk?.setOnClickListener(View.OnClickListener {
            if ( BaseTimeClick.isFastClick() ) {
                return@OnClickListener
            }

            if (mListen != null) {
                mListen!!.onOk()
            }
            dismissAllowingStateLoss()
        });

        mCancel?.setOnClickListener(View.OnClickListener {
            if ( BaseTimeClick.isFastClick() ) {
                return@OnClickListener
            }
            if (mListen != null) {
                mListen!!.onCancel()
            }
            dismissAllowingStateLoss()
        });
    }

    override fun initData() {
    }

    /**
     * Any hide that reaches doHide counts as a cancel, so the listener hears onCancel before the
     * base handling runs.
     */
    override fun doHide() {
        if (mListen != null) {
            mListen!!.onCancel()
        }
        super.doHide()
    }

    fun show(manager: FragmentManager?) {
        // Same reflection as in AddWidgetDialogFragment.show: it sets the private mDismissed and
        // mShownByMe fields as the standard show would, and a failure is only printed.
        try {
            val df =
                Class.forName("androidx.fragment.app.DialogFragment")
            //通过反射在当前DialogFragment实例上设置mDismissed为false、mShownByMe为true
            var p =
                df.getDeclaredField("mDismissed")
            p.isAccessible = true
            p[this] = false
            p =
                df.getDeclaredField("mShownByMe")
            p.isAccessible = true
            p[this] = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Unlike AddWidgetDialogFragment.show, this only commits the transaction without executing
        // it at once, and it does not catch exceptions; a null manager does nothing.
        var ft: FragmentTransaction? = manager?.beginTransaction()
        ft?.add(this, "AskDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    companion object {
        /**
         * Two-argument form: Cancel is shown, and both buttons keep their default texts.
         */
        fun Instance(title: String, hintStr: String): AskDialogFragment {
            val args = Bundle()
            val fragment = AskDialogFragment()
            args.putString(TitleFlag, title)
            args.putString(ContentFlag, hintStr)
            fragment.arguments = args
            return fragment
        }

        /**
         * Three-argument form: no Cancel button, and a custom OK text.
         */
        fun Instance(title: String, hintStr: String, okStr: String): AskDialogFragment {
            val args = Bundle()
            val fragment = AskDialogFragment()
            args.putString(TitleFlag, title)
            args.putString(ContentFlag, hintStr)
            args.putBoolean(IsHaveCancel, false)
            args.putString(OkFlag, okStr)
            fragment.arguments = args
            return fragment
        }

        /**
         * Four-argument form: both buttons are shown with custom texts.
         */
        fun Instance(title: String, hintStr: String, cancelStr: String, okStr: String): AskDialogFragment {
            val args = Bundle()
            val fragment = AskDialogFragment()
            args.putString(TitleFlag, title)
            args.putString(ContentFlag, hintStr)
            args.putString(CancelFlag, cancelStr)
            args.putString(OkFlag, okStr)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.view_ask_fragment_dialog
    }
}
