/*
 * Shows a full-screen modal with a partly tinted message and two buttons. While the view is built,
 * it reads the record id stored under FocusDoingID and queries that record off the main thread.
 * Back on the main thread, it keeps the record and hides both buttons if the record's antiFlag is
 * 2. The Going button resets the record's doingState, saves it and calls onOk. The Over button and
 * the back key call onCancel, and every path then dismisses.
 */
package com.syradex.fragment.focus

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.AntiInfoData
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.view.GradientBgTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FocusCancelDialogFragment
// Required empty public constructor
() : BaseDialogFragment() {
    // Receives the button and back-key outcomes; when null, actions only dismiss, and the Going
    // button still saves the record.
    private var mListen: ShowDismissListen? = null
    private var mFlag = 0
    // Starts as the constructor's record and is replaced by the database lookup in initView, even
    // when that lookup returns null.
    var mData: AntiInfoData? = null

    @SuppressLint("ValidFragment")
    constructor(
        flag: Int,
        data: AntiInfoData?,
        listen: ShowDismissListen?
    ) : this() {
        mListen = listen
        mData = data
        mFlag = flag
    }

    fun setShowDismissListen(listen: ShowDismissListen?) {
        mListen = listen
    }

    /**
     * 对话框 显示/消失 监听
     */
    interface ShowDismissListen {
        /**
         * Called after the Going button has written the updated record.
         */
        fun onOk()
        /**
         * Called from the Over button and from the back key.
         */
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // FocusFragment, CenterFragment and AntiFragment attach their listener again after a rebuild.
    override fun keptWhenRebuilt() = true

    override fun onStart() {
        super.onStart()
        //拿到当前窗口
        val window = dialog?.window
        //拿到当前窗口属性
        val param = window?.attributes
        //设置相应属性
        param?.apply {
            gravity = Gravity.CENTER//对齐方式
            width = WindowManager.LayoutParams.MATCH_PARENT//宽
            height = WindowManager.LayoutParams.MATCH_PARENT//高
            windowAnimations = R.style.AlphaPopupAnimation
        }
        window?.apply {
            attributes = param
            val fragmentContext = this@FocusCancelDialogFragment.context
            // A null context gives color 0, which is fully transparent; otherwise the dim color
            // resource fills the full-screen window.
            setBackgroundDrawable(
                ColorDrawable(
                    if (fragmentContext == null) 0 else ContextCompat.getColor(
                        fragmentContext,
                        R.color.transparentB50
                    )
                )
            )
        }
    }

    override fun setLayoutId(): Int {
        // Window features must be requested before content is set; outside touches are ignored,
        // leaving the buttons and back key as the ways out.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.dialog_focus_cancel_fragment
    }

    override fun initView() {
        val tv = mRootView?.findViewById<TextView>(R.id.DialogFocusCancel_Content)
        val mGoing = mRootView?.findViewById<GradientBgTextView>(R.id.DialogFocusCancel_Going)
        val mCancel = mRootView?.findViewById<GradientBgTextView>(R.id.DialogFocusCancel_Over)
        try {
            val style: SpannableString =
                SpannableString("时长少于 5分钟 的专注任务\n不会计入统计哦！")
            // start is 5 here, after four characters and a space, so the span covers indices 5 to
            // 8, the three characters of 5分钟; if indexOf returned -1, setSpan would throw and the
            // catch would dismiss.
            val start: Int = style.toString().indexOf("5分钟", 0)
            style.setSpan(
                ForegroundColorSpan(Color.parseColor("#EC6037")),
                start,
                start + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv?.setText(style)
            // Runs on Dispatchers.Default so the preference read and database query stay off the
            // main thread; a missing id reads as 0L.
            GlobalScope.launch(block = {
                val gsp = PreferenceManager.getInstance(context?.applicationContext)
                var lastOid = gsp.getLong("FocusDoingID", 0L)
                val data = AntiInfoDaoUtil.instance(context?.applicationContext)
                    .queryOrderById(lastOid)
                withContext(Dispatchers.Main) {
                    // Until this runs, the Going handler acts on the constructor's record.
                    mData = data
                    mData?.apply {
                        // With both buttons gone, only the back key closes the dialog.
                        if (antiFlag == 2) {
                            mGoing?.setVisibility(View.GONE)
                            mCancel?.setVisibility(View.GONE)
                        }
                    }
                }
            })
            mGoing?.setOnClickListener(View.OnClickListener {
                // Repeated taps within the isFastClick window are ignored.
                if (BaseTimeClick.isFastClick()) return@OnClickListener
                mData?.apply {
                    // The write completes before onOk is called.
                    doingState = 0
                    stateChangeTime = System.currentTimeMillis()
                }
                AntiInfoDaoUtil.instance(context?.applicationContext)
                    .updateOrder(mData)
                mListen?.apply {
                    onOk()
                }
                dismiss()
            })
            mCancel?.setOnClickListener(View.OnClickListener {
                if (BaseTimeClick.isFastClick()) return@OnClickListener
                mListen?.apply {
                    onCancel()
                }
                dismiss()
            })
            dialog?.setOnKeyListener(DialogInterface.OnKeyListener { arg0, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    // Back acts like the Over button but without the fast-click check; only
                    // ACTION_DOWN is handled and consumed, other key events fall through.
                    mListen?.onCancel()
                    dismiss()
                    return@OnKeyListener true
                }
                false
            })
        } catch (e: java.lang.Exception) {
            // Any failure while wiring the view closes the dialog instead of leaving it half set
            // up.
            dismiss()
        }
    }

    override fun initData() {}
    override fun initListen() {}
    // Adds the fragment through a transaction instead of DialogFragment.show; reflection sets the
    // private mDismissed and mShownByMe flags as show does, and a reflection failure is only
    // printed. commitAllowingStateLoss lets the add proceed after the host's state is saved, where
    // commit would throw.
    fun show(manager: FragmentManager?) {
        try {
            val dragClass = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = dragClass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
            val mShownByMe = dragClass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "FocusCancelDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    companion object {
        /**
         * 获取该对话框实例
         *
         * @param listen 回调监听
         * @return  FocusCancelDialogFragment
         */
        @SuppressLint("ValidFragment")
        @JvmStatic
        fun newInstance(
            flag: Int,
            data: AntiInfoData?,
            listen: ShowDismissListen?
        ): FocusCancelDialogFragment {
            // The arguments Bundle stays empty; flag, data and listener live only in the
            // fragment's fields.
            val args = Bundle()
            val fragment = FocusCancelDialogFragment(flag, data, listen)
            fragment.arguments = args
            return fragment
        }
    }
}
