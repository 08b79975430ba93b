/*
 * Lists the user's saved focus plans in a reorderable grid or list, shows today's focused time and
 * session count under each plan, and starts a focus session when the plan detail screen returns
 * one. Plans are read from the local database into mDataList off the main thread, sorted by
 * sortPosition, and swapped into the adapter on the main thread. The same list is reordered by
 * drag, pruned by the delete icon and written back when editing ends. Edit mode is driven through
 * the event bus: each toggle posts "EditFocusShow", and this fragment's own subscription sets
 * mIsEditFlag and redraws, so other subscribers see the same state.
 */
package com.syradex.fragment.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.focus.AddFocusActivity
import com.syradex.activity.focus.DoFocusActivity
import com.syradex.activity.focus.FocusStaticsActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.anti.OneAppAntiDayData
import com.syradex.fragment.focus.FocusCancelDialogFragment
import com.syradex.fragment.focus.FocusSuccessDialogFragment
import com.syradex.fragment.tool.AskNewDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.appUtil.MusicsPlayer
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.focusFloat.AppFocusFloatView
import com.syradex.view.focusFloat.AppTomatoFocusFloatView
import com.syradex.view.recycleView.SpacesItemDecoration
import com.umeng.socialize.UMShareAPI
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lazily loaded fragment; setLayoutID supplies the layout, then the base class is expected to call
 * initView before initListen, since the click and drag listeners are set on mDataAdapter, which
 * initView creates.
 */
class FocusFragment : LazyBaseFragment() {

    /**
     * Chooses what the two dialog listeners do on confirm: 1 re-shows the floating timer, 2 makes
     * the cancel dialog do nothing, and any other value opens DoFocusActivity. It is kept across
     * recreation through onSaveInstanceState and onCreate.
     */
    private var mAntiType: Int = 0
    /**
     * Set once the permission dialog has been dismissed, or once the request limit in beginFocus
     * is reached; after that isPermissOk skips the background-start check on Android Q and later.
     */
    private var mIsShowPerDialog = false

    /**
     * Session record loaded by showSuccessDialog; the dialog listeners read its tomatoFlag to pick
     * the tomato or the plain floating view.
     */
    private var mDataNow: AntiInfoData? = null
    /**
     * Typeface loaded in initView and applied to the numeric fields of every row; it stays null if
     * the context was missing when it was loaded.
     */
    var txtType: Typeface? = null

    /**
     * Listener for the dialog shown when a session ended before 300,000 ms had been focused.
     * Confirm resumes the session view chosen by mAntiType, and cancel ends the focus for good.
     */
    private val mFocusCancelListen = object : FocusCancelDialogFragment.ShowDismissListen {
        override fun onOk() {
            // When mAntiType is 2, confirming does nothing. This differs from the success
            // listener, which opens DoFocusActivity for that value.
            if (mAntiType != 2) {
                if (mAntiType == 1) {
                    if (mDataNow != null && mDataNow!!.tomatoFlag == 1) //                        番茄钟
                        AppTomatoFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                    else AppFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                } else {
                    // get_this() may return null when the fragment is detached; the safe call then
                    // skips the navigation without failing.
                    val context = get_this()
                    context?.startActivity(DoFocusActivity::class.java)
                }
            }
        }

        // Posting "FocusEnd" is the only effect here; whatever tears the session down listens for
        // that event.
        override fun onCancel() {
            focusEndDo()
        }
    }

    /**
     * Listener for the dialog shown when a session reached at least 300,000 ms of focused time.
     * Any mAntiType other than 1, including 2, opens DoFocusActivity on confirm.
     */
    private val mFocusSuccessListen = object : FocusSuccessDialogFragment.ShowDismissListen {
        override fun onOk() {
            when {
                mAntiType == 1 -> if (mDataNow != null && mDataNow!!.tomatoFlag == 1) //                        番茄钟
                    AppTomatoFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                else AppFocusFloatView.newInstance(MyApplication.getMContext()).resShow()
                else -> {
                    val context = get_this()
                    context?.startActivity(DoFocusActivity::class.java)
                }
            }
        }

        // Uses the same end-of-focus broadcast as the cancel listener, so both outcomes converge
        // on one "FocusEnd" event.
        override fun onCancel() {
            focusEndDo()
        }
    }

