/*
 * Shows a bottom dialog with up to three permission rows: drawing over other apps, usage access,
 * and a background-start capability checked through AndroidQ. Each row opens the matching system
 * screen. mType is set once through the constructor and decides which rows are hidden. initView
 * wires the rows, texts and close actions, then onRenderData switches each row between a granted
 * icon and a grant button. onResume calls onRenderData again, so the rows refresh after the user
 * returns from a settings screen, and every close path runs through the overridden dismiss, which
 * notifies the ShowDismissListen first.
 */
package com.syradex.fragment.tool

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.util.AndroidQ
import com.syradex.util.appUtil.ALog

class PermissionDialogFragment : BaseDialogFragment {

    companion object {
        /**
         * Passes type and listener to the constructor, not to the Bundle, which stays empty; both
         * values live only in fields.
         */
        fun newInstance(type:Int,listen: ShowDismissListen): PermissionDialogFragment {
            val bundle = Bundle()
            val fragment = PermissionDialogFragment(type,listen)
            fragment.arguments = bundle
            return fragment

        }
    }

    private var mListen: ShowDismissListen? = null
    private var mPerlayout1: ConstraintLayout? = null
    private var mPerlayout2: ConstraintLayout? = null
    private var mPerlayout3: ConstraintLayout? = null
    private var mPerIcon01: ImageView? = null
    private var mPerIcon02: ImageView? = null
    private var mPerIcon03: ImageView? = null
    private var mPerTxt01: TextView? = null
    private var mPerTxt02: TextView? = null
    private var mPerTxt03: TextView? = null
    private var mCloseImg: ImageView? = null
    /**
     * 1 hides the usage-access row, 2 hides the background-start row, and onRenderData refreshes
     * the usage-access row only when this is 0.
     */
    private var mType = 0

    /**
     * The system recreates fragments through this no-argument constructor, leaving mType at 0 and
     * mListen null, so onCreate closes it.
     */
    constructor() : super()
    constructor(type: Int, listen: ShowDismissListen) : super() {
        mType = type
        mListen = listen
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_permission_fragment
    }

