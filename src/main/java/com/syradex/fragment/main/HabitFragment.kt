/*
 * Shows three lists of widget records (habits, count-down days and memorial days), each loaded
 * from WidgetDataShowDaoUtil by its sortType and shown in descending sortOSPos order. On first
 * run, if the store is empty and the isInitLocData flag is unset, initData seeds default records,
 * then renderData reloads all three lists. RxBus events switch a drag-to-reorder edit mode on or
 * off by attaching ItemTouchHelpers, open an item for editing, or start adding one. Finishing edit
 * mode writes all three lists back to the store. Add and edit results return through
 * onActivityResult, which patches the in-memory list and updates linked widget rows.
 */
package com.syradex.fragment.main

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.widget.AddWidgetDataActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.HabitHelpFragment
import com.syradex.fragment.tool.WebHelpDialogFragment
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import java.util.Calendar
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request code used when AddWidgetDataActivity is opened for a new item; onActivityResult branches
 * on it.
 */
const val ADD_HABIT_RESQUEST = 5001

/**
 * Request code used when an existing item is opened; its result also carries the item's list
 * position.
 */
const val EDIT_HABIT_RESQUEST = 5002

class HabitFragment : LazyBaseFragment() {
    /**
     * True while drag-to-reorder mode is on. It is set from the EditFocusShow event and cleared by
     * the finish-edit button before the new order is saved.
     */
    var mIsSort = false
    /**
     * The three lists are handed to their adapters in initView and changed in place; after each
     * change the code calls notify on the matching adapter.
     */
    internal val mHabitList = ArrayList<WidgetDataShowData>()
    internal val mCountDownList = ArrayList<WidgetDataShowData>()
    internal val mMemorialList = ArrayList<WidgetDataShowData>()
    /**
     * Assigned in initView; stays null until then, which is why each use goes through ?.
     */
    var mHabitAdapter: BaseQuickAdapter<WidgetDataShowData,BaseViewHolder> ?=null
    var mCountDownAdapter: BaseQuickAdapter<WidgetDataShowData,BaseViewHolder> ?= null
    var mMemorialAdapter: BaseQuickAdapter<WidgetDataShowData,BaseViewHolder> ?= null
    /**
     * One drag helper per list, each built with the ItemMoveCallback type for that list;
     * renderEditUI attaches them only while mIsSort is true.
     */
    private var mItemTouchHelper01: ItemTouchHelper? = null
    private var mItemTouchHelper02: ItemTouchHelper? = null
    private var mItemTouchHelper03: ItemTouchHelper? = null
    /**
     * Set in initView to the sortOSPos/createTime ordering described there.
     */
    private var compiler: Comparator<WidgetDataShowData>? = null
    override fun onResume() {
        super.onResume()
        _this?.setDarkFont(true)
    }
    override fun initView() {
        // Orders by sortOSPos descending and falls back to createTime descending on a tie.
        // Positions 4 and 1 put the 4 first whatever the times; two items at 3 with createTime 100
        // and 200 put the 200 item first.
        compiler = Comparator { lhs: WidgetDataShowData, rhs: WidgetDataShowData ->
            if (rhs.sortOSPos.compareTo(lhs.sortOSPos) == 0) rhs.getCreateTime().compareTo((lhs.getCreateTime())) else rhs.sortOSPos.compareTo(
                lhs.sortOSPos
            )
        }
        // The argument picks which list a drag reorders, using the same numbering as
        // ItemMoveCallback.mType.
        mItemTouchHelper01 = ItemTouchHelper(ItemMoveCallback(0))
        mItemTouchHelper02 = ItemTouchHelper(ItemMoveCallback(1))
        mItemTouchHelper03 = ItemTouchHelper(ItemMoveCallback(2))
        // Sizes the top spacer to the status bar height. getStatusBarHeight is read through _this
        // with !!, so this step expects that reference to be set whenever the spacer has layout
        // params.
        val layoutParam = view?.findViewById<Space>(R.id.FragmentHabit_Space)?.getLayoutParams()
        if (layoutParam != null) {
            layoutParam.height = _this?.getStatusBarHeight()!!
        }
        view?.findViewById<Space>(R.id.FragmentHabit_Space)?.setLayoutParams(layoutParam)
        view?.findViewById<RecyclerView>(R.id.FragmentHabit_MyHabitRv)
            ?.setNestedScrollingEnabled(false)
        view?.findViewById<RecyclerView>(R.id.FragmentHabit_CountDownRv)
            ?.setNestedScrollingEnabled(false)
        view?.findViewById<RecyclerView>(R.id.FragmentHabit_MemorialDayRv)
            ?.setNestedScrollingEnabled(false)
        // Each adapter gets this fragment and the list it shows. The lists are still empty here
        // and are filled by renderData after initData.
        mHabitAdapter = HabitListAdapter(this,mHabitList)

        view?.findViewById<RecyclerView>(R.id.FragmentHabit_MyHabitRv)?.setAdapter(mHabitAdapter)
        mCountDownAdapter = CountDownListAdapter(this,mCountDownList)

        view?.findViewById<RecyclerView>(R.id.FragmentHabit_CountDownRv)
            ?.setAdapter(mCountDownAdapter)
        mMemorialAdapter = HabitFragmentAdapter(this, mMemorialList)

        view?.findViewById<RecyclerView>(R.id.FragmentHabit_MemorialDayRv)
            ?.setAdapter(mMemorialAdapter)
    }
    override fun initData() {

        // launch without a dispatcher runs on Dispatchers.Default, so the store queries and
        // seeding stay off the main thread.
        GlobalScope.launch {

            // Reads every record of every type, only to test whether the store is empty.
            val totalDatas =WidgetDataShowDaoUtil.instance(context?.applicationContext).queryAllOrder()

            val isInitLocData = PreferenceManager.getInstance(context?.applicationContext)
                .getBoolean("isInitLocData", false)
            // Seeds only when the flag is unset and the query returned an empty, non-null list; a
            // null result skips seeding. The flag is set to the insert's success value, so a
            // failed insert leaves it false and seeding is tried again on the next start while the
            // store stays empty.
            if (!isInitLocData && totalDatas != null && totalDatas.isEmpty()) {
                // All seeded habits share this createTime, so only sortOSPos decides their order.
                val currentTimeMillis = System.currentTimeMillis()
                val insertList: MutableList<WidgetDataShowData> = ArrayList()
                val data = WidgetDataShowData()
                data.title = "吃早餐"
                data.createTime = currentTimeMillis
                data.iconType = 18
                data.sortType = "SortHabit"
                data.bgColor = "E2F0FC"
                data.txtColor = "418FF7"
                // Within each type the seeds count sortOSPos down to 1. Because lists are sorted
                // descending, the item with the highest value is shown at the top.
                data.sortOSPos = 4L

                insertList.add(data)
                val dataJZ = WidgetDataShowData()
                dataJZ.title = "记账"
                dataJZ.createTime = currentTimeMillis
                dataJZ.iconType = 30
                dataJZ.sortType = "SortHabit"
                dataJZ.bgColor = "F7DFE0"
                dataJZ.txtColor = "573C47"
                dataJZ.sortOSPos = 3L
                insertList.add(dataJZ)
                val dataFS = WidgetDataShowData()
                dataFS.title = "吃水果"
                dataFS.createTime = currentTimeMillis
                dataFS.iconType = 41
                dataFS.sortType = "SortHabit"
                dataFS.bgColor = "F8D4B9"
                dataFS.txtColor = "5A4F3D"
                dataFS.sortOSPos = 2L
                insertList.add(dataFS)
                val dataXY = WidgetDataShowData()
                dataXY.title = "洗衣服"
                dataXY.createTime = currentTimeMillis
                dataXY.iconType = 46
                dataXY.sortType = "SortHabit"
                dataXY.bgColor = "EBEEF3"
                dataXY.txtColor = "545454"
                dataXY.sortOSPos = 1L
                insertList.add(dataXY)
                // One Calendar, cleared to midnight, is reused for every count-down and memorial
                // seed by overwriting year, month and day. Calendar.MONTH is zero-based, so 0 is
                // January and 11 is December.
                val calendar = Calendar.getInstance()
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                // Count-down and memorial seeds set planTime instead of createTime.
                val dataYD = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2023
                calendar[Calendar.MONTH] = 0
                calendar[Calendar.DAY_OF_MONTH] = 1
                dataYD.title = "元旦"
                dataYD.planTime = calendar.timeInMillis
                dataYD.iconType = 12
                dataYD.sortType = "SortCountDown"
                dataYD.bgColor = "F8D4B9"
                dataYD.txtColor = "5A4F3D"
                dataYD.sortOSPos = 4L
                insertList.add(dataYD)
                val dataGN = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2023
                calendar[Calendar.MONTH] = 1
                calendar[Calendar.DAY_OF_MONTH] = 1
                dataGN.title = "过年"
                dataGN.planTime = calendar.timeInMillis
                dataGN.iconType = 14
                dataGN.sortType = "SortCountDown"
                dataGN.bgColor = "EAE1FB"
                dataGN.txtColor = "814DB7"
                dataGN.sortOSPos = 3L
                insertList.add(dataGN)
                val dataDW = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2023
                calendar[Calendar.MONTH] = 5
                calendar[Calendar.DAY_OF_MONTH] = 3
                dataDW.title = "端午节"
                dataDW.planTime = calendar.timeInMillis
                dataDW.iconType = 4
                dataDW.sortType = "SortCountDown"
                dataDW.bgColor = "E2F0FC"
                dataDW.txtColor = "418FF7"
                dataDW.sortOSPos = 2L
                insertList.add(dataDW)
                val dataGK = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2023
                calendar[Calendar.MONTH] = 5
                calendar[Calendar.DAY_OF_MONTH] = 7
                dataGK.title = "高考"
                dataGK.planTime = calendar.timeInMillis
                dataGK.iconType = 7
                dataGK.sortType = "SortCountDown"
                dataGK.bgColor = "ECFBF5"
                dataGK.txtColor = "5DC192"
                dataGK.sortOSPos = 1L
                insertList.add(dataGK)
                val dataCM = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2021
                calendar[Calendar.MONTH] = 11
                calendar[Calendar.DAY_OF_MONTH] = 14
                dataCM.title = "开始学吉他"
                dataCM.planTime = calendar.timeInMillis
                dataCM.iconType = 44
                dataCM.sortType = "SortMemorial"
                dataCM.bgColor = "ECFBF5"
                dataCM.txtColor = "5DC192"
                dataCM.sortOSPos = 3L
                insertList.add(dataCM)
                val dataYG = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2021
                calendar[Calendar.MONTH] = 1
                calendar[Calendar.DAY_OF_MONTH] = 6
                dataYG.title = "开始养狗"
                dataYG.planTime = calendar.timeInMillis
                dataYG.iconType = 89
                dataYG.sortType = "SortMemorial"
                dataYG.bgColor = "FDF2D5"
                dataYG.txtColor = "D58815"
                dataYG.sortOSPos = 2L
                insertList.add(dataYG)
                val dataYM = WidgetDataShowData()
                calendar[Calendar.YEAR] = 2021
                calendar[Calendar.MONTH] = 4
                calendar[Calendar.DAY_OF_MONTH] = 1
                dataYM.title = "开始养猫"
                dataYM.planTime = calendar.timeInMillis
                dataYM.iconType = 57
                dataYM.sortType = "SortMemorial"
                dataYM.bgColor = "ECF9FB"
                dataYM.txtColor = "14B9C2"
                dataYM.sortOSPos = 1L
                insertList.add(dataYM)
                // insertMultOrderSyn returns whether the batch was saved; that Boolean becomes the
                // isInitLocData flag.
                val isSuccess = WidgetDataShowDaoUtil.instance(context?.applicationContext).insertMultOrderSyn(insertList)
                PreferenceManager.getInstance(context?.applicationContext)
                    .putBoolean("isInitLocData", isSuccess)?.commit()
            }
                // Runs whether or not seeding happened, so the lists always reload from the store
                // after initData.
                renderData(true)
        }
    }