    /**
     * Dialog fragments are recreated by the fragment manager after process death, but their
     * listener objects are not saved. Re-attaching mFocusCancelListen and mFocusSuccessListen by
     * tag keeps their buttons working. Any failure during the lookup or cast is ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != savedInstanceState) {
            try {
                //重新获取type
                mAntiType = savedInstanceState.getInt("AntiType")
                // The tags "FocusCancelDialogFragment" and "FocusSuccessDialogFragment" only
                // resolve if the dialogs were shown under these tags; the cast is nullable, so a
                // missing dialog just skips re-binding.
                var mDialog: FocusCancelDialogFragment? = fragmentManager?.findFragmentByTag("FocusCancelDialogFragment") as FocusCancelDialogFragment?
                mDialog?.setShowDismissListen(mFocusCancelListen)

                var mDialog2: FocusSuccessDialogFragment? = fragmentManager?.findFragmentByTag("FocusSuccessDialogFragment") as FocusSuccessDialogFragment?
                mDialog2?.setShowDismissListen(mFocusSuccessListen)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Saves mAntiType under the same "AntiType" key that onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("AntiType", mAntiType)
        super.onSaveInstanceState(outState)
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_focus_view
    }

    /**
     * Builds the row layout once: it sizes the status bar spacer, sets up drag reordering and the
     * typeface, and creates the adapter that binds each AntiInfoShowData row against the shared
     * mDataList.
     */
    override fun initView() {
        val mSpace = view?.findViewById<Space>(R.id.FragmentFocus_Space)
        val mSpaceLayoutParams = mSpace?.layoutParams
        // Pads the top by the host activity's status bar height; the unchecked cast assumes the
        // host is a BaseActivity.
        mSpaceLayoutParams?.height = (get_this() as BaseActivity).getStatusBarHeight()
        view?.findViewById<Space>(R.id.FragmentFocus_Space)?.layoutParams = mSpaceLayoutParams
        MusicsPlayer.getInstance(context?.applicationContext)

        // Attaches drag handling to the RecyclerView; ItemMoveCallback mutates mDataList directly,
        // so the drag order and the adapter data stay in one list.
        mItemTouchHelper = ItemTouchHelper(ItemMoveCallback())
        mItemTouchHelper!!.attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.FragmentFocus_Rv))

        // Created once per view and shared by every bound row instead of being loaded in each
        // convert call.
        txtType = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")

        val res = view?.findViewById<RecyclerView>(R.id.FragmentFocus_Rv)

        // Adds a 4 dp spacing decoration to the plan list; converting through dip2px keeps the gap
        // the same physical size on every screen density.
        res?.addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(4f), 0))

        // The adapter holds a reference to mDataList itself, so getData, delete and drag all
        // change what it shows by editing that list and then calling a notify method.
        mDataAdapter = object : BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>(R.layout.item_anti_list_view, mDataList) {
            override fun convert(helper: BaseViewHolder, item: AntiInfoShowData) {
                var data = item
                var adapter = this

                val mTvTime = helper.getView<TextView>(R.id.ItemAnti_FocusTime)
                val mTvIndex = helper.getView<TextView>(R.id.ItemAnti_FocusCount)
                val mTvPlanTime = helper.getView<TextView>(R.id.ItemAnti_Time)
                var mTvType = helper.getView<TextView>(R.id.ItemAnti_FocusType)
                var mIvType = helper.getView<ImageView>(R.id.ItemAnti_TypeIcon)
                val itemimg = helper.getView<ImageView>(R.id.ItemAnti_BgColor)

                mTvTime?.typeface = txtType
                mTvIndex?.typeface = txtType
                mTvPlanTime?.typeface = txtType
                // Converts planTime from milliseconds to whole minutes with scale 0; for example,
                // 5,400,000 ms ÷ 60,000 gives 90, shown as "90m". A planTime of 0 gives 0 and
                // shows the no-limit label.
                val planTimeI = MathUtil.div(data.planTime.toDouble(), 60.0 * 1000.0, 0).toInt()
                helper.setText(R.id.ItemAnti_Title, data.title)
                        .setText(R.id.ItemAnti_Time, if (planTimeI > 0) "${planTimeI}m" else "无限制")
                        .setGone(R.id.ItemAnti_Empty, true)

                var mDel = helper.getView<ImageView>(R.id.ItemAnti_Del)
                // The delete icon stays INVISIBLE rather than GONE outside edit mode, so row
                // layout does not shift when editing toggles; renderEditUI rebinds all rows to
                // flip it.
                if (mIsEditFlag) {
                    mDel.visibility = View.VISIBLE
                } else {
                    mDel.visibility = View.INVISIBLE
                }
                if (data.antiTomato == 1) {
                    mTvType?.text = "番茄钟"
                    mTvType?.setTextColor(Color.parseColor("#EE6161"))
                    mIvType?.setImageResource(R.drawable.ic_focus_data_tm)
                } else {
                    mTvType?.text = "普通"
                    mTvType?.setTextColor(Color.parseColor("#738BF8"))
                    mIvType?.setImageResource(R.drawable.ic_focus_data_cm)
                }
                // An empty colorRes falls back to the same default colour the seeded "写作业" plan
                // uses.
                itemimg?.setColorFilter(Color.parseColor(if (TextUtils.isEmpty(data.colorRes)) "#E17D50" else data.colorRes))
                // Loads today's totals asynchronously for this row; renderStatisticsDay tags
                // mTvTime with l_id so a late result for a recycled row is dropped.
                renderStatisticsDay(data.l_id, mTvTime, mTvIndex)
                // Deletion asks for confirmation first; on confirm the row is removed from the
                // list at once and from the database in the background.
                setOnClickListener(mDel) {
                    var mAskDialog = AskNewDialogFragment.Instance(4)
                    mAskDialog.setOnAskDialogListen(object : AskNewDialogFragment.AskResultDialogListener {
                        override fun onCancel() {
                        }

                        override fun onOk() {
                            // Looks up the item's current index instead of using the bound
                            // position, because drags or other deletions may have shifted it since
                            // this row was bound; a -1 means it is already gone.
                            val mPos = mDataList.indexOf(data)
                            if (mPos < 0) {
                                return
                            }
                            mDataList.removeAt(mPos)
                            adapter.notifyItemRemoved(mPos)
                            // Rebinds every row from mPos to the end, so later rows pick up their
                            // shifted positions after the removal.
                            adapter.notifyItemRangeChanged(mPos, adapter.itemCount)

                            // The database delete runs on the IO dispatcher after the UI update,
                            // so the row vanishes even if the delete is slow.
                            GlobalScope.launch(Dispatchers.IO) {
                                AntiInfoShowDaoUtil.instance(adapter.context.applicationContext).deleteOrder(data)
                            }
                        }

                    }).show(fragmentManager)
                }
            }

        }

        res?.adapter = mDataAdapter

    }

    /**
     * Seeds two default plans on first use, then loads the list. The seed only runs while the
     * "isInitFocusLocData" preference is false and the table query returns an empty non-null list.
     */
    override fun initData() {
        GlobalScope.launch {
            //寻找数据库是不是空,空创建 普通+番茄钟
            var mQueryData = AntiInfoShowDaoUtil.instance(context?.applicationContext).queryAllOrder()
            // The flag is stored as the result of the insert, so a failed insert leaves it false
            // and seeding is tried again on the next launch.
            if (!PreferenceManager.getInstance(context?.applicationContext).getBoolean("isInitFocusLocData", false)) {
                // A null query result is treated differently from an empty one: it skips seeding
                // without setting the flag.
                if (mQueryData != null && mQueryData.isEmpty()) {//如果本地没有数据
                    var mDataListInit = ArrayList<AntiInfoShowData>()
                    var mDataNormal = AntiInfoShowData()
                    mDataNormal.title = "写作业"
                    mDataNormal.antiFlag = 1
                    // 1.5 h × 3,600,000 ms gives 5,400,000 ms, which convert shows as "90m". With
                    // sortPosition 2 this plan sorts above the tomato plan.
                    mDataNormal.planTime = (1.5 * 60 * 60 * 1000).toLong()
                    mDataNormal.sortPosition = 2
                    mDataNormal.colorRes = "#E17D50"
                    mDataListInit.add(mDataNormal)

                    var mDataTomato = AntiInfoShowData()
                    mDataTomato.title = "刷题"
                    mDataTomato.antiFlag = 1
                    // The tomato plan's planTime of 3,600,000 ms equals singleTime 900,000 ×
                    // planCount 4, the same product that beginFocus computes for tomato sessions.
                    mDataTomato.planTime = (1.0 * 60 * 60 * 1000).toLong()
                    mDataTomato.restTime = (5.0 * 60 * 1000).toLong()
                    mDataTomato.singleTime = (15.0 * 60 * 1000).toLong()
                    mDataTomato.planCount = 4
                    mDataTomato.sortPosition = 1
                    mDataTomato.antiTomato = 1
                    mDataTomato.colorRes = "#76A3DE"
                    mDataListInit.add(mDataTomato)
                    // The synchronous insert returns whether it succeeded; that value becomes the
                    // seeding flag below.
                    val mFlag = AntiInfoShowDaoUtil.instance(context?.applicationContext).insertMultOrderSyn(mDataListInit)

                    var mPrefManager = PreferenceManager.getInstance(context?.applicationContext)
                    mPrefManager?.putBoolean("isInitFocusLocData", mFlag)?.commit()
                }
            }
            // Runs after seeding inside the same coroutine, so the first load already includes the
            // defaults.
            getData()
        }
    }

    /**
     * Wires the bus events, the add button, item clicks and long clicks, and the edit and done
     * buttons. The adapter handlers need mDataAdapter, which initView creates first.
     */
    override fun initListen() {
        // Subscribed with this fragment as the key, and released by unDisposable in onDestroy.
        // Delivery is on the main thread, so getData and renderEditUI run there.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java, Consumer { rxBusBeanConsumer: RxBusBean? ->
            if (rxBusBeanConsumer != null) {
                when (rxBusBeanConsumer.flag) {
                    "FocusSuccess" -> getData()
                    "EditFocusShow" -> {
                        mIsEditFlag = rxBusBeanConsumer.isBooleanType
                        renderEditUI()
                    }
                    "ChangeFocusData" -> getData()
                    "FocusBegin" -> getData()
                }
            }
        })
        // The add button is guarded by the fast-click check and the agreement dialog before the
        // membership check.
        view?.findViewById<ImageView>(R.id.FragmentFocus_AddFocus)?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                return@setOnClickListener
            }
            if ((activity is BaseActivity) && (activity as BaseActivity).showNoAgreeDialog()) {
                return@setOnClickListener
            }
            //检测当前会员 然后再进行 操作
            if (!(ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1)) {
                // Non-members are capped at three plans. With three or more rows, the tap goes to
                // login or payment instead of AddFocusActivity; members (vip_level 1) skip the
                // cap.
                if (mDataList.size >= 3) {
                    judgeCanUse()
                    return@setOnClickListener
                }
            }
            startActivity(Intent(context, AddFocusActivity::class.java))
        }
        // A long press only enters edit mode. It posts "EditFocusShow" with true, and this
        // fragment's own subscription then sets the flag again and redraws. It returns false while
        // already editing, leaving the gesture to other handlers.
        mDataAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if(!mIsEditFlag){
                mIsEditFlag=true
                var mBus= RxBusBean("EditFocusShow")
                mBus.setBooleanType(true)
                RxBus.getDefault().post(mBus)
                return@setOnItemLongClickListener true
            }else{
                return@setOnItemLongClickListener false
            }
        }
        // A tap opens the plan's statistics screen with request code 1001. onActivityResult
        // handles the returned plan, which may start a session.
        mDataAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            // Taps are ignored in edit mode, so only the delete icon and dragging respond to
            // touches.
            if(mIsEditFlag){
                return@setOnItemClickListener
            }
            var mData= mDataList[position]
            var mIntent= Intent(context, FocusStaticsActivity::class.java)
            mIntent.putExtra(FocusStaticsActivity.doDataFlag, mData as Serializable)
            // The plan is sent as a Serializable extra under FocusStaticsActivity.doDataFlag; the
            // result comes back under doDataResFlag.
            startActivityForResult(mIntent,1001)
        }
        // Finishing edit mode is the only place drag order is saved. The whole mDataList, with the
        // sortPosition values swapped by onMove, is passed to insertMultOrder.
        setOnClickListener(view?.findViewById(R.id.FragmentFocus_EditFinish)) {
            if ((activity is BaseActivity) && (activity as BaseActivity).showNoAgreeDialog()) {
                return@setOnClickListener
            }
            if(mIsEditFlag) {
                mIsEditFlag = false
                var mBus = RxBusBean("EditFocusShow")
                mBus.setBooleanType(false)
                RxBus.getDefault().post(mBus)
                // Runs on the calling thread, unlike the coroutine-based saves elsewhere in this
                // fragment.
                AntiInfoShowDaoUtil.instance(MyApplication.getMContext())
                        .insertMultOrder(mDataList)
            }
        }
        // Unlike the long press, this only posts the event; mIsEditFlag is set when the
        // subscription in this fragment receives it.
        setOnClickListener(view?.findViewById(R.id.FragmentFocus_Edit)) {
            if ((activity is BaseActivity) && (activity as BaseActivity).showNoAgreeDialog()) {
                return@setOnClickListener
            }
            var mBus= RxBusBean("EditFocusShow")
            mBus.setBooleanType(true)
            RxBus.getDefault().post(mBus)
        }

    }

    /**
     * Sends a user who hit the plan cap to login when no user info is held, otherwise straight to
     * payment.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            //去登录
            var mDialog = GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    // After login the membership is checked again, so a user who logs in as a
                    // member can add plans without seeing the payment dialog.
                    if (!(ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1)) {
                        gotoPay()
                    }
                }

                override fun onDismiss() {
                }

            })
            // The login dialog is shown with the fragment manager; if that manager is null, the
            // nullable dialog call is skipped.
            mDialog?.show(fragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * Shows the payment dialog only while a fragment manager is available, and chains the
     * experience dialog (type 0) after a successful payment.
     */
    private fun gotoPay() {
        val mFManager = fragmentManager
        if (null != mFManager) {
            var mDialog = GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    // This dialog reuses mFManager captured before payment, so it opens on the
                    // same manager the payment dialog used.
                    var mDialog = PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {
                        }
                    })
                    mDialog?.show(mFManager)
                }

            })
            mDialog.show(mFManager, "GoPayDialogFragment")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Releases every bus subscription registered with this fragment as the key before the fragment
     * is torn down.
     */
    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * 是否正在编辑
     */
    var mIsEditFlag = false
    /**
     * Edit mode hides the add button (GONE) and the header group (INVISIBLE, so it still takes
     * space), and shows the done button and edit hint. Normal mode reverses this.
     */
    private fun renderEditUI() {
        if (mIsEditFlag) {
            view?.findViewById<TextView>(R.id.FragmentFocus_EditFinish)?.visibility =View.VISIBLE
            view?.findViewById<ImageView>(R.id.FragmentFocus_AddFocus)?.visibility =View.GONE
            view?.findViewById<Group>(R.id.FragmentFocus_Group)?.visibility =View.INVISIBLE
            view?.findViewById<TextView>(R.id.FragmentFocus_EditTxt)?.visibility=View.VISIBLE
        } else {
            view?.findViewById<TextView>(R.id.FragmentFocus_EditFinish)?.visibility =View.GONE
            view?.findViewById<ImageView>(R.id.FragmentFocus_AddFocus)?.visibility =View.VISIBLE
            view?.findViewById<Group>(R.id.FragmentFocus_Group)?.visibility =View.VISIBLE
            view?.findViewById<TextView>(R.id.FragmentFocus_EditTxt)?.visibility=View.INVISIBLE
        }
        // Rebinding all rows is what shows or hides each delete icon, since convert reads
        // mIsEditFlag.
        mDataAdapter?.notifyDataSetChanged()
    }

    /**
     * Reloads all plans on a background coroutine and replaces mDataList on the main thread, so
     * the adapter's list is only changed on the UI thread.
     */
    private fun getData() {
        GlobalScope.launch() {
            val mNewList = ArrayList<AntiInfoShowData>()
            var mData = AntiInfoShowDaoUtil.instance(MyApplication.getMContext()).queryAllOrder()
            if (mData != null && mData.size != 0) {
                mNewList.addAll(mData)
            }
            // Reversing first means that, because sortByDescending is stable, plans with equal
            // sortPosition appear in reverse query order. For example, the seeded plans with keys
            // 2 and 1 end up as "写作业" then "刷题".
            mNewList.reverse()
            if (mNewList.size > 1) {
                // Highest sortPosition first; onMove keeps this order consistent by swapping the
                // keys along with the items.
                mNewList.sortByDescending {
                    it.sortPosition
                }
            }
            // Clears and refills the same list object the adapter holds, instead of assigning a
            // new list.
            withContext(Dispatchers.Main) {
                mDataList.clear()
                mDataList.addAll(mNewList)
                mDataAdapter?.notifyDataSetChanged()
            }

        }
    }

    /**
     * All checks must pass: usage access, then overlay, then background start on Android Q and
     * later. Evaluation stops at the first failure.
     */
    private fun isPermissOk(context: Context): Boolean {
        return CheckPermissionUtil.checkUsagePermission(context) &&
                CheckPermissionUtil.checkDrawOverLays(context) &&
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //判断后台弹起界面权限
                    if(!mIsShowPerDialog){
                        // Background start is only checked until mIsShowPerDialog is set; after
                        // that it counts as granted so focus can still start.
                        AndroidQ.canBackgroundStart(context)
                    }else{
                        true
                    }
                } else {
                    true
                }
    }

    /**
     * activity 专注开始
     */
    private fun beginFocus(item: AntiInfoShowData?) {
        // Permission checks use the application context, so they do not depend on this fragment
        // being attached.
        val mContext = MyApplication.getMContext()
        if (!isPermissOk(mContext)) {
            //申请权限
            var count = PreferenceManager.getInstance(context).getInt("PermissionCountFocus", 0);
            // The permission dialog is offered up to six times in total, tracked in
            // "PermissionCountFocus". Counts 0 to 5 show it and raise the count; from 6 on, only a
            // toast is shown, and the background-start check is dropped.
            if (count < 6) {
                PreferenceManager.getInstance(context).putInt("PermissionCountFocus", ++count)?.commit();
                val mDialog = PermissionDialogFragment.newInstance(0, object : PermissionDialogFragment.ShowDismissListen {
                    override fun onDismiss() {
                        mIsShowPerDialog=true
                    }
                })
                mDialog.show(fragmentManager)
            } else {
                mIsShowPerDialog=true
                ToastUtils.showShort(context,"该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限")
            }
            return
        }
        // Builds the session record in a coroutine. On success it stores the record's id as the
        // running session and broadcasts "FocusBegin", which also makes this fragment reload
        // through getData.
        if (null != item) {
            get_this()?.showLoaderDialog("设置中...")
            GlobalScope.launch {
                var mNow = System.currentTimeMillis()
                val data = AntiInfoData()
                data.focusId = item.l_id
                data.title = item.title
                // belongTime is today's midnight value, the same key renderStatisticsDay uses to
                // pick today's records.
                data.belongTime = DateUtil.getTodayZero()//属于哪天
                data.beginTime = mNow //专注的开始时间
                //番茄钟
                if (item.antiTomato == 1) {
                    // A tomato session's total is the single-round length times the round count;
                    // for example, 900,000 ms × 4 gives 3,600,000 ms.
                    data.planTime = item.singleTime * item.planCount
                    data.singleTime = item.singleTime
                    data.planRestTime = item.restTime
                    data.tomatoPlanCount = item.planCount
                    data.tomatoFlag = 1
                    data.state = 0
                } else {
                    data.tomatoFlag = 0
                    // A plain plan with a planTime of 0 is unlimited: it is stored with planTime 0
                    // and state 1, while plans with a limit start in state 0.
                    if (item.planTime != 0L) {
                        data.planTime = item.planTime
                        data.state = 0
                    } else {//计划专注时间为0  不受约束 表达的是无限
                        data.planTime = 0L//计划专注时长 ms
                        data.state = 1
                    }
                }
                //公用
                data.antiFlag = 1 //干扰编号
                data.stateChangeTime = mNow//状态开始时间

                // The returned row id becomes l_id; 0 is treated as an insert failure below.
                var mId = AntiInfoDaoUtil.instance(context?.applicationContext).insertBean(data)
                data.l_id = mId
                get_this()?.dismissLoaderDialog()
                // Only a non-zero id is saved under "FocusDoingID", which showSuccessDialog reads
                // to find the running session.
                if (mId != 0L) {
                    PreferenceManager.getInstance(context?.applicationContext).putBoolean("FocusDoingFlag", true)?.putLong("FocusDoingID", data.l_id)?.commit()
                    withContext(Dispatchers.Main) {
                        //通知专注开始并显示悬浮窗
                        RxBus.getDefault().post(RxBusBean("FocusBegin"))
                        // Picks the floating timer that matches the plan type. Both use the
                        // application context so they are not tied to this fragment's lifetime.
                        if (item.antiTomato == 1) {
                            context?.let {
                                AppTomatoFocusFloatView.newInstance(it.applicationContext).resShow()
                            }
                        } else {
                            context?.let {
                                AppFocusFloatView.newInstance(it.applicationContext).resShow()
                            }
                        }
                        UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "on_status_focus")

                        if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1) {
                            //会员专注
                            UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "on_status_focus_payment")
                        }
                    }
                } else {
                    ToastUtils.showShort(context?.applicationContext, "设置失败")
                }
            }

        }

    }

    /**
     * 展示成功dialog
     */
    @Synchronized
    private fun showSuccessDialog(type: Int) {
        // Plays sound 2, then loads the session saved under "FocusDoingID" (0 if none).
        MusicsPlayer.getInstance(context?.applicationContext).play(2)
        val mId = PreferenceManager.getInstance(context?.applicationContext).getLong("FocusDoingID", 0)
        mDataNow = AntiInfoDaoUtil.instance(context?.applicationContext).queryOrderById(mId)
        // A session still in state 0 is running, so no result dialog is shown.
        if (null != mDataNow && mDataNow?.state == 0) {
            return
        }
        // At least 300,000 ms of focused time counts as success; anything less, or a missing
        // record, opens the cancel dialog. The same threshold filters records in
        // renderStatisticsDay.
        if (mDataNow != null && mDataNow!!.alreadyTime >= 300000L) {//那就是成功了
            FocusSuccessDialogFragment.newInstance(type, mDataNow, mFocusSuccessListen).show(fragmentManager)//这个是计时的
        } else {//放弃
            FocusCancelDialogFragment.newInstance(type, mDataNow, mFocusCancelListen).show(fragmentManager)//这个是计时的
        }
    }


    /**
     * 专注彻底结束,不论成功与否都执行
     */
    private fun focusEndDo() {
        // Broadcast on the bus for any subscriber that reacts to a finished session.
        RxBus.getDefault().post(RxBusBean("FocusEnd"))
    }

    /**
     * item移动帮助类
     */
    inner class ItemMoveCallback : ItemTouchHelper.Callback() {
        /**
         * Grid layouts allow dragging in all four directions, other layouts only up and down;
         * swipe flags are 0, so rows cannot be swiped away.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return if (recyclerView.layoutManager is GridLayoutManager) {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            } else {
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }
        }

        /**
         * Moves the item one step at a time and swaps the sortPosition values along with it, so
         * each list index keeps its sort key and the list stays in descending order. For example,
         * dragging A from 0 to 2 in A(3),B(2),C(1) gives B(3),C(2),A(1).
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Moving down swaps with the next item at each step from fromPosition up to toPosition
            // - 1.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(mDataList, i, i + 1)
                    val p = mDataList[i].sortPosition //记录下 sortPosition
                    mDataList[i].sortPosition = mDataList[i + 1].sortPosition
                    mDataList[i + 1].sortPosition = p
                }
            } else {
                // Moving up swaps with the previous item at each step from fromPosition down to
                // toPosition + 1.
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mDataList, i, i - 1)
                    val p = mDataList[i].sortPosition
                    mDataList[i].sortPosition = mDataList[i - 1].sortPosition
                    mDataList[i - 1].sortPosition = p
                }
            }
            // The new order lives only in memory until the done button passes mDataList to
            // insertMultOrder.
            mDataAdapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不处理滑动
        }
    }

    /**
     * The single list shared by the adapter, getData, onMove and deletion; it is changed on the
     * main thread.
     */
    val mDataList: ArrayList<AntiInfoShowData> = ArrayList();
    /**
     * Created in initView; initListen sets its item listeners, so it must exist before initListen
     * runs.
     */
    var mDataAdapter: BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>? = null
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * Passes every result to the share SDK first. It then handles request 1001 from the statistics
     * screen: result code 1 with a plan attached reloads the list and starts focus on that plan.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK is given every result, including results for this fragment's own request
        // codes.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1001 -> {
                if (resultCode == 1) {
                    var mData = data?.getSerializableExtra(FocusStaticsActivity.doDataResFlag) as AntiInfoShowData?
                    if(mData!=null){
                        getData()
                        beginFocus(mData)
                    }
                }
            }
        }
    }

    /**
     * 按天 渲染今日统计数据
     */
    fun renderStatisticsDay(focusId: Long, txt: TextView, count: TextView) {
        // The tag records which plan this TextView last asked for. The subscriber compares it to
        // focusId and drops the result if a recycled row has since been bound to another plan.
        txt.setTag(R.id.ItemAnti_FocusTime, focusId)
        // Sums today's records for one plan on an IO thread and delivers one OneAppAntiDayData on
        // the main thread. If the context is null, an empty total with zero counts is emitted.
        Observable.create(ObservableOnSubscribe { e: ObservableEmitter<OneAppAntiDayData> ->
            val mTody: Long = DateUtil.getTodayZero()
            // Starts empty, so a plan with no valid records today shows zero time and a count of
            // 0.
            val mDayData = OneAppAntiDayData()
            mDayData.focusId = focusId
            mDayData.belongTime = mTody

            val mContext = context
            if (mContext != null) {
                val mQueryData: List<AntiInfoData>?
                var sql = String.format("where %s=? and %s=?", AntiInfoDataDao.Properties.BelongTime.columnName, AntiInfoDataDao.Properties.FocusId.columnName)
                // Selects records whose BelongTime equals today's midnight value and whose FocusId
                // matches, passing both as SQL arguments.
                mQueryData = AntiInfoDaoUtil.instance(mContext.applicationContext).queryOrderByNativeSql(sql, arrayOf(mTody.toString(), focusId.toString()))
                if (null != mQueryData && mQueryData.size != 0) {
                    for (data in mQueryData) {
                        //只统计 有效的数据
                        if (data.alreadyTime < 300000L) {
                            //丢弃 本次数据
                            continue
                        }
                        // The per-flag branches below differ in the time they credit: state 1
                        // credits planTime, state 3 credits alreadyTime, and any other state
                        // except 0 credits alreadyTime. Sessions in state 0 add no time but still
                        // count.
                        mDayData.tomatoCount = mDayData.tomatoCount + data.tomatoCount
                        mDayData.tomatoPlanCount = mDayData.tomatoPlanCount + data.tomatoPlanCount
                        // Exam (2) and plus (1) records add rest time in two ways: restRealTime
                        // for states 1 and other finished states, and the wall-clock gap for state
                        // 3.
                        if (data.antiFlag == 2) {//考试
                            if (data.state == 1) {//成功,计划多少 就是多少
                                mDayData.antiExamTime = mDayData.antiExamTime + data.planTime
                                mDayData.allTime = mDayData.allTime + data.planTime
                                if (mDayData.longAntiTime < data.planTime) {
                                    mDayData.longAntiTime = data.planTime
                                }
                                //休息时间
                                mDayData.restTime = mDayData.restTime + data.restRealTime
                            } else if (data.state == 3) {//取消的,那就是成功的时间,总时长为 开始时长-beginTime
                                mDayData.antiExamTime = mDayData.antiExamTime + data.alreadyTime
                                // Rest is the wall-clock span minus the focused time; for example,
                                // beginTime 0 and endTime 1,800,000 with alreadyTime 1,500,000
                                // adds 300,000. A gap of zero or less adds nothing.
                                val r = (data.endTime - data.beginTime - data.alreadyTime)
                                if (r > 0) {
                                    mDayData.restTime = mDayData.restTime + r //休息时间
                                }
                                mDayData.allTime = mDayData.allTime + data.alreadyTime
                                if (mDayData.longAntiTime < data.alreadyTime) {
                                    mDayData.longAntiTime = data.alreadyTime
                                }
                            } else if (data.state != 0) {//其他状态,那就是成功的时间
                                mDayData.antiExamTime = mDayData.antiExamTime + data.alreadyTime
                                mDayData.allTime = mDayData.allTime + data.alreadyTime
                                if (mDayData.longAntiTime < data.alreadyTime) {
                                    mDayData.longAntiTime = data.alreadyTime
                                }
                                //休息时间
                                mDayData.restTime = mDayData.restTime + data.restRealTime
                            }
                            // The count rises for every record that passed the 300,000 ms filter,
                            // whatever its state.
                            mDayData.antiExamCount = mDayData.antiExamCount + 1
                        } else if (data.antiFlag == 1) {//plus有效没干扰
                            if (data.state == 1) {//成功,计划多少 就是多少
                                mDayData.antiPlusTime = mDayData.antiPlusTime + data.planTime
                                mDayData.allTime = mDayData.allTime + data.planTime
                                if (mDayData.longAntiTime < data.planTime) {
                                    mDayData.longAntiTime = data.planTime
                                }
                                //休息时间
                                mDayData.restTime = mDayData.restTime + data.restRealTime
                            } else if (data.state == 3) {//取消的,那就是成功的时间
                                mDayData.antiPlusTime = mDayData.antiPlusTime + data.alreadyTime
                                val r = (data.endTime - data.beginTime - data.alreadyTime)
                                if (r > 0) {
                                    mDayData.restTime = mDayData.restTime + r //休息时间
                                }
                                mDayData.allTime = mDayData.allTime + data.alreadyTime
                                if (mDayData.longAntiTime < data.alreadyTime) {
                                    mDayData.longAntiTime = data.alreadyTime
                                }
                            } else if (data.state != 0) {//其他状态,那就是成功的时间
                                mDayData.antiPlusTime = mDayData.antiPlusTime + data.alreadyTime
                                mDayData.allTime = mDayData.allTime + data.alreadyTime
                                if (mDayData.longAntiTime < data.alreadyTime) {
                                    mDayData.longAntiTime = data.alreadyTime
                                }
                                //休息时间
                                mDayData.restTime = mDayData.restTime + data.restRealTime
                            }
                            // Plus sessions are counted apart from exam and simple sessions; all
                            // three counts are summed for display.
                            mDayData.antiPlusCount = mDayData.antiPlusCount + 1
                        } else { //simple
                            // Simple records never use restRealTime; rest is always the wall-clock
                            // span minus planTime (state 1) or alreadyTime (other states).
                            if (data.state == 1) {//成功
                                mDayData.antiSimpleTime = mDayData.antiSimpleTime + data.planTime
                                // For a successful simple session, rest is the time beyond the
                                // plan; for example, a 3,600,000 ms plan that took 4,000,000 ms
                                // adds 400,000.
                                val r = (data.endTime - data.beginTime - data.planTime)
                                if (r > 0) {
                                    mDayData.restTime = mDayData.restTime + r //休息时间
                                }
                                mDayData.allTime = mDayData.allTime + data.planTime
                                if (mDayData.longAntiTime < data.planTime) {
                                    mDayData.longAntiTime = data.planTime
                                }
                            } else if (data.state != 0) {//其他状态,那就是成功的时间
                                mDayData.antiSimpleTime = mDayData.antiSimpleTime + data.alreadyTime
                                val r = (data.endTime - data.beginTime - data.alreadyTime)
                                if (r > 0) {
                                    mDayData.restTime = mDayData.restTime + r //休息时间
                                }
                                mDayData.allTime = mDayData.allTime + data.alreadyTime
                                if (mDayData.longAntiTime < data.alreadyTime) {
                                    mDayData.longAntiTime = data.alreadyTime
                                }
                            }
                            // Every record that passes the filter and is neither flag 2 nor flag 1
                            // lands in the simple totals.
                            mDayData.antiSimpleCount = mDayData.antiSimpleCount + 1
                        }
                        // An earliest time of 0 means unset, so the first valid record always sets
                        // it.
                        if (mDayData.earlyAntiTime == 0L || mDayData.earlyAntiTime > data.beginTime) {//记录最早的开始时间
                            mDayData.earlyAntiTime = data.beginTime
                        }
                        // Tracks the latest endTime among valid records; unfinished records whose
                        // endTime is still 0 never raise it.
                        if (mDayData.lateAntiTime < data.endTime) {//记录最晚的结束时间
                            mDayData.lateAntiTime = data.endTime
                        }
                    }
                }
            }
            // Exactly one value is emitted, even when the query found nothing.
            e.onNext(mDayData)
            e.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mDayData: OneAppAntiDayData? ->
                    if (txt.getTag(R.id.ItemAnti_FocusTime) != focusId) {
                        // Drops a stale result: the row was rebound to another plan while this
                        // query was running.
                        return@subscribe
                    }
                    var dayData = mDayData
                    // Only the total focused time and the combined count are shown. The other
                    // totals computed above, such as rest and longest session, are not displayed
                    // here.
                    txt.text = DateUtil.getSFormatMOnly(dayData?.allTime!!).toString()
                    // The count is simple, plus and exam sessions added together; records under
                    // 300,000 ms are already excluded.
                    count.text = (dayData?.antiSimpleCount!! + dayData.antiPlusCount + dayData.antiExamCount).toString();
                }, ErrorConsumer { throwable, _ ->
                    ALog.e("-----月视图throwable=$throwable")
                })
    }

}
