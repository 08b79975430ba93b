/*
 * Shows a user's focus statistics in four panels: a seven-day chart with an hourly breakdown of
 * the picked day, a month calendar with per-day totals and month highlights, a per-day count
 * curve, and a twelve-month year chart. A pull to refresh runs getInfo, which packs local focus
 * data on an io thread and then starts the month, year-fold and week loads. The month load chains
 * into the count curve, the fold into the year load, and the week load into the hourly load for
 * the picked day. Each load queries the database on Schedulers.io and draws on the main thread,
 * passing results through fields such as mSchemeDates, the month sums and mYearMonthData, which
 * are guarded by synchronized blocks on mDayForCount and mYearMonthData. initCalendar has to run
 * before initData and before any load, since it sets the current date fields and the chart click
 * listeners.
 */
package com.syradex.fragment.anti

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.ralvato.clockdesktop.Weiget.DIY.Chart.OverlayYearLineChart
import com.syradex.R
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.bean.anti.AppAntiMonthData
import com.syradex.bean.anti.HourOfDayTimeData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.dao.ApiDaoImp
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.AppAntiDayDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AppAntiDayDaoUtil
import com.syradex.greendao.dao.AppAntiMonthDaoUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.chart.OverlayDayLineChart
import com.syradex.view.chart.OverlayLineChart
import com.syradex.view.chart.OverlayPolylineChart
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import kotlin.random.Random

class FocusMoreStatisticsFragment : LazyBaseFragment() {
    //日历上标记的日期  用LinkedHashMap防止重复出现
    private val mSchemeDates: MutableMap<String, Calendar> = LinkedHashMap()

    /**
     * Sum of allTime per day of the shown month, keyed by a java.util.Calendar built from each
     * row's belongTime. Calendar equality compares the instant and the calendar settings, so two
     * rows merge only when their belongTime values match. The map is rebuilt on the io thread in
     * getMonthInfo and also serves as the lock for the month fields and mSchemeDates.
     */
    private val mDayForCount: MutableMap<java.util.Calendar, Long> = LinkedHashMap()
    private var mMonthAllTime: Long = 0L //月时间总和
    /**
     * Largest getLongAntiTime() among the shown month's day rows.
     */
    private var mMonthMustTime: Long = 0L //月最长单次专注时间
    /**
     * Set by getMonthDayInfo and passed to the curve chart as its scale. For example, a day with 1
     * plus, 2 simple and 2 exam sessions gives 5 if no other day has more.
     */
    private var mMonthMustCount: Int = 0  //月最大专注次数
    /**
     * Epoch millis of the chosen session; 0 means no row qualified, which the display turns into
     * empty text.
     */
    private var mMonthEarlyTime: Long = 0L //月最早时间
    private var mMonthLateTime: Long = 0L  //月最晚时间

    /**
     * Holds twelve entries, months 1 to 12 in order, rebuilt by getYearInfo under its own lock and
     * drawn by the year chart.
     */
    private val mYearMonthData =
        ArrayList<com.syradex.bean.anti.AppAntiMonthData>()  //年所有月统计
    private var mYearAllTime: Long = 0L //年的累计时间
    /**
     * Passed to the year chart as its scale, so it is reset to 0 before each year load.
     */
    private var mYearMustTime: Long = 0L //年的单月最大时间

    /**
     * Set once in initCalendar from the device clock; the month is 1-based, Calendar.MONTH plus
     * one.
     */
    private var nowYear = 0 //当前年
    private var nowMonth = 0 //当前月
    private var nowDay = 0 //当前天

    /**
     * Year and month shown by the calendar panel and stepped by the month arrows; they start at
     * the current month.
     */
    private var infoYear = 0 //展示的年
    private var infoMonth = 0 //展示的月

    /**
     * Year shown by the year panel, stepped by the year arrows independently of infoYear.
     */
    private var yearInfoYear = 0

    /**
     * Set by renderMonthTime and cleared in getMonthInfo's doFinally; while it is true, month
     * arrow clicks are ignored.
     */
    private var isLoading = false //是否加载中
    /**
     * Set by renderYearTime and cleared in getYearInfo's doFinally; while it is true, year arrow
     * clicks are ignored.
     */
    private var isYearLoading = false //是否加载中

    /**
     * Seven day rows that match mWeekData one for one, each either a stored row or a placeholder
     * with only belongTime set; the week chart's click position indexes into it.
     */
    private val mWeekDayData = ArrayList<com.syradex.bean.anti.AppAntiDayData>()

    /**
     * Largest allTime among the seven days, used as the week chart's scale.
     */
    private var mWeekMustTime: Long = 0L //一周的最大时间

    /**
     * When true, the arrow clicks do nothing and renderDayInfo skips the hourly query; the flag is
     * also handed to the week chart. getInfo sets it to false before loading.
     */
    private var isTest = false

    /**
     * Index 0 to 11 of the selected month on the year chart. It starts at the current month, is
     * updated by chart taps and is passed back on every year redraw.
     */
    private var yearCheckPos = 0 // 年选中点位置

    /**
     * Index in mWeekData of today, set by getWeekDay; it picks the highlighted point and the day
     * whose details load after the week query.
     */
    private var mWeekCheckPos = 0 // 周折现选中点位置

    /**
     * Created in initCalendar and attached again on each week chart redraw.
     */
    private var mWeekChartListen: OverlayLineChart.ViewOnClickListen? = null

    private var mYearChartListen: OverlayYearLineChart.ViewOnClickListen? = null

    /**
     * autoRefresh fires the refresh listener set in initListen, so the first load goes through the
     * same getInfo path as a manual pull.
     */
    override fun lazyData() {
        super.lazyData()
        getView()?.findViewById<SmartRefreshLayout>(R.id.FocusStat_SmartRefreshLayout)
            ?.autoRefresh()
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_focus_more_statistics
    }

