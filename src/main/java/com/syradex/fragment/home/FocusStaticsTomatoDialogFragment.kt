/*
 * Shows the focus statistics for one focus item in a full-screen dialog anchored to the bottom.
 * The figures are today's time, tomato count, rest and give-up count, a week chart with a daily
 * average, a per-app list for a chosen day, a month calendar marked with daily totals, a
 * twelve-month year chart and all-time totals. When the user has vip_level 1, renderStatisticsDay
 * packs local data on the Rx io scheduler, then starts the month, archive-then-year-then-totals,
 * and week loads, each reading greenDAO tables off the main thread and writing views on it. Any
 * other user gets fixed or random sample figures and a visible upgrade button. Fields filled by
 * the background blocks are read by the main-thread subscribers, and isLoading / isYearLoading
 * keep the arrows from starting a new month or year load before the previous one ends.
 */
package com.syradex.fragment.home

import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.clockdesktop.Weiget.DIY.Chart.OverlayYearLineChart
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.anti.OneAppAntiDayData
import com.syradex.bean.anti.OneAppAntiMonthData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.dao.ApiDaoImp
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.OneAppAntiDayDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.OneAppAntiDayDaoUtil
import com.syradex.greendao.dao.OneAppAntiMonthDaoUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.chart.OverlayLineTxtChart
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FocusStaticsTomatoDialogFragment : BaseDialogFragment {

    constructor() : super() {

    }

    /**
     * Keeps the item to show. Every query below filters on its l_id, using 0 when it is null, and
     * renderData puts its title into mTitle.
     */
    constructor(data: AntiInfoShowData?) : super() {
        this.mData = data
    }

    private var mCloseTxt : ImageView?= null
    private var mPlusBtn : GradientBgTextView?= null
    private var mPlusIcon : ImageView?= null

    private var mTitle: TextView? = null   //标题
    private var mHint : TextView? = null   //提示语

    private var mTodayTimeHour : TextView? = null   //今日专注时间小时
    private var mTodayTimeMinute : TextView? = null   //今日专注时间分钟
    private var mTodayCountNumber : TextView? = null   //今日番茄钟个数

    private var mAllTimeHour : TextView? = null   //专注总时间小时
    private var mAllTimeMinute : TextView? = null   //专注总时间分钟
    private var mAllCountNumber : TextView? = null   //专注总番茄钟个数

    private var mAverageHour : TextView? = null   //本周单日平均专注时长小时
    private var mAverageMinute : TextView? = null   //本周单日平均专注时长分钟

    private var mWeekChart: OverlayLineTxtChart? = null   //数据图
    private var mWeekListRv: RecyclerView? = null
    /**
     * Built in initView over mAppList. renderDayInfo refills that same list in place and then
     * calls notifyDataSetChanged, so the adapter never needs a new list reference.
     */
    internal var baseAdapter : BaseQuickAdapter<AntiInfoData, BaseViewHolder>?= null

    private var mLeftIcon : ImageView?= null    //左右上月下月
    private var mCenterTime : TextView?= null    //中间时间
    private var mRightIcon : ImageView?= null
    private var mCalendarView: CalendarView? = null

    private var mYearLeftIcon : ImageView?= null    //左右上年下年
    private var mYearCenterTime : TextView?= null    //中间时间
    private var mYearRightIcon : ImageView?= null
    private var mYearHour : TextView?= null
    private var mYearMinute : TextView?= null
    private var mYearChart : OverlayYearLineChart?= null

    private var mRestTimeHour : TextView?= null
    private var mRestTimeMinute : TextView?= null
    private var mGiveUpCountNumber : TextView?= null

    /**
     * Backing list handed to the adapter once. It is only cleared and refilled on the main thread,
     * inside the coroutine in renderDayInfo.
     */
    private val mAppList = ArrayList<AntiInfoData>()

    /**
     * True while sample data is shown, meaning the user does not have vip_level 1. It makes the
     * month and year arrows do nothing and is passed to the week chart.
     */
    private var isTest = false
    /**
     * Key is the calendar library's Calendar.toString(). Each scheme holds a day's total focus
     * milliseconds as text. getMonthInfo fills it on the io thread and its subscriber hands it to
     * the CalendarView.
     */
    private val mSchemeDates: MutableMap<String, Calendar> = LinkedHashMap()
    /**
     * Sums allTime per day in getMonthInfo. Rows whose Calendars compare equal are added into one
     * entry before the entries become calendar marks.
     */
    private val mDayForCount: MutableMap<java.util.Calendar, Long> = LinkedHashMap()
    /**
     * Year and 1-based month the calendar currently shows. The arrows move them one month at a
     * time.
     */
    private var infoMonth = 0  //实际年月
    private var infoYear = 0

    /**
     * Today's date from initCalendar, with the month 1-based. It is used to disable the forward
     * arrows.
     */
    private var nowDay = 0
    private var nowYear = 0
    private var nowMonth = 0

    private var mFocusAllTime = 0L   //专注总时长
    private var mFocusAllCount = 0   //专注总个数

    /**
     * Month figures rebuilt from zero on each getMonthInfo run.
     */
    private var mMonthAllTime = 0L   //月专注时长
    private var mMonthMustTime = 0L    //最大月专注时长
    private var mMonthEarlyTime = 0L  //月最早时间
    private var mMonthLateTime = 0L   //月最晚时间

    /**
     * Twelve entries with belongMonth 1..12, rebuilt by getYearInfo, or by initShamData for sample
     * data.
     */
    private val mYearMonthData = ArrayList<OneAppAntiMonthData>()
    /**
     * Sum of the week's allTime divided by the number of days up to and including today.
     */
    private var mWeekAverageTime = 0L

    private var mYearAllTime = 0L
    private var mYearMustTime = 0L

    private val mWeekData = ArrayList<WeekDayTime>()
    private val mWeekDayData = ArrayList<OneAppAntiDayData>()   //一周数据
    /**
     * Set before a month load starts and cleared only in getMonthInfo's doFinally.
     */
    private var isLoading = false  //成员变量防止多次点击

    private var mData : AntiInfoShowData?= null
    /**
     * 0-based month index highlighted in the year chart. It starts at the current month and
     * follows taps on the chart.
     */
    private var yearCheckPos = 0

    /**
     * allTime of the first entry in mAppList after its descending sort, so it is the largest
     * alreadyTime of the chosen day. An empty result leaves the earlier value.
     */
    var mMustUseTime = 0L   //一天内最长专注时长
    private var yearInfoYear = 0
    /**
     * Set by renderYearTime and cleared in getYearInfo's doFinally.
     */
    private var isYearLoading = false
    /**
     * Largest allTime among the seven days. It is passed to the week chart together with the data.
     */
    private var mWeekMustTime = 0L
    /**
     * Index of today within mWeekData and mWeekDayData. getWeekDay sets it, and the week average
     * divides by it plus one.
     */
    private var mWeekCheckPos = 0

    private var mWeekChartListen : OverlayLineTxtChart.ViewOnClickListen ?= null
    private var mYearChartListen : OverlayYearLineChart.ViewOnClickListen?= null

    /**
     * Runs on the main dispatcher. SupervisorJob keeps a failing child from cancelling the others,
     * and onDestroy cancels the whole scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        /**
         * mData is passed through the constructor and not through the arguments Bundle. If the
         * system recreates this fragment with the no-arg constructor, mData is null, so onCreate
         * closes it.
         */
        fun newInstance(data : AntiInfoShowData?): FocusStaticsTomatoDialogFragment {
            val args = Bundle()
            var fragment = FocusStaticsTomatoDialogFragment(data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_focus_tomato_statics
    }

    /**
     * Stretches the dialog window to full width and height, sets bottom gravity and the popup
     * animation, and clears the window background so only the layout's own background shows. If
     * the dialog or its window is null, params stays null and every assignment is skipped.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        var params: WindowManager.LayoutParams? = null
        var window: Window? = null
        if (dialog != null) {
            window = dialog?.window
            window?.let {
                if (dialog != null) {
                    params = it.attributes
                }
            }
        }
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        //这句是重点：如果要控制背景，一定需要此句代码
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Whole minutes in the time, not the remainder after hours. For example, 5,400,000 ms gives 90
     * and 59,999 ms gives 0.
     */
    fun getSFormatM(time:Long) : Int{
        return (time / 1000 / 60).toInt()
    }

    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.FocusTomatoStatics_Close)

        mPlusBtn = mRootView?.findViewById(R.id.FocusStatics_Ok)
        mPlusIcon = mRootView?.findViewById(R.id.FocusStatics_PlusIcon)

        mTitle = mRootView?.findViewById(R.id.FocusTomatoStatics_Title)
        mHint = mRootView?.findViewById(R.id.FocusTomatoStatics_Hint)

        mTodayTimeHour = mRootView?.findViewById(R.id.FocusTomatoStatics_Hour)
        mTodayTimeMinute = mRootView?.findViewById(R.id.FocusTomatoStatics_Minute)
        mTodayCountNumber = mRootView?.findViewById(R.id.FocusTomatoStatics_NumberCount)

        mAllTimeHour = mRootView?.findViewById(R.id.FocusTomatoStatics_AllTimeSHour)
        mAllTimeMinute = mRootView?.findViewById(R.id.FocusTomatoStatics_AllTimeMinute)
        mAllCountNumber = mRootView?.findViewById(R.id.FocusTomatoStatics_AllCountNumber)

        mAverageHour = mRootView?.findViewById(R.id.FocusStatics_AverageHour)
        mAverageMinute = mRootView?.findViewById(R.id.FocusStatics_AverageMinute)

        mWeekChart = mRootView?.findViewById(R.id.FocusTomatoStatics_WeekLine)
        mWeekListRv = mRootView?.findViewById(R.id.FocusTomatoStatics_EtRV)

        mLeftIcon = mRootView?.findViewById(R.id.FocusTomatoStatics_Left)
        mCenterTime = mRootView?.findViewById(R.id.FocusTomatoStatics_MonthTime)
        mRightIcon = mRootView?.findViewById(R.id.FocusTomatoStatics_Right)
        mCalendarView = mRootView?.findViewById(R.id.FocusTomatoCa_calendar)

        mYearLeftIcon = mRootView?.findViewById(R.id.FocusTomatoStatics_YearLeft)    //左右上年下年
        mYearCenterTime = mRootView?.findViewById(R.id.FocusTomatoStatics_YearTime)    //中间时间
        mYearRightIcon = mRootView?.findViewById(R.id.FocusTomatoStatics_YearRight)
        mYearHour = mRootView?.findViewById(R.id.FocusTomatoStatics_YearSHour)
        mYearMinute = mRootView?.findViewById(R.id.FocusTomatoStatics_YearMinute)
        mYearChart = mRootView?.findViewById(R.id.FocusTomatoStatics_YearChart)

        mRestTimeHour = mRootView?.findViewById(R.id.FocusTomatoStatics_RestHour)
        mRestTimeMinute = mRootView?.findViewById(R.id.FocusTomatoStatics_RestMinute)
        mGiveUpCountNumber = mRootView?.findViewById(R.id.FocusTomatoStatics_GiveUp)

        // The adapter receives this fragment and the shared mAppList.
        baseAdapter = FocusStaticsTomatoAdapter(this, mAppList)
        mWeekListRv?.adapter = baseAdapter
    }

    /**
     * initCalendar must run before the two setText calls because it sets nowYear and nowMonth.
     * mWeekData must be filled before renderData because both getFocusWeekTime and initShamData
     * iterate over it and rely on mWeekCheckPos.
     */
    override fun initData() {
        renderFont()
        initCalendar()
        mCenterTime?.setText("${nowYear}年${nowMonth}月")
        mYearCenterTime?.setText("${nowYear}年")

        mWeekData.clear()
        mWeekData.addAll(getWeekDay())
        renderData()
        UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "view_focus_statistics_data")
    }

    /**
     * The close and upgrade buttons ignore fast repeat taps. The arrows are ignored while sample
     * data is shown or while a load of the same kind is running. The left arrows pass 1 to step
     * back and the right arrows pass 0 to step forward.
     */
    override fun initListen() {
        mCloseTxt?.setOnClickListener{
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            doHide()
        }
        mPlusBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            judgeCanUse()
        }

        mLeftIcon?.setOnClickListener {
            if (isTest)return@setOnClickListener
            if (isLoading)return@setOnClickListener
            renderMonthTime(1)
        }
        mRightIcon?.setOnClickListener {
            if (isTest)return@setOnClickListener
            if (isLoading)return@setOnClickListener
            renderMonthTime(0)
        }
        mYearLeftIcon?.setOnClickListener {
            if (isTest)return@setOnClickListener
            if (isYearLoading)return@setOnClickListener
            renderYearTime(1)
        }
        mYearRightIcon?.setOnClickListener {
            if (isTest)return@setOnClickListener
            if (isYearLoading)return@setOnClickListener
            renderYearTime(0)
        }
    }

    /**
     * Applies the Rubik-Medium asset typeface to the number and date labels.
     */
    private fun renderFont(){
        var typeface = Typeface.createFromAsset(getContext()?.getAssets(), "fonts/Rubik-Medium.ttf")
        mTodayTimeHour?.typeface = typeface
        mTodayTimeMinute?.typeface = typeface
        mTodayCountNumber?.typeface = typeface
        mAllTimeHour?.typeface = typeface
        mAllTimeMinute?.typeface = typeface
        mAllCountNumber?.typeface = typeface
        mRestTimeHour?.typeface = typeface
        mRestTimeMinute?.typeface = typeface
        mGiveUpCountNumber?.typeface = typeface

        typeface = Typeface.createFromAsset(getContext()?.getAssets(), "fonts/Rubik-Medium.ttf")
        mAverageHour?.typeface = typeface
        mAverageMinute?.typeface = typeface
        mCenterTime?.typeface = typeface

        mYearCenterTime?.typeface = typeface
        mYearHour?.typeface = typeface
        mYearMinute?.typeface = typeface
    }

    /**
     * Returns seven days, each set to midnight. The calendar is first moved to firstDayOfWeek,
     * set to Sunday. When today is not that day, the list starts one day after it, so it runs
     * Monday to Sunday.
     */
    private fun getWeekDay(): List<WeekDayTime> {
        val weekDays: MutableList<WeekDayTime> =
            ArrayList<WeekDayTime>()
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        // With Sunday as the first day, setting DAY_OF_WEEK below moves to the Sunday of the
        // current week, which is today or the latest Sunday before it.
        calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)


        val nowTimeZero = DateUtil.getTodayZero()
        calendar.set(java.util.Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)

        if (DateUtil.isOneDay(Date(), calendar.time)){
            var count = 0
            // The test sees count 0..6, so the body runs seven times with count 1..7.
            while (count++ <= 6) {
                // The first pass keeps that Sunday itself. The next six step back through Saturday
                // to Monday, and the reverse afterwards puts the days in Monday-to-Sunday order.
                if (count != 1)
                    calendar.add(java.util.Calendar.DATE, -1)
                val day: String =
                    calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, Locale.CHINA)
                val date: Int = calendar.get(java.util.Calendar.DATE) //获取日期
                val time: Long = calendar.timeInMillis
                weekDays.add(WeekDayTime(day, date ,time, null))
                // This matches only when getTodayZero returns the same midnight milliseconds as
                // this calendar. In that case today is the first entry added, so the value is 0
                // before the reversal.
                if (calendar.timeInMillis == nowTimeZero)
                    mWeekCheckPos = count-1
            }
            weekDays.reverse()
            // Reversed, today's position turns round with it.
            mWeekCheckPos = weekDays.size - 1 - mWeekCheckPos
        }else{
            var count = 0
            while (count++ <= 6) {
                // Stepping forward first makes the list run from the Monday after that Sunday to
                // the next Sunday. For example, on a Wednesday, Mon=0, Tue=1, Wed=2, so
                // mWeekCheckPos becomes 2.
                calendar.add(java.util.Calendar.DATE, 1)
                val day: String =
                    calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, Locale.CHINA)
                val date: Int = calendar.get(java.util.Calendar.DATE) //获取日期
                val time: Long = calendar.timeInMillis
                weekDays.add(WeekDayTime(day, date ,time, null))
                if (calendar.timeInMillis == nowTimeZero)
                    mWeekCheckPos = count-1
            }
        }
        return weekDays
    }


    private fun initCalendar(){
        // Swiping between months is turned off, so only the arrows change the shown month, and
        // they keep infoYear and infoMonth in step.
        mCalendarView?.setMonthViewScrollable(false)
        val instance = java.util.Calendar.getInstance()

        nowYear = instance.get(java.util.Calendar.YEAR)
        nowMonth = instance.get(java.util.Calendar.MONTH) + 1
        nowDay = instance.get(java.util.Calendar.DATE)

        infoYear = instance.get(java.util.Calendar.YEAR)
        infoMonth = instance.get(java.util.Calendar.MONTH) + 1

        yearInfoYear = instance.get(java.util.Calendar.YEAR)
        // MONTH is 0-based, which matches the year chart's index for the current month.
        yearCheckPos = instance.get(java.util.Calendar.MONTH)

        // A tap on the week chart loads the app list for that index of mWeekDayData. An index
        // outside the list throws, and the catch drops the exception.
        mWeekChartListen = object : OverlayLineTxtChart.ViewOnClickListen{
            override fun onClick(pos: Int) {
                try {
                    renderDayInfo(mWeekDayData.get(pos))
                }catch (e : Exception){
                }
            }
        }

        mYearChartListen = object : OverlayYearLineChart.ViewOnClickListen{
            override fun onClick(pos: Int) {
                yearCheckPos = pos
            }
        }
    }

    /**
     * When no user is logged in, a login dialog opens. After login, vip_level 1 renders real data
     * and anything else opens payment. A logged-in user goes straight to payment.
     */
    private fun judgeCanUse(){
        if (ConfigConsts.mUserInfo == null){
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen{
                override fun onDismiss() {
                }

                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level == 1){
                        renderData()
                    }else{
                        gotoPay()
                    }
                }
            }).show(fragmentManager)
        }else{
            gotoPay()
        }
    }

    private fun gotoPay(){
        // Nothing happens when fragmentManager is null. After a successful payment the screen is
        // rendered again and a PlusExperienceDialogFragment with argument 0 is shown on the same
        // manager.
        fragmentManager?.let {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen{
                override fun paySuccess() {
                    renderData()
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {
                        }
                    }).show(it)
                }
            }).show(it, "GoPayDialogFragment")
        }
    }

    /**
     * Only vip_level 1 loads stored data. Every other level, including no user, shows sample
     * figures and the upgrade controls. The title is set in both branches.
     */
    private fun renderData(){
        if (ConfigConsts.mUserInfo?.vip_level == 1){
            isTest = false
            mPlusBtn?.visibility = View.GONE
            mPlusIcon?.visibility = View.GONE
            mHint?.visibility = View.GONE

            mData?.let { data ->
                mTitle?.setText(data.title)
            }
            renderStatisticsDay()
        }else{
            isTest = true

            mPlusBtn?.visibility = View.VISIBLE
            mPlusIcon?.visibility = View.VISIBLE
            mHint?.visibility = View.VISIBLE

            mData?.let { data ->
                mTitle?.setText(data.title)
            }
            initShamData()
        }
    }

    public fun showDialog(manager: FragmentManager?){
        // Adds the dialog only when it is not already added, visible or being removed, so repeated
        // calls do not stack copies.
        if (!isAdded() && !isVisible() && !isRemoving()) {
            show(manager)
        }
    }

    fun show(manager: FragmentManager?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe fields through reflection,
            // the state its own show() sets. The add then uses commitAllowingStateLoss so it does
            // not throw after state is saved, and executePendingTransactions applies it at once.
            // If a field lookup or the transaction fails, the stack trace is printed and the
            // dialog may not be shown.
            val dfClass = Class.forName("androidx.fragment.app.DialogFragment")
            val dismissed = dfClass.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
            val shownByMe = dfClass.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
            val transaction: FragmentTransaction? = manager?.beginTransaction()
            transaction?.add(this, "FocusStaticsDialogFragment")
            transaction?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the fragment has no manager. Otherwise it dismisses allowing state loss,
     * so calling it after onSaveInstanceState does not throw.
     */
    override fun dismiss() {
        if (fragmentManager == null){
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Cancelling stops any pending renderDayInfo coroutine from touching the list or adapter
        // after the fragment is destroyed.
        mScope.cancel()
        super.onDestroy()
    }

    /**
     * Loads the per-app list for one day on the io dispatcher, then changes the list and notifies
     * the adapter on the main thread. Apps used for less than 5 minutes (300000 ms) are left out.
     */
    private fun renderDayInfo(data: OneAppAntiDayData?){
        data?.let { dayData ->
            val appContext = context?.applicationContext
            mScope.launch {
                val shown = withContext(Dispatchers.IO) {
                    // Selects this item's per-app rows whose belongTime equals the chosen day's
                    // belongTime.
                    val ques = AntiInfoDaoUtil.instance(appContext)
                        .queryOrderByNativeSql(String.format("where %s=? and %s=?",
                            AntiInfoDataDao.Properties.BelongTime.columnName,
                            AntiInfoDataDao.Properties.FocusId.columnName),
                            dayData.belongTime.toString(), (mData?.l_id ?: 0L).toString())
                    val qusList = ArrayList<AntiInfoData>()
                    ques?.let { qus ->
                        qusList.addAll(qus.filter { it.alreadyTime >= 5 * 60 * 1000 })
                    }
                    if (qusList.size > 1)
                        qusList.sortByDescending { it.alreadyTime }
                    qusList
                }
                // The list is replaced back on the main thread, so the adapter never sees it
                // change off that thread.
                mAppList.clear()
                mAppList.addAll(shown)
                if (mAppList.size != 0)
                    mMustUseTime = mAppList.get(0).alreadyTime
                baseAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows the year total as hours and minutes through DateUtil. Any formatting exception is
     * ignored and the labels keep their old text.
     */
    private fun renderYearInfo(){
        if (mYearMonthData == null)
            return
        try {
            mYearHour?.setText(DateUtil.getSFormatH(mYearAllTime).toString())
            mYearMinute?.setText(DateUtil.getSFormatM(mYearAllTime).toString())
        }catch (e : java.lang.Exception){
        }
    }

    /**
     * Type 1 steps back and any other value steps forward, with the year rolling over. For
     * example, January 2024 going back becomes December 2023. The right arrow turns grey and
     * disabled on today's month, so forward steps never pass it. isLoading stays set until
     * getMonthInfo finishes.
     */
    private fun renderMonthTime(type : Int){
        isLoading = true
        if (1 == type){  //左
            if (infoMonth == 1){
                infoYear--
                infoMonth = 12
            }else{
                infoMonth--
            }
        }else{
            if (infoMonth == 12){
                infoYear++
                infoMonth = 1
            }else{
                infoMonth++
            }
        }
        mCenterTime?.setText("${infoYear}年${infoMonth}月")
        // Moves the CalendarView to day 1 of the new month before its marks are reloaded.
        mCalendarView?.scrollToCalendar(infoYear, infoMonth, 1, false)
        if (nowYear == infoYear && nowMonth == infoMonth){
            mRightIcon?.setImageResource(R.drawable.ic_right_grey)
            mRightIcon?.isEnabled = false
        }else{
            mRightIcon?.setImageResource(R.drawable.ic_right_white)
            mRightIcon?.isEnabled = true
        }
        getMonthInfo(infoYear, infoMonth)
    }

    /**
     * Steps yearInfoYear by one, back for type 1 and forward otherwise. The right arrow is
     * disabled once the shown year reaches nowYear. isYearLoading is cleared by getYearInfo's
     * doFinally.
     */
    private fun renderYearTime(type : Int){
        isYearLoading = true
        if (1 == type){  //左
            yearInfoYear--
        }else{

            yearInfoYear++
        }
        mYearCenterTime?.setText("${yearInfoYear}年")
        if (nowYear <= yearInfoYear){
            mYearRightIcon?.setImageResource(R.drawable.ic_right_grey)
            mYearRightIcon?.isEnabled = false
        }else{
            mYearRightIcon?.setImageResource(R.drawable.ic_right_white)
            mYearRightIcon?.isEnabled = true
        }
        getYearInfo(yearInfoYear)
    }

    /**
     * Loads one stored day row per entry of mWeekData on io. Days with no row get an empty row
     * carrying only belongTime, so mWeekDayData always lines up index for index with the seven
     * chart positions and with mWeekCheckPos.
     */
    private fun getFocusWeekTime(){
        Observable.create<ArrayList<OneAppAntiDayData>> {
            mWeekMustTime = 0L
            mWeekAverageTime = 0L
            mWeekDayData.clear()
            mWeekData.forEach {
                val ques = OneAppAntiDayDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(String.format("where %s=? and %s=?",
                        OneAppAntiDayDataDao.Properties.BelongTime.columnName,
                        OneAppAntiDayDataDao.Properties.FocusId.columnName),
                        it.day.toString(), (mData?.l_id ?: 0L).toString())
                if (null == ques || ques.size == 0){
                    val dayData = OneAppAntiDayData()
                    dayData.belongTime = it.day
                    mWeekDayData.add(dayData)
                    return@forEach
                }
                mWeekDayData.add(ques[0])

                // Tracks the largest allTime, which becomes the chart's maximum.
                if (mWeekMustTime < ques[0].allTime){
                    mWeekMustTime = ques[0]?.allTime ?: 0L   //取出最大值
                }
                mWeekAverageTime +=ques[0]?.allTime ?: 0L  //求和
            }

            // Dividing by days up to today keeps the not-yet-reached days from lowering the
            // average. For example, Mon 60 min, Tue 120 min and today Wed 0 min give 180 / 3 = 60
            // min.
            mWeekAverageTime = mWeekAverageTime / (mWeekCheckPos + 1).toLong()  //求平均值
            it.onNext(mWeekDayData)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { it ->
                mWeekChart?.renderData(it, mWeekMustTime, mWeekCheckPos, isTest)?.initAnimal()?.addViewOnClickListen(mWeekChartListen)
                mAverageHour?.setText(DateUtil.getSFormatH(mWeekAverageTime).toString())
                mAverageMinute?.setText(DateUtil.getSFormatM(mWeekAverageTime).toString())

                // Today's tiles read the row at mWeekCheckPos, which is a placeholder with zero
                // values when today has no row.
                val weekData = it[mWeekCheckPos]
                mTodayTimeHour?.setText(DateUtil.getSFormatH(weekData.allTime).toString())
                mTodayTimeMinute?.setText(DateUtil.getSFormatM(weekData.allTime).toString())
                mTodayTimeMinute?.setText(DateUtil.getSFormatM(weekData.allTime).toString())
                mRestTimeHour?.setText(DateUtil.getSFormatH(weekData.restTime).toString())
                mRestTimeMinute?.setText(DateUtil.getSFormatM(weekData.restTime).toString())
                mTodayCountNumber?.setText(weekData.tomatoCount.toString())
                // Give-up count is planned minus done, floored at 0. Plan 5 and done 3 show 2, and
                // plan 2 with done 3 shows 0.
                mGiveUpCountNumber?.setText(if (weekData.tomatoPlanCount >= weekData.tomatoCount) (weekData.tomatoPlanCount - weekData.tomatoCount).toString() else "0")
                // The per-app list starts on today.
                renderDayInfo(weekData)
            }, ErrorConsumer { throwable, _ ->
                ALog.e("数据数量异常="+throwable)
            })
    }

    /**
     * Rolls day rows into month rows. The preference "RemindOneAntiDayTime_<l_id>" holds the l_id
     * of the last day row already folded in, and only rows with a larger L_id are read.
     */
    private fun getFocusYearMonthTime(){
        Observable.create<Int> {
            //已归档到月数据的最后一条日数据id
            val timeLong = PreferenceManager.getInstance(context?.applicationContext)
                .getLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), 0L)

            val ques = OneAppAntiDayDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(String.format("where %s>? and %s=?",
                    OneAppAntiDayDataDao.Properties.L_id.columnName,
                    OneAppAntiDayDataDao.Properties.FocusId.columnName),
                    timeLong.toString(), (mData?.l_id ?: 0L).toString())

            // The first row of queryOrderLast's month result, if any, can absorb day totals for
            // its own month instead of a new month row being created.
            var quesOld = OneAppAntiMonthDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)
            var quesOneMonth : OneAppAntiMonthData?= null
            quesOld?.let { quesOldTime ->
                if (quesOldTime.size != 0){
                    quesOneMonth = quesOldTime[0]
                }
            }

            ques?.takeIf { list -> list.size != 0 }?.let { quesTime ->
                val query = ArrayList<OneAppAntiMonthData>()
                var count = 0
                val timeTagData = HashMap<Long, OneAppAntiMonthData>()
                quesTime.forEach {qus->
                    if (count < quesTime.size -1){  //最后一天的数据不算
                        // Rows are grouped by the first day of their month, and each group is
                        // created once and then summed into field by field. A day's allTime goes
                        // into the month's antiTime.
                        val monthFirstDay = DateUtil.getMonthFirstDay(qus.belongYear, qus.belongMonth)
                        if (timeTagData.get(monthFirstDay) == null){
                            val antiData = OneAppAntiMonthData()
                            antiData.focusId = mData?.l_id ?: 0L
                            antiData.belongTime = monthFirstDay
                            antiData.belongYear = qus.belongYear
                            antiData.belongMonth = qus.belongMonth
                            antiData.belongDay = 1
                            timeTagData.put(monthFirstDay, antiData)
                        }

                        timeTagData.get(monthFirstDay)?.let {data->
                            data.antiPlusTime = data.antiPlusTime + qus.antiPlusTime
                            data.antiSimpleTime = data.antiSimpleTime + qus.antiSimpleTime
                            data.antiExamTime = data.antiExamTime + qus.antiExamTime
                            data.restTime = data.restTime + qus.restTime
                            data.antiTime = data.antiTime + qus.allTime
                            data.antiPlusCount = data.antiPlusCount + qus.antiPlusCount
                            data.antiSimpleCount = data.antiSimpleCount + qus.antiSimpleCount
                            data.antiExamCount = data.antiExamCount + qus.antiExamCount
                        }
                    }
                    count++
                }

                timeTagData.entries.forEach { entry ->
                    if (quesOneMonth != null && entry.key == quesOneMonth?.belongTime){
                        quesOneMonth?.let {oldMonth ->
                            oldMonth.antiSimpleTime += entry.value.antiSimpleTime
                            oldMonth.antiPlusTime += entry.value.antiPlusTime
                            oldMonth.antiExamTime += entry.value.antiExamTime
                            oldMonth.restTime += entry.value.restTime
                            oldMonth.antiTime += entry.value.antiTime
                            oldMonth.antiPlusCount += entry.value.antiPlusCount
                            oldMonth.antiSimpleCount += entry.value.antiSimpleCount
                            oldMonth.antiExamCount += entry.value.antiExamCount
                        }
                    }else{
                        query.add(entry.value)
                    }
                }

                if (query.size > 1)
                    query.sortBy { it.belongTime }

                quesOneMonth?.let { OneAppAntiMonthDaoUtil.instance(context?.applicationContext).insertOrReplace(it) }
                // The marker moves only when the new month rows were inserted, and only to the
                // second-to-last row read, the last one summed. For example, rows returned as l_id
                // 10, 11, 12 archive 10 and 11, store 11, and read 12 again next time.
                if (OneAppAntiMonthDaoUtil.instance(context?.applicationContext).insertMultOrder(query)){
                    if (quesTime.size >= 2)
                        PreferenceManager.getInstance(context?.applicationContext)
                            .putLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), quesTime.get(quesTime.size-2)?.l_id ?: 0L)?.apply()
                }
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { getYearInfo(nowYear) }
            .subscribe( { _ ->
            }, ErrorConsumer { throwable, _ ->
                ALog.e("数据数量异常="+throwable)
            })
    }

    /**
     * Fills every section with sample figures for users without vip_level 1. Sample day 1 is
     * highlighted with 4 h total, the same as mWeekMustTime, and its real per-app rows are then
     * loaded by belongTime. Any exception is only logged.
     */
    private fun initShamData(){
        try{
            mAverageHour?.setText("02")
            mAverageMinute?.setText("30")
            //试用数据
            mWeekDayData.clear()  //图表
            mWeekData.forEachIndexed { index, weekDayTime ->
                val dayData = OneAppAntiDayData()
                dayData.belongTime = weekDayTime.day

                var allTime :Long
                var plusTime :Long
                when (index) {
                    0 -> {
                        plusTime = 60 * 60 * 1000L
                        allTime = 180 * 60 * 1000L
                    }

                    1 -> {
                        plusTime = 30 * 60 * 1000L
                        allTime = 240 * 60 * 1000L
                    }

                    2 -> {
                        plusTime = 30 * 60 * 1000L
                        allTime = 180 * 60 * 1000L
                    }

                    3 -> {
                        plusTime = 120 * 60 * 1000L
                        allTime = 210 * 60 * 1000L
                    }

                    4 -> {
                        plusTime = 60 * 60 * 1000L
                        allTime = 240 * 60 * 1000L
                    }

                    5 -> {
                        plusTime = 60 * 60 * 1000L
                        allTime = 150 * 60 * 1000L
                    }

                    else -> {
                        plusTime = 30 * 60 * 1000L
                        allTime = 120 * 60 * 1000L
                    }
                }
                dayData.antiPlusTime = plusTime
                dayData.allTime = allTime
                mWeekDayData.add(dayData)
            }
            mWeekMustTime = 240 * 60 * 1000L
            mWeekChart?.renderData(mWeekDayData, mWeekMustTime, 1, isTest)?.initAnimal()?.addViewOnClickListen(mWeekChartListen)

            renderDayInfo(mWeekDayData.get(1))

            //日历数据
            val instance = java.util.Calendar.getInstance()
            var cal01 = Calendar()
            cal01.setYear(instance.get(java.util.Calendar.YEAR))
            cal01.setMonth(instance.get(java.util.Calendar.MONTH) + 1)
            cal01.setDay(1)

            // Scheme text is milliseconds, the same as getMonthInfo writes: 3600000 is 1 hour and
            // 10800000 is 3 hours. The days all fall in the current month.
            cal01.scheme = "3600000"
            mSchemeDates.put(cal01.toString(), cal01)

            var cal02 = Calendar()
            cal02.year = instance.get(java.util.Calendar.YEAR)
            cal02.month = instance.get(java.util.Calendar.MONTH) + 1
            cal02.day = 6
            cal02.scheme = "3600000"
            mSchemeDates.put(cal02.toString(), cal02)

            var cal03 = Calendar()
            cal03.year = instance.get(java.util.Calendar.YEAR)
            cal03.month = instance.get(java.util.Calendar.MONTH) + 1
            cal03.day = 7
            cal03.scheme = "10800000"
            mSchemeDates.put(cal03.toString(), cal03)

            var cal04 = Calendar()
            cal04.year = instance.get(java.util.Calendar.YEAR)
            cal04.month = instance.get(java.util.Calendar.MONTH) + 1
            cal04.day = 8
            cal04.scheme = "3600000"
            mSchemeDates.put(cal04.toString(), cal04)

            var cal05 = Calendar()
            cal05.year = instance.get(java.util.Calendar.YEAR)
            cal05.month = instance.get(java.util.Calendar.MONTH) + 1
            cal05.day = 12
            cal05.scheme = "10800000"
            mSchemeDates.put(cal05.toString(), cal05)

            var cal06 = Calendar()
            cal06.year = instance.get(java.util.Calendar.YEAR)
            cal06.month = instance.get(java.util.Calendar.MONTH) + 1
            cal06.day = 13
            cal06.scheme = "10800000"
            mSchemeDates.put(cal06.toString(), cal06)

            var cal07 = Calendar()
            cal07.year = instance.get(java.util.Calendar.YEAR)
            cal07.month = instance.get(java.util.Calendar.MONTH) + 1
            cal07.day = 19
            cal07.scheme = "3600000"
            mSchemeDates.put(cal07.toString(), cal07)

            var cal08 = Calendar()
            cal08.year = instance.get(java.util.Calendar.YEAR)
            cal08.month = instance.get(java.util.Calendar.MONTH) + 1
            cal08.day = 23
            cal08.scheme = "10800000"
            mSchemeDates.put(cal08.toString(), cal08)

            mCalendarView?.setSchemeDate(mSchemeDates)

            //年数据
            mYearAllTime = 0L
            mYearMonthData.clear()
            var count = 0
            // Twelve months with belongMonth 1..12, each with a random total below 240 minutes.
            // The year maximum and sum are tracked as in getYearInfo.
            while (count++ < 12){
                val month = OneAppAntiMonthData()
                month.belongMonth = count
                month.antiTime = Random.nextLong(240 * 60 * 1000L)

                if (mYearMustTime < month.antiTime)
                    mYearMustTime = month.antiTime

                mYearAllTime += month.antiTime
                mYearMonthData.add(month)
            }
            mYearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)?.initAnimal()?.addViewOnClickListen(mYearChartListen)

            renderYearInfo()
        }catch (e : Exception){
            ALog.e("假数据异常="+e)
        }
    }

    /**
     * Runs the data packing from ApiDaoImp for this item on io. doFinally then runs on the main
     * thread after success or error and starts the current-month calendar, the
     * archive-then-year-then-totals chain, and the week load. isLoading stays set until the month
     * load finishes.
     */
    private fun renderStatisticsDay(){
        isLoading = true
        Observable.create<Int> {
            context?.let {mContent->
                ApiDaoImp.packLocalOneFocusData(mContent, mData?.l_id ?: 0L)
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                val instance = java.util.Calendar.getInstance()
                instance.time = Date()
                getMonthInfo(instance.get(java.util.Calendar.YEAR), instance.get(java.util.Calendar.MONTH) + 1)
                getFocusYearMonthTime()
                getFocusWeekTime()
            }
            .subscribe( { _ ->
            }, ErrorConsumer { throwable, _ ->
                ALog.e("-----月视图throwable="+throwable)
            })
    }

    private fun getMonthInfo(year : Int, month : Int){
        // Marks are cleared at once on the main thread, so the previous month's marks disappear
        // while the new month loads.
        mCalendarView?.clearSchemeDate()
        Observable.create<Int> {
            val ques = OneAppAntiDayDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(String.format("where %s=? and %s=? and %s=?",
                    OneAppAntiDayDataDao.Properties.BelongYear.columnName,
                    OneAppAntiDayDataDao.Properties.BelongMonth.columnName,
                    OneAppAntiDayDataDao.Properties.FocusId.columnName),
                    year.toString(), month.toString(), (mData?.l_id ?: 0L).toString())
            // Shared month fields are reset inside the io block, before the rows are summed.
            mDayForCount.clear()
            mSchemeDates.clear()
            mMonthAllTime = 0L
            mMonthMustTime = 0L
            mMonthEarlyTime = 0L
            mMonthLateTime = 0L

            var earlyTemp = 0L
            var lateTemp = 0L
            ques?.let {quesTime ->
                quesTime.forEach {
                    val instance = java.util.Calendar.getInstance()
                    instance.time = Date(it.belongTime)
                    var tempTime = 0L
                    if (null != mDayForCount.get(instance)){
                        tempTime = (mDayForCount.get(instance) ?: 0L)
                    }
                    // Adds the row's allTime to its day's running total. The total becomes that
                    // day's calendar mark.
                    mDayForCount.put(instance, tempTime + it.allTime)

                    //---月---
                    mMonthAllTime += it.allTime
                    if (mMonthMustTime < it.longAntiTime)
                        mMonthMustTime = it.longAntiTime
                    // Days are compared by start time within the day, as the offset from the row's
                    // belongTime. The first row is always taken because mMonthEarlyTime is still
                    // 0. For example, offsets of 8:00 and then 7:30 keep the 7:30 row.
                    if (mMonthEarlyTime == 0L || earlyTemp > (it.earlyAntiTime - it.belongTime)){
                        earlyTemp = it.earlyAntiTime - it.belongTime
                        mMonthEarlyTime = it.earlyAntiTime
                    }
                    // lateTemp starts at 0, so this keeps the row with the largest positive end
                    // offset, and rows with offsets of 0 or below never set it.
                    if (lateTemp < (it.lateAntiTime - it.belongTime)){
                        lateTemp = it.lateAntiTime - it.belongTime
                        mMonthLateTime = it.lateAntiTime
                    }
                }

                mDayForCount.entries.forEach { entry ->
                    var item = Calendar()
                    item.setYear(entry.key.get(java.util.Calendar.YEAR))
                    item.setMonth(entry.key.get(java.util.Calendar.MONTH) + 1)
                    item.setDay(entry.key.get(java.util.Calendar.DATE))
                    item.scheme = entry.value.toString()
                    mSchemeDates.put(item.toString(), item)
                }
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isLoading = false }
            .subscribe( { _ ->
                mCalendarView?.setSchemeDate(mSchemeDates)
            }, ErrorConsumer { throwable, _ ->
                ALog.e("月视图异常="+throwable)
            })

    }

    /**
     * Builds twelve month totals for one year from the month rows of this item. For the current
     * year, it also adds the allTime of the first day row from queryOrderLast when that row's year
     * and month match.
     */
    private fun getYearInfo(year : Int){
        Observable.create<Int> {
            var ques = OneAppAntiMonthDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(String.format("where %s=? and %s=?",
                    OneAppAntiDayDataDao.Properties.BelongYear.columnName,
                    OneAppAntiDayDataDao.Properties.FocusId.columnName),
                    year.toString(), (mData?.l_id ?: 0L).toString())
            var quesOld : List<OneAppAntiDayData>?= null
            if (year == nowYear){
                quesOld = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)
            }
            var quesOneMonth : OneAppAntiDayData?= null
            quesOld?.let { quesOldTime ->
                if (quesOldTime.size != 0){
                    quesOneMonth = quesOldTime[0]
                }
            }

            mYearMustTime = 0L
            mYearAllTime = 0L

            mYearMonthData.clear()
            var count = 0
            //获取这一年
            while (count++ < 12){
                val month = OneAppAntiMonthData()
                month.belongMonth = count

                // Only the first matching month row is used for each month. A month with no row
                // stays at 0 unless the day row adds to it.
                for (monthData in ques) {
                    if (month.belongMonth == monthData.belongMonth){
                        month.antiTime = monthData.antiTime
                        break
                    }
                }

                quesOneMonth?.let {oneMonth ->
                    if (oneMonth.belongYear == year && oneMonth.belongMonth == count)
                        month.antiTime += oneMonth.allTime
                }

                // The sum of the twelve months is the year total shown. The largest month is
                // passed to the chart as its maximum.
                mYearAllTime += month.antiTime

                if (mYearMustTime < month.antiTime)
                    mYearMustTime = month.antiTime

                mYearMonthData.add(month)
            }

            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { isYearLoading = false
                getAllFocusInfo()
            }
            .subscribe( { _ ->
                mYearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)?.initAnimal()?.addViewOnClickListen(mYearChartListen)
                renderYearInfo()
            }, ErrorConsumer { _, _ ->
            })
    }

    /**
     * All-time totals are the antiTime of every month row of this item plus the allTime of the
     * first day row from queryOrderLast. Counts add the simple, plus and exam counts of those
     * rows. Errors leave the labels as they were.
     */
    private fun getAllFocusInfo(){
        Observable.create<Int> {
            mFocusAllTime = 0L
            mFocusAllCount = 0
            var ques = OneAppAntiMonthDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(String.format("where %s=?",
                    OneAppAntiDayDataDao.Properties.FocusId.columnName),
                    (mData?.l_id ?: 0L).toString())

            var quesOld = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)
            var quesOneMonth : OneAppAntiDayData?= null
            quesOld?.let { quesOldTime ->
                if (quesOldTime.size != 0){
                    quesOneMonth = quesOldTime[0]

                    quesOneMonth?.let { oneMonth ->
                        mFocusAllTime += oneMonth.allTime
                        mFocusAllCount += (oneMonth.antiSimpleCount + oneMonth.antiPlusCount + oneMonth.antiExamCount)
                    }
                }
            }

            ques.forEach {
                mFocusAllTime += it.antiTime
                mFocusAllCount += (it.antiSimpleCount + it.antiPlusCount + it.antiExamCount)
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( { _ ->
                mAllTimeHour?.setText(DateUtil.getSFormatH(mFocusAllTime).toString())
                mAllTimeMinute?.setText(DateUtil.getSFormatM(mFocusAllTime).toString())
                mAllCountNumber?.setText(mFocusAllCount.toString())

            }, ErrorConsumer { _, _ ->
            })
    }
}
