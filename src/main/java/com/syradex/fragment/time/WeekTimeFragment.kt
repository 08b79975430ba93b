/*
 * Builds a weekly phone-usage summary screen by replaying Android usage events for each day
 * returned by ApiDaoImp.getWeekDay. The replay yields per-app foreground time and launch counts,
 * the longest single session, the earliest open after the five-hour mark and the latest close.
 * getDay7Data first loads the category package lists and then runs the per-day replay off the main
 * thread. On the main thread it renders today's totals, the week line chart, the category grid and
 * the top apps, and then starts moreComputeDo, which scans sliding three-hour windows for the
 * busiest slot. All passes and UI callbacks share the fragment fields, and
 * mDay7Running/mDay7Pending keep only one weekly pass running at a time. RxBus events and the
 * login and pay dialogs either rerun the pass or refresh the membership badges.
 */
package com.syradex.fragment.time

import android.app.usage.UsageEvents
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.time.SortAppActivity
import com.syradex.base.BaseTimeClick
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.SortApp.SortInfoData
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.appUse.DayAppUseData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.chart.OverlayWeekLineChart
import com.syradex.view.recycleView.SpacesGridItem05Decoration
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//周韵律
class WeekTimeFragment : LazyBaseFragment() {

    /**
     * Created once in initView over mSortAppDataList. renderWeekSort refills that list in place
     * and then notifies this adapter, so the list object must never be replaced.
     */
    var mSortAppAdapter: BaseQuickAdapter<SortInfoData, BaseViewHolder>? = null
    /**
     * Result of ApiDaoImp.judgeAppSort. Its map is keyed by the ISortAppType flags and supplies
     * each category's package names; when it is null, the category lists stay empty for that pass.
     */
    private var mSortPkgInfoData: SortPkgInfoData? = null

    /**
     * These package-name lists are refilled on a background thread in getDay7Data and read by
     * renderWeekSort's contains checks. They are cleared at the start of each pass so that
     * repeated passes do not duplicate entries.
     */
    private val mSortSocialsList = arrayListOf<String>()//社交应用列表
    private val mSortVideosList = arrayListOf<String>()//视频应用列表
    private val mSortLifesList = arrayListOf<String>()//生活应用列表
    private val mSortOfficesList = arrayListOf<String>()//办公应用列表
    private val mSortSystemList = arrayListOf<String>()//系统应用列表
    private val mSortPlayList = arrayListOf<String>()//游戏应用列表

    private val mSortDataList = arrayListOf<SortInfoData>()//应用大类

    /**
     * These seven category objects live as long as the fragment and are reused on every render.
     * renderWeekSort zeroes their useTime before summing, and getDay7Data refreshes their app
     * names when category data exists.
     */
    private val mSortSocialsData = SortInfoData("社交", ISortAppType.Flag.sortSocial)//社交应用数据
    private val mSortVideosData = SortInfoData("娱乐", ISortAppType.Flag.sortVideo)//视频应用数据
    private val mSortLifesData = SortInfoData("生活", ISortAppType.Flag.sortLife)//生活应用数据
    private val mSortOfficesData = SortInfoData("学习", ISortAppType.Flag.sortOffice)//办公应用数据
    private val mSortPlayData = SortInfoData("游戏", ISortAppType.Flag.sortPlay)//游戏应用数据
    private val mSortSystemData = SortInfoData("系统", ISortAppType.Flag.sortSystem)//系统应用数据
    private val mSortOtherData = SortInfoData("其他", ISortAppType.Flag.sortOther)//其它应用数据

    /**
     * Backs the grid adapter. renderWeekSort puts six of the seven category objects here in a
     * fixed order, and convert colours rows by that position.
     */
    private val mSortAppDataList = ArrayList<SortInfoData>()//分类展示数据

    /**
     * Holds one entry per day from getWeekDay, in that order. The result callback indexes it with
     * Monday=0 through Sunday=6, so it relies on the week starting on Monday and on the list
     * covering at least up to today.
     */
    val mDayAppUseList = ArrayList<DayAppUseData>()
    /**
     * Holds the week's per-app totals. Each day's useTime and startCount are added into the entry
     * with the same packageName. The result callback then sorts this list in place twice.
     */
    private val mWeekList = arrayListOf<AppFlowsData>()