    override fun initView() {
        mPerlayout1 =
            mRootView?.findViewById<ConstraintLayout>(R.id.DialogPermission_PerLayout01)// 权限1的布局
        mPerlayout2 =
            mRootView?.findViewById<ConstraintLayout>(R.id.DialogPermission_PerLayout02)// 权限2的布局
        mPerlayout3 =
            mRootView?.findViewById<ConstraintLayout>(R.id.DialogPermission_PerLayout03)// 权限3的布局
        var parentsLayout = mRootView?.findViewById<ConstraintLayout>(R.id.DialogPermission_Parents)// 外层布局
        var des1 = mRootView?.findViewById<TextView>(R.id.DialogPermission_Des01)// 描述1
        var des2 = mRootView?.findViewById<TextView>(R.id.DialogPermission_Des02)// 描述2
        var des3 = mRootView?.findViewById<TextView>(R.id.DialogPermission_Des03)// 描述3
        var des4 = mRootView?.findViewById<TextView>(R.id.DialogPermission_Des04)// 描述4
        var perDes1 = mRootView?.findViewById<TextView>(R.id.DialogPermission_PerIconHint01)// 权限1的说明
        var perDes2 = mRootView?.findViewById<TextView>(R.id.DialogPermission_PerIconHint02)// 权限2的说明
        var perDes3 = mRootView?.findViewById<TextView>(R.id.DialogPermission_PerIconHint03)// 权限3的说明
        mPerIcon01 = mRootView?.findViewById<ImageView>(R.id.DialogPermission_PerIcon01)// 权限1的图标
        mPerIcon02 = mRootView?.findViewById<ImageView>(R.id.DialogPermission_PerIcon02)// 权限2的图标
        mPerIcon03 = mRootView?.findViewById<ImageView>(R.id.DialogPermission_PerIcon03)// 权限3的图标
        mPerTxt01 =
            mRootView?.findViewById<TextView>(R.id.DialogPermission_PerGet01)// 按钮的文字
        mPerTxt02 =
            mRootView?.findViewById<TextView>(R.id.DialogPermission_PerGet02)// 按钮的文字
        mPerTxt03 =
            mRootView?.findViewById<TextView>(R.id.DialogPermission_PerGet03)// 按钮的文字
        mPerTxt03 =
            mRootView?.findViewById<TextView>(R.id.DialogPermission_PerGet03)// 按钮的文字
        mCloseImg =
            mRootView?.findViewById<ImageView>(R.id.DialogPermission_Close)// 关闭的按钮
        // Row 3 is shown on API 29 and above; the mType checks run afterwards, so mType 2 still
        // hides it there.
        val buildVersion = Build.VERSION.SDK_INT
        if (buildVersion >= Build.VERSION_CODES.Q) {
            mPerlayout3?.visibility=View.VISIBLE
        }
        if (mType == 1) {// 隐藏第二个
            mPerlayout2?.visibility = View.GONE
        }else if (mType == 2) {// 隐藏第三个
            mPerlayout3?.visibility = View.GONE
        }
        des1?.text = "高级专注计时需要向您申请一些必要权限以保证此功能正常运行；"
        des2?.text = "若您不想授权，您仍可使用应用的其他功能；"
        des3?.text = "若您已开启下列权限，您仍可在【我的】-【设置】-【权限设置】中选择关闭；"
        des4?.text = "高级专注计时所需权限和用途如下，请您务必仔细查看："
        perDes1?.text = "用于保持专注计时在前台运行"
        perDes2?.text = "用于确保App白名单功能正常运行"
        perDes3?.text = "用于从白名单APP自动切回专注计时模式"
        onRenderData()
        parentsLayout?.setOnClickListener {
            dismiss()
        }
        mCloseImg?.setOnClickListener {
            dismiss()
        }
        // Opens the overlay permission page for this package; if starting it throws, for example
        // when no activity handles the intent, it opens the main Settings screen instead.
        mPerlayout1?.setOnClickListener {
            // Skips the tap when isFastClick returns true, so repeated taps do not open several
            // settings screens.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            try {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + this@PermissionDialogFragment.context?.packageName)
                    )
                )
            } catch (e: Exception) {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
        mPerlayout2?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the system-wide usage access list rather than a page for this package; the row
            // updates in onResume after the user returns.
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        mPerlayout3?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            AndroidQ.getBack2For(this@PermissionDialogFragment.context, 10)
        }
        // 点击非遮罩关闭
        dialog?.window?.decorView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent): Boolean {
                // On ACTION_UP, dismisses when the touch y, in decor-view coordinates, is above
                // the decor view's top; with top 0, a release at y = -12 dismisses and one at y =
                // 40 does not.
                val top = dialog?.window?.decorView?.top ?: 0
                val y = p1.y.toInt()
                if (p1.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss()
                    }
                }
                // Returns true for every event, so the decor view consumes all touches it
                // receives, not only the ones that dismiss.
                return true
            }
        })
    }

    /**
     * Pins the window to the bottom at full width with the popup animation; the transparent
     * background leaves only the layout's own drawing visible.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    /**
     * Each status pair is exclusive: a granted permission shows the icon and hides the grant text,
     * otherwise the reverse.
     */
    private fun onRenderData() {
        // 浮窗
        if (requestDrawOverLays()) {
            mPerIcon01?.visibility = View.VISIBLE
            mPerTxt01?.visibility = View.GONE
        } else {
            mPerIcon01?.visibility = View.GONE
            mPerTxt01?.visibility = View.VISIBLE
        }
        // 监测应用
        if (mType == 0) {
            // Runs only for mType 0; for mType 1 this row is hidden anyway.
            if (checkUsagePermission()) {
                mPerIcon02?.visibility = View.VISIBLE
                mPerTxt02?.visibility = View.GONE
            } else {
                mPerIcon02?.visibility = View.GONE
                mPerTxt02?.visibility = View.VISIBLE
            }
        }
        // 从后台弹出页面
        val result: Boolean = AndroidQ.canBackgroundStart(this@PermissionDialogFragment.context)
        // Applied to row 3 even when mType 2 has hidden that row.
        if (result) {
            mPerIcon03?.visibility = View.VISIBLE
            mPerTxt03?.visibility = View.GONE
        } else {
            mPerIcon03?.visibility = View.GONE
            mPerTxt03?.visibility = View.VISIBLE
        }
    }

    /**
     * Re-checks all statuses each time the dialog resumes, which updates the rows after a settings
     * screen opened by a row click is closed.
     */
    override fun onResume() {
        super.onResume()
        ALog.e("DialogFragment---》onResume")
        // 重新刷新权限状态
        onRenderData()
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, then
     * adds the fragment with commitAllowingStateLoss, so it can be shown after state is saved. If
     * the reflection fails, the error is printed and the transaction is still committed; a null
     * manager skips the add.
     */
    fun show(manager: FragmentManager?) {
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            // 反射设置当前 DialogFragment 实例的 mDismissed / mShownByMe 字段
            val mDismissedField = clazz.getDeclaredField("mDismissed")
            mDismissedField.isAccessible = true
            mDismissedField.set(this@PermissionDialogFragment, false)
            val mShownByMeField = clazz.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this@PermissionDialogFragment, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        manager?.beginTransaction()?.apply {
            // A findFragmentByTag lookup must use this tag, VipSuccessNewDialogFragment.
            add(this@PermissionDialogFragment, "VipSuccessNewDialogFragment")
        }?.commitAllowingStateLoss()
    }

    /**
     * Calls the listener first, then removes the dialog even if state was already saved; the close
     * image, the outer layout and the touch handler all end here.
     */
    override fun dismiss() {
        mListen?.onDismiss()
        dismissAllowingStateLoss()
    }

    override fun initData() {

    }

    override fun initListen() {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun checkUsagePermission(): Boolean {
        // Reads the usage-stats app-op mode for this app's uid and package; only MODE_ALLOWED
        // counts as granted, so a default or ignored mode gives false.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // If context is null, casting null to AppOpsManager throws, and the catch turns
                // that into false.
                val appOps =
                    this@PermissionDialogFragment.context?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val mode: Int = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    this@PermissionDialogFragment.context?.packageName ?: ""
                )
                mode == AppOpsManager.MODE_ALLOWED
            } else {
                // Before KitKat the check is skipped and treated as granted.
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Below API 23 the overlay permission needs no runtime grant, so it is reported as granted;
     * from 23 on, Settings.canDrawOverlays decides.
     */
    private fun requestDrawOverLays(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this@PermissionDialogFragment.context)
        } else true
    }

    interface ShowDismissListen {
        // 隐藏面板
        fun onDismiss()
    }
}
