package com.syradex.fragment.main

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.clockdesktop.Weiget.DIY.Chart.OverlayYearLineChart
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.PlusInfoActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.SortConsumeData
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.bean.anti.AppAntiMonthData
import com.syradex.bean.anti.HourOfDayTimeData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.dao.ApiDaoImp
import com.syradex.fragment.tool.SelectConsumptionTimeDialogFragment
import com.syradex.fragment.tool.SelectStatisTimeDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.AppAntiDayDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AppAntiDayDaoUtil
import com.syradex.greendao.dao.AppAntiMonthDaoUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.CalendarUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.view.chart.ChartBackGroundView
import com.syradex.view.chart.OverlayDayLineChart
import com.syradex.view.chart.OverlayLineChart
import com.syradex.view.chart.OverlayPolylineChart
import com.syradex.view.chart.RingChartView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fills the LazyBaseFragment hooks: setLayoutID supplies the layout, initView and initData prepare
 * views and dates, initListen wires input, and lazyData starts the first refresh.
 */
class StatisticsFragment : LazyBaseFragment() {

    /**
     * Seven-colour palette for category rows; the adapter picks a colour by layoutPosition modulo
     * its size, so position 7 reuses mColorRes[0].
     */
    internal val mColorRes = arrayOf("#46C381", "#88AFFF", "#F0C374", "#F48471", "#B2DE7A", "#A79AD8", "#D06CA8")

    //默认是专注官方版，true 假数据，false 真数据
    private var isTest = false
    //是否在加载数据
    private var isLoading = false
    //加载年数据
    private var isYearLoading = false
    //当前日期
    private var nowYear = 0
    /**
     * Holds 1 to 12, because initCalendar adds 1 to the zero-based Calendar.MONTH.
     */
    private var nowMonth = 0
    /**
     * Day of month taken at setup; the trend charts receive nowDay - 1 as the zero-based day index
     * to mark, including when another month is shown.
     */
    private var nowDay = 0
    //月份查看游标
    private var infoYear = 0
    /**
     * infoMonth stays within 1 to 12; renderMonthTime wraps it and moves infoYear across year
     * ends.
     */
    private var infoMonth = 0

    //年查看游标
    private var yearInfoYear = 0
    /**
     * Zero-based month index marked on the year chart; it starts at the current month minus one
     * and then follows taps on that chart.
     */
    private var yearCheckPos = 0

    /**
     * Calendar marks keyed by the calendar library's Calendar.toString(); in getMonthInfo each
     * scheme string holds one day's focus total in milliseconds, and LinkedHashMap keeps insertion
     * order.
     */
    private val mSchemeDates: MutableMap<String,Calendar> = LinkedHashMap()

    //<日_时间>
    private val mDayForCount: MutableMap<java.util.Calendar, Long> = LinkedHashMap()

    //年
    //<月_时间>
    private val mYearMonthData = ArrayList<AppAntiMonthData>()

    //周
    private val mWeekData = ArrayList<WeekDayTime>()
    /**
     * Index 0 to 6 of today inside the shown week, set by getWeekDay; it chooses which day of the
     * loaded week is highlighted and opened first. It keeps its previous value when the shown week
     * does not contain today.
     */
    private var mWeekCheckPos = 0
    /**
     * One AppAntiDayData per mWeekData entry, in the same order, so a tap index on the week chart
     * addresses both lists.
     */
    private val mWeekDayData = ArrayList<AppAntiDayData>()
    //周左侧最大时间
    private var mWeekMustTime = 0L
    //周
    internal var mCheckTime = 0L

    private var mDayMustTime = 0L
    //月总时间
    private var mMonthAllTime = 0L
    //月份最大值
    private var mMonthMustTime = 0L
    /**
     * Timestamps of the month's earliest start and latest end, compared by offset from each row's
     * belongTime in getMonthInfo; a value of 0 means nothing was found, and the hour and minute
     * fields then render blank.
     */
    private var mMonthEarlyTime = 0L
    private var mMonthLateTime = 0L
    //趋势_当前状态选择点
    private var mTrendTabType: Int = 0
    //趋势最大值Count
    private var mMonthMustCount = 0
    /**
     * Largest daily total in milliseconds for the trend month; with mMonthMustCount it sets the
     * trend chart's scale for the time tab or the count tab.
     */
    private var mMonthMustTimeLong = 0L
    //趋势 结果
    private val mTrendResultList = ArrayList<AppAntiMonthData>()

    //年总时间
    private var mYearAllTime = 0L
    //年最大
    private var mYearMustTime = 0L

    //成功专注总时间
    internal var allTotalTime = 0L

    //begin_统计时间
    private var mBeginCheckTime = 0L
    /**
     * Bounds in milliseconds for the category query; getQueryData selects rows whose BelongTime is
     * at least the begin value and below the end value.
     */
    private var mEndCheckTime = 0L

    /**
     * 专注_大分类
     */
    private var isShowMoreBigSort = false
    /**
     * Adapter over mBigProgressList, the visible slice; bigProgressList holds every group, and
     * renderShowBigSort copies from it.
     */
    private var mBigAdapter: BaseQuickAdapter<SortConsumeData, BaseViewHolder>? = null

    //所有的列表展示
    internal val bigProgressList = ArrayList<SortConsumeData>()

    //展示的列表展示
    private val mBigProgressList = ArrayList<SortConsumeData>()

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        // Sizes the top Space to the status bar height so content starts below it; the height
        // becomes 0 when get_this() is null.
        val mStatusSpace = view?.findViewById<Space>(R.id.FragmentStatistics_Space)
        val params: ViewGroup.LayoutParams? = mStatusSpace?.layoutParams
        //去除标题栏高度
        params?.height = get_this()?.getStatusBarHeight() ?: 0
        view?.findViewById<Space>(R.id.FragmentStatistics_Space)?.layoutParams = params