    /**
     * With init true each loader queries its type again. With false the lists keep their in-memory
     * contents and are only re-sorted, which is how onActivityResult shows an item it has just
     * added. All three async blocks start before the first await, so their IO queries can overlap.
     */
    fun renderData(init: Boolean) {
        GlobalScope.launch(Dispatchers.Main.immediate) {

            // Each loader touches only its own list, and all three run on the main thread, where
            // the adapters read the lists; only their database queries switch to IO. Their sizes
            // are summed and passed to renderCounts on the main thread, together with the
            // Deferred handles.
            val habitCountAsync = GlobalScope.async(Dispatchers.Main.immediate) { getHabitData(init)}

            val countDownCountAsync = GlobalScope.async(Dispatchers.Main.immediate) { getCountDownData(init)}

            val memorialCountAsync = GlobalScope.async(Dispatchers.Main.immediate) { getMemorialData(init)}
            // Each await yields one list size; for example 4 habits, 4 count-downs and 3 memorial
            // days give a sumCount of 11.
            val habitCount = habitCountAsync.await()
            val countDownCount = countDownCountAsync.await()
            val memorialCount = memorialCountAsync.await()
            // 所有数据加载完成后的逻辑
            val sumCount = habitCount + countDownCount + memorialCount
            withContext(Dispatchers.Main.immediate) {
                renderCounts(sumCount, habitCountAsync, countDownCountAsync, memorialCountAsync)
            }
        }

    }
    override fun initListen() {

            // Subscribes on the main thread, keyed by this; onDestroy releases every subscription
            // registered under that key.
            RxBus.getDefault().doSubscribeMain(this,
                RxBusBean::class.java) { rxBusBean ->
                when (rxBusBean.flag) {
                        "HabitClockIn" -> renderData(true)
                        "EditFocusShow" -> {
                            // Logs the previous mIsSort value, before the event overwrites it.
                            Log.e("test", "开始编辑这里" + mIsSort)
                            mIsSort = rxBusBean.isBooleanType
                            renderEditUI()
                        }
                        "EditWidgetShow" -> {
                            // intType 1 opens the record whose id is in longType for editing;
                            // intType 2 goes through the same add path as the add button.
                            when (rxBusBean.intType) {
                                1 -> {
                                    // This query runs on the main thread, because the subscription
                                    // delivers events there.
                                    val widgetDataShowData =
                                        WidgetDataShowDaoUtil.instance(context?.applicationContext)
                                            .queryOrderById(rxBusBean.longType)
                                    // Only SortCountDown and SortMemorial records open the editor
                                    // here; any other stringType does nothing.
                                    if (rxBusBean.stringType == "SortCountDown") {
                                        // Finds the record's index by l_id. When no row matches,
                                        // pos falls back to 0, so the edit result later replaces
                                        // the first row of that list.
                                        var pos = -1
                                        for (tempData in mCountDownList) {
                                            if (widgetDataShowData.l_id == tempData.l_id) {
                                                pos = mCountDownList.indexOf(tempData)
                                                break
                                            }
                                        }
                                        if (pos < 0) {
                                            pos = 0
                                        }
                                        val intent = Intent(context, AddWidgetDataActivity::class.java)
                                        intent.putExtra(
                                            AddWidgetDataActivity.editDataFlag,
                                            widgetDataShowData
                                        )
                                        // The activity returns this index as resultPosFlag, and
                                        // onActivityResult replaces that slot with the edited
                                        // record.
                                        intent.putExtra(AddWidgetDataActivity.editPosFlag, pos)
                                        intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                                        startActivityForResult(
                                            intent,
                                            EDIT_HABIT_RESQUEST
                                        )
                                    } else if (rxBusBean.stringType == "SortMemorial") {
                                        // Same index lookup as in the count-down branch, over the
                                        // memorial list, with the same fallback to 0.
                                        var pos = -1
                                        for (tempData in mMemorialList) {
                                            if (widgetDataShowData.l_id == tempData.l_id) {
                                                pos = mMemorialList.indexOf(tempData)
                                                break
                                            }
                                        }
                                        if (pos < 0) {
                                            pos = 0
                                        }
                                        val intent = Intent(context, AddWidgetDataActivity::class.java)
                                        intent.putExtra(
                                            AddWidgetDataActivity.editDataFlag,
                                            widgetDataShowData
                                        )
                                        intent.putExtra(AddWidgetDataActivity.editPosFlag, pos)
                                        intent.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                                        startActivityForResult(
                                            intent,
                                            EDIT_HABIT_RESQUEST
                                        )
                                    }
                                }
                                2 -> addWidgetData()
                            }
                        }
                    }
                }
            // Acts only in edit mode. The flag is cleared first, then editDataList saves the order
            // and posts EditFocusShow false, which brings renderEditUI back through initListen.
            setOnClickListener(
                view?.findViewById<View>(R.id.FragmentHabit_FinishEdit)) { v: View? ->
                if (mIsSort) {
                    mIsSort = false
                    editDataList()
                }
            }
        // Goes through addWidgetData, so the free-user limit applies to the button as well as to
        // the EditWidgetShow event.
        setOnClickListener(
            view?.findViewById<View>(R.id.FragmentHabit_AddHabit)) { v: View? ->
            addWidgetData()
        }
        setOnClickListener(
            view?.findViewById<View>(R.id.FragmentHabit_AddWidget)) { v: View? ->
            val manager = fragmentManager
            if (manager != null) {
                WebHelpDialogFragment.newInstance(object : WebHelpDialogFragment.OnDismissListen {
                    override fun onDismiss() {}
                }).show(manager, "WebHelpDialogFragment")
            }
        }
        setOnClickListener(
            view?.findViewById<View>(R.id.FragmentHabit_HelpIcon)) { v: View? ->
            HabitHelpFragment.newInstance().show(fragmentManager)
        }
    }

