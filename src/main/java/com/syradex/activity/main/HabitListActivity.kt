/*
 * Lists the stored habits (sortType SortHabit) in two grids: those not yet clocked in and those
 * clocked in, split at today's midnight. initData adds three default habits once when storage is
 * empty, then calls renderData. renderData runs getHabitData in a GlobalScope coroutine, which
 * queries and sorts away from the main thread and swaps the shared lists on the UI thread.
 * renderData then shows or hides the empty view. A long press puts one card into edit mode. For
 * non-vip users, adding past five habits leads to the login and pay dialogs. Add and edit results
 * come back through onActivityResult, and edits are also copied into placed widgets.
 */
package com.syradex.activity.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.widget.AddWidgetDataActivity
import com.syradex.activity.widget.HabitClockInActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.dao.WidgetIconData
import com.syradex.fragment.tool.AskNewDialogFragment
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
import com.syradex.view.recycleView.SpacesGridItem04Decoration
import com.syradex.widget.WidgetManganerUtil
import java.io.Serializable
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request codes for the editor. onActivityResult uses them to tell an add result from an edit
 * result.
 */
private const val ADD_HABIT_RESQUEST=5001
private const val EDIT_HABIT_RESQUEST=5002

class HabitListActivity : BaseActivity() {

    /**
     * Full sorted habit list from the last getHabitData call; it is cleared and refilled on every
     * load.
     */
    private val mHabitList: ArrayList<WidgetDataShowData> = ArrayList()
    /**
     * Backing list of mHabitAdapter: habits whose lastClockTime is before today's midnight. Change
     * it only on the main thread, then notify.
     */
    val mHabitDoList: ArrayList<WidgetDataShowData> = ArrayList()
    /**
     * Backing list of mHabitAdapter02: habits whose lastClockTime is at or after today's midnight.
     */
    val mHabitFinishList: ArrayList<WidgetDataShowData> = ArrayList()
    var mHabitAdapter: BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>? = null
    var mHabitAdapter02: BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>? = null

    override fun setContentViewID(): Int {
        return R.layout.activity_habit_list
    }

    override fun initView() {
        val mDoingRv = findViewById<RecyclerView>(R.id.FragmentHabit_DoingRv)
        // The same dp-based spacing decoration is added to both grids.
        mDoingRv.addItemDecoration(
            SpacesGridItem04Decoration(
                DisplayUtil.dip2px(16f), DisplayUtil.dip2px(8f),
                2
            )
        )
        // Card adapter for the pending grid. Each bind sets the icon, title, day count,
        // background, clock state and edit-mode controls, and attaches fresh click handlers to the
        // card's icons.
        mHabitAdapter =
            object : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_home_card_view, mHabitDoList) {
                override fun convert(holder: BaseViewHolder, item: WidgetDataShowData) {
                    val mPreIcon = holder.getView<ImageView>(R.id.ItemHomeCard_PreIcon)
                    mPreIcon.setImageResource(WidgetIconData.getWidgetIcon(item.iconType))
                    val mClockIcon = holder.getView<ImageView>(R.id.ItemHomeCard_ClockIcon)
                    val mNumTxt = holder.getView<TextView>(R.id.ItemHomeCard_PreDays)
                    val mDesTxt = holder.getView<TextView>(R.id.ItemHomeCard_PreTitle)
                    val mPreLayout = holder.getView<GradientBgLayout>(R.id.ItemHomeCard_PreLayout)

                    mNumTxt?.let {
                        it.typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.otf")
                    }

                    mDesTxt.text = item.title
                    mNumTxt.text = item.days.toString()
                    // bgColor is stored without the hash sign, so E2F0FC becomes #E2F0FC. A null
                    // value falls back to E2F0FC. parseColor throws on any string that is not a
                    // valid color.
                    mPreLayout.setBGColor(Color.parseColor("#" + (item.bgColor ?: "E2F0FC")))
                    // Same midnight test as in getHabitData: a clock time before today's zero
                    // shows the regular icon, otherwise the checked icon.
                    if (item.lastClockTime < DateUtil.getTodayZero()) {
                        mClockIcon.setImageResource(R.drawable.ic_habit_card_regular)
                    } else {
                        mClockIcon.setImageResource(R.drawable.ic_habit_card_check)
                    }

                    val editIcon = holder.getView<ImageView>(R.id.ItemHomeCard_EditIcon)
                    val delIcon = holder.getView<ImageView>(R.id.ItemHomeCard_DelIcon)
                    val closeIcon = holder.getView<ImageView>(R.id.ItemHomeCard_Close)

                    // isEditDo is set for a single card by the long-press handler and is cleared
                    // on every reload. It shows or hides the edit and delete layout and the close
                    // button.
                    if (item.isEditDo) {
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, true)
                        closeIcon.visibility = View.VISIBLE
                    } else {
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, false)
                        closeIcon.visibility = View.GONE
                    }

