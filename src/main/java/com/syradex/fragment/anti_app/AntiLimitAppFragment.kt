/*
 * Shows the saved records of the limit type in a list, one row per app with its icon, name, active
 * weekdays, daily allowance label and a nested list of time slots. `initView` creates the outer
 * adapter over `mData`, and each bind creates a fresh inner adapter over that record's
 * `settingList`. `lazyData` queries the records on a background coroutine, collects them into a
 * local list, then swaps them into `mData` on the main thread and refreshes every row. The outer
 * adapter and the loader share the same `mData` list object.
 */
package com.syradex.fragment.anti_app

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.AntiAddictionData
import com.syradex.bean.AntiTimeSlotData
import com.syradex.dao.IAntiAppType
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.imageLoader.ImageLoader
import com.syradex.view.recycleView.SpacesItemDecoration
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiLimitAppFragment : LazyBaseFragment() {

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_limit_app
    }

    override fun initView() {
        view?.findViewById<RecyclerView>(R.id.FragmentAntiLimit_Rv)?.apply {
            addItemDecoration(SpacesItemDecoration(DisplayUtil.dip2px(this@AntiLimitAppFragment.context, 12f).toInt(), 0))
        }.also {
            // The adapter keeps a reference to `mData` rather than a copy, so `getDateError`
            // changes what it shows by mutating that list.
            mAdapter = object :BaseQuickAdapter<AntiAddictionData, BaseViewHolder>(
                R.layout.item_anti_app_limit_view, mData
            ) {
                @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
                override fun convert(holder: BaseViewHolder, item: AntiAddictionData) {
                    val bitmap = GuideAppSizeUtils.getAppBitmap(context, item.appPkg)
                    val bt = holder.getView<RoundedImageView>(R.id.ItemAntiLimitApp_Icon)
                    holder.setText(R.id.ItemAntiLimitApp_Name, item.appName)
                    if (bitmap == null) {
                        ImageLoader.getInstance(context, true).setImages(bt, item.appIconPath)
                    } else {
                        bt.setImageDrawable(bitmap)
                    }
                    val weekday = item.weekday
                    val weekdayText = StringBuilder()
                    // `weekday` is a comma list with one flag per position starting at Monday,
                    // where "1" marks a selected day.
                    val split = weekday.split(",")
                    // Any "0" means not every day is chosen, so the selected days are listed after
                    // "每周". For example, "1,0,1,0,0,0,0" builds "每周一、三、" and then drops the
                    // trailing "、". A list with no "0" shows "每日".
                    if (split.contains("0")) {
                        weekdayText.append("每周")
                        var index = 0
                        for (str in split) {
                            if ("1" == str) {
                                when (index) {
                                    0 -> weekdayText.append("一、")
                                    1 -> weekdayText.append("二、")
                                    2 -> weekdayText.append("三、")
                                    3 -> weekdayText.append("四、")
                                    4 -> weekdayText.append("五、")
                                    5 -> weekdayText.append("六、")
                                    6 -> weekdayText.append("日、")
                                    else -> weekdayText.append("、")
                                }
                            }
                            index++
                        }
                        // Removes the last appended character, which is normally the trailing "、"
                        // separator.
                        weekdayText.delete(weekdayText.lastIndex,weekdayText.lastIndex+1)
                    }else{
                        weekdayText.append("每日")
                    }
                    holder.setText(R.id.ItemAntiLimitApp_WeekDay,weekdayText)
                    val flag = holder.getView<TextView>(R.id.ItemAntiLimitApp_Flag)
                    // Times are in milliseconds. A value of 0 means blocked all day and is shown
                    // in red.
                    if (item.planAntiTime == 0L){
                        flag.text = "全天禁止"
                        context?.let {
                            flag.setTextColor(ContextCompat.getColor(it,R.color.RedFE565C))
                        }
                    }else if(item.planAntiTime >= 24*60*60*1000L){
                        flag.text = "时长无限制"
                        context?.let {
                            flag.setTextColor(ContextCompat.getColor(it,R.color.Green))
                        }
                    }else{
                        // Any value between these two is a per-day allowance. For example,
                        // 5,400,000 ms (90 minutes) is formatted by `DateUtil.getSFormatHMCN` and
                        // shown in the neutral colour.
                        flag.text = "单日" + DateUtil.getSFormatHMCN(item.planAntiTime)
                        context?.let {
                            flag.setTextColor(ContextCompat.getColor(it,R.color.BlackB2_62))
                        }
                    }
                    val slotRv = holder.getView<RecyclerView>(R.id.ItemAntiLimitApp_SlotRv)
                    // A new inner adapter is set on every bind, so a recycled row never keeps
                    // slots from a previous record.
                    slotRv.adapter = object :BaseQuickAdapter<AntiTimeSlotData, BaseViewHolder>(R.layout.item_slot_time_view, item.settingList){
                        override fun convert(holder: BaseViewHolder, slotItem: AntiTimeSlotData) {
                            holder.setText(R.id.ItemTimeAppSlot_Title, slotItem.startTime + "-" + slotItem.endTime)
                        }
                    }
                }
            }
        }
        mAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_empty_anti_app, view?.findViewById<RecyclerView>(R.id.FragmentAntiLimit_Rv), false))
        view?.findViewById<RecyclerView>(R.id.FragmentAntiLimit_Rv)?.adapter = mAdapter
    }

    override fun initData() {
    }

    override fun initListen() {
    }

    var mAdapter: BaseQuickAdapter<AntiAddictionData, BaseViewHolder> ? = null
    private val mData: MutableList<AntiAddictionData> = arrayListOf()
    /**
     * Selects which stored records this list queries.
     */
    private val typeId = IAntiAppType.Flag.antiLimitApp

    override fun lazyData() {
        super.lazyData()
        getData()
    }

    private fun getDateError(){
        GlobalScope.launch {
            // Results are copied into a local list off the main thread, so `mData` itself is only
            // changed inside the main-thread block.
            val loaded = arrayListOf<AntiAddictionData>()
            AntiAddictionDataDaoUtil.instance(context?.applicationContext).queryOrderByTypeIdBuilder(typeId).apply {
                // A null or empty query result adds nothing, so the list ends up cleared and the
                // empty view appears.
                if (!this.isNullOrEmpty()) {
                    loaded.addAll(this)
                }
            }

            withContext(Dispatchers.Main){
                mData.clear()
                mData.addAll(loaded)
                // Refreshes every row, because the whole list was replaced rather than changed
                // item by item.
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun getData(){
        getDateError()
    }
}
