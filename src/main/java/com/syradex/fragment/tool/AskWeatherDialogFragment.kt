/*
 * Shows a bottom-anchored dialog asking the user to turn on a feature, reports agree or cancel to
 * a ShowDismissListen, then closes. newInstance passes a flag and the listener to the secondary
 * constructor, and flag 3 swaps in the app-whitelist icon and texts while other flags keep the
 * layout's defaults. setLayoutId adjusts the dialog before returning the layout, initView sets up
 * the buttons and the back key, onStart styles the window, and show() adds the fragment with a
 * transaction that tolerates state loss.
 */
package com.syradex.fragment.tool

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.view.GradientBgTextView

/**
 *【弹窗】询问是否开启天气
 */
class AskWeatherDialogFragment() : BaseDialogFragment() {

    private var mListen: ShowDismissListen? = null
    /**
     * Selects the dialog's wording; only 3 is checked, and 0 remains when no flag was given.
     */
    private var mFlag: Int = 0

    companion object {
        fun newInstance(flag: Int, listen: ShowDismissListen): AskWeatherDialogFragment {
            val args = Bundle()
            val fragment = AskWeatherDialogFragment(flag,listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * flag and listen live only in fields, not in arguments. An instance the system rebuilds
     * through the no-arg constructor gets mFlag 0 and no listener, and onCreate closes it.
     */
    constructor(flag: Int, listen: ShowDismissListen) : this() {
        mFlag = flag
        mListen = listen
    }

    override fun onStart() {
        super.onStart()
        var dialog = dialog
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        // Anchored to the bottom at full width, with PopupAnimation for enter and exit; the
        // transparent background lets the layout's own shape show.
        lp?.gravity = Gravity.BOTTOM
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.windowAnimations = R.style.PopupAnimation
        dialogWindow?.attributes = lp
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        // If the dialog does not exist yet at this point, the no-title and outside-touch settings
        // are skipped.
        dialog?.apply {
            // 去掉dialog的标题，需要在setContentView()之前
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
        }
        return R.layout.dialog_ask_weather_fragment
    }

    override fun initView() {
        val logo: ImageView? = getMRootView()?.findViewById(R.id.DialogAskWeather_Icon)
        val title: TextView? = getMRootView()?.findViewById(R.id.DialogAskWeather_Title)
        val content: TextView? = getMRootView()?.findViewById(R.id.DialogAskWeather_Content)
        val cancel: GradientBgTextView? = getMRootView()?.findViewById(R.id.DialogAskWeather_CancelBtn)
        val agree: GradientBgTextView? = getMRootView()?.findViewById(R.id.DialogAskWeather_AgreeBtn)

        // Flag 3 rewrites the icon, title and body; for any other flag these views keep what the
        // layout sets.
        if (mFlag == 3) {
            logo?.setImageResource(R.drawable.ic_dialog_weather4)
            title?.setText("是否开启App白名单功能？")
            content?.setText("此功能需要申请读取应用列表权限用于添加设置/设置白名单")
        }


        // Each button calls the listener before dismiss(), so the listener runs while the fragment
        // is still attached.
        cancel?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }
        agree?.setOnClickListener {
            mListen?.onAgree()
            dismiss()
        }

        // 按返回键取消
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                //如果返回按键点中
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    mListen?.onCancel()
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    override fun initListen() {

    }

    override fun initData() {

    }

    /**
     * Callback for the two buttons and the back key; onCancel covers both the cancel button and
     * the back key.
     */
    interface ShowDismissListen {
        /**
         * 同意
         */
        fun onAgree()

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * Same reflection-then-add sequence as AskProtocolDialogFragment: the private flags are set as
     * show() would set them, a reflection failure is only printed, and commitAllowingStateLoss
     * lets the add go through after state is saved; a null manager adds nothing.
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
        ft?.add(this, "AskWeatherDialogFragment")
        ft?.commitAllowingStateLoss()
    }

}
