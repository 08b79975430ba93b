/*
 * Builds the statistics screen for one focus item received in the launching intent: today's tiles,
 * a seven-day chart with that day's sessions, a month calendar marked with daily totals, a
 * twelve-month year chart and all-time totals. initView reads the item and attaches the session
 * list, and initData sets the theme, the current date fields and the week before calling
 * renderData. renderData either starts the real loads or fills fixed sample data, depending on
 * vip_level. Real loads run in RxJava emitters on the io scheduler and write shared fields such as
 * mWeekDayData, mYearMonthData and the running totals, which the main-thread subscribers then
 * draw. The year and all-time loads are chained so that they start only after daily rows have been
 * folded into month rows.
 */
package com.syradex.activity.focus

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.Space
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.clockdesktop.Weiget.DIY.Chart.OverlayYearLineChart
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.anti.OneAppAntiDayData
import com.syradex.bean.anti.OneAppAntiMonthData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.dao.ApiDaoImp
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.SelectStatisTimeDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.OneAppAntiDayDataDao
import com.syradex.greendao.OneAppAntiMonthDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.greendao.dao.OneAppAntiDayDaoUtil
import com.syradex.greendao.dao.OneAppAntiMonthDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.CalendarUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.chart.OverlayLineTxtChart
import com.haibin.calendarview.Calendar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_focus_statics.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen controller whose fields hold the selected week, month and year plus the totals each load
 * computes; isLoading and isYearLoading stop a second navigation request while one is running.
 */
class FocusStaticsActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key under which initView reads the AntiInfoShowData item.
         */
        val doDataFlag = "DoDataFlag"
        /**
         * Extra key under which the Begin button hands the item back with result code 1.
         */
        val doDataResFlag = "DoDataResFlag"
    }

    /**
     * True while the user is not vip_level 1; blocks month and year navigation and is passed to
     * the week chart.
     */
    private var isTest = false
    /**
     * The item being shown; its l_id, or 0 when it is null, filters every query in this screen.
     */
    private var mData: AntiInfoShowData? = null
    lateinit var baseAdapter: BaseQuickAdapter<AntiInfoData, BaseViewHolder>
    /**
     * nowYear, nowMonth and nowDay are set once in initCalendar; the month is 1-based (January =
     * 1).
     */
    private var nowYear = 0//当前年份
    private var nowMonth = 0//当前月份
    private var nowDay = 0//当前天

    /**
     * Year and 1-based month currently shown by the calendar view, stepped by renderMonthTime.
     */
    private var infoYear = 0//当前信息
    private var infoMonth = 0//当前月份

    /**
     * Year currently drawn in the year chart, stepped by renderYearTime.
     */
    private var yearInfoYear = 0//当前年份

    /**
     * Calendar marks keyed by the mark's toString(); each scheme string holds that day's total in
     * milliseconds.
     */
    private val mSchemeDates = LinkedHashMap<String, Calendar>()
    private val mAppList = ArrayList<AntiInfoData>()
    /**
     * Per-day totals for the shown month; rows whose belongTime gives an equal Calendar add into
     * the same entry.
     */
    private val mDayForCount = LinkedHashMap<java.util.Calendar, Long>()
    private var isLoading = false
    private var isYearLoading = false

    /**
     * Totals are in milliseconds; names ending in MustTime hold the largest single value, which
     * the charts receive as their maximum.
     */
    private var mFocusAllTime: Long = 0L
    private var mFocusAllCount: Int = 0//专注总次数
    private var mMonthAllTime: Long = 0L
    private var mMonthMustTime: Long = 0L
    private var mMonthEarlyTime: Long = 0L
    private var mMonthLateTime: Long = 0L
    private var mYearAllTime: Long = 0L
    private var mYearMustTime: Long = 0L
    private var mWeekTotalTime: Long = 0L
    private var mWeekMustTime: Long = 0L
    /**
     * Index 0..6 of today inside the selected week; set only when today falls in that week, so
     * otherwise it keeps its previous value.
     */
    private var mWeekCheckPos = 0
    /**
     * Start of the selected week in epoch milliseconds; getWeekDay walks seven days from it and
     * the week picker dialog receives it.
     */
    var mCheckTime = 0L
    /**
     * Month index 0..11 highlighted in the year chart; starts at the current month and then
     * follows taps on the chart.
     */
    private var yearCheckPos = 0
    /**
     * Twelve month slots rebuilt by getYearInfo or initShamData before the year chart is drawn.
     */
    private val mYearMonthData = ArrayList<OneAppAntiMonthData>()
    private val mWeekData = ArrayList<WeekDayTime>()
    /**
     * One daily row per day of the selected week, in the same order as mWeekData, so a chart
     * position indexes both lists.
     */
    private val mWeekDayData = ArrayList<OneAppAntiDayData>()
    /**
     * Both chart listeners are assigned in initCalendar, which initData runs before any chart is
     * drawn.
     */
    private lateinit var FocusStatics_WeekChartListen: OverlayLineTxtChart.ViewOnClickListen
    private lateinit var FocusStatics_YearChartListen: OverlayYearLineChart.ViewOnClickListen

    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_focus_statics
    }

    /**
     * 初始化View
     */
    override fun initView() {
        // Sizes the spacer to the status bar height, since the screen is drawn full screen.
        val mSpace = findViewById<Space>(R.id.FocusStatics_Space)
        val para = mSpace?.layoutParams
        if (para != null) {
            para.height = getStatusBarHeight()
        }
        FocusStatics_Space?.layoutParams = para

        // A missing extra leaves mData null, and the queries then filter on focus id 0.
        mData = intent.getSerializableExtra(doDataFlag) as AntiInfoShowData?
        baseAdapter = WeekFocusAdapter(this, mAppList)
        FocusStatics_WeekListRv?.adapter = baseAdapter
    }

    /**
     * 初始化Data
     */
    override fun initData() {
        renderFont()
        // antiTomato == 1 selects the tomato layout with its extra count icons and centre block;
        // any other value hides them.
        if (mData?.antiTomato == 1) {//番茄
            FocusStatics_Parent?.setBackgroundColor(Color.parseColor("#FDF2F0"))
            FocusStatics_TodayCountIcon?.visibility = View.VISIBLE
            FocusStatics_AllCountIcon?.visibility = View.VISIBLE
            FocusStatics_TodayCountTitle?.text = "今日番茄次数"
            FocusStatics_CenterLayout?.visibility = View.VISIBLE
        } else {
            FocusStatics_Parent?.setBackgroundColor(Color.parseColor("#F5F5F5"))
            FocusStatics_TodayCountIcon?.visibility = View.GONE
            FocusStatics_AllCountIcon?.visibility = View.GONE
            FocusStatics_TodayCountTitle?.text = "今日次数"
            FocusStatics_CenterLayout?.visibility = View.GONE
        }
        // Must run before the labels below, because it sets nowYear and nowMonth.
        initCalendar()
        FocusStatics_CenterTime?.text = nowYear.toString() + "年" + nowMonth.toString() + "月"
        FocusStatics_YearCenterTime?.text = nowYear.toString() + "年"

        val calendar = java.util.Calendar.getInstance()
        // Weeks start on Monday here, so WEEK_OF_MONTH counts Monday-based weeks of the current
        // month.
        calendar.firstDayOfWeek = java.util.Calendar.MONDAY
        val nowWeek = calendar.get(java.util.Calendar.WEEK_OF_MONTH)
        mCheckTime = CalendarUtil.getWeekForMonthFirstDay(nowYear, nowMonth, nowWeek)

        // renderWeekData must fill mWeekData first, because both getFocusWeekTime and initShamData
        // iterate it.
        renderWeekData()
        renderData()
        // The analytics event is sent only for vip_level 1 users.
        val userInfo = ConfigConsts.mUserInfo
        if (userInfo?.vip_level == 1) {
            UMMobclickUtil.get()?.initUMClick(applicationContext, "view_focus_statistics_data")
        }
    }

    /**
     * Rebuilds the seven week days from mCheckTime and labels the week as year plus Monday-based
     * week of year; it loads no day rows itself.
     */
    fun renderWeekData() {
        val mCalendar = java.util.Calendar.getInstance()
        mCalendar.time = Date(mCheckTime)
        mCalendar.firstDayOfWeek = java.util.Calendar.MONDAY
        mWeekData.clear()
        mWeekData.addAll(getWeekDay())
        FocusStatics_ContrastTime?.text = "${mCalendar.get(java.util.Calendar.YEAR)}年第${mCalendar.get(java.util.Calendar.WEEK_OF_YEAR)}周"
    }

    /**
     * 初始化Listen
     */
    override fun initListen() {
        // When a "ChangeFocusData" event arrives, the item is read again by its l_id and the shown
        // title is refreshed.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            if (it != null) {
                if (it?.flag == "ChangeFocusData") {
                    val antiInfoDao = AntiInfoShowDaoUtil.instance(applicationContext)
                    mData = antiInfoDao.queryOrderById(mData?.l_id ?: 0L)
                    if (mData != null) {
                        FocusStatics_Title?.text = mData?.title
                    }
                }
            }
        }
        FocusStatics_Close.setOnClickListener {
            finish()
        }
        // BaseTimeClick.isFastClick filters repeated taps before the login or pay flow starts.
        FocusStatics_PlusLayout?.setOnClickListener {
            if (!BaseTimeClick.isFastClick()) {
                judgeCanUse()
            }
        }
        // Opens the week picker at the currently selected week start.
        FocusStatics_ContrastTimeLayout.setOnClickListener {
            SelectStatisTimeDialogFragment.newInstance(
                this.mCheckTime,
                SelectTimeDismissListener(this)
            ).show(supportFragmentManager)
        }
        // Argument 1 steps one month back and 0 steps forward; taps are ignored in sample mode or
        // while a month load is still running.
        FocusStatics_LeftIcon?.setOnClickListener {
            if (!isTest) {
                if (!isLoading) {
                    renderMonthTime(1)
                }
            }
        }
        FocusStatics_RightIcon?.setOnClickListener {
            if (!isTest) {
                if (!isLoading) {
                    renderMonthTime(0)
                }
            }
        }
        // Same stepping rule for the year chart, gated by isYearLoading.
        FocusStatics_YearLeftIcon?.setOnClickListener {
            if (!isTest) {
                if (!isYearLoading) {
                    renderYearTime(1)
                }
            }
        }
        FocusStatics_YearRightIcon?.setOnClickListener {
            if (!isTest) {
                if (!isYearLoading) {
                    renderYearTime(0)
                }
            }
        }

        // showNoAgreeDialog returning true stops the tap before the editor opens.
        FocusStatics_Edit.setOnClickListener {
            if (showNoAgreeDialog()) {
                return@setOnClickListener
            }
            val intent = Intent(applicationContext, AddFocusActivity::class.java)
            intent.putExtra(AddFocusActivity.dataFlag, mData)
            intent.putExtra(AddFocusActivity.editFlag, true)
            startActivity(intent)
        }

        FocusStatics_Begin.setOnClickListener {
            if (showNoAgreeDialog()) {
                return@setOnClickListener
            }
            // No new session starts while ConfigConsts.isFocusIng is set.
            if (ConfigConsts.isFocusIng) {
                return@setOnClickListener
            }
            // With permissions missing, the first six taps (counter 0 to 5) show the permission
            // dialog and raise the stored counter; later taps show a toast and set
            // mIsShowPerDialog.
            if (!isPermissOk(MyApplication.getMContext())) {
                val mManager = PreferenceManager.getInstance(applicationContext)
                val checkCount = mManager.getInt(
                    "PermissionCountFocus", 0
                )
                if (checkCount < 6) {
                    val manager = PreferenceManager.getInstance(applicationContext)
                        ?.putInt("PermissionCountFocus", checkCount + 1)
                    manager?.commit()
                    PermissionDialogFragment.newInstance(
                        0,
                        PermissionDismissListener(this@FocusStaticsActivity)
                    ).show(supportFragmentManager)
                } else {
                    mIsShowPerDialog = true
                    ToastUtils.showShort(
                        applicationContext,
                        "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限"
                    )
                }
                return@setOnClickListener
            }
            // Puts the item on this activity's own launching intent and returns it to the caller
            // with result code 1.
            intent.putExtra(doDataResFlag, mData)
            setResult(1, intent)
            finish()
        }
    }

    /**
     * Once set, isPermissOk stops checking background start permission.
     */
    var mIsShowPerDialog = false
    /**
     * Usage access and overlay permission are always required; on Android Q and later, background
     * start is also checked until mIsShowPerDialog is set.
     */
    private fun isPermissOk(context: Context): Boolean {
        var mPermiss1 = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !mIsShowPerDialog) {
            mPermiss1 = AndroidQ.canBackgroundStart(context)
        }
        return CheckPermissionUtil.checkUsagePermission(
            context
        ) && CheckPermissionUtil.checkDrawOverLays(context) && mPermiss1
    }

    /**
     * Longest alreadyTime among the sessions kept by renderDayInfo, written on a background
     * coroutine.
     */
    var mMustUseTime: Long = 0
    /**
     * Whole minutes in a millisecond value, e.g. 5,400,000 ms / 1000 / 60 = 90.
     */
    fun getSFormatM(time: Long): Int {
        return (time / 1000 / 60).toInt()
    }

    /**
     * Applies the Barlow Medium asset font to the number and date labels.
     */
    private fun renderFont() {
        val typeface = Typeface.createFromAsset(assets, "fonts/Barlow-Medium.otf")
        val typeface2 = Typeface.createFromAsset(assets, "fonts/Barlow-Medium.otf")
        FocusStatics_TodayTimeHour?.typeface = typeface
        FocusStatics_TodayTimeMinute?.typeface = typeface
        FocusStatics_TodayCountNumber?.typeface = typeface
        FocusStatics_AllTimeHour?.typeface = typeface
        FocusStatics_AllTimeMinute?.typeface = typeface
        FocusStatics_AllCountNumber?.typeface = typeface
        FocusStatics_WeekHour?.typeface = typeface2
        FocusStatics_WeekMinute?.typeface = typeface2
        FocusStatics_CenterTime?.typeface = typeface2
        FocusStatics_YearCenterTime?.typeface = typeface2
        FocusStatics_YearHour?.typeface = typeface2
        FocusStatics_YearMinute?.typeface = typeface2
    }

    /**
     * Starts at mCheckTime and adds one day after each entry, giving seven WeekDayTime entries
     * with a short Chinese weekday name, the day of month and the millisecond time.
     */
    private fun getWeekDay(): List<WeekDayTime> {
        val calendar = java.util.Calendar.getInstance()
        calendar.time = Date(this.mCheckTime)
        val nowTime = DateUtil.getTodayZero()
        val data = ArrayList<WeekDayTime>()
        var index = 0
        for (day in 0..6) {
            if (index != 0) {
                calendar.add(java.util.Calendar.DATE, 1)
            }
            data.add(
                WeekDayTime(
                    calendar.getDisplayName(
                        java.util.Calendar.DAY_OF_WEEK,
                        java.util.Calendar.SHORT,
                        Locale.CHINA
                    ), calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.timeInMillis, null
                )
            )
            // An exact match with today's midnight is needed, so mWeekCheckPos is set only when
            // mCheckTime falls on a midnight; e.g. starting Monday 00:00 with today Wednesday
            // gives index 2.
            if (calendar.timeInMillis == nowTime) {
                mWeekCheckPos = index
            }
            index++
        }
        return data
    }

    private fun initCalendar() {
        // Turns off swiping in the month view, so the month changes only through the arrow
        // buttons.
        FocusStatics_CalendarView?.setMonthViewScrollable(false)
        val calendar = java.util.Calendar.getInstance()
        nowYear = calendar.get(java.util.Calendar.YEAR)
        nowMonth = calendar.get(java.util.Calendar.MONTH) + 1
        nowDay = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        infoYear = nowYear
        infoMonth = nowMonth

        yearInfoYear = infoYear
        // Highlights the current month in the year chart, e.g. May gives index 4.
        yearCheckPos = infoMonth - 1
        // A tapped week position indexes mWeekDayData; a tap before that list is filled throws and
        // is swallowed.
        FocusStatics_WeekChartListen = object : OverlayLineTxtChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                try {
                    val dayData = mWeekDayData[pos]
                    renderDayInfo(dayData)
                } catch (e: Exception) {

                }
            }
        }
        // Only records the tapped month; the next year chart render passes it back as the
        // highlight.
        FocusStatics_YearChartListen = object : OverlayYearLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                yearCheckPos = pos
            }
        }
    }

    /**
     * With no user, a login dialog opens first, and after login a vip_level 1 user gets real data
     * while others go on to payment; a logged-in user goes straight to payment.
     */
    private fun judgeCanUse() {
        val userInfo = ConfigConsts.mUserInfo
        if (userInfo == null) {
            GoLoginDialogFragment.newInstance(object :
                GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {

                }

                override fun onLoginSuccess() {
                    val userInfoData = ConfigConsts.mUserInfo
                    if (userInfoData?.vip_level == 1) {
                        renderData()
                    } else {
                        gotoPay()
                    }
                }

            }).show(supportFragmentManager)
        } else {
            gotoPay()
        }
    }

    private fun gotoPay() {
        val fm = supportFragmentManager
        GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
            // After payment, data is reloaded before the experience dialog opens.
            override fun paySuccess() {
                renderData()
                PlusExperienceDialogFragment.newInstance(
                    0,
                    PaySuccessDismissListener()
                ).show(fm)
            }

        }).show(fm, "GoPayDialogFragment")
    }

    /**
     * vip_level 1 runs the real database loads; any other level or no user shows the plus banner
     * and fixed sample data, with isTest set to match.
     */
    private fun renderData() {
        val userInfo = ConfigConsts.mUserInfo
        if (userInfo?.vip_level == 1) {
            isTest = false
            FocusStatics_PlusLayout?.visibility = View.GONE
            FocusStatics_Hint?.visibility = View.GONE
            if (mData != null) {
                FocusStatics_Title?.text = mData?.title
            }
            renderStatisticsDay()
        } else {
            isTest =
                true
            FocusStatics_PlusLayout?.visibility = View.VISIBLE
            FocusStatics_Hint?.visibility = View.VISIBLE
            if (mData != null) {
                FocusStatics_Title?.text = mData?.title
            }
            initShamData()
        }
    }

    /**
     * Loads the sessions for one day on a background coroutine: AntiInfoData rows matching the
     * day's belongTime and this item, kept only at 5 * 60 * 1000 = 300,000 ms or more, longest
     * first. A null day does nothing.
     */
    private fun renderDayInfo(dayData: OneAppAntiDayData?) {
        if (dayData != null) {
            GlobalScope.launch {
                val dayList = ArrayList<AntiInfoData>()

                val antiDao = AntiInfoDaoUtil.instance(applicationContext)
                val string = String.format(
                    "where %s=? and %s=?",
                    AntiInfoDataDao.Properties.BelongTime.columnName,
                    AntiInfoDataDao.Properties.FocusId.columnName
                )

                val list = antiDao.queryOrderByNativeSql(
                    string, arrayOf(
                        "${dayData.belongTime}",
                        "${mData?.l_id ?: 0L}"
                    )
                )
                if (list != null)
                    // A 240,000 ms session (4 minutes) is dropped; one of exactly 300,000 ms is
                    // kept.
                    dayList.addAll(list.filter { it.alreadyTime >= 5 * 60 * 1000 })
                if (dayList.size > 1)
                    dayList.sortByDescending { it.alreadyTime }

                if (dayList.size != 0)
                    mMustUseTime = dayList[0].alreadyTime
                // The shared list backing the adapter is replaced only on the main thread.
                withContext(Dispatchers.Main) {
                    mAppList.clear()
                    mAppList.addAll(dayList)
                    AdapterNotifier(this@FocusStaticsActivity).notifyAdapter()
                    mAppList.size
                }
            }
        }
    }

    /**
     * Shows the year total from mYearAllTime split into hours and minutes by DateUtil.
     */
    private fun renderYearInfo() {
        try {
            FocusStatics_YearHour?.text = "${DateUtil.getSFormatH(mYearAllTime)}"
            FocusStatics_YearMinute?.text = "${DateUtil.getSFormatM(mYearAllTime)}"
        } catch (e: Exception) {

        }
    }

    /**
     * Wraps at year edges: stepping back from January 2024 gives December 2023, and stepping
     * forward from December gives January of the next year. isLoading is cleared in getMonthInfo's
     * doFinally.
     */
    private fun renderMonthTime(type: Int) {
        isLoading = true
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

        FocusStatics_CenterTime?.text = infoYear.toString() + "年" + infoMonth.toString() + "月"

        FocusStatics_CalendarView?.scrollToCalendar(infoYear, infoMonth, 1, false)
        // The forward arrow is greyed and disabled while the current month is shown.
        if (nowYear == infoYear && nowMonth == infoMonth) {
            FocusStatics_RightIcon?.setImageResource(R.drawable.ic_right_grey)
            FocusStatics_RightIcon?.isEnabled = false
        } else {
            FocusStatics_RightIcon?.setImageResource(R.drawable.ic_right_white)
            FocusStatics_RightIcon?.isEnabled = true
        }
        getMonthInfo(infoYear, infoMonth)
    }

    /**
     * Argument 1 steps one year back and any other value one forward; the forward arrow is
     * disabled once yearInfoYear reaches nowYear.
     */
    private fun renderYearTime(type: Int) {
        isYearLoading = true
        if (1 == type) {
            yearInfoYear--
        } else {
            yearInfoYear++
        }
        FocusStatics_YearCenterTime?.text = yearInfoYear.toString() + "年"
        if (nowYear <= yearInfoYear) {
            FocusStatics_YearRightIcon?.setImageResource(R.drawable.ic_right_grey)
            FocusStatics_YearRightIcon?.isEnabled = false
        } else {
            FocusStatics_YearRightIcon?.setImageResource(R.drawable.ic_right_white)
            FocusStatics_YearRightIcon?.isEnabled = true
        }
        getYearInfo(yearInfoYear)
    }

    /**
     * Queries each of the seven days for this item's daily row on the io scheduler, recording the
     * largest and summed allTime, then draws the week chart, the week total, the selected day's
     * tiles and that day's session list.
     */
    fun getFocusWeekTime() {
        Observable.create<ArrayList<OneAppAntiDayData>> {
            // The totals and list are reset inside the emitter, so they are rebuilt on the io
            // thread before the main-thread subscriber reads them.
            mWeekMustTime = 0L
            mWeekTotalTime = 0L
            mWeekDayData.clear()
            for (day in mWeekData) {
                val antiDao = OneAppAntiDayDaoUtil.instance(applicationContext)
                val string = String.format(
                    "where %s=? and %s=?",
                    OneAppAntiDayDataDao.Properties.BelongTime.columnName,
                    OneAppAntiDayDataDao.Properties.FocusId.columnName
                )

                val list = antiDao.queryOrderByNativeSql(
                    string, arrayOf(
                        "${day.day}",
                        "${mData?.l_id ?: 0L}"
                    )
                )
                // A day without a row gets an empty placeholder carrying only belongTime, so
                // positions still line up with mWeekData.
                if (list == null || list.size == 0) {
                    val tempData = OneAppAntiDayData()
                    tempData.belongTime = day.day
                    mWeekDayData.add(tempData)
                    continue
                }
                // Only the first matching row of a day counts. E.g. days of 3h, none and 1h give a
                // total of 4h and a maximum of 3h.
                mWeekDayData.add(list[0])
                if (mWeekMustTime < list[0].allTime) {
                    mWeekMustTime = list[0].allTime
                }
                mWeekTotalTime += list[0].allTime
            }
            it.onNext(mWeekDayData)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                FocusStatics_WeekChart?.renderData(
                    data,
                    mWeekMustTime,
                    mWeekCheckPos,
                    isTest
                )
                    ?.initAnimal()?.addViewOnClickListen(FocusStatics_WeekChartListen)

                FocusStatics_WeekHour?.text = "${DateUtil.getSFormatH(mWeekTotalTime)}"
                FocusStatics_WeekMinute?.text = "${DateUtil.getSFormatM(mWeekTotalTime)}"

                // Always one of 0..6 in a seven-entry list: today if today is in the week,
                // otherwise the last stored position.
                val dayData = data[mWeekCheckPos]
                FocusStatics_TodayTimeHour?.text = "${DateUtil.getSFormatH(dayData.allTime)}"
                // The hour label and its unit are hidden when the formatted hours equal "0".
                if (FocusStatics_TodayTimeHour?.text == "0") {
                    FocusStatics_TodayTimeHour?.visibility = View.GONE
                    FocusStatics_TodayTimeHourUnit?.visibility = View.GONE
                } else {
                    FocusStatics_TodayTimeHour?.visibility = View.VISIBLE
                    FocusStatics_TodayTimeHourUnit?.visibility = View.VISIBLE
                }
                FocusStatics_TodayTimeMinute?.text = "${DateUtil.getSFormatM(dayData.allTime)}"

                // Tomato items show tomato, rest and give-up figures; others show simple + plus +
                // exam counts added together.
                if (mData?.antiTomato == 1) {
                    FocusStatics_TodayCountNumber?.text = "${dayData.tomatoCount}"
                    FocusStatics_RestTimeHour?.text = "${DateUtil.getSFormatH(dayData.restTime)}"
                    if (FocusStatics_RestTimeHour?.text == "0") {
                        FocusStatics_RestTimeHour?.visibility = View.GONE
                        FocusStatics_RestTimeHourUnit?.visibility = View.GONE
                    } else {
                        FocusStatics_RestTimeHour?.visibility = View.VISIBLE
                        FocusStatics_RestTimeHourUnit?.visibility = View.VISIBLE
                    }
                    FocusStatics_RestTimeMinute?.text =
                        "${DateUtil.getSFormatM(dayData.restTime)}"
                    FocusStatics_GiveUpCountNumber?.text =
                        "${dayData.tomatoGiveUpCount}"
                } else {
                    FocusStatics_TodayCountNumber?.text =
                        "${dayData.antiSimpleCount + dayData.antiPlusCount + dayData.antiExamCount}"
                }

                renderDayInfo(dayData)
            }, ErrorConsumer { throwable, _ ->
                ALog.e("数据数量异常=$throwable")
            })
    }

    /**
     * Folds new daily rows into stored month rows. It reads all daily rows of this item with L_id
     * above the stored mark, groups every one but the newest by month, merges into the latest
     * month row or inserts new month rows, and advances the mark.
     */
    private fun getFocusYearMonthTime() {
        Observable.create<Int> {
            val manager = PreferenceManager.getInstance(applicationContext)
            // Per-item mark: the L_id of the last daily row already folded into month rows, 0
            // before the first run.
            val remindTime = manager.getLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), 0L)
            val dayDao = OneAppAntiDayDaoUtil.instance(applicationContext)
            val string = String.format(
                "where %s>? and %s=?",
                OneAppAntiDayDataDao.Properties.L_id.columnName,
                OneAppAntiDayDataDao.Properties.FocusId.columnName
            )
            val remind = dayDao.queryOrderByNativeSql(
                string, arrayOf(
                    "$remindTime",
                    "${mData?.l_id ?: 0L}"
                )
            )

            val monthDao = OneAppAntiMonthDaoUtil.instance(applicationContext)
            var lastData: OneAppAntiMonthData? = null
            // The item's latest stored month row, which may need the new sums added into it rather
            // than a second row for the same month.
            val lastMonthData = monthDao.queryOrderLast(mData?.l_id ?: 0L)
            if (lastMonthData != null && lastMonthData.size != 0) {
                lastData = lastMonthData[0]
            }
            if (remind != null && remind.size != 0) {
                //按月统计数据
                val months = HashMap<Long, OneAppAntiMonthData>()
                val oddData = ArrayList<OneAppAntiMonthData>()
                for ((index, data) in remind.withIndex()) {
                    // The newest row is skipped and stays out of month totals; getYearInfo and
                    // getAllFocusInfo add the day row from queryOrderLast on top of the month
                    // sums.
                    if (index < remind.size - 1) {
                        // Key is the first day of the row's month, so e.g. rows l_id 11 and 12 in
                        // March both add into the March entry.
                        val key = DateUtil.getMonthFirstDay(data.belongYear, data.belongMonth)
                        if (months[key] == null) {
                            val newData = OneAppAntiMonthData()
                            newData.focusId = mData?.l_id ?: 0L
                            newData.belongTime = key
                            newData.belongYear = data.belongYear
                            newData.belongMonth = data.belongMonth
                            newData.belongDay = 1

                            months[key] = newData
                        }
                        val newData = months[key]
                        if (newData != null) {
                            newData.antiPlusTime = newData.antiPlusTime + data.antiPlusTime
                            newData.antiSimpleTime = newData.antiSimpleTime + data.antiSimpleTime
                            newData.antiExamTime = newData.antiExamTime + data.antiExamTime
                            newData.restTime = newData.restTime + data.restTime
                            // A day's allTime adds into the month's antiTime.
                            newData.antiTime = newData.antiTime + data.allTime
                            newData.antiPlusCount = newData.antiPlusCount + data.antiPlusCount
                            newData.antiSimpleCount = newData.antiSimpleCount + data.antiSimpleCount
                            newData.antiExamCount = newData.antiExamCount + data.antiExamCount
                        }
                    }
                }
                for ((key, data) in months) {
                    // A month matching the latest stored row is merged into that row; other months
                    // become new rows.
                    if (lastData != null && key == lastData.belongTime) {
                        //如果有数据
                        lastData.antiSimpleTime += data.antiSimpleTime
                        lastData.antiPlusTime += data.antiPlusTime
                        lastData.antiExamTime += data.antiExamTime
                        lastData.restTime += data.restTime
                        lastData.antiTime += data.antiTime
                        lastData.antiPlusCount += data.antiPlusCount
                        lastData.antiSimpleCount += data.antiSimpleCount
                        lastData.antiExamCount += data.antiExamCount
                    } else {
                        oddData.add(data)
                    }
                }
                // New month rows are inserted in ascending belongTime order.
                if (oddData.size > 1)
                    oddData.sortBy { it.belongTime }
                //加入到数据库
                val oddInserted = OneAppAntiMonthDaoUtil.instance(applicationContext)
                    .insertMultOrder(oddData)
                // The merged latest row is saved and the mark moved only when the insert reported
                // success.
                if (oddInserted && lastData != null) {
                    val monthLast = OneAppAntiMonthDaoUtil.instance(applicationContext)
                    monthLast.insertOrReplace(lastData)
                }
                if (oddInserted && remind.size >= 2
                ) {
                    // The mark moves to the second-newest row, the last one folded. E.g. rows 11,
                    // 12, 13 set it to 12, so the next run reads row 13 again.
                    val l_id = remind[remind.size - 2]?.l_id ?: 0L
                    PreferenceManager.getInstance(applicationContext)
                        ?.putLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), l_id)?.apply()
                }
            }

            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // The year chart loads after the roll-up whether it succeeded or failed, so it
                // reads the updated month rows.
                getYearInfo(nowYear)
            }
            .subscribe({

            }, ErrorConsumer { throwable, _ ->
                ALog.e("数据数量异常=$throwable")
            })
    }

    /**
     * Fills every panel with fixed sample figures for non-VIP users: a sample week with position 1
     * selected, calendar marks on days 1, 6, 7, 8, 12, 13, 19 and 23 of the current month, and
     * random month totals.
     */
    private fun initShamData() {
        try {
            // The week total labels are fixed text, not derived from the sample days.
            FocusStatics_WeekHour?.text = "02"
            FocusStatics_WeekMinute?.text = "30"

            mWeekDayData.clear()
            var pos = 0
            for (day in mWeekData) {
                val monthData = OneAppAntiDayData()
                monthData.belongTime = day.day
                // Sample allTime per weekday in order: 3h, 4h, 3h, 3h30, 4h, 2h30, then 2h; 4h is
                // also the chart maximum set below.
                when (pos++) {
                    0 -> {
                        monthData.antiPlusTime = 1 * 60 * 60 * 1000L
                        monthData.allTime = 3 * 60 * 60 * 1000L
                    }
                    1 -> {
                        monthData.antiPlusTime = 1 * 30 * 60 * 1000L
                        monthData.allTime = 4 * 60 * 60 * 1000L
                    }
                    2 -> {
                        monthData.antiPlusTime = 1 * 30 * 60 * 1000L
                        monthData.allTime = 3 * 60 * 60 * 1000L
                    }
                    3 -> {
                        monthData.antiPlusTime = 2 * 60 * 60 * 1000L
                        monthData.allTime = 3 * 60 * 60 * 1000L + 30 * 60 * 1000L
                    }
                    4 -> {
                        monthData.antiPlusTime = 1 * 60 * 60 * 1000L
                        monthData.allTime = 4 * 60 * 60 * 1000L
                    }
                    5 -> {
                        monthData.antiPlusTime = 1 * 60 * 60 * 1000L
                        monthData.allTime = 2 * 60 * 60 * 1000L + 30 * 60 * 1000L
                    }
                    else -> {
                        monthData.antiPlusTime = 1 * 30 * 60 * 1000L
                        monthData.allTime = 2 * 60 * 60 * 1000L
                    }
                }

                mWeekDayData.add(monthData)
            }
            mWeekMustTime = 4 * 60 * 60 * 1000L
            FocusStatics_WeekChart?.renderData(mWeekDayData, mWeekMustTime, 1, isTest)
                ?.initAnimal()?.addViewOnClickListen(FocusStatics_WeekChartListen)

            // The session list for the second sample day still comes from the database for that
            // day's date.
            renderDayInfo(mWeekDayData[1])

            val mCalendar = java.util.Calendar.getInstance()
            val calendar = com.haibin.calendarview.Calendar()
            calendar.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar.day = 1
            calendar.scheme = "${1 * 60 * 60 * 1000L}"
            mSchemeDates[calendar.toString()] = calendar
            val calendar1 = com.haibin.calendarview.Calendar()
            calendar1.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar1.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar1.day = 6
            calendar1.scheme = "${1 * 60 * 60 * 1000L}"
            mSchemeDates[calendar1.toString()] = calendar1
            val calendar2 = com.haibin.calendarview.Calendar()
            calendar2.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar2.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar2.day = 7
            calendar2.scheme = "${3 * 60 * 60 * 1000L}"
            mSchemeDates[calendar2.toString()] = calendar2
            val calendar3 = com.haibin.calendarview.Calendar()
            calendar3.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar3.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar3.day = 8
            calendar3.scheme = "${1 * 60 * 60 * 1000L}"
            mSchemeDates[calendar3.toString()] = calendar3
            val calendar4 = com.haibin.calendarview.Calendar()
            calendar4.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar4.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar4.day = 12
            calendar4.scheme = "${3 * 60 * 60 * 1000L}"
            mSchemeDates[calendar4.toString()] = calendar4
            val calendar5 = com.haibin.calendarview.Calendar()
            calendar5.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar5.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar5.day = 13
            calendar5.scheme = "${3 * 60 * 60 * 1000L}"
            mSchemeDates[calendar5.toString()] = calendar5
            val calendar6 = com.haibin.calendarview.Calendar()
            calendar6.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar6.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar6.day = 19
            calendar6.scheme = "${1 * 60 * 60 * 1000L}"
            mSchemeDates[calendar6.toString()] = calendar6
            val calendar7 = com.haibin.calendarview.Calendar()
            calendar7.year = mCalendar.get(java.util.Calendar.YEAR)
            calendar7.month = mCalendar.get(java.util.Calendar.MONTH) + 1
            calendar7.day = 23
            calendar7.scheme = "${3 * 60 * 60 * 1000L}"
            mSchemeDates[calendar7.toString()] = calendar7
            FocusStatics_CalendarView?.setSchemeDate(mSchemeDates)

            mYearAllTime = 0L
            mYearMonthData.clear()
            for (index in 1..12) {
                val monthData = OneAppAntiMonthData()
                monthData.belongMonth = index
                // Random.nextLong(bound) gives a value from 0 up to, but not including, 4 hours in
                // milliseconds.
                monthData.antiTime = Random.nextLong(4 * 60 * 60 * 1000L)
                if (mYearMustTime < monthData.antiTime) {
                    mYearMustTime = monthData.antiTime
                }
                mYearAllTime += monthData.antiTime
                mYearMonthData.add(monthData)
            }
            // Drawn with the same chart call and listener as real year data.
            FocusStatics_YearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                ?.initAnimal()?.addViewOnClickListen(FocusStatics_YearChartListen)

            renderYearInfo()
        } catch (e: Exception) {
            ALog.e("假数据异常=$e")
        }
    }

    /**
     * Runs ApiDaoImp.packLocalOneFocusData for this item on the io scheduler. Afterwards, on
     * success or error, it starts the current month load, the month roll-up (which later triggers
     * the year and all-time loads) and the week load.
     */
    private fun renderStatisticsDay() {
        Observable.create<Int> { it ->
            ApiDaoImp.packLocalOneFocusData(applicationContext, mData?.l_id ?: 0L)

            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                val calendar = java.util.Calendar.getInstance()
                calendar.time = Date()
                getMonthInfo(
                    calendar.get(java.util.Calendar.YEAR),
                    calendar.get(java.util.Calendar.MONTH) + 1
                )
                getFocusYearMonthTime()
                getFocusWeekTime()
            }
            .subscribe({

            }, ErrorConsumer { throwable, _ ->
                ALog.e("-----月视图throwable=$throwable")
            })
    }

    /**
     * Loads one month's daily rows for this item and computes the month total, the largest
     * longAntiTime, and the earliest start and latest end by time of day. It then turns the
     * per-day totals into calendar marks.
     */
    private fun getMonthInfo(year: Int, month: Int) {
        // Old marks are cleared at once, so the previous month's marks are not left showing while
        // the query runs.
        FocusStatics_CalendarView?.clearSchemeDate()
        Observable.create<Int> {
            val antiDao = OneAppAntiDayDaoUtil.instance(applicationContext)
            val string = String.format(
                "where %s=? and %s=? and %s=?",
                OneAppAntiDayDataDao.Properties.BelongYear.columnName,
                OneAppAntiDayDataDao.Properties.BelongMonth.columnName,
                OneAppAntiDayDataDao.Properties.FocusId.columnName
            )

            val list = antiDao.queryOrderByNativeSql(
                string, arrayOf(
                    "$year",
                    "$month",
                    "${mData?.l_id ?: 0L}"
                )
            )

            mDayForCount.clear()
            mSchemeDates.clear()
            mMonthAllTime = 0L
            mMonthMustTime = 0L
            mMonthEarlyTime = 0L
            mMonthLateTime = 0L
            if (list != null) {
                // minTime and maxTime are offsets from the day's belongTime, so different days
                // compare by time of day; e.g. belongTime at midnight with earlyAntiTime at 08:30
                // gives 30,600,000 ms.
                var minTime = 0L
                var maxTime = 0L
                for (monthData in list) {
                    val calendar = java.util.Calendar.getInstance()
                    calendar.time = Date(monthData.belongTime)
                    mDayForCount[calendar] = (mDayForCount[calendar] ?: 0L) + monthData.allTime
                    mMonthAllTime += monthData.allTime
                    if (mMonthMustTime < monthData.longAntiTime) {
                        mMonthMustTime = monthData.longAntiTime
                    }
                    // The first row always sets the earliest start, because mMonthEarlyTime is
                    // still 0; later rows replace it only with a smaller offset.
                    if (mMonthEarlyTime == 0L || minTime > monthData.earlyAntiTime - monthData.belongTime) {
                        minTime = monthData.earlyAntiTime - monthData.belongTime
                        mMonthEarlyTime = monthData.earlyAntiTime
                    }
                    if (maxTime < monthData.lateAntiTime - monthData.belongTime) {
                        maxTime = monthData.lateAntiTime - monthData.belongTime
                        mMonthLateTime = monthData.lateAntiTime
                    }
                }

                // Each day total becomes a mark with a 1-based month and the total in milliseconds
                // as its scheme string.
                for ((key, data) in mDayForCount) {
                    val tempDate: com.haibin.calendarview.Calendar =
                        com.haibin.calendarview.Calendar()
                    tempDate.year = key.get(java.util.Calendar.YEAR)
                    tempDate.month = key.get(java.util.Calendar.MONTH) + 1
                    tempDate.day = key.get(java.util.Calendar.DAY_OF_MONTH)
                    tempDate.scheme = "$data"
                    mSchemeDates[tempDate.toString()] = tempDate
                }
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // doFinally re-enables month navigation after both success and error.
                isLoading = false
            }
            .subscribe({
                FocusStatics_CalendarView?.setSchemeDate(mSchemeDates)
            }, ErrorConsumer { throwable, _ ->
                ALog.e("月视图异常=$throwable")
            })
    }

    /**
     * Builds twelve month slots for the year from stored month rows. For the current year it adds
     * the latest day row, which is not yet rolled up, to its month. It then sums the year and
     * finds the largest month for the chart.
     */
    private fun getYearInfo(year: Int) {
        Observable.create<Int> {
            mYearMustTime = 0L
            mYearAllTime = 0L
            val monthFocusDao = OneAppAntiMonthDaoUtil.instance(applicationContext)
            val string = String.format(
                "where %s=? and %s=?",
                OneAppAntiMonthDataDao.Properties.BelongYear.columnName,
                OneAppAntiMonthDataDao.Properties.FocusId.columnName
            )
            val antiMonth =
                monthFocusDao.queryOrderByNativeSql(
                    string, arrayOf(
                        "${year}",
                        "${mData?.l_id ?: 0L}"
                    )
                )

            // Only the current year takes the live day row; past years use stored month rows
            // alone.
            var antiDay: OneAppAntiDayData? = null
            if (year == nowYear) {
                val anti = OneAppAntiDayDaoUtil.instance(applicationContext)
                val last = anti.queryOrderLast(mData?.l_id ?: 0L)
                if (last != null && last.size != 0) {
                    antiDay = last[0]
                }
            }

            mYearMonthData.clear()
            for (monthIndex in 1..12) {
                val monthData = OneAppAntiMonthData()
                monthData.belongMonth = monthIndex
                // Only the first stored row per month counts.
                for (month in antiMonth) {
                    if (monthData.belongMonth == month.belongMonth) {
                        monthData.antiTime = month.antiTime
                        break
                    }
                }
                // E.g. a stored March total of 2h plus a latest March day of 30m gives March 2h30.
                if (antiDay != null) {
                    if (antiDay.belongYear == year && antiDay.belongMonth == monthIndex) {
                        monthData.antiTime += antiDay.allTime
                    }
                }
                mYearAllTime += monthData.antiTime
                if (mYearMustTime < monthData.antiTime) {
                    mYearMustTime = monthData.antiTime
                }
                mYearMonthData.add(monthData)
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doFinally {
                // The all-time totals are loaded after every year load, including after errors.
                isYearLoading = false
                getAllFocusInfo()
            }
            .subscribe({
                FocusStatics_YearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                    ?.initAnimal()?.addViewOnClickListen(FocusStatics_YearChartListen)
                renderYearInfo()
            }, ErrorConsumer { throwable, _ ->
                ALog.e("年视图异常=$throwable")
            })
    }

    /**
     * Sums antiTime and the simple, plus and exam counts over every month row of this item, plus
     * the latest day row, and shows them as the all-time tiles; errors are dropped without
     * logging.
     */
    private fun getAllFocusInfo() {
        Observable.create<Int> {
            mFocusAllTime = 0L
            mFocusAllCount = 0
            val antiDao = OneAppAntiMonthDaoUtil.instance(applicationContext)
            val string = String.format(
                "where %s=?",
                OneAppAntiMonthDataDao.Properties.FocusId.columnName
            )

            val list = antiDao.queryOrderByNativeSql(string, arrayOf("${mData?.l_id ?: 0L}"))
            val lastAntiData = OneAppAntiDayDaoUtil.instance(applicationContext)
            // The latest day row is added separately because getFocusYearMonthTime keeps the
            // newest daily row out of the month rows.
            val antiLast = lastAntiData.queryOrderLast(mData?.l_id ?: 0L)
            if (antiLast != null && antiLast.size != 0) {
                val lastData = antiLast[0]
                mFocusAllTime += lastData.allTime
                mFocusAllCount += lastData.antiSimpleCount + lastData.antiPlusCount + lastData.antiExamCount
            }
            for (month in list) {
                mFocusAllTime += month.antiTime
                mFocusAllCount += month.antiSimpleCount + month.antiPlusCount + month.antiExamCount
            }
            it.onNext(1)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                FocusStatics_AllTimeHour?.text = "${DateUtil.getSFormatH(mFocusAllTime)}"
                // As with today's tile, the hour label and unit are hidden when the hours format
                // to "0".
                if (FocusStatics_AllTimeHour?.text == "0") {
                    FocusStatics_AllTimeHour?.visibility = View.GONE
                    FocusStatics_AllTimeHourUnit?.visibility = View.GONE
                } else {
                    FocusStatics_AllTimeHour?.visibility = View.VISIBLE
                    FocusStatics_AllTimeHourUnit?.visibility = View.VISIBLE
                }
                FocusStatics_AllTimeMinute?.text = "${DateUtil.getSFormatM(mFocusAllTime)}"

                FocusStatics_AllCountNumber?.text = "$mFocusAllCount"
            }, ErrorConsumer { _, _ ->

            })
    }
}
