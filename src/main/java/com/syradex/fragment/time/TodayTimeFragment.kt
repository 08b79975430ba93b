/*
 * Computes and shows today's app usage for the screen-time page: per-app foreground time, time per
 * app category, the longest single session, two event counts and a 24-hour stacked chart.
 * getAppUseTime is the entry point for every refresh. On background threads it loads the category
 * mapping, walks today's usage events into per-app totals and writes the results into cache
 * fields. On the main thread those caches are copied into the lists the RecyclerView adapters were
 * built over, and then getMDayHourData and renderUserInfo run; getMDayHourData reads the category
 * list that getAppUseTime just filled, so it must come after it. The plus-membership views and
 * dialogs are driven separately from ConfigConsts.mUserInfo, and RxBus messages trigger both kinds
 * of refresh.
 */
package com.syradex.fragment.time

import android.app.usage.UsageEvents
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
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
import com.syradex.bean.SortApp.SortInfoHourData
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.appUse.AppHourInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.AppSortIconData
import com.syradex.dao.ISortAppType
import com.syradex.fragment.home.SortDialogFragment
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
import com.syradex.view.GradientBgLayout
import com.syradex.view.chart.OverlayMainLineChart
import com.syradex.view.recycleView.SpacesGridItem04Decoration

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedList

/**
 * All state lives in fields shared between the worker-thread builders and the main-thread
 * renderers. Adapter lists are changed on the main thread, while the fields named with Cache carry
 * finished results across threads.
 */
class TodayTimeFragment : LazyBaseFragment() {
    /**
     * Backing list of baseAdapter. renderUserInfo replaces its contents with mListCache, so its
     * rows are apps with at least three minutes today, longest first.
     */
    private val mList = ArrayList<AppFlowsData>()
    /**
     * Written by getAppUseTime on a worker thread and read by renderUserInfo once the stream has
     * finished.
     */
    private var mListCache: List<AppFlowsData> = ArrayList()

    /**
     * Filled by getMDayHourData with one entry for each hour from 0 to 23, and handed to the day
     * chart once all 24 are built.
     */
    private val mSortHourDataList = ArrayList<SortInfoHourData>() // 每小时分布

    /**
     * Backing list of mSortAdapter. After each refresh it holds the six named categories in the
     * fixed order social, video, life, system, office, play, unsorted. getMDayHourData uses its
     * first three entries as the three stacked series of the hourly chart.
     */
    private val mSortDataList = LinkedList<SortInfoData>()
    private val mSortOverData = SortInfoData("剩余其他", -1) // 最后一个其他的数据
    /**
     * Backing list of mSortAppAdapter: at most three categories, with the largest use time first.
     */
    private val mSortAppDataList = ArrayList<SortInfoData>()
    /**
     * mSortDataCache and mSortAppDataCache are built on a worker thread in getAppUseTime and
     * copied into the two lists above in the main-thread onNext.
     */
    private var mSortDataCache: List<SortInfoData> = ArrayList()
    private var mSortAppDataCache: List<SortInfoData> = ArrayList()
    private var mSortAdapter: BaseQuickAdapter<SortInfoData, BaseViewHolder>? = null
    private var mSortAppAdapter: BaseQuickAdapter<SortInfoData, BaseViewHolder>? = null
    /**
     * Per-app totals for the whole day, rebuilt on each refresh from ConfigConsts.mAppList.
     * renderAppUseData sorts this list in place, longest first.
     */
    private val mAppUseTimeList = ArrayList<AppFlowsData>() // app使用情况
    /**
     * Backing list of mAppUseTimeAdapter: the first six entries, or fewer, of the sorted
     * mAppUseTimeList.
     */
    private val mTopAppUseList = ArrayList<AppFlowsData>() // app使用情况
    private var baseAdapter: BaseQuickAdapter<AppFlowsData, BaseViewHolder>? = null
    private var mAppUseTimeAdapter: BaseQuickAdapter<AppFlowsData, BaseViewHolder>? = null

    /**
     * Use time of the first and longest app in mList. baseAdapter scales each row's bar against
     * it, so the top app fills its bar; while it is zero, every bar width is set to zero.
     */
    var mMustUseTime: Long = 0
    /**
     * Longest single foreground span seen today, in milliseconds, and in the next field the
     * timestamp at which it started; both are shown on the second use card.
     */
    private var mMaxContinue = 0L
    private var mMaxContinueBegin = 0L
    /**
     * Sum of every app's use time today, including apps that fall in no category.
     */
    private var mAllUseTime: Long = 0
    /**
     * notifyCount and unlockCount hold what getPackNameUseEventCount returns for codes 10 and 18
     * over today so far; unlockCount is shown on the third card and notifyCount on the fourth, as
     * plain numbers.
     */
    private var notifyCount: Int = 0
    private var unlockCount: Int = 0
    override fun setLayoutID(): Int {
        return R.layout.fragment_today_time_view
    }

    private var mSortPkgInfoData: SortPkgInfoData? = null// 应用分类好的结果
    /**
     * The six package lists are cleared and refilled on every refresh from the mapping returned by
     * ApiDaoImp.judgeAppSort, then assigned to appNames of the matching SortInfoData below.
     */
    private val mSortSocialsList = ArrayList<String>() // 社交列表
    private val mSortVideosList = ArrayList<String>() // 视频列表
    private val mSortLifesList = ArrayList<String>() // 生活娱乐
    private val mSortOfficesList = ArrayList<String>() // 学习娱乐
    private val mSortSystemList = ArrayList<String>() // 系统应用
    private val mSortPlayList = ArrayList<String>() // 游戏
    /**
     * These category entries live as long as the fragment. getAppUseTime zeroes and re-sums their
     * useTime on each refresh instead of creating new objects, so the adapter lists are refilled
     * with the same instances.
     */
    private val mSortSocialsData = SortInfoData("社交", ISortAppType.Flag.sortSocial)  // 社交娱乐
    private val mSortVideosData = SortInfoData("娱乐", ISortAppType.Flag.sortVideo)  // 视频娱乐
    private val mSortLifesData = SortInfoData("生活", ISortAppType.Flag.sortLife)  // 生活娱乐
    private val mSortOfficesData = SortInfoData("学习", ISortAppType.Flag.sortOffice)  // 学习娱乐
    private val mSortPlayData = SortInfoData("游戏", ISortAppType.Flag.sortPlay)  // 游戏方式
    private val mSortSystemData = SortInfoData("系统", ISortAppType.Flag.sortSystem)  // 系统方式
    private val mSortOtherData = SortInfoData("其他", ISortAppType.Flag.sortOther)  // 其他

