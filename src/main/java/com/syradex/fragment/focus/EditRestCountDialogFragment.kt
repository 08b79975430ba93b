/*
 * Shows a full-screen dialog with one number field, prefilled from mRestTime, and reports the
 * result through SelectTimeListen. initView fills and focuses the field, and initListen wires the
 * outside tap, the OK button and the back key. show adds the fragment in a transaction that
 * tolerates saved state. OK parses the trimmed text and passes any value of 0 or more to
 * onSuccess, then dismisses. The outside tap and the back key hide the keyboard, call onCancel and
 * dismiss, so each of the three close paths calls one listener method first.
 */
package com.syradex.fragment.focus

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView

class EditRestCountDialogFragment : BaseDialogFragment {
    private var mParentLayout: ConstraintLayout? = null
    private var mNameTxt: EditText? = null
    private var mOkBtn: GradientBgTextView? = null
    /**
     * Used only when the no-arg constructor runs, and written into the field as text.
     */
    private var mRestTime = 5
    /**
     * onSuccess gets the parsed count; onCancel is called when the outside tap or the back key
     * closes the dialog.
     */
    interface SelectTimeListen {
        fun onSuccess(count: Int)
        fun onCancel()
    }

    /**
     * While this is null, every listener call is skipped but the dialog still dismisses.
     */
    private var mListen: SelectTimeListen? = null

    override fun setLayoutId(): Int {
        return R.layout.dialog_edit_count_fragment
    }

    constructor()
    /**
     * These values live only in fields. newInstance puts nothing in the Bundle, so a fragment the
     * system rebuilds through the no-arg constructor gets mRestTime 5 and no listener, and
     * onCreate closes it.
     */
    constructor(time: Int, listen: SelectTimeListen) {
        mRestTime = time
        mListen = listen
    }

    companion object {
        fun newInstance(time: Int, listen: SelectTimeListen): EditRestCountDialogFragment {
            val args = Bundle()
            val fragment = EditRestCountDialogFragment(time, listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs once the dialog window exists; a full-screen window with a transparent background
     * leaves the layout's parent as the visible tap-outside area.
     */
    override fun onStart() {
        super.onStart()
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
        mParentLayout =
            mRootView?.findViewById(R.id.EditRestCount_ParentLayout)
        mNameTxt = mRootView?.findViewById(R.id.EditRestCount_NameTxt)
        mOkBtn = mRootView?.findViewById(R.id.EditRestCount_OkBtn)

        // For example, a time of 5 shows "5".
        mNameTxt?.setText(mRestTime.toString())
        mNameTxt?.requestFocus()
    }

    override fun initData() {
    }

    override fun initListen() {
        // A tap on any part of the parent layout that no child handles counts as cancel.
        mParentLayout?.setOnClickListener {
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            mListen?.onCancel()
            dismiss()
        }
        mOkBtn?.setOnClickListener {
            // Whitespace around the number is removed, so " 7 " reads as 7.
            val timeStr = mNameTxt?.text?.trim().toString()
            // The empty check comes before hiding the keyboard, so the keyboard stays up for the
            // user to type.
            if(timeStr.isEmpty()) {
                ToastUtils.showShort(context,  "番茄个数不能为空")
                return@setOnClickListener
            }
            // The keyboard is hidden before parsing, so it is gone even when a later toast keeps
            // the dialog open.
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            try {
                // Non-digits, or a value outside Int range, make toInt throw. The catch then
                // shows a toast and leaves the dialog open.
                val time = timeStr.toInt()
                // 0 is accepted; "-3" parses and is rejected here, and the dialog stays open.
                if(time < 0) {
                    ToastUtils.showShort(context,  "番茄个数不能小于0")
                    return@setOnClickListener
                }
                mListen?.onSuccess(time)
                dismiss()
            }catch (e: Exception) {
                ToastUtils.showShort(context,  "番茄个数格式不正确")
            }
        }
        // Returning true on the back key's down event consumes it, so the dialog's default back
        // handling does not run; every other key goes on unchanged.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    ToolUtil.hide_keyboard_from(context, mNameTxt)
                    mListen?.onCancel()
                    dismiss()
                    return true
                }
                return false
            }

        })
    }

    /**
     * Sets the two DialogFragment flags by reflection and then adds the fragment itself. If either
     * field is not found, the stack trace is printed and the transaction still runs.
     */
    fun show(manager: FragmentManager?) {
        try {
            val clz = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = clz.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe = clz.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "EditRestCountDialogFragment")
        // Does not throw after the host has saved its state, but then the add can be lost when
        // that state is restored.
        ft?.commitAllowingStateLoss()
    }
}