        // Only pull-down refresh is allowed; the refresh listener set in initListen calls getInfo.
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)
            ?.setEnableLoadMore(false)

        // The adapter is built over mBigProgressList itself, so renderShowBigSort refills that
        // same list and notifies instead of handing over a new one.
        mBigAdapter = object :
            BaseQuickAdapter<SortConsumeData, BaseViewHolder>(
                R.layout.item_sector_progress,
                mBigProgressList
            ) {
            override fun convert(holder: BaseViewHolder, item: SortConsumeData) {
                holder.setText(R.id.ItemSectorProgress_Title, item.name)
                val mChartBackGroundView = holder.getView<ChartBackGroundView>(R.id.ItemSectorProgress_Chart)
                // Colour by row position: position 9 gets mColorRes[2], since 9 % 7 = 2.
                mChartBackGroundView.setColor(mColorRes[holder.layoutPosition % mColorRes.size])
                // progress is the percentage of the total that getQueryData computed for this
                // group.
                mChartBackGroundView.setProgress(item.progress.toFloat())
                holder.setText(
                    R.id.ItemSectorProgress_Count,
                    "${item.count}次专注"
                )
                // Hours and minutes of item.time, taken through DateUtil.getSFormatH and
                // getSFormatM and placed into the str_focus_hour_min string.
                holder.setText(
                    R.id.ItemSectorProgress_Tag, getString(
                        R.string.str_focus_hour_min,
                        DateUtil.getSFormatH(item.time).toString(),
                        DateUtil.getSFormatM(item.time).toString()
                    )
                )
                // The divider is hidden only on the last visible row; other rows show it again
                // because views are reused.
                if (holder.layoutPosition == mBigProgressList.size - 1) {
                    holder.setGone(R.id.ItemSectorProgress_Line, true)
                } else {
                    holder.setGone(R.id.ItemSectorProgress_Line, false)
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.FocusStat_SectorRv)
            ?.setAdapter(mBigAdapter)

        //渲染字体
        renderFont()

        //初始化日历控件
        initCalendar()

    }

    override fun initData() {
        // nowYear and nowMonth must already have been set by initCalendar, which initView calls.
        view?.findViewById<TextView>(R.id.FocusStat_CenterTime)?.text = "${nowYear}年${nowMonth}月"
        view?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)?.text = "${nowYear}年"
        // setFirstDayOfWeek(2) is Calendar.MONDAY and field 4 is Calendar.WEEK_OF_MONTH, so week
        // is today's week number within the month, counted in Monday-start weeks.
        val defaultInstance = java.util.Calendar.getInstance()
        defaultInstance.setFirstDayOfWeek(2)
        val week = defaultInstance?.get(4) ?: 1
        //获取当月第一周的周一时间
        mCheckTime = CalendarUtil.getWeekForMonthFirstDay(nowYear, nowMonth, week)
        // Builds the seven mWeekData days from mCheckTime; initShamData and getFocusWeekTime both
        // read mWeekData.
        renderWeekData()

    }

    /**
     * 获取周顶部日期时间
     */
    internal fun renderWeekData() {
        // Fields 1 and 3 of java.util.Calendar are YEAR and WEEK_OF_YEAR; with Monday as the first
        // day, the label shows the year and the week number of mCheckTime.
        val defaultInstance = java.util.Calendar.getInstance()
        defaultInstance.setTime(Date(mCheckTime))
        defaultInstance.setFirstDayOfWeek(2)
        mWeekData.clear()
        mWeekData.addAll(getWeekDay())
        view?.findViewById<TextView>(R.id.FocusStat_ContrastTime)?.text =
            "${defaultInstance.get(1)}年第${defaultInstance.get(3)}周"
    }

    override fun lazyData() {
        // autoRefresh plays the refresh animation and fires the refresh listener, so the first
        // load goes through getInfo.
        super.lazyData()
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.autoRefresh()
    }

    override fun initListen() {

        // Every pull runs getInfo, which decides again between demo and stored data.
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)
            ?.setOnRefreshListener { getInfo() }
        //Event_刷新
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { event ->
            if (event != null && event.flag != null) {
                // LoginOut and FocusEnd call initFocusData directly, without the refresh
                // animation; RefreshUserInfo goes through autoRefresh and therefore through
                // getInfo.
                when (event.flag) {
                    "LoginOut", "FocusEnd" -> {
                        initFocusData()
                    }
                    "RefreshUserInfo" -> {
                        view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.autoRefresh()
                    }
                }
            }
        }

        get_this()?.setOnClickListener(view?.findViewById<View>(R.id.FocusStat_FocusParent)){
            // Only users without vip_level 1 (or with no user info) are sent to PlusInfoActivity;
            // a tap from a level-1 user does nothing.
            if (ConfigConsts.mUserInfo == null || ConfigConsts.mUserInfo!!.vip_level != 1) {
                get_this()?.startActivity(PlusInfoActivity::class.java)
            }
        }

        // Month arrows are ignored in demo mode and while a month load runs; renderMonthTime sets
        // isLoading, and getMonthInfo's doFinally clears it.
        view?.findViewById<ImageView>(R.id.FocusStat_LeftIcon)?.setOnClickListener { _ ->
            if (!isTest && !isLoading) {
                renderMonthTime(1)
            }
        }
        view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setOnClickListener { _ ->
            if (!isTest && !isLoading) {
                renderMonthTime(0)
            }
        }

        // Year arrows follow the same guard with isYearLoading, which renderYearTime sets and
        // getYearInfo's doFinally clears.
        view?.findViewById<ImageView>(R.id.FocusStat_YearLeftIcon)?.setOnClickListener { _ ->
            if (!isTest && !isYearLoading) {
                renderYearTime(1)
            }
        }
        view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setOnClickListener { _ ->
            if (!isTest && !isYearLoading) {
                renderYearTime(0)
            }
        }

        // initFocusData makes this overlay visible only in demo mode, so the tap reaches it only
        // there.
        setOnClickListener(view?.findViewById<View>(R.id.FocusStat_FocusParentClick)) {
            get_this()?.startActivity(PlusInfoActivity::class.java)
        }

        // Opens the week picker seeded with the current mCheckTime; the listener object is handed
        // this fragment.
        setOnClickListener(view?.findViewById<View>(R.id.FocusStat_ContrastTimeLayout)) {
            SelectStatisTimeDialogFragment.newInstance(mCheckTime, StatisticsFragmentSelectTimeListener(this))
                .show(childFragmentManager)
        }

        // The tab order is reversed: Tab01 is the custom range (3), Tab02 this month (2), Tab03
        // this week (1) and Tab04 today (0); renderTabQuery highlights the same views.
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab01)?.setOnClickListener {
            renderTabQuery(3)
        }
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab02)?.setOnClickListener {
            renderTabQuery(2)
        }
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab03)?.setOnClickListener {
            renderTabQuery(1)
        }
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab04)?.setOnClickListener {
            renderTabQuery(0)
        }


        // Toggles between three rows and all rows; the arrow icon shows only while collapsed, and
        // renderShowBigSort rebuilds the visible slice.
        setOnClickListener(view?.findViewById<View>(R.id.FocusStat_LookMore)) {
            if (isShowMoreBigSort) {
                //收缩
                isShowMoreBigSort = false
                view?.findViewById<TextView>(R.id.FocusStat_SectorMore)?.text = "查看更多"
                view?.findViewById<ImageView>(R.id.FocusStat_SectorUp)?.visibility = View.VISIBLE
            } else {
                //展开
                isShowMoreBigSort = true
                view?.findViewById<TextView>(R.id.FocusStat_SectorMore)?.text = "收起"
                view?.findViewById<ImageView>(R.id.FocusStat_SectorUp)?.visibility = View.GONE
            }
            renderShowBigSort()
        }


        // Tab01 selects the count trend (1) and Tab02 the time trend (0), matching
        // renderTabTrend's highlight.
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)?.setOnClickListener {
            renderTabTrend(1)
        }
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)?.setOnClickListener {
            renderTabTrend(0)
        }


    }

    private fun renderFont() {
        // Applies one asset font to the hour and minute digits of the day, month total, longest,
        // earliest, latest and year fields.
        val font = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")
        view?.findViewById<TextView>(R.id.FocusStat_DayHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_DayMinute)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_YearHour)?.typeface = font
        view?.findViewById<TextView>(R.id.FocusStat_YearMinute)?.typeface = font
    }

    /**
     * Both listeners are assigned in initCalendar, and the chart renders pass them in, so a render
     * before initCalendar would hit an uninitialized lateinit property and throw.
     */
    private lateinit var mWeekChartListen: OverlayLineChart.ViewOnClickListen
    private lateinit var mYearChartListen: OverlayYearLineChart.ViewOnClickListen

    /**
     * 初始化日历
     */
    private fun initCalendar() {
        // Month swiping is off, so the calendar's month changes only through renderMonthTime's
        // scrollToCalendar.
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setMonthViewScrollable(false)
        val instance = java.util.Calendar.getInstance()
        nowYear = instance.get(java.util.Calendar.YEAR)
        // java.util.Calendar months are zero-based, so 1 is added to get 1 to 12.
        nowMonth = instance.get(java.util.Calendar.MONTH) + 1
        nowDay = instance.get(java.util.Calendar.DATE)
        // Both the month cursor and the year cursor start at today's month and year.
        infoYear = nowYear
        yearInfoYear = infoYear
        infoMonth = nowMonth
        // Zero-based: when nowMonth is 3, the year chart marks index 2.
        yearCheckPos = infoMonth - 1
        // A tap on a week bar shows that day's totals and, with real data, loads its hour chart;
        // an index outside mWeekDayData lands in the empty catch and is ignored.
        mWeekChartListen = object : OverlayLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                try {
                    renderDayInfo(mWeekDayData[pos])
                } catch (e: Exception) {
                }
            }
        }
        // Year chart taps only move yearCheckPos, which the next year chart render passes back as
        // the marked month.
        mYearChartListen = object : OverlayYearLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                yearCheckPos = pos
            }
        }
    }

    /**
     * 刷新
     */
    private fun getInfo() {
        // Clears demo mode before initFocusData chooses again from ConfigConsts.mUserInfo.
        isTest = false
        initFocusData()
        // With no user info the spinner is stopped here; on the real-data path it stops in
        // getMonthInfo's doFinally.
        if (ConfigConsts.mUserInfo == null) {
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.finishRefresh()
        }
    }

    /**
     * 设置专注版或假数据
     */
    private fun initFocusData() {
        // vip_level 1 is the only case that loads stored data; every other user, and the no-user
        // case, gets demo content.
        if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 1) {
            isTest = false
            view?.findViewById<Group>(R.id.FragmentStatistics_FocusTestGroup)?.visibility = View.GONE
            view?.findViewById<View>(R.id.FocusStat_FocusParentClick)?.visibility = View.GONE
            // Starts the category query for today and highlights the today tab.
            renderTabQuery(0)
            // When the SaveTargetTypeV2 preference is true, the refresh ends without loading week,
            // month or year statistics; the today category query above still runs.
            if (PreferenceManager.getInstance(context?.applicationContext)
                    .getBoolean("SaveTargetTypeV2", false)
            ) {
                //目标模式_不进行数据统计
                view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.finishRefresh()
            } else {
                renderStatisticsDay()
            }
        } else {
            isTest = true
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.finishRefresh()
            view?.findViewById<Group>(R.id.FragmentStatistics_FocusTestGroup)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.FocusStat_FocusParentClick)?.visibility = View.VISIBLE
            // Demo content is drawn on the real views while FocusTestGroup and the click overlay
            // cover them.
            initShamData()
        }
    }

    /**
     * 初始化假数据
     */
    private fun initShamData() {
        try {

            // A fixed label that does not come from mWeekData.
            view?.findViewById<TextView>(R.id.FocusStat_ContrastTime)?.text = "2022年10周"

            // Builds one demo day for each mWeekData entry; 3600000 ms is one hour and 1800000 ms
            // is half an hour. With seven days the totals are 3, 4, 3, 3.5, 4 and 2.5 h, and index
            // 6 falls into the else branch at 2 h.
            mWeekDayData.clear()
            mWeekData.forEachIndexed { p, item ->
                val mItem = AppAntiDayData()
                mItem.belongTime = item.day
                when (p) {
                    0 -> {
                        // Index 0: one hour in antiPlusTime out of a 3-hour total (1 h + 2 h).
                        mItem.antiPlusTime = 3600000L
                        mItem.allTime = mItem.antiPlusTime + 3600000 * 2
                    }
                    1 -> {
                        mItem.antiPlusTime = 1800000L
                        mItem.allTime = 1800000 * 8L
                    }
                    2 -> {
                        mItem.antiPlusTime = 1800000L
                        mItem.allTime = mItem.antiPlusTime + 3600000 * 2 + 1800000
                    }
                    3 -> {
                        mItem.antiPlusTime = 3600000 * 2L
                        mItem.allTime = mItem.antiPlusTime + 1800000 * 3
                    }
                    4 -> {
                        mItem.antiPlusTime = 3600000L
                        mItem.allTime = mItem.antiPlusTime + 3600000 * 3
                    }
                    5 -> {
                        mItem.antiPlusTime = 3600000L
                        mItem.allTime = mItem.antiPlusTime + 1800000 * 3
                    }
                    else -> {
                        mItem.antiPlusTime = 1800000L
                        mItem.allTime = mItem.antiPlusTime + 1800000 * 3
                    }
                }
                mWeekDayData.add(mItem)
            }
            // Chart scale of 4 h (8 × 30 min), equal to the largest demo days at index 1 and index
            // 4.
            mWeekMustTime = 1800000 * 8L
            // Index 1 is highlighted, and isTest is passed so the chart can tell demo data apart.
            view?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)?.renderData(
                mWeekDayData, mWeekMustTime, 1, isTest
            )
                ?.initAnimal()
                ?.addViewOnClickListen(mWeekChartListen)
            // Shows the 4-hour total of index 1; renderDayInfo skips the hour query because isTest
            // is true.
            renderDayInfo(mWeekDayData[1])

            //往当天开始时间插入数据
            val mDatas = ArrayList<HourOfDayTimeData>()
            // 24 hourly slots for mWeekData[2]'s day, each covering day + i h up to day + (i + 1)
            // h, with a random focus time below 2,400,000 ms (40 min). With fewer than three week
            // entries this throws and lands in the catch.
            for (i in 0..23) {
                val mHourTime = HourOfDayTimeData(
                    i, 0L,
                    mWeekData[2].day + i * 60 * 60 * 1000L,
                    mWeekData[2].day + (i + 1) * 60 * 60 * 1000L
                )
                // Random.nextLong(bound) gives a value from 0 up to but not including the bound.
                val mTime = Random.nextLong(2400000L)
                mHourTime.antiTime = mTime
                mDatas.add(mHourTime)
            }
            view?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)?.renderData(
                mDatas
            )
                ?.initAnimal()

            //填充日期
            val mInstance = java.util.Calendar.getInstance()
            // Demo marks on eight days of the current month; the scheme strings use the same
            // millisecond format as getMonthInfo, 3600000 for one hour and 10800000 for three.
            mSchemeDates.clear()
            val cal01 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 1
                scheme = "3600000"
            }
            mSchemeDates[cal01.toString()] = cal01
            val cal02 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 6
                scheme = "3600000"
            }
            mSchemeDates[cal02.toString()] = cal02
            val cal03 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 7
                scheme = "10800000"
            }
            mSchemeDates[cal03.toString()] = cal03
            val cal04 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 8
                scheme = "3600000"
            }
            mSchemeDates[cal04.toString()] = cal04
            val cal05 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 12
                scheme = "10800000"
            }
            mSchemeDates[cal05.toString()] = cal05
            val cal06 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 13
                scheme = "10800000"
            }
            mSchemeDates[cal06.toString()] = cal06
            val cal07 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 19
                scheme = "3600000"
            }
            mSchemeDates[cal07.toString()] = cal07
            val cal08 = Calendar().apply {
                year = mInstance.get(java.util.Calendar.YEAR)
                month = mInstance.get(java.util.Calendar.MONTH) + 1
                day = 23
                scheme = "10800000"
            }
            mSchemeDates[cal08.toString()] = cal08
            // Replaces the calendar's marks with the eight demo days.
            view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setSchemeDate(mSchemeDates)

            //渲染月信息
            //月份数据
            val mMonthData = ArrayList<AppAntiMonthData>()

            // One random value per day below 6,960,000 ms (116 min) for every day of
            // nowYear/nowMonth.
            val mThisMonthDay = DateUtil.getMonthLastDay(nowYear, nowMonth)
            for (i in 1..mThisMonthDay) {
                val mCell = AppAntiMonthData()
                mCell.belongDay = i
                mCell.antiTime = Random.nextLong(6960000L)
                mMonthData.add(mCell)
            }

            // post queues the render on the chart's message queue; the scale is 1800000 × 4 = 2 h,
            // which stays above every random day, index nowDay - 1 is marked and type 0 draws
            // time.
            view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.post {
                view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.renderData(
                    mMonthData, 1800000 * 4, nowDay - 1, 0
                )
                    ?.initAnimal()
            }


            //年数据
            mYearAllTime = 0L
            // Twelve random month totals below 4 h; mYearMustTime keeps the largest as the chart
            // scale, and mYearAllTime keeps the sum that renderYearInfo shows.
            mYearMustTime = 0L
            mYearMonthData.clear()
            for (i in 1..12) {
                val mCell = AppAntiMonthData()
                mCell.belongMonth = i
                mCell.antiTime = Random.nextLong(1800000 * 8)
                if (mYearMustTime < mCell.antiTime) {
                    mYearMustTime = mCell.antiTime
                }
                mYearAllTime += mCell.antiTime
                mYearMonthData.add(mCell)
            }

            view?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)?.renderData(
                mYearMonthData,
                mYearMustTime,
                yearCheckPos
            )
                ?.initAnimal()
                ?.addViewOnClickListen(mYearChartListen)
            renderYearInfo()

            //---初始化专注模块
            //专注_Over_大分类
            bigProgressList.clear()
            // Five fixed categories with preset percentages; allTotalTime is set on its own to
            // 22,200,000 ms, which is 6 h 10 min and shows as 06 and 10.
            bigProgressList.add(SortConsumeData(1, "英语学习", 0, 11200000L, 36.00))
            bigProgressList.add(SortConsumeData(1, "写作业", 0, 10200000L, 32.00))
            bigProgressList.add(SortConsumeData(1, "数学学习", 0, 8200000L, 14.00))
            bigProgressList.add(SortConsumeData(1, "语文学习", 0, 4200000L, 12.00))
            bigProgressList.add(SortConsumeData(1, "听听力", 0, 2200000L, 6.00))
            allTotalTime = 22200000L
            view?.findViewById<TextView>(R.id.FocusStat_RingHour)?.text =
                "${String.format("%02d", DateUtil.getSFormatH(allTotalTime).toInt())}"
            view?.findViewById<TextView>(R.id.FocusStat_RingMinute)?.text =
                "${String.format("%02d", DateUtil.getSFormatM(allTotalTime).toInt())}"
            view?.findViewById<RingChartView>(R.id.FocusStat_RingChart)?.setData(bigProgressList)
            // Shows the first three demo categories, or all five when expanded.
            renderShowBigSort()
        } catch (e: Exception) {
            // Any exception stops the demo fill at that point, and the charts after it keep their
            // previous content.
            ALog.e("假数据异常=$e")
        }
    }

    /**
     * 获取周数据
     */
    private fun getWeekDay(): MutableList<WeekDayTime> {
        // Walks seven days in a row from mCheckTime, adding one calendar day before each entry
        // after the first.
        val mInstance = java.util.Calendar.getInstance()
        mInstance.setTime(Date(mCheckTime))
        // A day matches today only when its millis equal DateUtil.getTodayZero() exactly, so
        // mCheckTime needs that same time of day for any match.
        val mNowDay = DateUtil.getTodayZero()
        val mData = ArrayList<WeekDayTime>()
        for (i in 0..6) {
            if (i != 0) {
                mInstance.add(java.util.Calendar.DATE, 1)
            }
            // Short weekday name in the Chinese locale, stored with the day of month and the day's
            // millis.
            val mDay = mInstance.getDisplayName(
                java.util.Calendar.DAY_OF_WEEK,
                java.util.Calendar.SHORT, Locale.CHINA
            )
            val dayForMonth = mInstance.get(java.util.Calendar.DAY_OF_MONTH)
            val mTime = mInstance.timeInMillis
            mData.add(
                WeekDayTime(
                    mDay,
                    dayForMonth,
                    mTime,
                    null
                )
            )
            if (mInstance.timeInMillis == mNowDay) {
                mWeekCheckPos = i
            }
        }
        return mData
    }

    override fun onDestroy() {
        // Drops the RxBus subscriptions registered with this fragment in initListen before the
        // base teardown.
        RxBus.getDefault()?.unDisposable(this)
        super.onDestroy()
    }

    /**
     * 渲染天信息
     */
    private fun renderDayInfo(clickTime: AppAntiDayData?) {
        // A null day from the week loader leaves the day fields unchanged.
        if (clickTime == null) {
            return
        }
        // Hours and minutes of the day's allTime, which counts every credited session of that day.
        view?.findViewById<TextView>(R.id.FocusStat_DayHour)?.setText(
            "${DateUtil.getSFormatH(clickTime.allTime)}"
        )
        view?.findViewById<TextView>(R.id.FocusStat_DayMinute)?.setText(
            "${DateUtil.getSFormatM(clickTime.allTime)}"
        )
        // Demo days have no stored sessions, so the hour breakdown is loaded only in real mode.
        if (!isTest) {
            getFocusDayHourTime(clickTime.belongTime)
        }
    }

    /**
     * 渲染年信息
     */
    private fun renderYearInfo() {
        if (mYearMonthData == null) {
            return
        }
        // Shows mYearAllTime as filled by getYearInfo or by the demo fill; formatting exceptions
        // are swallowed.
        try {
            view?.findViewById<TextView>(R.id.FocusStat_YearHour)?.setText(
                "${DateUtil.getSFormatH(mYearAllTime)}"
            )
            view?.findViewById<TextView>(R.id.FocusStat_YearMinute)?.setText(
                "${DateUtil.getSFormatM(mYearAllTime)}"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 左右选择月份
     * @param type 0 加 1 减
     */
    private fun renderMonthTime(type: Int) {
        // Set before the cursor moves; the arrow listeners ignore taps until getMonthInfo's
        // doFinally clears it.
        isLoading = true
        // Example: going back from infoMonth 1 gives 12 and lowers infoYear by one; going forward
        // from 12 gives 1 of the next year.
        if (1 == type) {
            //减
            if (infoMonth == 1) {
                infoMonth = 12
                --infoYear
            } else {
                --infoMonth
            }
        } else {
            //加
            if (infoMonth == 12) {
                infoMonth = 1
                ++infoYear
            } else {
                ++infoMonth
            }
        }

        view?.findViewById<TextView>(R.id.FocusStat_CenterTime)?.text = "${infoYear}年${infoMonth}月"
        // Scrolls the calendar to day 1 of the new month without animation, because swiping is
        // disabled.
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)
            ?.scrollToCalendar(infoYear, infoMonth, 1, false)
        // At the current month the right arrow is greyed and disabled, so the cursor cannot move
        // past the current month through the arrow; any other month enables it again.
        if (nowYear == infoYear && nowMonth == infoMonth) {
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setImageResource(R.drawable.ic_right_grey)
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setEnabled(false)
        } else {
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setImageResource(R.drawable.ic_right_white)
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setEnabled(true)
        }
        // Loads the chosen month; through doFinally this also redraws the trend chart for that
        // month.
        getMonthInfo(infoYear, infoMonth)
    }

    /**
     * 左右选择年份
     * @param type 0 加 1 减
     */
    private fun renderYearTime(type: Int) {
        // Cleared in getYearInfo's doFinally; until then the year arrow listeners ignore taps.
        isYearLoading = true
        if (1 == type) {
            //减
            --yearInfoYear

        } else {
            //加
            ++yearInfoYear
        }

        view?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)?.text = "${yearInfoYear}年"
        // Once yearInfoYear reaches nowYear the right arrow is greyed and disabled, so the arrow
        // cannot take the cursor past the current year.
        if (nowYear <= yearInfoYear) {
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setImageResource(R.drawable.ic_right_grey)
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setEnabled(false)
        } else {
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setImageResource(R.drawable.ic_right_white)
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setEnabled(true)
        }
        // getYearInfo adds the pending current-month day only when the shown year equals nowYear.
        getYearInfo(yearInfoYear)
    }

    /**
     * 从数据库获取周范围数据
     */
    internal fun getFocusWeekTime() {
        // For each mWeekData day, reads every session row whose BelongTime equals that day's
        // millis and folds them into one AppAntiDayData. mWeekMustTime and mWeekDayData are
        // rebuilt on the IO thread and read by the main-thread subscriber.
        Observable.create<ArrayList<AppAntiDayData>> { emitter ->
            mWeekMustTime = 0L
            mWeekDayData.clear()
            mWeekData?.forEachIndexed { _, weekTime ->
                val mData = AntiInfoDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s=?",
                            AntiInfoDataDao.Properties.BelongTime.columnName
                        ),
                        arrayOf("${weekTime.day}")
                    )
                val mCell = AppAntiDayData()
                mCell.belongTime = weekTime.day
                if (mData != null && !mData.isEmpty()) {
                    mData.forEach { item ->
                        //低于5分钟无效
                        if (item.alreadyTime < 1000 * 60 * 5) {
                            return@forEach
                        }
                        // For flags 2 and 1: state 1 credits planTime, state 3 credits alreadyTime
                        // plus any idle rest, any other nonzero state credits alreadyTime, and
                        // state 0 credits nothing but still adds to the count.
                        if (item.antiFlag == 2) {
                            //考勤
                            if (item.state == 1) {
                                //成功
                                mCell.antiExamTime += item.planTime
                                mCell.allTime += item.planTime
                                if (mCell.longAntiTime < item.planTime) {
                                    mCell.longAntiTime = item.planTime
                                }
                            } else if (item.state == 3) {
                                //手动结束--正常结束进度 = 已经完成的进度
                                mCell.antiExamTime += item.alreadyTime
                                // Example: begin 10:00, end 10:40, alreadyTime 25 min gives 25 min
                                // of focus and 15 min of rest; a negative remainder adds no rest.
                                val mRestTime = item.endTime - item.beginTime - item.alreadyTime
                                if (mRestTime > 0) {
                                    mCell.restTime += mRestTime
                                }
                                mCell.allTime += item.alreadyTime
                                if (mCell.longAntiTime < item.alreadyTime) {
                                    mCell.longAntiTime = item.alreadyTime
                                }
                            } else {
                                if (item.state != 0) {
                                    mCell.antiExamTime += item.alreadyTime
                                    mCell.allTime += item.alreadyTime
                                    if (mCell.longAntiTime < item.alreadyTime) {
                                        mCell.longAntiTime = item.alreadyTime
                                    }
                                }
                            }
                            // Counted for every session kept under this flag, including state 0
                            // sessions that add no time.
                            mCell.antiExamCount++
                        } else if (item.antiFlag == 1) {
                            //加强
                            if (item.state == 1) {
                                //成功
                                mCell.antiPlusTime += item.planTime
                                mCell.allTime += item.planTime
                                if (mCell.longAntiTime < item.planTime) {
                                    mCell.longAntiTime = item.planTime
                                }
                            } else if (item.state == 3) {
                                //手动结束--正常结束进度 = 已经完成的进度
                                mCell.antiPlusTime += item.alreadyTime
                                val mRestTime = item.endTime - item.beginTime - item.alreadyTime
                                if (mRestTime > 0) {
                                    mCell.restTime += mRestTime
                                }
                                mCell.allTime += item.alreadyTime
                                if (mCell.longAntiTime < item.alreadyTime) {
                                    mCell.longAntiTime = item.alreadyTime
                                }
                            } else {
                                if (item.state != 0) {
                                    mCell.antiPlusTime += item.alreadyTime
                                    mCell.allTime += item.alreadyTime
                                    if (mCell.longAntiTime < item.alreadyTime) {
                                        mCell.longAntiTime = item.alreadyTime
                                    }
                                }
                            }
                            mCell.antiPlusCount++
                        } else {
                            //简单
                            if (item.state == 1) {
                                //成功
                                mCell.antiSimpleTime += item.planTime
                                // Simple sessions also add rest on success: a 25-minute plan
                                // inside a 30-minute span adds 5 min of rest.
                                val mRestTime = item.endTime - item.beginTime - item.planTime
                                if (mRestTime > 0) {
                                    mCell.restTime += mRestTime
                                }
                                mCell.allTime += item.planTime
                                if (mCell.longAntiTime < item.planTime) {
                                    mCell.longAntiTime = item.planTime
                                }
                            } else {
                                if (item.state != 0) {
                                    mCell.antiSimpleTime += item.alreadyTime
                                    val mRestTime = item.endTime - item.beginTime - item.alreadyTime
                                    if (mRestTime > 0) {
                                        mCell.restTime += mRestTime
                                    }
                                    mCell.allTime += item.alreadyTime
                                    if (mCell.longAntiTime < item.alreadyTime) {
                                        mCell.longAntiTime = item.alreadyTime
                                    }
                                }
                            }
                            mCell.antiSimpleCount++
                        }
                    }
                    // Only days with rows can raise the week maximum; days without rows get a zero
                    // cell so indexes still line up with mWeekData.
                    if (mWeekMustTime < mCell.allTime) {
                        mWeekMustTime = mCell.allTime
                    }
                    mWeekDayData.add(mCell)
                } else {
                    val mEmptyCell = AppAntiDayData()
                    mEmptyCell.belongTime = weekTime.day
                    mWeekDayData.add(mEmptyCell)
                }
            }
            // Emits the shared mWeekDayData list itself, so the subscriber and later taps read the
            // same object.
            emitter.onNext(mWeekDayData)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                view?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)?.renderData(
                    result,
                    mWeekMustTime,
                    mWeekCheckPos,
                    isTest
                )
                    ?.initAnimal()
                    ?.addViewOnClickListen(mWeekChartListen)
                // Opens the day at mWeekCheckPos, which is today when the week contains today and
                // otherwise the last index getWeekDay set.
                renderDayInfo(if (result != null) result[mWeekCheckPos] else null)
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("数据数量异常=$throwable")
            })
    }

    /**
     * 从数据库获取时间划分数据
     */
    private fun getFocusDayHourTime(belongTime: Long) {
        // Selects sessions whose BelongTime is this day, or which belong to an earlier day but end
        // after this day's start, so sessions that cross midnight also count.
        Observable.create<ArrayList<HourOfDayTimeData>> { emitter ->
            val dayHours = ArrayList<HourOfDayTimeData>()
            val mData = AntiInfoDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(
                    String.format(
                        "where %s=? or (%s<? and %s>?)",
                        AntiInfoDataDao.Properties.BelongTime.columnName,
                        AntiInfoDataDao.Properties.BelongTime.columnName,
                        AntiInfoDataDao.Properties.EndTime.columnName
                    ),
                    arrayOf("$belongTime", "$belongTime", "$belongTime")
                )
            // When the query returns null, an empty list is emitted and the hour chart gets no
            // slots.
            if (mData != null) {
                // Each slot covers one hour from belongTime; every session is clipped to the slot
                // and the overlap is added to antiTime.
                for (i in 0..23) {
                    val mHourTime = HourOfDayTimeData(
                        i, 0,
                        belongTime + i * 60 * 60 * 1000L,
                        belongTime + (i + 1) * 60 * 60 * 1000L
                    )
                    mData.forEach { parentItem ->
                        if (parentItem.antiInfoItem != null && !parentItem.antiInfoItem.isEmpty()) {
                            parentItem.antiInfoItem.forEach { item ->
                                ALog.e("parentItem item== $item")
                                ALog.e("parentItem antiTime== ${item.antiTime}")
                                if (item.timeEnd > item.timeStart) {
                                    //开始时间包含--当天
                                    if (item.timeStart >= mHourTime.dayTimeStart && item.timeStart < mHourTime.dayTimeEnd) {
                                        if (item.timeEnd < mHourTime.dayTimeEnd) {
                                            mHourTime.antiTime += (item.timeEnd - item.timeStart)
                                        } else {
                                            mHourTime.antiTime += (mHourTime.dayTimeEnd - item.timeStart)
                                        }
                                    } else if (item.timeEnd >= mHourTime.dayTimeStart && item.timeStart < mHourTime.dayTimeStart) {
                                        if (item.timeEnd >= mHourTime.dayTimeEnd) {
                                            mHourTime.antiTime += (mHourTime.dayTimeEnd - mHourTime.dayTimeStart)
                                        } else {
                                            mHourTime.antiTime += (item.timeEnd - mHourTime.dayTimeStart)
                                        }
                                    }
                                }
                            }
                        } else {
                            if (parentItem.endTime > parentItem.beginTime) {
                                //开始时间包含--当天
                                if (parentItem.beginTime >= mHourTime.dayTimeStart && parentItem.beginTime < mHourTime.dayTimeEnd) {
                                    if (parentItem.endTime < mHourTime.dayTimeEnd) {
                                        mHourTime.antiTime += (parentItem.endTime - parentItem.beginTime)
                                    } else {
                                        mHourTime.antiTime += (mHourTime.dayTimeEnd - parentItem.beginTime)
                                    }
                                } else if (parentItem.endTime >= mHourTime.dayTimeStart && parentItem.beginTime < mHourTime.dayTimeStart) {
                                    if (parentItem.endTime >= mHourTime.dayTimeEnd) {
                                        mHourTime.antiTime += (mHourTime.dayTimeEnd - mHourTime.dayTimeStart)
                                    } else {
                                        mHourTime.antiTime += (parentItem.endTime - mHourTime.dayTimeStart)
                                    }
                                }
                            }
                        }
                    }
                    // Slots are added in hour order 0 to 23, so the list index equals the hour.
                    dayHours.add(mHourTime)
                }
            }
            emitter.onNext(dayHours)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                view?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)?.renderData(
                    result
                )
                    ?.initAnimal()
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("数据数量异常=$throwable")
            })
    }

    /**
     * 从数据库获取月数据--年视图数据
     */
    private fun getFocusYearMonthTime() {
        // Folds day rows newer than a saved marker into monthly rows, so the year view reads month
        // totals instead of every day.
        Observable.create<Int> { emitter ->
            val mRemindAntiDayTime = PreferenceManager.getInstance(context?.applicationContext)
                .getLong("RemindAntiDayTime", 0)
            val mData = AppAntiDayDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(
                    String.format("where %s>?", AntiInfoDataDao.Properties.L_id.columnName),
                    arrayOf("$mRemindAntiDayTime")
                )
            // The first row of queryOrderLast's result is the month row that new day totals may be
            // merged into.
            val mLastMonthList = AppAntiMonthDaoUtil.instance(context?.applicationContext)
                .queryOrderLast()
            val mLastAntiMonthData =
                if (mLastMonthList == null || mLastMonthList.size == 0) null else mLastMonthList[0]
            if (mData != null && mData.size != 0) {
                val mCache = HashMap<Long, AppAntiMonthData>()
                val mInserDatas = ArrayList<AppAntiMonthData>()
                mData.forEachIndexed { p, item ->
                    //不计算最后一天的数据
                    if (p < mData.size - 1) {
                        // Groups by the millis of the month's first day, so every day of one month
                        // lands in the same cache entry.
                        val mTime =
                            DateUtil.getMonthFirstDay(item.belongYear, item.belongMonth)
                        if (mCache[mTime] == null) {
                            val mIC = AppAntiMonthData()
                            mIC.belongTime = mTime
                            mIC.belongYear = item.belongYear
                            mIC.belongMonth = item.belongMonth
                            mIC.belongDay = 1
                            mCache[mTime] = mIC
                        }
                        val mItemC = mCache[mTime]
                        if (mItemC != null) {
                            mItemC.antiPlusTime += item.antiPlusTime
                            mItemC.antiSimpleTime += item.antiSimpleTime
                            mItemC.antiExamTime += item.antiExamTime
                            mItemC.restTime += item.restTime
                            mItemC.antiTime += item.allTime
                            mItemC.antiPlusCount += item.antiPlusCount
                            mItemC.antiSimpleCount += item.antiSimpleCount
                            mItemC.antiExamCount += item.antiExamCount
                        }
                    }
                }
                // A month equal to the stored row's belongTime is added into that row; every other
                // month becomes a new insert.
                mCache.forEach { (updateTime, newData) ->
                    //如果是最新月累加oldData
                    if (mLastAntiMonthData != null && updateTime == mLastAntiMonthData.belongTime) {
                        mLastAntiMonthData.antiSimpleTime += newData.antiSimpleTime
                        mLastAntiMonthData.antiPlusTime += newData.antiPlusTime
                        mLastAntiMonthData.antiExamTime += newData.antiExamTime
                        mLastAntiMonthData.restTime += newData.restTime
                        mLastAntiMonthData.antiTime += newData.antiTime
                        mLastAntiMonthData.antiPlusCount += newData.antiPlusCount
                        mLastAntiMonthData.antiSimpleCount += newData.antiSimpleCount
                        mLastAntiMonthData.antiExamCount += newData.antiExamCount
                    } else {
                        mInserDatas.add(newData)
                    }
                }
                // New month rows are inserted in ascending belongTime order.
                if (mInserDatas.size > 1) {
                    //时间排序
                    mInserDatas.sortWith(Comparator { p1, p2 ->
                        compareValues(p1.belongTime, p2.belongTime)
                    })
                }
                // The merged month row is written back before the inserts.
                if (mLastAntiMonthData != null) {
                    AppAntiMonthDaoUtil.instance(context?.applicationContext)
                        .updateOrder(mLastAntiMonthData)
                }
                val mInsertMonthResult =
                    AppAntiMonthDaoUtil.instance(context?.applicationContext)
                        .insertMultOrder(mInserDatas)
                //月_天缓存成功
                if (mInsertMonthResult) {
                    //缓存最新解析的数据
                    if (mData.size >= 2) {
                        PreferenceManager.getInstance(context?.applicationContext)
                            .putLong("RemindAntiDayTime", mData[mData.size - 2]?.l_id ?: 0L)
                            ?.apply()
                    }
                }
            }
            emitter.onNext(1)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // doFinally runs on completion or on error, so the year chart for nowYear is
                // loaded either way.
                getYearInfo(nowYear)
            }.subscribe(Consumer { result ->
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("数据数量异常=$throwable")
            })
    }

    /**
     * 渲染数据
     */
    private fun renderStatisticsDay() {
        // Packs local focus data on the IO thread first; the loads in doFinally read the tables it
        // has prepared.
        Observable.create<Int> { emitter: ObservableEmitter<Int> ->
            val mContext = context
            if (mContext != null) {
                ApiDaoImp.packLocalFocusData(mContext)
            }
            emitter.onNext(1)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // These loads start after packing completes or fails. They use today's month,
                // whatever month the cursor last showed.
                val mInstance = java.util.Calendar.getInstance()
                mInstance.setTime(Date())
                getMonthInfo(mInstance.get(java.util.Calendar.YEAR), mInstance.get(java.util.Calendar.MONTH) + 1)
                getFocusYearMonthTime()
                getFocusWeekTime()
            }.subscribe(Consumer { result ->
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("-----月视图throwable=$throwable")
            })
    }

    /**
     * 渲染月信息
     */
    private fun getMonthInfo(year: Int, month: Int) {
        // Marks are cleared at once on the main thread, and the background stage refills
        // mSchemeDates.
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.clearSchemeDate()
        Observable.create<Int> { emitter ->

            //读取数据
            val mData = AppAntiDayDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(
                    String.format(
                        "where %s=? and %s=?",
                        AppAntiDayDataDao.Properties.BelongYear.columnName,
                        AppAntiDayDataDao.Properties.BelongMonth.columnName
                    ),
                    arrayOf("$year", "$month")
                )
            // Shared month fields are reset on the IO thread and read by the subscriber after the
            // switch to the main thread.
            mDayForCount.clear()
            mSchemeDates.clear()
            mMonthAllTime = 0L
            mMonthMustTime = 0L
            mMonthEarlyTime = 0L
            mMonthLateTime = 0L
            if (mData != null) {
                var mMonthCheckTimeMin = 0L
                var mMonthCheckTimeMax = 0L
                mData.forEachIndexed { _, item ->
                    val mCheckDay = java.util.Calendar.getInstance()
                    mCheckDay.setTime(Date(item.belongTime))
                    val mOldDayForCount =
                        mDayForCount[mCheckDay] ?: 0L
                    mDayForCount[mCheckDay] = mOldDayForCount + item.allTime
                    mMonthAllTime += item.allTime
                    // The month's longest value is the largest longAntiTime among the rows, not
                    // the largest daily total.
                    if (mMonthMustTime < item.longAntiTime) {
                        mMonthMustTime = item.longAntiTime
                    }
                    // Earliest start by offset from the row's day: a row at midnight with
                    // earlyAntiTime 7:30 has an offset of 27,000,000 ms. The first row sets it
                    // because mMonthEarlyTime is still 0.
                    if (mMonthEarlyTime == 0L || mMonthCheckTimeMin > item.earlyAntiTime - item.belongTime) {
                        mMonthCheckTimeMin = item.earlyAntiTime - item.belongTime
                        mMonthEarlyTime = item.earlyAntiTime
                    }
                    // Latest end by the largest offset from the row's day; only offsets above 0
                    // replace the starting value.
                    if (mMonthCheckTimeMax < item.lateAntiTime - item.belongTime) {
                        mMonthCheckTimeMax = item.lateAntiTime - item.belongTime
                        mMonthLateTime = item.lateAntiTime
                    }
                }
                //填充日期
                mDayForCount.entries.forEach { (calendar, t) ->
                    val cal = Calendar().apply {
                        this.year = calendar.get(java.util.Calendar.YEAR)
                        this.month = calendar.get(java.util.Calendar.MONTH) + 1
                        this.day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                        this.scheme = t.toString()
                    }
                    // Each mark carries that day's summed total in milliseconds as its scheme
                    // string.
                    mSchemeDates[cal.toString()] = cal
                }
            }
            emitter.onNext(1)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Ends the loading guard and the refresh spinner, then loads the month trend, on
                // success or error.
                isLoading = false
                view?.findViewById<SmartRefreshLayout>(R.id.FragmentStatistics_Refresh)?.finishRefresh()
                // Passes the month's day count so the trend has one cell per day of that month.
                getMonthDayInfo(year, month, DateUtil.getMonthLastDay(year, month))
            }
            .subscribe(Consumer { _: Int? ->
                view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setSchemeDate(mSchemeDates)
                view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)?.setText(
                    "${DateUtil.getSFormatH(mMonthAllTime)}"
                )
                view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)?.setText(
                    "${DateUtil.getSFormatM(mMonthAllTime)}"
                )
                view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)?.setText(
                    "${DateUtil.getSFormatH(mMonthMustTime)}"
                )
                view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)?.setText(
                    "${DateUtil.getSFormatM(mMonthMustTime)}"
                )
                // Hour and minute of the earliest and latest timestamps, without zero padding, so
                // 7:05 shows 7 and 5; a zero timestamp shows blanks.
                val mRenderCalendar = java.util.Calendar.getInstance()
                mRenderCalendar.setTime(Date(mMonthEarlyTime))
                view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)
                    ?.setText(if (mMonthEarlyTime == 0L) "" else "${mRenderCalendar.get(java.util.Calendar.HOUR_OF_DAY)}")
                view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)
                    ?.setText(if (mMonthEarlyTime == 0L) "" else "${mRenderCalendar.get(java.util.Calendar.MINUTE)}")
                mRenderCalendar.setTime(Date(mMonthLateTime))
                view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)
                    ?.setText(if (mMonthLateTime == 0L) "" else "${mRenderCalendar.get(java.util.Calendar.HOUR_OF_DAY)}")
                view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)
                    ?.setText(if (mMonthLateTime == 0L) "" else "${mRenderCalendar.get(java.util.Calendar.MINUTE)}")
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("月视图异常=$throwable")
            })
    }

    /**
     * 获取月_天信息
     */
    private fun getMonthDayInfo(year: Int, month: Int, mustDayCount: Int) {
        Observable.create<ArrayList<AppAntiMonthData>> { emitter ->
            mTrendResultList.clear()
            //读取数据
            val mData = AppAntiDayDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(
                    String.format(
                        "where %s=? and %s=?",
                        AppAntiDayDataDao.Properties.BelongYear.columnName,
                        AppAntiDayDataDao.Properties.BelongMonth.columnName
                    ),
                    arrayOf("$year", "$month")
                )
            mMonthMustCount = 0
            mMonthMustTimeLong = 0L
            //月统计
            for (item in 1..mustDayCount) {
                val mCell = AppAntiMonthData()
                mCell.belongDay = item
                for (dayItem in mData) {
                    if (dayItem.belongDay != mCell.belongDay) {
                        continue
                    }
                    mCell.antiTime = dayItem.allTime
                    mCell.antiPlusCount = dayItem.antiPlusCount
                    mCell.antiSimpleCount = dayItem.antiSimpleCount
                    mCell.antiExamCount = dayItem.antiExamCount
                    //最大番茄处理
                    if (mMonthMustCount < dayItem.antiPlusCount + dayItem.antiSimpleCount + dayItem.antiExamCount) {
                        mMonthMustCount =
                            dayItem.antiPlusCount + dayItem.antiSimpleCount + dayItem.antiExamCount
                    }
                    //最长时间处理
                    if (mMonthMustTimeLong < dayItem.allTime) {
                        mMonthMustTimeLong = dayItem.allTime
                    }
                    // Only the first row matching a day is copied.
                    break
                }
                mTrendResultList.add(mCell)
            }
            emitter.onNext(mTrendResultList)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.post {
                    view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.renderData(
                        result,
                        if (mTrendTabType == 1) mMonthMustCount.toLong() else mMonthMustTimeLong,
                        nowDay - 1,
                        mTrendTabType
                    )
                        ?.initAnimal()
                }

            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("月趋势异常=$throwable")
            })
    }

    /**
     * 获取年信息
     */
    private fun getYearInfo(year: Int) {
        // Builds twelve month cells for the given year from stored month rows; mYearMustTime
        // becomes the chart scale and mYearAllTime the shown total.
        Observable.create<Int> { emitter ->
            mYearMustTime = 0L
            mYearAllTime = 0L
            //读取数据
            val mData = AppAntiMonthDaoUtil.instance(context?.applicationContext)
                .queryOrderByNativeSql(
                    String.format(
                        "where %s=?",
                        AppAntiDayDataDao.Properties.BelongYear.columnName
                    ),
                    arrayOf("$year")
                )

            //如果当年获取当月还没计算的时间
            val mLastAntiDayData: AppAntiDayData? = if (year == nowYear) {
                val mLastDayList = AppAntiDayDaoUtil.instance(context?.applicationContext)
                    .queryOrderLast()
                //读取最后一次结算的日信息
                if (mLastDayList == null || mLastDayList.size == 0) null else mLastDayList[0]
            } else {
                null
            }
            mYearMonthData.clear()
            // Months without a stored row keep antiTime 0; only the first row matching each month
            // is copied.
            for (i in 1..12) {
                val mCell = AppAntiMonthData()
                mCell.belongMonth = i
                for (monthItem in mData) {
                    if (mCell.belongMonth == monthItem.belongMonth) {
                        mCell.antiTime = monthItem.antiTime
                        break
                    }
                }
                // Example: a day row in month 3 of this year with 2 h adds 2 h to cell 3 on top of
                // its stored month total.
                if (mLastAntiDayData != null && mLastAntiDayData.belongYear == year && mLastAntiDayData.belongMonth == i) {
                    //如果是当月需要累加当月的时间
                    mCell.antiTime += mLastAntiDayData.allTime
                }
                // Zero months still count toward the sum, and each cell is checked against the
                // maximum.
                mYearAllTime += mCell.antiTime
                if (mYearMustTime < mCell.antiTime) {
                    mYearMustTime = mCell.antiTime
                }
                mYearMonthData.add(mCell)
            }
            emitter.onNext(1)
            emitter.onComplete()
        }.compose(this@StatisticsFragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // Re-enables the year arrows after success or error.
                isYearLoading = false
            }.subscribe(Consumer { result: Int ->
                view?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)?.renderData(
                    mYearMonthData,
                    mYearMustTime,
                    yearCheckPos
                )
                    ?.initAnimal()
                    ?.addViewOnClickListen(mYearChartListen)
                renderYearInfo()
            }, ErrorConsumer { throwable: Throwable, _: String ->
                ALog.e("年视图异常=$throwable")
            })
    }

    /**
     * 状态类型选择
     * @param type 0 今天 1 本周 2 本月 3 自定义
     */
    private fun renderTabQuery(type: Int) {
        // Clears every tab's background before the chosen one is highlighted.
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab01)?.setBackgroundResource(0)
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab02)?.setBackgroundResource(0)
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab03)?.setBackgroundResource(0)
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab04)?.setBackgroundResource(0)
        when (type) {
            0 -> {
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab04)
                    ?.setBackgroundResource(R.drawable.shape_check_border)
                // Today's range comes from DateUtil.getTodayZero and getTodayMust.
                mBeginCheckTime = DateUtil.getTodayZero()
                mEndCheckTime = DateUtil.getTodayMust()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.text =
                    "${DateUtil.getDate2String(Date(mBeginCheckTime), 6)} - ${
                        DateUtil.getDate2String(
                            Date(mEndCheckTime),
                            6
                        )
                    }"
                getQueryData()
            }
            1 -> {
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab03)
                    ?.setBackgroundResource(R.drawable.shape_check_border)
                // getNowWeekDay sets both bounds for the current week.
                getNowWeekDay()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.text =
                    "${DateUtil.getDate2String(Date(mBeginCheckTime), 6)} - ${
                        DateUtil.getDate2String(
                            Date(mEndCheckTime),
                            6
                        )
                    }"
                getQueryData()
            }
            2 -> {
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab02)
                    ?.setBackgroundResource(R.drawable.shape_check_border)
                // The month range comes from DateUtil.getMonthZero and getMonthMust.
                mBeginCheckTime = DateUtil.getMonthZero()
                mEndCheckTime = DateUtil.getMonthMust()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.text =
                    "${DateUtil.getDate2String(Date(mBeginCheckTime), 6)} - ${
                        DateUtil.getDate2String(
                            Date(mEndCheckTime),
                            6
                        )
                    }"
                getQueryData()
            }
            3 -> {
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab01)
                    ?.setBackgroundResource(R.drawable.shape_check_border)
                // The custom tab sets no range itself; the dialog's callbacks set it and query.
                SelectConsumptionTimeDialogFragment.newInstance(object :
                    SelectConsumptionTimeDialogFragment.ShowDismissListen {
                    override fun setOnCheck(startTime: Long, endTime: Long) {
                        mBeginCheckTime = startTime
                        mEndCheckTime = endTime
                        view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.text =
                            "${DateUtil.getDate2String(Date(mBeginCheckTime), 6)} - ${
                                DateUtil.getDate2String(
                                    Date(mEndCheckTime),
                                    6
                                )
                            }"
                        getQueryData()
                    }

                    // On dismiss the range is reset to a default of one month back from today.
                    override fun onDismiss() {
                        //默认取一月
                        val mPreCalendar01 = java.util.Calendar.getInstance()
                        mPreCalendar01.set(java.util.Calendar.HOUR_OF_DAY, 0)
                        mPreCalendar01.set(java.util.Calendar.MINUTE, 0)
                        mPreCalendar01.set(java.util.Calendar.SECOND, 0)
                        mPreCalendar01.set(java.util.Calendar.MILLISECOND, 0)
                        // Example: on the 15th, begin is midnight of the 15th of the previous
                        // month; Calendar.add shortens to the last valid day when needed, so March
                        // 31 gives the end of February.
                        mPreCalendar01.add(java.util.Calendar.MONTH, -1)
                        mBeginCheckTime = mPreCalendar01.timeInMillis
                        mEndCheckTime = DateUtil.getTodayMust()
                        view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.text =
                            "${DateUtil.getDate2String(Date(mBeginCheckTime), 6)} - ${
                                DateUtil.getDate2String(
                                    Date(mEndCheckTime),
                                    6
                                )
                            }"
                        getQueryData()
                    }
                })
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * 趋势选择
     * @param type 0 专注时间 1 专注次数
     */
    private fun renderTabTrend(type: Int) {
        // Stored so later month loads scale the trend with the same type.
        mTrendTabType = type
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)?.setBackgroundResource(0)
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)?.setBackgroundResource(0)
        when (type) {
            0 -> view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)
                ?.setBackgroundResource(R.drawable.shape_check_border)
            1 -> view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)
                ?.setBackgroundResource(R.drawable.shape_check_border)
        }
        // Redraws from the cached mTrendResultList and maxima without a new query, so it shows the
        // last month getMonthDayInfo loaded.
        view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.post {
            view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)?.renderData(
                mTrendResultList,
                if (mTrendTabType == 1) mMonthMustCount.toLong() else mMonthMustTimeLong,
                nowDay - 1,
                mTrendTabType
            )
                ?.initAnimal()
        }
    }

    /**
     * Groups the sessions from mBeginCheckTime up to, but not including, mEndCheckTime by title
     * for the ring chart and category list. It runs on a GlobalScope coroutine on the main thread
     * and reads the database on an IO thread.
     */
    private fun getQueryData() {
        // The bounds are read when the query runs, so a later tab change that moves them before
        // this point also changes this query.
        GlobalScope.launch(Dispatchers.Main) {
            //渲染专注柱状图
            //专注_Over_大分类
            val mQueryResult = withContext(Dispatchers.IO) {
                AntiInfoDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s>=? and %s<?",
                            AntiInfoDataDao.Properties.BelongTime.columnName,
                            AntiInfoDataDao.Properties.BelongTime.columnName
                        ),
                        arrayOf("$mBeginCheckTime", "$mEndCheckTime")
                    )
            }
            // The previous groups are cleared even when the query returns null, which leaves an
            // empty list and the old allTotalTime.
            bigProgressList.clear()
            if (mQueryResult != null) {
                // Sorting by title, descending, puts equal titles next to each other, so a single
                // pass can group them.
                mQueryResult.sortWith { p0, p1 ->
                    p1.title.compareTo(p0.title)
                }
                // The total is rebuilt from the flushed groups, which exclude sessions under 5
                // minutes.
                allTotalTime = 0L
                var mInsertData: SortConsumeData? = null
                var title = ""
                var time = 0L
                var count = 0
                mQueryResult.forEach {

                    //低于5分钟无效
                    if (it.alreadyTime < 1000 * 60 * 5) {
                        return@forEach
                    }
                    // A title change flushes the finished group into the list and total, then
                    // starts a new group; a null or empty title is shown as 默认.
                    if (mInsertData == null || it?.title != title) {
                        if (mInsertData != null) {
                            bigProgressList.add(mInsertData!!)
                            allTotalTime += mInsertData!!.time
                        }
                        mInsertData = SortConsumeData(
                            it.focusId,
                            if (it.title == null || it.title.length <= 0) "默认" else it.title,
                            0,
                            0,
                            0.00
                        )
                        title = it.title
                        time = 0L
                        count = 0
                    }
                    // Same crediting as the week loader without rest time: state 1 adds planTime,
                    // any other nonzero state adds alreadyTime, and state 0 adds nothing but still
                    // counts.
                    if (it.antiFlag == 2) {
                        //考勤
                        if (it.state == 1) {
                            //成功
                            time += it.planTime
                        } else if (it.state == 3) {
                            //手动结束--正常结束进度 = 已经完成的进度
                            time += it.alreadyTime
                        } else {
                            if (it.state != 0) {
                                time += it.alreadyTime
                            }
                        }
                    } else if (it.antiFlag == 1) {
                        //加强
                        if (it.state == 1) {
                            //成功
                            time += it.planTime
                        } else if (it.state == 3) {
                            //手动结束--正常结束进度 = 已经完成的进度
                            time += it.alreadyTime
                        } else {
                            if (it.state != 0) {
                                time += it.alreadyTime
                            }
                        }
                    } else {
                        //简单
                        if (it.state == 1) {
                            //成功
                            time += it.planTime
                        } else {
                            if (it.state != 0) {
                                time += it.alreadyTime
                            }
                        }
                    }
                    // time and count are running sums for the current group and are copied into it
                    // after each session.
                    count++
                    mInsertData?.time = time
                    mInsertData?.count = count
                }
                // The final group is flushed after the loop, since no title change follows it.
                if (mInsertData != null) {
                    bigProgressList.add(mInsertData!!)
                    allTotalTime += mInsertData!!.time
                }
                if (bigProgressList != null) {
                    // Largest time first, so the collapsed view shows the three biggest groups.
                    if (bigProgressList.size > 1) {
                        //时间减序排列
                        bigProgressList.sortWith(compareByDescending { it.time })
                    }
                }
                bigProgressList.forEach { itemBig ->
                    //进度
                    if (allTotalTime != 0L) {
                        // Example: a 1 h group in a 3 h total is about 0.333, times 100 gives
                        // about 33.3; when the total is 0, progress stays 0.
                        itemBig.progress = MathUtil.div(itemBig.time, allTotalTime, 3) * 100
                    }
                }
            }
            // Updates the ring digits, the ring data and the visible list on the main thread.
            withContext(Dispatchers.Main) {
                view?.findViewById<TextView>(R.id.FocusStat_RingHour)?.text =
                    String.format("%02d", DateUtil.getSFormatH(allTotalTime))
                view?.findViewById<TextView>(R.id.FocusStat_RingMinute)?.text =
                    String.format("%02d", DateUtil.getSFormatM(allTotalTime))
                view?.findViewById<RingChartView>(R.id.FocusStat_RingChart)?.setData(bigProgressList)
                renderShowBigSort()
            }
        }
    }

    /**
     * 渲染专注大分类
     */
    internal fun renderShowBigSort() {
        // Rebuilds the visible slice from bigProgressList on each call.
        mBigProgressList.clear()
        if (!isShowMoreBigSort) {
            bigProgressList.forEachIndexed { p, tag ->
                if (p >= 3) {
                    return@forEachIndexed
                } else {
                    mBigProgressList.add(tag)
                }
            }
        } else {
            mBigProgressList.addAll(bigProgressList)
        }
        // The adapter exists only after initView, so calls before that just refill the list.
        if (mBigAdapter != null) {
            mBigAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 这里获取这一周的时间范围
     */
    private fun getNowWeekDay() {
        // Finds the current week's bounds for the week tab.
        val instance = java.util.Calendar.getInstance()
        instance.firstDayOfWeek = java.util.Calendar.SUNDAY
        instance.set(java.util.Calendar.HOUR_OF_DAY, 0)
        instance.set(java.util.Calendar.MINUTE, 0)
        instance.set(java.util.Calendar.SECOND, 0)
        instance.set(java.util.Calendar.MILLISECOND, 0)
        // Moves to the first day of the current week, at midnight, with Sunday as the first day.
        instance[java.util.Calendar.DAY_OF_WEEK] = instance.firstDayOfWeek
        // With Sunday as the first day, both branches give Monday through Sunday. On the Sunday
        // itself, the range runs from six days back to today's end; on other days it starts the
        // Monday after that Sunday.
        if (DateUtil.isOneDay(Date(), instance.time)) {
            mEndCheckTime = DateUtil.getTodayMust()
            mBeginCheckTime = instance.timeInMillis - 1000 * 60 * 60 * 24 * 6L
        } else {
            // Example on a Wednesday: the Sunday before at midnight plus one day is Monday 00:00,
            // and the end is seven days later minus one second, Sunday 23:59:59.
            mBeginCheckTime = instance.timeInMillis + 1000 * 60 * 60 * 24L
            mEndCheckTime = mBeginCheckTime + 1000 * 60 * 60 * 24 * 7L - 1000L
        }
    }


    /**
     * Layout inflated by LazyBaseFragment for this screen.
     */
    override fun setLayoutID(): Int {
        return R.layout.fragment_statistics
    }
}
