/*
 * Shows countdown entries (SortCountDown) and memorial days (SortMemorial) in two lists that can
 * be reordered by dragging. initData seeds four defaults once when both lists are empty, then
 * calls renderData. renderData fills the lists on Main through getCountDownData and
 * getMemorialData and shows or hides each group by its size. A drag swaps items together with
 * their sortOSPos values and sets mIsSort; onDestroy then writes both lists back and posts
 * EditFocusShow. For non-vip users, adding past five entries leads to login and pay. Add and edit
 * results come back through onActivityResult, and edits are copied into placed widgets.
 */
package com.syradex.activity.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.widget.AddWidgetDataActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.dao.WidgetIconData
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.GradientBgLayout
import com.syradex.view.recycleView.SpacesItemDecoration
import com.syradex.widget.WidgetManganerUtil

import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date

import kotlinx.android.synthetic.main.activity_time.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request codes for the editor, checked in onActivityResult. HabitListActivity uses the same
 * values, but each file keeps its own private copy.
 */
private const val ADD_HABIT_RESQUEST=5001
private const val EDIT_HABIT_RESQUEST=5002

class TimeActivity : BaseActivity() {
    var mMemorialAdapter: BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>? = null
    var mCountDownAdapter: BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>? = null
    /**
     * Backing lists shared by the adapters, the drag callbacks and onDestroy. They are created
     * lazily and never replaced, only changed in place, so the adapters always hold the current
     * list.
     */
    val mCountDownList by lazy { mutableListOf<WidgetDataShowData>() }
    val mMemorialList by lazy { mutableListOf<WidgetDataShowData>() }

    private var mItemTouchHelper01 : ItemTouchHelper? = null
    private var mItemTouchHelper02 : ItemTouchHelper? = null
    private var mItemTouchHelper03 : ItemTouchHelper? = null
    /**
     * Set by any drag. Tells editDataList to save both lists with their swapped sortOSPos values.
     */
    private var mIsSort = false

    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        // The screen is full-screen, so this spacer is sized to the status bar height.
        TimeWidget_Space?.layoutParams = TimeWidget_Space?.layoutParams?.apply {
            height = getStatusBarHeight()
        }

        compiler = Comparator<WidgetDataShowData> { p0, p1 -> if(p1.sortOSPos == p0.sortOSPos) p1.createTime.compareTo(p0.createTime) else p1.sortOSPos.compareTo(p0.sortOSPos) }
        // The constructor argument chooses which list onMove edits: 1 for countdowns, 2 for
        // memorial days.
        mItemTouchHelper01 = ItemTouchHelper(ItemMoveCallback(0))
        mItemTouchHelper02 = ItemTouchHelper(ItemMoveCallback(1))
        mItemTouchHelper03 = ItemTouchHelper(ItemMoveCallback(2))

