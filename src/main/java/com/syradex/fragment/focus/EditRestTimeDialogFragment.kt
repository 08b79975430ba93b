/*
 * Shows a full-screen dialog for editing a rest duration, prefilled from mRestTime, and returns
 * the result through SelectTimeListen. initView fills and focuses the field, then opens the soft
 * keyboard 100 ms later. initListen wires the outside tap, OK and the back key. show adds the
 * fragment with a state-loss-tolerant transaction. OK accepts any whole number of 0 or more,
 * passes it to onSuccess and dismisses; cancel paths call onCancel and dismiss.
 */
package com.syradex.fragment.focus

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView

class EditRestTimeDialogFragment : BaseDialogFragment {
    private var mParentLayout: ConstraintLayout? = null
    private var mNameTxt: EditText? = null
    private var mOkBtn: GradientBgTextView? = null
    /**
     * The value shown when the no-arg constructor runs.
     */
    private var mRestTime = 5
    /**
     * onSuccess gets the parsed duration; onCancel is called when the outside tap or the back key
     * closes the dialog.
     */
    interface SelectTimeListen {
        fun onSuccess(count: Int)
        fun onCancel()
    }

    /**
     * While this is null, the dialog still closes and no result is delivered.
     */
    private var mListen: SelectTimeListen? = null

    override fun setLayoutId(): Int {
        return R.layout.dialog_edit_rest_fragment
    }

    constructor()
    /**
     * These values live only in fields, so a fragment rebuilt through the no-arg constructor would
     * show 5 with no listener to report to; onCreate closes it.
     */
    constructor(time: Int, listen: SelectTimeListen) {
        mRestTime = time
        mListen = listen
    }

    companion object {
        fun newInstance(time: Int, listen: SelectTimeListen): EditRestTimeDialogFragment {
            val args = Bundle()
            val fragment = EditRestTimeDialogFragment(time, listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs once the dialog window exists; the full-screen, transparent window leaves the parent
     * layout as the tap-outside area.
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
            mRootView?.findViewById(R.id.EditRest_ParentLayout)
        mNameTxt = mRootView?.findViewById(R.id.EditRest_NameTxt)
        mOkBtn = mRootView?.findViewById(R.id.EditRest_OkBtn)

        mNameTxt?.setText(mRestTime.toString())
        // Making the field focusable in touch mode lets requestFocus take effect without a prior
        // touch.
        mNameTxt?.setFocusable(true)
        mNameTxt?.setFocusableInTouchMode(true)
        mNameTxt?.requestFocus()
        // Handler() binds to the calling thread's looper, and showSoftInput runs 100 ms after
        // initView returns instead of right away.
        Handler().postDelayed({
            // If the field or its context is null, inputManager is null and the keyboard is simply
            // not shown.
            val inputManager: InputMethodManager? = mNameTxt?.getContext()
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.showSoftInput(mNameTxt, 0)
        }, 100)
    }

    override fun initData() {
    }

    override fun initListen() {
        // A tap on the parent layout outside any child counts as cancel.
        mParentLayout?.setOnClickListener {
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            mListen?.onCancel()
            dismiss()
        }
        mOkBtn?.setOnClickListener {
            // Surrounding whitespace is trimmed, so " 10 " reads as 10.
            val timeStr = mNameTxt?.text?.trim().toString()
            // The empty check runs before the keyboard is hidden, so the keyboard stays up for
            // input.
            if(timeStr.isEmpty()) {
                ToastUtils.showShort(context,  "休息时长不能为空")
                return@setOnClickListener
            }
            // Hidden before parsing, so the keyboard is gone even when a later error toast leaves
            // the dialog open.
            ToolUtil.hide_keyboard_from(context, mNameTxt)
            try {
                // Text that is not a whole number in Int range throws here. The catch keeps the
                // dialog open and shows a message.
                val time = timeStr.toInt()
                // 0 passes; "-5" parses but is rejected here, and the dialog stays open.
                if(time < 0) {
                    ToastUtils.showShort(context,  "休息时长不能小于0")
                    return@setOnClickListener
                }
                // The listener is called before dismiss, while the fragment is still attached.
                mListen?.onSuccess(time)
                dismiss()
            }catch (e: Exception) {
                ToastUtils.showShort(context,  "请输入有效的休息时长")
            }
        }
        // Consuming the back key's down event stops the default back handling. Unlike the other
        // two close paths, this one does not call the keyboard-hiding helper.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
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
     * Sets the two DialogFragment flags by reflection, then adds the fragment. A reflection
     * failure is printed and the add still happens.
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
        ft?.add(this, "EditRestTimeDialogFragment")
        // Does not throw once state is saved, but then the add can be lost when that state is
        // restored.
        ft?.commitAllowingStateLoss()
    }
}
