/*
 * Full-screen bottom dialog that starts a focus session. The user edits a motto, picks the default
 * or clock float style, and keeps a list of allowed apps; the OK button then records the session
 * and shows a float view. initView builds the adapter over whiteAppList, initData restores the
 * saved style, motto and list, and initListen wires the clicks. Because initListen uses the
 * lateinit adapter, initView must run first. The running flags live in ConfigConsts and also block
 * the mode in QuitPlayFragment. Both dialogs count permission prompts under the same preference
 * keys.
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
import android.widget.EditText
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
import com.syradex.bean.desFloat.FKeepDoInfo
import com.syradex.fragment.tool.AskWeatherDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.greendao.dao.FKeepDoInfoDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgTextView
import com.syradex.view.keepFloat.KeepDoClockFloatView
import com.syradex.view.keepFloat.KeepDoFloatView
import com.syradex.view.recycleView.SpacesHorItemDecoration
import com.syradex.widget.WidgetManganerUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


/**
 * The calls below pass the literal 3001, which equals this constant. QuitPlayFragment declares
 * SelectPlayRequestCode with the same value.
 */
const val SelectRequestCode=3001

/**
 * The running flags, session type and user info are read from ConfigConsts. The style, motto,
 * session id and app list are kept through PreferenceManager.
 */
class KeepDoFragment : BaseDialogFragment {
    private var mCloseTxt: ImageView? = null
    private var mTitleTxt: EditText? = null
    private var mEditWhiteApp: TextView? = null
    private var mDefaultType: ImageView? = null
    private var mDefaultTitle: TextView? = null
    private var mClockType: ImageView? = null
    private var mClockTitle: TextView? = null
    private var mOkBtn: GradientBgTextView? = null
    private var mWhiteAppRv: RecyclerView? = null
    private var mPlusIcon: ImageView? = null

    /**
     * Assigned in initView. Touching it earlier, for example from initListen, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mWhiteAppAdapter: BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>

    /**
     * Rows in display order: the saved apps reversed, then at most one add tile at the end. Code
     * changes this list and then calls a notify method, because the adapter only redraws on
     * notify.
     */
    internal val whiteAppList = ArrayList<WhiteAppInfoData>()

    /**
     * True selects the default float style and false the clock style. It is restored from
     * KeepShowDefType in initData and written back only when a session starts.
     */
    private var mIsDefType = true

    /**
     * Set only by the listener constructor, so it is null after the no-argument constructor, and
     * every call on it is then skipped.
     */
    private var mListen: onResultDataListen? = null
    /**
     * Read by convert to show delete badges on app rows, and flipped by the edit button.
     */
    internal var isEditWhiteApp: Boolean = false


