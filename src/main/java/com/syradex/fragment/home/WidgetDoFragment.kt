/*
 * Shows a full-screen dialog, anchored to the bottom, that previews four home-screen widgets in a
 * swipeable pager with a dot indicator and offers to add the selected one. The selected page index
 * is tracked in mWidgetPos. When the confirm button is tapped on OPPO devices, gotoAddDesktop maps
 * that index to a widget provider and asks the launcher to pin it. All other devices get a help
 * dialog instead. The caller's OnResultDataListen receives onBegin when a pin request is sent and
 * onCancel when the dialog is closed.
 */
package com.syradex.fragment.home

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.WebHelpDialogFragment
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.OSUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgLayout
import com.syradex.view.StaticCircleIndicator
import com.syradex.widget.dao.Default_2x2_Widget
import com.syradex.widget.dao.Tools_4x2_Widget

/**
 * 添加小组件的引导界面
 */
class WidgetDoFragment : BaseDialogFragment {

    // data
    private val mWidgetList = ArrayList<Fragment>()
    /**
     * Index of the selected pager page, from 0 to 3, set in onPageSelected and read by the confirm
     * button. It starts at 0 to match setCurrentItem(0) in initData, because onPageSelected does
     * not fire for that first page.
     */
    private var mWidgetPos: Int = 0
    private var isAutoHint = false
    /**
     * The listener is held only in this field, not in the arguments. A fragment rebuilt through
     * the no-arg constructor has it null and closes in onCreate; every use goes through ?. or a
     * null check.
     */
    private var mListen: OnResultDataListen? = null

    private var mCloseTxt: ImageView? = null
    private var mOkBtn: GradientBgLayout? = null
    private var mViewPager: ViewPager? = null
    private var mIndicator: StaticCircleIndicator? = null

    constructor() : super()

    /**
     * Keeps the listener in a field only; newInstance goes through this constructor.
     */
    constructor(listen: OnResultDataListen?) : this() {
        mListen = listen
    }

    /**
     * The window exists only once the dialog is created, so this runs in onStart. MATCH_PARENT on
     * both axes plus a transparent background lets the layout draw its own backdrop, and
     * PopupAnimation sets the enter and exit motion.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    //初始化View
    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.WidgetDo_Close)
        mOkBtn = mRootView?.findViewById(R.id.WidgetDo_Ok)
        mViewPager = mRootView?.findViewById(R.id.WidgetDo_ViewPager)
        mIndicator = mRootView?.findViewById(R.id.WidgetDo_Indicator)
    }

    //初始化界面数据
    override fun initData() {
        // Clearing first stops a repeated initData from appending a second set of pages. Flags 0
        // to 3 line up with the positions that gotoAddDesktop maps to providers.
        mWidgetList.clear()
        mWidgetList.add(WidgetShowFragment(0))
        mWidgetList.add(WidgetShowFragment(1))
        mWidgetList.add(WidgetShowFragment(2))
        mWidgetList.add(WidgetShowFragment(3))
        mViewPager?.adapter = MyPagerAdapter(childFragmentManager, mWidgetList)
        // With four pages, a limit of 3 keeps every other page alive around any selected one, so
        // no preview is torn down and rebuilt while swiping.
        mViewPager?.offscreenPageLimit = 3
        mViewPager?.setCurrentItem(0, false)
        mIndicator?.initIndex(mWidgetList.size, 0)
    }

    /**
     * Calls onCancel before the base hide, so the listener hears about every close made through
     * this method.
     */
    override fun doHide() {
        mListen?.onCancel()
        super.doHide()
    }

