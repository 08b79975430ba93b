/*
 * Shows the stored focus items in a grid where the user can open, add, delete and drag-reorder
 * them, and starts a focus session when an edited item comes back. initData seeds three default
 * items once, then getData loads and sorts the rows into mDataList, which the adapter built in
 * initView renders. When not editing, an add-placeholder cell sits at the end of that list.
 * mIsEditFlag is the shared edit state: entering edit mode drops the placeholder and shows the
 * finish button, and finishing saves the list and restores it. Edit-mode changes are broadcast on
 * RxBus as "EditFocusShow", and initListen must run after initView because it attaches listeners
 * to the adapter created there.
 */
package com.syradex.fragment.anti

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.fragment.tool.AskNewDialogFragment
import com.syradex.fragment.tool.EditDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgLayout
import com.syradex.view.focusFloat.AppFocusFloatView
import com.syradex.view.recycleView.SpacesGridItem02Decoration

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiShowFragment : LazyBaseFragment(), EditDialogFragment.onEditOrAddDataListen {


    //列表数据源
    private val mDataList: ArrayList<AntiInfoShowData> = ArrayList()
    private var mDataAdapter: BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>? = null
    /**
     * Uses ItemMoveCallback, which reorders mDataList and keeps each slot's sortPosition in place.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * True while editing; delete icons are visible, item clicks are ignored and the add cell is
     * absent.
     */
    var mIsEditFlag: Boolean = false

    override fun initView() {
        mItemTouchHelper = ItemTouchHelper(ItemMoveCallback())
        mItemTouchHelper!!.attachToRecyclerView(view?.findViewById<RecyclerView>(R.id.FragmentAnti_Rv))
        // The decoration gets 0 dp and 12 dp converted to pixels, plus the value 2.
        view?.findViewById<RecyclerView>(R.id.FragmentAnti_Rv)?.addItemDecoration(
                SpacesGridItem02Decoration(DisplayUtil.dip2px(0f),
                        DisplayUtil.dip2px(12f), 2))
        mDataAdapter = object : BaseQuickAdapter<AntiInfoShowData, BaseViewHolder>(R.layout.item_anti_list_view, mDataList) {
            override fun convert(holder: BaseViewHolder, item: AntiInfoShowData) {
                // The add cell shows only its empty view and never a delete icon.
                if (item.isAdd) {
                    holder.setGone(R.id.ItemAnti_Empty, false)
                            .setGone(R.id.ItemAnti_Del, true)
                } else {
                    // A blank colorRes falls back to #FDF7ED, the same colour as the first seeded
                    // item.
                    holder.getView<GradientBgLayout>(R.id.ItemAnti_Layout).setBGColor(Color.parseColor(if (TextUtils.isEmpty(item.colorRes)) {
                        "#FDF7ED"
                    } else {
                        item.colorRes
                    }))
                    holder.getView<TextView>(R.id.ItemAnti_Time)?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
                    // planTime is in milliseconds, so dividing by 3,600,000 to one decimal gives
                    // hours, e.g. 5,400,000 becomes 1.5; a planTime of 0 yields 0 and shows "无限制"
                    // instead.
                    val div = MathUtil.div(item.planTime.toDouble(), (60 * 60 * 1000).toDouble(), 1)
                    holder.setText(R.id.ItemAnti_Title, item.title)
                            .setText(R.id.ItemAnti_Time, if (div > 0) "$div" else "无限制")
                            .setGone(R.id.ItemAnti_Empty, true)
                    val view = holder.getView<ImageView>(R.id.ItemAnti_Del)
                    // INVISIBLE rather than GONE keeps the icon's space, so cells keep the same
                    // layout in both modes.
                    if (mIsEditFlag) {
                        view.visibility = View.VISIBLE
                    } else {
                        view.visibility = View.INVISIBLE
                    }

                    // The listener is set again on every bind, so it always captures the currently
                    // bound item.
                    setOnClickListener(view, View.OnClickListener {
                        AskNewDialogFragment.Instance(4)
                                .setOnAskDialogListen(object : AskNewDialogFragment.AskResultDialogListener {
                                    override fun onOk() {
                                        // The position is read when the user confirms, not at bind
                                        // time, because earlier removals may have shifted this
                                        // cell.
                                        val pos = holder.adapterPosition
                                        mDataList?.removeAt(pos)
                                        notifyItemRemoved(pos)
                                        // Rebinding the tail keeps later holders' positions in
                                        // step with the shrunken list.
                                        notifyItemRangeChanged(pos, itemCount - pos)
                                        // Only the database delete runs on IO; the list and
                                        // adapter change happen at once on the calling thread.
                                        GlobalScope.launch(Dispatchers.IO) {
                                            AntiInfoShowDaoUtil
                                                    .instance(context.applicationContext)
                                                    .deleteOrder(item)
                                        }
                                        // Clears the two reminder preference keys tied to this
                                        // item's l_id.
                                        PreferenceManager.getInstance(context.applicationContext)
                                                .remove("RemindOneAntiTime_" + item.l_id)
                                                ?.remove("RemindOneAntiDayTime_" + item.l_id)
                                                ?.commit()
                                    }

                                    override fun onCancel() {

                                    }
                                })
                                .show(fragmentManager)

                    })
                }

            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAnti_Rv)?.adapter = mDataAdapter
    }


    override fun initData() {

        // Runs on the default dispatcher so the database query and seeding stay off the main
        // thread.
        GlobalScope.launch {
            //检测数据库数据
            val order = AntiInfoShowDaoUtil.instance(context?.applicationContext).queryAllOrder()
            // Seeding happens only when the flag is unset and the table is empty; the flag stores
            // the insert result, so a failed insert is retried next time.
            if (!PreferenceManager.getInstance(context?.applicationContext)
                            .getBoolean("isInitFocusLocData", false)) {
                if (null == order || order.isEmpty()) { //最开始使用,初始化数据
                    val data = ArrayList<AntiInfoShowData>()
                    data.add(AntiInfoShowData().apply {
                        title = "写作业"
                        antiFlag = 1
                        planTime = 90 * 60 * 1000
                        // getData sorts by sortPosition descending, so the seeded items show in
                        // the order 写作业, 刷题, 看书.
                        sortPosition = 2
                        colorRes = "#FDF7ED"
                    })
                    data.add(AntiInfoShowData().apply {
                        title = "刷题"
                        antiFlag = 1
                        planTime = 60 * 60 * 1000
                        sortPosition = 1
                        colorRes = "#F1FFFF"
                    })
                    data.add(AntiInfoShowData().apply {
                        title = "看书"
                        antiFlag = 1
                        planTime = 120 * 60 * 1000
                        sortPosition = 0
                        colorRes = "#F1F4FF"
                    })
                    val insertMultOrderSyn = AntiInfoShowDaoUtil.instance(context?.applicationContext).insertMultOrderSyn(data)
                    PreferenceManager.getInstance(context?.applicationContext).putBoolean("isInitFocusLocData", insertMultOrderSyn)?.commit()
                }
            }
            // Called whether or not seeding ran, so the list is always loaded.
            getData()
        }
    }


    override fun initListen() {
        //编辑专注保存列表
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            if (it.flag == "EditFocusShow") {
                // Messages this fragment posts carry intType 1 and are ignored here; other senders
                // switch it into edit mode with isPost false, so nothing is rebroadcast.
                if (it.intType != 1) {
                    if (!mIsEditFlag) {
                        mIsEditFlag = true
                        renderEditUI(false)
                    }
                }
            }
        }
        // A long press enters edit mode and broadcasts it; returning true consumes the press, and
        // in edit mode false lets it pass.
        mDataAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (!mIsEditFlag) {
                mIsEditFlag = true
                renderEditUI(true)
                return@setOnItemLongClickListener true
            } else {
                return@setOnItemLongClickListener false
            }
        }
        // position indexes mDataList directly; the add cell opens the dialog in add mode, other
        // items open it with their data, and results come back through onAdd or onEdit.
        mDataAdapter?.setOnItemClickListener { adapter, view, position ->
            if (!mIsEditFlag) {
                val data = mDataList[position]
                if (data.isAdd) { //跳转新增专注页面
                    EditDialogFragment
                            .newInstance(false, null, this)
                            .show(fragmentManager)
                } else {//跳转展示页面
                    EditDialogFragment
                            .newInstance(true, data, this)
                            .show(fragmentManager)
                }
            }
        }

        // Leaving edit mode only happens here, by saving the list first.
        setOnClickListener(view?.findViewById<View>(R.id.FragmentAnti_EditFinish), View.OnClickListener {
            if (mIsEditFlag) {
                mIsEditFlag = false
                editDataList()
            }
        })
    }

    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * Drops any add cell, saves every remaining item, then calls renderEditUI(true) with
     * mIsEditFlag already false, which restores the add cell and broadcasts the exit.
     */
    private fun editDataList() {
        GlobalScope.launch(Dispatchers.Main) {
            // Below Android 7 only the last entry is checked, relying on the add cell always being
            // appended at the end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //安卓7及以上
                mDataList.removeIf { it.isAdd }
            } else {
                if (mDataList.isNotEmpty() && mDataList[mDataList.size - 1].isAdd) {
                    mDataList?.removeAt(mDataList.size - 1)
                }
            }

            // The snapshot lets the IO write iterate a list that main-thread code does not change.
            val saveList = ArrayList(mDataList)
            withContext(Dispatchers.IO) {
                AntiInfoShowDaoUtil.instance(context?.applicationContext).insertMultOrder(saveList)
            }
            withContext(Dispatchers.Main) {
                renderEditUI(true)
            }

        }
    }


    /**
     * The branch follows the current mIsEditFlag, so callers set the flag first; isPost is false
     * when reacting to another sender's broadcast.
     */
    fun renderEditUI(isPost: Boolean) {
        if (mIsEditFlag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //安卓7及以上
                mDataList.removeIf { it.isAdd }
            } else {
                if (mDataList[mDataList.size - 1].isAdd) {
                    mDataList?.removeAt(mDataList.size - 1)
                }
            }
            view?.findViewById<TextView>(R.id.FragmentAnti_EditFinish)?.visibility = View.VISIBLE
            if (isPost) {
                RxBus.getDefault().post(RxBusBean("EditFocusShow").apply {
                    booleanType = true
                    intType = 1
                })
            }
        } else {
            // Re-adding at the end keeps the add cell last, which the pre-Android-7 removal
            // depends on.
            mDataList?.add(AntiInfoShowData(true))
            view?.findViewById<TextView>(R.id.FragmentAnti_EditFinish)?.visibility = View.GONE
            if (isPost) {
                RxBus.getDefault().post(RxBusBean("EditFocusShow").apply {
                    booleanType = false
                    intType = 1
                })
            }
        }
        // A full refresh is needed because every cell's delete-icon visibility depends on the
        // mode.
        mDataAdapter?.notifyDataSetChanged()
    }


    /**
     * Grids may drag in four directions, other layouts only vertically; the swipe flags are 0, so
     * swiping is off.
     */
    inner class ItemMoveCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (recyclerView.layoutManager is GridLayoutManager) {
                return ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN
                                or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            } else {
                return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

            }
        }

        /**
         * Moves the item one neighbour at a time and swaps sortPosition back so each slot keeps
         * its value. E.g. A,B,C with 2,1,0 dragged from 0 to 2 ends as B 2, C 1, A 0. editDataList
         * later saves that order.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            if (mDataList != null) {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                if (fromPos < toPos) {
                    for (i in fromPos until toPos) {
                        Collections.swap(mDataList, i, i + 1)
                        val position = mDataList[i].sortPosition
                        mDataList[i].sortPosition = mDataList[i + 1].sortPosition
                        mDataList[i + 1].sortPosition = position
                    }

                } else {
                    for (i in fromPos downTo toPos + 1) {
                        Collections.swap(mDataList, i, i - 1)
                        val position = mDataList[i].sortPosition
                        mDataList[i].sortPosition = mDataList[i - 1].sortPosition
                        mDataList[i - 1].sortPosition = position
                    }
                }
                mDataAdapter?.notifyItemMoved(fromPos, toPos)
            }
            // Returning true tells ItemTouchHelper the move was applied.
            return true
        }

        /**
         * Never reached, because getMovementFlags gives no swipe directions.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

    }

    /**
     * Reloads from the database on IO and rebuilds the whole list on the main thread.
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.Main) {
            val order = withContext(Dispatchers.IO) { AntiInfoShowDaoUtil.instance(MyApplication.getMContext()).queryAllOrder() }
            mDataList?.clear()
            if (order != null && order.size != 0) {
                mDataList?.addAll(order)
            }
            // sortByDescending is stable, so items with equal sortPosition keep this reversed
            // query order.
            mDataList.reverse()
            if (mDataList.size > 1) {
                mDataList.sortByDescending { it.sortPosition }
            }
            // The add cell is appended after sorting so it always ends up last.
            mDataList?.add(AntiInfoShowData(true))
            withContext(Dispatchers.Main) {
                mDataAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * An edited item is both reloaded into the list and started as a focus session.
     */
    override fun onEdit(item: AntiInfoShowData?) {
        getData()
        beginFocus(item)
    }

    override fun onAdd(item: AntiInfoShowData?) {
        getData()
    }

    /**
     * 开始专注
     * @param item 数据对象
     */
    private fun beginFocus(item: AntiInfoShowData?) {
        // A null item does nothing; a null l_id throws at the !! below.
        item?.run {
            get_this()?.showLoaderDialog("设置中...")
            GlobalScope.launch {
                val data = AntiInfoData()
                data.focusId = this@run.l_id!!
                data.belongTime = DateUtil.getTodayZero()
                data.beginTime = System.currentTimeMillis()
                // A planTime of 0 is saved as no plan with state 1, and any other value is kept
                // with state 0.
                if (this@run.planTime != 0L) {
                    data.planTime = this@run.planTime
                    data.state = 0
                } else {
                    data.planTime = 0L
                    data.state = 1
                }
                data.antiFlag = 1
                val insertBean = AntiInfoDaoUtil.instance(context?.applicationContext).insertBean(data)
                // insertBean returns the new row id, and 0 is treated as a failed insert.
                data.l_id = insertBean

                get_this()?.dismissLoaderDialog()
                if (insertBean != 0L) {
                    // Stores the running-session flag and id before posting "FocusBegin" and
                    // showing the floating view on the main thread.
                    PreferenceManager.getInstance(context?.applicationContext).putBoolean("FocusDoingFlag", true)?.putLong("FocusDoingID", data.l_id)?.commit()
                    withContext(Dispatchers.Main) {
                        RxBus.getDefault().post(RxBusBean("FocusBegin"))
                        context?.let { AppFocusFloatView.newInstance(it.applicationContext).show() }
                    }
                } else {
                    ToastUtils.showShort(context?.applicationContext, "设置失败")
                }
            }
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_show
    }


}