    /**
     * The window exists only after super.onStart. It is pinned to the bottom, made full screen,
     * given PopupAnimation, and its background cleared so only the layout's own background is
     * drawn.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation

        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_keep_do
    }

    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.KeepDo_Close)
        mTitleTxt = mRootView?.findViewById(R.id.KeepDo_Content)
        mEditWhiteApp = mRootView?.findViewById(R.id.KeepDo_WhiteEdit)
        mWhiteAppRv = mRootView?.findViewById(R.id.KeepDo_WhiteAppRv)
        mDefaultType = mRootView?.findViewById(R.id.KeepDo_DefaultType)
        mDefaultTitle = mRootView?.findViewById(R.id.KeepDo_DefaultTitle)
        mClockType = mRootView?.findViewById(R.id.KeepDo_ClockType)
        mClockTitle = mRootView?.findViewById(R.id.KeepDo_ClockTitle)
        mOkBtn = mRootView?.findViewById(R.id.KeepDo_Ok)
        mPlusIcon = mRootView?.findViewById(R.id.KeepDo_PlusIcon)

        // The 10dp horizontal spacing is converted to pixels for the current density.
        mWhiteAppRv?.addItemDecoration(
            SpacesHorItemDecoration(
                0,
                DisplayUtil.dip2px(10f)
            )
        )
        // The add tile shows the add icon and never a delete badge. App rows load the icon for
        // mAppPkg and show the badge only in edit mode.
        mWhiteAppAdapter = object :
            BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(
                R.layout.item_focus_white_app_view,
                whiteAppList
            ) {
            override fun convert(holder: BaseViewHolder, item: WhiteAppInfoData) {
                if (item.isAdd) {
                    holder.setImageResource(R.id.ItemStudy_WhiteApp, R.drawable.ic_add_memo)
                        .setGone(R.id.ItemStudy_WhiteAppDel, true)
                } else {
                    holder.setImageDrawable(
                        R.id.ItemStudy_WhiteApp,
                        GuideAppSizeUtils.getAppBitmap(context?.applicationContext, item.mAppPkg)
                    )
                        .setGone(R.id.ItemStudy_WhiteAppDel, !isEditWhiteApp)
                }
                // The listener is reattached on every bind. It reads adapterPosition at click
                // time, so it targets the row's current place even after earlier deletions shifted
                // it.
                holder.getView<ImageView>(R.id.ItemStudy_WhiteAppDel)?.setOnClickListener {
                    if (BaseTimeClick.isFastClick()) {
                        return@setOnClickListener
                    }
                    val pos = holder.adapterPosition
                    // Example: saved [A, B, C] shows as [C, B, A, add]. Deleting B at position 1
                    // leaves [C, A, add]. Removing the tile gives [C, A], which is saved reversed
                    // as [A, C], so the saved order stays the reverse of the display. Finding the
                    // tile relies on WhiteAppInfoData equality with the constructed add entry.
                    whiteAppList.removeAt(pos)
                    whiteAppList.remove(WhiteAppInfoData("添加", true))
                    PreferenceManager.getInstance(
                        context?.applicationContext
                    )
                        ?.putString("KeepWhiteApp", Gson().toJson(whiteAppList.reversed()))
                        ?.commit()
                    // The removal is animated, then rows from pos to the end are rebound so their
                    // holders pick up the shifted positions.
                    notifyItemRemoved(pos)
                    notifyItemRangeChanged(pos, itemCount - pos)

                    // The add tile was removed before saving, so it is appended again unless 99 or
                    // more apps remain or the last row is already an add tile. Any exception here
                    // is swallowed.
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
     * A vip_level of 1 hides the plus icon. With nothing saved, the style defaults to default and
     * the motto to a fixed two-line text. While ConfigConsts.isKeepDoIng is set, the button shows
     * a running label and the OK click returns early.
     */
    override fun initData() {
        if (ConfigConsts.mUserInfo?.vip_level == 1) {
            mPlusIcon?.visibility = View.GONE
        }
        mIsDefType = PreferenceManager.getInstance(context?.applicationContext)
            ?.getBoolean("KeepShowDefType", true) ?: true
        val mKeepContent =
            PreferenceManager.getInstance(context?.applicationContext)?.getString(
                "KeepShowContent",
                "成功的路上并不拥挤\n因为坚持的人很少"
            )
        mTitleTxt?.setText(mKeepContent)
        if (ConfigConsts.isKeepDoIng) {
            mOkBtn?.setText("正在运行中")
        }
        renderWhiteApp()
        renderType()
    }

    /**
     * The listener hears onCancel before the base class hides the dialog. The close button comes
     * through here, whereas a started session ends with dismiss after onBegin.
     */
    override fun doHide() {
        mListen?.onCancel()
        super.doHide()
    }

    override fun initListen() {
        mCloseTxt?.setOnClickListener {
            // Every handler here first drops a click that BaseTimeClick.isFastClick reports, so a
            // double tap does not run the action twice.
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            doHide()
        }

        // Picking a style only changes mIsDefType and redraws both options. The choice is saved
        // when a session starts.
        mDefaultType?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mIsDefType = true
            renderType()
        }