    override fun initView() {
        renderFont()
        // Only pull to refresh is used, and it runs getInfo.
        getView()?.findViewById<SmartRefreshLayout>(R.id.FocusStat_SmartRefreshLayout)
            ?.setEnableLoadMore(false)
        initCalendar()
    }

    private fun renderFont() {
        // One typeface object is shared by all the large hour and minute number fields below.
        val mAutoFont = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")

        getView()?.findViewById<TextView>(R.id.FocusStat_DayHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_DayMinute)?.typeface = mAutoFont

        getView()?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)?.typeface = mAutoFont

        getView()?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)?.typeface = mAutoFont

        getView()?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)?.typeface =
            mAutoFont

        getView()?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)?.typeface = mAutoFont

        getView()?.findViewById<TextView>(R.id.FocusStat_YearHour)?.typeface = mAutoFont
        getView()?.findViewById<TextView>(R.id.FocusStat_YearMinute)?.typeface = mAutoFont
    }

    private fun initCalendar() {
        // Swipe paging is off, so the shown month changes through the arrows, which keep infoYear
        // and infoMonth in step with the calendar.
        getView()?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)
            ?.setMonthViewScrollable(false)
        val cal = java.util.Calendar.getInstance()
        nowYear = cal[java.util.Calendar.YEAR]
        // Calendar.MONTH is 0-based, so adding one gives 1 to 12, the form passed to the database
        // queries and to DateUtil.getMonthLastDay.
        nowMonth = cal[java.util.Calendar.MONTH] + 1
        nowDay = cal[java.util.Calendar.DAY_OF_MONTH]

        infoYear = nowYear
        infoMonth = nowMonth

        yearInfoYear = infoYear

        // Zero-based month index for the year chart; June, for example, gives 5.
        yearCheckPos = infoMonth - 1

        mWeekChartListen = object : OverlayLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                try {
                    // pos comes from the chart. An index outside mWeekDayData, for instance before
                    // the week query has filled it, throws and is ignored.
                    renderDayInfo(mWeekDayData[pos])
                } catch (e: Exception) {

                }
            }
        }

        mYearChartListen = object : OverlayYearLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                // Only the index is kept here; it is passed back to the year chart when the chart
                // is redrawn.
                yearCheckPos = pos
            }
        }
    }

    override fun initData() {
        // Reads nowYear and nowMonth, so it relies on initCalendar having already set them.
        getView()?.findViewById<TextView>(R.id.FocusStat_CenterTime)
            ?.setText(nowYear.toString() + "年" + nowMonth + "月")
        getView()?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)
            ?.setText(nowYear.toString() + "年")

        // getWeekDay is called only here in this class, so every refresh reuses these seven days.
        mWeekData.clear()
        mWeekData.addAll(getWeekDay())
    }

    override fun initListen() {
        // RxBus events with the flag RefreshUserInfo start a full reload. The subscription is
        // keyed on this fragment and removed in onDestroy.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            if (it != null && it.flag == "RefreshUserInfo") {
                getView()?.findViewById<SmartRefreshLayout>(R.id.FocusStat_SmartRefreshLayout)
                    ?.autoRefresh()
            }
        }

        getView()?.findViewById<SmartRefreshLayout>(R.id.FocusStat_SmartRefreshLayout)
            ?.setOnRefreshListener {
                getInfo()
            }
        getView()?.findViewById<ImageView>(R.id.FocusStat_LeftIcon)
            ?.setOnClickListener {
                // The left arrow steps back a month. Clicks while a month load is running are
                // dropped because isLoading is still true.
                if (!isTest) {
                    if (!isLoading) {
                        renderMonthTime(1)
                    }
                }
            }
        // The right arrow steps forward a month; renderMonthTime disables it once the current
        // month is reached.
        getView()?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
            ?.setOnClickListener {
                if (!isTest) {
                    if (!isLoading) {
                        renderMonthTime(0)
                    }
                }
            }
        // The year arrows follow the same pattern, guarded by isYearLoading.
        getView()?.findViewById<ImageView>(R.id.FocusStat_YearLeftIcon)
            ?.setOnClickListener {
                if (!isTest) {
                    if (!isYearLoading) {
                        renderYearTime(1)
                    }
                }
            }
        getView()?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
            ?.setOnClickListener {
                if (!isTest) {
                    if (!isYearLoading) {
                        renderYearTime(0)
                    }
                }
            }
    }

    private fun getInfo() {
        // Switches to real-data mode, then starts the pack-then-load chain in renderStatisticsDay.
        isTest = false
        renderStatisticsDay()
    }

    /*加载假数据*/
    private fun initShamData() {
        // Fills every panel with fixed or random sample values instead of database rows. It
        // indexes mWeekData by position, so initData must have built the week first.
        try {
            getView()?.findViewById<TextView>(R.id.FocusStat_DayUpTime)
                ?.setText("10-20 09:06 更新")


            mWeekDayData.clear()
            var pos = 0

            // Each sample allTime is the sum of its three parts; position 3, for example, gives 1
            // h + 2 h + 30 min = 210 min.
            for (item in mWeekData) {
                val shamData = AppAntiDayData()
                shamData.belongTime = item.day
                when (pos) {
                    0 -> {
                        shamData.antiSimpleTime = 1 * 60 * 60 * 1000L
                        shamData.antiPlusTime = 1 * 60 * 60 * 1000L
                        shamData.antiExamTime = 1 * 60 * 60 * 1000L
                        shamData.allTime = 3 * 60 * 60 * 1000L
                    }
                    1 -> {
                        shamData.antiSimpleTime = 3 * 60 * 60 * 1000L
                        shamData.antiPlusTime = 30 * 60 * 1000L
                        shamData.antiExamTime = 30 * 60 * 1000L
                        shamData.allTime = 4 * 60 * 60 * 1000L
                    }
                    2 -> {
                        shamData.antiSimpleTime = 2 * 60 * 60 * 1000L
                        shamData.antiPlusTime = 30 * 60 * 1000L
                        shamData.antiExamTime = 30 * 60 * 1000L
                        shamData.allTime = 3 * 60 * 60 * 1000L
                    }
                    3 -> {
                        shamData.antiSimpleTime = 1 * 60 * 60 * 1000L
                        shamData.antiPlusTime = 2 * 60 * 60 * 1000L
                        shamData.antiExamTime = 30 * 60 * 1000L
                        shamData.allTime = 210 * 60 * 1000L
                    }
                    4 -> {
                        shamData.antiSimpleTime = 2 * 60 * 60 * 1000L
                        shamData.antiPlusTime = 1 * 60 * 60 * 1000L
                        shamData.antiExamTime = 1 * 60 * 60 * 1000L
                        shamData.allTime = 4 * 60 * 60 * 1000L
                    }
                    5 -> {
                        shamData.antiSimpleTime = 30 * 60 * 1000L
                        shamData.antiPlusTime = 1 * 60 * 60 * 1000L
                        shamData.antiExamTime = 1 * 60 * 60 * 1000L
                        shamData.allTime = 150 * 60 * 1000L
                    }
                    else -> {
                        shamData.antiSimpleTime = 30 * 60 * 1000L
                        shamData.antiPlusTime = 30 * 60 * 1000L
                        shamData.antiExamTime = 1 * 60 * 60 * 1000L
                        shamData.allTime = 2 * 60 * 60 * 1000L
                    }
                }
                mWeekDayData.add(shamData)
                pos++
            }
            // 4 h is the largest sample allTime, reached at positions 1 and 4, so it becomes the
            // chart scale.
            mWeekMustTime = 4 * 60 * 60 * 1000L

            getView()?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)
                ?.renderData(mWeekDayData, mWeekMustTime, 2, isTest)
                ?.initAnimal()
                ?.addViewOnClickListen(mWeekChartListen)
            // Position 2 is both the highlighted point and the day shown below the chart.
            renderDayInfo(mWeekDayData[2])

            val viewData = ArrayList<com.syradex.bean.anti.HourOfDayTimeData>()
            var hour = 0
            //24小时类型
            while (true) {
                // Each bucket spans one hour from the sample day's start and gets a random time
                // under 40 minutes.
                val hourInfo = com.syradex.bean.anti.HourOfDayTimeData(
                    hour, 0, mWeekData[2].day + hour * 60 * 60 * 1000L, mWeekData[2].day +
                            (hour + 1) * 60 * 60 * 1000L
                )
                hourInfo.antiTime = Random.nextLong(40 * 60 * 1000L)
                viewData.add(hourInfo)
                hour++
                if (hour > 23) {
                    break
                }
            }
            getView()?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)
                ?.renderData(viewData)
                ?.initAnimal()


            // Sample marks on days of the current month. As in getMonthInfo, scheme holds total
            // milliseconds as text, so 3600000 is one hour and 10800000 is three.
            val instance = java.util.Calendar.getInstance()

            val monthCalendar1 = Calendar()
            monthCalendar1.year = instance[java.util.Calendar.YEAR]
            monthCalendar1.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar1.day = 1
            monthCalendar1.scheme = "3600000"
            mSchemeDates[monthCalendar1.toString()] = monthCalendar1

            val monthCalendar2 = Calendar()
            monthCalendar2.year = instance[java.util.Calendar.YEAR]
            monthCalendar2.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar2.day = 6
            monthCalendar2.scheme = "3600000"
            mSchemeDates[monthCalendar2.toString()] = monthCalendar2

            val monthCalendar3 = Calendar()
            monthCalendar3.year = instance[java.util.Calendar.YEAR]
            monthCalendar3.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar3.day = 7
            monthCalendar3.scheme = "10800000"
            mSchemeDates[monthCalendar3.toString()] = monthCalendar3

            val monthCalendar4 = Calendar()
            monthCalendar4.year = instance[java.util.Calendar.YEAR]
            monthCalendar4.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar4.day = 8
            monthCalendar4.scheme = "3600000"
            mSchemeDates[monthCalendar4.toString()] = monthCalendar4

            val monthCalendar5 = Calendar()
            monthCalendar5.year = instance[java.util.Calendar.YEAR]
            monthCalendar5.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar5.day = 12
            monthCalendar5.scheme = "10800000"
            mSchemeDates[monthCalendar5.toString()] = monthCalendar5

            val monthCalendar6 = Calendar()
            monthCalendar6.year = instance[java.util.Calendar.YEAR]
            monthCalendar6.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar6.day = 13
            monthCalendar6.scheme = "10800000"
            mSchemeDates[monthCalendar6.toString()] = monthCalendar6

            val monthCalendar7 = Calendar()
            monthCalendar7.year = instance[java.util.Calendar.YEAR]
            monthCalendar7.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar7.day = 19
            monthCalendar7.scheme = "3600000"
            mSchemeDates[monthCalendar7.toString()] = monthCalendar7

            val monthCalendar8 = Calendar()
            monthCalendar8.year = instance[java.util.Calendar.YEAR]
            monthCalendar8.month = instance[java.util.Calendar.MONTH] + 1
            monthCalendar8.day = 23
            monthCalendar8.scheme = "10800000"
            mSchemeDates[monthCalendar8.toString()] = monthCalendar8

            getView()?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)
                ?.setSchemeDate(mSchemeDates)

            val monthData = ArrayList<com.syradex.bean.anti.AppAntiMonthData>()

            // One curve point per day of the current month, each with a random count from 0 to 7,
            // drawn against a scale of 8 with today selected.
            val mustDayCount = DateUtil.getMonthLastDay(nowYear, nowMonth)
            for (index in 1..mustDayCount) {
                val shamData = AppAntiMonthData()
                shamData.belongDay = index
                shamData.antiPlusCount = kotlin.random.Random.nextInt(8)
                monthData.add(shamData)
            }
            getView()?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                ?.post {
                    getView()?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                        ?.renderData(monthData, 8L, nowDay - 1, 1)
                        ?.initAnimal()
                }

            // Twelve random month totals, each under 4 h; mYearAllTime is their sum and
            // mYearMustTime the largest.
            mYearAllTime = 0L
            mYearMonthData.clear()
            var shamMonth = 1
            while (true) {
                val monthInfo =
                    com.syradex.bean.anti.AppAntiMonthData()
                monthInfo.belongMonth = shamMonth
                monthInfo.antiTime = Random.nextLong(4 * 60 * 60 * 1000L)
                if (mYearMustTime < monthInfo.antiTime) {
                    mYearMustTime = monthInfo.antiTime
                }

                mYearAllTime += monthInfo.antiTime
                mYearMonthData.add(monthInfo)
                shamMonth++
                if (shamMonth > 12) {
                    break
                }
            }

            getView()?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)
                ?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                ?.initAnimal()
                ?.addViewOnClickListen(mYearChartListen)
            renderYearInfo()
        } catch (e: Exception) {
        }
    }

    private fun getWeekDay(): List<com.syradex.bean.anti.WeekDayTime> {
        // Builds the seven days for the week chart, each with a short Chinese weekday name, its
        // day of month and its midnight millis, and records today's index in mWeekCheckPos.
        val calendar = java.util.Calendar.getInstance()
        calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
        // Clearing the time fields keeps every day's millis at midnight. This is the form compared
        // with getTodayZero below and matched against day rows.
        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        calendar[java.util.Calendar.MINUTE] = 0
        calendar[java.util.Calendar.SECOND] = 0
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        val zeroDate = DateUtil.getTodayZero()
        // Moves to the first day of the current week, with Sunday as the first day, keeping
        // midnight.
        calendar[java.util.Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        val weekMonList = ArrayList<com.syradex.bean.anti.WeekDayTime>()
        // With the Sunday week start: on a Wednesday the seven days run from Monday through
        // the coming Sunday. On a Sunday they are the six days before plus today, reversed below
        // so the list runs oldest first.
        if (DateUtil.isOneDay(Date(), calendar.time)) //今天是一周的第一天时，从今天起向前取七天
        {
            // pos 0 is today, the Sunday, and each later step goes back a day, so the list is
            // built newest first.
            var pos = 0
            while (true) {
                if (pos != 0) {
                    calendar.add(java.util.Calendar.DATE, -1)
                }
                val week =
                    calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, 1, Locale.CHINA)
                val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                weekMonList.add(

                    com.syradex.bean.anti.WeekDayTime(
                        week,
                        day,
                        calendar.timeInMillis,
                        null
                    )
                )
                // Compared by exact millis; when no day matches, mWeekCheckPos keeps its previous
                // value.
                if (calendar.timeInMillis == zeroDate) {
                    mWeekCheckPos = pos
                }
                pos++
                if (pos > 6) {
                    weekMonList.reverse()
                    break
                }
            }
        } else {
            var pos = 0
            while (true) {

                // The increment comes before the first add, so pos 0 is the Monday after the
                // Sunday start and pos 6 the coming Sunday. On a Wednesday, today lands at pos 2.
                calendar.add(java.util.Calendar.DATE, 1) //否则从一周第一天的次日起向后取七天
                val week =
                    calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, 1, Locale.CHINA)
                val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                weekMonList.add(
                    com.syradex.bean.anti.WeekDayTime(
                        week,
                        day,
                        calendar.timeInMillis,
                        null
                    )
                )
                if (calendar.timeInMillis == zeroDate) {
                    mWeekCheckPos = pos
                }
                pos++
                if (pos > 6) {
                    break
                }
            }

        }
        return weekMonList
    }


    /**
     * Formats a duration in ms as hours:minutes and drops the seconds. 0 gives 00:00, 30000 gives
     * <1, 90000 gives 00:01 and 3723000 gives 01:02. Hours above 99 print wider, for example
     * 100:00.
     */
    fun getSFormatHMStyle(data: Long): String {
        return if (data == 0L) {
            "00:00"
        } else {
            var s1 = ""
            val timeTest = data / 1000
            val minuteTest = (timeTest % 3600 / 60).toInt()
            val hourTest = (timeTest / 3600).toInt()
            if (hourTest == 0) {
                if (minuteTest > 0) {
                    s1 = String.format(
                        "00:%02d",
                        minuteTest
                    )
                } else {
                    val str = "<1"
                    s1 = str
                }
            } else {
                s1 = String.format(
                    "%02d:%02d",
                    hourTest,
                    minuteTest
                )
            }
            return s1
        }
    }


    override fun onDestroy() {
        // Removes the RxBus subscription registered in initListen.
        RxBus.getDefault()?.unDisposable(this)
        super.onDestroy()
    }

    /*渲染天数据*/
    private fun renderDayInfo(dayData: com.syradex.bean.anti.AppAntiDayData?) {
        // A null day does nothing. Otherwise the title, the hour and minute totals and, outside
        // sample mode, the hourly chart are refreshed for that day, so each week tap starts a new
        // hourly query.
        if (dayData != null) {
            // belongTime is the day's midnight millis from the week data, shown as a weekday plus
            // MM/dd.
            val date = Date(dayData.belongTime)
            val week = DateUtil.getWeekTypeStr(date, 0)
            getView()?.findViewById<TextView>(R.id.FocusStat_DayTitle)
                ?.setText(week + " " + DateUtil.getDate2String(date, "MM/dd"))

            getView()?.findViewById<TextView>(R.id.FocusStat_DayHour)
                ?.setText(DateUtil.getSFormatH(dayData.allTime).toString())
            getView()?.findViewById<TextView>(R.id.FocusStat_DayMinute)
                ?.setText(DateUtil.getSFormatM(dayData.allTime).toString())
            if (!isTest) {
                getFocusDayHourTime(dayData.belongTime)
            }
        }
    }

    /*渲染年数据*/
    private fun renderYearInfo() {
        // Shows mYearAllTime split into hours and minutes; both callers run it after
        // mYearMonthData and the totals have been rebuilt.
        try {
            getView()?.findViewById<TextView>(R.id.FocusStat_YearHour)
                ?.setText(DateUtil.getSFormatH(mYearAllTime).toString())
            getView()?.findViewById<TextView>(R.id.FocusStat_YearMinute)
                ?.setText(DateUtil.getSFormatM(mYearAllTime).toString())
        } catch (e: Exception) {
        }
    }


    /*渲染月时间数据 0向右 1向左*/
    private fun renderMonthTime(type: Int) {
        // Blocks further month arrow clicks until getMonthInfo's doFinally clears the flag.
        isLoading = true

        // type 1 steps back, wrapping January to December of the previous year; any other value
        // steps forward, wrapping December to January of the next year.
        if (1 == type) {
            if (infoMonth == 1) {
                infoYear--
                infoMonth = 12
            } else {
                infoMonth--
            }
        } else {
            if (infoMonth == 12) {
                infoYear++
                infoMonth = 1
            } else {
                infoMonth++
            }
        }
        getView()?.findViewById<TextView>(R.id.FocusStat_CenterTime)
            ?.setText(infoYear.toString() + "年" + infoMonth + "月")

        // Moves the calendar to day 1 of the new month without animation.
        getView()?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)
            ?.scrollToCalendar(infoYear, infoMonth, 1, false)

        // Forward is greyed and disabled only when the shown month equals the current month.
        if (nowYear == infoYear && nowMonth == infoMonth) {
            getView()?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setImageResource(R.drawable.ic_right_grey)
            getView()?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setEnabled(false)
        } else {
            getView()?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setImageResource(R.drawable.ic_right_white)
            getView()?.findViewById<ImageView>(R.id.FocusStat_RightIcon)
                ?.setEnabled(true)

        }


        // Loads the new month's calendar marks and totals, which then chain into the count curve.
        getMonthInfo(infoYear, infoMonth)

    }


    /*渲染年时间数据 0向右 1向左*/
    private fun renderYearTime(type: Int) {
        // Blocks further year arrow clicks until getYearInfo's doFinally clears the flag.
        isYearLoading = true
        if (1 == type) {
            yearInfoYear--
        } else {
            yearInfoYear++
        }
        getView()?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)
            ?.setText(yearInfoYear.toString() + "年")

        // The right arrow is off once the shown year reaches the current year or goes past it.
        if (nowYear <= yearInfoYear) {
            getView()?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setImageResource(R.drawable.ic_right_grey)
            getView()?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setEnabled(false)
        } else {
            getView()?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setImageResource(R.drawable.ic_right_white)
            getView()?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)
                ?.setEnabled(true)

        }
        // Reloads the twelve month totals for the newly shown year.
        getYearInfo(yearInfoYear)
    }


    //当前的周
    private val mWeekData = ArrayList<WeekDayTime>()

    /*天统计数据*/
    private fun getFocusWeekTime() {
        // Loads the row for each day of mWeekData on the io thread, then draws the week chart and
        // the picked day's details on the main thread.
        Observable.create(object : ObservableOnSubscribe<ArrayList<AppAntiDayData>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<AppAntiDayData>>) {
                // The shared list is cleared and refilled here, off the main thread, and this same
                // list object is what gets emitted.
                mWeekMustTime = 0L
                mWeekDayData.clear()
                for (item in mWeekData) {
                    // Matches day rows whose BelongTime equals the day's midnight millis; only the
                    // first match is used.
                    val list = AppAntiDayDaoUtil.instance(context?.applicationContext)
                        .queryOrderByNativeSql(
                            String.format(
                                "where %s=?",
                                AppAntiDayDataDao.Properties.BelongTime.columnName
                            ), arrayOf(item.day.toString())
                        )

                    if (list != null && list.size != 0) {
                        mWeekDayData.add(list[0])
                        // Tracks the largest daily total as the chart scale; a week with no rows
                        // leaves it at 0.
                        if (mWeekMustTime < (list[0]?.allTime ?: 0L)) {
                            mWeekMustTime = list[0]?.allTime ?: 0L
                        }
                    } else {
                        // A day with no row still gets an entry, so the list has one item per week
                        // day and chart positions line up with mWeekData.
                        val data = AppAntiDayData()
                        data.belongTime = item.day
                        mWeekDayData.add(data)
                    }
                }
                emitter.onNext(mWeekDayData)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(

                { han ->
                    getView()?.findViewById<TextView>(R.id.FocusStat_DayUpTime)
                        ?.setText(DateUtil.getNowTimesHM() + " 更新")

                    getView()?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)
                        ?.renderData(han, mWeekMustTime, mWeekCheckPos, isTest)
                        ?.initAnimal()
                        ?.addViewOnClickListen(mWeekChartListen)

                    // han is mWeekDayData itself. The day at mWeekCheckPos is shown, and
                    // renderDayInfo starts its hourly query.
                    renderDayInfo(han!![mWeekCheckPos])
                }, ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("数据数量异常=" + throwable)
                    }
                }

            )
    }

    /*小时统计数据*/
    private fun getFocusDayHourTime(belongTime: Long) {
        // Splits one day's sessions into 24 hourly totals for the hourly chart.
        Observable.create(object : ObservableOnSubscribe<ArrayList<HourOfDayTimeData>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<HourOfDayTimeData>>) {
                val hourOfDayList = ArrayList<HourOfDayTimeData>()
                // Selects sessions whose BelongTime equals the given value, plus sessions with an
                // earlier BelongTime whose EndTime is after it, so a session crossing into this
                // day counts too.
                val list = AntiInfoDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s=? or (%s<? and %s>?)",
                            AntiInfoDataDao.Properties.BelongTime.columnName,
                            AntiInfoDataDao.Properties.BelongTime.columnName,
                            AntiInfoDataDao.Properties.EndTime.columnName
                        ),
                        arrayOf(
                            belongTime.toString(),
                            belongTime.toString(),
                            belongTime.toString()
                        )
                    )
                // A null result emits an empty list, so the hourly chart gets no buckets.
                if (list != null) {
                    var hour = 0
                    while (true) {
                        // 24 one-hour buckets from belongTime; each session adds the part of its
                        // span that falls in the bucket.
                        val hourInfo = HourOfDayTimeData(
                            hour, 0, belongTime + hour * 60 * 60 * 1000L, belongTime +
                                    (hour + 1) * 60 * 60 * 1000L
                        )
                        for (item in list) {
                            // Sessions whose end is not after their start add nothing.
                            if (item.endTime > item.beginTime) {
                                // The session starts inside this bucket. A session from 09:40 to
                                // 11:10 adds 20 min to hour 9 here, because it runs past 10:00.
                                if (item.beginTime >= hourInfo.dayTimeStart && item.beginTime
                                    < hourInfo.dayTimeEnd
                                ) {
                                    if (item.endTime < hourInfo.dayTimeEnd) {
                                        hourInfo.antiTime += (item.endTime - item.beginTime)
                                    } else {
                                        hourInfo.antiTime += (hourInfo.dayTimeEnd - item.beginTime)
                                    }
                                } else if (item.endTime >= hourInfo.dayTimeStart && item.beginTime <
                                    hourInfo.dayTimeStart
                                ) {
                                    // The session began before this bucket and adds a full hour if
                                    // it reaches the bucket end, otherwise the part up to its end.
                                    // The same 09:40 to 11:10 session adds 60 min to hour 10 and
                                    // 10 min to hour 11, 90 min in all.
                                    if (item.endTime >= hourInfo.dayTimeEnd) {
                                        hourInfo.antiTime += (60 * 60 * 1000L)
                                    } else {
                                        hourInfo.antiTime += (item.endTime - hourInfo.dayTimeStart)
                                    }
                                }
                            }
                        }
                        hourOfDayList.add(hourInfo)
                        hour++
                        if (hour > 23) {
                            break
                        }
                    }
                }
                emitter.onNext(hourOfDayList)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(

                { han ->
                    getView()?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)
                        ?.renderData(han!!)
                        ?.initAnimal()
                }, ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("数据数量异常=" + throwable)
                    }
                }

            )
    }


    /*将新增的日统计数据汇总进月表*/
    private fun getFocusYearMonthTime() {
        // Folds day rows added since the last run into the month table, then reloads the year
        // panel.
        Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                // Reads the l_id saved by the last fold; the default 0 selects every row whose
                // l_id is above 0.
                val l_id = PreferenceManager.getInstance(context?.applicationContext)
                    .getLong("RemindAntiDayTime", 0L)
                // Day rows newer than the saved l_id, which are added into month rows below.
                val list = AppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(

                    String.format(
                        "where %s>?",
                        AntiInfoDataDao.Properties.L_id.columnName
                    ), arrayOf(l_id.toString())
                )


                //摘取出新的最后一个月
                val list1 = AppAntiMonthDaoUtil.instance(context?.applicationContext)
                    .queryOrderLast()


                // The month row from queryOrderLast, if any, is the one existing row that can
                // absorb day totals; any other month becomes a new row.
                val monthTimeData = if (list1 != null && list1.size != 0) {
                    list1[0]
                } else {
                    null
                }

                if (list != null && list.size != 0) {
                    val hashList = HashMap<Long, AppAntiMonthData>()

                    val updateYearAntiTime = ArrayList<AppAntiMonthData>()

                    // Every row but the last in the list is folded. The last one stays out, and
                    // since its predecessor's l_id is saved, it is queried again next time. With
                    // l_ids 5, 6 and 7, rows 5 and 6 are folded, 6 is saved, and row 7 comes back
                    // on the next run.
                    list.forEachIndexed { index, item ->
                        if (index < list.size - 1) {
                            // Rows are grouped by the start millis of their month; the first row
                            // seen for a month creates its bucket with belongDay 1.
                            val monthStartTime =
                                DateUtil.getMonthFirstDay(item.belongYear, item.belongMonth)
                            if (hashList[monthStartTime] == null) {
                                val monData = AppAntiMonthData()
                                monData.belongTime = monthStartTime
                                monData.belongYear = item.belongYear
                                monData.belongMonth = item.belongMonth
                                monData.belongDay = 1
                                hashList[monthStartTime] = monData
                            }
                            val monData = hashList[monthStartTime]
                            if (monData != null) {
                                monData.antiPlusTime += item.antiPlusTime
                                monData.antiSimpleTime += item.antiSimpleTime
                                monData.antiExamTime += item.antiExamTime
                                monData.restTime += item.restTime
                                // A day's allTime feeds the month's antiTime, which the year chart
                                // reads.
                                monData.antiTime += item.allTime

                                monData.antiPlusCount += item.antiPlusCount
                                monData.antiSimpleCount += item.antiSimpleCount
                                monData.antiExamCount += item.antiExamCount
                            }
                        }
                    }

                    hashList.forEach {
                        val monthTime = it.key
                        val monData = it.value

                        // A bucket for the same month as the existing last row is merged into that
                        // row; other buckets are queued as new rows.
                        if (monthTimeData != null && monthTime == monthTimeData.belongTime) {
                            monthTimeData.antiSimpleTime += monData.antiSimpleTime
                            monthTimeData.antiPlusTime += monData.antiPlusTime
                            monthTimeData.antiExamTime += monData.antiExamTime
                            monthTimeData.restTime += monData.restTime
                            monthTimeData.antiTime += monData.antiTime

                            monthTimeData.antiPlusCount += monData.antiPlusCount
                            monthTimeData.antiSimpleCount += monData.antiSimpleCount
                            monthTimeData.antiExamCount += monData.antiExamCount
                        } else {
                            updateYearAntiTime.add(monData)
                        }
                    }

                    // New month rows are inserted in time order.
                    if (updateYearAntiTime.size > 1) {
                        updateYearAntiTime.sortBy {
                            it.belongTime
                        }
                    }


                    // The last month row is written back whenever new day rows were found, even if
                    // no bucket matched it.
                    if (monthTimeData != null) {
                        AppAntiMonthDaoUtil.instance(context?.applicationContext)
                            .updateOrder(monthTimeData)
                    }
                    // The saved l_id moves only when the insert reports success and there were at
                    // least two rows; a single row is never folded, so nothing is saved for it.
                    if (AppAntiMonthDaoUtil.instance(context?.applicationContext)
                            .insertMultOrder(updateYearAntiTime)
                        && list.size >= 2
                    ) {
                        val updateL_id = list[list.size - 2]?.l_id ?: 0L
                        val putL_id = PreferenceManager.getInstance(context?.applicationContext)
                            .putLong("RemindAntiDayTime", updateL_id)
                        putL_id?.apply()
                    }
                }
                emitter.onNext(1)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after the fold on success or error, so the year chart reads month rows that
                // already include it. It loads yearInfoYear, the year the panel shows.
                getYearInfo(yearInfoYear)
            }
            .subscribe(

                { han ->
                }, ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("数据数量异常=" + throwable)
                    }
                }

            )
    }

    /*渲染月份数据*/
    private fun renderStatisticsDay() {
        // Packs local focus data before any query; with no context, the packing step is skipped
        // and the loads still run.
        Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                context?.let { ApiDaoImp.packLocalFocusData(it) }
                emitter.onNext(1)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // The three loads start from doFinally, so they run whether packing succeeded or
                // failed, and they run on the main thread because doFinally follows observeOn.
                getMonthInfo(infoYear, infoMonth)
                getFocusYearMonthTime()
                getFocusWeekTime()
            }
            .subscribe(
                { han ->
                },
                ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("-----月视图throwable=" + throwable)
                    }
                })
    }


    /*月集中的日统计数据*/
    private fun getMonthInfo(year: Int, month: Int) {
        // The old marks are cleared at once on the main thread, before the new month's rows
        // arrive.
        getView()?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.clearSchemeDate()
        Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                // All day rows of the given year and 1-based month.
                val list = AppAntiDayDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s=? and %s=?",
                            AppAntiDayDataDao.Properties.BelongYear.columnName,
                            AppAntiDayDataDao.Properties.BelongMonth.columnName
                        ), arrayOf(year.toString(), month.toString())
                    )

                // The lock keeps the main-thread render from reading the map, the marks and the
                // totals while they are being rebuilt.
                synchronized(mDayForCount) {
                mDayForCount.clear()
                mSchemeDates.clear()
                mMonthAllTime = 0L
                mMonthMustTime = 0L
                mMonthEarlyTime = 0L
                mMonthLateTime = 0L

                if (list != null) {
                    var minDiffTime = 0L
                    var maxDiffTime = 0L
                    for (item in list) {
                        val cal = java.util.Calendar.getInstance()
                        cal.time = Date(item.belongTime)
                        val calDay = mDayForCount[cal]
                        mDayForCount[cal] = (calDay ?: 0L) + item.allTime

                        mMonthAllTime += item.allTime

                        if (mMonthMustTime < item.getLongAntiTime()) {
                            mMonthMustTime = item.getLongAntiTime()
                        }
                        // Picks the earliest start by time of day by comparing each row's offset
                        // from its belongTime; an mMonthEarlyTime of 0 forces the first row to be
                        // taken. A 07:15 start on day 2 beats a 09:30 start on day 1 and is shown
                        // as 7 and 15.
                        if (mMonthEarlyTime == 0L || minDiffTime > item.earlyAntiTime - item.belongTime) {
                            minDiffTime = item.earlyAntiTime - item.belongTime
                            mMonthEarlyTime = item.earlyAntiTime
                        }
                        // Picks the latest end by time of day, the largest offset from belongTime.
                        // Offsets that are not above 0 are never picked, so in that case the late
                        // time stays 0 and shows as empty.
                        if (maxDiffTime < item.lateAntiTime - item.belongTime) {
                            maxDiffTime = item.lateAntiTime - item.belongTime
                            mMonthLateTime = item.lateAntiTime
                        }
                    }
                    // Each day total becomes a calendar mark. scheme carries the total millis as
                    // text, and the key is the library Calendar's toString().
                    for ((key, value) in mDayForCount) {
                        val monthCalendar = Calendar()

                        monthCalendar.year = key[java.util.Calendar.YEAR]
                        monthCalendar.month = key[java.util.Calendar.MONTH] + 1
                        monthCalendar.day = key[java.util.Calendar.DAY_OF_MONTH]
                        monthCalendar.scheme = value.toString()
                        mSchemeDates[monthCalendar.toString()] = monthCalendar

                    }
                }
                }
                emitter.onNext(1)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs on success or error. It frees the month arrows, ends the pull to refresh
                // and starts the per-day count curve for the same month.
                isLoading = false
                getView()?.findViewById<SmartRefreshLayout>(R.id.FocusStat_SmartRefreshLayout)
                    ?.finishRefresh()
                getMonthDayInfo(
                    year,
                    month,
                    DateUtil.getMonthLastDay(year, month)
                )
            }
            .subscribe(
                { han ->
                    synchronized(mDayForCount) {
                    // Takes the same lock as the io-side rebuild, so the marks and totals shown
                    // come from one load.
                    getView()?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)
                        ?.setSchemeDate(mSchemeDates)
                    getView()?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)
                        ?.setText(DateUtil.getSFormatH(mMonthAllTime).toString())
                    getView()?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)
                        ?.setText(DateUtil.getSFormatM(mMonthAllTime).toString())

                    getView()?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)
                        ?.setText(DateUtil.getSFormatH(mMonthMustTime).toString())
                    getView()?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)
                        ?.setText(DateUtil.getSFormatM(mMonthMustTime).toString())

                    val cal = java.util.Calendar.getInstance()
                    // With no rows these stay 0, and the hour and minute are shown empty.
                    cal.time = Date(mMonthEarlyTime)
                    // Hours and minutes are printed as plain numbers, so a 07:05 time shows as 7
                    // and 5.
                    getView()?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)
                        ?.setText(if (mMonthEarlyTime == 0L) "" else cal.get(java.util.Calendar.HOUR_OF_DAY).toString())
                    getView()?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)
                        ?.setText(if (mMonthEarlyTime == 0L) "" else cal.get(java.util.Calendar.MINUTE).toString())

                    cal.time = Date(mMonthLateTime)
                    getView()?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)
                        ?.setText(if (mMonthLateTime == 0L) "" else cal.get(java.util.Calendar.HOUR_OF_DAY).toString())
                    getView()?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)
                        ?.setText(if (mMonthLateTime == 0L) "" else cal.get(java.util.Calendar.MINUTE).toString())
                    }
                },
                ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("月视图异常=" + throwable)
                    }
                })
    }


    /*月集中的日统计数据*/
    private fun getMonthDayInfo(year: Int, month: Int, mustDayCount: Int) {
        Observable.create(object : ObservableOnSubscribe<ArrayList<AppAntiMonthData>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<AppAntiMonthData>>) {
                // Builds one entry per day from 1 to mustDayCount, copying the three counts from
                // the first day row with the same belongDay; days without a row keep zero counts.
                val monthData = ArrayList<com.syradex.bean.anti.AppAntiMonthData>()
                val list = AppAntiDayDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s=? and %s=?",
                            AppAntiDayDataDao.Properties.BelongYear.columnName,
                            AppAntiDayDataDao.Properties.BelongMonth.columnName
                        ), arrayOf(year.toString(), month.toString())
                    )

                // Reset before the scan; it ends as the highest sum of the three counts on any one
                // day.
                mMonthMustCount = 0

                for (index in 1..mustDayCount) {
                    val shamData = com.syradex.bean.anti.AppAntiMonthData()
                    shamData.belongDay = index

                    for (item in list) {
                        if (item.belongDay == shamData.belongDay) {
                            shamData.antiPlusCount = item.antiPlusCount
                            shamData.antiSimpleCount = item.antiSimpleCount
                            shamData.antiExamCount = item.antiExamCount
                            if (mMonthMustCount < (item.antiPlusCount + item.antiSimpleCount + item.antiExamCount)) {
                                mMonthMustCount =
                                    item.antiPlusCount + item.antiSimpleCount + item.antiExamCount
                            }
                            break
                        }
                    }
                    monthData.add(shamData)
                }
                emitter.onNext(monthData)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { han ->
                    getView()?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                        ?.post {
                            // Drawing is queued with post on the chart view. The selected point is
                            // today for the current month and the last day for any other month;
                            // for a 30-day past month that is index 29.
                            getView()?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                                ?.renderData(han, mMonthMustCount.toLong(), if (year == nowYear && month == nowMonth) nowDay - 1 else mustDayCount - 1, 1)
                                ?.initAnimal()
                        }
                }, ErrorConsumer { throwable, code ->
                    run {
                        ALog.e("月趋势异常=" + throwable)
                    }
                }
            )
    }

    /*年分数据*/
    private fun getYearInfo(year: Int) {
        // Loads one year's twelve month totals, plus the latest day row for the current year, and
        // draws the year chart.
        Observable.create(object : ObservableOnSubscribe<Int> {
            override fun subscribe(emitter: ObservableEmitter<Int>) {
                // The rebuild runs under the mYearMonthData lock, which the main-thread render
                // also takes.
                synchronized(mYearMonthData) {
                mYearMustTime = 0L
                mYearAllTime = 0L

                val list = AppAntiMonthDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(
                        String.format(
                            "where %s=?",
                            AppAntiDayDataDao.Properties.BelongYear.columnName
                        ), arrayOf(year.toString())
                    )

                // For the current year only, the latest day row is fetched; its allTime is later
                // added to its month if that row belongs to this year.
                val monthTimeData = if (year == nowYear) {
                    val list1 = AppAntiDayDaoUtil.instance(context?.applicationContext)
                        .queryOrderLast()
                    if (list1 != null && list1.size != 0) {
                        list1[0]
                    } else {
                        null
                    }
                } else {
                    null
                }
                mYearMonthData.clear()
                var shamMonth = 1
                while (true) {
                    val monthInfo =
                        com.syradex.bean.anti.AppAntiMonthData()
                    monthInfo.belongMonth = shamMonth
                    // The first month row with a matching month sets antiTime; months without a
                    // row stay at 0.
                    for (item in list) {
                        if (monthInfo.belongMonth == item.belongMonth) {
                            monthInfo.antiTime = item.antiTime
                            break
                        }
                    }

                    // For example, if the May row holds 10 h and the latest day row is a May day
                    // with 2 h, May shows 12 h.
                    if (monthTimeData != null && monthTimeData.belongYear == year) {
                        if (monthTimeData.belongMonth == shamMonth) {
                            monthInfo.antiTime += monthTimeData.allTime
                        }
                    }

                    // The running sum becomes the year total and the maximum becomes the chart
                    // scale.
                    mYearAllTime += monthInfo.antiTime

                    if (mYearMustTime < monthInfo.antiTime) {
                        mYearMustTime = monthInfo.antiTime
                    }
                    mYearMonthData.add(monthInfo)
                    shamMonth++
                    if (shamMonth > 12) {
                        break
                    }
                }
                }
                emitter.onNext(1)
                emitter.onComplete()
            }
        }).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Frees the year arrows on success or error; errors are not logged here.
                isYearLoading = false
            }
            .subscribe(

                { han ->
                    synchronized(mYearMonthData) {
                    // yearCheckPos is passed back so the chart gets the last tapped month index.
                    getView()?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)
                        ?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                        ?.initAnimal()
                        ?.addViewOnClickListen(mYearChartListen)
                    renderYearInfo()
                    }
                },
                ErrorConsumer { throwable, code ->
                }
            )
    }

}
