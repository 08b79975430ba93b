/*
 * Shows a full-screen result dialog for a login gift: it stores the gift's expiry time, its price
 * and a received flag in preferences, then displays the price and the expiry date. newInstance
 * hands the gift data and the listener to the secondary constructor. initView finds the views,
 * initData stores and shows the data, initListen sets up the get and close buttons, and show()
 * adds the fragment. Storage happens when initData runs, whether or not the user then presses a
 * button.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.bean.UserLoginGiftData
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import java.util.Date

/**
 * 登入赠送结果弹窗
 */
class AwardResultDialogFragment() : BaseDialogFragment() {

    /**
     * Receives onDismiss from the get button and onCancel from the close image.
     */
    private var mListen: ShowDismissListen? = null
    /**
     * These view fields stay null until initView runs, and until then the ?. calls in initData and
     * initListen skip them.
     */
    private var mOkBtn: View? = null
    private var mBtnClose: ImageView? = null
    private var mData: UserLoginGiftData?=null
    private var mPrice:TextView? = null
    private var mTime:TextView? = null


    companion object {
        fun newInstance(data:UserLoginGiftData?,listen: ShowDismissListen): AwardResultDialogFragment {
            val args = Bundle()
            val fragment = AwardResultDialogFragment(data,listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Data and listener are kept only in fields. After a system rebuild mData is null, so onCreate
     * closes it.
     */
    constructor(data:UserLoginGiftData?,listen: ShowDismissListen) : this() {
        mData = data
        mListen = listen
    }

    override fun onStart() {
        super.onStart()
        var dialog = dialog
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.gravity = Gravity.CENTER
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Both dimensions match the parent, so the dialog covers the screen; the transparent
        // background lets the layout's own shape show.
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        lp?.windowAnimations = R.style.PopupAnimation
        dialogWindow?.attributes = lp
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_award_result_fragment
    }

    override fun initView() {
        mOkBtn = getMRootView()?.findViewById(R.id.DialogAwardResult_GetBtn)
        mBtnClose = getMRootView()?.findViewById(R.id.DialogAwardResult_Cancel)
        mPrice = getMRootView()?.findViewById(R.id.DialogAwardResult_Price)
        mTime = getMRootView()?.findViewById(R.id.DialogAwardResult_Time)
    }

    override fun initData() {

        // With null data nothing is stored, and the price and time views keep the layout's text.
        mData?.let {

            //有效期：毫秒数
            var effectiveTime = System.currentTimeMillis()+it.hours*60*60*1000L
            //本地存储
            PreferenceManager.getInstance(context)
                .putLong("UserLoginGiftTime", effectiveTime)
                ?.putInt("UserLoginGiftPrice",it.price)
                ?.putBoolean("IsHaveUserAward",true)
                ?.commit()

            mPrice?.setText(it.price.toString())
            // Shows the same effectiveTime that was stored, formatted by DateUtil with format 3.
            mTime?.setText("有效期至"+ DateUtil.getDate2String(Date(effectiveTime), 3))
        }
    }

    override fun initListen() {

        // The get button reports onDismiss rather than a separate agree callback, then closes the
        // dialog.
        mOkBtn?.setOnClickListener {
            mListen?.onDismiss()
            dismiss()
        }

        mBtnClose?.setOnClickListener {
            mListen?.onCancel()
            dismiss()
        }
    }


    interface ShowDismissListen {
        /**
         * 领取
         */
        fun onDismiss()

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * Adds the fragment as the other two dialogs do: reflection sets the private flags, a failure
     * is only printed, and the transaction commits even after state is saved; a null manager adds
     * nothing.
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
        ft?.add(this, "AwardResultDialogFragment")
        ft?.commitAllowingStateLoss()
    }

}