    /**
     * Writes all three lists back on IO so that sortOSPos values changed by dragging persist. The
     * EditFocusShow event is posted only after the three writes return.
     */
    private fun editDataList() {

        GlobalScope.launch(Dispatchers.IO) {
            WidgetDataShowDaoUtil.instance(context?.applicationContext).insertMultOrder(mHabitList)
            WidgetDataShowDaoUtil.instance(context?.applicationContext).insertMultOrder(mCountDownList)
            WidgetDataShowDaoUtil.instance(context?.applicationContext).insertMultOrder(mMemorialList)

            withContext(Dispatchers.Main) {
                editDataListMain()
            }
        }
    }

    /**
     * Ends edit mode once the new order is saved: the EditFocusShow event with false shows the
     * bottom bar again and, through initListen, renders this page out of edit mode.
     */
    private fun editDataListMain() {
        val mRxBusBean = RxBusBean("EditFocusShow")
        mRxBusBean.isBooleanType = false
        RxBus.getDefault().post(mRxBusBean)
    }

    /**
     * Edit mode shows the edit group and attaches the three drag helpers. Otherwise it restores
     * the normal group and detaches the helpers by attaching them to null, which turns dragging
     * off.
     */
    private fun renderEditUI() {
        if (mIsSort) {
            view?.findViewById<Group>(R.id.FragmentHabit_EditGroup)
                ?.setVisibility(View.VISIBLE)
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
            view?.findViewById<Group>(R.id.FragmentHabit_NoEditGroup)
                ?.setVisibility(View.INVISIBLE)
            mItemTouchHelper01?.attachToRecyclerView(view?.findViewById(R.id.FragmentHabit_MyHabitRv))
            mItemTouchHelper02?.attachToRecyclerView(view?.findViewById(R.id.FragmentHabit_CountDownRv))
            mItemTouchHelper03?.attachToRecyclerView(view?.findViewById(R.id.FragmentHabit_MemorialDayRv))
        } else {
            view?.findViewById<Group>(R.id.FragmentHabit_EditGroup)
                ?.setVisibility(View.INVISIBLE)
            view?.findViewById<Group>(R.id.FragmentHabit_NoEditGroup)
                ?.setVisibility(View.VISIBLE)
            mItemTouchHelper01?.attachToRecyclerView(null)
            mItemTouchHelper02?.attachToRecyclerView(null)
            mItemTouchHelper03?.attachToRecyclerView(null)
        }
        // All three adapters are refreshed in both modes, so every row is bound again after the
        // mode changes.
        mHabitAdapter?.notifyDataSetChanged()
        mCountDownAdapter?.notifyDataSetChanged()
        mMemorialAdapter?.notifyDataSetChanged()
        // A ChangeWidget event is posted on every mode change.
        RxBus.getDefault().post(RxBusBean("ChangeWidget"))
    }