        mClockType?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            mIsDefType = false
            renderType()
        }

        // Checks run in order, and each one ends the click: a session already running, quit-play
        // mode running (toast), a user whose vip_level is not 1 (login or payment flow), and a
        // missing usage-access or overlay permission. A session is created only when all pass.
        mOkBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            if (ConfigConsts.isKeepDoIng) {
                return@setOnClickListener
            }

            if (ConfigConsts.isQuitPlayDoIng) {
                ToastUtils.showShort(context?.applicationContext, "开启前请先关闭戒玩模式")
                return@setOnClickListener
            }

            if (ConfigConsts.mUserInfo?.vip_level != 1) {
                judgeCanUse()
                return@setOnClickListener
            }

            // The counter is shared with QuitPlayFragment. Example: at 0 the permission dialog is
            // shown and 1 is saved. Once six prompts have been shown across both dialogs, only a
            // toast appears.
            if (!isPermissOk(MyApplication.getMContext())) {
                var count = PreferenceManager.getInstance(context).getInt(
                    "PermissionCountFocus",
                    0
                )
                if (count < 6) {
                    // ++count increments before the value is stored, so the saved number includes
                    // this prompt.
                    PreferenceManager.getInstance(context).putInt("PermissionCountFocus", ++count)
                        ?.commit()
                    PermissionDialogFragment.newInstance(
                        2,
                        object : PermissionDialogFragment.ShowDismissListen {
                            override fun onDismiss() {

                            }
                        }).show(fragmentManager)
                } else {
                    ToastUtils.showShort(
                        context,
                        "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限"
                    )
                }
                return@setOnClickListener
            }

            // The style is published for other code as 0 for default and 1 for clock.
            ConfigConsts.KeepDoIngType = if (mIsDefType) 0 else 1

            val mKeepContent = mTitleTxt?.text?.toString()?.trim() ?: ""

            // belongTime files the session under DateUtil's value for today and beginTime is
            // wall-clock time. realBeginTime comes from elapsedRealtime, which counts from boot
            // and does not change when the user sets the clock.
            val todayKeep = FKeepDoInfo().apply {
                this.belongTime = DateUtil.getTodayZero()
                this.beginTime = System.currentTimeMillis()
                this.realBeginTime = SystemClock.elapsedRealtime()
                this.title = mKeepContent
                this.keepType = ConfigConsts.KeepDoIngType
            }
            // The DAO returns the new row id. 0 is treated as failure below.
            val keepId = FKeepDoInfoDaoUtil.instance(context?.applicationContext).insertBean(
                todayKeep
            )

            if (keepId != 0L) {
                // The id is kept under KeepDoingId. The style and motto are saved so initData
                // restores them when the dialog next opens.
                PreferenceManager.getInstance(context?.applicationContext)?.putLong(
                    "KeepDoingId",
                    keepId
                )?.putBoolean(
                    "KeepShowDefType",
                    mIsDefType
                )
                    ?.putString(
                        "KeepShowContent",
                        mKeepContent
                    )
                    ?.commit()
                // Set only after the row and preferences are written. QuitPlayFragment reads this
                // flag to refuse starting its own mode.
                ConfigConsts.isKeepDoIng = true
                // The style decides which float view is shown, built from the application context,
                // and which UMMobclickUtil event is recorded. A shared event for both styles
                // follows.
                if (mIsDefType) {
                    context?.let { KeepDoFloatView.newInstance(it.applicationContext).show() }
                    UMMobclickUtil.get()
                        ?.initUMClick(context?.applicationContext, "on_meditation_mode_default")
                } else {
                    context?.let { KeepDoClockFloatView.newInstance(it.applicationContext).show() }
                    UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "on_meditation_mode_clock")
                }
                UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "on_meditation_mode")
                // The tool widget is refreshed and the listener gets onBegin before the dialog is
                // dismissed.
                WidgetManganerUtil.updateToolWidget(context?.applicationContext)
                mListen?.onBegin()
                dismiss()
            } else {
                // Reached when the insert returns 0. No preference or flag has been changed, and
                // the dialog stays open.
                ToastUtils.showShort(context?.applicationContext, "开启失败")
            }
        }

        // Only the add tile reacts. App rows ignore taps. A BaseActivity host can cancel the tap
        // first when showNoAgreeDialog returns true.
        mWhiteAppAdapter.setOnItemClickListener { _, _, position ->
            val activity = activity
            if (activity is BaseActivity) {
                if (activity.showNoAgreeDialog()) {
                    return@setOnItemClickListener
                }
            }
            val item = whiteAppList[position]
            if (item.isAdd) {
                // PermissionReadWhite records that the user agreed to app-list reading. Until then
                // the explanation dialog is offered once: PermissionCountWhite goes from 0 to 1 on
                // the first tap, and later taps only toast. Both keys are shared with
                // QuitPlayFragment.
                if (!PreferenceManager.getInstance(context).getBoolean(
                        "PermissionReadWhite",
                        false
                    )
                ) {
                    var count = PreferenceManager.getInstance(context).getInt(
                        "PermissionCountWhite",
                        0
                    )
                    if (count < 1) {
                        PreferenceManager.getInstance(context)
                            .putInt("PermissionCountWhite", ++count)?.commit()
                        AskWeatherDialogFragment.newInstance(3, object :
                            AskWeatherDialogFragment.ShowDismissListen {
                            override fun onCancel() {
                            }

                            // Saving the flag sends later taps straight to the selection screen.
                            override fun onAgree() {
                                PreferenceManager.getInstance(context)
                                    .putBoolean("PermissionReadWhite", true)?.commit()
                                val intent = Intent(
                                    context?.applicationContext,
                                    SelectAppActivity::class.java
                                )
                                // Type 1 and the current rows, add tile included, are handed to
                                // SelectAppActivity. Its result arrives in onActivityResult under
                                // request code 3001.
                                val bundle = Bundle()
                                bundle.putInt(SelectAppActivity.dataType, 1)
                                bundle.putSerializable(
                                    SelectAppActivity.initData,
                                    whiteAppList
                                )
                                intent.putExtras(bundle)
                                startActivityForResult(intent, 3001)
                            }

                        }).show(fragmentManager)
                    } else {
                        ToastUtils.showShort(
                            context?.applicationContext,
                            "请前往设置界面-权限设置，开启读取应用列表权限"
                        )
                    }
                } else {
                    // Taken once the agreement flag is saved: the same selection screen opens
                    // without asking.
                    val intent = Intent(context?.applicationContext, SelectAppActivity::class.java)
                    val bundle = Bundle()
                    bundle.putInt(SelectAppActivity.dataType, 1)
                    bundle.putSerializable(
                        SelectAppActivity.initData,
                        whiteAppList
                    )
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 3001)
                }
            }
        }

        // Flips edit mode and the button label, then rebinds every row so convert shows or hides
        // the delete badges.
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
     * The selected option gets its active icon and #191918 text. The other gets its inactive icon
     * and the same color at alpha 0x33, about 20 percent opacity.
     */
    private fun renderType() {
        if (mIsDefType) {
            mDefaultType?.setImageResource(R.drawable.ic_dialog_keep_default_type)
            mClockType?.setImageResource(R.drawable.ic_dialog_keep_clock_type_no)
            mDefaultTitle?.setTextColor(Color.parseColor("#191918"))
            mClockTitle?.setTextColor(Color.parseColor("#33191918"))
        } else {
            mDefaultType?.setImageResource(R.drawable.ic_dialog_keep_default_type_no)
            mClockType?.setImageResource(R.drawable.ic_dialog_keep_clock_type)
            mDefaultTitle?.setTextColor(Color.parseColor("#33191918"))
            mClockTitle?.setTextColor(Color.parseColor("#191918"))
        }
    }

    /**
     * With no user info, a login dialog comes first. After login, a vip_level of 1 only hides the
     * plus icon, and any other level leads to gotoPay. A logged-in user goes straight to gotoPay.
     * Neither path starts a session, so the user taps OK again.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object :
                GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level != 1) {
                        gotoPay()
                    } else {
                        mPlusIcon?.visibility = View.GONE
                    }
                }

                override fun onDismiss() {
                }
            }).show(fragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * Returns silently when the fragment has no manager. On payment success, the plus icon is
     * hidden and PlusExperienceDialogFragment is shown with type 0 on the same manager.
     */
    private fun gotoPay() {
        val manager = fragmentManager ?: return
        GoPayDialogFragment.newInstance(object :
            GoPayDialogFragment.ShowDismissListen {
            override fun paySuccess() {
                mPlusIcon?.visibility = View.GONE
                PlusExperienceDialogFragment.newInstance(0, object :
                    PlusExperienceDialogFragment.ShowDismissListen {
                    override fun onDismiss() {
                    }
                }).show(manager)
            }
        }).show(manager, "GoPayDialogFragment")
    }

    /**
     * Only request code 3001 with SelectAppActivity.resultCode is handled. The returned list loses
     * its add entry and is saved unreversed; renderWhiteApp then reverses it for display. A
     * missing extra fails the non-null cast and is swallowed, leaving the saved list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3001 && resultCode == SelectAppActivity.resultCode) {
            try {
                val list = data?.getSerializableExtra(SelectAppActivity.dataList) as ArrayList<WhiteAppInfoData>
                list.remove(WhiteAppInfoData(true))
                PreferenceManager.getInstance(context?.applicationContext)
                    ?.putString("KeepWhiteApp", Gson().toJson(list))
                    ?.commit()
                renderWhiteApp()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Both permissions are required. The overlay check only runs when usage access is granted,
     * because && stops at the first false.
     */
    private fun isPermissOk(context: Context): Boolean {
        return CheckPermissionUtil.checkUsagePermission(context) && CheckPermissionUtil.checkDrawOverLays(
            context
        )
    }

    private fun renderWhiteApp() {
        // The preferences are read and the JSON is parsed off the main thread. Gson returns null
        // for an empty string, so a missing key leaves the list empty. Refilling the list, adding
        // the add tile and notifying the adapter happen on Main.
        GlobalScope.launch {
            val whiteAppsStr = PreferenceManager.getInstance(context?.applicationContext)
                ?.getString("KeepWhiteApp", "")
            val whiteAppP = Gson().fromJson<ArrayList<WhiteAppInfoData>?>(
                whiteAppsStr,
                object : TypeToken<ArrayList<WhiteAppInfoData>?>() {}.type
            )
            withContext(Dispatchers.Main) {
                // Clearing first means repeated calls rebuild the rows rather than append to them.
                whiteAppList.clear()
                whiteAppP?.let { whiteAppList.addAll(it) }
                whiteAppList.reverse()
                // Example: 98 saved apps give 99 rows with the add tile. With 99 or more saved
                // apps no tile is added, so nothing more can be picked here.
                if (whiteAppList.size < 99) {
                    whiteAppList.add(WhiteAppInfoData(true))
                }
                mWhiteAppAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Prevents adding the fragment twice: show is skipped while it is added, visible or being
     * removed.
     */
    fun showDialog(manager: FragmentManager) {
        if (!isAdded && !isVisible && !isRemoving) {
            show(manager)
        }
    }

    fun show(manager: FragmentManager?) {
        try {
            // The DialogFragment fields of this fragment are set by reflection, and it is added
            // by the transaction below.
            // 通过反射设置 DialogFragment 实例的 mDismissed 与 mShownByMe
            val mDismiss =
                Class.forName("androidx.fragment.app.DialogFragment").getDeclaredField("mDismissed")
            mDismiss.isAccessible = true
            mDismiss[this] = false
            val mShownByMe =
                Class.forName("androidx.fragment.app.DialogFragment").getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
            // commitAllowingStateLoss lets the add go through after the host saved its state.
            // executePendingTransactions runs it now, so isAdded is true when show returns. A
            // reflection or transaction error is printed, and the dialog does not appear.
            val ft: FragmentTransaction? = manager?.beginTransaction()
            ft?.add(this, "KeepDoFragment")
            ft?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing without a manager. Otherwise dismissAllowingStateLoss is used, which does not
     * throw after the host's state was saved.
     */
    override fun dismiss() {
        if (fragmentManager == null) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The listener is passed through the constructor, not the arguments, so a fragment
         * recreated by the system has a null listener, so onCreate closes it.
         */
        fun newInstance(listen: onResultDataListen): KeepDoFragment {
            // The argument Bundle stays empty.
            val args = Bundle()
            val fragment = KeepDoFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * onBegin is called for a started session just before dismiss, and onCancel comes from doHide.
     */
    interface onResultDataListen {
        fun onBegin()
        fun onCancel()
    }


    /**
     * Lets the system recreate the fragment; mListen is then null.
     */
    constructor() : super()

    constructor(listen: onResultDataListen) : this() {
        this.mListen = listen
    }
}
