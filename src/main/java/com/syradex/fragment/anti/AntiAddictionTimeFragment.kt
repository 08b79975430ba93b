/*
 * Shows the usage-time limits stored for each weekday: a row of seven day tabs, a 24-row hour grid
 * that draws the allowed minutes of each hour, and a list of the configured time slots. initData
 * builds the day and hour lists, then loads every SlotTimeData row on an IO thread and caches it
 * in mWeekFormList. The row whose weekday matches mNowWeek supplies mSetSlotList and the daily
 * limit shown by renderTimeData. Tapping a tab changes mNowWeek and repeats that lookup from the
 * cache without querying again. The adapters hold the fragment's lists by reference, so the lists
 * are changed in place and the adapters notified afterward.
 */
package com.syradex.fragment.anti

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseTimeClick
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.AntiTimeSlotData
import com.syradex.bean.anti.AntiTimeFormData
import com.syradex.bean.anti.AntiTimeWeekData
import com.syradex.bean.appUse.SlotTimeData
import com.syradex.greendao.dao.SlotTimeDataDaoUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.diy.SpeedProgressView
import com.syradex.view.recycleView.SpacesGridItem03Decoration
import com.syradex.view.recycleView.SpacesHorItemDecoration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AntiAddictionTimeFragment: LazyBaseFragment() {


    /**
     * Each adapter is built over one of the fragment's lists, so data that arrives later appears
     * once that list is filled and notifyDataSetChanged is called.
     */
    override fun initView() {
        //从周一开始
        val weekTabRv = view
            ?.findViewById<RecyclerView>(R.id.FragmentAntiTime_Rv)
        // Spacing is given in dp and converted to pixels before it is passed to the decoration.
        weekTabRv?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(20f), 0
            )
        )
        //每一时段
        val formRV = view
            ?.findViewById<RecyclerView>(R.id.FragmentAntiTime_FormRv)
        formRV?.addItemDecoration(
            SpacesGridItem03Decoration(
                1, 4
            )
        )
        //设置的时段
        val slotRv = view
            ?.findViewById<RecyclerView>(R.id.FragmentAntiTime_TimeSlotRv)
        slotRv?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(20f), DisplayUtil.dip2px(12f)
            )
        )

        // Every tab is redrawn from mNowWeek, so the highlight moves by changing that field and
        // notifying. Only the tab whose week equals mNowWeek gets the filled background.
        mWeekAdapter = object : BaseQuickAdapter<AntiTimeWeekData, BaseViewHolder>(
            R.layout.item_anti_time_tab_view, mWeekList
        ){
            override fun convert(holder: BaseViewHolder, item: AntiTimeWeekData) {
                val parentView = holder.getView<GradientBgTextView>(R.id.ItemTimeTab_Parent)
                parentView.text = item.weekStr

                //选中
                if(mNowWeek == item.week){
                    parentView.setBGColor(Color.parseColor("#FF7648"))
                    parentView.setTextColor(Color.parseColor("#FFFFFF"))
                }
                //未选中
                else{
                    parentView.setBGColor(Color.TRANSPARENT)
                    parentView.setTextColor(Color.parseColor("#989EA6"))
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAntiTime_Rv)
            ?.adapter = mWeekAdapter

        mFormAdapter = object : BaseQuickAdapter<AntiTimeFormData, BaseViewHolder>(
            R.layout.item_anti_time_hour_view, mFormList
        ){
            // For one hour row, collects (startMinute, endMinute) pairs within 0..60 covering the
            // parts of that hour inside any slot of the selected day, then hands them to the
            // progress view.
            override fun convert(holder: BaseViewHolder, item: AntiTimeFormData) {
                holder.setText(R.id.ItemTimeHour_Title, item.time.toString())
                val speedView = holder.getView<SpeedProgressView>(R.id.ItemTimeHour_Speed)
                //当前的时段
                val nowSlotArr = ArrayList<Pair<Int, Int>>()
                //计算当前区域已经设置的时间
                for(slot in mSetSlotList){
                    // The converted start and end are compared directly with minTime and maxTime,
                    // which run from 0 to 24 hours in ms, so they must be on the same
                    // from-midnight scale.
                    val startMill = DateUtil.getS2TimeInMillis(slot.startTime)
                    val endMill = DateUtil.getS2TimeInMillis(slot.endTime)
                    //开始时间大于起始时间，小于设置的终点时间
                    if(startMill >= item.minTime && startMill < item.maxTime){
                        //结束时间大于起始时间，小于设置的终点时间
                        if(endMill <= item.maxTime){
                            // The slot starts inside this hour, so the bar runs from its start
                            // minute to its end minute, or to 60 if it runs past the hour.
                            // Example: if 08:30–10:15 converts to 30 600 000–36 900 000, hour 8
                            // (28 800 000–32 400 000) gives (30, 60).
                            nowSlotArr.add(
                                Pair(
                                    ((startMill - item.minTime) / (1000 * 60)).toInt()
                                    , ((endMill - item.minTime) / (1000 * 60)).toInt()
                                )
                            )
                        }else{
                            nowSlotArr.add(
                                Pair(
                                    ((startMill - item.minTime) / (1000 * 60)).toInt()
                                    , (60)
                                )
                            )
                        }
                        // A slot starting exactly at minTime also passes the next test (startMill
                        // <= minTime), so skipping ahead keeps it from being added twice.
                        continue
                    }
                    //开始时间不晚于区间起点，结束时间晚于区间起点
                    if(startMill <= item.minTime && item.minTime < endMill){
                        //结束时间大于起始时间，小于设置的终点时间
                        if(endMill <= item.maxTime){
                            // The slot began before this hour and is still running, so the bar
                            // starts at minute 0. Continuing the example, hour 9 gives (0, 60) and
                            // hour 10 (min 36 000 000) gives (0, 15). A slot ending exactly at
                            // minTime fails minTime < endMill and adds nothing.
                            nowSlotArr.add(
                                Pair(
                                    0
                                    , ((endMill - item.minTime) / (1000 * 60)).toInt()
                                )
                            )
                        }else{
                            nowSlotArr.add(
                                Pair(
                                    0
                                    , (60)
                                )
                            )
                        }
                    }
                }

                //全天可用，且没有设置时段
                if(isAllDayCanUse && mSetSlotList.size == 0){
                    // On an all-day day with no slots the whole hour is filled. When
                    // isAllDayCanUse is false and there are no slots, setData receives an empty
                    // list.
                    nowSlotArr.add(Pair(0, 60))
                }

                speedView.setData(nowSlotArr)
            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAntiTime_FormRv)
            ?.adapter = mFormAdapter

        // Shows mSetSlotList, the same list the hour grid reads, so both always reflect the
        // selected day.
        mSlotAdapter = object : BaseQuickAdapter<AntiTimeSlotData, BaseViewHolder>(
            R.layout.item_anti_time_slot_view, mSetSlotList
        ){
            override fun convert(holder: BaseViewHolder, item: AntiTimeSlotData) {
                holder.setText(R.id.ItemTimeSlot_Title, item.startTime + " - " + item.endTime)
            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAntiTime_TimeSlotRv)
            ?.adapter = mSlotAdapter
    }

    /**
     * The order matters: getWeekData sets mNowWeek, and the database load started by
     * getSetSlotData looks up that day.
     */
    override fun initData() {
        getWeekData()
        initFormData()
        getSetSlotData()
    }

    override fun initListen() {
        // 监听tab切换
        mWeekAdapter?.setOnItemClickListener{ _, _, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            // Positions 0–6 become weeks 1–7, matching mWeekList, so position 0 (周一) selects 1.
            mNowWeek = position + 1
            // The list is cleared before the lookup, so a day with no stored row or an empty
            // settingList shows no slots.
            mSetSlotList.clear()
            var findIn = false
            //判断是否有日期
            for(weekItem in mWeekFormList) {

                // This matches against rows cached by getDateError. If the tap comes before that
                // load finishes, nothing matches and the day renders as all-day usable.
                if (weekItem.weekday == mNowWeek) {
                    findIn = true
                    if(!(weekItem.settingList.isNullOrEmpty())){
                        mSetSlotList.addAll(weekItem.settingList)
                    }

                    // renderTimeData must run before the notifications below, because the hour
                    // grid's convert reads the isAllDayCanUse value it sets.
                    renderTimeData(weekItem)
                    break
                }
            }
            if(!findIn){
                renderTimeData(null)
            }

            // All three views are refreshed: the tabs for the new highlight, the grid for the new
            // bars, and the slot list for the new mSetSlotList.
            mWeekAdapter?.notifyDataSetChanged()
            mFormAdapter?.notifyDataSetChanged()
            mSlotAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 展示所选日期的数据
     */
    private fun renderTimeData(weekData: SlotTimeData?){

        // maxUseTime is in seconds, since it is multiplied by 1000L for the formatters. A value of
        // 0 means not usable. A value of 86399 or more, one second short of 24 × 3600 = 86400,
        // means usable all day. Anything in between shows the hour and minute group.
        if(weekData != null){
            if(weekData.maxUseTime == 0){
                //全天不可用
                isAllDayCanUse = false
                view?.findViewById<Group>(R.id.FragmentAntiTime_TimeGroup)
                    ?.visibility = View.INVISIBLE
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.text = "全天不可用"
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.setTextColor(Color.parseColor("#F07041"))
            }else if(weekData.maxUseTime >= 86399){
                isAllDayCanUse = true
                view?.findViewById<Group>(R.id.FragmentAntiTime_TimeGroup)
                    ?.visibility = View.INVISIBLE
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.text = "全天可用"
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.setTextColor(Color.parseColor("#000000"))
            }else{
                isAllDayCanUse = false
                view?.findViewById<Group>(R.id.FragmentAntiTime_TimeGroup)
                    ?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.text = "全天可用"
                view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                    ?.setTextColor(Color.parseColor("#000000"))
                // The limit is converted to ms, and DateUtil splits it into the hour and minute
                // fields.
                view?.findViewById<TextView>(R.id.FragmentAntiTime_Hour)
                    ?.text = DateUtil.getSFormatH(weekData.maxUseTime * 1000L).toString()
                view?.findViewById<TextView>(R.id.FragmentAntiTime_Minute)
                    ?.text = DateUtil.getSFormatM(weekData.maxUseTime * 1000L).toString()
            }
        }else{
            // A day with no stored row is treated the same as an all-day limit.
            isAllDayCanUse = true
            //全天可用
            view?.findViewById<Group>(R.id.FragmentAntiTime_TimeGroup)
                ?.visibility = View.INVISIBLE
            view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                ?.text = "全天可用"
            view?.findViewById<TextView>(R.id.FragmentAntiTime_TimeHint)
                ?.setTextColor(Color.parseColor("#000000"))
        }
    }

    /**
     * 初始化一周的天数
     */
    private fun getWeekData(){
        // The list is cleared first so that repeated calls don't duplicate tabs. The week field
        // runs from 1 (周一) to 7 (周日), and mNowWeek and SlotTimeData.weekday are compared against
        // it.
        mWeekList.clear()
        mWeekList.add(AntiTimeWeekData("周一", 1))
        mWeekList.add(AntiTimeWeekData("周二", 2))
        mWeekList.add(AntiTimeWeekData("周三", 3))
        mWeekList.add(AntiTimeWeekData("周四", 4))
        mWeekList.add(AntiTimeWeekData("周五", 5))
        mWeekList.add(AntiTimeWeekData("周六", 6))
        mWeekList.add(AntiTimeWeekData("周日", 7))
        // The first selected tab comes from DateUtil.getTodayWeekInt. The highlight and the
        // database lookup match only if it uses the same 1–7 numbering.
        mNowWeek = DateUtil.getTodayWeekInt()
        mWeekAdapter?.notifyDataSetChanged()
    }

    /**
     * 把表单内容展示
     */
    private fun initFormData(){
        // There are 24 fixed rows, one per hour. Row i covers [i h, (i+1) h) in ms counted from 0;
        // for example, row 8 spans 28 800 000 to 32 400 000. The first argument is the label the
        // grid shows.
        mFormList.clear()
        mFormList.add(AntiTimeFormData(0, 0L, 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(1, 60 * 60 * 1000L, 2 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(2, 2 * 60 * 60 * 1000L, 3 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(3, 3 * 60 * 60 * 1000L, 4 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(4, 4 * 60 * 60 * 1000L, 5 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(5, 5 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(6, 6 * 60 * 60 * 1000L, 7 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(7, 7 * 60 * 60 * 1000L, 8 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(8, 8 * 60 * 60 * 1000L, 9 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(9, 9 * 60 * 60 * 1000L, 10 * 60 * 60 * 1000L))

        mFormList.add(AntiTimeFormData(10, 10 * 60 * 60 * 1000L, 11 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(11, 11 * 60 * 60 * 1000L, 12 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(12, 12 * 60 * 60 * 1000L, 13 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(13, 13 * 60 * 60 * 1000L, 14 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(14, 14 * 60 * 60 * 1000L, 15 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(15, 15 * 60 * 60 * 1000L, 16 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(16, 16 * 60 * 60 * 1000L, 17 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(17, 17 * 60 * 60 * 1000L, 18 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(18, 18 * 60 * 60 * 1000L, 19 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(19, 19 * 60 * 60 * 1000L, 20 * 60 * 60 * 1000L))

        mFormList.add(AntiTimeFormData(20, 20 * 60 * 60 * 1000L, 21 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(21, 21 * 60 * 60 * 1000L, 22 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(22, 22 * 60 * 60 * 1000L, 23 * 60 * 60 * 1000L))
        mFormList.add(AntiTimeFormData(23, 23 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L))

        mFormAdapter?.notifyDataSetChanged()
    }

    /**
     * 从数据库取所选日期设置的时段
     */
    private fun getDateError(){
        // The database query runs off the main thread; the lists, views and adapters are updated
        // on Main.
        GlobalScope.launch(Dispatchers.Main) {
            // queryAllOrder returns every stored day. Keeping all of them in mWeekFormList lets
            // tab clicks look up any day without another query.
            val formArr = withContext(Dispatchers.IO) {
                SlotTimeDataDaoUtil.instance(context?.applicationContext).queryAllOrder()
            }
            // Both lists are cleared after the query so each load replaces the data instead of
            // appending to it.
            mSetSlotList.clear()
            mWeekFormList.clear()
            // A null or empty result leaves mWeekFormList empty, so the current day falls through
            // to renderTimeData(null) and shows as all-day usable.
            if (formArr != null) {
                if (formArr.isNotEmpty()) {
                    mWeekFormList.addAll(formArr)
                }
            }
            //判断是否有日期
            var findIn = false
            // This is the same lookup as the tab click listener, applied to the day chosen by
            // getWeekData.
            for (weekItem in mWeekFormList) {
                if (weekItem.weekday == mNowWeek) {
                    findIn = true
                    if(!(weekItem.settingList.isNullOrEmpty())){
                        mSetSlotList.addAll(weekItem.settingList)
                    }
                    renderTimeData(weekItem)
                    break
                }
            }
            if (!findIn) {
                renderTimeData(null)
            }

            // The grid and slot list are refreshed after renderTimeData, so the grid sees the
            // updated isAllDayCanUse.
            withContext(Dispatchers.Main) {
                mFormAdapter?.notifyDataSetChanged()
                mSlotAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * This is the only entry point for the database load and is called from initData.
     */
    private fun getSetSlotData(){
        getDateError()
    }

    //是否是全天可用，默认全天不可用
    private var isAllDayCanUse = false

    //选中的星期
    private var mNowWeek = 1
    //一周
    private var mWeekAdapter: BaseQuickAdapter<AntiTimeWeekData, BaseViewHolder>? = null
    /**
     * Backing list of mWeekAdapter, filled by getWeekData with seven entries.
     */
    private val mWeekList = arrayListOf<AntiTimeWeekData>()
    //时间区间表单
    private var mFormAdapter: BaseQuickAdapter<AntiTimeFormData, BaseViewHolder>? = null
    /**
     * Backing list of mFormAdapter, holding the 24 fixed hour rows.
     */
    private val mFormList = arrayListOf<AntiTimeFormData>()
    //时间段
    private var mSlotAdapter: BaseQuickAdapter<AntiTimeSlotData, BaseViewHolder>? = null
    /**
     * Holds every SlotTimeData row from the last database load and serves as the source for both
     * the startup lookup and tab clicks.
     */
    private val mWeekFormList = arrayListOf<SlotTimeData>()
    /**
     * Backing list of mSlotAdapter and the slot source for the hour grid. It holds only the
     * selected day's slots and is changed only by clear and addAll, since the adapter keeps this
     * same instance.
     */
    val mSetSlotList = arrayListOf<AntiTimeSlotData>()

    override fun setLayoutID(): Int {
        return R.layout.fragment_anti_addiction_time_view
    }
}