    private fun addWidgetData() {
        // Users with no login, or with a vip_level other than 1, may hold at most 5 records across
        // the three lists. With 3 habits and 2 count-downs the sum is 5, so judgeCanUse runs
        // instead of the editor; with 4 the editor opens. VIP users skip the count.
        if (ConfigConsts.mUserInfo == null || ConfigConsts.mUserInfo.vip_level != 1) {
            val widgetSize = mHabitList.size + mCountDownList.size + mMemorialList.size
            if (widgetSize >= 5) {
                judgeCanUse()
                return
            }
        }
        startActivityForResult(
            Intent(context, AddWidgetDataActivity::class.java),
            ADD_HABIT_RESQUEST
        )
    }

    /**
     * Without a login, the login dialog opens first; after login a VIP user gets nothing further
     * and everyone else gets the pay dialog. A logged-in user goes straight to the pay dialog.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {}
                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo.vip_level == 1) {
                    } else {
                        gotoPay()
                    }
                }
            }).show(fragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * The pay dialog is shown only when the fragment manager is available.
     */
    private fun gotoPay() {
        val manager = fragmentManager
        if (manager != null) {
            GoPayDialogFragment.newInstance(PaySuccessListener(manager))
                .show(manager, "GoPayDialogFragment")
        }
    }

