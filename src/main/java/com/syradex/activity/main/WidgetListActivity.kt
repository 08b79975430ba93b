/*
 * Shows a fixed catalog of widget templates in four horizontally scrolling grids and lets the user
 * add one to the home screen or open it in an editor. initView sizes every cell from the screen
 * width and binds one adapter per grid to its own list. renderWidgetData builds the catalog off
 * the main thread, splits it by sortType, orders each part by sortOSPos, and fills the adapter
 * lists on the main thread. Tool templates open an add dialog that either saves and pins the
 * widget through addWidgetToDesket or leads to login and payment dialogs; the other grids open
 * EditWidgetActivity. Pin results end in doSuccessFinish, which posts WidgetCreateSuccess, and
 * renderWidgetData reads rvItemHeight and mWindowWidth, so it needs initView to have run first.
 */
package com.syradex.activity.main

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.WebShowActivity
import com.syradex.activity.widget.EditWidgetActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.AppDoObject
import com.syradex.dao.CallBackResult
import com.syradex.dao.WidgetPreBgIconData
import com.syradex.fragment.tool.AddWidgetDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.ShortcutPermissionDialogFragment
import com.syradex.fragment.tool.WebHelpDialogFragment
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.PermissionUtils.ShortcutPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.UiUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetListActivity : BaseActivity() {

    /**
     * Screen width in pixels, set in initView; renderWidgetData subtracts it from each grid's
     * content width.
     */
    private var mWindowWidth = 0
    /**
     * Side of one grid cell: a third of the screen width after subtracting item_main_shop_padding.
     * With a 1080 px screen and 30 px padding this is (1080 - 30) / 3 = 350, so a Size_4x2 cell is
     * 700 wide. Every adapter's convert and renderWidgetData read it.
     */
    var rvItemHeight = 0f
    /**
     * Backing lists of the four adapters. The adapters hold these same instances, so the lists are
     * only changed in place, on the main thread, and never reassigned.
     */
    private val mClockList = ArrayList<WidgetInfoData>()
    private val mCountDayList = ArrayList<WidgetInfoData>()
    private val mMemorialDayList = ArrayList<WidgetInfoData>()
    private val mHabitList = ArrayList<WidgetInfoData>()
    /**
     * Per-grid value from renderWidgetData: the grid's column count times rvItemHeight, minus
     * mWindowWidth.
     */
    private var mClockDis = 0
    private var mCountDayDis = 0
    private var mMemorialDis = 0
    private var mHabitDis = 0
    /**
     * Created in initView; initListen attaches click listeners through ?., so a listener is set
     * only if the adapter already exists.
     */
    private var mClockAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null
    private var mCountDayAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null
    private var mMemorialDayAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null
    private var mHabitAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null
    /**
     * Widget last passed to addWidgetToDesket, carrying its saved id; the WidgetAddDesktop event
     * saves this same object again.
     */
    var mInfoData: WidgetInfoData? = null
    /**
     * Cleared and refilled on the io thread on every renderWidgetData run; the four grid lists are
     * filtered from it.
     */
    val mAllWidgetList = ArrayList<WidgetInfoData>()         //所有的widget类集合


    override fun setContentViewID(): Int {
        return R.layout.activity_widget_list
    }

    override fun initView() {
        mWindowWidth = UiUtil.getWindowsWidth(this@WidgetListActivity)
        // If resources were null the padding counts as 0 and the cell becomes exactly width / 3.
        rvItemHeight = (UiUtil.getWindowsWidth(this@WidgetListActivity).toFloat() - (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f)) / 3
        // Width of a Size_4x2 cell, two cells side by side: 700 for a 350 cell.
        val itemHeight = rvItemHeight * 2
        var mRecyclerView = findViewById<RecyclerView>(R.id.WidgetShow_ClockRv)
        // With HORIZONTAL orientation the span count is the number of rows and the grid scrolls
        // sideways, so each cell gets the fixed rvItemHeight height while its width depends on its
        // size.
        mRecyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        mClockAdapter = object : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_recommend_main_view, mClockList) {
            // Sizes each cell and sets its preview on bind. Height is always rvItemHeight; width
            // is itemHeight for Size_4x2 and rvItemHeight otherwise.
            override fun convert(helper: BaseViewHolder, item: WidgetInfoData) {
                val params = helper.getView<ConstraintLayout>(R.id.ItemRecommend_Parent)
                val lp = params.layoutParams
                lp.height = rvItemHeight.toInt()
                // Positions at or past itemCount - itemCount % 2 get right padding. With 3 items
                // the threshold is 3 - 1 = 2, so only position 2 is padded; with 4 items it is 4
                // and no item takes this branch.
                if (helper.adapterPosition >= itemCount - itemCount % 2) {          //最后一项的右侧留出padding值
                    params.setPadding(0, 0, (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt(), 0)
                    if (item.sizeType == "Size_4x2") {
                        // The padding is added to the width as well as set as right padding, so
                        // the tile keeps its size and the gap comes from the wider cell: 700 + 30
                        // = 730.
                        lp.width = itemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    } else {
                        lp.width = rvItemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    }
                } else {
                    // Padding is reset because view holders are recycled and may still carry the
                    // right padding from an earlier bind.
                    params.setPadding(0, 0, 0, 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt()
                    } else {
                        lp.width = rvItemHeight.toInt()
                    }
                }
                // Assigning layoutParams back makes the view lay out again with the new width and
                // height.
                params.layoutParams = lp
                // getPreBgIcon picks the preview drawable from style, sort and size; the Free
                // badge is hidden when isPlusState is 1.
                helper
                        .setImageResource(R.id.ItemRecommend_Icon, WidgetPreBgIconData.getPreBgIcon(item.styleType, item.sortType, item.sizeType))
                        .setGone(R.id.ItemRecommend_Free, item.isPlusState == 1)
            }
        }
        // The grid is looked up again by id rather than through mRecyclerView; both refer to the
        // same view.
        findViewById<RecyclerView>(R.id.WidgetShow_ClockRv)?.adapter = mClockAdapter
        //CountDownAdapter
        mRecyclerView = findViewById(R.id.WidgetShow_TimeRv)
        // Three rows here, so the padding threshold uses % 3: with 12 items it is 12 and no item
        // is padded, with 10 items it is 9 and only position 9 is.
        mRecyclerView?.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        mCountDayAdapter = object : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_recommend_main_view, mCountDayList) {
            override fun convert(helper: BaseViewHolder, item: WidgetInfoData) {
                val params = helper.getView<ConstraintLayout>(R.id.ItemRecommend_Parent)
                val lp = params.layoutParams
                lp.height = rvItemHeight.toInt()
                if (helper.adapterPosition >= itemCount - itemCount % 3) {          //最后一项的右侧留出padding值
                    params.setPadding(0, 0, (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt(), 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    } else {
                        lp.width = rvItemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    }
                } else {
                    params.setPadding(0, 0, 0, 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt()
                    } else {
                        lp.width = rvItemHeight.toInt()
                    }
                }
                params.layoutParams = lp
                helper
                        .setImageResource(R.id.ItemRecommend_Icon, WidgetPreBgIconData.getPreBgIcon(item.styleType, item.sortType, item.sizeType))
                        .setGone(R.id.ItemRecommend_Free, item.isPlusState == 1)
            }
        }
        findViewById<RecyclerView>(R.id.WidgetShow_TimeRv)?.adapter = mCountDayAdapter
        //MemorialDayAdapter
        mRecyclerView = findViewById(R.id.WidgetShow_MemorialRv)
        mRecyclerView?.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        // Same binding as the countdown adapter, over mMemorialDayList.
        mMemorialDayAdapter = object : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_recommend_main_view, mMemorialDayList) {
            override fun convert(helper: BaseViewHolder, item: WidgetInfoData) {
                val params = helper.getView<ConstraintLayout>(R.id.ItemRecommend_Parent)
                val lp = params.layoutParams
                lp.height = rvItemHeight.toInt()
                if (helper.adapterPosition >= itemCount - itemCount % 3) {          //最后一项的右侧留出padding值
                    params.setPadding(0, 0, (resources?.getDimension(R.dimen.item_main_shop_padding)
                            ?: 0f).toInt(), 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    } else {
                        lp.width = rvItemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    }
                } else {
                    params.setPadding(0, 0, 0, 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt()
                    } else {
                        lp.width = rvItemHeight.toInt()
                    }
                }
                params.layoutParams = lp
                helper
                        .setImageResource(R.id.ItemRecommend_Icon, WidgetPreBgIconData.getPreBgIcon(item.styleType, item.sortType, item.sizeType))
                        .setGone(R.id.ItemRecommend_Free, item.isPlusState == 1)
            }
        }
        findViewById<RecyclerView>(R.id.WidgetShow_MemorialRv)?.adapter = mMemorialDayAdapter
        //HabitAdapter
        mRecyclerView = findViewById(R.id.WidgetShow_HabitRv)
        mRecyclerView?.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL)
        // Same binding as the countdown adapter, over mHabitList.
        mHabitAdapter = object : BaseQuickAdapter<WidgetInfoData, BaseViewHolder>(R.layout.item_recommend_main_view, mHabitList) {
            override fun convert(helper: BaseViewHolder, item: WidgetInfoData) {
                val params = helper.getView<ConstraintLayout>(R.id.ItemRecommend_Parent)
                val lp = params.layoutParams
                lp.height = rvItemHeight.toInt()
                if (helper.adapterPosition >= itemCount - itemCount % 3) {          //最后一项的右侧留出padding值
                    params.setPadding(0, 0, (resources?.getDimension(R.dimen.item_main_shop_padding)
                            ?: 0f).toInt(), 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    } else {
                        lp.width = rvItemHeight.toInt() + (resources?.getDimension(R.dimen.item_main_shop_padding) ?: 0f).toInt()
                    }
                } else {
                    params.setPadding(0, 0, 0, 0)
                    if (item.sizeType == "Size_4x2") {
                        lp.width = itemHeight.toInt()
                    } else {
                        lp.width = rvItemHeight.toInt()
                    }
                }
                params.layoutParams = lp
                helper
                        .setImageResource(R.id.ItemRecommend_Icon, WidgetPreBgIconData.getPreBgIcon(item.styleType, item.sortType, item.sizeType))
                        .setGone(R.id.ItemRecommend_Free, item.isPlusState == 1)
            }
        }
        findViewById<RecyclerView>(R.id.WidgetShow_HabitRv)?.adapter = mHabitAdapter

    }

    override fun initData() {
        // The grids stay empty until renderWidgetData's main-thread callback fills their lists.
        renderWidgetData()
    }

    override fun initListen() {
        // The subscription is registered for this activity and released in onDestroy. On a
        // WidgetAddDesktop event mInfoData is saved again and its returned id is reported with
        // code 0, which posts WidgetCreateSuccess without showing any dialog.
        RxBus.getDefault().doSubscribeMain(this@WidgetListActivity,
                RxBusBean::class.java) {
            if (it != null && it.flag == "WidgetAddDesktop") {
                val mId = WidgetInfoDaoUtil.instance(applicationContext).insertOrReplaceBean(mInfoData)
                doSuccessFinish(mInfoData, mId, 0)
            }
        }
        setOnClickListener(findViewById<ImageView>(R.id.WidgetShow_ReturnImg)) {
            this@WidgetListActivity.finish()
        }
        setOnClickListener(findViewById<TextView>(R.id.WidgetShow_Help)) {
            val bundle = Bundle()
            // WebShowActivity receives the help page through the Url and Title bundle keys.
            bundle.putString("Url", "https://docs.example/doc/widget-help")
            bundle.putString("Title", "使用帮助")
            startActivityAndBundle(WebShowActivity::class.java, bundle)
        }
        // In the tool grid a tap opens AddWidgetDialogFragment for that template instead of the
        // editor.
        mClockAdapter?.setOnItemClickListener { _, _, position ->
            if (BaseTimeClick.isFastClick()) return@setOnItemClickListener
            if (showNoAgreeDialog())
                return@setOnItemClickListener
            AddWidgetDialogFragment.newInstance(mClockList[position], object : AddWidgetDialogFragment.onOperationalListen {
                override fun onEdit() {

                }

                override fun onAdd() {
                    // vip_level 1 adds directly; any other level, or no user at all, goes through
                    // judgeCanUse. position is the one captured when the item was tapped.
                    if (ConfigConsts.mUserInfo?.vip_level == 1) {
                        addWidgetToDesket(mClockList[position])
                    } else {
                        judgeCanUse()
                    }
                }

            }).showDialog(supportFragmentManager)
        }
        // Countdown, memorial and habit taps pass the tapped template to EditWidgetActivity as a
        // Serializable under editWidgetData.
        mCountDayAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) return@setOnItemClickListener
            if (showNoAgreeDialog())
                return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putSerializable(EditWidgetActivity.editWidgetData, mCountDayList[position])
            startActivityAndBundle(EditWidgetActivity::class.java, bundle)
        }
        mMemorialDayAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) return@setOnItemClickListener
            if (showNoAgreeDialog())
                return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putSerializable(EditWidgetActivity.editWidgetData, mMemorialDayList[position])
            startActivityAndBundle(EditWidgetActivity::class.java, bundle)
        }
        mHabitAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) return@setOnItemClickListener
            if (showNoAgreeDialog())
                return@setOnItemClickListener
            val bundle = Bundle()
            bundle.putSerializable(EditWidgetActivity.editWidgetData, mHabitList[position])
            startActivityAndBundle(EditWidgetActivity::class.java, bundle)
        }
    }

    override fun onDestroy() {
        // Drops the RxBus subscriptions registered for this activity in initListen.
        RxBus.getDefault().unDisposable(this@WidgetListActivity)
        super.onDestroy()
    }

    /**
     * With no user a login dialog opens first, and payment follows only if the logged-in user is
     * not vip_level 1; a logged-in user goes straight to payment. Neither path calls
     * addWidgetToDesket.
     */
    internal fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {

                }

                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level != 1) {
                        gotoPay()
                    }
                }
            }).show(supportFragmentManager)
        } else {
            gotoPay()
        }
    }

    internal fun gotoPay() {
        // On payment success a PlusExperienceDialogFragment opens with argument 0; the widget
        // itself is not added here.
        GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
            override fun paySuccess() {
                PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                    override fun onDismiss() {

                    }
                }).show(supportFragmentManager)
            }
        }).show(supportFragmentManager, "GoPayDialogFragment")
    }

    /**
     * Saves the template and asks for it to be pinned. The save runs in GlobalScope on
     * Dispatchers.Default, which is not tied to this activity's lifecycle; the pin request
     * switches to Main.
     */
    internal fun addWidgetToDesket(info: WidgetInfoData) {
        GlobalScope.launch {
            // createTime and l_id are written on the object the tool list holds, so that list item
            // itself carries the saved id.
            info.createTime = System.currentTimeMillis()
            val mId = WidgetInfoDaoUtil.instance(applicationContext).insertOrReplaceBean(info)
            info.l_id = mId
            // Kept for the WidgetAddDesktop event handled in initListen.
            mInfoData = info
            withContext(Dispatchers.Main) {
                AppDoObject.gotoAddDesktop(applicationContext, info, object : CallBackResult<Int> {
                    override fun onThrowable(throwable: Throwable) {

                    }

                    override fun onFail(data: Int?) {
                        // A null failure code is treated as 1, the shortcut-permission case in
                        // doSuccessFinish.
                        doSuccessFinish(info, mId, data ?: 1)
                    }

                    override fun onResult(data: Int?) {
                        // Records a using_widget analytics event before reporting success.
                        UMMobclickUtil.get()?.initUMClick(applicationContext, "using_widget")
                        doSuccessFinish(info, mId, 0)
                    }

                })
            }
        }
    }


    //处理添加结果并发送WidgetCreateSuccess事件
    internal fun doSuccessFinish(data: WidgetInfoData?, l: Long, isSuccess: Int) {
        // isSuccess 0 only posts the event; 1 handles a missing shortcut permission; any other
        // value shows a manual-add toast and a help dialog, then posts.
        when (isSuccess) {
            0 -> {
            }
            1 -> {
                // The stored value is a time before which the permission dialog is not shown
                // again; 0 means no window has been stored.
                val mTime = PreferenceWidgetManager.getInstance(applicationContext)?.getLong("isAskShortcutPermissCancel", 0L) ?: 0L
                // Inside that window only a toast asks for the permission, and the event below is
                // still posted.
                if (mTime != 0L && mTime > System.currentTimeMillis()) {
                    ToastUtils.showShort(applicationContext, "该功能需要开启创建快捷方式权限，请前往应用权限管理页面开启授权！")
                } else {
                    // Starts a two-day window, 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms from now,
                    // stored before the dialog opens.
                    PreferenceWidgetManager.getInstance(applicationContext)?.putLong("isAskShortcutPermissCancel", System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L)?.commit()
                    ShortcutPermissionDialogFragment.newInstance(object : ShortcutPermissionDialogFragment.ShowDismissListen {
                        override fun onAgree() {
                            gotoAppSetting(applicationContext)
                        }

                        override fun onCancel() {

                        }
                    }).show(supportFragmentManager)
                    // Returning here skips the WidgetCreateSuccess post, so an attempt that shows
                    // the permission dialog sends no success event.
                    return
                }
            }
            else -> {
                ToastUtils.showShort(applicationContext, "自动添加失败，请前往桌面【手动添加】")
                WebHelpDialogFragment.newInstance(object : WebHelpDialogFragment.OnDismissListen {
                    override fun onDismiss() {

                    }
                }).show(supportFragmentManager, "WebHelpDialogFragment")
            }
        }
        // Subscribers get the widget with its saved id in mObject under the WidgetCreateSuccess
        // flag.
        data?.l_id = l
        RxBus.getDefault().post(RxBusBean("WidgetCreateSuccess").apply {
            mObject = data
        })
    }

    /**
     * A null context does nothing.
     */
    internal fun gotoAppSetting(context: Context?) {
        context?.let {
            ShortcutPermissionUtil.gotoShortcutPermissionSetting(it)
        }
    }

    private fun renderWidgetData() {
        // This runs on an io thread and fills local lists. The lists the adapters hold are
        // filled and the adapters notified only afterwards, on the main thread.
        val clockList = ArrayList<WidgetInfoData>()
        val countDayList = ArrayList<WidgetInfoData>()
        val memorialDayList = ArrayList<WidgetInfoData>()
        val habitList = ArrayList<WidgetInfoData>()
        // Subscribed on Schedulers.io and observed on the main thread; the single emitted value
        // only signals that the local lists are ready.
        Observable.create(ObservableOnSubscribe<Int> {
            // Clearing first keeps a repeated run from doubling the catalog.
            mAllWidgetList.clear()
            // Each grid's final order comes from sortOSPos below, not from the order of these
            // entries.
            mAllWidgetList.add(WidgetInfoData("typeHabit_02", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_10", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_11", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_12", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_03", "SortHabit", "Size_2x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_04", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_05", "SortHabit", "Size_2x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_06", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_09", "SortHabit", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_01", "SortHabit", "Size_2x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_07", "SortHabit", "Size_2x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeHabit_08", "SortHabit", "Size_2x2", 0, 0, 0))

            mAllWidgetList.add(WidgetInfoData("typeCountDown_01", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_30", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_31", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_32", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_02", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_03", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_04", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_05", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_06", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_13", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_14", "SortCountDown", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeCountDown_15", "SortCountDown", "Size_2x2", 1, 0, 0))

            //记念日
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_05", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_30", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_31", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_32", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_06", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_07", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_08", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_09", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_10", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_01", "SortMemorial", "Size_2x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_02", "SortMemorial", "Size_2x2", 1, 0, 0))
            mAllWidgetList.add(WidgetInfoData("type2x2Memorial_04", "SortMemorial", "Size_2x2", 1, 0, 0))

            //Tool类型
            mAllWidgetList.add(WidgetInfoData("typeTool_1", "SortTool", "Size_4x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeTool_2", "SortTool", "Size_4x2", 0, 0, 0))
            mAllWidgetList.add(WidgetInfoData("typeTool_3", "SortTool", "Size_4x2", 0, 0, 0))

            // sortedBy is stable, so templates with equal sortOSPos keep the order in which they
            // were added above.
            clockList.addAll(mAllWidgetList.filter {
                it.sortType == "SortTool"
            }.sortedBy {
                it.sortOSPos
            })
            countDayList.addAll(mAllWidgetList.filter {
                it.sortType == "SortCountDown"
            }.sortedBy {
                it.sortOSPos
            })
            memorialDayList.addAll(mAllWidgetList.filter {
                it.sortType == "SortMemorial"
            }.sortedBy {
                it.sortOSPos
            })
            habitList.addAll(mAllWidgetList.filter {
                it.sortType == "SortHabit"
            }.sortedBy {
                it.sortOSPos
            })
            // Counts cells per grid: Size_4x2 takes 2, any other size 1.
            var mSizeSum1 = 0
            clockList.forEach {
                if (it.sizeType == "Size_4x2") {
                    mSizeSum1 += 2
                } else {
                    mSizeSum1 += 1
                }
            }
            // Columns are cells divided by rows, rounded up, times cell width, minus screen width.
            // Three Size_4x2 tools give 6 cells and 6 / 2 = 3 columns; with a 350 cell on a 1080
            // screen that is 1050 - 1080 = -30.
            mClockDis = ((mSizeSum1 / 2 + if (mSizeSum1 % 2 == 0) 0 else 1) * rvItemHeight).toInt() - mWindowWidth
            var mSizeSum2 = 0
            countDayList.forEach {
                if (it.sizeType == "Size_4x2") {
                    mSizeSum2 += 2
                } else {
                    mSizeSum2 += 1
                }
            }
            // Same with three rows: 12 Size_2x2 countdowns give 12 / 3 = 4 columns, and 4 * 350 -
            // 1080 = 320.
            mCountDayDis = ((mSizeSum2 / 3 + if (mSizeSum2 % 3 == 0) 0 else 1) * rvItemHeight).toInt() - mWindowWidth
            var mSizeSum3 = 0
            memorialDayList.forEach {
                if (it.sizeType == "Size_4x2") {
                    mSizeSum3 += 2
                } else {
                    mSizeSum3 += 1
                }
            }
            mMemorialDis = ((mSizeSum3 / 3 + if (mSizeSum3 % 3 == 0) 0 else 1) * rvItemHeight).toInt() - mWindowWidth
            var mSizeSum4 = 0
            habitList.forEach {
                if (it.sizeType == "Size_4x2") {
                    mSizeSum4 += 2
                } else {
                    mSizeSum4 += 1
                }
            }
            mHabitDis = ((mSizeSum4 / 3 + if (mSizeSum4 % 3 == 0) 0 else 1) * rvItemHeight).toInt() - mWindowWidth
            it.onNext(1)
            it.onComplete()
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The adapter lists are appended to, not cleared, so each run adds its items
                    // after any already present.
                    mClockList.addAll(clockList)
                    mCountDayList.addAll(countDayList)
                    mMemorialDayList.addAll(memorialDayList)
                    mHabitList.addAll(habitList)
                    // Each adapter gets a full refresh because its whole list may have changed.
                    mClockAdapter?.notifyDataSetChanged()
                    mHabitAdapter?.notifyDataSetChanged()
                    mCountDayAdapter?.notifyDataSetChanged()
                    mMemorialDayAdapter?.notifyDataSetChanged()
                }, {
                })
    }

}
