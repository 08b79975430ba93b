/*
 * Full-screen bottom dialog that switches the quit-play mode on or off and keeps its own list of
 * allowed apps. Starting inserts an FQuitPlayDoInfo row, saves its id, sets
 * ConfigConsts.isQuitPlayDoIng and shows QuitPlayTimeFloatView. Stopping clears that flag and
 * dismisses the view. initView builds the adapter over whiteAppList, initData draws the button and
 * loads the list, and initListen wires the clicks; initListen uses the lateinit adapter, so it
 * must follow initView. The app list is saved under QuitPlayWhiteApp in reverse of display order.
 * The permission keys are shared with KeepDoFragment.
 */
package com.syradex.fragment.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.anti.SelectAppActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.bean.desFloat.FQuitPlayDoInfo
import com.syradex.fragment.tool.AskWeatherDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.greendao.dao.FQuitPlayDoInfoDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgTextView
import com.syradex.view.quitPlayFloat.QuitPlayTimeFloatView
import com.syradex.view.recycleView.SpacesGridItemBottomDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * Equals SelectRequestCode in KeepDoFragment. The calls here pass the literal 3001.
 */
const val SelectPlayRequestCode=3001

class QuitPlayFragment : BaseDialogFragment {
    private var mCloseTxt: ImageView? = null
    private var mEditWhiteApp: TextView? = null
    private var mWhiteAppRv: RecyclerView? = null
    private var mOkBtn: GradientBgTextView? = null
    private var mPlusIcon: ImageView? = null
    /**
     * Assigned in initView. initListen and renderWhiteApp use it, so both need initView to have
     * run.
     */
    private lateinit var mWhiteAppAdapter: BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>

    /**
     * Display order: saved apps reversed, with an add tile last while fewer than 99 apps are
     * present. Changes reach the screen only after a notify call.
     */
    private val whiteAppList = ArrayList<WhiteAppInfoData>()
    /**
     * Public. convert reads it to decide whether app rows show the delete badge.
     */
    var isEditWhiteApp = false
    private var mListen: onResultDataListen? = null

    /**
     * After the system recreates this fragment through the no-argument constructor, mListen is
     * null, so onCreate closes it.
     */
    constructor(listen: onResultDataListen) : this() {
        mListen = listen
    }