    /**
     * With init true the query runs on IO, while clearing and refilling the list happens back on
     * the caller's dispatcher; a null or empty result leaves the list empty. Sorting runs for both
     * values of init. sortByDescending keeps ties in place, so an item added at index 0 with
     * sortOSPos 0 into [4, 3] ends up last: [4, 3, 0]. Returns the list size.
     */
    internal suspend fun getHabitData(init: Boolean):Int {

            //习惯部分
           if(init) {
               val habitDataList = withContext(Dispatchers.IO) {
                   WidgetDataShowDaoUtil.instance(context?.applicationContext)
                       .queryOrderBySortPosition("SortHabit")
               }
               mHabitList.clear()
               if (habitDataList != null && habitDataList.size != 0) {
                   mHabitList.addAll(habitDataList)
               }
           }
            if (mHabitList.size > 1) {
                mHabitList.sortByDescending { rhs -> rhs.sortOSPos }
            }
        return mHabitList.size
    }
        /**
         * Same load, sort and count as getHabitData, for SortCountDown records in mCountDownList.
         */
        internal suspend fun getCountDownData(init: Boolean):Int {
            //倒数日部分
            if(init) {
                val countDownDataList = withContext(Dispatchers.IO) {
                    WidgetDataShowDaoUtil.instance(context?.applicationContext)
                        .queryOrderBySortPosition("SortCountDown")
                }
                mCountDownList.clear()
                if (countDownDataList != null && countDownDataList.size != 0) {
                    mCountDownList.addAll(countDownDataList)
                }
            }
                if (mCountDownList.size > 1) {
                    mCountDownList.sortByDescending { rhs -> rhs.sortOSPos }

            }
            return mCountDownList.size
        }

