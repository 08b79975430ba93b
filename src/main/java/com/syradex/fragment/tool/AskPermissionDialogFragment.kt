/*
 * Shows a bottom-anchored dialog that explains why a permission is needed and reports Agree or
 * Cancel to a ShowDismissListen; an integer flag picks one of three texts. The flag and the
 * listener live only in fields filled by the two-argument constructor, which newInstance calls
 * before attaching an empty argument Bundle. onCreateView builds the texts and wires both buttons
 * and the Back key. Each of these calls the listener first and dismisses afterwards. show adds the
 * dialog with a commit that tolerates saved state.
 */
package com.syradex.fragment.tool

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.view.GradientBgTextView

class AskPermissionDialogFragment() : DialogFragment() {

    /**
     * The values 0, 1 and 2 pick the texts in onCreateView; any other value keeps the layout's
     * defaults.
     */
    private var mFlag = 0
    private var mListen: ShowDismissListen? = null




    constructor(flag: Int, listen: ShowDismissListen): this() {
        mFlag = flag
        mListen = listen
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system (a turn of the screen, a restored process), it has lost what its
        // caller handed in, so it closes at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.getWindow()
        val params: WindowManager.LayoutParams? = window?.attributes
        // Pins the dialog to the bottom at full width, slides it in and out through the
        // PopupAnimation style, and clears the background so the layout draws its own shape.
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.setAttributes(params)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title request is made here, before the dialog's content is set, because a window
        // feature has to be requested before the content view exists.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        val view: View =
            inflater.inflate(R.layout.dialog_ask_permission_fragment, container, false)
        val mIcon = view.findViewById<ImageView>(R.id.DialogAskPer_Icon)
        val mTitle = view.findViewById<TextView>(R.id.DialogAskPer_Title)
        val mContent = view.findViewById<TextView>(R.id.DialogAskPer_Content)
        val mCancelBtn = view.findViewById<GradientBgTextView>(R.id.DialogAskPer_CancelBtn)
        val mAgreeBtn = view.findViewById<GradientBgTextView>(R.id.DialogAskPer_AgreeBtn)
        when (mFlag) {
            0 -> {
                mIcon?.setImageResource(R.drawable.ic_dialog_storage)
                mTitle?.text = "读取应用使用数据"
                mContent?.text = "用于统计手机应用使用时间并为您生成统计报告"
            }
            1 -> {
                mIcon?.setImageResource(R.drawable.ic_dialog_storage_share)
                mTitle?.text = "申请存储权限"
                mContent?.text = "用于设置小组件背景及内容分享（日签、打卡和专注数据分享）"
            }
            2 -> {
                mIcon?.setImageResource(R.drawable.ic_dialog_storage)
                mTitle?.text = "开启手机使用时间统计"
                mContent?.text = "此功能需要【读取应用列表】及开启【使用情况访问权限】，否则无法正常运行"
                // Only flag 2 renames the agree button; the other flags keep the layout's label.
                mAgreeBtn?.text = "同意并继续"
            }
        }
        // Each button calls the listener first, then dismiss().
        mCancelBtn?.setOnClickListener {
            mListen?.onCancel()
            this@AskPermissionDialogFragment.dismiss()
        }
        mAgreeBtn?.setOnClickListener {
            mListen?.onAgree()
            this@AskPermissionDialogFragment.dismiss()
        }
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Only the press-down of Back is handled, so this listener calls onCancel once per
                // press; every other key returns false and goes on to the dialog's usual handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    //处理返回键事件
                    mListen?.onCancel()
                    this@AskPermissionDialogFragment.dismiss()
                    return true
                }
                return false
            }
        })
        return view
    }

    interface ShowDismissListen {
       fun onAgree()
       fun onCancel()
    }

    /**
     * Works as AskNewDialogFragment.show does: it sets the shown state by reflection, then adds
     * the fragment under this class's tag with commitAllowingStateLoss. A null manager does
     * nothing.
     */
    fun show(
         manager: FragmentManager?
    ) {
        val fragmentClass: Class<*>
        try {
            // 得到要反射的类
            fragmentClass = Class.forName("androidx.fragment.app.DialogFragment")
            //设置dismiss状态为false
            val mDismiss = fragmentClass.getDeclaredField("mDismissed")
            mDismiss.isAccessible = true
            mDismiss.set(this, false)
            //设置shown状态为true
            val mShownByMes = fragmentClass.getDeclaredField("mShownByMe")
            mShownByMes.isAccessible = true
            mShownByMes.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "AskPermissionDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    companion object{
        /**
         * The Bundle stays empty; the flag and the listener go in through the constructor, not
         * through the arguments.
         */
        fun newInstance(flag: Int,listen:ShowDismissListen): AskPermissionDialogFragment{
            val args=Bundle()
            val fragment=AskPermissionDialogFragment(flag,listen)
            fragment.setArguments(args)
            return fragment

        }
    }
}
