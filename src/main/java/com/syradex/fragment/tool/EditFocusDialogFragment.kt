/*
 * Shows a full-screen dialog with one number field and an OK button and reports the result through
 * ShowDismissListen. initView picks the title by mType, focuses the field and opens the keyboard.
 * initListen wires three exits: a tap on the root layout or Back calls onCancel, and OK parses the
 * text and calls onOk. mType and mListen are set only by the two-argument constructor, which
 * newInstance calls.
 */
package com.syradex.fragment.tool

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView

/**
 * Asks for a focus length in minutes. mType 1 asks for the length of one tomato, 0 for the
 * length of a plain plan; 0 minutes is handed back as "no limit".
 */
class EditFocusDialogFragment : BaseDialogFragment {
    private var mParentLayout: ConstraintLayout? = null
    private var mTitleTxt: TextView? = null
    private var mNameTxt: EditText? = null
    private var mOkBtn: GradientBgTextView? = null
    /**
     * Only 1 is tested; any other value gets the plain-plan title.
     */
    private var mType = 0

    interface ShowDismissListen {
        fun onCancel()
        fun onOk(number: Int)
    }

    /**
     * Null after the empty constructor; every call on it is null-safe, so the dialog then just
     * closes.
     */
    private var mListen: ShowDismissListen? = null

    override fun setLayoutId(): Int {
        return R.layout.dialog_edit_focus_fragment
    }

    constructor()

    constructor(type: Int, listen: ShowDismissListen) {
        mType = type
        mListen = listen
    }

    companion object {
        fun newInstance(type: Int, listen: ShowDismissListen): EditFocusDialogFragment {
            val args = Bundle()
            val fragment = EditFocusDialogFragment(type, listen)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Set on each start, once the dialog window exists; ColorDrawable(0) is transparent, so
        // only the layout's own background shows.
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        lp?.windowAnimations = R.style.PopupAnimation
        dialogWindow?.attributes = lp
        dialogWindow?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun initView() {
        mParentLayout = mRootView?.findViewById(R.id.EditFocus_ParentLayout)
        mTitleTxt = mRootView?.findViewById(R.id.EditFocus_Title)
        mNameTxt = mRootView?.findViewById(R.id.EditFocus_NameTxt)
        mOkBtn = mRootView?.findViewById(R.id.EditFocus_OkBtn)

        mTitleTxt?.text = if (mType == 1) "番茄时长(min)" else "专注时长(min)，0为不限时"
        mNameTxt?.setFocusable(true)
        mNameTxt?.setFocusableInTouchMode(true)
        mNameTxt?.requestFocus()
        // Posted 100 ms after requestFocus instead of being shown at once; flag 0 asks for the
        // keyboard explicitly.
        Handler().postDelayed({
            val inputManager: InputMethodManager? = mNameTxt?.getContext()
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.showSoftInput(mNameTxt, 0)
        }, 100)
    }

    override fun initData() {
    }

    override fun initListen() {
        mParentLayout?.setOnClickListener {
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            mListen?.onCancel()
            dismiss()
        }
        mOkBtn?.setOnClickListener {
            // If the field were null, the safe calls end in null.toString(), giving "null", which
            // passes the empty check, then fails toInt and shows the format toast.
            val timeStr = mNameTxt?.text?.trim().toString()
            if (timeStr.isEmpty()) {
                ToastUtils.showShort(context, "专注时长不能为空")
                return@setOnClickListener
            }
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            try {
                // toInt rejects "2.5" and out-of-range input such as "3000000000"; both fall to
                // the catch and leave the dialog open.
                val time = timeStr.toInt()
                // 0 passes and reaches onOk(0); only negatives such as "-5" are refused.
                if (time < 0) {
                    ToastUtils.showShort(context, "专注时长不能小于0")
                    return@setOnClickListener
                }
                mListen?.onOk(time)
                dismiss()
            } catch (e: Exception) {
                ToastUtils.showShort(context, "专注时长格式不正确")
            }
        }
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Acts on key-down only and consumes it; other keys return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    mListen?.onCancel()
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Adds the fragment with no container and commits allowing state loss, so showing it after the
     * host saved its state does not throw; a null manager does nothing.
     */
    fun show(manager: FragmentManager?) {
        val ft = manager?.beginTransaction()
        ft?.add(this, "EditFocusDialogFragment")
        ft?.commitAllowingStateLoss()
    }
}
