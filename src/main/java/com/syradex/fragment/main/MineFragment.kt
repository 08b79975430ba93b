/*
 * Shows the signed-in user's profile card and a set of focus-time statistics: a week bar chart, an
 * hourly chart, a month calendar with per-day totals, a month trend curve, a year chart and a
 * per-title breakdown list. A refresh calls getInfo, which updates the global
 * ConfigConsts.mUserInfo from the server and then calls renderUserInfo, which always ends in
 * initFocusData. When vip_level is 1, initFocusData reads greenDAO tables on background threads
 * through RxJava chains and one coroutine, and each chain hands its results to main-thread render
 * code. For any other user it sets isTest and fills every chart with fixed or Random values
 * instead. The many m* fields are shared state: background tasks write them and render methods
 * read them later. initData reads nowYear and nowMonth, which initCalendar sets from initView, so
 * initView has to run first.
 */
package com.syradex.fragment.main

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.clockdesktop.Weiget.DIY.Chart.OverlayYearLineChart
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.MoreSettingActivity
import com.syradex.activity.setting.PlusInfoActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.BaseHttpBean
import com.syradex.bean.RxBusBean
import com.syradex.bean.SortConsumeData
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.bean.anti.AppAntiMonthData
import com.syradex.bean.anti.HourOfDayTimeData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.ResUserInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ApiService
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.SelectConsumptionTimeDialogFragment
import com.syradex.fragment.tool.SelectStatisTimeDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.AppAntiDayDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AppAntiDayDaoUtil
import com.syradex.greendao.dao.AppAntiMonthDaoUtil
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.CalendarUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.imageLoader.ImageLoader
import com.syradex.view.GradientBgTextView
import com.syradex.view.chart.OverlayDayLineChart
import com.syradex.view.chart.OverlayLineChart
import com.syradex.view.chart.OverlayPolylineChart
import com.syradex.view.chart.RingChartView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineFragment : LazyBaseFragment() {

    /**
     * Set in initData and passed to SelectStatisTimeDialogFragment. getWeekDay walks seven days
     * forward from this instant, so it has to be a local midnight for the "today" match there to
     * succeed.
     */
    var mCheckTime: Long = 0 //现在正在查看那一周----时间
    /**
     * Sum of the time field over bigProgressList. getQueryData uses it as the divisor for each
     * item's progress, and the ring labels show its hour and minute parts. getQueryData resets it
     * only when the query returns a list.
     */
    var allTotalTime: Long = 0

    val mColorRes = arrayOf(
        "#46C381", "#88AFFF", "#F0C374", "#F48471", "#B2DE7A", "#A79AD8",
        "#D06CA8"
    )

    /**
     * Today's year, month (1-based, from Calendar.MONTH + 1) and day, captured once in
     * initCalendar and never refreshed afterwards.
     */
    private var nowYear: Int = 0
    private var nowMonth: Int = 0
    private var nowDay: Int = 0
    /**
     * Month shown on the calendar card. renderMonthTime moves it one month at a time and changes
     * infoYear when it wraps between 12 and 1.
     */
    private var infoYear: Int = 0
    private var infoMonth: Int = 0
    /**
     * Year shown on the year chart card. renderYearTime changes it by one per arrow tap.
     */
    private var yearInfoYear: Int = 0
    /**
     * Starts at the current month's index (month 3 gives 2). Only the year chart's click listener
     * changes it, and getYearInfo passes it back to renderData, so the highlight stays on the same
     * month index when the year changes.
     */
    private var yearCheckPos: Int = 0//现在---形象----看到第几个 0 - 11
    /**
     * True when the user is not at vip_level 1. The month and year arrows ignore taps while it is
     * set, and renderDayInfo skips the hourly database query.
     */
    private var isTest: Boolean = false
    /**
     * Set at the start of renderMonthTime and cleared in getMonthInfo's doFinally. The arrow
     * handlers check it, so a tap made while a month load is running is dropped instead of queued.
     */
    private var isLoading: Boolean = false
    /**
     * Same rule as isLoading, for the year arrows: renderYearTime sets it and getYearInfo's
     * doFinally clears it.
     */
    private var isYearLoading: Boolean = false
    /**
     * Markers for the calendar library's CalendarView, keyed by each marker's toString() so a day
     * appears only once. Each scheme is a day's total in milliseconds stored as text. getMonthInfo
     * and initShamData both clear and refill it.
     */
    private val mSchemeDates: MutableMap<String, Calendar> =
        LinkedHashMap()
    /**
     * Per-day totals for the month being loaded. The keys are java.util.Calendar objects, and
     * Calendar.equals compares the instant plus zone and week settings, so two rows merge only
     * when their belongTime is the same millisecond.
     */
    private val mDayForCount: MutableMap<java.util.Calendar, Long> = LinkedHashMap()
    /**
     * Twelve entries, months 1 to 12, rebuilt by getYearInfo or initShamData and drawn by the year
     * chart.
     */
    private val mYearMonthData = ArrayList<AppAntiMonthData>()
    /**
     * The seven days produced by getWeekDay. getFocusWeekTime queries one day per entry, and
     * initShamData reads the days from it.
     */
    private val mWeekData = ArrayList<WeekDayTime>()
    /**
     * getWeekDay sets it only when one of the seven days is today's midnight. For any other week
     * it keeps its previous value, which starts at 0.
     */
    private var mWeekCheckPos: Int = 0//现在---形象----看到第几个 0 - 6
    /**
     * One aggregate per day, in the same order as mWeekData. The week chart's click position
     * indexes straight into this list.
     */
    private val mWeekDayData = ArrayList<AppAntiDayData>()
    /**
     * Largest allTime among the week's days, passed to the week chart as its scale.
     */
    private var mWeekMustTime: Long = 0
    /**
     * Absolute timestamps taken from a day row's earlyAntiTime and lateAntiTime. Only their hour
     * and minute reach the screen.
     */
    private var mMonthEarlyTime: Long = 0
    private var mMonthLateTime: Long = 0
    /**
     * Sum of allTime over every day row of the loaded month.
     */
    private var mMonthAllTime: Long = 0
    /**
     * Filled from the largest longAntiTime among the month's day rows.
     */
    private var mMonthMustTime: Long = 0//最高时间
    /**
     * Filled from the largest single-day allTime of the month. It is the time-trend scale.
     */
    private var mMonthMustTimeLong: Long = 0//最高记录
    /**
     * Largest monthly antiTime of the shown year, used as the year chart's scale. mYearAllTime
     * below is the sum of the twelve months.
     */
    private var mYearMustTime: Long = 0
    private var mYearAllTime: Long = 0
    /**
     * Largest per-day sum of the three count fields in the month. It is the count-trend scale.
     */
    private var mMonthMustCount: Int = 0//最高记录
    /**
     * Both listeners are created once in initCalendar and attached again after every renderData
     * call on their charts.
     */
    private var mWeekChartListen: OverlayLineChart.ViewOnClickListen? = null
    private var mYearChartListen: OverlayYearLineChart.ViewOnClickListen? = null

    /**
     * 0 selects the time trend and 1 the count trend. It picks the curve's scale and is passed to
     * the chart as its mode.
     */
    private var mTrendTabType: Int = 0
    /**
     * Last month series built by getMonthDayInfo. It is kept so renderTabTrend can redraw after a
     * tab switch without querying again.
     */
    private val mTrendResultList = ArrayList<AppAntiMonthData>()
    /**
     * Complete per-title breakdown, sorted by time from largest to smallest. The adapter sees only
     * the slice that renderShowBigSort copies out of it.
     */
    val bigProgressList = ArrayList<SortConsumeData>()
    /**
     * False shows the first three titles and true shows all of them. The "look more" click flips
     * it.
     */
    private var isShowMoreBigSort = false
    /**
     * The list the adapter was built with in initView. renderShowBigSort only clears and refills
     * it, so the adapter and this field keep sharing one instance.
     */
    private val mBigProgressList = ArrayList<SortConsumeData>()
    private var mBigAdapter: BaseQuickAdapter<SortConsumeData, BaseViewHolder>? = null
    /**
     * getQueryData treats the two values as a half-open range: begin <= belongTime < end.
     */
    private var mBeginCheckTime: Long = 0//点击筛选查看开始时间
    private var mEndCheckTime: Long = 0//点击筛选查看结束时间

    /**
     * Reapplies setDarkFont(true) on the host each time this fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        get_this()?.setDarkFont(true)
    }

    /**
     * Gives the top Space the status bar's height so content starts below it, turns off load-more
     * on the refresh layout, installs the list adapter while its list is still empty, then sets
     * fonts and today's dates.
     */
    override fun initView() {
        val layS =
            view?.findViewById<Space>(R.id.FragmentMine_Space)
        val lP = layS?.getLayoutParams()
        lP?.height = get_this()?.getStatusBarHeight() ?: 0
        // Setting the layout params again, not just changing the height, is what makes the view
        // request a new layout with that height.
        view?.findViewById<Space>(R.id.FragmentMine_Space)?.setLayoutParams(lP)
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.setEnableLoadMore(false)
        mBigAdapter = MineFragmentBigSortAdapter(this, mBigProgressList)
        view?.findViewById<RecyclerView>(R.id.FocusStat_SectorRv)?.adapter = mBigAdapter
        renderFont()
        initCalendar()
    }

    /**
     * Fills the month and year titles from today's date. It then finds the week of the month that
     * today falls in, counting weeks that start on Monday, and hands year, month and week number
     * to CalendarUtil.getWeekForMonthFirstDay. The result becomes mCheckTime.
     */
    override fun initData() {
        view?.findViewById<TextView>(R.id.FocusStat_CenterTime)?.setText(nowYear.toString() + "年" + nowMonth.toString() + "月")
        view?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)?.setText(nowYear.toString() + "年")

        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        // The first day of the week has to be set before WEEK_OF_MONTH is read, because the field
        // is calculated with that setting.
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY)
        val week = calendar.get(java.util.Calendar.WEEK_OF_MONTH);
        mCheckTime = CalendarUtil.getWeekForMonthFirstDay(nowYear, nowMonth, week)
        renderWeekData()
    }

    /**
     * Rebuilds mWeekData from mCheckTime and sets the label to "<year>年第<n>周", where n is
     * WEEK_OF_YEAR with Monday as the first day. It does not query anything; getFocusWeekTime
     * reads mWeekData later.
     */
    fun renderWeekData() {
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        calendar.setTime(Date(mCheckTime))
        calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY)
        mWeekData.clear()
        mWeekData.addAll(getWeekDay())
        view?.findViewById<TextView>(R.id.FocusStat_ContrastTime)
            ?.setText("${calendar.get(java.util.Calendar.YEAR)}年第${calendar.get(java.util.Calendar.WEEK_OF_YEAR)}周")
    }

    /**
     * autoRefresh fires the refresh listener, so the first time the page is shown it runs the
     * whole getInfo chain.
     */
    override fun lazyData() {
        super.lazyData()
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.autoRefresh()
    }

    @SuppressLint("WrongConstant")
    override fun initListen() {
        // Every pull-to-refresh starts from getInfo, which reloads the user and then all the
        // statistics.
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.setOnRefreshListener() {
            getInfo()
        }

        // "FocusEnd" reloads the statistics. "LoginOut" and "RefreshUserInfo" redraw the panel;
        // getInfo posts "RefreshUserInfo" itself, so it must not call getInfo again.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java, object : Consumer<RxBusBean> {
            override fun accept(rxBusBean: RxBusBean?) {
                // Null beans and any other flag are ignored. The subscription is registered under
                // this fragment and released by unDisposable(this) in onDestroy.
                if (rxBusBean != null) {
                    when (rxBusBean.flag) {
                        "FocusEnd" -> {
                            initFocusData()
                        }
                        "LoginOut", "RefreshUserInfo" -> {
                            renderUserInfo()
                        }
                    }
                }
            }
        })


        // Only a visitor with no stored user gets the login dialog. A tap from a signed-in user
        // does nothing.
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentMine_UserLayout)) {
            if (ConfigConsts.mUserInfo == null) {
                // Shown through fragmentManager. The time-selection dialogs further down use
                // childFragmentManager.
                GoLoginDialogFragment.newInstance(MineFragmentGoLoginListener(this)).show(fragmentManager)
            }
        }

        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentMine_Setting)) {
            get_this()?.startActivity(MoreSettingActivity::class.java)
        }

        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentMine_PlusCardLayout)) {
            get_this()?.startActivity(PlusInfoActivity::class.java)
        }

        // Opens PlusInfoActivity only for a user without vip_level 1. For a member the tap does
        // nothing.
        get_this()?.setOnClickListener(view?.findViewById(R.id.FocusStat_FocusParent)) {
            if (ConfigConsts.mUserInfo == null || ConfigConsts.mUserInfo.vip_level != 1) {
                get_this()?.startActivity(PlusInfoActivity::class.java)
            }
        }


        // Type 1 moves to the previous month and type 0 to the next. Taps are dropped while isTest
        // is set or a month load is running.
        view?.findViewById<ImageView>(R.id.FocusStat_LeftIcon)?.setOnClickListener {
            if (!isTest && !isLoading) {
                renderMonthTime(1)
            }
        }

        view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setOnClickListener {
            if (!isTest && !isLoading) {
                renderMonthTime(0)
            }
        }
        // Same arrangement for the year card: 1 goes one year back and 0 one year forward, gated
        // by isTest and isYearLoading.
        view?.findViewById<ImageView>(R.id.FocusStat_YearLeftIcon)?.setOnClickListener {
            if (!isTest && !isYearLoading) {
                renderYearTime(1)
            }
        }
        view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setOnClickListener {
            if (!isTest && !isYearLoading) {
                renderYearTime(0)
            }
        }

        // This overlay is made visible only in the non-member branch of initFocusData, and a tap
        // on it opens PlusInfoActivity.
        setOnClickListener(view?.findViewById(R.id.FocusStat_FocusParentClick)) {
            get_this()?.startActivity(PlusInfoActivity::class.java)
        }

        // Gives the dialog the current mCheckTime as its starting week, together with a listener
        // object built on this fragment.
        setOnClickListener(view?.findViewById<View>(R.id.FocusStat_ContrastTimeLayout)) {
            SelectStatisTimeDialogFragment.newInstance(
                mCheckTime,
                MineFragmentSelectTimeListener(this)
            ).show(childFragmentManager)
        }

        // The tabs map to query types in reverse order: Tab01 opens the custom range dialog (3),
        // Tab02 is the month (2), Tab03 is the week (1) and Tab04 is today (0).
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

        // Flips between the collapsed and the full list, swaps the label text and the arrow's
        // visibility, then renderShowBigSort rebuilds what the adapter shows.
        setOnClickListener(view?.findViewById<View>(R.id.FocusStat_LookMore)) {
            if (isShowMoreBigSort) {
                isShowMoreBigSort = false
                view?.findViewById<TextView>(R.id.FocusStat_SectorMore)?.setText("查看更多")
                view?.findViewById<ImageView>(R.id.FocusStat_SectorUp)?.visibility = View.VISIBLE
            } else {
                isShowMoreBigSort = true
                view?.findViewById<TextView>(R.id.FocusStat_SectorMore)?.setText("收起")
                view?.findViewById<ImageView>(R.id.FocusStat_SectorUp)?.visibility = View.GONE
            }
            renderShowBigSort()
        }

        // TrendTab01 switches the curve to counts (1) and TrendTab02 to time (0). No new query
        // runs.
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)?.setOnClickListener {
            renderTabTrend(1)
        }
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)?.setOnClickListener {
            renderTabTrend(0)
        }
    }

    /**
     * Gives the device id the regular face and every hour and minute number the medium face. Each
     * line loads its Typeface from assets again, so the font files are read once per view on each
     * call.
     */
    private fun renderFont() {
        view?.findViewById<TextView>(R.id.FragmentMine_DeviceUid)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_DayHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_DayMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_YearHour)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
        view?.findViewById<TextView>(R.id.FocusStat_YearMinute)?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf"))
    }

    /**
     * Month scrolling is turned off, so the calendar changes month only through scrollToCalendar
     * in renderMonthTime. Today's date becomes the starting point for the month card, the year
     * card and the highlighted month.
     */
    private fun initCalendar() {
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setMonthViewScrollable(false)
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        nowYear = calendar.get(java.util.Calendar.YEAR)
        nowMonth = calendar.get(java.util.Calendar.MONTH) + 1
        nowDay = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        infoYear = nowYear
        infoMonth = nowMonth
        yearInfoYear = infoYear
        yearCheckPos = infoMonth - 1
        // pos is an index into mWeekDayData. The try block drops the exception raised when pos is
        // outside the list, for example while getFocusWeekTime has just cleared it on its worker
        // thread.
        mWeekChartListen = object : OverlayLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                try {
                    renderDayInfo(mWeekDayData.get(pos))
                } catch (e: Exception) {
                }
            }
        }
        // Only remembers the tapped month. Nothing reloads until the next getYearInfo passes
        // yearCheckPos back to renderData.
        mYearChartListen = object: OverlayYearLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                yearCheckPos = pos
            }
        }
    }

    /**
     * With no stored user it only renders the signed-out panel and ends the refresh. Otherwise it
     * posts the stored identity fields to getUserInfo on the io scheduler and handles the reply on
     * the main thread. On success it copies vipLevel into the "IsOfficePlus" preference and into
     * the user record, saves the record through UserInfoDaoUtil, and posts RefreshUserInfo, which
     * this fragment's subscriber in initListen answers with renderUserInfo. Both success and error
     * then call renderUserInfo directly as well.
     */
    private fun getInfo() {
        // Cleared here and set again by initFocusData once the membership level is known.
        isTest = false
        if (ConfigConsts.mUserInfo == null) {
            renderUserInfo()
            // No request runs on this path, so the refresh indicator has to be finished here.
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.finishRefresh()
            return
        }
        val req = RequestLoginData()
        req.uuid = ConfigConsts.mUserInfo.uuid;
        req.app_code = "CharmSpace";
        req.open_id = ConfigConsts.mUserInfo.openid;
        req.union_id = ConfigConsts.mUserInfo.unionid;
        req.session_key = ConfigConsts.mUserInfo.session_key;
        val userInfPost = RxRetrofit.getInstance().create(ApiService::class.java).getUserInfo(req)

        userInfPost.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer <BaseHttpBean<ResUserInfoData>> { response ->
                view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.finishRefresh()
                if (response != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        // Checked again because the user can log out while the request is running,
                        // which leaves the global null.
                        if (ConfigConsts.mUserInfo != null) {
                            // commit writes the preference synchronously before the in-memory user
                            // record is changed.
                            PreferenceManager.getInstance(context?.getApplicationContext())
                                .putInt(
                                    "IsOfficePlus",
                                    response.getData()!!.vipLevel
                                )
                                ?.commit()
                            ConfigConsts.mUserInfo.vip_level = response.getData()!!.vipLevel
                            ConfigConsts.mUserInfo.vip_end_date = response.getData()!!.vipEndDate
                            UserInfoDaoUtil.instance(context?.getApplicationContext())?.updateOrder(ConfigConsts.mUserInfo)
                            RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                        }
                    }
                }
                // Runs even when the response is missing or not a success, so the panel and
                // statistics are always redrawn from what is stored locally.
                renderUserInfo()
            }, ErrorConsumer { throwable, s ->
                view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.finishRefresh()
                // A network failure still ends the refresh and renders the panel from the stored
                // user.
                renderUserInfo()
            })
    }

    /**
     * Members (vip_level 1) get the hint and overlay hidden and today's title breakdown loaded
     * through renderTabQuery(0). The full pack-and-reload chain runs only while the
     * "SaveTargetTypeV2" preference is false. Any other user, signed in or not, gets isTest set,
     * the overlay shown and initShamData.
     */
    private fun initFocusData() {
        if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo.vip_level == 1) {
            isTest = false
            view?.findViewById<TextView>(R.id.FragmentMine_FocusHint)?.setVisibility(View.GONE)
            view?.findViewById<View>(R.id.FocusStat_FocusParentClick)?.setVisibility(View.GONE)
            renderTabQuery(0)
            // When this preference is true, renderStatisticsDay is skipped, so the calendar, year
            // chart and week chart are not reloaded on this call.
            val firstQueryData = PreferenceManager.getInstance(context?.applicationContext).getBoolean("SaveTargetTypeV2", false)
            if (!firstQueryData) {
                renderStatisticsDay()
            }
        } else {
            isTest = true
            // The non-member path starts no request, so the refresh indicator is finished here.
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.finishRefresh()
            view?.findViewById<TextView>(R.id.FragmentMine_FocusHint)?.setVisibility(View.VISIBLE)
            view?.findViewById<View>(R.id.FocusStat_FocusParentClick)?.setVisibility(View.VISIBLE)
            initShamData()
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun renderUserInfo() {
        // Handles three states: no user, a signed-in user who is not a member, and a member, whose
        // hint depends on how long the membership lasts. Any exception lands in the empty catch,
        // and initFocusData at the end of the try is then skipped.
        try {
            if (ConfigConsts.mUserInfo == null) {
                view?.findViewById<RoundedImageView>(R.id.FragmentMine_UserHeader)
                    ?.setImageResource(R.drawable.ic_default_user_icon)
                view?.findViewById<ImageView>(R.id.FragmentMine_PlusIcon)
                    ?.setImageResource(R.drawable.ic_plus_small_no)
                view?.findViewById<TextView>(R.id.FragmentMine_Name)?.setText("点击登录");
                view?.findViewById<TextView>(R.id.FragmentMine_DeviceUid)?.setText("")
                view?.findViewById<TextView>(R.id.FragmentMine_AlreadyPlus)
                    ?.setVisibility(View.GONE)
                view?.findViewById<GradientBgTextView>(R.id.FragmentMine_PlusBtn)
                    ?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.text = "开通会员，尊享特权"

                view?.findViewById<ImageView>(R.id.FragmentMine_UserVip)?.setImageResource(R.drawable.ic_user_vip1)
            } else {
                ImageLoader.getInstance(context?.applicationContext, true)
                    .setImages(view?.findViewById<ImageView>(R.id.FragmentMine_UserHeader), ConfigConsts.mUserInfo?.headimgurl)
                view?.findViewById<TextView>(R.id.FragmentMine_Name)?.setText(
                    ConfigConsts.mUserInfo?.nickname ?: ""
                )
                view?.findViewById<TextView>(R.id.FragmentMine_DeviceUid)
                    ?.setText(ConfigConsts.mUserInfo?.uuid.toString())
                if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo.vip_level == 1) {
                    view?.findViewById<ImageView>(R.id.FragmentMine_PlusIcon)
                        ?.setImageResource(R.drawable.ic_plus_small)
                    view?.findViewById<TextView>(R.id.FragmentMine_AlreadyPlus)
                        ?.setVisibility(View.VISIBLE)
                    view?.findViewById<GradientBgTextView>(R.id.FragmentMine_PlusBtn)
                        ?.setVisibility(View.GONE)
                    view?.findViewById<ImageView>(R.id.FragmentMine_UserVip)
                        ?.setImageResource(R.drawable.ic_user_vip2)
                    // DateUtil.getTimerShort turns the vip_end_date string into milliseconds. If
                    // the end is not later than today's midnight, no branch sets the hint, so it
                    // keeps whatever text it had before.
                    val vipEnd = DateUtil.getTimerShort(ConfigConsts.mUserInfo?.vip_end_date)
                    val plusLeftDay = vipEnd - DateUtil.getTodayZero()
                    if (plusLeftDay > 0) {
                        // The result is used as a whole number of days. 0 shows the "expires
                        // today" text, 1 to 3 the countdown, above 3650 the permanent-unlock text,
                        // and every other value, negatives included, the end date followed by the
                        // renewal note.
                        val distance = DateUtil.getTimeDistance(Date(), Date(vipEnd)).toInt()
                        if (distance < 1 || distance > 3) {
                            if (distance == 0) {
                                view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.text = "亲，您的会员今日即将到期~"
                            } else if (distance > 3650) {
                                view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.text = "已永久解锁所有权益"
                            } else {
                                var showString = "${ConfigConsts.mUserInfo?.vip_end_date} 到期，续费后有效期顺延"
                                val sS: SpannableString = SpannableString(showString)
                                // The message starts with the end date, so p1 is 0 and the
                                // coloured span covers the date's characters.
                                val p1 = showString.indexOf(ConfigConsts.mUserInfo?.vip_end_date.toString(), 0, false)
                                sS.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#EC6770")),
                                    p1,
                                    p1 + (ConfigConsts.mUserInfo?.vip_end_date?.length ?: 0),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.text = sS
                            }
                        } else {
                            var showString = "您的会员还有${distance}天就要到期咯~"
                            val sS: SpannableString = SpannableString(showString)
                            // The text before the number has no digits, so indexOf finds the count
                            // itself. With distance 2 only the "2" is coloured.
                            val p1 = showString.indexOf(distance.toString(), 0, false)
                            sS.setSpan(
                                ForegroundColorSpan(Color.parseColor("#EC6770")),
                                p1,
                                p1 + distance.toString().length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.text = sS
                        }
                    }
                } else {
                    view?.findViewById<ImageView>(R.id.FragmentMine_PlusIcon)
                        ?.setImageResource(R.drawable.ic_plus_small_no)
                    view?.findViewById<TextView>(R.id.FragmentMine_AlreadyPlus)
                        ?.setVisibility(View.GONE)
                    view?.findViewById<GradientBgTextView>(R.id.FragmentMine_PlusBtn)
                        ?.setVisibility(View.VISIBLE)
                    view?.findViewById<TextView>(R.id.FragmentMine_PlusHint)?.setText("开通会员，尊享特权")
                    view?.findViewById<ImageView>(R.id.FragmentMine_UserVip)
                        ?.setImageResource(R.drawable.ic_user_vip1)
                }
            }
            // Every render of the user panel goes on to reload or refill the statistics.
            initFocusData()
        } catch (e: Exception) {
        }
    }

    /**
     * Used when isTest is set. It builds every chart from the hard-coded and Random values in this
     * method instead of reading the database, and any exception is logged and the remaining steps
     * are skipped. It reads mWeekData, so renderWeekData must have filled it, with at least three
     * days for the hourly chart.
     */
    private fun initShamData() {
        try {
            // The week label is set to a fixed string here, not taken from mCheckTime.
            view?.findViewById<TextView>(R.id.FocusStat_ContrastTime)?.setText("2022年10周")
            mWeekDayData.clear()
            var index = 0
            // Each of the seven days gets fixed values. For example, index 3 gets antiPlusTime
            // 7,200,000 ms (2 h) and allTime 12,600,000 ms (3.5 h), and index 6 falls to the else
            // branch.
            for (item in mWeekData) {
                val data = AppAntiDayData()
                data.belongTime = item.day
                when (index) {
                    0 -> {
                        data.antiPlusTime = (60 * 60 * 1000).toLong()
                        data.allTime = (3 * 60 * 60 * 1000).toLong()
                    }
                    1 -> {
                        data.antiPlusTime = (30 * 60 * 1000).toLong()
                        data.allTime = (4 * 60 * 60 * 1000).toLong()
                    }
                    2 -> {
                        data.antiPlusTime = (30 * 60 * 1000).toLong()
                        data.allTime = (3 * 60 * 60 * 1000).toLong()
                    }
                    3 -> {
                        data.antiPlusTime = (2 * 60 * 60 * 1000).toLong()
                        data.allTime = (3 * 60 * 60 * 1000 + 30 * 60 * 1000).toLong()
                    }
                    4 -> {
                        data.antiPlusTime = (1 * 60 * 60 * 1000).toLong()
                        data.allTime = (4 * 60 * 60 * 1000).toLong()
                    }
                    5 -> {
                        data.antiPlusTime = (1 * 60 * 60 * 1000).toLong()
                        data.allTime = (2 * 60 * 60 * 1000 + 30 * 60 * 1000).toLong()
                    }
                    else -> {
                        data.antiPlusTime = (30 * 60 * 1000).toLong()
                        data.allTime = (2 * 60 * 60 * 1000).toLong()
                    }
                }
                mWeekDayData.add(data)
                index++
            }
            // 4 h (14,400,000 ms) equals the largest allTime above, at indexes 1 and 4, so the
            // tallest bars reach the top of the chart.
            mWeekMustTime = 4 * 60 * 60 * 1000.toLong()
            view?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)
                ?.renderData(mWeekDayData, mWeekMustTime, 1, isTest)
                ?.initAnimal()?.addViewOnClickListen(mWeekChartListen)
            // Selects index 1. Because isTest is set, renderDayInfo only writes the labels and
            // starts no hourly query.
            renderDayInfo(mWeekDayData.get(1))

            val hourList = ArrayList<HourOfDayTimeData>()
            for (i in 0..23) {
                // Twenty-four one-hour slots starting at the third day's midnight, each given a
                // Random value below 2,400,000 ms (40 min). The hour arithmetic stays inside Int:
                // 24 × 3,600,000 is 86,400,000.
                val timeData = HourOfDayTimeData(i, 0, mWeekData.get(2).day + i * 60 * 60 * 1000, mWeekData.get(2).day + (i + 1) * 60 * 60 * 1000)
                timeData.antiTime = Random.nextLong(40 * 60 * 1000)
                hourList.add(timeData)
            }
            view?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)
                ?.renderData(hourList)?.initAnimal()

            val calendar: java.util.Calendar = java.util.Calendar.getInstance()
            // Marks days 1, 6, 7, 8, 12, 13, 19 and 23 of the current month with 3,600,000 or
            // 10,800,000 ms, written as text the way getMonthInfo writes real totals.
            mSchemeDates.clear()
            var schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(1)
            schemeCalendar.setScheme((60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(6)
            schemeCalendar.setScheme((60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(7)
            schemeCalendar.setScheme((3*60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(8)
            schemeCalendar.setScheme((60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(12)
            schemeCalendar.setScheme((3*60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(13)
            schemeCalendar.setScheme((3*60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(19)
            schemeCalendar.setScheme((60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            schemeCalendar = Calendar()
            schemeCalendar.setYear(calendar.get(java.util.Calendar.YEAR))
            schemeCalendar.setMonth(calendar.get(java.util.Calendar.MONTH)+1)
            schemeCalendar.setDay(23)
            schemeCalendar.setScheme((3*60*60*1000).toString())
            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)

            view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setSchemeDate(mSchemeDates)

            val standSeriesList = ArrayList<AppAntiMonthData>()
            // One point per day of the current month, each below 6,960,000 ms. The scale of
            // 7,200,000 ms (2 h) keeps every point under the top. nowDay - 1 highlights today and
            // 0 selects time mode.
            for (i in 1..DateUtil.getMonthLastDay(nowYear, nowMonth)) {
                val data = AppAntiMonthData()
                data.belongDay = i
                data.antiTime = Random.nextLong(6960000L)
                standSeriesList.add(data)
            }

            // post queues the render on the chart's message queue, so it runs after the layout
            // work already pending for the chart.
            view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                ?.post {
                    view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                        ?.renderData(standSeriesList, 7200000L, nowDay - 1, 0)
                        ?.initAnimal()
                }
            // Twelve Random month totals below 14,400,000 ms. The loop keeps the largest as the
            // chart scale and adds every one into the year total that renderYearInfo shows.
            mYearAllTime = 0
            mYearMustTime = 0
            mYearMonthData.clear()
            for (i in 1..12) {
                val data = AppAntiMonthData()
                data.belongMonth = i
                data.antiTime = Random.nextLong(14400000L)
                if (mYearMustTime < data.antiTime) {
                    mYearMustTime = data.antiTime
                }
                mYearAllTime += data.antiTime
                mYearMonthData.add(data)
            }
            view?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)
                ?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                ?.initAnimal()?.addViewOnClickListen(mYearChartListen)
            renderYearInfo()
            bigProgressList.clear()
            // Five fixed titles whose progress percentages (36, 32, 14, 12, 6) are given directly
            // instead of being worked out from allTotalTime.
            bigProgressList.add(SortConsumeData(1L, "英语学习", 0, 11200000L, 36.0))
            bigProgressList.add(SortConsumeData(1L, "写作业", 0, 10200000L, 32.0))
            bigProgressList.add(SortConsumeData(1L, "数学学习", 0, 8200000L, 14.0))
            bigProgressList.add(SortConsumeData(1L, "语文学习", 0, 4200000L, 12.0))
            bigProgressList.add(SortConsumeData(1L, "听听力", 0, 2200000L, 6.0))
            // 22,200,000 ms is 6 h 10 min. The ring labels show its hour and minute parts with two
            // digits each.
            allTotalTime = 22200000L
            view?.findViewById<TextView>(R.id.FocusStat_RingHour)?.setText(String.format("%02d", DateUtil.getSFormatH(allTotalTime)))
            view?.findViewById<TextView>(R.id.FocusStat_RingMinute)?.setText(String.format("%02d", DateUtil.getSFormatM(allTotalTime)))
            view?.findViewById<RingChartView>(R.id.FocusStat_RingChart)?.setData(bigProgressList)
            renderShowBigSort()
        } catch (e: Exception) {
            ALog.e("假数据异常=" + e);
        }

    }

    /**
     * Builds seven consecutive days starting at mCheckTime. Each day has its short weekday name in
     * Locale.CHINA, its day of the month and its start in milliseconds. Calendar.add on DATE keeps
     * the time of day, so a midnight start gives seven midnights. Example: a week starting Monday,
     * viewed on Wednesday, matches at i = 2 and sets mWeekCheckPos to 2.
     */
    private fun getWeekDay(): List<WeekDayTime> {
        var calendar: java.util.Calendar = java.util.Calendar.getInstance()
        calendar.setTime(Date(mCheckTime))
        val todayZero = DateUtil.getTodayZero()
        val dayList = ArrayList<WeekDayTime>()
        for (i in 0..6) {
            if (i != 0) {
                calendar.add(java.util.Calendar.DATE, 1)
            }
            val weekStr = calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, Locale.CHINA)
            dayList.add(WeekDayTime(weekStr, calendar.get(java.util.Calendar.DAY_OF_MONTH), calendar.getTimeInMillis(), null))
            //当天设为默认选中位置
            if (calendar.getTimeInMillis() == todayZero) {
                mWeekCheckPos = i
            }
        }
        return dayList
    }

    override fun onDestroy() {
        // Releases the RxBus subscription registered under this fragment in initListen before the
        // base class tears down.
        RxBus.getDefault()?.unDisposable(this)
        super.onDestroy()
    }

    /**
     * Writes the hour and minute parts of the day's allTime. In member mode it also starts the
     * hourly query for that day, so every tap on the week chart causes one database read.
     */
    private fun renderDayInfo(entity: AppAntiDayData?) {
        if (entity != null) {
            view?.findViewById<TextView>(R.id.FocusStat_DayHour)?.setText(DateUtil.getSFormatH(entity.allTime).toString())
            view?.findViewById<TextView>(R.id.FocusStat_DayMinute)?.setText(DateUtil.getSFormatM(entity.allTime).toString())
            if (!isTest) {
                getFocusDayHourTime(entity.belongTime)
            }
        }
    }

    /**
     * Shows the hour and minute parts of mYearAllTime. Exceptions while formatting are dropped.
     */
    private fun renderYearInfo() {
        if (mYearMonthData != null) {
            try {
                view?.findViewById<TextView>(R.id.FocusStat_YearHour)?.setText(DateUtil.getSFormatH(mYearAllTime).toString())
                view?.findViewById<TextView>(R.id.FocusStat_YearMinute)?.setText(DateUtil.getSFormatM(mYearAllTime).toString())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Type 1 steps back a month and any other value steps forward. The year changes at the edges:
     * month 1 going back becomes month 12 of infoYear - 1. The right arrow is greyed and disabled
     * on the current month, so the view cannot move past today's month.
     */
    private fun renderMonthTime(type: Int) {
        isLoading = true
        if (1 == type) {
            if (infoMonth == 1) {
                infoYear -= 1
                infoMonth = 12
            } else {
                infoMonth -= 1
            }
        } else {
            if (infoMonth == 12) {
                infoYear += 1
                infoMonth = 1
            } else {
                infoMonth += 1
            }
        }
        view?.findViewById<TextView>(R.id.FocusStat_CenterTime)?.setText(infoYear.toString() + "年" + infoMonth.toString() + "月")
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.scrollToCalendar(infoYear, infoMonth, 1, false)
        // Only equality with today's month is checked. Forward moves are bounded because this
        // branch disables the arrow once the current month is reached.
        if (nowYear == infoYear && nowMonth == infoMonth) {
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setImageResource(R.drawable.ic_right_grey)
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setEnabled(false)
        } else {
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setImageResource(R.drawable.ic_right_white)
            view?.findViewById<ImageView>(R.id.FocusStat_RightIcon)?.setEnabled(true)
        }
        // getMonthInfo clears isLoading in its doFinally, which lets the arrows respond again.
        getMonthInfo(infoYear, infoMonth)
    }

    /**
     * Type 1 goes one year back and any other value one year forward. The right arrow is disabled
     * once yearInfoYear reaches nowYear or passes it. yearCheckPos is kept, so the same month
     * index stays highlighted.
     */
    private fun renderYearTime(type: Int) {
        isYearLoading = true
        if (1 == type) {
            yearInfoYear -= 1
        } else {
            yearInfoYear += 1
        }
        view?.findViewById<TextView>(R.id.FocusStat_YearCenterTime)?.setText(yearInfoYear.toString() + "年")
        if (nowYear <= yearInfoYear) {
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setImageResource(R.drawable.ic_right_grey)
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setEnabled(false)
        } else {
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setImageResource(R.drawable.ic_right_white)
            view?.findViewById<ImageView>(R.id.FocusStat_YearRightIcon)?.setEnabled(true)
        }
        getYearInfo(yearInfoYear)
    }
    //region 请求
    /****
    -----------****************************------------
    -----------              请求数据部分                ------------
    -----------****************************------------
     * ***/

    //周-tab 记录
    fun getFocusWeekTime() {
        // For each of the seven days in mWeekData, reads the AntiInfo rows whose belongTime equals
        // that day's midnight and sums them into one AppAntiDayData. antiFlag 2 goes to the exam
        // fields, 1 to the plus fields and anything else to the simple fields. State 1 counts
        // planTime and state 0 counts no time. Other states count alreadyTime, and state 3 in the
        // flag 1 and 2 branches, or any non-zero state in the simple branch, also adds endTime -
        // beginTime minus the counted time to restTime when positive. Example: flag 1, state 3, a
        // 50 min span with 40 min done adds 40 min to antiPlusTime and allTime and 10 min to
        // restTime.
        Observable.create(ObservableOnSubscribe<ArrayList<AppAntiDayData>> { emitter ->
            mWeekMustTime = 0
            mWeekDayData.clear()
            for (weekItem in mWeekData) {
                val resultList =
                    AntiInfoDaoUtil.instance(context?.getApplicationContext())
                        ?.queryOrderByNativeSql(
                            String.format(
                                "where %s=?",
                                AntiInfoDataDao.Properties.BelongTime.columnName
                                ),
                            arrayOf(weekItem.day.toString())
                            )
                        // A fresh aggregate for every day. belongTime is copied so the hourly
                        // query can start from that day later.
                        val data = AppAntiDayData()
                        data.belongTime = weekItem.day
                        // A day with no rows still gets an empty entry below, so the list stays
                        // seven long and in step with the chart positions.
                        if (resultList != null && !resultList.isEmpty()) {
                            for (antiInfo in resultList) {
                                // 不足5分钟的记录不计入
                                if (antiInfo.alreadyTime < 5 * 60 * 1000) {
                                    continue
                                }

                                // The three flag branches differ only in which per-type time and
                                // count fields they add to. The rule for state 1 against the other
                                // states is the same in each.
                                if (antiInfo.antiFlag == 2) {
                                    if (antiInfo.state == 1) {
                                        data.antiExamTime += antiInfo.planTime
                                        data.allTime += antiInfo.planTime
                                        if (data.longAntiTime < antiInfo.planTime) {
                                            data.longAntiTime = antiInfo.planTime
                                        }
                                    } else if (antiInfo.state == 3) {
                                        data.antiExamTime += antiInfo.alreadyTime
                                        val restTime = antiInfo.endTime - antiInfo.beginTime - antiInfo.alreadyTime
                                        if (restTime > 0) {
                                            data.restTime += restTime
                                        }
                                        data.allTime += antiInfo.alreadyTime
                                        if (data.longAntiTime < antiInfo.alreadyTime) {
                                            data.longAntiTime = antiInfo.alreadyTime
                                        }
                                    } else if (antiInfo.state != 0) {
                                        data.antiExamTime += antiInfo.alreadyTime
                                        data.allTime += antiInfo.alreadyTime
                                        if (data.longAntiTime < antiInfo.alreadyTime) {
                                            data.longAntiTime = antiInfo.alreadyTime
                                        }
                                    }
                                    // The count goes up for every row that passed the five-minute
                                    // filter, including state 0 rows that add no time.
                                    data.antiExamCount += 1
                                } else if (antiInfo.antiFlag == 1) {
                                    if (antiInfo.state == 1) {
                                        data.antiPlusTime += antiInfo.planTime
                                        data.allTime += antiInfo.planTime
                                        if (data.longAntiTime < antiInfo.planTime) {
                                            data.longAntiTime = antiInfo.planTime
                                        }
                                    } else if (antiInfo.state == 3) {
                                        data.antiPlusTime += antiInfo.alreadyTime
                                        val restTime = antiInfo.endTime - antiInfo.beginTime - antiInfo.alreadyTime
                                        if (restTime > 0) {
                                            data.restTime += restTime
                                        }
                                        data.allTime += antiInfo.alreadyTime
                                        if (data.longAntiTime < antiInfo.alreadyTime) {
                                            data.longAntiTime = antiInfo.alreadyTime
                                        }
                                    } else if (antiInfo.state != 0) {
                                        data.antiPlusTime += antiInfo.alreadyTime
                                        data.allTime += antiInfo.alreadyTime
                                        if (data.longAntiTime < antiInfo.alreadyTime) {
                                            data.longAntiTime = antiInfo.alreadyTime
                                        }
                                    }
                                    data.antiPlusCount += 1
                                } else {
                                    if (antiInfo.state == 1) {
                                        data.antiSimpleTime += antiInfo.planTime
                                        val restTime = antiInfo.endTime - antiInfo.beginTime - antiInfo.planTime
                                        if (restTime > 0) {
                                            data.restTime += restTime
                                        }
                                        data.allTime += antiInfo.planTime
                                        if (data.longAntiTime < antiInfo.planTime) {
                                            data.longAntiTime = antiInfo.planTime
                                        }
                                    } else if (antiInfo.state != 0) {
                                        data.antiSimpleTime += antiInfo.alreadyTime
                                        val restTime = antiInfo.endTime - antiInfo.beginTime - antiInfo.alreadyTime
                                        if (restTime > 0) {
                                            data.restTime += restTime
                                        }
                                        data.allTime += antiInfo.alreadyTime
                                        if (data.longAntiTime < antiInfo.alreadyTime) {
                                            data.longAntiTime = antiInfo.alreadyTime
                                        }
                                    }
                                    data.antiSimpleCount += 1
                                }
                            }
                            // Only days that had rows can raise the scale. Empty days stay at 0
                            // and never exceed it.
                            if (mWeekMustTime < data.allTime) {
                                mWeekMustTime = data.allTime
                            }
                            mWeekDayData.add(data)
                        } else {
                            val data = AppAntiDayData()
                            data.belongTime = weekItem.day
                            mWeekDayData.add(data)
                        }
                    }
                    // Emits the field itself, not a copy, so the chart and the click listener read
                    // the same list that the next run clears.
                    emitter.onNext(mWeekDayData)
                    emitter.onComplete()
                }).compose(this.bindToLifecycle<ArrayList<AppAntiDayData>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ArrayList<AppAntiDayData>> { integer ->

                view?.findViewById<OverlayLineChart>(R.id.FocusStat_DayChart)
                    ?.renderData(integer, mWeekMustTime, mWeekCheckPos, isTest)
                    ?.initAnimal()?.addViewOnClickListen(mWeekChartListen)
                // Selects mWeekCheckPos, which is today's index when this week contains today.
                // Through renderDayInfo this also loads that day's hourly chart.
                renderDayInfo(integer?.get(mWeekCheckPos))
            }, ErrorConsumer { throwable, s ->
                ALog.e("数据数量异常=" + throwable)
            })
    }

    private fun getFocusDayHourTime(belongTime: Long?) {
        // Selects rows that belong to the day, plus rows belonging to an earlier day whose endTime
        // falls after this day's midnight, so a session that crosses midnight fills the early
        // hours too. It then splits each row's beginTime to endTime span across 24 one-hour slots
        // starting at belongTime. A null belongTime makes the !! throw, which the error consumer
        // logs, and the chart is left unchanged.
        Observable.create(ObservableOnSubscribe<ArrayList<HourOfDayTimeData>> { emitter ->
            val dataList = ArrayList<HourOfDayTimeData>()

            val resultList = AntiInfoDaoUtil.instance(context?.getApplicationContext())
                ?.queryOrderByNativeSql(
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
                // When the DAO returns null the emitted list is empty and the chart is drawn with
                // no points.
                if (resultList != null) {
                    for (i in 0..23) {
                        val data = HourOfDayTimeData(
                            i,
                            0,
                            belongTime!! + i * 60 * 60 * 1000,
                            belongTime!! + (i + 1) * 60 * 60 * 1000
                        )
                        for (info in resultList) {
                            // Rows whose end is not after their start have no span to share out.
                            if (info.endTime <= info.beginTime) {
                                continue
                            }
                            // A row starting inside the slot contributes up to the earlier of its
                            // end and the slot's end. A row starting before the slot contributes
                            // from the slot's start to the earlier of those two. Example: a 09:40
                            // to 11:15 session gives slot 9 twenty minutes, slot 10 sixty and slot
                            // 11 fifteen.
                            if (info.beginTime >= data.dayTimeStart && info.beginTime < data.dayTimeEnd) {
                                if (info.endTime < data.dayTimeEnd) {
                                    data.antiTime += (info.endTime - info.beginTime)
                                } else {
                                    data.antiTime += (data.dayTimeEnd - info.beginTime)
                                }
                            } else {
                                if (info.endTime >= data.dayTimeStart && info.beginTime < data.dayTimeStart) {
                                    if (info.endTime >= data.dayTimeEnd) {
                                        data.antiTime += (data.dayTimeEnd - data.dayTimeStart)
                                    } else {
                                        data.antiTime += (info.endTime - data.dayTimeStart)
                                    }
                                }
                            }
                        }
                        dataList.add(data)
                    }
                }
                emitter.onNext(dataList)
                emitter.onComplete()
            }).compose(this.bindToLifecycle<ArrayList<HourOfDayTimeData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<HourOfDayTimeData>> { integer ->

                    view?.findViewById<OverlayDayLineChart>(R.id.FocusStat_DayHourChart)
                        ?.renderData(integer)?.initAnimal()
                }, ErrorConsumer { throwable, s ->
                    ALog.e("数据数量异常=" + throwable)
                })
    }

    //年-tab 查询记录
    private fun getFocusYearMonthTime() {
        // Rolls day rows into stored month rows incrementally. The "RemindAntiDayTime" preference
        // holds the last l_id already rolled up, and only day rows with a higher l_id, filtered on
        // the L_id column name, are read. Every new row except the final one is summed per month,
        // keyed by the month's first-day millis from DateUtil.getMonthFirstDay. The month matching
        // the row from queryOrderLast is added into that stored row. The other months are
        // inserted, sorted by belongTime. doFinally then reloads the current year's chart whether
        // the work succeeded or failed.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val localTime = PreferenceManager.getInstance(context?.getApplicationContext())
                .getLong("RemindAntiDayTime", 0)
            val dayList =
                AppAntiDayDaoUtil.instance(context?.getApplicationContext())
                    ?.queryOrderByNativeSql(
                        String.format(
                            "where %s>?", AntiInfoDataDao.Properties.L_id.columnName
                                ),
                        arrayOf(localTime.toString())
                            )
                        val nowMonthList =
                            AppAntiMonthDaoUtil.instance(context?.getApplicationContext())
                                ?.queryOrderLast()
                            var nowMonthData: AppAntiMonthData? = null
                            if (nowMonthList != null && nowMonthList.size != 0) {
                                nowMonthData = nowMonthList.get(0)
                            }
                            if (dayList != null && dayList.size != 0) {
                                val dataHashMap = HashMap<Long, AppAntiMonthData>()
                                val dataList = ArrayList<AppAntiMonthData>()
                                for (j in dayList.indices) {
                                    val dayData = dayList.get(j)
                                    // The final row is held back from the sums. Because the cursor
                                    // below stops at the row before it, that final row is read
                                    // again on the next run.
                                    if (j < dayList.size - 1) {
                                        val monthTime = DateUtil.getMonthFirstDay(dayData.belongYear, dayData.belongMonth)
                                        if (dataHashMap[monthTime] == null) {
                                            val monthData = AppAntiMonthData()
                                            monthData.belongTime = monthTime
                                            monthData.belongYear = dayData.belongYear
                                            monthData.belongMonth = dayData.belongMonth
                                            monthData.belongDay = 1
                                            dataHashMap[monthTime] = monthData
                                        }
                                        val monthData = dataHashMap[monthTime]
                                        if (monthData != null) {
                                            monthData.antiPlusTime += dayData.antiPlusTime
                                            monthData.antiSimpleTime += dayData.antiSimpleTime
                                            monthData.antiExamTime += dayData.antiExamTime
                                            monthData.restTime += dayData.restTime
                                            monthData.antiTime += dayData.allTime
                                            monthData.antiPlusCount += dayData.antiPlusCount
                                            monthData.antiSimpleCount += dayData.antiSimpleCount
                                            monthData.antiExamCount += dayData.antiExamCount
                                        }
                                    }
                                }
                                for ((key, info) in dataHashMap) {
                                    // Adding into the existing month row keeps one stored row per
                                    // month instead of inserting a second one for the same month.
                                    if (nowMonthData != null && key == nowMonthData!!.belongTime) {
                                        nowMonthData!!.antiSimpleTime += info.antiSimpleTime
                                        nowMonthData!!.antiPlusTime += info.antiPlusTime
                                        nowMonthData!!.antiExamTime += info.antiExamTime
                                        nowMonthData!!.restTime += info.restTime
                                        nowMonthData!!.antiTime += info.antiTime
                                        nowMonthData!!.antiPlusCount += info.antiPlusCount
                                        nowMonthData!!.antiSimpleCount += info.antiSimpleCount
                                        nowMonthData!!.antiExamCount += info.antiExamCount
                                    } else {
                                        dataList.add(info)
                                    }
                                }
                                // Sorting by month start makes the insertion order chronological.
                                if (dataList.size > 1) {
                                    dataList.sortBy {
                                        it.belongTime
                                    }
                                }
                                if (nowMonthData != null) {
                                    AppAntiMonthDaoUtil.instance(context?.getApplicationContext())
                                        ?.updateOrder(nowMonthData)
                                }
                                // The cursor moves only when the insert reports success and at
                                // least two rows were read. Example: l_ids 11, 12 and 13 are read,
                                // 11 and 12 are summed, the cursor becomes 12, and the next run
                                // starts at 13.
                                if (AppAntiMonthDaoUtil.instance(context?.getApplicationContext())
                                        .insertMultOrder(dataList) &&
                                    dayList.size >= 2
                                ) {
                                    val updateId = dayList.get(dayList.size - 2).l_id
                                    PreferenceManager.getInstance(context?.getApplicationContext())
                                        .putLong("RemindAntiDayTime", updateId ?: 0L)?.apply()
                                }
                            }
                            emitter.onNext(1)
                            emitter.onComplete()
            }).compose(this.bindToLifecycle<Int>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { getYearInfo(nowYear) }
                .subscribe(Consumer<Int> {}, ErrorConsumer { throwable, s ->
                    ALog.e("数据数量异常=" + throwable)
                })
    }

    private fun renderStatisticsDay() {
        // Calls ApiDaoImp.packLocalFocusData with the context on the io scheduler. doFinally then
        // runs on the main thread whether packing succeeded or failed.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            context?.let { ApiDaoImp.packLocalFocusData(it) }
            emitter.onNext(1)
            emitter.onComplete()
        }).compose(this.bindToLifecycle<Int>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                // Starts the current month's calendar, the year roll-up (which reloads the year
                // chart when it finishes) and the week chart. Each is its own chain, so the three
                // loads overlap.
                val calendar: java.util.Calendar = java.util.Calendar.getInstance()
                calendar.time = Date()
                getMonthInfo(calendar.get(java.util.Calendar.YEAR), calendar.get(
                            java.util.Calendar.MONTH) + 1)
                getFocusYearMonthTime()
                getFocusWeekTime()
            }
            .subscribe(Consumer<Int> {
                        },
                    ErrorConsumer { throwable, s ->
                        ALog.e("-----月视图throwable=" + throwable)
                    })
    }

    /**
     * Clears the calendar markers straight away, then on the io scheduler reads the month's day
     * rows into the shared month fields. The result consumer draws markers and labels. doFinally
     * runs after the consumer: it releases the arrows, ends the refresh and starts the trend query
     * for the same month.
     */
    private fun getMonthInfo(theYear: Int, theMonth: Int) {
        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.clearSchemeDate()
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val nowDayData = AppAntiDayDaoUtil.instance(context?.applicationContext)
                ?.queryOrderByNativeSql(
                            String.format(
                                "where %s=? and %s=?",
                    AppAntiDayDataDao.Properties.BelongYear.columnName,
                    AppAntiDayDataDao.Properties.BelongMonth.columnName
                                ),
                arrayOf(theYear.toString(), theMonth.toString())
                        )
                    mDayForCount.clear()
                    mSchemeDates.clear()
                    mMonthAllTime = 0
                    mMonthMustTime = 0
                    mMonthEarlyTime = 0
                    mMonthLateTime = 0
                    // Offsets from each row's belongTime, i.e. the time of day. The earliest start
                    // is the row with the smallest offset, and mMonthEarlyTime == 0 makes the
                    // first row always win. Example: offsets of 8 h and then 7 h keep the second
                    // row, and the label shows hour 7. Latest start uses the largest offset;
                    // because its offset starts at 0, only positive offsets can replace it.
                    var tempEarlyTime: Long = 0
                    var tempLateTime: Long = 0
                    if (nowDayData != null) {
                        for (info in nowDayData) {
                            val calendar: java.util.Calendar = java.util.Calendar.getInstance()
                            calendar.time = Date(info.belongTime)
                            // Rows sharing one belongTime add together, so a day with two rows
                            // gets one marker showing their combined allTime.
                            val count = mDayForCount[calendar] ?: 0L
                            mDayForCount[calendar] = count + info.allTime
                            mMonthAllTime += info.allTime
                            if (mMonthMustTime < info.longAntiTime) {
                                mMonthMustTime = info.longAntiTime
                            }
                            if (mMonthEarlyTime == 0L || tempEarlyTime > info.earlyAntiTime - info.belongTime) {
                                tempEarlyTime = info.earlyAntiTime - info.belongTime
                                mMonthEarlyTime = info.earlyAntiTime
                            }
                            if (tempLateTime < info.lateAntiTime - info.belongTime) {
                                tempLateTime = info.lateAntiTime - info.belongTime
                                mMonthLateTime = info.lateAntiTime
                            }
                        }
                        for ((key, count) in mDayForCount) {
                            // Day markers use the calendar library's own Calendar, with a 1-based
                            // month.
                            val schemeCalendar = Calendar()
                            schemeCalendar.setYear(key[java.util.Calendar.YEAR])
                            schemeCalendar.setMonth(key[java.util.Calendar.MONTH] + 1)
                            schemeCalendar.setDay(key[java.util.Calendar.DAY_OF_MONTH])
                            schemeCalendar.setScheme(count.toString())
                            mSchemeDates.put(schemeCalendar.toString(), schemeCalendar)
                        }
                    }
                    emitter.onNext(1)
                    emitter.onComplete()
            }).compose(this.bindToLifecycle<Int>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    isLoading = false
                    view?.findViewById<SmartRefreshLayout>(R.id.FragmentMine_Refresh)?.finishRefresh()
                    getMonthDayInfo(theYear, theMonth, DateUtil.getMonthLastDay(theYear, theMonth))
                }
                .subscribe(Consumer<Int> {
                        view?.findViewById<CalendarView>(R.id.FocusStat_CalendarView)?.setSchemeDate(mSchemeDates)
                        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeHour)
                            ?.setText(DateUtil.getSFormatH(mMonthAllTime).toString())

                        view?.findViewById<TextView>(R.id.FocusStat_AllAntiTimeMinute)
                            ?.setText(DateUtil.getSFormatM(mMonthAllTime).toString())

                        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeHour)
                            ?.setText(DateUtil.getSFormatH(mMonthMustTime).toString())

                        view?.findViewById<TextView>(R.id.FocusStat_MustAntiTimeMinute)
                            ?.setText(DateUtil.getSFormatM(mMonthMustTime).toString())

                        // Hour and minute are written as plain numbers without padding, so 7:05
                        // shows as 7 and 5. When the month had no rows, both times are epoch 0
                        // shown in the device's time zone.
                        val calendar: java.util.Calendar = java.util.Calendar.getInstance()

                        calendar.time = Date(mMonthEarlyTime)
                        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeHour)
                            ?.setText(calendar.get(java.util.Calendar.HOUR_OF_DAY).toString())

                        view?.findViewById<TextView>(R.id.FocusStat_EarlyAntiTimeMinute)
                            ?.setText(calendar.get(java.util.Calendar.MINUTE).toString())
                        calendar.time = Date(mMonthLateTime)
                        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeHour)
                            ?.setText(calendar.get(java.util.Calendar.HOUR_OF_DAY).toString())

                        view?.findViewById<TextView>(R.id.FocusStat_LateAntiTimeMinute)
                            ?.setText(calendar.get(java.util.Calendar.MINUTE).toString())
                    },
                    ErrorConsumer { throwable, s ->
                        ALog.e("月视图异常=" + throwable)
                    })
    }

    private fun getMonthDayInfo(theYear: Int, theMonth: Int, lastDay: Int) {
        // Builds one entry for each day from 1 to lastDay. Each entry takes the first day row with
        // the same belongDay, and a day without a row keeps zero values. While filling it tracks
        // the largest daily count sum and the largest daily allTime, the two trend scales. If the
        // DAO returns null, the !! throws and the empty error consumer drops it, leaving the
        // previous curve on screen.
        Observable.create(ObservableOnSubscribe<ArrayList<AppAntiMonthData>> { emitter ->
            val trendList = ArrayList<AppAntiMonthData>()
            val nowDayData = AppAntiDayDaoUtil.instance(context?.applicationContext)
                ?.queryOrderByNativeSql(
                            String.format(
                                "where %s=? and %s=?",
                                AppAntiDayDataDao.Properties.BelongYear.columnName,
                                AppAntiDayDataDao.Properties.BelongMonth.columnName
                                ),
                            arrayOf(theYear.toString(), theMonth.toString())
                        )
                        // Reset before the loop so the scales describe only this month.
                        mMonthMustCount = 0
                        mMonthMustTimeLong = 0
                        for (i in 1..lastDay) {
                            val data = AppAntiMonthData()
                            data.belongDay = i
                            for (info in nowDayData!!) {
                                if (info.belongDay == data.belongDay) {
                                    data.antiTime = info.allTime
                                    data.antiPlusCount = info.antiPlusCount
                                    data.antiSimpleCount = info.antiSimpleCount
                                    data.antiExamCount = info.antiExamCount
                                    if (mMonthMustCount < (info.antiPlusCount + info.antiSimpleCount + info.antiExamCount)) {
                                        mMonthMustCount = info.antiPlusCount + info.antiSimpleCount + info.antiExamCount
                                    }
                                    if (mMonthMustTimeLong < info.allTime) {
                                        mMonthMustTimeLong = info.allTime
                                    }
                                    break
                                }
                            }
                            trendList.add(data)
                        }
                        emitter.onNext(trendList)
                        emitter.onComplete()
            }).compose(this.bindToLifecycle<ArrayList<AppAntiMonthData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ArrayList<AppAntiMonthData>> { integer ->
                    mTrendResultList.clear()
                    // Kept for renderTabTrend. The curve always receives nowDay - 1 as its
                    // highlighted index, whichever month is being viewed.
                    mTrendResultList.addAll(integer)
                    view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                        ?.post {
                            view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                                ?.renderData(integer, if (mTrendTabType == 1)mMonthMustCount.toLong() else mMonthMustTimeLong, nowDay - 1, mTrendTabType)
                                ?.initAnimal()
                        }
            }, ErrorConsumer { throwable, s ->

            })
    }

    private fun getYearInfo(theYear: Int) {
        // Builds twelve monthly totals for theYear from the stored month rows, filtered on the
        // BelongYear column name and taking the first row per month. For the current year it also
        // adds allTime of the day row from AppAntiDayDaoUtil.queryOrderLast into its month when
        // that row's year and month match. getFocusYearMonthTime holds back the final day row from
        // its roll-up. A null result from the month DAO makes the !! throw and the error is
        // dropped; doFinally still clears isYearLoading.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            mYearMustTime = 0
            mYearAllTime = 0
            val yearDayData = AppAntiMonthDaoUtil.instance(context?.applicationContext)
                ?.queryOrderByNativeSql(
                            String.format(
                                "where %s=?",
                                AppAntiDayDataDao.Properties.BelongYear.columnName
                                ),
                            arrayOf(theYear.toString())
                        )
                        var nowMonthData: AppAntiDayData? = null
                        if (theYear == nowYear) {
                            val nowMonthList =
                                AppAntiDayDaoUtil.instance(context?.getApplicationContext())
                                    ?.queryOrderLast()
                            if (nowMonthList != null && nowMonthList.size != 0) {
                                nowMonthData = nowMonthList.get(0)
                            }
                        }
                        // mYearMonthData is rebuilt on the io thread and then read by the
                        // main-thread consumer after onNext.
                        mYearMonthData.clear()
                        for (i in 1..12) {
                            val data = AppAntiMonthData()
                            data.belongMonth = i
                            for (info in yearDayData!!) {
                                if (data.belongMonth == info.belongMonth) {
                                    data.antiTime = info.antiTime
                                    break
                                }
                            }
                            if (nowMonthData != null && nowMonthData.belongYear == theYear && nowMonthData!!.belongMonth == i) {
                                data.antiTime += nowMonthData!!.allTime
                            }
                            mYearAllTime += data.antiTime
                            if (mYearMustTime < data.antiTime) {
                                mYearMustTime = data.antiTime
                            }
                            mYearMonthData.add(data)
                        }
                        emitter.onNext(1)
                        emitter.onComplete()
            }).compose(this.bindToLifecycle<Int>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { isYearLoading = false }
                .subscribe(Consumer<Int> {
                    // Redraws with the remembered yearCheckPos and attaches the listener again, so
                    // taps keep updating that position.
                    view?.findViewById<OverlayYearLineChart>(R.id.FocusStat_YearChart)
                        ?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)
                        ?.initAnimal()?.addViewOnClickListen(mYearChartListen)
                    renderYearInfo()
                },
                    ErrorConsumer { throwable, s ->

                    })
    }
    //endregion

    private fun renderTabQuery(type: Int) {
        // Resets all four tab indicators and colours, then selects one. Type 0 is today from
        // midnight to DateUtil.getTodayMust, type 1 is the Monday-to-Sunday week from
        // getNowWeekDay, type 2 is DateUtil's month range and type 3 opens a range dialog. Every
        // path sets mBeginCheckTime and mEndCheckTime, updates the range label and calls
        // getQueryData.
        view?.findViewById<View>(R.id.FocusStat_QueryTabCheck01)?.setVisibility(View.GONE)
        view?.findViewById<View>(R.id.FocusStat_QueryTabCheck02)?.setVisibility(View.GONE)
        view?.findViewById<View>(R.id.FocusStat_QueryTabCheck03)?.setVisibility(View.GONE)
        view?.findViewById<View>(R.id.FocusStat_QueryTabCheck04)?.setVisibility(View.GONE)

        view?.findViewById<TextView>(R.id.FocusStat_QueryTab01)?.setTextColor(Color.parseColor("#626973"))
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab02)?.setTextColor(Color.parseColor("#626973"))
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab03)?.setTextColor(Color.parseColor("#626973"))
        view?.findViewById<TextView>(R.id.FocusStat_QueryTab04)?.setTextColor(Color.parseColor("#626973"))
        when(type) {
            0 -> {
                view?.findViewById<View>(R.id.FocusStat_QueryTabCheck04)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab04)?.setTextColor(Color.parseColor("#46CF8A"))
                mBeginCheckTime = DateUtil.getTodayZero()
                mEndCheckTime = DateUtil.getTodayMust()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.setText(DateUtil.getDate2String(Date(mBeginCheckTime), 6) + " - " + DateUtil.getDate2String(Date(mEndCheckTime), 6))
                getQueryData()
            }
            1 -> {
                view?.findViewById<View>(R.id.FocusStat_QueryTabCheck03)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab03)?.setTextColor(Color.parseColor("#46CF8A"))
                getNowWeekDay()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.setText(DateUtil.getDate2String(Date(mBeginCheckTime), 6) + " - " + DateUtil.getDate2String(Date(mEndCheckTime), 6))
                getQueryData()
            }
            2 -> {
                view?.findViewById<View>(R.id.FocusStat_QueryTabCheck02)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab02)?.setTextColor(Color.parseColor("#46CF8A"))
                mBeginCheckTime = DateUtil.getMonthZero()
                mEndCheckTime = DateUtil.getMonthMust()
                view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.setText(DateUtil.getDate2String(Date(mBeginCheckTime), 6) + " - " + DateUtil.getDate2String(Date(mEndCheckTime), 6))
                getQueryData()
            }
            3 -> {
                view?.findViewById<View>(R.id.FocusStat_QueryTabCheck01)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.FocusStat_QueryTab01)?.setTextColor(Color.parseColor("#46CF8A"))
                // Picking a range queries that range. Dismissing the dialog queries from one
                // calendar month before today's midnight to the end of today.
                SelectConsumptionTimeDialogFragment.newInstance(
                    object : SelectConsumptionTimeDialogFragment.ShowDismissListen{
                    override fun setOnCheck(startTime: Long, endTime: Long) {
                        mBeginCheckTime = startTime
                        mEndCheckTime = endTime
                        view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.setText(DateUtil.getDate2String(Date(mBeginCheckTime), 6) + " - " + DateUtil.getDate2String(Date(mEndCheckTime), 6))
                        getQueryData()
                    }

                    override fun onDismiss() {
                        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
                        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
                        calendar.set(java.util.Calendar.MINUTE, 0)
                        calendar.set(java.util.Calendar.SECOND, 0)
                        calendar.set(java.util.Calendar.MILLISECOND, 0)
                        // Midnight today moved back one calendar month through Calendar.add, which
                        // also handles shorter months.
                        calendar.add(java.util.Calendar.MONTH, -1)
                        mBeginCheckTime = calendar.getTimeInMillis()
                        mEndCheckTime = DateUtil.getTodayMust()
                        view?.findViewById<TextView>(R.id.FocusStat_QueryTime)?.setText(DateUtil.getDate2String(Date(mBeginCheckTime), 6) + " - " + DateUtil.getDate2String(Date(mEndCheckTime), 6))
                        getQueryData()
                    }
                }).show(childFragmentManager)
            }
        }
    }

    private fun renderTabTrend(type: Int) {
        // Stores the mode first, because the posted render below reads mTrendTabType when it runs.
        mTrendTabType = type
        view?.findViewById<View>(R.id.FocusStat_TrendTabCheck01)?.setVisibility(View.GONE)
        view?.findViewById<View>(R.id.FocusStat_TrendTabCheck02)?.setVisibility(View.GONE)
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)?.setTextColor(Color.parseColor("#626973"))
        view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)?.setTextColor(Color.parseColor("#626973"))
        if (type == 0) {
            view?.findViewById<View>(R.id.FocusStat_TrendTabCheck02)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView>(R.id.FocusStat_TrendTab02)?.setTextColor(Color.parseColor("#46CF8A"))
        } else if (type == 1){
            view?.findViewById<View>(R.id.FocusStat_TrendTabCheck01)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView>(R.id.FocusStat_TrendTab01)?.setTextColor(Color.parseColor("#46CF8A"))
        }

        // Redraws from mTrendResultList without a new query, scaled by mMonthMustCount for counts
        // (1) or mMonthMustTimeLong for time (0).
        view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
            ?.post {
                view?.findViewById<OverlayPolylineChart>(R.id.FocusStat_CurveChart)
                    ?.renderData(mTrendResultList, if (mTrendTabType == 1)mMonthMustCount.toLong() else mMonthMustTimeLong, nowDay - 1, mTrendTabType)
                    ?.initAnimal()
            }
    }


    private fun getQueryData() {
           // The query runs on a background dispatcher. The grouping and the label and list
           // updates run on the main thread.
           GlobalScope.launch(Dispatchers.Main) {
               // Selects rows whose belongTime lies in the half-open range from mBeginCheckTime to
               // mEndCheckTime. The view lookups further down use view?., so they do nothing once
               // the view is gone.
               val resultList = withContext(Dispatchers.IO) { AntiInfoDaoUtil.instance(context?.getApplicationContext())
                ?.queryOrderByNativeSql(
                            String.format(
                                "where %s>=? and %s<?",
                                AntiInfoDataDao.Properties.BelongTime.columnName,
                                AntiInfoDataDao.Properties.BelongTime.columnName
                                ),
                            arrayOf(mBeginCheckTime.toString(), mEndCheckTime.toString())
                )
               }
               // Cleared before grouping. When the DAO returns null, the list stays empty while
               // allTotalTime keeps its previous value.
               bigProgressList.clear()
                if (resultList != null) {
                    // Sorting by title puts rows with the same title next to each other, so one
                    // pass can group them. Kotlin's descending sort puts null titles last.
                    resultList.sortByDescending {
                        it.title
                    }

                    allTotalTime = 0
                    // The empty starting name does not matter, because a null consumeTime forces
                    // the first group to open anyway.
                    var tempName: String? = ""
                    var consumeTime: SortConsumeData? = null
                    var tempTime: Long = 0
                    var tempCount = 0
                    for (i in resultList.indices) {
                        val info = resultList.get(i)
                        // 不足5分钟的记录不计入
                        if (info.alreadyTime < 5 * 60 * 1000) {
                            continue
                        }

                        // When the title changes, the finished group is added to the list and to
                        // the total, and a new group opens. Its id comes from the first row of the
                        // group, and a null or empty title is shown under the fallback label.
                        if (consumeTime == null || info.title != tempName) {
                            if (consumeTime != null) {
                                bigProgressList.add(consumeTime)
                                allTotalTime += consumeTime!!.time
                            }
                            consumeTime =  SortConsumeData(
                                info.focusId,
                                if (info.title != null && info.title!!.length > 0) info.title else "默认",
                                0, 0, 0.0
                            )
                            tempName = info.title
                            tempTime = 0
                            tempCount = 0
                        }

                        // In all three flag branches, state 1 counts planTime, state 0 counts
                        // nothing and any other state counts alreadyTime. Example: a state 1 row
                        // planned at 30 min and a state 2 row with 20 min done give the group 50
                        // min and a count of 2.
                        var realTimeTemp: Long = 0
                        if (info.antiFlag == 2) {
                            if (info.state == 1) {
                                realTimeTemp = info.planTime
                                tempTime += realTimeTemp
                            } else if (info.state == 3) {
                                realTimeTemp = info.alreadyTime
                                tempTime += realTimeTemp
                            } else if (info.state != 0) {
                                realTimeTemp = info.alreadyTime
                                tempTime += realTimeTemp
                            }
                        } else if (info.antiFlag == 1) {
                            if (info.state == 1) {
                                realTimeTemp = info.planTime
                                tempTime += realTimeTemp
                            } else if (info.state == 3) {
                                realTimeTemp = info.alreadyTime
                                tempTime += realTimeTemp
                            } else if (info.state != 0) {
                                realTimeTemp = info.alreadyTime
                                tempTime += realTimeTemp
                            }
                        } else {
                            if (info.state == 1) {
                                realTimeTemp = info.planTime
                                tempTime += realTimeTemp
                            } else if (info.state != 0) {
                                realTimeTemp = info.alreadyTime
                                tempTime += realTimeTemp
                            }
                        }
                        // Every row that passed the five-minute filter is counted, including state
                        // 0 rows that added no time.
                        tempCount += 1
                        if (consumeTime != null) {
                            consumeTime.time = tempTime
                        }
                        if (consumeTime != null) {
                            consumeTime.count = tempCount
                        }
                    }
                    // The last group is not closed inside the loop, so it is added here.
                    if (consumeTime != null) {
                        bigProgressList.add(consumeTime)
                        allTotalTime += consumeTime!!.time
                    }
                    if (bigProgressList != null && bigProgressList.size > 1) {
                        bigProgressList.sortByDescending {
                            it.time
                        }
                    }

                    // progress is MathUtil.div(time, total, 3) multiplied by 100. When the total
                    // is 0, progress keeps the 0.0 it was created with.
                    for (bigItem in bigProgressList) {
                        if (allTotalTime != 0L) {
                            bigItem.progress = (
                                MathUtil.div(
                                    bigItem.time,
                                    allTotalTime,
                                    3
                                ) * 100
                            )
                        }
                    }
                }
               // The coroutine is already on the Main dispatcher, so this block runs on the same
               // thread. It writes the total's hour and minute parts and refreshes the list.
               withContext(Dispatchers.Main) {
                   view?.findViewById<TextView>(R.id.FocusStat_QueryTabByTimeHour)
                       ?.setText(DateUtil.getSFormatH(allTotalTime).toString())

                   view?.findViewById<TextView>(R.id.FocusStat_QueryTabByTimeMinute)
                       ?.setText(DateUtil.getSFormatM(allTotalTime).toString())
                   renderShowBigSort()
               }
           }
    }

    /**
     * Refills the adapter's own list in place: the first three entries of bigProgressList when
     * collapsed, all of them when expanded. notifyDataSetChanged then redraws every row.
     */
    internal fun renderShowBigSort() {
        mBigProgressList.clear()
        if (!isShowMoreBigSort) {
            if (bigProgressList != null && bigProgressList.size > 0) {
                var index = 0
                for (bigInfo in bigProgressList) {
                    if (index >= 3) {
                        break
                    }
                    mBigProgressList.add(bigInfo)
                    index++
                }
            }
        } else {
            mBigProgressList.addAll(bigProgressList)
        }
        mBigAdapter?.notifyDataSetChanged()
    }

    /**
     * Produces the Monday-to-Sunday week that contains today. With Sunday as the first day, the
     * calendar goes to this week's Sunday midnight. If that Sunday is today, the range runs from
     * the Monday six days earlier to the end of today. Otherwise it runs from the next day,
     * Monday, for seven days minus one second. Example: on a Wednesday, the range is Monday 00:00
     * to Sunday 23:59:59.
     */
    private fun getNowWeekDay() {
        val calendar: java.util.Calendar = java.util.Calendar.getInstance()
        calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        // Moves to the first day of the current week, at midnight, with Sunday as the first day.
        calendar.set(java.util.Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek())
        if (DateUtil.isOneDay(Date(), calendar.getTime())) {
            mEndCheckTime = DateUtil.getTodayMust()
            // The day arithmetic stays inside Int: 7 × 86,400,000 is 604,800,000.
            mBeginCheckTime = calendar.getTimeInMillis() - 6 * 24 * 60 * 60 * 1000
        } else {
            mBeginCheckTime = calendar.getTimeInMillis() + 1 * 24 * 60 * 60 * 1000
            mEndCheckTime = mBeginCheckTime + 7 * 24 * 60 * 60 * 1000 - 1000
        }
    }

    /**
     * The base fragment inflates this layout; every findViewById in this class looks up an id
     * inside it.
     */
    override fun setLayoutID(): Int {
        return R.layout.fragment_mine
    }
}