        mItemTouchHelper02?.attachToRecyclerView(FragmentHabit_CountDownRv)
        mItemTouchHelper03?.attachToRecyclerView(FragmentHabit_MemorialDayRv)
        FragmentHabit_CountDownRv?.isNestedScrollingEnabled = false
        FragmentHabit_MemorialDayRv?.isNestedScrollingEnabled = false
        FragmentHabit_CountDownRv?.addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(12f), 0))
        FragmentHabit_MemorialDayRv?.addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(12f), 0))

        // Card adapter for countdowns. The edit icon and a tap on the card body both open the
        // editor; the delete icon removes the entry at once.
        mCountDownAdapter = object : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(
            R.layout.item_count_down_list_new,
            mCountDownList
        ) {
            override fun convert(helper: BaseViewHolder, item: WidgetDataShowData) {
                // 设置字体
                helper.getView<TextView>(R.id.ItemCountDown_Day)?.let { ActivityName ->
                    ActivityName.typeface = Typeface.createFromAsset(
                        assets,
                        "fonts/Rubik-Regular.ttf"
                    )
                }

                val mCalendar = Calendar.getInstance()
                mCalendar.time = Date(item.planTime)

                helper
                    .setImageResource(
                        R.id.ItemCountDown_Icon,
                        WidgetIconData.getWidgetIconWithBg(item.iconType)
                    )
                    .setText(
                        R.id.ItemCountDown_Day,
                        if(item.planTime < System.currentTimeMillis()) 0.toString() else DateUtil.getTimeDistance(Date(), mCalendar.time).toString()
                    )
                    .setText(R.id.ItemCountDown_Title, item.title)
                    .setText(
                        R.id.ItemCountDown_Time,
                        DateUtil.getDate2String(mCalendar.time, 6) + " " + DateUtil.getWeekTypeStr(
                            mCalendar.time,
                            0
                        )
                    )


                val mEdit = helper.getView<ImageView>(R.id.ItemCountDown_Edit)
                val mDelete = helper.getView<ImageView>(R.id.ItemCountDown_Delete)
                val bgColor = helper.getView<GradientBgLayout>(R.id.ItemCountDown_ContentLayout)
                // Stored colors have no hash sign. A null color falls back to FEEFDB.
                bgColor?.setBGColor(Color.parseColor("#" + (item.bgColor?:"FEEFDB")))

                mEdit.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    // Sends the item, its current adapter position and the edit flag. The result
                    // returns under EDIT_HABIT_RESQUEST.
                    val mIntent = Intent(context, AddWidgetDataActivity::class.java)
                    mIntent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                    mIntent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                    mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                    this@TimeActivity.startActivityForResult(
                        mIntent,
                        EDIT_HABIT_RESQUEST
                    )
                }

                mDelete.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    // Deletes from the database at once, with no confirmation.
                    WidgetDataShowDaoUtil.instance(applicationContext)
                        .deleteOrder(item)
                    val pos = helper.adapterPosition
                    // The position is read when the tap happens, so it reflects earlier removals.
                    this@TimeActivity.mCountDownList.removeAt(pos)
                    if (this@TimeActivity.mCountDownList.size == 0) {
                        // When the last row is removed, renderData(false) re-sorts the now-empty
                        // list and hides its group. Otherwise only the removed row and the rows
                        // after it are rebound, because their positions shifted.
                        renderData(false)
                    } else {
                        notifyItemRemoved(pos)
                        notifyItemRangeChanged(pos, itemCount)
                    }
                    // Lets other listeners refresh after the entry is gone.
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                }

                // Tapping the card body does the same as the edit icon.
                bgColor?.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    val mIntent = Intent(context, AddWidgetDataActivity::class.java)
                    mIntent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                    mIntent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                    mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                    this@TimeActivity.startActivityForResult(
                        mIntent,
                        EDIT_HABIT_RESQUEST
                    )
                }

            }
        }
        FragmentHabit_CountDownRv?.adapter = mCountDownAdapter

        // Same card as the countdown adapter, with one difference: the day count runs from the
        // plan date to now, and there is no clamp at 0.
        mMemorialAdapter = object : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(
            R.layout.item_count_down_list_new,
            mMemorialList
        ) {
            override fun convert(helper: BaseViewHolder, item: WidgetDataShowData) {
                // 设置字体
                helper.getView<TextView>(R.id.ItemCountDown_Day)?.let { ActivityName ->
                    ActivityName.typeface = Typeface.createFromAsset(
                        assets,
                        "fonts/Rubik-Regular.ttf"
                    )
                }

                val mCalendar = Calendar.getInstance()
                mCalendar.time = Date(item.planTime)

                helper
                    .setImageResource(
                        R.id.ItemCountDown_Icon,
                        WidgetIconData.getWidgetIconWithBg(item.iconType)
                    )
                    .setText(
                        R.id.ItemCountDown_Day,
                        DateUtil.getTimeDistance(mCalendar.time, Date()).toString()
                    )
                    .setText(R.id.ItemCountDown_Title, item.title)
                    .setText(
                        R.id.ItemCountDown_Time,
                        DateUtil.getDate2String(mCalendar.time, 6) + " " + DateUtil.getWeekTypeStr(
                            mCalendar.time,
                            0
                        )
                    )


                val mDesket = helper.getView<ImageView>(R.id.ItemCountDown_Desket)
                val mEdit = helper.getView<ImageView>(R.id.ItemCountDown_Edit)
                val mDelete = helper.getView<ImageView>(R.id.ItemCountDown_Delete)

                val bgColor = helper.getView<GradientBgLayout>(R.id.ItemCountDown_ContentLayout)
                bgColor?.setBGColor(Color.parseColor("#" + (item.bgColor?:"FEEFDB")))

                mEdit.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    val mIntent = Intent(context, AddWidgetDataActivity::class.java)
                    mIntent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                    mIntent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                    mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                    this@TimeActivity.startActivityForResult(
                        mIntent,
                        EDIT_HABIT_RESQUEST
                    )
                }

                mDelete.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    WidgetDataShowDaoUtil.instance(applicationContext)
                        .deleteOrder(item)
                    val pos = helper.adapterPosition
                    // Same removal steps as in the countdown list: delete from the database,
                    // remove the row, then either re-render when empty or rebind the following
                    // rows.
                    this@TimeActivity.mMemorialList.removeAt(pos)
                    if (this@TimeActivity.mMemorialList.size == 0) {
                        renderData(false)
                    } else {
                        notifyItemRemoved(pos)
                        notifyItemRangeChanged(pos, itemCount)
                    }
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                }

                bgColor?.setOnClickListener {
                    if (BaseTimeClick.isFastClick())
                        return@setOnClickListener
                    val mIntent = Intent(context, AddWidgetDataActivity::class.java)
                    mIntent.putExtra(AddWidgetDataActivity.editDataFlag, item)
                    mIntent.putExtra(AddWidgetDataActivity.editPosFlag, helper.adapterPosition)
                    mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                    this@TimeActivity.startActivityForResult(
                        mIntent,
                        EDIT_HABIT_RESQUEST
                    )
                }

            }
        }
        FragmentHabit_MemorialDayRv?.adapter = mMemorialAdapter


    }

    override fun initData() {
        GlobalScope.launch {
            // Both lists are read before the flag is checked. Seeding needs both conditions: the
            // flag is false and both lists are empty.
            val mCountDownList = WidgetDataShowDaoUtil.instance(
                applicationContext
            ).queryOrderBySortPosition("SortCountDown")
            val mMemorialList = WidgetDataShowDaoUtil.instance(
                applicationContext
            ).queryOrderBySortPosition("SortMemorial")

            // 首次进入app，初始化默认数据
            val isInitDefaultData = PreferenceManager.getInstance(applicationContext)
                .getBoolean("isInitTimeLocData", false)

            if (!isInitDefaultData) {
                // A null query result counts as empty here.
                if ((mCountDownList?.size?:0) == 0 && (mMemorialList?.size?:0) == 0) {
                    val localTime = System.currentTimeMillis()

                    var mList = mutableListOf<WidgetDataShowData>()
                    // One midnight calendar is reused. Each seed sets its own year, month and day
                    // before reading timeInMillis, so no earlier seed's date leaks into the next.
                    var mCalendar = Calendar.getInstance()
                    mCalendar[Calendar.HOUR_OF_DAY] = 0
                    mCalendar[Calendar.MINUTE] = 0
                    mCalendar[Calendar.SECOND] = 0
                    mCalendar.set(Calendar.MILLISECOND, 0)

                    val xinInfoNew = WidgetDataShowData()
                    mCalendar.set(Calendar.YEAR, 2025)
                    mCalendar.set(Calendar.MONTH, Calendar.JANUARY)
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1)// 注意DAY_OF_MONTH和DAY_OF_YEAR是分别根据月份和年份的第几天计算的偏移量
                    xinInfoNew.title = "元旦"
                    xinInfoNew.planTime = mCalendar.timeInMillis
                    xinInfoNew.iconType = 12
                    xinInfoNew.sortType = "SortCountDown"
                    xinInfoNew.bgColor = "F8D4B9"
                    xinInfoNew.txtColor = "5A4F3D"
                    // Countdown seeds get sortOSPos 4 and 3, and memorial seeds 3 and 2. Each list
                    // is sorted in descending order, so the first seed of each kind is shown on
                    // top.
                    xinInfoNew.sortOSPos = 4
                    mList.add(xinInfoNew)

                    val ganjiInfo = WidgetDataShowData()
                    mCalendar.set(Calendar.YEAR, 2025)
                    mCalendar.set(Calendar.MONTH, Calendar.FEBRUARY)
                    mCalendar.set(Calendar.DAY_OF_MONTH, 1)// 注意DAY_OF_MONTH和DAY_OF_YEAR是分别根据月份和年份的第几天计算的偏移量
                    ganjiInfo.title = "过年"
                    ganjiInfo.planTime = mCalendar.timeInMillis
                    ganjiInfo.iconType = 14
                    ganjiInfo.sortType = "SortCountDown"
                    ganjiInfo.bgColor = "EAE1FB"
                    ganjiInfo.txtColor = "814DB7"
                    ganjiInfo.sortOSPos = 3
                    mList.add(ganjiInfo)

                    val juejinInfo = WidgetDataShowData()
                    mCalendar.set(Calendar.YEAR, 2023)
                    mCalendar.set(Calendar.MONTH, Calendar.DECEMBER)
                    mCalendar.set(Calendar.DAY_OF_MONTH, 14)// 注意DAY_OF_MONTH和DAY_OF_YEAR是分别根据月份和年份的第几天计算的偏移量
                    juejinInfo.title = "开始学吉他"
                    juejinInfo.planTime = mCalendar.timeInMillis
                    juejinInfo.iconType = 44
                    juejinInfo.sortType = "SortMemorial"
                    juejinInfo.bgColor = "ECFBF5"
                    juejinInfo.txtColor = "5DC192"
                    juejinInfo.sortOSPos = 3
                    mList.add(juejinInfo)

                    val topcInfo = WidgetDataShowData()
                    mCalendar.set(Calendar.YEAR, 2023)
                    mCalendar.set(Calendar.MONTH, Calendar.FEBRUARY)
                    mCalendar.set(Calendar.DAY_OF_MONTH, 6)// 注意DAY_OF_MONTH和DAY_OF_YEAR是分别根据月份和年份的第几天计算的偏移量
                    topcInfo.title = "开始养狗"
                    topcInfo.planTime = mCalendar.timeInMillis
                    topcInfo.iconType = 89
                    topcInfo.sortType = "SortMemorial"
                    topcInfo.bgColor = "FDF2D5"
                    topcInfo.txtColor = "D58815"
                    topcInfo.sortOSPos = 2
                    mList.add(topcInfo)


                    // The saved flag is the result of the insert. A failed insert leaves it false,
                    // so seeding is tried again on the next launch while both lists are still
                    // empty. The commit happens only when an editor was returned.
                    PreferenceManager.getInstance(applicationContext)
                        .putBoolean("isInitTimeLocData", WidgetDataShowDaoUtil.instance(applicationContext).insertMultOrderSyn(mList))
                        ?.commit()
                }
            }

            // Reached in every case, whether or not seeding happened.
            renderData(true)
        }

    }

    /**
     * 监听事件
     */
    override fun initListen() {
        // EditFocusShow, which this activity posts itself from editDataList, is ignored.
        // HabitClockIn reloads both lists. EditWidgetShow with intType 1 opens the editor for the
        // entry whose id is longType, in the list named by stringType. intType 2 starts the add
        // flow.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            when(it.flag) {
                "EditFocusShow" -> {

                }
                "HabitClockIn" -> {
                    renderData(true)
                }
                "EditWidgetShow" -> {
                    when(it.intType) {
                        1 -> {
                            val data = WidgetDataShowDaoUtil.instance(
                                applicationContext
                            ).queryOrderById(it.longType)
                            if(it.stringType == "SortCountDown") {
                                // Stays 0 when the entry is not in the loaded list.
                                // onActivityResult finds the row again by l_id, not by this index.
                                var pos = 0
                                for((index, item) in mCountDownList.withIndex()) {
                                    if(data.l_id == item.l_id) {
                                        pos = index
                                        break
                                    }
                                }
                                val mIntent = Intent(applicationContext, AddWidgetDataActivity::class.java)
                                mIntent.putExtra(
                                    AddWidgetDataActivity.editDataFlag,
                                    data
                                )
                                mIntent.putExtra(AddWidgetDataActivity.editPosFlag, pos)
                                mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                                startActivityForResult(mIntent, EDIT_HABIT_RESQUEST)
                            } else if(it.stringType == "SortMemorial") {
                                var pos = 0
                                for((index, item) in mMemorialList.withIndex()) {
                                    if(data.l_id == item.l_id) {
                                        pos = index
                                        break
                                    }
                                }
                                val mIntent = Intent(applicationContext, AddWidgetDataActivity::class.java)
                                mIntent.putExtra(
                                    AddWidgetDataActivity.editDataFlag,
                                    data
                                )
                                mIntent.putExtra(AddWidgetDataActivity.editPosFlag, pos)
                                mIntent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                                startActivityForResult(mIntent, EDIT_HABIT_RESQUEST)
                            }
                        }
                        2 -> {
                            addWidgetData()
                        }
                    }
                }
            }
        }

        // When showNoAgreeDialog returns true, the add is skipped.
        setOnClickListener(FragmentHabit_Add) {
            if(showNoAgreeDialog())
                return@setOnClickListener
            addWidgetData()
        }

        setOnClickListener(TimeWidget_Close) {
            finish()
        }

    }

    override fun setContentViewID(): Int {
        return R.layout.activity_time
    }

    override fun onDestroy() {
        // editDataList runs in GlobalScope. Its database write and its EditFocusShow post can
        // therefore finish after this activity is destroyed.
        editDataList()
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    private fun editDataList() {
        // Both whole lists are written back only if a drag happened. EditFocusShow with
        // booleanType false is posted on Main in every case.
        GlobalScope.launch(Dispatchers.IO) {
            if(mIsSort) {
                WidgetDataShowDaoUtil.instance(applicationContext).insertMultOrder(mCountDownList)
                WidgetDataShowDaoUtil.instance(applicationContext).insertMultOrder(mMemorialList)
            }
            withContext(Dispatchers.Main) {
                val bean = RxBusBean("EditFocusShow")
                bean.booleanType = false
                RxBus.getDefault().post(bean)
            }
        }
    }

    /**
     * 刷新编辑界面
     */
    private fun renderEditUI() {
        mItemTouchHelper02?.attachToRecyclerView(FragmentHabit_CountDownRv)
        mItemTouchHelper03?.attachToRecyclerView(FragmentHabit_MemorialDayRv)

        mCountDownAdapter?.notifyDataSetChanged()
        mMemorialAdapter?.notifyDataSetChanged()
        RxBus.getDefault().post(RxBusBean("ChangeWidget"))
    }

    private fun addWidgetData() {
        // A null user counts as non-vip. For example, 3 countdowns plus 2 memorial days is 5,
        // which blocks a non-vip add; 4 entries opens the editor with addTypeFlag 1.
        var isCanUse = if(ConfigConsts.mUserInfo?.vip_level == 1)  true else false
        if(!isCanUse && (mCountDownList.size + mMemorialList.size) >= 5) {
            judgeCanUse()
        } else {
            val mIntent = Intent(applicationContext, AddWidgetDataActivity::class.java)
            mIntent.putExtra(AddWidgetDataActivity.addTypeFlag, 1)
            startActivityForResult(mIntent, ADD_HABIT_RESQUEST)
        }
    }
    /**
     * 判断是否可以使用
     */
    private fun judgeCanUse() {
        // A logged-out user is offered login first. After login, only accounts whose vip_level is
        // not 1 continue to the pay dialog.
        if(ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {}

                override fun onLoginSuccess() {
                    if(ConfigConsts.mUserInfo?.vip_level != 1) {
                        gotoPay()
                    }
                }
            }).show(supportFragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * 购买
     */
    private fun gotoPay() {
        // After a successful payment, shows the plus experience dialog on the same fragment
        // manager.
        supportFragmentManager?.let {fragmentManager->
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {}
                    }).show(fragmentManager)
                }

            }).show(fragmentManager, "GoPayDialogFragment")
        }
    }

    private var compiler : Comparator<WidgetDataShowData>? = null
    /**
     * With init, the query runs on the caller's dispatcher and the list is replaced on Main.
     * Without init, the current list is only re-sorted, for example after onActivityResult put a
     * new entry at index 0. Its final place then follows sortOSPos, and ties keep insertion order
     * because the sort is stable. Returns the size for renderData.
     */
    suspend fun getCountDownData(init: Boolean): Int {
        val list = if(init) WidgetDataShowDaoUtil.instance(applicationContext).queryOrderBySortPosition("SortCountDown") else null
        return withContext(Dispatchers.Main) {
            if(init) {
                mCountDownList.clear()
                if(!(list.isNullOrEmpty())) {
                    this@TimeActivity.mCountDownList.addAll(list)
                }
            }
            if(mCountDownList.size > 1) {
                mCountDownList.sortByDescending { it.sortOSPos }
            }
            mCountDownAdapter?.notifyDataSetChanged()
            mCountDownList.size
        }
    }

    suspend fun getMemorialData(init: Boolean): Int {
        // Same steps as getCountDownData, applied to the memorial list.
        val list = if(init) WidgetDataShowDaoUtil.instance(applicationContext).queryOrderBySortPosition("SortMemorial") else null
        return withContext(Dispatchers.Main) {
            if(init) {
                mMemorialList.clear()
                if(!(list.isNullOrEmpty())) {
                    this@TimeActivity.mMemorialList.addAll(list)
                }
            }
            if(mMemorialList.size > 1) {
                mMemorialList.sortByDescending { it.sortOSPos }
            }
            mMemorialAdapter?.notifyDataSetChanged()
            mMemorialList.size
        }
    }

    /**
     * 渲染页面
     */
    fun renderData(init: Boolean) {
        // Both loads start in parallel, and their list changes are serialized on Main. For
        // example, 2 countdowns and 0 memorial days hide the empty view, show the countdown group
        // and hide the memorial group. Awaiting an already completed Deferred returns the stored
        // value, so the later awaits do not reload anything.
        GlobalScope.launch {
            val deferred01 = GlobalScope.async {
                getCountDownData(init)
            }

            val deferred02 = GlobalScope.async {
                getMemorialData(init)
            }

            val number = deferred01.await() + deferred02.await()

            withContext(Dispatchers.Main) {
                // 显示空页面
                if (number == 0) {
                    FragmentHabit_EmptyView?.setVisibility(View.VISIBLE)
                    FragmentHabit_CountDownGroup?.setVisibility(View.GONE)
                    FragmentHabit_MemorialDayGroup?.setVisibility(View.GONE)
                } else {
                    FragmentHabit_EmptyView?.setVisibility(View.GONE)
                    if (deferred01.await() == 0) {
                        FragmentHabit_CountDownGroup?.setVisibility(View.GONE)
                    } else {
                        FragmentHabit_CountDownGroup?.setVisibility(View.VISIBLE)
                    }


                    if (deferred02.await() == 0) {
                        FragmentHabit_MemorialDayGroup?.setVisibility(View.GONE)
                    } else {
                        FragmentHabit_MemorialDayGroup?.setVisibility(View.VISIBLE)
                    }
                }
                mCountDownAdapter?.notifyDataSetChanged()
                mMemorialAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_HABIT_RESQUEST) {
            // A result code of 1 with returned data means a saved new entry.
            if (resultCode == 1 && data != null) {
                val data = data.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                data?.let {
                    // The new entry is put at the front of its list, and renderData(false)
                    // re-sorts it without querying the database again. Any other sortType only
                    // triggers the ChangeWidget post.
                    if(data.sortType == "SortCountDown") {
                        this.mCountDownList.add(0, data)
                        renderData(false)
                    } else if(data.sortType == "SortMemorial") {
                        this.mMemorialList.add(0, data)
                        renderData(false)
                    }
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                }
            }
        } else if (requestCode == EDIT_HABIT_RESQUEST) {
            if (resultCode == 1) {
                // position is -1 when there is no result data or no position extra, and then
                // nothing is updated.
                val data01 = data?.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                val position = data?.getIntExtra(AddWidgetDataActivity.resultPosFlag, -1) ?: -1
                data01?.let {
                    if(position != -1) {
                        if(data01.sortType == "SortCountDown") {
                            // The edited entry replaces the row with its l_id at the same index,
                            // so the list size and the other rows' order stay unchanged.
                            val index = mCountDownList.indexOfFirst { it.l_id == data01.l_id }
                            // If the edit moved the entry to the other sortType, its l_id is not
                            // in this list. The index is then -1, and neither list changes until
                            // the next full load.
                            if(index != -1) {
                                this.mCountDownList.removeAt(index)
                                this.mCountDownList.add(index, data01)
                                mCountDownAdapter?.notifyDataSetChanged()
                            }
                        } else if(data01.sortType == "SortMemorial") {
                            val index = mMemorialList.indexOfFirst { it.l_id == data01.l_id }
                            if(index != -1) {
                                this.mMemorialList.removeAt(index)
                                this.mMemorialList.add(index, data01)
                                mMemorialAdapter?.notifyDataSetChanged()
                            }
                        }
                        RxBus.getDefault().post(RxBusBean("ChangeWidget"))


                        // 更新小部件相关数据
                        GlobalScope.launch {

                            // Copies the title, planTime and iconType into every placed widget row
                            // with this l_id and writes them back. Then, on Main, the 2x2 widgets
                            // of this sortType are refreshed. A null or empty result ends the
                            // coroutine early.
                            WidgetInfoDaoUtil.instance(applicationContext)
                                .queryDataIdByQueryBuilder(data01.l_id)?.let {
                                    if(it.isNullOrEmpty()) {
                                        return@launch
                                    }


                                    for(item in it) {
                                        item.title = data01.title
                                        item.planTime = data01.planTime
                                        item.iconType = data01.iconType
                                    }


                                    WidgetInfoDaoUtil.instance(applicationContext).insertMultOrder(it)


                                    withContext(Dispatchers.Main) {
                                        WidgetManganerUtil.updateOneWidget(applicationContext, data01.sortType, "Size_2x2")
                                    }
                                }
                        }
                    }
                }
            }
        }
    }



    /**
     * Drag callback shared by the lists. mType 1 edits mCountDownList and mType 2 edits
     * mMemorialList. Every other value only sets mIsSort.
     */
    inner class ItemMoveCallback(private val mType: Int = 0) : ItemTouchHelper.Callback() {
        /**
         * Swipe directions are 0, so no swipe is ever started.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            //flags：允许的拖拽方向;
            var flags = 0x0000000f
            // Flags use ItemTouchHelper's direction bits: 0x0f is UP|DOWN|LEFT|RIGHT for grids,
            // and 0x03 is UP|DOWN for linear lists.
            if (recyclerView.layoutManager is GridLayoutManager) {
                //如果是网格布局
                flags = 0x0000000f
            } else {
                //如果是线性布局
                flags = 0x00000003
            }
            return makeMovementFlags(flags, 0)
        }

        //当Item被拖拽的时候被回调

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves the item one step at a time and swaps sortOSPos values along with it, so each
            // slot keeps its value. For example, [A4, B3, C2] dragged from 0 to 2 becomes [B4, A3,
            // C2] and then [B4, C3, A2]. A 0 is replaced by a value based on the index.
            if(mType == 1) {
                //得到当拖拽的viewHolder的Position
                val fromPosition = viewHolder.adapterPosition
                //拿到当前拖拽到的item的viewHolder
                val toPosition = target.adapterPosition

                var tempLong = 0L
                if (fromPosition < toPosition) {
                    //向下拖拽
                    for (i in fromPosition until toPosition) {
                        Collections.swap(mCountDownList, i, i + 1)

                        // When both items have 0 at i = 0, the item now first gets 2 and the
                        // second gets 1, which keeps the descending order.
                        tempLong = if (mCountDownList[i].sortOSPos == 0L)( i + 1).toLong() else mCountDownList[i].sortOSPos
                        mCountDownList[i].sortOSPos = if (mCountDownList[i + 1].sortOSPos == 0L) (i + 2).toLong() else mCountDownList[i + 1].sortOSPos
                        mCountDownList[i + 1].sortOSPos = tempLong
                    }
                } else {
                    //向上拖拽
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(mCountDownList, i, i - 1)

                        tempLong = if (mCountDownList[i].sortOSPos == 0L)( i + 1).toLong() else mCountDownList[i].sortOSPos
                        mCountDownList[i].sortOSPos = if (mCountDownList[i - 1].sortOSPos == 0L) i.toLong() else mCountDownList[i - 1].sortOSPos
                        mCountDownList[i - 1].sortOSPos = tempLong
                    }
                }
                //当拖拽到的item改变时，实现model层的数据交换
                mCountDownAdapter?.notifyItemMoved(fromPosition, toPosition)
            } else if(mType == 2) {
                //得到当拖拽的viewHolder的Position
                val fromPosition = viewHolder.adapterPosition
                //拿到当前拖拽到的item的viewHolder
                val toPosition = target.adapterPosition

                var tempLong = 0L
                if (fromPosition < toPosition) {
                    //向下拖拽
                    for (i in fromPosition until toPosition) {
                        Collections.swap(mMemorialList, i, i + 1)

                        tempLong = if (mMemorialList[i].sortOSPos == 0L)( i + 1).toLong() else mMemorialList[i].sortOSPos
                        mMemorialList[i].sortOSPos = if (mMemorialList[i + 1].sortOSPos == 0L) (i + 2).toLong() else mMemorialList[i + 1].sortOSPos
                        mMemorialList[i + 1].sortOSPos = tempLong
                    }
                } else {
                    //向上拖拽
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(mMemorialList, i, i - 1)

                        tempLong = if (mMemorialList[i].sortOSPos == 0L)( i + 1).toLong() else mMemorialList[i].sortOSPos
                        mMemorialList[i].sortOSPos = if (mMemorialList[i - 1].sortOSPos == 0L) i.toLong() else mMemorialList[i - 1].sortOSPos
                        mMemorialList[i - 1].sortOSPos = tempLong
                    }
                }
                //当拖拽到的item改变时，实现model层的数据交换
                mMemorialAdapter?.notifyItemMoved(fromPosition, toPosition)
            }
            // Set for any list type, so onDestroy persists both lists.
            mIsSort = true
            // Returning true accepts every move, and ItemTouchHelper keeps the drag going.
            return true
        }

    }
}