    /**
     * The largest single-day total. It is passed to the chart together with the day list, and it
     * keeps its previous value when the day list is empty.
     */
    private var mMustUseTime = 0L//本周单日最长使用时间
    private var mAllDay7UseTime = 0L
    /**
     * Both first and last are stored as millisecond offsets from that day's dayTimestamp, with -1
     * meaning nothing recorded yet. The matching *Day fields keep the absolute event timestamp,
     * which the labels display.
     */
    private var mLastCloseTime = 0L//最晚关闭的时间
    private var mLastCloseDay = 0L
    private var mFirstOpenTime = 0L//最早打开的时间
    private var mFirstOpenDay = 0L
    /**
     * The longest single foreground-to-background span of the week in milliseconds, together with
     * that span's absolute start and end. These three fields are reset to 0 at the start of each
     * pass.
     */
    private var mLongTimeCount = 0L//最长时间轴
    private var mLongTimeSlotBegin = 0L//最长时间轴接开始时间
    private var mLongTimeSlotEnd = 0L//最长时间轴解结束时间
    /**
     * These are written by moreComputeDo on a background scheduler and read in its main-thread
     * callback.
     */
    private var mHighUseTimeCount = 0L//最多使用时间
    private var mHighTimeSlot: String = ""//最多使用区间
    /**
     * Running is true while a weekly chain is in flight. Pending records that a request arrived in
     * the meantime. doFinally checks Pending once the chain ends and reruns the pass at most once.
     */
    private var mDay7Running = false
    private var mDay7Pending = false

    override fun setLayoutID(): Int = R.layout.fragment_week_time_view