    private var mTodayChartListen: OverlayMainLineChart.ViewOnClickListen? = null  // 点击查看小时信息

    private val mAppHourList = ArrayList<AppHourInfoData>() // 每小时app使用情况列表

    /**
     * Sets up fonts, spacing and the four adapters. Each adapter is built over a field list, so a
     * later refresh only has to change that list and call notifyDataSetChanged.
     */
    override fun initView() {
        val mFace = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
        // Nested scrolling is turned off on each list so that none of them takes part in nested
        // scrolling with the layout around it.
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_SortRv)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_UseTimeRv)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_SortRv)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_ListRv)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_MainSortRv)?.isNestedScrollingEnabled = false
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardHour01)?.setTypeface(mFace)
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardMinute01)?.setTypeface(mFace)
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardHour02)?.setTypeface(mFace)
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardMinute02)?.setTypeface(mFace)
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardCount03)?.setTypeface(mFace)
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardCount04)?.setTypeface(mFace)
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_MainSortRv)!!.addItemDecoration(SpacesGridItem04Decoration(
                0,
                DisplayUtil.dip2px(12f),
                3
        ))
        // Top-category cards. Style depends only on adapter position: row 0, row 1 and every later
        // row each get their own background, icon and text colour. mSortAppDataList holds at most
        // three items, so each card differs from the others.
        mSortAppAdapter = object : BaseQuickAdapter<SortInfoData, BaseViewHolder>(R.layout.item_top_app_sort_view, mSortAppDataList) {
            override fun convert(holder: BaseViewHolder, item: SortInfoData) {
                val mItemHourTv = holder.getView<TextView>(R.id.ItemSortApp_Hour)
                val mItemMinuteTv = holder.getView<TextView>(R.id.ItemSortApp_Minute)
                mItemHourTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf"))
                mItemMinuteTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf"))

                // When getSFormatH gives 0, the hour number is blanked and its unit hidden, so a
                // 40-minute category reads as minutes only; minutes are always zero-padded to two
                // digits.
                val hour = DateUtil.getSFormatH(item.useTime)
                val bean = holder.setText(R.id.ItemSortApp_Title, item.name)
                        .setGone(R.id.ItemSortApp_HourUnit, hour == 0)
                        .setText(R.id.ItemSortApp_Hour, if (hour == 0) "" else "%02d".format(hour))
                        .setText(R.id.ItemSortApp_Minute, "%02d".format(DateUtil.getSFormatM(item.useTime)))
                val mContentLayout = holder.getView<GradientBgLayout>(R.id.ItemSortApp_ParentLayout)
                var bgColor = ""
                // Background, icon and bgColor are chosen together for each position; bgColor is
                // then applied to all five text views below.
                when (holder.adapterPosition) {
                    0 -> {
                        mContentLayout.setBGColor(Color.parseColor("#1A569DF4"))
                        bean.setImageResource(R.id.ItemSortApp_Icon, R.drawable.ic_sort_app_icon01)
                        bgColor = "#569DF4"
                    }
                    1 -> {
                        mContentLayout.setBGColor(Color.parseColor("#1AF4C74F"))
                        bean.setImageResource(R.id.ItemSortApp_Icon, R.drawable.ic_sort_app_icon02)
                        bgColor = "#F4C74F"
                    }
                    else -> {
                        mContentLayout.setBGColor(Color.parseColor("#1A32DA85"))
                        bean.setImageResource(R.id.ItemSortApp_Icon, R.drawable.ic_sort_app_icon03)
                        bgColor = "#32DA85"
                    }
                }
                bean.setTextColor(R.id.ItemSortApp_Title, Color.parseColor(bgColor))
                        .setTextColor(R.id.ItemSortApp_Hour, Color.parseColor(bgColor))
                        .setTextColor(R.id.ItemSortApp_HourUnit, Color.parseColor(bgColor))
                        .setTextColor(R.id.ItemSortApp_Minute, Color.parseColor(bgColor))
                        .setTextColor(R.id.ItemSortApp_MinuteUnit, Color.parseColor(bgColor))
            }

        }
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_MainSortRv)?.adapter = mSortAppAdapter

        // Top-apps row. The icon is looked up by package name, and hours and minutes are formatted
        // the same way as on the category cards, with the hour hidden when it is 0.
        mAppUseTimeAdapter = object : BaseQuickAdapter<AppFlowsData, BaseViewHolder>(R.layout.item_top_app_use_view, mTopAppUseList) {
            override fun convert(holder: BaseViewHolder, item: AppFlowsData) {
                val mItemHourTv = holder.getView<TextView>(R.id.ItemTopApp_Hour)
                val mItemMinuteTv = holder.getView<TextView>(R.id.ItemTopApp_Minute)
                mItemHourTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf"))
                mItemMinuteTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf"))

                val hour = DateUtil.getSFormatH(item.useTime)
                holder.setImageDrawable(R.id.ItemTopApp_Icon, GuideAppSizeUtils.getAppBitmap(context, item.packageName))
                        .setText(R.id.ItemTopApp_Name, item.appName)
                        .setGone(R.id.ItemTopApp_HourUnit, hour == 0)
                        .setText(R.id.ItemTopApp_Hour, if (hour == 0) "" else "%02d".format(hour))
                        .setText(R.id.ItemTopApp_Minute, "%02d".format(DateUtil.getSFormatM(item.useTime)))
            }

        }
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_UseTimeRv)?.adapter = mAppUseTimeAdapter
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_SortRv)?.addItemDecoration(SpacesGridItem04Decoration(
                DisplayUtil.dip2px(context, 12f).toInt(),
                DisplayUtil.dip2px(context, 6f).toInt(),
                2
        ))

        // Category grid covering all six categories. Unlike the top cards, hours and minutes are
        // shown unpadded through toString, and the icon comes from AppSortIconData by category
        // type.
        mSortAdapter = object : BaseQuickAdapter<SortInfoData, BaseViewHolder>(R.layout.item_today_sort_view, mSortDataList) {
            override fun convert(holder: BaseViewHolder, item: SortInfoData) {
                val mItemHourTv = holder.getView<TextView>(R.id.ItemTodaySort_Hour)
                val mItemMinuteTv = holder.getView<TextView>(R.id.ItemTodaySort_Minute)
                mItemHourTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf"))
                mItemMinuteTv?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf"))

                holder.setText(R.id.ItemTodaySort_Title, item.name)
                        .setText(R.id.ItemTodaySort_Hour, DateUtil.getSFormatH(item.useTime).toString())
                        .setText(R.id.ItemTodaySort_Minute, DateUtil.getSFormatM(item.useTime).toString())
                        .setImageResource(R.id.ItemTodaySort_Icon, AppSortIconData.getSortIcon(item.types))
            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_SortRv)?.adapter = mSortAdapter

        // Full per-app list with a proportional bar under each name.
        baseAdapter = object : BaseQuickAdapter<AppFlowsData, BaseViewHolder>(R.layout.item_app_use_list, mList) {
            override fun convert(helper: BaseViewHolder, item: AppFlowsData) {
                helper.setImageDrawable(R.id.AppItem_Icon, GuideAppSizeUtils.getAppBitmap(context, item.packageName))
                        .setText(R.id.AppItem_Name, item.appName)
                val mZeroProgressHint = helper.getView<TextView>(R.id.AppItem_ZeroProgressHint)
                val mNumber = helper.getView<TextView>(R.id.AppItem_Number)
                val mProgress = helper.getView<TextView>(R.id.AppItem_Progress)
                val mMaxProgress = helper.getView<ProgressBar>(R.id.AppItem_MaxProgress)

                mNumber?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Rubik-Medium.ttf")
                // Rows with a positive time show the formatted time and a bar; any other row shows
                // the zero hint and hides both.
                if (item.useTime > 0) {
                    mZeroProgressHint.visibility = View.INVISIBLE
                    mProgress.visibility = View.VISIBLE
                    mNumber.visibility = View.VISIBLE
                    mNumber.text = DateUtil.getSFormatHM(item.useTime)
                    var mProgressNum = 0
                    // Percentage of the top app's time, computed with Long integer division, so
                    // the fraction is floored before DecimalFormat sees it. For example, a top app
                    // of 2 h (7,200,000 ms) and this app at 40 min (2,400,000 ms) give 240,000,000
                    // / 7,200,000 = 33. A top app of 10 h against 3 min gives 0, which is raised
                    // to 1 so the bar stays visible.
                    if (mMustUseTime != 0L) {
                        val tmpSize = item.useTime * 100 / mMustUseTime
                        val df = DecimalFormat("#")
                        mProgressNum = df.format(tmpSize.toDouble()).toInt()
                        if (mProgressNum == 0) mProgressNum = 1
                    }
                    // The work is posted to the full-width bar so its width is read after layout.
                    // On a freshly bound row the width can still be 0 before layout, which would
                    // make every bar zero wide.
                    mMaxProgress.post {
                        val p = mProgress.layoutParams
                        p.width = mProgressNum * mMaxProgress.width / 100
                        mProgress.layoutParams = p
                    }
                } else {
                    // The hint and the hidden number and bar are set explicitly in both branches
                    // because row views are recycled between items.
                    mZeroProgressHint.visibility = View.VISIBLE
                    mProgress.visibility = View.INVISIBLE
                    mNumber.visibility = View.INVISIBLE
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.FragmentAppTime_ListRv)?.adapter = baseAdapter
    }

    override fun initData() {
        mTodayChartListen = object : OverlayMainLineChart.ViewOnClickListen {
            override fun onClick(pos: Int) {

                try {
                    val mData = mSortHourDataList[pos]

                } catch (e: Exception) {

                }
            }

        }

        // The plus views are rendered before the first data load starts.
        renderPlusInfo()
        getAppUseTime()
    }

    /**
     * Shows the plus feature group only when a user is logged in with vip_level 1. In every other
     * case, including when there is no user, the teaser view is shown and the group is hidden.
     */
    private fun renderPlusInfo() {
        ConfigConsts.mUserInfo?.apply {
            var isP = false
            if (vip_level == 1) {
                isP = true
            }
            if (isP) {
                view?.findViewById<TextView>(R.id.FragmentAppTime_PlusUse)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.FragmentAppTime_PlusUseGroup)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.FragmentAppTime_PlusUse)?.visibility = View.VISIBLE
                view?.findViewById<Group>(R.id.FragmentAppTime_PlusUseGroup)?.visibility = View.GONE
            }
        } ?: apply {
            // Reached only when ConfigConsts.mUserInfo is null, because apply otherwise returns
            // its non-null receiver. Here apply runs on the fragment itself.
            view?.findViewById<TextView>(R.id.FragmentAppTime_PlusUse)?.visibility = View.VISIBLE
            view?.findViewById<Group>(R.id.FragmentAppTime_PlusUseGroup)?.visibility = View.GONE
        }
    }


    /**
     * Wires up the RxBus refresh messages, the sort button, category taps and the plus card.
     */
    override fun initListen() {

        // Bus events are matched by flag. A sort edit or a local data change reruns the whole
        // getAppUseTime pipeline, while a user-info refresh only redraws the plus views; null
        // events and other flags are ignored. The subscription is keyed on this fragment and
        // released in onDestroy.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            if (it != null) {
                when (it.flag) {
                    "EditSortChange" -> {
                        getAppUseTime()
                    }
                    "RefreshUserInfo" -> {
                        renderPlusInfo()
                    }
                    "LocalDataChange" -> {
                        ALog.e("LocalDataChange ===")
                        getAppUseTime()
                    }
                }
            }
        }

        // Opens SortDialogFragment. Both of its callbacks do nothing here, so this page reloads
        // only through the bus messages handled above.
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentAppTime_SortBtn)) {
            SortDialogFragment.newInstance(object : SortDialogFragment.OnResultDataListen {
                override fun onBegin() {
                }

                override fun onCancel() {
                }

            }).show(fragmentManager)
        }
        // Any category row opens SortAppActivity; isFastClick drops a repeated tap that arrives
        // too soon.
        mSortAdapter?.setOnItemClickListener { adapter, view, position ->
            if (BaseTimeClick.isFastClick()) {
                return@setOnItemClickListener
            }
            get_this()?.startActivity(SortAppActivity::class.java)
        }

        // The card acts only when there is no user or the user does not have vip_level 1; a tap
        // from a plus user does nothing.
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentAppTime_UseCard02)) {
            ConfigConsts.mUserInfo?.apply {
                var isP = false
                if (vip_level == 1) {
                    isP = true
                }
                if (!isP) {
                    judgeCanUse()
                }
            } ?: apply {
                judgeCanUse()
            }
        }
    }

    /**
     * Releases the bus subscription keyed on this fragment before the base class tears down.
     */
    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * A logged-out user must log in first. A logged-in user goes straight to payment, because the
     * card tap only calls this for non-plus users.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                // After login, the plus views are redrawn, and payment is offered only if the new
                // account is still not plus.
                override fun onLoginSuccess() {
                    renderPlusInfo()
                    ConfigConsts.mUserInfo?.apply {
                        var isP = false
                        if (vip_level == 1) {
                            isP = true
                        }
                        if (!isP) {
                            gotoPay()
                        }
                    } ?: apply {
                        gotoPay()
                    }
                }

                override fun onDismiss() {
                }

            }).show(fragmentManager)
        } else {
            gotoPay()
        }
    }

    /**
     * Does nothing when the fragment has no FragmentManager. After a successful payment, the plus
     * views are redrawn and PlusExperienceDialogFragment is shown with the same manager.
     */
    private fun gotoPay() {
        val fm = fragmentManager
        if (fm != null) {
            GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
                override fun paySuccess() {
                    renderPlusInfo()
                    PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen {
                        override fun onDismiss() {
                        }
                    }).show(fm)
                }
            }).show(fm, "GoPayDialogFragment")
        }
    }

    /**
     * Main-thread step run from doFinally. It fills the four summary cards from the fields
     * getAppUseTime set, then swaps mListCache into mList.
     */
    private fun renderUserInfo() {
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardHour01)?.text = DateUtil.getSFormatH(mAllUseTime).toString()
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardMinute01)?.text = DateUtil.getSFormatM(mAllUseTime).toString()
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardHour02)?.text = DateUtil.getSFormatH(mMaxContinue).toString()
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardMinute02)?.text = DateUtil.getSFormatM(mMaxContinue).toString()
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardTime02)?.text = DateUtil.getDate2String(Date(mMaxContinueBegin), 4).toString()
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardCount03)?.text = "$unlockCount"
        view?.findViewById<TextView>(R.id.FragmentAppTime_UseCardCount04)?.text = "$notifyCount"
        // mSortDataList was refilled in onNext, which runs before doFinally, so this notify shows
        // the new category totals.
        mSortAdapter?.notifyDataSetChanged()
        mList.clear()
        mList.addAll(mListCache)
        // mList is sorted longest first, so its first entry sets the 100 percent mark for the
        // bars. An empty list leaves mMustUseTime at the zero set in getAppUseTime.
        if (mList.size != 0) mMustUseTime = mList[0].useTime
        baseAdapter?.notifyDataSetChanged()
    }

    // 获取小时的数据统计
    private fun getDayHourData() {
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val todayDate = DateUtil.getDate2ShortMStr(Calendar.getInstance().time)
            if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) ApiDaoImp.updateLocalApp()
            mAppHourList.clear()
            var mCacheTimer = 0L


            // 一开始从今天0点到当前时间，找到第一个存在启用的app，然后记录
            val todayZeroTimer = DateUtil.getTodayZero()
            val nowTimer = DateUtil.getTodayMust()
            val events = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(todayZeroTimer, nowTimer)
            val eventFlag = UsageEvents.Event()
            var cachePack = ""
            while (events.hasNextEvent()) {
                events.getNextEvent(eventFlag)
                if (eventFlag.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    cachePack = eventFlag.packageName
                    mCacheTimer = eventFlag.timeStamp
                    break
                } else {
                    if (eventFlag.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        break
                    }
                }
            }

            for (i in 0..23) {
                val cacheList = ToolUtil.depCopy(ConfigConsts.mAppList)
                val mDayData = AppHourInfoData(i, 0L)
                val mSelHourTimer = DateUtil.getTimer(String.format("%s %02d:00:00", todayDate, i))
                val mNextHourTimer = DateUtil.getTimer(String.format("%s %02d:00:00", todayDate, i + 1))
                val hourData = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(mSelHourTimer, mNextHourTimer)
                val eventFlag = UsageEvents.Event()
                if (mNextHourTimer < mCacheTimer) {
                    for (j in mList) {
                        if (j.packageName == cachePack) {
                            j.useTime += mNextHourTimer - mSelHourTimer
                            mDayData.useTime += mNextHourTimer - mSelHourTimer
                            break
                        }
                    }
                }
                while (hourData.hasNextEvent()) {
                    hourData.getNextEvent(eventFlag)
                    for (j in cacheList) {
                        if (j.packageName == eventFlag.packageName) {
                            when (eventFlag.eventType) {
                                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                                    j.startTime = eventFlag.timeStamp
                                    j.lastType = UsageEvents.Event.MOVE_TO_FOREGROUND
                                }
                                UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                                    if (j.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                        j.endTime = eventFlag.timeStamp
                                        j.useTime += j.endTime - j.startTime
                                        mDayData.useTime += j.endTime - j.startTime
                                        j.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                    } else {
                                        // 记录上一个记录还在waiting状态，
                                        if (j.lastType == UsageEvents.Event.NONE) {
                                            // 当前筛选所有记录
                                            val allHour = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(todayZeroTimer, mNextHourTimer)
                                            // 1 是要记录 , 0是不要记录
                                            var sel = 1
                                            var limitFlag = UsageEvents.Event()
                                            while (allHour.hasNextEvent()) {
                                                allHour.getNextEvent(limitFlag)
                                                if (j.packageName == limitFlag.packageName) {
                                                    if (limitFlag.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                                        sel = 0
                                                    } else if (limitFlag.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                                                        if (eventFlag.timeStamp == limitFlag.timeStamp) {
                                                            sel = sel xor 1 // 抑或
                                                            break
                                                        } else {
                                                            sel = 1
                                                        }
                                                    }
                                                }
                                            }
                                            if (sel != 0) {
                                                j.endTime = eventFlag.timeStamp
                                                j.useTime += j.endTime - mSelHourTimer
                                                mDayData.useTime += j.endTime - mSelHourTimer
                                                j.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                            }
                                        }
                                    }
                                }
                            }
                            break
                        }
                    }
                }

                // 补全那些没有结束的
                val waitingFilter = cacheList.filter { it.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND }
                for (j in waitingFilter) {
                    j.endTime = mNextHourTimer
                    j.useTime += mNextHourTimer - j.startTime
                    mDayData.useTime += mNextHourTimer - j.startTime
                }
                mAppHourList.add(mDayData)
                if (i + 1 > 23) {
                    emitter.onNext(1)
                    emitter.onComplete()
                    break
                }

            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, ErrorConsumer { throwable, s ->
                    ALog.e("=错误=$throwable")
                })
    }

    // 获取小时的数据统计
    private fun getMDayHourData() {
        // Builds mSortHourDataList. For each hour of today it replays that hour's usage events
        // against the app list, credits sessions that began earlier, and splits the hour's app
        // time into the first three entries of mSortDataList plus a remainder. It emits once after
        // hour 23, and the main thread then draws the chart.
        Observable.create(ObservableOnSubscribe<Int> { emitter ->
            val todayDate = DateUtil.getDate2ShortMStr(Calendar.getInstance().time)
            // The shared app list is reloaded if it is empty, because each hour works on a copy of
            // it.
            if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) ApiDaoImp.updateLocalApp()
            // Cleared on the worker thread before the 24 entries are rebuilt.
            mSortHourDataList.clear()
            var mCacheTimer = 0L
            var cachePack = ""
            // 一开始从今天0点到当前时间，找到第一个存在启用的app，然后记录
            val todayZeroTimer = DateUtil.getTodayZero()
            val nowTimer = DateUtil.getTodayMust()
            val events = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(todayZeroTimer, nowTimer)
            val eventFlag = UsageEvents.Event()
            // Finds the first foreground or background event of the day. If it is a background,
            // that package is treated as already in the foreground at midnight, and its name and
            // the event time are kept. If a foreground comes first, mCacheTimer stays 0 and no
            // whole-hour credit is given.
            while (events.hasNextEvent()) {
                events.getNextEvent(eventFlag)
                if (eventFlag.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    cachePack = eventFlag.packageName // 开始存在加载
                    mCacheTimer = eventFlag.timeStamp
                    break
                } else {
                    if (eventFlag.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        break
                    }
                }
            }
            // Packages still in the foreground when the previous hour ended; the list is empty for
            // hour 0.
            var carryPacks: List<String?> = listOf()
            for (i in 0..23) {
                val mDayData = SortInfoHourData() // 显示的数据
                // A fresh copy of the shared app list is made each hour, so useTime does not
                // carry over from the previous hour. Apps still in the foreground at the end of
                // the previous hour start this hour in the foreground from its first moment.
                val cacheList = ToolUtil.depCopy(ConfigConsts.mAppList)
                mDayData.hour = i
                val mSelHourTimer = DateUtil.getTimer(String.format("%s %02d:00:00", todayDate, i))
                // Sessions are carried only into hours that have already begun, so hours later
                // than now start with no open sessions.
                cacheList.filter { mSelHourTimer < System.currentTimeMillis() && carryPacks.contains(it.packageName) }.forEach {
                    it.startTime = mSelHourTimer
                    it.lastType = UsageEvents.Event.MOVE_TO_FOREGROUND
                }
                val mNextHourTimer = DateUtil.getTimer(String.format("%s %02d:00:00", todayDate, i + 1))
                val hourData = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(mSelHourTimer, mNextHourTimer)
                val eventFlag = UsageEvents.Event()

                // Whole hours that end before that first background event are credited in full to
                // the package. For example, if that event is at 02:30, hours 0 and 1 each get 60
                // minutes. Hour 2 ends at 03:00, which is not earlier, so its 30 minutes are left
                // to the background handling below.
                if (mNextHourTimer < mCacheTimer) {
                    for (j in cacheList) {
                        if (j.packageName == cachePack) {
                            j.useTime += mNextHourTimer - mSelHourTimer // 先计算出那个存在加载的已经，累计加入
                            mDayData.allTime += mNextHourTimer - mSelHourTimer
                            break
                        }
                    }
                }
                // Each event is matched to the first entry in cacheList with the same package
                // name; events for packages missing from the list change nothing.
                while (hourData.hasNextEvent()) {
                    // 遍历当前小时的那些有变化的app
                    hourData.getNextEvent(eventFlag)
                    for (j in cacheList) {
                        if (j.packageName == eventFlag.packageName) { // 找到对应的app字典
                            when (eventFlag.eventType) {
                                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                                    // 上一条记录存在判定结束的，该记录存在waiting状态
                                    j.startTime = eventFlag.timeStamp
                                    // 记录开始，当前waiting起始时间为开始时间，保留当前状态
                                    j.lastType = UsageEvents.Event.MOVE_TO_FOREGROUND
                                }
                                UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                                    if (j.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                        // 上一条记录存在判定开始的，改记录存在waiting状态
                                        j.endTime = eventFlag.timeStamp
                                        // 记录结束，计算当前的
                                        j.useTime += j.endTime - j.startTime
                                        mDayData.allTime += j.endTime - j.startTime
                                        // 记录结束,删除状态恢复默认
                                        j.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                    } else {
                                        // 默认的日志信息，状态一直维护
                                        // 记录上一个记录还在waiting状态，
                                        if (j.lastType == UsageEvents.Event.NONE) {
                                            // 当前筛选所有记录
                                            val allHour = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(todayZeroTimer, mNextHourTimer)
                                            // 1 是要记录 , 0是不要记录
                                            var sel = 0
                                            var limitFlag = UsageEvents.Event()
                                            // Decides whether this background event ends a session
                                            // that began in an earlier hour. The scan walks the
                                            // day up to this event: a foreground for the package
                                            // sets sel to 0, an earlier background sets it to 1,
                                            // and reaching this exact background flips it. So sel
                                            // ends at 1 when the package's previous event of the
                                            // day was a foreground or when it had none. When this
                                            // background is the package's first event of the day,
                                            // the part of the hour before it is credited.
                                            while (allHour.hasNextEvent()) {
                                                allHour.getNextEvent(limitFlag)
                                                if (j.packageName == limitFlag.packageName) {
                                                    if (limitFlag.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                                        sel = 0
                                                    } else if (limitFlag.eventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                                                        if (eventFlag.timeStamp == limitFlag.timeStamp) {
                                                            sel = sel xor 1 // 抑或
                                                            break
                                                        } else {
                                                            sel = 1
                                                        }
                                                    }
                                                }
                                            }
                                            // Continuing the 02:30 example: in hour 2 that
                                            // background is the package's first event of the day,
                                            // so sel flips from 0 to 1, and 02:30 minus 02:00,
                                            // which is 30 minutes, is added.
                                            if (sel != 0) {
                                                // 上一条记录存在判定开始的，改记录存在waiting状态
                                                j.endTime = eventFlag.timeStamp
                                                // 记录结束，计算当前的
                                                j.useTime += j.endTime - mSelHourTimer
                                                mDayData.allTime += j.endTime - mSelHourTimer
                                                // 记录结束,删除状态恢复默认
                                                j.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                            }
                                        }
                                    }

                                }
                            }
                            break
                        }
                    }
                }

                // 补全那些没有结束的
                val waitingFilter = cacheList.filter { it.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND }
                // Sessions still open at the end of the hour are cut at the next hour's start, and
                // their apps are moved to the end of cacheList. For example, a foreground at 14:50
                // with no background before 15:00 gives 10 minutes to hour 14.
                for (j in waitingFilter) {
                    j.endTime = mNextHourTimer
                    j.useTime += mNextHourTimer - j.startTime
                    mDayData.allTime += mNextHourTimer - j.startTime
                    cacheList.remove(j)
                    cacheList.add(j)
                }
                // These packages start the next hour in the foreground at its first moment.
                carryPacks = waitingFilter.map { it.packageName }
                // 筛选对应的数据
                for (j in cacheList) {
                    // Per-hour category split. An app in the first category list adds to
                    // sortNumber01, otherwise the second and third lists are checked in turn;
                    // every other app, including apps in the remaining three named categories,
                    // goes to sortOther. mSortDataList must hold at least three entries, and
                    // getAppUseTime refills it with six before calling this.
                    if (mSortDataList[0].appNames?.contains(j.packageName) == true) {
                        // 排除其他
                        mDayData.sortNumber01 += j.useTime
                        continue
                    } else if (mSortDataList[1].appNames?.contains(j.packageName) == true) {
                        // 排除其他
                        mDayData.sortNumber02 += j.useTime
                        continue
                    } else if (mSortDataList[2].appNames?.contains(j.packageName) == true) {
                        // 排除其他
                        mDayData.sortNumber03 += j.useTime
                        continue
                    } else {
                        mDayData.sortOther += j.useTime
                    }
                }
                // Added once per hour, so the list ends with 24 entries in hour order.
                mSortHourDataList.add(mDayData)

                // True only for hour 23, so exactly one value is emitted.
                if (i + 1 > 23) {
                    emitter.onNext(1)
                    emitter.onComplete()
                    break
                }
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) return@subscribe
                    // The chart receives all 24 hourly entries together with
                    // DateUtil.getNow24Hour(), and the listener created in initData is attached.
                    val today24HourChart = view?.findViewById<OverlayMainLineChart>(R.id.FragmentAppTime_DayChart)
                    today24HourChart?.renderData(mSortHourDataList, DateUtil.getNow24Hour(), true)?.initAnimal()?.addViewOnClickListen(mTodayChartListen)
                }, ErrorConsumer { throwable, s ->
                    ALog.e("=错误=$throwable")
                })
    }


    // 1.获取app使用时间
    private fun getAppUseTime() {
        // Step one reads the category mapping and step two computes the per-app and per-category
        // totals. The main-thread handlers then publish them, and getMDayHourData and
        // renderUserInfo follow in doFinally.
        Observable.create<Int> { emitter ->
            mSortSocialsList.clear()
            mSortLifesList.clear()
            mSortVideosList.clear()
            mSortOfficesList.clear()
            mSortSystemList.clear()
            mSortPlayList.clear()
            // When judgeAppSort returns null, the six lists stay empty after the clears above, so
            // no app matches a named category.
            mSortPkgInfoData = ApiDaoImp.judgeAppSort(context)
            if (mSortPkgInfoData != null) {
                mSortPkgInfoData?.map?.let { map ->
                    mSortSocialsList.addAll(map[ISortAppType.Flag.sortSocial]!!)
                    mSortLifesList.addAll(map[ISortAppType.Flag.sortLife]!!)
                    mSortVideosList.addAll(map[ISortAppType.Flag.sortVideo]!!)
                    mSortOfficesList.addAll(map[ISortAppType.Flag.sortOffice]!!)
                    mSortSystemList.addAll(map[ISortAppType.Flag.sortSystem]!!)
                    mSortPlayList.addAll(map[ISortAppType.Flag.sortPlay]!!)
                }
                mSortSocialsData.appNames = mSortSocialsList
                mSortLifesData.appNames = mSortLifesList
                mSortVideosData.appNames = mSortVideosList
                mSortOfficesData.appNames = mSortOfficesList
                mSortSystemData.appNames = mSortSystemList
                mSortPlayData.appNames = mSortPlayList
            }
            // The emitted value only triggers the flatMap step.
            emitter.onNext(2)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).flatMap {
            Observable.create(object : ObservableOnSubscribe<String> {
                override fun subscribe(it: ObservableEmitter<String>) {
                    if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) ApiDaoImp.updateLocalApp()
                    mAppUseTimeList.clear()
                    // The totals persist in fields between refreshes, so they are reset first.
                    // Without the reset, each bus-triggered refresh would add onto the previous
                    // one.
                    mAllUseTime = 0L
                    mMustUseTime = 0L
                    mMaxContinue = 0L
                    mMaxContinueBegin = 0L
                    // Only packages in ConfigConsts.mAppList receive totals; events for any other
                    // package find no match in the loop below.
                    mAppUseTimeList.addAll(ToolUtil.depCopy(ConfigConsts.mAppList))
                    val todayZeroTimer = DateUtil.getTodayZero()
                    val nowTimer = System.currentTimeMillis()
                    // Both counts cover the same range as the event pass, from midnight to
                    // nowTimer.
                    notifyCount = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventCount(10, todayZeroTimer, nowTimer)
                    unlockCount = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventCount(18, todayZeroTimer, nowTimer)
                    val events = GuideAppUseTime.newInstance(context?.applicationContext).getPackNameUseEventMap(todayZeroTimer, nowTimer)
                    val eventFlag = UsageEvents.Event()
                    // flagIdle stays 1 until the first foreground or background event that matches
                    // a listed app has been handled. Only while it is 1 can a background with no
                    // earlier foreground be credited from midnight.
                    var flagIdle = 1 // 标识是否第一次执行
                    while (events.hasNextEvent()) {
                        events.getNextEvent(eventFlag)
                        for (i in mAppUseTimeList) {
                            if (i.packageName == eventFlag.packageName) {
                                when (eventFlag.eventType) {
                                    UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                                        i.startTime = eventFlag.timeStamp // 统计的时候清空一下载入，下面取值问题
                                        i.lastType = UsageEvents.Event.MOVE_TO_FOREGROUND
                                    }
                                    UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                                        // Example: a foreground at 09:00 and a background at 09:45
                                        // add 2,700,000 ms to the app. If no longer span has been
                                        // seen, they also set mMaxContinue to that value and
                                        // mMaxContinueBegin to 09:00.
                                        if (i.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                            // 上一条记录存在判定开始的，改记录存在waiting状态
                                            i.endTime = eventFlag.timeStamp
                                            // 记录结束，计算当前的
                                            i.useTime += i.endTime - i.startTime
                                            // mMaxContinue keeps the longest single foreground
                                            // span and mMaxContinueBegin its start. These fields
                                            // are reset when this method starts, so they hold
                                            // the longest span seen in today's events.
                                            if (mMaxContinue < i.endTime - i.startTime) {
                                                mMaxContinue = i.endTime - i.startTime
                                                mMaxContinueBegin = i.startTime
                                            }
                                            // 记录结束,删除状态恢复默认
                                            i.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                        } else {
                                            // 默认的日志信息，状态一直维护
                                            if (flagIdle != 0 && i.lastType == UsageEvents.Event.NONE) {
                                                // 记录上一个记录还在waiting状态，
                                                i.endTime = eventFlag.timeStamp
                                                // A session running since before midnight: if the
                                                // first handled event of the day is this app's
                                                // background at 00:12, the 12 minutes since
                                                // todayZeroTimer are credited. These minutes are not
                                                // compared against mMaxContinue.
                                                i.useTime += i.endTime - todayZeroTimer
                                                // 记录结束,删除状态恢复默认
                                                i.lastType = UsageEvents.Event.MOVE_TO_BACKGROUND
                                            }
                                        }

                                    }
                                    else -> {
                                        // Any other event type for a listed app leaves the
                                        // matching loop here, because break inside a when exits
                                        // the enclosing for, so the flagIdle update below is
                                        // skipped.
                                        break
                                    }
                                }
                                // Set after the first matching foreground or background, so later
                                // backgrounds with no earlier foreground are ignored.
                                flagIdle = 0
                                break
                            }
                        }
                    }

                    // 补全那些没有结束的
                    if (ConfigConsts.isComputeUseTimeError) {
                        // Only when ConfigConsts.isComputeUseTimeError is set are apps still in
                        // the foreground credited up to nowTimer and moved to the end of the list.
                        // Otherwise, an open session adds nothing until its background event
                        // appears.
                        val waitingFilter = mAppUseTimeList.filter { it.lastType == UsageEvents.Event.MOVE_TO_FOREGROUND }
                        for (i in waitingFilter) {
                            i.endTime = nowTimer
                            i.useTime += nowTimer - i.startTime
                            mAppUseTimeList.remove(i)
                            mAppUseTimeList.add(i)
                        }
                    }
                    // 统计一个各个分类的使用情况
                    mSortSocialsData.useTime = 0L
                    mSortVideosData.useTime = 0L
                    mSortLifesData.useTime = 0L
                    mSortSystemData.useTime = 0L
                    mSortOfficesData.useTime = 0L
                    mSortPlayData.useTime = 0L
                    mSortOtherData.useTime = 0L
                    // Each app adds to mAllUseTime and to exactly one category: the first list in
                    // this when that holds its package. Apps in none of the lists go to
                    // mSortOtherData.
                    mAppUseTimeList.forEach { item ->
                        mAllUseTime += item.useTime
                        when {
                            mSortSocialsList.contains(item.packageName) -> {
                                mSortSocialsData.useTime += item.useTime
                            }
                            mSortVideosList.contains(item.packageName) -> {
                                mSortVideosData.useTime += item.useTime
                            }
                            mSortLifesList.contains(item.packageName) -> {
                                mSortLifesData.useTime += item.useTime
                            }
                            mSortSystemList.contains(item.packageName) -> {
                                mSortSystemData.useTime += item.useTime
                            }
                            mSortOfficesList.contains(item.packageName) -> {
                                mSortOfficesData.useTime += item.useTime
                            }
                            mSortPlayList.contains(item.packageName) -> {
                                mSortPlayData.useTime += item.useTime
                            }
                            else -> {
                                mSortOtherData.useTime += item.useTime
                            }
                        }
                    }
                    // mSortOtherData is not added, so both the grid and the top three show only
                    // the six named categories, in this fixed order.
                    val sortCache = ArrayList<SortInfoData>()
                    sortCache.add(mSortSocialsData)
                    sortCache.add(mSortVideosData)
                    sortCache.add(mSortLifesData)
                    sortCache.add(mSortSystemData)
                    sortCache.add(mSortOfficesData)
                    sortCache.add(mSortPlayData)


                    val sortAppCache = ArrayList<SortInfoData>()
                    var max = 0
                    // sortedByDescending is stable, so ties keep the order above. Example: social
                    // 50 min, video 120, life 0, system 10, office 30 and play 50 give video,
                    // social and play as the top three.
                    sortCache.sortedByDescending {
                        it.useTime // 已经过滤掉其他，只需要去三个最大的
                    }.forEach {
                        if (max < 3 && it.types != ISortAppType.Flag.sortOther) {
                            max++
                            sortAppCache.add(it) // 添加top
                        }
                    }
                    mSortDataCache = sortCache
                    mSortAppDataCache = sortAppCache

                    // 过滤掉3分钟以下的
                    val listCache = ArrayList<AppFlowsData>()
                    // 3 * 60 * 1000 is 180,000 ms. An app at 179,999 ms is left out of the full
                    // list, but it can still appear among the top six apps, which are taken from
                    // mAppUseTimeList.
                    mAppUseTimeList.filter {
                        it.useTime >= 3 * 60 * 1000
                    }.forEach {
                        listCache.add(it)
                    }
                    // Sorted longest first; renderUserInfo relies on this when it takes the first
                    // entry as the bar maximum.
                    if (listCache.size > 1) {
                        listCache.sortByDescending {
                            it.useTime
                        }
                    }
                    // Assigned once the list is complete; renderUserInfo reads it after the stream
                    // finishes.
                    mListCache = listCache
                    it.onNext("1")
                    it.onComplete()
                }

            })
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs after onNext and after either completion or an error. When
                    // the pass succeeds, the hourly chart therefore starts only after the category
                    // lists have been refilled.
                    getMDayHourData()
                    renderUserInfo()
                }
                .subscribe({
                    // The category lists are refilled on the main thread, before the hourly chart
                    // reads mSortDataList and before the adapters are notified.
                    mSortDataList.clear()
                    mSortDataList.addAll(mSortDataCache)
                    mSortAppDataList.clear()
                    mSortAppDataList.addAll(mSortAppDataCache)
                    // The header total uses the same mAllUseTime as the first summary card.
                    view?.findViewById<TextView>(R.id.FragmentAppTime_DayHour)?.text = DateUtil.getSFormatH(mAllUseTime).toString()
                    view?.findViewById<TextView>(R.id.FragmentAppTime_DayMinute)?.text = DateUtil.getSFormatM(mAllUseTime).toString()
                    // Runs after both sort lists have been refilled, because it notifies
                    // mSortAppAdapter.
                    renderAppUseData()

                }, ErrorConsumer { throwable, s ->
                    ALog.e("错误==$throwable")
                })
    }

    /**
     * Runs on the main thread from onNext. It sorts all apps by time, longest first, copies up to
     * six into mTopAppUseList and refreshes the top-category cards as well. With no apps, neither
     * adapter is notified.
     */
    private fun renderAppUseData() {
        if (mAppUseTimeList.size != 0) {
            if (mAppUseTimeList.size > 1) {
                mAppUseTimeList.sortByDescending {
                    it.useTime
                }
            }
            // mLast is the last index to copy. Ten apps give 5, so indices 0 to 5 fill six rows;
            // four apps give 3, which fills four rows. When fewer than six apps were used, apps
            // with zero time fill the remaining rows.
            val mLast = if (mAppUseTimeList.size >= 6) 5 else (mAppUseTimeList.size - 1)
            mTopAppUseList.clear()
            for (i in 0..mLast) {
                mTopAppUseList.add(mAppUseTimeList[i])
            }
            mAppUseTimeAdapter?.notifyDataSetChanged()
            mSortAppAdapter?.notifyDataSetChanged()
        }
    }
}
