/*
 * Shows a full-screen bottom dialog of focus statistics for one focus item (mData): today, week,
 * month calendar, year chart and all-time totals. renderData picks the path. Users with vip_level
 * 1 get renderStatisticsDay, which packs local data and then starts getMonthInfo,
 * getFocusYearMonthTime (which chains into getYearInfo and then getAllFocusInfo) and
 * getFocusWeekTime, the week load ending in renderDayInfo for today. Other users get fixed and
 * random sample values from initShamData, plus a login or pay flow from the plus button. Database
 * reads run on RxJava io threads or an IO coroutine and fill shared fields such as mWeekDayData,
 * mYearMonthData and mSchemeDates, which main-thread callbacks then push into the charts, the
 * calendar and the list.
 */
package com.syradex.fragment.home

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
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
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FocusStaticsDialogFragment : BaseDialogFragment {
    /**
     * Focus item whose statistics are shown. Its l_id filters every query (0 when null) and its
     * title fills the header. Only the one-argument constructor sets it.
     */
    private var mData: AntiInfoShowData? = null

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_focus_statics
    }

    private var mCloseTxt: ImageView? = null
    private var mPlusBtn: GradientBgTextView? = null
    private var mPlusIcon: ImageView? = null
    private var mTitle: TextView? = null
    private var mHint: TextView? = null

    private var mTodayTimeHour: TextView? = null
    private var mTodayTimeMinute: TextView? = null
    private var mTodayCountNumber: TextView? = null

    private var mAllTimeHour: TextView? = null
    private var mAllTimeMinute: TextView? = null
    private var mAllCountNumber: TextView? = null

    private var mAverageHour: TextView? = null
    private var mAverageMinute: TextView? = null


    private var mWeekChart: OverlayLineTxtChart? = null
    private var mWeekListRv: RecyclerView? = null
    /**
     * Shows mAppList. renderDayInfo replaces that list's contents in place and calls
     * notifyDataSetChanged, so the adapter keeps working on the same list object.
     */
    internal var baseAdapter: BaseQuickAdapter<AntiInfoData, BaseViewHolder>? = null
    private val mAppList = ArrayList<AntiInfoData>()


    private var mLeftIcon: ImageView? = null
    private var mCenterTime: TextView? = null
    private var mRightIcon: ImageView? = null
    private var mCalendarView: CalendarView? = null


    private var mYearChart: OverlayYearLineChart? = null

    private var mYearLeftIcon: ImageView? = null
    private var mYearCenterTime: TextView? = null
    private var mYearRightIcon: ImageView? = null

    private var mYearHour: TextView? = null
    private var mYearMinute: TextView? = null


    /**
     * True in sample mode, that is, for a user without vip_level 1. The month and year arrows do
     * nothing while it is set.
     */
    private var isTest = false
    /**
     * Set when a month load starts and cleared in getMonthInfo's doFinally, so month arrow taps
     * are ignored while a load is running.
     */
    private var isLoading = false
    /**
     * Same role as isLoading for the year arrows; it is cleared in getYearInfo's doFinally.
     */
    private var isYearLoading = false
    /**
     * Largest alreadyTime among the apps shown for the selected day, set in renderDayInfo. When
     * the new list is empty it keeps the previous day's value.
     */
    var mMustUseTime: Long = 0

    /**
     * Index of today inside mWeekData, filled by getWeekDay. It picks today's record in
     * getFocusWeekTime, and mWeekCheckPos + 1 is the divisor for the week average.
     */
    private var mWeekCheckPos = 0


    /**
     * Today's date, set once in initCalendar; the month is 1-based.
     */
    private var nowYear = 0
    private var nowMonth = 0
    private var nowDay = 0

    /**
     * Year and 1-based month currently shown by the month calendar and its arrows.
     */
    private var infoYear = 0
    private var infoMonth = 0

    /**
     * Year shown by the year chart, and the 0-based month highlighted on it. The highlight starts
     * at the current month and then follows chart clicks.
     */
    private var yearInfoYear = 0
    private var yearCheckPos = 0

    /**
     * Calendar marks keyed by the calendar-view Calendar's toString. Each scheme holds a day's
     * total focus milliseconds as text.
     */
    private var mSchemeDates: MutableMap<String, Calendar> = LinkedHashMap()
    /**
     * Per-day totals of allTime, built in getMonthInfo. Keys are java.util.Calendar objects, whose
     * equals compares the exact instant, so two records merge only when their belongTime values
     * match to the millisecond.
     */
    private var mDayForCount: MutableMap<java.util.Calendar, Long> = LinkedHashMap()

    /**
     * Month figures from getMonthInfo: the sum of allTime, the longest single longAntiTime, and
     * the earlyAntiTime and lateAntiTime whose offsets from their own day start are the smallest
     * and the largest.
     */
    private var mMonthAllTime: Long = 0
    private var mMonthMustTime: Long = 0
    private var mMonthEarlyTime: Long = 0
    private var mMonthLateTime: Long = 0

    /**
     * Year total and largest month total, rebuilt by getYearInfo (or by initShamData in sample
     * mode) and passed to the year chart.
     */
    private var mYearAllTime: Long = 0
    private var mYearMustTime: Long = 0
    private var mYearMonthData = ArrayList<OneAppAntiMonthData>()
    private var mWeekData = ArrayList<WeekDayTime>()

    /**
     * Seven day records in the same order as mWeekData, with an empty record for any day that has
     * none. Week chart clicks index into this list.
     */
    private var mWeekDayData = ArrayList<OneAppAntiDayData>()

    /**
     * Largest day allTime in the week, and the week average computed in getFocusWeekTime.
     */
    private var mWeekMustTime: Long = 0
    private var mWeekAverageTime: Long = 0

    /**
     * All-time focus milliseconds and session count, from getAllFocusInfo.
     */
    private var mFocusAllTime: Long = 0
    private var mFocusAllCount = 0

    /**
     * Chart click listeners, built once in initCalendar and attached again after every chart
     * render.
     */
    private var mWeekChartListen: OverlayLineTxtChart.ViewOnClickListen? = null
    private var mYearChartListen: OverlayYearLineChart.ViewOnClickListen? = null

    /**
     * Main-thread scope for renderDayInfo. SupervisorJob keeps one failed launch from cancelling
     * the others, and onDestroy cancels the whole scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    constructor() : super()
    /**
     * The only place mData is set; newInstance uses this constructor.
     */
    constructor(data: AntiInfoShowData?) : super() {
        mData = data
    }

    /**
     * Runs on every start. It keeps the window full-screen and pinned to the bottom, with the
     * popup animation and a fully transparent background (a ColorDrawable of color 0), so the
     * layout draws its own backdrop.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params
        window?.setBackgroundDrawable(ColorDrawable(0x0000))
    }

    override fun initView() {
        mCloseTxt = mRootView?.findViewById(R.id.FocusStatics_Close)
        mPlusBtn = mRootView?.findViewById(R.id.FocusStatics_Ok)
        mPlusIcon = mRootView?.findViewById(R.id.FocusStatics_PlusIcon)
        mTitle = mRootView?.findViewById(R.id.FocusStatics_Title)
        mHint = mRootView?.findViewById(R.id.FocusStatics_Hint)

        mTodayTimeHour = mRootView?.findViewById(R.id.FocusStatics_TodayTimeHour)
        mTodayTimeMinute = mRootView?.findViewById(R.id.FocusStatics_TodayTimeMinute)

        mTodayCountNumber = mRootView?.findViewById(R.id.FocusStatics_TodayCountNumber)

        mAllTimeHour = mRootView?.findViewById(R.id.FocusStatics_AllTimeHour)
        mAllTimeMinute = mRootView?.findViewById(R.id.FocusStatics_AllTimeMinute)

        mAllCountNumber = mRootView?.findViewById(R.id.FocusStatics_AllCountNumber)


        mAverageHour = mRootView?.findViewById(R.id.FocusStatics_AverageHour)
        mAverageMinute = mRootView?.findViewById(R.id.FocusStatics_AverageMinute)

        mWeekChart = mRootView?.findViewById(R.id.FocusStatics_WeekChart)
        mWeekListRv = mRootView?.findViewById(R.id.FocusStatics_WeekList)

        mLeftIcon = mRootView?.findViewById(R.id.FocusStatics_ItemLeft)
        mCenterTime = mRootView?.findViewById(R.id.FocusStatics_ItemCenterTime)
        mRightIcon = mRootView?.findViewById(R.id.FocusStatics_ItemRight)
        mCalendarView = mRootView?.findViewById(R.id.FocusStatics_MonthCld)

        mYearChart = mRootView?.findViewById(R.id.FocusStatics_YearChart)

        mYearLeftIcon = mRootView?.findViewById(R.id.FocusStatics_YearItemLeft)
        mYearCenterTime = mRootView?.findViewById(R.id.FocusStatics_YearItemCenterTime)
        mYearRightIcon = mRootView?.findViewById(R.id.FocusStatics_YearItemRight)

        mYearHour = mRootView?.findViewById(R.id.FocusStatics_YearTimeHour)
        mYearMinute = mRootView?.findViewById(R.id.FocusStatics_YearTimeMinute)

        // Built on mAppList itself, so later in-place changes to that list show up after a notify.
        baseAdapter = FocusStaticsAdapter(this, mAppList)
        mWeekListRv?.adapter = baseAdapter
    }

    override fun initData() {
        // initCalendar must run before the header texts below, because it sets nowYear and
        // nowMonth, which are 0 until then.
        renderFont()
        initCalendar()
        mCenterTime?.setText("$nowYear" + "年" + nowMonth + "月")
        mYearCenterTime?.setText("$nowYear" + "年")

        // mWeekData must be filled before renderData. getFocusWeekTime and initShamData both walk
        // it to build the seven day records, and getWeekDay also sets mWeekCheckPos.
        mWeekData.clear()
        mWeekData.addAll(getWeekDay())

        renderData()

        UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "view_focus_statistics_data")
    }

    override fun initListen() {

        // Fast-click checks drop repeated taps on close and on the plus button.
        mCloseTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            doHide()
        }
        mPlusBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            judgeCanUse()
        }

        // Type 1 moves the month calendar back one month and type 0 moves it forward. The tap is
        // ignored in sample mode or while a month load is running.
        mLeftIcon?.setOnClickListener {
            if (!isTest && !isLoading) {
                renderMonthTime(1)
            }
        }

        mRightIcon?.setOnClickListener {
            if (!isTest && !isLoading) {
                renderMonthTime(0)
            }
        }
        // Same pattern for the year chart, through renderYearTime.
        mYearLeftIcon?.setOnClickListener {
            if (!isTest && !isYearLoading) {
                renderYearTime(1)
            }
        }

        mYearRightIcon?.setOnClickListener {
            if (!isTest && !isYearLoading) {
                renderYearTime(0)
            }
        }

    }

    /**
     * Truncates milliseconds to whole minutes; for example, 150000 ms gives 2.
     */
    internal fun getSFormatM(time: Long): Int {
        return (time / 1000 / 60).toInt()
    }

    /**
     * Today and all-time numbers use the medium weight. The average, the month and year headers
     * and the year figures use the regular weight.
     */
    private fun renderFont() {
        var typeface: Typeface = Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Medium.ttf")
        mTodayTimeHour?.setTypeface(typeface)
        mTodayTimeMinute?.setTypeface(typeface)
        mTodayCountNumber?.setTypeface(typeface)
        mAllTimeHour?.setTypeface(typeface)
        mAllTimeMinute?.setTypeface(typeface)
        mAllCountNumber?.setTypeface(typeface)

        mAverageHour?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        mAverageMinute?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        mCenterTime?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        mYearCenterTime?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        mYearHour?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
        mYearMinute?.setTypeface(Typeface.createFromAsset(context?.getAssets(), "fonts/Rubik-Regular.ttf"))
    }

    /**
     * Builds the seven days shown in the week chart, each at local midnight, and records today's
     * index in mWeekCheckPos. The calendar is cleared to midnight before moving to Sunday, so each
     * entry's time can be compared for equality with DateUtil.getTodayZero.
     */
    private fun getWeekDay(): List<WeekDayTime> {
        val calendar = java.util.Calendar.getInstance()
        calendar.firstDayOfWeek = java.util.Calendar.SUNDAY

        calendar[java.util.Calendar.HOUR_OF_DAY] = 0
        calendar[java.util.Calendar.MINUTE] = 0
        calendar[java.util.Calendar.SECOND] = 0
        calendar[java.util.Calendar.MILLISECOND] = 0

        val todayZero = DateUtil.getTodayZero()

        // This moves to the first day of the current week, with Sunday as the first day, at
        // midnight.
        calendar[java.util.Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek//定位到本周第一天

        val retTime = ArrayList<WeekDayTime>()

        // When DateUtil.isOneDay matches today with this week's Sunday, the loop starts at today
        // and steps back one day per entry. That gives today and the six days before it, and the
        // list is then reversed to run from oldest to newest.
        if (DateUtil.isOneDay(Date(), calendar.time)) {
            for (i in 0..6) {
                if (i != 0) {
                    calendar.add(java.util.Calendar.DATE, -1)
                }
                val dayNames = calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, Locale.CHINA)
                val numberDay = calendar[java.util.Calendar.DATE]//获取日
                val selfDayTime = calendar.timeInMillis//获取时间
                retTime.add(WeekDayTime(dayNames, numberDay, selfDayTime, null))
                if (calendar.timeInMillis == todayZero) {
                    mWeekCheckPos = i
                }
            }
            // Example: today matches at i = 0, so mWeekCheckPos is 0, and after the reversal it
            // becomes 7 - 1 - 0 = 6, the last slot.
            retTime.reverse()
            //列表倒序后，今天的位置也随之倒过来
            mWeekCheckPos = retTime.size - 1 - mWeekCheckPos
        } else {
            // Otherwise the date is advanced before each entry, so the list runs from the day
            // after firstDayOfWeek through seven days later. With Sunday as the first day, that is
            // Monday to the next Sunday.
            for (i in 0..6) {
                calendar.add(java.util.Calendar.DATE, 1)
                val dayNames = calendar.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, Locale.CHINA)
                val numberDay = calendar[java.util.Calendar.DATE]//获取日
                val selfDayTime = calendar.timeInMillis//获取时间
                retTime.add(WeekDayTime(dayNames, numberDay, selfDayTime, null))
                // Example: on a Wednesday the entries run Monday to Sunday and today matches at i
                // = 2. mWeekCheckPos is then 2, and the later days of the week lie in the future.
                if (calendar.timeInMillis == todayZero) {
                    mWeekCheckPos = i
                }
            }
        }

        return retTime
    }

    /**
     * Turns off swiping on the month calendar, so it moves only through the arrows. It records
     * today's date and points both the month pager and the year chart at the current month, then
     * builds the two chart click listeners.
     */
    private fun initCalendar() {
        mCalendarView?.setMonthViewScrollable(false)
        val calendar = java.util.Calendar.getInstance()

        nowYear = calendar[java.util.Calendar.YEAR]
        nowMonth = calendar[java.util.Calendar.MONTH] + 1
        nowDay = calendar[java.util.Calendar.DATE]

        infoYear = nowYear
        infoMonth = nowMonth

        yearInfoYear = infoYear
        // 0-based month index; for example, month 3 gives position 2.
        yearCheckPos = infoMonth - 1

        mWeekChartListen = object : OverlayLineTxtChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                try {
                    // pos indexes mWeekDayData. An out-of-range position, such as one before the
                    // week has loaded, is swallowed by the catch.
                    val data = mWeekDayData[pos]
                    renderDayInfo(data)
                } catch (e: Exception) {
                }
            }
        }

        mYearChartListen = object : OverlayYearLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {
                // The position is only remembered here. It becomes the highlighted month the next
                // time the year chart is rendered.
                yearCheckPos = pos
            }
        }
    }

    /**
     * Plus button flow. Without a logged-in user the login dialog opens first. After a successful
     * login, a vip_level 1 user gets the real data at once and anyone else goes on to payment. A
     * user who is already logged in goes straight to payment.
     */
    private fun judgeCanUse() {

        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onDismiss() {

                }

                override fun onLoginSuccess() {
                    if (ConfigConsts.mUserInfo?.vip_level == 1) {
                        renderData()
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
     * Shows the pay dialog only when a fragment manager is attached. After a successful payment,
     * renderData reloads the data and the plus-experience dialog is shown with the same manager.
     */
    private fun gotoPay() {
        val manager = fragmentManager
        if (manager != null) {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    renderData()
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {
                        }
                    }).show(manager)
                }
            }).show(manager, "GoPayDialogFragment")
        }

    }

    /**
     * Chooses between real and sample statistics based on vip_level 1. The plus button, its icon
     * and the hint are hidden for real data and shown for samples; the title comes from mData in
     * both cases.
     */
    private fun renderData() {
        if (ConfigConsts.mUserInfo?.vip_level == 1) {
            isTest = false
            mPlusBtn?.visibility = View.GONE
            mPlusIcon?.visibility = View.GONE
            mHint?.visibility = View.GONE
            mData?.let { mTitle?.text = it.title }
            renderStatisticsDay()
        } else {
            isTest = true
            mPlusBtn?.visibility = View.VISIBLE
            mPlusIcon?.visibility = View.VISIBLE
            mHint?.visibility = View.VISIBLE
            mData?.let { mTitle?.text = it.title }
            initShamData()
        }
    }

    /**
     * Prevents adding the fragment again while it is already added, visible or being removed.
     */
    fun showDialog(manager: FragmentManager?) {
        if (!isAdded && !isVisible && !isRemoving) {
            show(manager)
        }
    }

    /**
     * Uses reflection to set the DialogFragment fields mDismissed and mShownByMe to the state a
     * normal show leaves. It then adds the fragment with commitAllowingStateLoss, which does not
     * throw after state has been saved, and executes the transaction at once. Any exception, such
     * as a missing field, is printed and the remaining steps are skipped.
     */
    fun show(manager: FragmentManager?) {
        try {
            val dialogClass = Class.forName("androidx.fragment.app.DialogFragment")
            val dismissed = dialogClass.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
            val shownByMe = dialogClass.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.set(this, true)

            val ft = manager?.beginTransaction()
            ft?.add(this, "FocusStaticsDialogFragment")
            ft?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the fragment is not attached to a manager. Otherwise it dismisses while
     * allowing state loss, so this also works after state has been saved.
     */
    override fun dismiss() {

        if (fragmentManager == null) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending renderDayInfo from touching mAppList and the
        // adapter after the fragment is gone.
        mScope.cancel()
        super.onDestroy()
    }


    /**
     * Fills the app list for one day; a null day does nothing. On an IO thread it reads the
     * AntiInfo rows whose BelongTime equals the day's belongTime and whose FocusId is this item.
     * It keeps rows with alreadyTime of at least five minutes (300000 ms) and sorts them longest
     * first.
     */
    private fun renderDayInfo(data: OneAppAntiDayData?) {
        if (data != null) {
            val appContext = context?.applicationContext
            mScope.launch {
                val couldShowData = withContext(Dispatchers.IO) {
                    val shown = ArrayList<AntiInfoData>()
                    val list = AntiInfoDaoUtil.instance(appContext).queryOrderByNativeSql(String.format("where %s=? and %s=?", AntiInfoDataDao.Properties.BelongTime.columnName, AntiInfoDataDao.Properties.FocusId.columnName), data.belongTime.toString(), (mData?.l_id ?: 0L).toString())
                    if (list != null) {
                        for (eachOne in list) {
                            if (eachOne.alreadyTime >= 5 * 60 * 1000) {
                                shown.add(eachOne)
                            }
                        }
                    }
                    // Sorting is skipped for zero or one element, where the order cannot change.
                    if (shown.size > 1) {
                        shown.sortByDescending { it.alreadyTime }
                    }
                    shown
                }

                // The list is changed and the adapter notified on the main thread.
                mAppList.clear()
                mAppList.addAll(couldShowData)
                // After sorting, the first element is the longest, so mMustUseTime gets the day's
                // maximum; for example, entries of 40, 25 and 10 minutes give 40 minutes.
                if (mAppList.size != 0) {
                    mMustUseTime = mAppList[0].alreadyTime
                }
                baseAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Writes the year total as hours and minutes through DateUtil. If anything throws, the
     * previous text stays.
     */
    private fun renderYearInfo() {
        try {
            mYearHour?.text = DateUtil.getSFormatH(mYearAllTime).toString()
            mYearMinute?.text = DateUtil.getSFormatM(mYearAllTime).toString()
        } catch (e: Exception) {

        }

    }

    /**
     * Type 1 steps back one month and any other value steps forward, wrapping the year. January of
     * year Y goes to December of Y - 1, and December goes to January of Y + 1. The calendar
     * scrolls to day 1 of the new month without animation, then getMonthInfo reloads it and clears
     * isLoading when done.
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
        mCenterTime?.text = "$infoYear" + "年" + infoMonth + "月"
        mCalendarView?.scrollToCalendar(infoYear, infoMonth, 1, false)

        // Disabling the right arrow stops its click listener from firing, and any earlier month
        // enables it again.
        if (nowYear == infoYear && nowMonth == infoMonth) {
            //不选择未来的月份
            mRightIcon?.setImageResource(R.drawable.ic_right_grey)
            mRightIcon?.isEnabled = false
        } else {
            mRightIcon?.setImageResource(R.drawable.ic_right_white)
            mRightIcon?.isEnabled = true
        }
        getMonthInfo(infoYear, infoMonth)

    }

    /**
     * Type 1 steps the year back and any other value steps it forward. isYearLoading stays set
     * until getYearInfo's doFinally.
     */
    private fun renderYearTime(type: Int) {
        isYearLoading = true
        if (1 == type) {
            yearInfoYear--
        } else {
            yearInfoYear++
        }

        mYearCenterTime?.text = "$yearInfoYear" + "年"

        // Using <= rather than == means any year at or past the current one disables the right
        // arrow; for example, stepping from nowYear - 1 to nowYear disables it.
        if (nowYear <= yearInfoYear) {
            //不选择未来的年份
            mYearRightIcon?.setImageResource(R.drawable.ic_right_grey)
            mYearRightIcon?.isEnabled = false
        } else {
            mYearRightIcon?.setImageResource(R.drawable.ic_right_white)
            mYearRightIcon?.isEnabled = true
        }

        getYearInfo(yearInfoYear)
    }

    //获取本周数据情况
    private fun getFocusWeekTime() {
        // For each of the seven days in mWeekData, reads this item's day record by BelongTime and
        // takes the first row, or an empty record that carries only that day's time. The week
        // maximum and the sum of allTime are gathered on the io thread. The main thread then
        // renders the chart, the average, today's time and count, and today's app list.
        Observable.create(ObservableOnSubscribe<ArrayList<OneAppAntiDayData>> { emitter ->
            mWeekMustTime = 0
            mWeekAverageTime = 0
            mWeekDayData.clear()
            for (time in mWeekData) {
                var focusList = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(String.format("where %s=? and %s=?", OneAppAntiDayDataDao.Properties.BelongTime.columnName, OneAppAntiDayDataDao.Properties.FocusId.columnName), time.day.toString(), (mData?.l_id ?: 0L).toString())
                if (focusList == null || focusList.size == 0) {
                    val emptyData = OneAppAntiDayData()
                    emptyData.belongTime = time.day
                    mWeekDayData.add(emptyData)
                } else {
                    mWeekDayData.add(focusList[0])
                    if (mWeekMustTime < (focusList[0]?.allTime ?: 0L)) {
                        mWeekMustTime = focusList[0]?.allTime ?: 0L
                    }

                    mWeekAverageTime += focusList[0].allTime

                }
            }

            // The sum is divided by the number of days up to and including today, not by seven.
            // Example: with today a Wednesday (mWeekCheckPos 2) and days of 3 h, 2 h and 1 h, the
            // average is 6 h / 3 = 2 h.
            mWeekAverageTime /= (mWeekCheckPos + 1)
            emitter.onNext(mWeekDayData)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            mWeekChart?.renderData(list,
                    mWeekMustTime,
                    mWeekCheckPos,
                    isTest)?.initAnimal()?.addViewOnClickListen(mWeekChartListen)

            //平均时间
            mAverageHour?.text = DateUtil.getSFormatH(mWeekAverageTime).toString()
            mAverageMinute?.text = DateUtil.getSFormatM(mWeekAverageTime).toString()

            // list has seven entries in mWeekData order, so mWeekCheckPos picks today's record.
            val nowData = list[mWeekCheckPos]
            //今日专注
            mTodayTimeHour?.text = DateUtil.getSFormatH(nowData.allTime).toString()
            mTodayTimeMinute?.text = DateUtil.getSFormatM(nowData.allTime).toString()

            // Today's count is the sum of the simple, plus and exam session counts.
            mTodayCountNumber?.text = (nowData.antiSimpleCount + nowData.antiPlusCount + nowData.antiExamCount).toString()

            //当日数据
            renderDayInfo(nowData)
        }, ErrorConsumer { throwable, s -> ALog.e("数据数量异常=$throwable") })
    }

    //把日数据汇总成月数据写入，然后获取12月专注情况以及累积数据
    private fun getFocusYearMonthTime() {
        // Folds day records into month records. A preference keyed by this item stores the l_id of
        // the last day row already folded, and only newer rows are read. All rows except the last
        // one in the result are grouped by the first day of their month, with their times and
        // counts summed. Afterwards, even on error, getYearInfo loads the current year.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val id = PreferenceManager.getInstance(context?.applicationContext).getLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), 0)

            val list = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(String.format("where %s>? and %s=?", OneAppAntiDayDataDao.Properties.L_id.columnName, OneAppAntiDayDataDao.Properties.FocusId.columnName), id.toString(), (mData?.l_id ?: 0L).toString())
            var nowMonth = OneAppAntiMonthDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)
            var nowMonthData: OneAppAntiMonthData? = null
            if (nowMonth != null && nowMonth.size != 0) {
                nowMonthData = nowMonth[0]
            }
            if (list != null && list.size != 0) {
                val monthInfo = HashMap<Long, OneAppAntiMonthData>()
                val towriteList = ArrayList<OneAppAntiMonthData>()
                for ((index, data) in list.withIndex()) {
                    // The last row in the list is not folded. The stored l_id also stops before
                    // it, so that row is read again on the next run.
                    if (index < list.size - 1) {
                        // monthFirst is the map key, so all days of one month add into a single
                        // month record.
                        val monthFirst = DateUtil.getMonthFirstDay(data.belongYear, data.belongMonth)
                        if (monthInfo[monthFirst] == null) {
                            val each = OneAppAntiMonthData()
                            each.focusId = mData?.l_id ?: 0L
                            each.belongTime = monthFirst
                            each.belongYear = data.belongYear
                            each.belongMonth = data.belongMonth
                            each.belongDay = 1
                            monthInfo[monthFirst] = each
                        }
                        val monthData = monthInfo[monthFirst]
                        if (monthData != null) {
                            monthData.antiPlusTime = monthData.antiPlusTime + data.antiPlusTime
                            monthData.antiSimpleTime = monthData.antiSimpleTime + data.antiSimpleTime
                            monthData.antiExamTime = monthData.antiExamTime + data.antiExamTime
                            monthData.restTime = monthData.restTime + data.restTime
                            // The month's antiTime accumulates each day's allTime, not just the
                            // three typed times.
                            monthData.antiTime = monthData.antiTime + data.allTime

                            monthData.antiPlusCount = monthData.antiPlusCount + data.antiPlusCount
                            monthData.antiSimpleCount = monthData.antiSimpleCount + data.antiSimpleCount
                            monthData.antiExamCount = monthData.antiExamCount + data.antiExamCount
                        }
                    }
                }

                for (data in monthInfo) {
                    // Only the month matching the belongTime of the record from queryOrderLast is
                    // added into that record and rewritten with insertOrReplace. Every other month
                    // becomes a new row, written in belongTime order.
                    if (nowMonthData != null && data.key == nowMonthData.belongTime) {
                        nowMonthData.antiSimpleTime = nowMonthData.antiSimpleTime + data.value.antiSimpleTime
                        nowMonthData.antiPlusTime = nowMonthData.antiPlusTime + data.value.antiPlusTime
                        nowMonthData.antiExamTime = nowMonthData.antiExamTime + data.value.antiExamTime
                        nowMonthData.restTime = nowMonthData.restTime + data.value.restTime
                        nowMonthData.antiTime = nowMonthData.antiTime + data.value.antiTime

                        nowMonthData.antiPlusCount = nowMonthData.antiPlusCount + data.value.antiPlusCount
                        nowMonthData.antiSimpleCount = nowMonthData.antiSimpleCount + data.value.antiSimpleCount
                        nowMonthData.antiExamCount = nowMonthData.antiExamCount + data.value.antiExamCount
                    } else {
                        towriteList.add(data.value)
                    }
                }
                if (towriteList.size > 1) {
                    towriteList.sortBy {
                        it.belongTime
                    }
                }

                if (nowMonthData != null) {
                    OneAppAntiMonthDaoUtil.instance(context?.applicationContext).insertOrReplace(nowMonthData)
                }

                // The stored l_id moves only when insertMultOrder reports success, and it moves to
                // the second-to-last row, the last one that was folded. Example: rows with l_id
                // 10, 11 and 12 fold 10 and 11 and store 11, so the next query (l_id > 11) starts
                // at 12. With a single row nothing is folded and nothing is stored.
                if (OneAppAntiMonthDaoUtil.instance(context?.applicationContext).insertMultOrder(towriteList)) {
                    if (list.size >= 2) {
                        PreferenceManager.getInstance(context?.applicationContext).putLong("RemindOneAntiDayTime_" + (mData?.l_id ?: 0L), list[list.size - 2]?.l_id ?: 0L)?.apply()
                    }
                }

            }
            emitter.onNext(1)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally {
            getYearInfo(nowYear)
        }.subscribe({ }, ErrorConsumer { throwable, s -> ALog.e("数据数量异常=$throwable") })
    }

    /**
     * Sample mode fills the week, the month calendar and the year chart with made-up values; only
     * the day app list below still comes from the database. The week uses fixed hours per
     * position; for example, position 3 has allTime 3.5 h (3 * 3600000 + 30 * 60000 ms), of which
     * 2 h are plus time. The week chart highlights position 1, and renderDayInfo loads that day's
     * list.
     */
    private fun initShamData() {
        try {
            mWeekDayData.clear()

            // The average is shown as fixed text; today's and all-time fields are not filled in
            // sample mode.
            mAverageHour?.text = "02"
            mAverageMinute?.text = "30"

            var i = 0

            for (time in mWeekData) {
                val emptyData = OneAppAntiDayData()
                emptyData.belongTime = time.day

                when (i) {
                    0 -> {
                        emptyData.antiPlusTime = (60 * 60 * 1000).toLong()
                        emptyData.allTime = (3 * 60 * 60 * 1000).toLong()
                    }
                    1 -> {
                        emptyData.antiPlusTime = (30 * 60 * 1000).toLong()
                        emptyData.allTime = (4 * 60 * 60 * 1000).toLong()
                    }
                    2 -> {
                        emptyData.antiPlusTime = (30 * 60 * 1000).toLong()
                        emptyData.allTime = (3 * 60 * 60 * 1000).toLong()
                    }
                    3 -> {
                        emptyData.antiPlusTime = (2 * 60 * 60 * 1000).toLong()
                        emptyData.allTime = (3 * 60 * 60 * 1000 + 30 * 60 * 1000).toLong()
                    }
                    4 -> {
                        emptyData.antiPlusTime = (1 * 60 * 60 * 1000).toLong()
                        emptyData.allTime = (4 * 60 * 60 * 1000).toLong()
                    }
                    5 -> {
                        emptyData.antiPlusTime = (1 * 60 * 60 * 1000).toLong()
                        emptyData.allTime = (2 * 60 * 60 * 1000 + 30 * 60 * 1000).toLong()
                    }
                    else -> {
                        emptyData.antiPlusTime = (30 * 60 * 1000).toLong()
                        emptyData.allTime = (2 * 60 * 60 * 1000).toLong()
                    }
                }
                mWeekDayData.add(emptyData)
                i++
            }

            val nowWeek = 4 * 60 * 60 * 1000
            // 4 h equals the largest sample day (positions 1 and 4) and is passed as the chart's
            // maximum.
            mWeekMustTime = nowWeek.toLong()

            mWeekChart?.renderData(mWeekDayData,
                    mWeekMustTime,
                    1,
                    isTest)?.initAnimal()?.addViewOnClickListen(mWeekChartListen)

            renderDayInfo(mWeekDayData[1])

            //假数据：本月部分日期的专注时长
            val thisCal = Calendar()
            val calendar = java.util.Calendar.getInstance()

            thisCal.year = calendar[java.util.Calendar.YEAR]
            thisCal.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal.day = 1
            // Schemes are millisecond totals as text, the same form getMonthInfo writes: 3600000
            // is 1 h and 10800000 is 3 h.
            thisCal.scheme = "3600000"
            mSchemeDates[thisCal.toString()] = thisCal

            val thisCal02 = Calendar()
            thisCal02.year = calendar[java.util.Calendar.YEAR]
            thisCal02.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal02.day = 6
            thisCal02.scheme = "3600000"
            mSchemeDates[thisCal02.toString()] = thisCal02

            val thisCal03 = Calendar()
            thisCal03.year = calendar[java.util.Calendar.YEAR]
            thisCal03.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal03.day = 7
            thisCal03.scheme = "10800000"
            mSchemeDates[thisCal03.toString()] = thisCal03

            val thisCal04 = Calendar()
            thisCal04.year = calendar[java.util.Calendar.YEAR]
            thisCal04.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal04.day = 8
            thisCal04.scheme = "3600000"
            mSchemeDates[thisCal04.toString()] = thisCal04

            val thisCal05 = Calendar()
            thisCal05.year = calendar[java.util.Calendar.YEAR]
            thisCal05.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal05.day = 12
            thisCal05.scheme = "10800000"
            mSchemeDates[thisCal05.toString()] = thisCal05
            val thisCal06 = Calendar()
            thisCal06.year = calendar[java.util.Calendar.YEAR]
            thisCal06.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal06.day = 13
            thisCal06.scheme = "10800000"
            mSchemeDates[thisCal06.toString()] = thisCal06
            val thisCal07 = Calendar()
            thisCal07.year = calendar[java.util.Calendar.YEAR]
            thisCal07.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal07.day = 19
            thisCal07.scheme = "3600000"
            mSchemeDates[thisCal07.toString()] = thisCal07
            val thisCal08 = Calendar()
            thisCal08.year = calendar[java.util.Calendar.YEAR]
            thisCal08.month = calendar[java.util.Calendar.MONTH] + 1
            thisCal08.day = 23
            thisCal08.scheme = "10800000"
            mSchemeDates[thisCal08.toString()] = thisCal08

            mCalendarView?.setSchemeDate(mSchemeDates)


            mYearAllTime = 0
            mYearMonthData.clear()

            var month = 1
            while (month <= 12) {
                val macroMonth = OneAppAntiMonthData()
                macroMonth.belongMonth = month
                // Each month gets a random time below 4 h, and the year total and maximum follow
                // from these, so the sample year chart changes on every render.
                macroMonth.antiTime = Random.nextLong(4 * 60 * 60 * 1000L)
                if (mYearMustTime < macroMonth.antiTime) {
                    mYearMustTime = macroMonth.antiTime
                }
                mYearAllTime += macroMonth.antiTime
                mYearMonthData.add(macroMonth)
                month++
            }
            mYearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)?.initAnimal()?.addViewOnClickListen(mYearChartListen)
            renderYearInfo()

        } catch (e: Exception) {
            ALog.e("假数据异常=$e")
        }
    }

    /**
     * Entry point for real data. ApiDaoImp.packLocalOneFocusData runs on an io thread for this
     * item. In doFinally, on success or error, the current month's calendar load, the year fold
     * and load, and the week load all start. isLoading is set here and cleared by getMonthInfo.
     */
    private fun renderStatisticsDay() {
        isLoading = true
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            context?.let { ApiDaoImp.packLocalOneFocusData(it, mData?.l_id ?: 0L) }
            emitter.onNext(1)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally {
            val calendar = java.util.Calendar.getInstance()
            calendar.time = Date()
            getMonthInfo(calendar[java.util.Calendar.YEAR], calendar[java.util.Calendar.MONTH] + 1)
            //获取12月的数据+累计数据
            getFocusYearMonthTime()
            //获取本周数据
            getFocusWeekTime()

        }.subscribe({ }, ErrorConsumer { throwable, s -> ALog.e("-----月视图throwable=$throwable") })
    }

    /**
     * Loads the day records for one year and 1-based month of this item and turns them into
     * calendar marks. Each day's allTime values are summed under its date and stored as the scheme
     * text. Old marks are cleared on the view before the query, mSchemeDates is rebuilt on the io
     * thread, and the main thread then hands it to the calendar. isLoading is cleared whether the
     * load succeeds or fails.
     */
    private fun getMonthInfo(year: Int, month: Int) {
        mCalendarView?.clearSchemeDate()
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val dayList = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(String.format("where %s=? and %s=? and %s=?", OneAppAntiDayDataDao.Properties.BelongYear.columnName, OneAppAntiDayDataDao.Properties.BelongMonth.columnName, OneAppAntiDayDataDao.Properties.FocusId.columnName), year.toString(), month.toString(), (mData?.l_id ?: 0L).toString())
            mDayForCount.clear()
            mSchemeDates.clear()
            mMonthAllTime = 0
            mMonthMustTime = 0
            mMonthEarlyTime = 0
            mMonthLateTime = 0
            if (dayList != null) {
                var early: Long = 0
                var late: Long = 0
                for (oneData in dayList) {
                    val calendar = java.util.Calendar.getInstance()
                    calendar.time = Date(oneData.belongTime)
                    val dayCount = mDayForCount[calendar] ?: 0L
                    mDayForCount[calendar] = dayCount + oneData.allTime
                    mMonthAllTime += oneData.allTime
                    if (mMonthMustTime < oneData.longAntiTime) {
                        mMonthMustTime = oneData.longAntiTime
                    }
                    // While mMonthEarlyTime is still 0, any record sets it; after that, a smaller
                    // offset from the record's own belongTime wins. Example: starts 8:00 and 7:30
                    // after their day's start keep the 7:30 one.
                    if (mMonthEarlyTime == 0L || early > oneData.earlyAntiTime - oneData.belongTime) {
                        early = oneData.earlyAntiTime - oneData.belongTime
                        mMonthEarlyTime = oneData.earlyAntiTime
                    }
                    // late starts at 0, so only a positive offset from belongTime can set the
                    // latest time.
                    if (late < oneData.lateAntiTime - oneData.belongTime) {
                        late = oneData.lateAntiTime - oneData.belongTime
                        mMonthLateTime = oneData.lateAntiTime
                    }
                }
                for (data in mDayForCount) {
                    val day = data.key
                    val schemeTime = data.value
                    val thisCal = Calendar()
                    thisCal.year = day[java.util.Calendar.YEAR]
                    // java.util.Calendar months are 0-based, so 1 is added for the calendar view's
                    // 1-based month.
                    thisCal.month = day[java.util.Calendar.MONTH] + 1
                    thisCal.day = day[java.util.Calendar.DATE]
                    thisCal.scheme = schemeTime.toString()
                    mSchemeDates[thisCal.toString()] = thisCal
                }
            }
            emitter.onNext(1)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally { isLoading = false }.subscribe({ mCalendarView?.setSchemeDate(mSchemeDates) }, ErrorConsumer { throwable, s -> ALog.e("月视图异常=$throwable") })
    }

    /**
     * Builds twelve month entries for one year. Each takes antiTime from the first month row with
     * the same belongMonth, and a month with no row stays at 0. For the current year, the record
     * from OneAppAntiDayDaoUtil.queryOrderLast is added to its month when the year and month
     * match. Afterwards, on success or error, isYearLoading is cleared and getAllFocusInfo
     * refreshes the all-time figures.
     */
    private fun getYearInfo(year: Int) {
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            mYearMustTime = 0
            mYearAllTime = 0

            val monthList = OneAppAntiMonthDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(String.format("where %s=? and %s=?", OneAppAntiDayDataDao.Properties.BelongYear.columnName, OneAppAntiDayDataDao.Properties.FocusId.columnName), year.toString(), (mData?.l_id ?: 0L).toString())
            var towriteList: OneAppAntiDayData? = null
            if (year == nowYear) {
                //如果是今年，则需要今天的数据信息

                val nowDayList = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)

                if (nowDayList != null && nowDayList.size != 0) {
                    towriteList = nowDayList[0]
                }
            }
            mYearMonthData.clear()

            var month = 1
            while (month <= 12) {
                val macroMonth = OneAppAntiMonthData()
                macroMonth.belongMonth = month

                for (eachMonth in monthList) {
                    if (macroMonth.belongMonth == eachMonth.belongMonth) {
                        macroMonth.antiTime = eachMonth.antiTime
                        break
                    } else {
                        continue
                    }
                }

                // Example: a March month row of 5 h plus a latest day record in March of 1 h gives
                // March 6 h.
                if (towriteList != null && towriteList!!.belongYear == year && towriteList!!.belongMonth == month) {
                    macroMonth.antiTime += towriteList!!.allTime
                }

                mYearAllTime += macroMonth.antiTime

                if (mYearMustTime < macroMonth.antiTime) {
                    mYearMustTime = macroMonth.antiTime
                }
                mYearMonthData.add(macroMonth)
                month++
            }
            emitter.onNext(1)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally {
            isYearLoading = false
            getAllFocusInfo()
        }.subscribe({
            mYearChart?.renderData(mYearMonthData, mYearMustTime, yearCheckPos)?.initAnimal()?.addViewOnClickListen(mYearChartListen)
            renderYearInfo()
        }, ErrorConsumer { throwable, s -> })
    }

    /**
     * Computes all-time totals from the latest day record from queryOrderLast plus every month row
     * for this item, summing the time and the simple, plus and exam counts. The main thread then
     * writes the results into the all-time fields.
     */
    private fun getAllFocusInfo() {
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            mFocusAllTime = 0
            mFocusAllCount = 0
            val oMonthlist = OneAppAntiMonthDaoUtil.instance(context?.applicationContext).queryOrderByNativeSql(String.format("where %s=?", OneAppAntiDayDataDao.Properties.FocusId.columnName), (mData?.l_id ?: 0L).toString())

            val nowDayList = OneAppAntiDayDaoUtil.instance(context?.applicationContext).queryOrderLast(mData?.l_id ?: 0L)

            if (nowDayList != null && nowDayList.size != 0) {
                val nowDay = nowDayList[0]
                mFocusAllTime += nowDay.allTime
                mFocusAllCount += (nowDay.antiSimpleCount + nowDay.antiPlusCount + nowDay.antiExamCount).toInt()
            }

            for (month in oMonthlist) {
                mFocusAllTime += month.antiTime
                mFocusAllCount += (month.antiSimpleCount + month.antiPlusCount + month.antiExamCount).toInt()
            }
            emitter.onNext(1)
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            //累计时间
            mAllTimeHour?.text = DateUtil.getSFormatH(mFocusAllTime).toString()
            mAllTimeMinute?.text = DateUtil.getSFormatM(mFocusAllTime).toString()

            mAllCountNumber?.text = mFocusAllCount.toString()
        }, ErrorConsumer { throwable, s -> })
    }

    companion object {
        fun newInstance(data: AntiInfoShowData?): FocusStaticsDialogFragment {
            val bundle = Bundle()
            // mData goes through the constructor, not the bundle. A fragment recreated by the
            // system has mData null, so onCreate closes it.
            val fragment = FocusStaticsDialogFragment(data)
            // The bundle stays empty, so the arguments carry nothing.
            fragment.setArguments(bundle)
            return fragment
        }
    }


}
