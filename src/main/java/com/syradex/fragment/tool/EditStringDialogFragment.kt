/*
 * Shows a bottom-anchored dialog that fills the screen, with an edit field prefilled from the
 * constructor's string, and hands the trimmed text back through ShowDismissListen. show adds the
 * fragment through a transaction that tolerates state loss, after setting DialogFragment's shown
 * flags by reflection. onStart then sizes the window, and initView wires the taps. Every close
 * path goes through the overridden dismiss, so the listener gets onDismiss each time, and after
 * onSel when OK is pressed.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick

/**
 * Text and listener are kept only in fields. A fragment recreated through the no-arg constructor
 * starts with empty text and no listener, and onCreate closes it.
 */
class EditStringDialogFragment() : BaseDialogFragment() {
    /**
     * Text used to prefill the field; it is replaced by the trimmed edit when OK is tapped.
     */
    private var mData: String = ""

    private var mListen: ShowDismissListen? = null

    companion object {
        fun newInstance(data: String?, listen: ShowDismissListen): EditStringDialogFragment {
            val args = Bundle()
            // The arguments Bundle carries nothing, so text and listener reach the fragment only
            // through the secondary constructor.
            val fragment = EditStringDialogFragment(data, listen)
            fragment.arguments = args
            return fragment
        }
    }

    constructor(data: String?, listen: ShowDismissListen) : this() {
        // A null string is stored as empty, so the edit field never receives null.
        mData = data ?: ""
        mListen = listen
    }

    interface ShowDismissListen {
        fun onSel(data: String);
        fun onDismiss();
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_edit_str_fragment
    }

    override fun initView() {
        val root = mRootView?.findViewById<ConstraintLayout>(R.id.EditStr_Parents)
        val mOk = mRootView?.findViewById<TextView>(R.id.EditStr_Edit)
        val mEditText = mRootView?.findViewById<EditText>(R.id.EditStr_EditText)
        mEditText?.setText(mData)
        // 点空白 消失
        root?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                //如果短时间内多次点击不做任何事
                return@setOnClickListener
            }
            dismiss()
        }

        mOk?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                //如果短时间内多次点击不做任何事
                return@setOnClickListener
            }
            // The text is trimmed before it is stored, so "  abc " reaches onSel as "abc". A
            // missing EditText yields an empty string.
            mData = mEditText?.text?.toString()?.trim() ?: ""
            mListen?.onSel(mData)
            dismiss()
        }

        // 点空白 消失
        dialog?.window?.decorView?.setOnTouchListener { _, event ->
            var dialogHeight = dialog?.window?.decorView?.top?:0
            // Touch y is relative to the decor view and is compared with that view's top. Only an
            // ACTION_UP above it dismisses, and returning true consumes every touch delivered to
            // the decor view.
            val y = event?.y?.toInt()?:0
            if (event?.action == MotionEvent.ACTION_UP) {
                if (y < dialogHeight) {
                    dismiss()
                }
            }
            true
        }
    }

    override fun initData() {
    }

    override fun initListen() {
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        // 设置在底部
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is MATCH_PARENT as well as width, so the window covers the whole screen.
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT

        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params

        // 设置透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(manager: FragmentManager?) {
        try {
            val cls = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissField = cls.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            // These are the flags DialogFragment's own show sets, needed because this method
            // commits its own transaction. If the fields are not found, the error is printed and
            // the fragment is still added.
            mDismissField[this] = false
            val mShownByMeField = cls.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null manager returns before anything is added.
        val ft = manager?.beginTransaction() ?: return
        ft?.add(this, "VipSuccessNewDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    //重写dismiss()，先通知监听再关闭
    override fun dismiss() {
        // The listener is told first. The fragment is then removed without throwing if its state
        // was already saved.
        mListen?.onDismiss()
        super.dismissAllowingStateLoss()
    }
}