    /**
     * Applies the asset fonts to the number labels and sets up the category grid. The adapter is
     * built here only once and bound to mSortAppDataList.
     */
    override fun initView() {
        view?.findViewById<TextView>(R.id.FragmentWeekTime_Hour)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_Minute)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_MoreUseTimeHour)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_MoreUseTimeMinute)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")

        view?.findViewById<TextView>(R.id.FragmentWeekTime_UseRateCount)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")

        view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeHour)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeMinute)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")

        view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeHour)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeMinute)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")

        view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeName)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeBegin)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")

        view?.findViewById<TextView>(R.id.FragmentWeekTime_LastTimeData)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        view?.findViewById<TextView>(R.id.FragmentWeekTime_FirstData)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        // This label uses the regular weight, while the labels above use the medium weight.
        view?.findViewById<TextView>(R.id.FragmentWeekTime_AverageHint)?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")

        // Turning nested scrolling off makes the grid move with the enclosing scroll container
        // instead of scrolling by itself.
        view?.findViewById<RecyclerView>(R.id.FragmentWeekTime_SortRv)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.FragmentWeekTime_SortRv)?.addItemDecoration(
            SpacesGridItem05Decoration(DisplayUtil.dip2px(12.0f))
        )
        mSortAppAdapter = object : BaseQuickAdapter<SortInfoData, BaseViewHolder>(
            R.layout.item_app_sort_view, mSortAppDataList
        ) {
            // Runs for each bound row. DateUtil splits the category's useTime into hour and minute
            // parts, and %02d pads each part to two digits, so 7 becomes "07".
            override fun convert(helper: BaseViewHolder, item: SortInfoData) {
                val hourView = helper.getView<TextView>(R.id.ItemSortApp_Hour)
                val minuteView = helper.getView<TextView>(R.id.ItemSortApp_Minute)
                hourView?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")
                minuteView?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")

                var hour: Int = DateUtil.getSFormatH(item.useTime)
                var minute: Int = DateUtil.getSFormatM(item.useTime)
                helper.setText(R.id.ItemSortApp_Title, item.name).setText(
                    R.id.ItemSortApp_Hour, String.format("%02d", hour)
                ).setText(
                    R.id.ItemSortApp_Minute, String.format("%02d", minute)
                )

                val bgColorView = helper.getView<GradientBgTextView>(R.id.ItemSortApp_BgColor)
                // Colour is chosen by position: row 0 is the office category and row 1 is the
                // social category, given renderWeekSort's order. Every other row shares a third
                // colour.
                when (helper.adapterPosition) {
                    0 -> bgColorView.setBGColor(Color.parseColor("#805B80EC"))
                    1 -> bgColorView.setBGColor(Color.parseColor("#80F4C74F"))
                    else -> bgColorView.setBGColor(Color.parseColor("#80CED3E2"))
                }
            }

        }
        view?.findViewById<RecyclerView>(R.id.FragmentWeekTime_SortRv)?.adapter =
            mSortAppAdapter
    }

    /**
     * Sets the badge visibility first and then starts the weekly pass, whose results arrive later
     * on the main thread.
     */
    override fun initData() {
        renderPlusInfo()
        getDay7Data()
    }

    override fun initListen() {
        // The bus delivers on the main thread and dispatches by flag string. Category edits and
        // local data changes rerun the weekly pass, which is merged into a pending rerun if a pass
        // is already running. RefreshUserInfo only re-evaluates the badges, and unknown flags are
        // ignored.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            when (it?.flag) {
                "EditSortChange" -> {
                    getDay7Data()
                }
                "RefreshUserInfo" -> {
                    renderPlusInfo()
                }
                "LocalDataChange" -> {
                    ALog.e("LocalDataChange ===")
                    getDay7Data()
                }
            }
        }

        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_SortHint)) {
            _this?.startActivity(SortAppActivity::class.java)
        }

        // All six badge views share the same gate. Clicks inside BaseTimeClick's fast-click window
        // do nothing, users with vip_level 1 get no action, and everyone else, including
        // logged-out users, goes to judgeCanUse.
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_MoreUseTimePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_UseRatePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_PeakTimePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_ContinueTimePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_LastTimePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
        _this?.setOnClickListener(view?.findViewById<View>(R.id.FragmentWeekTime_FirstTimePlus)) {
            if (!BaseTimeClick.isFastClick()) {
                if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                    judgeCanUse()
                }
            }
        }
    }

    private fun renderPlusInfo() {
        // A missing user counts as a non-member: null != 1, so the badges show as VISIBLE. They
        // are hidden only when vip_level is exactly 1.
        val visible = if (ConfigConsts.mUserInfo?.vip_level == 1) View.GONE else View.VISIBLE //是PLUS会员

        view?.findViewById<ImageView>(R.id.FragmentWeekTime_MoreUseTimePlus)?.visibility =
            visible
        view?.findViewById<ImageView>(R.id.FragmentWeekTime_UseRatePlus)?.visibility =
            visible
        view?.findViewById<ImageView>(R.id.FragmentWeekTime_PeakTimePlus)?.visibility =
            visible
        view?.findViewById<ImageView>(R.id.FragmentWeekTime_ContinueTimePlus)?.visibility =
            visible
        view?.findViewById<ImageView>(R.id.FragmentWeekTime_LastTimePlus)?.visibility =
            visible
        view?.findViewById<ImageView>(R.id.FragmentWeekTime_FirstTimePlus)?.visibility =
            visible
    }

    private fun judgeCanUse() {
        // A null mUserInfo is treated as logged out and opens the login dialog first. After a
        // successful login the badges are refreshed, and the pay dialog follows only if the user
        // is still not vip_level 1. Dismissing without logging in does nothing.
        if (ConfigConsts.mUserInfo == null) {//未登录
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    renderPlusInfo()
                    if (ConfigConsts.mUserInfo?.vip_level != 1) {//不是PLUS会员
                        gotoPay()
                    }
                }

                override fun onDismiss() {

                }
            }).show(fragmentManager)
        } else {//已登录
            gotoPay()
        }
    }

    private fun gotoPay() {
        // The pay dialog needs a non-null fragmentManager; otherwise nothing is shown. On payment
        // success the badges are refreshed and an experience dialog, created with argument 0,
        // opens on the same manager.
        val manager = fragmentManager
        if (manager != null) {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    renderPlusInfo()
                    PlusExperienceDialogFragment.newInstance(0,
                        object : PlusExperienceDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                            }
                        }).show(manager)
                }

            }).show(manager, "GoPayDialogFragment")
        }
    }

    override fun onDestroy() {
        // Clearing mDay7Pending means a chain that finishes after destruction will not schedule
        // another pass from doFinally.
        RxBus.getDefault().unDisposable(this)
        mDay7Pending = false
        super.onDestroy()
    }

    // region 获取7天数据后部分的展示
    private fun getDay7Data() {
        // One weekly pass at a time; a request during a pass reruns it once that pass ends.
        if (mDay7Running) {
            // Only a flag is kept, so any number of requests during one pass become a single
            // rerun.
            mDay7Pending = true
            return
        }
        mDay7Running = true
        // The first stage rebuilds the category lists. Its emitted 2 is only a trigger, and the
        // flatMap stage ignores the value.
        Observable.create<Int> { emitter ->
            mSortSocialsList.clear()
            mSortLifesList.clear()
            mSortVideosList.clear()
            mSortOfficesList.clear()
            mSortSystemList.clear()
            mSortPlayList.clear()

            // If this returns null, the lists stay empty after clearing and setAppNames is
            // skipped, so the category objects keep the names from an earlier pass.
            mSortPkgInfoData = ApiDaoImp.judgeAppSort(context)
            if (mSortPkgInfoData != null) {
                if (mSortPkgInfoData?.map != null) {
                    // The map must contain all six flags. A missing key makes !! throw, the error
                    // goes to ErrorConsumer instead of the render callback, and doFinally still
                    // runs.
                    mSortSocialsList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortSocial]!!)
                    mSortLifesList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortLife]!!)
                    mSortVideosList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortVideo]!!)
                    mSortOfficesList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortOffice]!!)
                    mSortSystemList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortSystem]!!)
                    mSortPlayList.addAll(mSortPkgInfoData?.map!![ISortAppType.Flag.sortPlay]!!)
                }

                mSortSocialsData.setAppNames(mSortSocialsList)
                mSortLifesData.setAppNames(mSortLifesList)
                mSortVideosData.setAppNames(mSortVideosList)
                mSortOfficesData.setAppNames(mSortOfficesList)
                mSortSystemData.setAppNames(mSortSystemList)
                mSortPlayData.setAppNames(mSortPlayList)
            }

            // mAppList is the template for the per-app counters in the next stage, so it is loaded
            // here if it is empty.
            if (ConfigConsts.mAppList.isNullOrEmpty()) {
                ApiDaoImp.updateLocalApp()
            }

            emitter.onNext(2)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).flatMap {
            Observable.create<Int> { emitter ->
                val dateFormatDay =
                    SimpleDateFormat("yyyy-MM-dd")
                // The -1 sentinels guarantee that the first qualifying event replaces them.
                // mLastCloseDay and mFirstOpenDay are not reset here.
                mAllDay7UseTime = 0
                mLastCloseTime = -1
                mFirstOpenTime = -1
                mLongTimeSlotBegin = 0
                mLongTimeSlotEnd = 0
                mLongTimeCount = 0

                mWeekList.clear()
                mDayAppUseList.clear()
                mWeekList.addAll(ToolUtil.depCopy(ConfigConsts.mAppList))

                // dayTimestamp is treated as each day's start: every offset below is measured from
                // it.
                val arrayList = ApiDaoImp.getWeekDay()

                for (day in arrayList) {
                    val item = DayAppUseData(day.dayTimestamp, day.dayStr)
                    //深拷贝
                    val array: java.util.ArrayList<AppFlowsData> =
                        ToolUtil.depCopy(ConfigConsts.mAppList) as java.util.ArrayList<AppFlowsData>

                    // The day's date with a 24:00:00 clock, parsed by DateUtil.getTimer, bounds
                    // the event query and serves as the cutoff for sessions still open at the end.
                    val endTime =
                        DateUtil.getTimer(String.format("%s %s", dateFormatDay.format(Date(item.dayTimestamp)),
                            "24:00:00"))
                    // This point is five hours (18,000,000 ms) after dayTimestamp. Opens at or
                    // after it compete for earliest open, and closes before it are treated as
                    // late-night closes.
                    val endTimeStamp = item.dayTimestamp + 1000L * 60 * 60 * 5

                    // Stays true until the first event of the day that matches a listed app. It
                    // lets a close with no prior open count from the day's start only in that
                    // case.
                    var isFristOperate = true
                    //将所有事件发送给其对应的应用, 统计出起/止时间戳
                    val collation =
                        GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(
                            item.dayTimestamp, endTime
                        )

                    // A single Event object is reused, and getNextEvent overwrites it on each
                    // step.
                    val event = UsageEvents.Event()
                    while (collation.hasNextEvent()) {
                        collation.getNextEvent(event)

                        // Events are matched to apps by a linear search on packageName, and events
                        // for unlisted packages are ignored. The break after handling ends the
                        // search at the first match. For other event types, break leaves the
                        // search before isFristOperate is cleared.
                        for (aData in array) {
                            if (aData.packageName == event.packageName) {
                                // lastType tracks each app's state: 1 after a foreground event, 2
                                // after a counted background event, 0 before either.
                                when (event.eventType) {
                                    UsageEvents.Event.MOVE_TO_FOREGROUND -> {//启动
                                        // A launch is counted only after a recorded close and a
                                        // gap of more than 2,000 ms. For example, a close at
                                        // 10:00:00.000 and a reopen at 10:00:01.500 is a 1,500 ms
                                        // gap and is not counted, while a reopen at 10:00:03 is
                                        // counted. A foreground event with lastType 0 or 1 adds
                                        // nothing.
                                        if (aData.lastType == 2) {
                                            if (event.timeStamp - aData.endTime > 2000L) {
                                                aData.startCount = aData.startCount + 1
                                            }
                                        }
                                        aData.startTime = event.timeStamp
                                        aData.lastType = 1

                                        // The smallest offset of the week wins. An open at 06:10
                                        // on one day (22,200,000 ms) replaces an earlier 07:00 on
                                        // another day, but an open at 03:00 is never considered.
                                        if (event.timeStamp >= endTimeStamp) {
                                            if (mFirstOpenTime == -1L || mFirstOpenTime > (event.timeStamp - item.dayTimestamp)
                                            ) {
                                                mFirstOpenTime = (event.timeStamp - item.dayTimestamp)
                                                mFirstOpenDay = event.timeStamp
                                            }
                                        }
                                    }
                                    UsageEvents.Event.MOVE_TO_BACKGROUND -> {//退出
                                        // A close after an open adds the span to the app's total.
                                        // For example, 09:00 to 09:45 adds 2,700,000 ms, and the
                                        // same span is checked against the week's longest session,
                                        // where the strict < keeps the earlier one on ties.
                                        if (aData.lastType == 1) {//是上次启动后的退出事件  记录时间
                                            aData.endTime = event.timeStamp

                                            aData.useTime = aData.useTime + (aData.endTime - aData.startTime)
                                            if (mLongTimeCount < (aData.endTime - aData.startTime)) {
                                                mLongTimeCount = aData.endTime - aData.startTime
                                                mLongTimeSlotBegin = aData.startTime
                                                mLongTimeSlotEnd = aData.endTime
                                            }
                                            aData.lastType = 2
                                        } else if (isFristOperate && aData.lastType == 0) {//当天首个事件即为退出，从当天起点算起
                                            aData.endTime = event.timeStamp
                                            aData.useTime =
                                                aData.useTime + (aData.endTime - item.dayTimestamp)
                                            aData.lastType = 2
                                        }

                                        // Closes before the five-hour mark outrank any later
                                        // close. If 23:30 (84,600,000) is stored and another day
                                        // has a close at 02:00 (7,200,000), the 02:00 close
                                        // replaces it because 84,600,000 ≥ 18,000,000. A later
                                        // close at 22:00 is then skipped, because the stored
                                        // 7,200,000 is below the mark.
                                        if (event.timeStamp < endTimeStamp) {
                                            if (mLastCloseTime < (event.timeStamp - item.dayTimestamp)) {
                                                mLastCloseTime = (event.timeStamp - item.dayTimestamp)
                                                mLastCloseDay = event.timeStamp
                                            } else if (mLastCloseTime >= (endTimeStamp - item.dayTimestamp)) {
                                                mLastCloseTime = (event.timeStamp - item.dayTimestamp)
                                                mLastCloseDay = event.timeStamp
                                            }
                                        } else if (mLastCloseTime == -1L || mLastCloseTime >= (endTimeStamp - item.dayTimestamp)) {
                                            if (mLastCloseTime < (event.timeStamp - item.dayTimestamp)) {
                                                mLastCloseTime = (event.timeStamp - item.dayTimestamp)
                                                mLastCloseDay = event.timeStamp
                                            }
                                        }
                                    }
                                    else -> break
                                }

                                isFristOperate = false
                                break
                            }
                        }
                    }

                    // When this flag is set, apps still in the foreground after the replay are
                    // closed at endTime and their remaining span is added. Removing and re-adding
                    // each such app moves it to the end of the list without changing any totals.
                    if (ConfigConsts.isComputeUseTimeError) {
                        //统一设置此结束时间
                        val endSetTime: Long = endTime

                        //当某个appUI的当前状态任然是resume，判断为记录异常的应用。计算当前使用时间段。
                        val listOp: List<AppFlowsData> = array.filter {
                            it.lastType == 1
                        }

                        if (listOp.isNotEmpty()) {
                            listOp.forEach {
                                it.endTime = endSetTime
                                it.useTime = it.useTime + (endSetTime - it.startTime)

                                array.remove(it)
                                array.add(it)
                            }
                        }
                    }

                    // The day total is the sum over all apps. Each app's day figures also feed the
                    // matching mWeekList entry, so weekly use and launches per app build up across
                    // days.
                    item.appList = array
                    for (use in array) {
                        item.useTime = item.useTime + use.useTime

                        //按应用累加到本周汇总
                        for (sum in mWeekList) {
                            if (sum.packageName == use.packageName) {
                                sum.useTime = sum.useTime + use.useTime
                                sum.startCount = sum.startCount + use.startCount
                                break
                            }
                        }
                    }

                    mAllDay7UseTime += item.useTime

                    mDayAppUseList.add(item)
                }

                // The emitted 1 only signals completion. The callback checks it for null and
                // otherwise ignores it.
                emitter.onNext(1)
                emitter.onComplete()
            }
        }.compose(
            bindToLifecycle()
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doFinally {
            // This runs when the chain completes, errors or is disposed by the lifecycle binding.
            // It starts moreComputeDo after mAllDay7UseTime has been written, then clears Running
            // and starts any pending rerun.
            moreComputeDo()
            mDay7Running = false
            if (mDay7Pending) {
                mDay7Pending = false
                getDay7Data()
            }
        }.subscribe(
            Consumer<Int?> {
                if (it == null) return@Consumer
                // This sorts a copy, so mDayAppUseList keeps the day order that the index lookups
                // below rely on.
                val sortList = mDayAppUseList.sortedByDescending {
                    it.useTime
                }

                if (sortList.isNotEmpty()) {
                    mMustUseTime = sortList[0].useTime
                }

                //获取周几
                val calendar = Calendar.getInstance()
                var dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                // Maps Calendar's SUNDAY=1 through SATURDAY=7 to Monday=0 through Sunday=6. For
                // example, Wednesday (4) becomes 2 and Sunday (1) becomes 6.
                dayOfWeek = if (dayOfWeek == 1) 6 else dayOfWeek - 2

                val mToDay = mDayAppUseList[dayOfWeek]
                if (mToDay != null) {
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_TodayTimeSlot)?.text =
                        "${mToDay.dayStr}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_Hour)?.text =
                        "${DateUtil.getSFormatH(mToDay.useTime)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_Minute)?.text =
                        "${DateUtil.getSFormatM(mToDay.useTime)}"

                    renderWeekSort(mToDay)
                }

                view?.findViewById<TextView>(R.id.FragmentWeekTime_AverageHint)?.text =
                    "日均" + DateUtil.getSFormatHMCN(mAllDay7UseTime / (dayOfWeek + 1))

                // The chart receives the days, the peak day total and today's index. Tapping a
                // point shows that day's label, time and categories, and any exception from the
                // position lookup is swallowed.
                view?.findViewById<OverlayWeekLineChart>(R.id.FragmentWeekTime_Chart)?.renderData(
                        mDayAppUseList, mMustUseTime, dayOfWeek, false
                    )?.initAnimal()?.addViewOnClickListen(object : OverlayWeekLineChart.ViewOnClickListen {
                            override fun onClick(pos: Int) {
                                try {
                                    val mToDay = mDayAppUseList[pos]
                                    if (mToDay != null) {
                                        view?.findViewById<TextView>(R.id.FragmentWeekTime_TodayTimeSlot)?.text =
                                            "${mToDay.dayStr}"
                                        view?.findViewById<TextView>(R.id.FragmentWeekTime_Hour)?.text =
                                            "${DateUtil.getSFormatH(mToDay.useTime)}"
                                        view?.findViewById<TextView>(R.id.FragmentWeekTime_Minute)?.text =
                                            "${DateUtil.getSFormatM(mToDay.useTime)}"

                                        renderWeekSort(mToDay)
                                    }
                                } catch (e: Exception) {

                                }
                            }

                        })

                //最多使用应用数据拼装-按应用分组
                if (mWeekList.size > 1) {
                    // Sorts by use time for the most-used card and then re-sorts by launch count
                    // for the launches card. Both cards read index 0, so this order of sorting and
                    // reading must be kept.
                    mWeekList.sortByDescending {
                        (it?.useTime)
                    }
                }
                if (mWeekList.isNotEmpty()) {
                    view?.findViewById<RoundedImageView>(R.id.FragmentWeekTime_MoreUseTimeIcon)?.setImageDrawable(
                        GuideAppSizeUtils.getAppBitmap(
                            context, mWeekList[0].packageName
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_MoreUseTimeName)?.text =
                        "${mWeekList[0].appName}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_MoreUseTimeHour)?.text =
                        "${DateUtil.getSFormatH(mWeekList[0].useTime)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_MoreUseTimeMinute)?.text =
                        "${DateUtil.getSFormatM(mWeekList[0].useTime)}"
                }

                //使用率数据拼装-按应用分组
                if (mWeekList.size > 1) {
                    mWeekList.sortByDescending {
                        (it?.startCount)
                    }
                }
                if (mWeekList.isNotEmpty()) {
                    view?.findViewById<RoundedImageView>(R.id.FragmentWeekTime_UseRateIcon)?.setImageDrawable(
                        GuideAppSizeUtils.getAppBitmap(
                            context, mWeekList[0].packageName
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_UseRateName)?.text =
                        "${mWeekList[0].appName}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_UseRateCount)?.text =
                        "${mWeekList[0].startCount}"
                }

                //最长使用区间
                view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeHour)?.text =
                    String.format("%02d",
                        DateUtil.getSFormatH(mLongTimeCount))
                view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeMinute)?.text =
                    String.format("%02d",
                        DateUtil.getSFormatM(mLongTimeCount))

                // Zero start and end mean no counted close happened in this pass, so an empty hint
                // and "--" are shown instead.
                if (mLongTimeSlotBegin != 0L && mLongTimeSlotEnd != 0L) {
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeHint)?.text =
                        "${
                            DateUtil.getWeekTypeStr(
                                Date(mLongTimeSlotBegin), 0
                            )
                        }"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeBegin)?.text =
                        DateUtil.getDate2String(
                            Date(mLongTimeSlotBegin), 4
                        ) + "-" + DateUtil.getDate2String(
                            Date(
                                mLongTimeSlotEnd
                            ), 4
                        )
                } else {
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeHint)?.text =
                        ""
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_ContinueTimeBegin)?.text =
                        "--"
                }

                //最晚关闭+日期
                ALog.e("最晚放下" + mLastCloseTime)
                // A value of 0, the field's initial value, skips the update and leaves these
                // labels as they were.
                if (mLastCloseDay != 0L) {
                    val lastCloseData = Date(mLastCloseDay)
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_LastTimeData)?.text =
                        "${DateUtil.getDate2String(lastCloseData, 4)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_LastTimeHint)?.text =
                        "${DateUtil.getWeekTypeStr(lastCloseData, 0)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_LastTimeDay)?.text =
                        "${DateUtil.getDate2String(lastCloseData, 5)}"
                }

                //最早打开+日期
                ALog.e("最早打开" + mFirstOpenTime)
                // Same rule as the last-close card: a value of 0 skips the update.
                if (mFirstOpenDay != 0L) {
                    val fristOpenData = Date(mFirstOpenDay)
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_FirstData)?.text =
                        "${DateUtil.getDate2String(fristOpenData, 4)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_FirstHint)?.text =
                        "${DateUtil.getWeekTypeStr(fristOpenData, 0)}"
                    view?.findViewById<TextView>(R.id.FragmentWeekTime_FirstDay)?.text =
                        "${DateUtil.getDate2String(fristOpenData, 5)}"
                }
            },
            ErrorConsumer { throwable, _ ->
                ALog.e("异常1=" + throwable)
            })
    }

    /**
     * Each app of the given day is counted under the first matching category, in this priority:
     * social, video, life, system, office, play, then other. A package listed under both social
     * and office counts only as social.
     */
    fun renderWeekSort(item: DayAppUseData) {
        // Runs on the main dispatcher because it changes the shared SortInfoData objects and
        // mSortAppDataList, which the adapter reads.
        GlobalScope.launch(Dispatchers.Main) {

            // Resetting all seven totals means tapping several chart points does not pile up sums
            // from earlier days.
            mSortSocialsData.useTime = 0L
            mSortVideosData.useTime = 0L
            mSortLifesData.useTime = 0L
            mSortSystemData.useTime = 0L
            mSortOfficesData.useTime = 0L
            mSortPlayData.useTime = 0L
            mSortOtherData.useTime = 0L

            for (use in item.appList) {//按分类累加：社交、娱乐、生活、系统、学习、游戏、其他
                val aData: SortInfoData = when {
                    mSortSocialsList.contains(use.packageName) -> {
                        mSortSocialsData
                    }
                    mSortVideosList.contains(use.packageName) -> {
                        mSortVideosData
                    }
                    mSortLifesList.contains(use.packageName) -> {
                        mSortLifesData
                    }
                    mSortSystemList.contains(use.packageName) -> {
                        mSortSystemData
                    }
                    mSortOfficesList.contains(use.packageName) -> {
                        mSortOfficesData
                    }
                    mSortPlayList.contains(use.packageName) -> {
                        mSortPlayData
                    }
                    else -> {
                        mSortOtherData
                    }
                }
                aData.useTime = aData.useTime + use.useTime
            }

            // This order fixes the grid rows and therefore the colours chosen in convert. The
            // "other" total is computed but not put in this list.
            mSortAppDataList.clear()
            mSortAppDataList.add(mSortOfficesData)
            mSortAppDataList.add(mSortSocialsData)
            mSortAppDataList.add(mSortVideosData)
            mSortAppDataList.add(mSortPlayData)
            mSortAppDataList.add(mSortLifesData)
            mSortAppDataList.add(mSortSystemData)

            // The coroutine already runs on Dispatchers.Main, so this context switch does not
            // change threads.
            withContext(Dispatchers.Main) {
                mSortAppAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * For each day it replays usage events for 43 overlapping three-hour windows, each starting 30
     * minutes after the previous one. It keeps the week's window with the most foreground time in
     * mHighUseTimeCount and mHighTimeSlot. On the main thread it shows that slot and fills the
     * peak hour and minute labels with the daily average from mAllDay7UseTime.
     */
    private fun moreComputeDo() {
        //最多的时间段和时长。以半小时为颗粒度
        Observable.create<Int> { emitter ->
            if (ConfigConsts.mAppList.isNullOrEmpty()) {
                ApiDaoImp.updateLocalApp()
            }

            mHighUseTimeCount = 0
            mHighTimeSlot = ""
            val listDay = ApiDaoImp.getWeekDay()
            for (day in listDay) {
                // sHalfHour runs from 1 to 43, because the loop increments before the ≤42 test.
                // Window 1 covers 00:00–03:00 and window 43 covers 21:00–24:00 relative to
                // dayTimestamp, so seven days make 301 event queries.
                var sHalfHour = 0
                do {
                    sHalfHour++

                    //以半小时为步长，每段三小时
                    val begin = day.dayTimestamp + (sHalfHour - 1) * 30 * 60 * 1000L
                    // end − begin is (n+5) − (n−1) = 6 half-hours, which is 10,800,000 ms.
                    val end = day.dayTimestamp + (sHalfHour + 5) * 30 * 60 * 1000L

                    var sHalfHourTotal = 0L

                    //深拷贝
                    val array: java.util.ArrayList<AppFlowsData> =
                        ToolUtil.depCopy(ConfigConsts.mAppList) as java.util.ArrayList<AppFlowsData>
                    //将所有事件发送给其对应的应用, 统计出起/止时间戳
                    val collation =
                        GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(
                            begin, end
                        )

                    val event = UsageEvents.Event()
                    while (collation.hasNextEvent()) {
                        collation.getNextEvent(event)

                        for (aData in array) {
                            if (aData.packageName == event.packageName) {
                                when (event.eventType) {
                                    UsageEvents.Event.MOVE_TO_FOREGROUND -> {//启动
                                        if (aData.lastType == 2) {
                                            if (event.timeStamp - aData.endTime > 2000L) {
                                                aData.startCount = aData.startCount + 1
                                            }
                                        }
                                        aData.startTime = event.timeStamp
                                        aData.lastType = 1
                                    }
                                    UsageEvents.Event.MOVE_TO_BACKGROUND -> {//退出
                                        if (aData.lastType == 1) {//是上次启动后的退出事件  记录时间
                                            aData.endTime = event.timeStamp

                                            aData.useTime = aData.useTime + (aData.endTime - aData.startTime)
                                            sHalfHourTotal += (aData.endTime - aData.startTime)
                                            aData.lastType = 2
                                        } else if (aData.lastType == 0) {
                                            //之前没有打开事件，从时间段起点算起
                                            aData.endTime = event.timeStamp
                                            aData.useTime =
                                                aData.useTime + (aData.endTime - begin)
                                            sHalfHourTotal += (aData.endTime - begin)
                                            aData.lastType = 2
                                        }
                                    }
                                    else -> {}
                                }

                                break
                            }
                        }
                    }

                    // Apps still open at the window end are closed at end, and that remainder also
                    // counts toward the window total.
                    if (ConfigConsts.isComputeUseTimeError) {
                        //统一设置此结束时间
                        val endSetTime: Long = end

                        //当某个appUI的当前状态任然是resume，判断为记录异常的应用。计算当前使用时间段。
                        val listOp: List<AppFlowsData> = array.filter {
                            it.lastType == 1
                        }

                        if (listOp.isNotEmpty()) {
                            listOp.forEach {
                                it.endTime = endSetTime
                                it.useTime = it.useTime + (endSetTime - it.startTime)
                                sHalfHourTotal += (endSetTime - it.startTime)
                                array.remove(it)
                                array.add(it)
                            }
                        }
                    }

                    // The strict < keeps the earliest window on ties. The slot text joins the
                    // begin and end times, both formatted with DateUtil format 4.
                    if (mHighUseTimeCount < sHalfHourTotal) {
                        mHighUseTimeCount = sHalfHourTotal
                        mHighTimeSlot = DateUtil.getDate2String(
                            Date(begin), 4
                        ) + "-" + DateUtil.getDate2String(
                            Date(
                                end
                            ), 4
                        )
                    }

                } while (sHalfHour <= 42)
            }
            emitter.onNext(1)
            emitter.onComplete()
        }.compose(
            bindToLifecycle()
        ).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer<Int?> {
                //获取周几
                val calendar = Calendar.getInstance()
                var dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
                // Uses the same Monday=0 mapping as the weekly callback, so the divisor is the
                // number of days elapsed, including today.
                dayOfWeek = if (dayOfWeek == 1) 6 else dayOfWeek - 2

                //颗粒度半小时
                view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeName)?.text =
                    if (TextUtils.isEmpty(
                            mHighTimeSlot
                        )
                    ) "--" else mHighTimeSlot
                view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeHour)?.text =
                    String.format("%02d",
                        DateUtil.getSFormatH(mAllDay7UseTime / (dayOfWeek + 1)))
                view?.findViewById<TextView>(R.id.FragmentWeekTime_PeakTimeMinute)?.text =
                    String.format("%02d",
                        DateUtil.getSFormatM(mAllDay7UseTime / (dayOfWeek + 1)))
            },
            ErrorConsumer { throwable, _ ->
                ALog.e("moreComputeDo异常=" + throwable)
            })
    }
    //endregion
}