        /**
         * Same load, sort and count as getHabitData, for SortMemorial records in mMemorialList.
         */
        internal suspend fun getMemorialData(init: Boolean):Int {
            //纪念日部分
            if(init) {
                val memorialDataList = withContext(Dispatchers.IO) {
                    WidgetDataShowDaoUtil.instance(context?.applicationContext)
                        .queryOrderBySortPosition("SortMemorial")
                }
                mMemorialList.clear()
                if (memorialDataList != null && memorialDataList.size != 0) {
                    mMemorialList.addAll(memorialDataList)
                }
            }
                if (mMemorialList.size > 1) {
                    mMemorialList.sortByDescending { rhs -> rhs.sortOSPos }
            }
            return mMemorialList.size
        }

        override fun onDestroy() {
        // Releases the RxBus subscriptions registered under this in initListen.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode 1 is handled. A new record goes to the head of the list for its
        // sortType, and renderData(false) then sorts it into place without querying again.
        if (requestCode == ADD_HABIT_RESQUEST) {
            if (resultCode == 1) {
                val widgetData =
                    data?.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                if (widgetData != null) {
                    // A sortType outside the three known ones changes no list, but the
                    // ChangeWidget event below is still posted.
                    when (widgetData.sortType) {
                        "SortHabit" -> {
                            mHabitList.add(0, widgetData)
                            renderData(false)

                        }
                        "SortCountDown" -> {
                            mCountDownList.add(0, widgetData)
                            renderData(false)
                        }
                        "SortMemorial" -> {
                            mMemorialList.add(0, widgetData)
                            renderData(false)
                        }
                    }
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                }
            }
        } else if (requestCode == EDIT_HABIT_RESQUEST) {
            if (resultCode == 1) {
                val widgetData =
                    data?.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                val pos: Int = data?.getIntExtra(AddWidgetDataActivity.resultPosFlag, -1) ?: -1
                // Requires both the record and a position. pos must be a valid index in the list
                // for the record's sortType, since removeAt and add use it directly.
                if (widgetData != null && pos != -1) {
                    when (widgetData.sortType) {
                        "SortHabit" -> {
                            mHabitList.removeAt(pos)
                            mHabitList.add(pos, widgetData)
                            mHabitAdapter?.notifyDataSetChanged()
                        }
                        "SortCountDown" -> {
                            mCountDownList.removeAt(pos)
                            mCountDownList.add(pos, widgetData)
                            mCountDownAdapter?.notifyDataSetChanged()
                        }
                        "SortMemorial" -> {
                            mMemorialList.removeAt(pos)
                            mMemorialList.add(pos, widgetData)
                            mMemorialAdapter?.notifyDataSetChanged()
                        }
                    }
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                    // l_id!! requires the edited record to carry an id.
                    GlobalScope.launch {
                        // Every stored widget row that points at this item by l_id gets the new
                        // title, planTime and iconType and is saved. updateWidgetSize runs on the
                        // main thread only when at least one such row exists.
                        val selectList = WidgetInfoDaoUtil.instance(context).queryDataIdByQueryBuilder(widgetData.l_id!!)
                        if (selectList != null && selectList.isNotEmpty()) {
                            for (tempData in selectList) {
                                tempData.title = widgetData.title
                                tempData.planTime = widgetData.planTime
                                tempData.iconType = widgetData.iconType
                            }
                            // The updated widget rows are saved back through WidgetInfoDaoUtil.
                            WidgetInfoDaoUtil.instance(context).insertMultOrder(selectList)
                            withContext(Dispatchers.Main) {
                                updateWidgetSize(widgetData)
                            }

                        }
                    }
                }
            }
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_habit
    }

    // mType: 0 = habits, 1 = count-down days, 2 = memorial days
    inner class ItemMoveCallback constructor(private var mType: Int = 0) : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Grid layouts allow dragging in all four directions and other layouts only up and
            // down. The swipe flags are 0, so no swipe starts and onSwiped stays empty.
            return if (recyclerView.getLayoutManager() is GridLayoutManager) {
                val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or
                        ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                makeMovementFlags(dragFlags, 0)
            } else {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                makeMovementFlags(dragFlags, 0)
            }
        }

