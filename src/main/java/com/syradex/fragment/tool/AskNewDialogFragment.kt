/*
 * Shows one centered confirmation dialog and reports the user's choice to an
 * AskResultDialogListener; an integer flag picks its icon, title, body and button texts from a
 * fixed set. A caller builds it with Instance or the flag constructor, chains setOnAskDialogListen
 * and setIsNotDismiss, then calls show with a FragmentManager. initView fills the texts and stores
 * the two button views in fields, and initListen wires click handlers onto those fields, so the
 * buttons respond only if initView has run first. Both buttons go through the fast-click guard
 * before the listener is called.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.view.GradientBgTextView

/**
flag:
0 专注计时异常退出
1 番茄时钟自启动权限
2 必要权限
3 注销
4 删除警告
5 所需权限
6 小组件添加提示
7 删除确认
 */
class AskNewDialogFragment() : BaseDialogFragment() {
    /**
     * Selects the texts per the flag table above. It is set only through the flag constructor, so
     * an instance built by the empty constructor shows case 0. One the system rebuilds closes in
     * onCreate.
     */
    private var mFlag = 0
    /**
     * Receives onOk and onCancel; when it is null, the buttons still close the dialog as usual.
     */
    private var mListen: AskResultDialogListener? = null
    /**
     * When true, an OK tap leaves the dialog open so the caller can close it later; Cancel ignores
     * this field.
     */
    private var mIsNotDismiss = false
    private var mOk: GradientBgTextView? = null
    private var mCancel: GradientBgTextView? = null

    constructor(flag: Int ):this(){
        this@AskNewDialogFragment.mFlag=flag
    }

    companion object{
        fun Instance(flag: Int): AskNewDialogFragment {
            return AskNewDialogFragment(flag)
        }
    }



    /**
     * Returns this so calls chain, e.g. Instance(3).setOnAskDialogListen(l).show(fm).
     */
    fun setOnAskDialogListen(listen: AskResultDialogListener?): AskNewDialogFragment {
        mListen = listen
        return this
    }


    /**
     * Centers the window at full screen width and clears its background so that only the layout's
     * own drawing shows; this runs in onStart, when the dialog's window exists.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.getWindow()
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun initView() {
        dialog?.setCanceledOnTouchOutside(false)
        val mIcon = mRootView?.findViewById<ImageView>(R.id.AskNewDialog_Icon)
        val mTitle = mRootView?.findViewById<TextView>(R.id.AskNewDialog_Title)
        val mContent = mRootView?.findViewById<TextView>(R.id.AskNewDialog_Content)
        mCancel = mRootView?.findViewById<GradientBgTextView>(R.id.AskNewDialog_Cancel)
        mOk = mRootView?.findViewById<GradientBgTextView>(R.id.AskNewDialog_Ok)

        // Each case sets only some views; anything it leaves alone, and every view for a flag
        // outside 0 to 7, keeps the layout's default. Flags 2 and 5 hide Cancel, leaving a single
        // button.
        when (mFlag) {
            0 -> {
                mTitle?.text = "检测到专注计时过程中软件异常退出，请问是否继续专注？"
                mOk?.text = "继续专注"
            }
            1 -> {
                mIcon?.setImageResource(R.drawable.ic_ask_title_permission)
                mTitle?.text = "番茄时钟"
                mOk?.text = "确认"
                val msg = "是否已经确定开启自启动权限"
                val style = SpannableStringBuilder(msg)
                // The span covers the five-character phrase: in the 13-character message it starts
                // at index 8, so end = 8 + 5 = 13, the end of the text.
                val start = msg.indexOf("自启动权限", 0)
                val end = start + 5
                style.setSpan(ForegroundColorSpan(Color.parseColor("#626973")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                mContent?.text = style
            }
            2 -> {
                mIcon?.setImageResource(R.drawable.ic_ask_title_permission)
                mTitle?.text = "请开启全部必要权限"
                mContent?.text = "若未完成以上权限开启，软件将无法正常运行服务"
                mOk?.text = "我知道了"
                mCancel?.visibility = View.GONE
            }
            3 -> {
                mIcon?.setImageResource(R.drawable.ic_ask_title_warn)
                mTitle?.text = "警告"
                mContent?.text = "账号注销后，所有账户数据将会清空\n您确定要注销吗？"
                mOk?.text = "确认"
            }
            4 -> {
                mIcon?.setImageResource(R.drawable.ic_ask_delete_warn)
                mTitle?.text = "警告"
                mContent?.text = "删除后数据无法恢复，是否继续删除？"
                mOk?.text = "确认"
            }
            5->{
                mIcon?.setImageResource(R.drawable.ic_ask_title_permission)
                mTitle?.text = "请开启全部所需权限"
                mContent?.text = "若未完成以上权限开启，软件无法保持长时间正常运行"
                mOk?.text = "我知道了"
                mCancel?.visibility = View.GONE
            }
            6->{
                mTitle?.text = "温馨提示"
                mContent?.text = "自动添加功能需开启创建快捷方式权限。\n若开启后在桌面未能成功添加小组件,\n请手动前往桌面自行添加！"
                mCancel?.text="不再提醒"
                mOk?.text="我知道了"
            }
            7->{
                mTitle?.text = "温馨提示"
                mContent?.text = "删除后数据无法恢复，是否确定删除？"
                mCancel?.text="取消"
                mOk?.text="确认"
            }
        }

    }

    override fun initListen() {
        mOk?.setOnClickListener {
            // A tap the guard reports as too fast is dropped before the listener or the dismissal
            // runs.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListen?.onOk()
            // The listener runs first, then the dialog closes unless mIsNotDismiss is true.
            if (!mIsNotDismiss) dismissAllowingStateLoss()
        }

        mCancel?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mListen?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    fun setIsNotDismiss(isDismiss:Boolean):AskNewDialogFragment{
        this@AskNewDialogFragment.mIsNotDismiss=isDismiss
        return this@AskNewDialogFragment
    }

    override fun setLayoutId(): Int {
        return R.layout.view_ask_new_fragment_dialog
    }

    override fun initData() {

    }

    /**
     * The listener hears onCancel before the base class does its own hiding.
     */
    override fun doHide() {
        mListen?.onCancel()
        super.doHide()
    }

    /**
     * Sets the two DialogFragment fields that DialogFragment's own show method sets, then adds the
     * fragment with commitAllowingStateLoss, which does not throw if the host has already saved
     * its state. If the reflection fails, the error is printed and the fragment is still added. A
     * null manager makes the call do nothing.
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
        ft?.add(this, "AskNewDialogFragment")
        ft?.commitAllowingStateLoss()
    }


    interface AskResultDialogListener {
        fun onOk()
        fun onCancel()
    }
}