                    // Fast repeated taps are ignored. The editor receives this habit serialized,
                    // its adapter position and the edit flag, and its result comes back under
                    // EDIT_HABIT_RESQUEST.
                    editIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        val addWidget = Intent(applicationContext, AddWidgetDataActivity::class.java)
                        addWidget.putExtra(AddWidgetDataActivity.editDataFlag, item as Serializable)
                        addWidget.putExtra(AddWidgetDataActivity.editPosFlag, holder.adapterPosition)
                        addWidget.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                        startActivityForResult(addWidget, EDIT_HABIT_RESQUEST)
                    }

                    delIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Deletion waits for confirmation. On OK the habit leaves the list and the
                        // database, then renderData(true) reloads from storage so the empty view
                        // and both grids reflect the change.
                        AskNewDialogFragment
                            .Instance(7)
                            .setOnAskDialogListen(object : AskNewDialogFragment.AskResultDialogListener {
                                override fun onOk() {
                                    mHabitDoList.remove(item)
                                    WidgetDataShowDaoUtil.instance(applicationContext).deleteOrder(item)
                                    notifyDataSetChanged()
                                    renderData(true)
                                }

                                override fun onCancel() {}

                            }).show(supportFragmentManager)
                    }

                    // Leaves edit mode for this card only, changing the flag and the two views
                    // without reloading.
                    closeIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        item.isEditDo = false
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, false)
                        closeIcon.visibility = View.GONE
                    }
                }

            }
        mDoingRv?.adapter = mHabitAdapter

        val mFinishRv = findViewById<RecyclerView>(R.id.FragmentHabit_FinishDayRv)
        mFinishRv.addItemDecoration(
            SpacesGridItem04Decoration(
                DisplayUtil.dip2px(16f), DisplayUtil.dip2px(8f),
                2
            )
        )
        // Same card binding as mHabitAdapter, except that deletion removes the item from
        // mHabitFinishList.
        mHabitAdapter02 =
            object : BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>(R.layout.item_home_card_view, mHabitFinishList) {
                override fun convert(holder: BaseViewHolder, item: WidgetDataShowData) {
                    val mPreIcon = holder.getView<ImageView>(R.id.ItemHomeCard_PreIcon)
                    mPreIcon.setImageResource(WidgetIconData.getWidgetIcon(item.iconType))
                    val mClockIcon = holder.getView<ImageView>(R.id.ItemHomeCard_ClockIcon)
                    val mNumTxt = holder.getView<TextView>(R.id.ItemHomeCard_PreDays)
                    val mDesTxt = holder.getView<TextView>(R.id.ItemHomeCard_PreTitle)
                    val mPreLayout = holder.getView<GradientBgLayout>(R.id.ItemHomeCard_PreLayout)

                    mNumTxt?.let {
                        it.typeface = Typeface.createFromAsset(context.assets, "fonts/Barlow-Bold.otf")
                    }

                    mDesTxt.text = item.title
                    mNumTxt.text = item.days.toString()
                    mPreLayout.setBGColor(Color.parseColor("#" + (item.bgColor ?: "E2F0FC")))
                    if (item.lastClockTime < DateUtil.getTodayZero()) {
                        mClockIcon.setImageResource(R.drawable.ic_habit_card_regular)
                    } else {
                        mClockIcon.setImageResource(R.drawable.ic_habit_card_check)
                    }

                    val editIcon = holder.getView<ImageView>(R.id.ItemHomeCard_EditIcon)
                    val delIcon = holder.getView<ImageView>(R.id.ItemHomeCard_DelIcon)
                    val closeIcon = holder.getView<ImageView>(R.id.ItemHomeCard_Close)

                    if (item.isEditDo) {
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, true)
                        closeIcon.visibility = View.VISIBLE
                    } else {
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, false)
                        closeIcon.visibility = View.GONE
                    }

                    editIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        val addWidget = Intent(applicationContext, AddWidgetDataActivity::class.java)
                        addWidget.putExtra(AddWidgetDataActivity.editDataFlag, item as Serializable)
                        addWidget.putExtra(AddWidgetDataActivity.editPosFlag, holder.adapterPosition)
                        addWidget.putExtra(AddWidgetDataActivity.editTypeFlag, true)
                        startActivityForResult(addWidget, EDIT_HABIT_RESQUEST)
                    }

                    delIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        AskNewDialogFragment
                            .Instance(7)
                            .setOnAskDialogListen(object : AskNewDialogFragment.AskResultDialogListener {
                                override fun onOk() {
                                    mHabitFinishList.remove(item)
                                    WidgetDataShowDaoUtil.instance(applicationContext).deleteOrder(item)
                                    notifyDataSetChanged()
                                    renderData(true)
                                }

                                override fun onCancel() {}

                            }).show(supportFragmentManager)
                    }

                    closeIcon?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) {
                            return@setOnClickListener
                        }
                        item.isEditDo = false
                        holder.setVisible(R.id.ItemHomeCard_EditLayout, false)
                        closeIcon.visibility = View.GONE
                    }
                }

            }
        mFinishRv?.adapter = mHabitAdapter02
    }

    /**
     * The query and the default seeding run in a GlobalScope coroutine. renderData is called at
     * the end whether or not seeding happened.
     */
    override fun initData() {
        GlobalScope.launch {
            val allHabitData = WidgetDataShowDaoUtil.instance(applicationContext)
                .queryOrderBySortPosition("SortHabit")
            val initLoc =
                PreferenceManager.getInstance(applicationContext)
                    .getBoolean("isInitLocData", false)
            // Seed default habits once, only when nothing is stored yet
            if (!initLoc && (allHabitData == null || allHabitData.size == 0)) {
                // All three default habits share one createTime.
                val mDateNow = System.currentTimeMillis()
                val dataList = ArrayList<WidgetDataShowData>()
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)

                // 吃早餐
                val sqlCanKao = WidgetDataShowData()
                sqlCanKao.title = "\u5403\u65e9\u9910"
                sqlCanKao.createTime = mDateNow
                sqlCanKao.iconType = 18
                sqlCanKao.sortType = "SortHabit"
                sqlCanKao.bgColor = "E2F0FC"
                sqlCanKao.txtColor = "418FF7"
                // Defaults get sortOSPos 4, 3 and 1. getHabitData sorts in descending order, so
                // this entry is shown first and the third entry last.
                sqlCanKao.sortOSPos = 4
                dataList.add(sqlCanKao)
                // 记账
                val sqlMon = WidgetDataShowData()
                sqlMon.title = "\u8bb0\u8d26"
                sqlMon.createTime = mDateNow
                sqlMon.iconType = 30
                sqlMon.sortType = "SortHabit"
                sqlMon.bgColor = "F7DFE0"
                sqlMon.txtColor = "573C47"
                sqlMon.sortOSPos = 3
                dataList.add(sqlMon)
                // 洗衣服
                val sqlClothes = WidgetDataShowData()
                sqlClothes.title = "\u6d17\u8863\u670d"
                sqlClothes.createTime = mDateNow
                sqlClothes.iconType = 46
                sqlClothes.sortType = "SortHabit"
                sqlClothes.bgColor = "EBEEF3"
                sqlClothes.txtColor = "545454"
                sqlClothes.sortOSPos = 1
                dataList.add(sqlClothes)

                // The saved flag is the result of the insert. If the insert fails, the flag stays
                // false and seeding is tried again on the next launch, as long as storage is still
                // empty.
                val isCg =
                    WidgetDataShowDaoUtil.instance(applicationContext).insertMultOrderSyn(dataList)
                val saveInitLoc = PreferenceManager.getInstance(applicationContext)
                    .putBoolean("isInitLocData", isCg)
                // Commits only when putBoolean returned an editor.
                if (saveInitLoc != null) {
                    saveInitLoc.commit()
                }
            }
            renderData(true)
        }
    }

    override fun initListen() {
        // Events from elsewhere in the app. HabitClockIn reloads both grids. EditWidgetShow with
        // intType 2 starts the add flow. Any other flag or intType is ignored. onDestroy ends this
        // subscription.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { mEventBean: RxBusBean ->
            when (mEventBean.flag) {
                "HabitClockIn" -> {
                    renderData(true)
                }
                "EditWidgetShow" -> {
                    if (mEventBean.intType == 2) {
                        addWidgetData()
                    }
                }
            }
        }

        setOnClickListener(findViewById(R.id.HabitWidget_Close)) {
            finish()
        }

        setOnClickListener(findViewById(R.id.FragmentHabit_Add)) {
            // When showNoAgreeDialog returns true, the add is skipped.
            if (showNoAgreeDialog()) {
                return@setOnClickListener
            }
            addWidgetData()
        }

        // Only the pending grid has an item tap. Tapping opens clock-in with initFlag 1 and the
        // habit's l_id, unless the card is in edit mode.
        mHabitAdapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            if (BaseTimeClick.isFastClick()) {
               return@setOnItemClickListener
            }
            if (showNoAgreeDialog()) {
               return@setOnItemClickListener
            }

            val data = mHabitDoList.get(position)
            if (!data.isEditDo) {
                val intent = Intent(applicationContext, HabitClockInActivity::class.java)
                intent.putExtra(HabitClockInActivity.initFlag, 1)
                intent.putExtra(HabitClockInActivity.dataShowID, data.l_id)
                startActivity(intent)
            }
        }

        // Clears isEditDo on every pending habit and sets it only at the pressed position, so only
        // one card is in edit mode. Returning false leaves the long press unconsumed, so a tap may
        // follow. The tap handler then sees isEditDo and does not open clock-in.
        mHabitAdapter?.setOnItemLongClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position ->
            mHabitDoList.forEachIndexed { index, widgetDataShowData ->
                widgetDataShowData.isEditDo = false
                if (index == position) {
                    widgetDataShowData.isEditDo = true
                }
            }

            mHabitAdapter?.notifyDataSetChanged()
            false
        }

        // Edit mode is tracked per grid. A card in the other grid keeps its flag until the next
        // reload.
        mHabitAdapter02?.setOnItemLongClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position ->
            mHabitFinishList.forEachIndexed { index, widgetDataShowData ->
                widgetDataShowData.isEditDo = false
                if (index == position) {
                    widgetDataShowData.isEditDo = true
                }
            }

            mHabitAdapter02?.notifyDataSetChanged()
            false
        }
    }

    override fun onDestroy() {
        // Ends the RxBus subscription registered in initListen before the activity is torn down.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    private fun addWidgetData() {
        // A vip_level of 1 allows any number of habits. Everyone else, including logged-out users,
        // may hold at most five. For example, 3 pending plus 1 finished is 4, which opens the
        // editor; a fifth habit present sends the user to judgeCanUse.
        if ((ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1)
            || (mHabitDoList.size + mHabitFinishList.size < 5)
        ) {
            startActivityForResult(Intent(applicationContext, AddWidgetDataActivity::class.java), ADD_HABIT_RESQUEST)
        } else {
            judgeCanUse()
        }
    }

    private fun judgeCanUse() {
        // A logged-out user is offered login first. After login, only accounts whose vip_level is
        // not 1 go on to the pay dialog.
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment
                .newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                    override fun onLoginSuccess() {
                        if (!(ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1)) {
                            gotoPay()
                        }
                    }

                    override fun onDismiss() {
                    }
                }).show(supportFragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * After a successful payment, shows the plus experience dialog on the same fragment manager.
     */
    private fun gotoPay() {
        val supportFragmentManager = supportFragmentManager
        supportFragmentManager?.let {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {}
                    }).show(supportFragmentManager)
                }
            }).show(supportFragmentManager, "GoPayDialogFragment")
        }
    }

    /**
     * Meant to run on a background coroutine. It queries and sorts on the calling thread, then
     * replaces the three shared lists inside runOnUiThread, so the adapters never see a partly
     * built list. It returns the total count, which renderData uses for the empty view. Off the UI
     * thread, the return can happen before the posted swap runs.
     */
    fun getHabitData(): Int {
        val habitList = ArrayList<WidgetDataShowData>()

        val allHabitData = WidgetDataShowDaoUtil.instance(applicationContext).queryOrderBySortPosition("SortHabit")
        if (allHabitData != null && allHabitData.size != 0) {
            for (data in allHabitData) {
                // Every load starts with no card in edit mode.
                data.isEditDo = false
                habitList.add(data)
            }
        }

        if (habitList.size > 1) {
            // Highest sortOSPos first. For example, the defaults 4, 3 and 1 are shown in that
            // order. sortByDescending is stable, so ties keep the query order.
            habitList.sortByDescending { it.sortOSPos }
        }

        // Split at today's midnight. A habit clocked in this morning has lastClockTime at or after
        // getTodayZero and goes to finishList. One last clocked in yesterday goes to doList.
        val doList = habitList.filter { it.lastClockTime < DateUtil.getTodayZero() }
        val finishList = habitList.filter { it.lastClockTime >= DateUtil.getTodayZero() }
        runOnUiThread {
            mHabitList.clear()
            mHabitList.addAll(habitList)
            mHabitDoList.clear()
            mHabitDoList.addAll(doList)
            mHabitFinishList.clear()
            mHabitFinishList.addAll(finishList)
            mHabitAdapter?.notifyDataSetChanged()
            mHabitAdapter02?.notifyDataSetChanged()
        }
        return habitList.size
    }

    private fun renderData(init: Boolean) {
        // getHabitData runs in a second GlobalScope coroutine and is awaited. Then, on Main, zero
        // habits shows only the empty view; otherwise both groups are shown, even if one grid is
        // empty.
        GlobalScope.launch {
            val result = GlobalScope.async {
                getHabitData()
            }

            val value = result.await()
            withContext(Dispatchers.Main) {
                if (value == 0) {
                    findViewById<View>(R.id.FragmentHabit_EmptyView)?.visibility = View.VISIBLE
                    findViewById<Group>(R.id.FragmentHabit_DoingGroup)?.visibility = View.GONE
                    findViewById<Group>(R.id.FragmentHabit_FinishDayGroup)?.visibility = View.GONE
                } else {
                    findViewById<View>(R.id.FragmentHabit_EmptyView)?.visibility = View.GONE
                    findViewById<Group>(R.id.FragmentHabit_DoingGroup)?.visibility = View.VISIBLE
                    findViewById<Group>(R.id.FragmentHabit_FinishDayGroup)?.visibility = View.VISIBLE
                }

                mHabitAdapter?.notifyDataSetChanged()
                mHabitAdapter02?.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_HABIT_RESQUEST) {
            // A result code of 1 means the editor returned a saved entry.
            if (resultCode == 1) {
                val resultData = data?.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                if (resultData != null) {
                    if (resultData.sortType == "SortHabit") {
                        // The new habit is put at the front, but renderData then clears mHabitList
                        // and reloads it from storage. Its final place therefore follows
                        // sortOSPos.
                        mHabitList.add(0, resultData)
                        renderData(false)
                    }

                    // ChangeWidget is posted for every returned entry, whatever its sortType.
                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))
                }
            }
        } else if (requestCode == EDIT_HABIT_RESQUEST) {
            if (resultCode == 1) {
                val resultData = data?.getSerializableExtra(AddWidgetDataActivity.resultDataFlag) as WidgetDataShowData?
                val resultPos = data?.getIntExtra(AddWidgetDataActivity.resultPosFlag, -1)

                // resultPos is only checked against -1. renderData reloads the whole list rather
                // than placing the entry at that index.
                if (resultData != null && resultPos != -1) {
                    if (resultData.sortType == "SortHabit") {
                        renderData(true)
                    }

                    RxBus.getDefault().post(RxBusBean("ChangeWidget"))

                    // Sync the edited fields into the placed widgets, then refresh them
                    GlobalScope.launch {
                        // The returned habit must have an l_id; the non-null assertion throws
                        // otherwise.
                        val widgetList = WidgetInfoDaoUtil.instance(applicationContext)
                            .queryDataIdByQueryBuilder(resultData.l_id!!)
                        if (widgetList != null && widgetList.size != 0) {
                            for (widgetData in widgetList) {
                                widgetData.title = resultData.title
                                widgetData.planTime = resultData.planTime
                                widgetData.iconType = resultData.iconType
                            }
                            // Writes back the updated widget rows. Then, on Main, only the 2x2
                            // widgets of this sortType are refreshed, and only when at least one
                            // row matched.
                            WidgetInfoDaoUtil.instance(applicationContext).insertMultOrder(widgetList)

                            withContext(Dispatchers.Main) {
                                WidgetManganerUtil.updateOneWidget(applicationContext, resultData.sortType!!, "Size_2x2")
                            }
                        }
                    }
                }
            }
        }
    }
}