        /**
         * Moves the dragged item one adjacent swap at a time and exchanges sortOSPos values with
         * each swap, so the values stay tied to the slots. Dragging A from 0 to 2 in [A:4, B:3,
         * C:2] gives [B:4, C:3, A:2]. These changes are in memory only until editDataList saves
         * them.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            when (mType) {
                1 -> {
                    val fromPosition = viewHolder.adapterPosition
                    val toPosition = target.adapterPosition
                    var temp2: Long
                    var temp1: Long
                    if (fromPosition < toPosition) {
                        for (i in fromPosition until toPosition) {
                            Collections.swap(mCountDownList, i, i + 1)
                            // A sortOSPos of 0 is replaced by a value based on the index. For
                            // [A:0, B:0], dragging A from 0 to 1 gives [B:2, A:1], which keeps the
                            // descending order.
                            temp1 =
                                if (mCountDownList.get(i).sortOSPos == 0L) (i + 1).toLong() else mCountDownList.get(
                                    i
                                ).sortOSPos
                            mCountDownList.get(i).sortOSPos =
                                if (mCountDownList.get(i + 1).sortOSPos == 0L) (i + 2).toLong() else mCountDownList.get(
                                    i + 1
                                ).sortOSPos
                            mCountDownList[i + 1].sortOSPos = temp1
                        }
                    } else {
                        // The upward case mirrors the downward one. Dragging B from 1 to 0 in
                        // [A:0, B:0] also gives [B:2, A:1].
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(mCountDownList, i, i - 1)
                            temp2 = if (mCountDownList.get(i).sortOSPos == 0L) (i + 1).toLong() else mCountDownList.get(
                                i
                            ).sortOSPos
                            mCountDownList.get(i).sortOSPos =
                                if (mCountDownList.get(i - 1).sortOSPos == 0L) i.toLong() else mCountDownList.get(
                                    i - 1
                                ).sortOSPos
                            mCountDownList[i - 1].sortOSPos = temp2
                        }
                    }
                    mCountDownAdapter?.notifyItemMoved(fromPosition, toPosition)
                }
                2 -> {
                    val fromPosition1 = viewHolder.adapterPosition
                    val toPosition1 = target.adapterPosition
                    var temp: Long
                    var temp01: Long
                    if (fromPosition1 < toPosition1) {
                        for (i01 in fromPosition1 until toPosition1) {
                            Collections.swap(mMemorialList, i01, i01 + 1)
                            temp01 =
                                if (mMemorialList[i01].sortOSPos == 0L) (i01 + 1).toLong() else mMemorialList[i01].sortOSPos
                            mMemorialList[i01].sortOSPos =
                                if (mMemorialList[i01 + 1].sortOSPos == 0L) (i01 + 2).toLong() else mMemorialList[i01 + 1].sortOSPos
                            mMemorialList[i01 + 1].sortOSPos = temp01
                        }
                    } else {
                        for (i01 in fromPosition1 downTo toPosition1 + 1) {
                            Collections.swap(mMemorialList, i01, i01 - 1)
                            temp = if (mMemorialList[i01].sortOSPos == 0L) (i01 + 1).toLong() else mMemorialList[i01].sortOSPos
                            mMemorialList[i01].sortOSPos =
                                if (mMemorialList[i01 - 1].sortOSPos == 0L) i01.toLong() else mMemorialList[i01 - 1].sortOSPos
                            mMemorialList[i01 - 1].sortOSPos = temp
                        }
                    }
                    mMemorialAdapter?.notifyItemMoved(fromPosition1, toPosition1)

                }
                0 -> {
                    val fromPosition3 = viewHolder.adapterPosition
                    val toPosition3 = target.adapterPosition
                    var temp0: Long
                    var temp00: Long
                    if (fromPosition3 < toPosition3) {
                        for (i in fromPosition3 until toPosition3) {
                            Collections.swap(mHabitList, i, i + 1)
                            temp00 =
                                if (mHabitList.get(i).sortOSPos == 0L) (i + 1).toLong() else mHabitList.get(
                                    i
                                ).sortOSPos
                            mHabitList.get(i).sortOSPos =
                                if (mHabitList.get(i + 1).sortOSPos == 0L) (i + 2).toLong() else mHabitList.get(
                                    i + 1
                                ).sortOSPos
                            mHabitList.get(i + 1).sortOSPos = temp00
                        }
                    } else {
                        for (i in fromPosition3 downTo toPosition3 + 1) {
                            Collections.swap(mHabitList, i, i - 1)
                            temp0 = if (mHabitList.get(i).sortOSPos == 0L) (i + 1).toLong() else mHabitList.get(
                                i
                            ).sortOSPos
                            mHabitList.get(i).sortOSPos =
                                if (mHabitList.get(i - 1).sortOSPos == 0L) i.toLong() else mHabitList.get(
                                    i - 1
                                ).sortOSPos
                            mHabitList.get(i - 1).sortOSPos = temp0
                        }
                    }
                    mHabitAdapter?.notifyItemMoved(fromPosition3, toPosition3)
                }
            }

            // Every move is accepted.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    }
}