    companion object {
        fun newInstance(
            listen: onResultDataListen
        ): QuitPlayFragment {
            // Arguments stay empty; the listener travels only through the constructor.
            val args = Bundle()
            val fragment = QuitPlayFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * No-argument form used when the system recreates the fragment.
     */
    constructor()

    /**
     * Needs the dialog window that exists after super.onStart: bottom gravity, full width and
     * height, PopupAnimation, and a transparent background.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.windowAnimations = R.style.PopupAnimation
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int = R.layout.view_dialog_quit_play


    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.QuitPlay_Close)
        mEditWhiteApp = mRootView?.findViewById(R.id.QuitPlay_WhiteEdit)
        mWhiteAppRv = mRootView?.findViewById(R.id.QuitPlay_WhiteAppRv)
        mOkBtn = mRootView?.findViewById(R.id.QuitPlay_Ok)
        mPlusIcon = mRootView?.findViewById(R.id.QuitPlay_PlusIcon)

        // The grid spacing values are given in dp and converted to pixels before use.
        mWhiteAppRv?.addItemDecoration(
            SpacesGridItemBottomDecoration(
                DisplayUtil.dip2px(16f), 0, DisplayUtil.dip2px(90f), 4
            )
        )

        mWhiteAppAdapter = object :
            BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(
                R.layout.item_quit_white_app_view,
                whiteAppList
            ) {
            // Every row shows mAppName under its icon. The add tile uses the add drawable and
            // hides the delete badge. App rows load the icon for mAppPkg and show the badge only
            // in edit mode.
            override fun convert(holder: BaseViewHolder, data: WhiteAppInfoData) {
                if (data.isAdd) {
                    holder.setImageResource(R.id.ItemQuit_WhiteApp, R.drawable.ic_add_memo)
                        .setText(R.id.ItemQuit_WhiteTitle, data.mAppName)
                        .setGone(R.id.ItemQuit_WhiteAppDel, true)
                } else {
                    holder.setImageDrawable(
                        R.id.ItemQuit_WhiteApp,
                        GuideAppSizeUtils.getAppBitmap(context?.applicationContext, data.mAppPkg)
                    )
                        .setText(R.id.ItemQuit_WhiteTitle, data.mAppName)
                        .setGone(R.id.ItemQuit_WhiteAppDel, !isEditWhiteApp)
                }
                val del = holder.getView<ImageView>(R.id.ItemQuit_WhiteAppDel)
                del?.setOnClickListener {
                    if (BaseTimeClick.isFastClick()) {
                        return@setOnClickListener
                    }
                    // The position is read when the badge is tapped, so after earlier deletions it
                    // still points at the row's current place.
                    val pos = holder.adapterPosition
                    // Example: saved [P, Q] shows as [Q, P, add]. Deleting Q at 0 gives [P, add].
                    // Removing the tile leaves [P], which is saved reversed. Finding the tile
                    // depends on WhiteAppInfoData equality.
                    whiteAppList.removeAt(pos)
                    whiteAppList.remove(WhiteAppInfoData("添加", true))
                    val instance = PreferenceManager.getInstance(context?.applicationContext)
                    val manager = instance.putString(
                        "QuitPlayWhiteApp",
                        Gson().toJson(whiteAppList.reversed())
                    )
                    manager?.commit()
                    // Animates the removal, then rebinds rows from pos onward so their holders get
                    // the shifted positions.
                    notifyItemRemoved(pos)
                    notifyItemRangeChanged(pos, itemCount - pos)
                    // Append the add entry again if the list has room and lacks it at the end
                    if (whiteAppList.size < 99) {
                        try {
                            if (whiteAppList.size == 0 || !whiteAppList[whiteAppList.size - 1].isAdd) {
                                whiteAppList.add(WhiteAppInfoData("添加", true))
                                notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }

        mWhiteAppRv?.adapter = mWhiteAppAdapter
    }


    /**
     * A vip_level of 1 hides the plus icon. The button is drawn from the current flag before the
     * saved list is loaded.
     */
    override fun initData() {
        if (ConfigConsts.mUserInfo?.vip_level == 1) {
            mPlusIcon?.visibility = View.GONE
        }
        renderBeginBtn()
        renderWhiteApp()
    }

    /**
     * While the mode runs, the button shows the stop label on #FF8865; otherwise the start label
     * on #DA775E. It is called after every change of the flag here, so the button always matches
     * isQuitPlayDoIng.
     */
    private fun renderBeginBtn() {
        if (ConfigConsts.isQuitPlayDoIng) {
            mOkBtn?.text = "关闭"
            mOkBtn?.setBGColor(Color.parseColor("#FF8865"))
        } else {
            mOkBtn?.text = "开始"
            mOkBtn?.setBGColor(Color.parseColor("#DA775E"))
        }
    }


    /**
     * Reports onCancel to the listener before the base class hides the dialog.
     */
    override fun doHide() {
        mListen?.onCancel()
        super.doHide()
    }

    override fun initListen() {
        mCloseTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            doHide()
        }

        // When the mode is running the button stops it; otherwise the button tries to start it.
        mOkBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            if (ConfigConsts.isQuitPlayDoIng) {
                // Stopping clears the flag, redraws the button, dismisses the float view and shows
                // a toast. The dialog stays open, and mListen is not called.
                ConfigConsts.isQuitPlayDoIng = false
                renderBeginBtn()
                context?.let {
                    QuitPlayTimeFloatView.newInstance(it.applicationContext).dismiss()
                }
                ToastUtils.showShort(context?.applicationContext, "戒玩模式关闭")
            } else {

                // Start checks run in order, each ending the click: focus mode running (toast),
                // vip_level not 1 (login or payment), then missing usage-access or overlay
                // permission.
                if (ConfigConsts.isKeepDoIng) {
                    ToastUtils.showShort(context?.applicationContext, "开启前请先关闭禅定模式")
                    return@setOnClickListener
                }

                if (ConfigConsts.mUserInfo?.vip_level != 1) {
                    judgeCanUse()
                    return@setOnClickListener
                }

                if (!isPermissOk(MyApplication.getMContext())) {
                    // Shared counter with KeepDoFragment. Example: guide 5 shows the dialog and
                    // saves 6; from then on only the toast appears. This dialog is shown on
                    // childFragmentManager.
                    val guide = PreferenceManager.getInstance(context)
                        .getInt("PermissionCountFocus", 0)
                    if (guide < 6) {
                        val manager = PreferenceManager.getInstance(context)
                            .putInt("PermissionCountFocus", guide + 1)
                        manager?.commit()
                        PermissionDialogFragment.newInstance(2, object : PermissionDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                            }
                        }).show(childFragmentManager)
                    } else {
                        ToastUtils.showShort(
                            context,
                            "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限"
                        )
                    }
                    return@setOnClickListener
                }
                // Records DateUtil's value for today, a wall-clock start and an elapsedRealtime
                // start, which does not change when the user sets the clock.
                val dao = FQuitPlayDoInfo()
                dao.belongTime = DateUtil.getTodayZero()
                dao.beginTime = System.currentTimeMillis()
                dao.realBeginTime = SystemClock.elapsedRealtime()
                val id = FQuitPlayDoInfoDaoUtil.instance(context?.applicationContext).insertBean(dao)
                // The insert returns the new row id, and 0 is treated as failure.
                if (id != 0L) {
                    // The id is saved under QuitPlayDoingId before the flag is set.
                    val manager = PreferenceManager.getInstance(context?.applicationContext)
                        ?.putLong("QuitPlayDoingId", id)
                    manager?.commit()

                    // KeepDoFragment reads this flag to refuse starting its mode. The button
                    // redraw happens even though dismiss follows.
                    ConfigConsts.isQuitPlayDoIng = true
                    renderBeginBtn()
                    ToastUtils.showShort(context?.applicationContext, "戒玩模式开启")
                    context?.let {
                        QuitPlayTimeFloatView.newInstance(it.applicationContext).show()
                    }
                    // Records the on_quit_play_mode event through UMMobclickUtil, then notifies
                    // the listener before the dialog closes.
                    UMMobclickUtil.get()?.initUMClick(
                        context?.applicationContext,
                        "on_quit_play_mode"
                    )
                    mListen?.onBegin()
                    dismiss()
                } else {
                    // The insert failed. Neither the flag nor preferences changed, and the dialog
                    // stays open.
                    ToastUtils.showShort(context?.applicationContext, "开启失败")
                }
            }

        }

        // Only the add tile reacts. A BaseActivity host can stop the tap when showNoAgreeDialog
        // returns true.
        mWhiteAppAdapter.setOnItemClickListener { adapter, view, position ->
            val activity = activity
            if (activity is BaseActivity) {
                if (activity.showNoAgreeDialog()) {
                    return@setOnItemClickListener
                }
            }
            if (whiteAppList[position].isAdd) {
                // Until PermissionReadWhite is saved, the explanation dialog is offered once, when
                // PermissionCountWhite is 0. Later taps only toast. Both keys are shared with
                // KeepDoFragment.
                val has = PreferenceManager.getInstance(context)
                    .getBoolean("PermissionReadWhite", false)
                if (!has) {

                    val guide = PreferenceManager.getInstance(context)
                        .getInt("PermissionCountWhite", 0)
                    if (guide < 1) {
                        val countManager = PreferenceManager.getInstance(context)
                            .putInt("PermissionCountWhite", guide + 1)
                        countManager?.commit()
                        AskWeatherDialogFragment.newInstance(
                            3,
                            object : AskWeatherDialogFragment.ShowDismissListen {
                                override fun onAgree() {
                                    val manager = PreferenceManager.getInstance(context)
                                        .putBoolean("PermissionReadWhite", true)
                                    manager?.commit()
                                    val intent = Intent(
                                        context?.applicationContext,
                                        SelectAppActivity::class.java
                                    )
                                    val bundle = Bundle()
                                    bundle.putInt(
                                        SelectAppActivity.dataType,
                                        1
                                    )
                                    // Besides type 1, inFlag 1 is sent, which KeepDoFragment does
                                    // not send. The current rows, add tile included, go as
                                    // initData.
                                    bundle.putInt(SelectAppActivity.inFlag, 1)
                                    bundle.putSerializable(
                                        SelectAppActivity.initData,
                                        whiteAppList
                                    )
                                    intent.putExtras(bundle)
                                    // Inside the anonymous listener, this is the listener object,
                                    // so the call is qualified with the fragment.
                                    this@QuitPlayFragment.startActivityForResult(
                                        intent,
                                        3001
                                    )
                                }

                                override fun onCancel() {}
                            }).show(fragmentManager)
                    } else {
                        ToastUtils.showShort(
                            context?.applicationContext,
                            "请前往设置界面-权限设置，开启读取应用列表权限"
                        )
                    }
                    return@setOnItemClickListener
                }
                // Agreement already saved: the selection screen opens directly with the same
                // extras.
                val intent = Intent(context?.applicationContext, SelectAppActivity::class.java)
                val bundle = Bundle()
                bundle.putInt(SelectAppActivity.dataType, 1)
                bundle.putInt(SelectAppActivity.inFlag, 1)
                bundle.putSerializable(SelectAppActivity.initData, whiteAppList)
                intent.putExtras(bundle)
                this.startActivityForResult(
                    intent,
                    3001
                )
            }
        }


        // Toggles edit mode and its label, then rebinds all rows so the delete badges follow
        // isEditWhiteApp.
        mEditWhiteApp?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            if (!isEditWhiteApp) {
                isEditWhiteApp = true
                mEditWhiteApp?.text = "完成"
            } else {
                isEditWhiteApp = false
                mEditWhiteApp?.text = "编辑"
            }
            mWhiteAppAdapter.notifyDataSetChanged()
        }

    }

    /**
     * With no user info, a login dialog comes first. After login, vip_level 1 only hides the plus
     * icon and anything else goes to gotoPay. A logged-in user goes straight to gotoPay. The mode
     * is not started here, so the user taps again.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {

            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level == 1) {
                        mPlusIcon?.visibility = View.GONE
                        return
                    }
                    gotoPay()
                }

                override fun onDismiss() {
                }
            }).show(fragmentManager)

        } else {
            gotoPay()
        }
    }

    /**
     * Skipped when the fragment has no manager. On payment success, the plus icon is hidden and
     * PlusExperienceDialogFragment type 0 is shown on the same manager.
     */
    private fun gotoPay() {
        fragmentManager?.let { fragmet ->
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    mPlusIcon?.visibility = View.GONE
                    PlusExperienceDialogFragment.newInstance(
                        0,
                        object : PlusExperienceDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                            }
                        }).show(fragmet)
                }
            }).show(fragmet, "GoPayDialogFragment")
        }
    }


    /**
     * Only request 3001 with SelectAppActivity.resultCode is handled. The add entry is removed and
     * the list is saved unreversed; renderWhiteApp reverses it for display. A null extra fails the
     * cast, and the exception is swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == SelectAppActivity.resultCode) {
            try {
                val list =
                    data?.getSerializableExtra(SelectAppActivity.dataList) as ArrayList<WhiteAppInfoData>
                list.remove(WhiteAppInfoData("添加", true))

                val instance = PreferenceManager.getInstance(context?.applicationContext)
                val manager = instance.putString(
                    "QuitPlayWhiteApp",
                    Gson().toJson(list)
                )
                manager?.commit()
                renderWhiteApp()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Needs both usage access and overlay permission. The overlay check is skipped once usage
     * access fails.
     */
    private fun isPermissOk(context: Context): Boolean {
        return CheckPermissionUtil.checkUsagePermission(context) && CheckPermissionUtil.checkDrawOverLays(
            context
        )
    }

    /**
     * Reads and parses the saved JSON off the main thread. Gson yields null for an empty string,
     * so a missing key gives an empty list. Clearing, refilling, reversing, adding the tile and
     * notifying run on Main. Example: 99 saved apps get no add tile.
     */
    private fun renderWhiteApp() {
        GlobalScope.launch {
            val instance = PreferenceManager.getInstance(context?.applicationContext)
            val listStr = instance.getString("QuitPlayWhiteApp", "")
            val list: ArrayList<WhiteAppInfoData>? = Gson().fromJson(
                listStr,
                object : TypeToken<ArrayList<WhiteAppInfoData>?>() {}.type
            )
            withContext(Dispatchers.Main) {
                whiteAppList.clear()
                list?.let {
                    whiteAppList.addAll(it)
                }
                whiteAppList.reverse()
                if (whiteAppList.size < 99) {
                    whiteAppList.add(WhiteAppInfoData("添加", true))
                }
                mWhiteAppAdapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * Skips show while the fragment is added, visible or being removed, so it is never added
     * twice.
     */
    fun showDialog(manager: FragmentManager?) {
        if (!isAdded && !isVisible && !isRemoving) {
            show(manager)
        }
    }

    fun show(manager: FragmentManager?) {
        try {
            // Flags are set on this fragment, which is then added without state checks
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")

            // Reflection sets DialogFragment's own fields on this instance. If a field is missing,
            // the exception is printed and nothing is shown.
            val mDimissField = clazz.getDeclaredField("mDismissed")
            mDimissField.setAccessible(true)
            mDimissField.set(this, false)

            val mShownByMeField = clazz.getDeclaredField("mShownByMe")
            mShownByMeField.setAccessible(true)
            mShownByMeField.set(this, true)

            // The add is allowed after state is saved and runs now through
            // executePendingTransactions, so isAdded holds on return.
            val ft: FragmentTransaction? = manager?.beginTransaction()
            ft?.add(this, "QuitPlayFragment")
            ft?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without a manager. Otherwise dismissAllowingStateLoss avoids the exception raised
     * after the host saved its state.
     */
    override fun dismiss() {
        if (fragmentManager == null) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    /**
     * onBegin comes right before dismiss after a start, and onCancel comes from doHide.
     */
    interface onResultDataListen {
        fun onBegin()

        fun onCancel()
    }
}