    //设置监听事件
    override fun initListen() {
        mCloseTxt?.setOnClickListener {
            // isFastClick drops rapid repeat taps so only one close happens.
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            doHide()
        }

        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mWidgetPos = position
                mIndicator?.setSelectPos(position)
            }
        })

        mOkBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            // Only OPPO devices take the automatic pin path.
            if (OSUtils.isOppo()) {
                gotoAddDesktop(mWidgetPos)
            } else {
                gotoLookHelp()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_widget_do
    }

    fun showDialog(manager: FragmentManager){
        // Prevents the same fragment instance from being added to the manager twice.
        if(!isAdded && !isVisible && !isRemoving)
            show(manager)
    }

    /**
     * 判断是否登录，未登录先登录，非会员再调起支付
     */
    private fun judgeCanUse() {
        // 未登录时先弹出登录
        if (ConfigConsts.mUserInfo == null) {
            // With no user logged in, the login dialog opens first. After a successful login, a
            // vip_level of 1 ends the flow and any other level goes on to payment.
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    // 判断是否是会员
                    if (ConfigConsts.mUserInfo?.vip_level == 1) {

                    } else {
                        gotoPay()
                    }
                }

                override fun onDismiss() {

                }

            }).show(fragmentManager)
        } else {
            // A user who is already logged in goes straight to payment without a membership check.
            gotoPay()
        }
    }

    /**
     * 调起支付
     */
    private fun gotoPay() {
        // fragmentManager is null while detached, and in that case no dialog is shown.
        val manager = fragmentManager
        if (manager != null) {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    // 支付成功后弹出体验会员界面
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {

                        }
                    }).show(manager)
                }
            }).show(manager, "GoPayDialogFragment")
        }
    }

    /**
     * 监听是否添加完成
     **/
    interface OnResultDataListen {
        /**
         * onBegin is called just after a pin request is handed to the launcher and before the
         * dialog dismisses itself.
         */
        fun onBegin()
        fun onCancel()
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags through reflection, the same
     * state that DialogFragment.show sets. It then adds the fragment with commitAllowingStateLoss,
     * so it can be shown even after state has been saved. executePendingTransactions applies the
     * add at once. Any failure is printed and swallowed, so the dialog just does not appear.
     */
    fun show(manager: FragmentManager?) {
        try {
            val dialogFragment = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = dialogFragment.getDeclaredField("mDismissed")
            val mShownByMe = dialogFragment.getDeclaredField("mShownByMe")
            mDismissed.isAccessible = true
            mShownByMe.isAccessible = true
            mDismissed.set(this, false)
            mShownByMe.set(this, true)
            val beginTransaction = manager?.beginTransaction()
            beginTransaction?.add(this, "WidgetDoFragment")
            beginTransaction?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * The arguments bundle stays empty; the listener travels only through the constructor.
         */
        fun newInstance(listen: OnResultDataListen?): WidgetDoFragment {
            val args = Bundle()
            val fragment = WidgetDoFragment(listen)
            fragment.arguments = args
            return fragment
        }

        /**
         * Intent extra keys that carry the widget type and size flags on the pin callback
         * broadcast.
         */
        val AddWidgetTypeFlag = "AddWidgetTypeFlag"
        val AddWidgetSizeFlag = "AddWidgetSizeFlag"
    }


    override fun dismiss() {
        // Does nothing when detached. Otherwise it dismisses with allowed state loss, so it does
        // not throw after onSaveInstanceState.
        if (fragmentManager == null) return
        super.dismissAllowingStateLoss()
    }

    /**
     * Builds a pin request for the widget matching the pager position. It needs API 26 or higher
     * and a launcher that supports pinning, and falls back to the help dialog with a toast
     * otherwise.
     */
    private fun gotoAddDesktop(
            position: Int
    ) {
        var oneProviderInfo: ComponentName
        var mWidgetFlag = ""

        var mWidgetSizeFlag = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(context == null){
                return
            }
            val manager = AppWidgetManager.getInstance(context!!.applicationContext)
            // Default_2x2_Widget is the provider used for any position outside 0 to 3, and in that
            // case both flags stay empty.
            oneProviderInfo = ComponentName(context!!.applicationContext, Default_2x2_Widget::class.java)

            when (position) {

                // Position 0 is the only one using the 4x2 tools provider. Positions 1 to 3 share
                // the 2x2 provider and differ only in their type flag; for example, 2 gives
                // Default_2x2_Widget with "SortCountDown" and "Size_2x2".
                0 -> {
                    oneProviderInfo = ComponentName(context?.applicationContext, Tools_4x2_Widget::class.java)
                    mWidgetFlag = "SortTool"
                    mWidgetSizeFlag = "Size_4x2"
                }
                1 -> {
                    oneProviderInfo = ComponentName(context?.applicationContext, Default_2x2_Widget::class.java)
                    mWidgetFlag = "SortHabit"
                    mWidgetSizeFlag = "Size_2x2"
                }
                2 -> {
                    oneProviderInfo = ComponentName(context?.applicationContext, Default_2x2_Widget::class.java)
                    mWidgetFlag = "SortCountDown"
                    mWidgetSizeFlag = "Size_2x2"
                }
                3 -> {
                    oneProviderInfo = ComponentName(context?.applicationContext, Default_2x2_Widget::class.java)
                    mWidgetFlag = "SortMemorial"
                    mWidgetSizeFlag = "Size_2x2"
                }
            }

            if (manager.isRequestPinAppWidgetSupported) { // 创建Broadcast Intent, 用于Widget被Pin或加到Home成功后的响应
                val pinShortcutInfo = Intent()
                pinShortcutInfo.action = MainActivity.ACTION_CREATE_APPWIDGET
                pinShortcutInfo.putExtra(AddWidgetTypeFlag, mWidgetFlag)
                pinShortcutInfo.putExtra(AddWidgetSizeFlag, mWidgetSizeFlag)
                // With request code 0 and FLAG_UPDATE_CURRENT, every request reuses one
                // PendingIntent and overwrites its extras with the latest type and size flags.
                val pinShortcutCallbackIntent = PendingIntent.getBroadcast(activity, 0, pinShortcutInfo, PendingIntent.FLAG_UPDATE_CURRENT) // 记录需要添加什么Widget
                val mContext = context!!.applicationContext
                // 记录更新的Provider信息
                PreferenceWidgetManager.getInstance(
                        mContext)?.putLong("DefNew_ID", -1L)
                        ?.putBoolean("DefNew_Add", true)
                        ?.putString("DefNew_WidgetFlag", mWidgetFlag)
                        ?.commit()

                // The pending record (DefNew_ID set to -1, DefNew_Add set to true, plus the type
                // flag) is written before the request goes out. Passing null as the extras means
                // the widget gets no preview configuration.
                manager.requestPinAppWidget(oneProviderInfo, null, pinShortcutCallbackIntent);

                if (mListen != null)
                    mListen!!.onBegin()

                // The dialog closes after a request is sent, whether or not the user then confirms
                // the pin.
                dismiss()
            }else {
                // A launcher without pin support gets the help page along with a toast.
                gotoLookHelp()
                ToastUtils.showShort(context?.applicationContext, "系统暂不支持小组件自动添加,请前往桌面手动添加")
            }

        } else {
            gotoLookHelp()
            ToastUtils.showShort(context?.applicationContext, "安卓系统8.0版本以下暂不支持小组件自动添加,请前往桌面手动添加")
        }
    }


    /**
     * 查看快捷方式的帮助
     */
    private fun gotoLookHelp() {
        // Opens the help page for adding widgets by hand, only while a fragment manager is
        // present.
        val manager = fragmentManager
        if (manager != null) {
            WebHelpDialogFragment.newInstance(object : WebHelpDialogFragment.OnDismissListen {
                override fun onDismiss() {
                }

            }).show(manager, "WebHelpDialogFragment")
        }
    }
}
