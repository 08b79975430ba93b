/*
 * Shows today's total screen time and the three busiest app categories in a 4x2 widget.
 * setUpdateTime hides the hint view and starts getAppUseTime. That method first rebuilds the
 * category package lists under a lock, then replays today's usage events to sum each app's
 * foreground time. It rolls those sums into per-category totals and percentages, sorts them and
 * keeps the top three categories other than sortOther, then writes hours, minutes and the three
 * rows to the views on the main thread. All computed state lives in the companion object, so every
 * instance shares it, and setPagerData redraws from whatever the last completed run left there
 * without recomputing.
 */
package com.syradex.widget.view.tool

import android.app.usage.UsageEvents
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.bean.SortApp.SortInfoData
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.appUtil.ToolUtil
import com.syradex.widget.view.IWidgetLogic

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

/**
 * View lookups happen once in init; any id missing from the layout leaves its field null, and the
 * safe calls below then skip that view.
 */
class Tools4x2_01_WidgetView(context: Context) : IWidgetLogic(context) {
    private val TAG = javaClass.name
    private var mRefreshTxt: TextView?
    private var mHourTxt: TextView?
    private var mMinuteTxt: TextView?
    private var mSortTitle01: TextView?
    private var mSortTitle02: TextView?
    private var mSortTitle03: TextView?
    private var mSortTime01: TextView?
    private var mSortTime02: TextView?
    private var mSortTime03: TextView?
    private var mWidgetId = 0
    private var mSortTitleHint: ConstraintLayout?
    
    override fun setPagerData(data: WidgetInfoData?) {
        // Falls back to 0 when either data or its widgetId is null.
        mWidgetId = data?.widgetId?:0
        // mAppUseTime is shared companion state holding the last completed run's total, or 0
        // before any run has finished.
        mHourTxt?.text = "${DateUtil.getSFormatH(mAppUseTime)}"
        mMinuteTxt?.text = "${DateUtil.getSFormatM(mAppUseTime)}"
        // Rows are filled only with at least three kept categories; otherwise the views keep their
        // previous text. The !! calls assume the first three entries and their useTime are
        // non-null.
        if (mSortAppDataList.size >= 3 ){
            mSortTitle01?.text = "${mSortAppDataList.get(0)?.name}"
            mSortTitle02?.text = "${mSortAppDataList.get(1)?.name}"
            mSortTitle03?.text = "${mSortAppDataList.get(2)?.name}"
            mSortTime01?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList.get(0)?.useTime!!)}"
            mSortTime02?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList.get(1)?.useTime!!)}"
            mSortTime03?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList.get(2)?.useTime!!)}"
        }
    }
    
    /**
     * Does nothing; the hour, minute and second arguments are ignored for this widget.
     */
    override fun setPreviewData(hour: Int, minute: Int, second: Int) {
    }
    
    /**
     * 设置刷新时间
     */
    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {
        // The time arguments are not used; every call hides the hint and runs a full
        // recomputation.
        mSortTitleHint?.visibility = View.GONE
        getAppUseTime()
    }
    
    override fun onDestroy() {
        super.onDestroy()
    }
    
    /**
     * 数据组装
     */
    @Synchronized
    private fun getAppUseTime() {
        // Two chained stages. The first refills the category package lists under the companion
        // lock and emits 2 only to trigger flatMap. The second does the time arithmetic and emits
        // "1" once the shared lists are ready. @Synchronized holds the instance lock only while
        // the chain is subscribed, so synchronized(Companion) is what serializes stage one across
        // instances.
        Observable.create(ObservableOnSubscribe<Int> { emitter: ObservableEmitter<Int> ->
            synchronized(Companion) {
            // Cleared before refilling so repeated refreshes do not pile up duplicate package
            // names.
            mSortSocialsList.clear()
            mSortLifesList.clear()
            mSortVideosList.clear()
            mSortOfficesList.clear()
            mSortSystemList.clear()
            mSortPlayList.clear()
            // When this returns null the lists stay empty, and the category objects keep the names
            // set by an earlier run.
            mSortPkgInfoData = ApiDaoImp.judgeAppSort(mContext)
            if (mSortPkgInfoData != null) {
                mSortPkgInfoData?.map?.apply {
                    // Each of the six category keys must be present in the map, or the !! throws.
                    // If map is null, the lists stay empty.
                    mSortSocialsList.addAll(this[ISortAppType.Flag.sortSocial]!!)
                    mSortLifesList.addAll(this[ISortAppType.Flag.sortLife]!!)
                    mSortVideosList.addAll(this[ISortAppType.Flag.sortVideo]!!)
                    mSortOfficesList.addAll(this[ISortAppType.Flag.sortOffice]!!)
                    mSortSystemList.addAll(this[ISortAppType.Flag.sortSystem]!!)
                    mSortPlayList.addAll(this[ISortAppType.Flag.sortPlay]!!)
                }
                // Hands each category object the package list just rebuilt for it.
                mSortSocialsData.setAppNames(mSortSocialsList)
                mSortLifesData.setAppNames(mSortLifesList)
                mSortVideosData.setAppNames(mSortVideosList)
                mSortOfficesData.setAppNames(mSortOfficesList)
                mSortSystemData.setAppNames(mSortSystemList)
                mSortPlayData.setAppNames(mSortPlayList)
            }
            // The value is ignored by the flatMap lambda and only signals that stage one is
            // complete.
            emitter.onNext(2)
            emitter.onComplete()
            }
        }).subscribeOn(Schedulers.io())
            .flatMap {
                // Runs outside the companion lock and mutates the shared lists and category
                // objects directly.
                Observable.create<String> { emitter ->
                    val todayZero = DateUtil.getTodayZero()
                    val now = System.currentTimeMillis()
                    mAppUseTimeList.clear()
                    // Repopulates the global app list only when it is null or empty.
                    if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) {
                        ApiDaoImp.updateLocalApp()
                    }
                    // Per-app counters below are written into the elements of mAppUseTimeList; the
                    // !! throws if depCopy returns null.
                    mAppUseTimeList.addAll(ToolUtil.depCopy(ConfigConsts.mAppList)!!)
                    val packNameUseTime = GuideAppUseTime.newInstance(mContext?.applicationContext)
                        .getPackNameUseEventMap(todayZero, now)
                    // A single Event instance is reused, since getNextEvent fills the passed
                    // object in place.
                    var event = UsageEvents.Event()
                    // Cleared after the first event that matches a listed app, whether a resume or
                    // a pause. Only that first event can count time from todayZero.
                    var isToday = true
                    while (packNameUseTime.hasNextEvent()) {
                        packNameUseTime.getNextEvent(event)
                        for (bean in mAppUseTimeList) {
                            if (bean.packageName == event.packageName) {
                                when (event.eventType) {
                                    // A second resume without an intervening pause overwrites
                                    // startTime, so the earlier stretch is never counted.
                                    UsageEvents.Event.ACTIVITY_RESUMED -> {
                                        bean.startTime = event.timeStamp
                                        bean.lastType = UsageEvents.Event.ACTIVITY_RESUMED
                                    }
                                    UsageEvents.Event.ACTIVITY_PAUSED -> {
                                        // A pause that follows a resume adds the gap; for example,
                                        // a resume at 10:00:00 and a pause at 10:05:00 add 300000
                                        // ms.
                                        if (bean.lastType == UsageEvents.Event.ACTIVITY_RESUMED) {
                                            bean.endTime = event.timeStamp
                                            bean.useTime += bean.endTime - bean.startTime
                                            bean.lastType = UsageEvents.Event.ACTIVITY_PAUSED
                                        } else if (isToday && bean.lastType == 0) {
                                            bean.endTime = event.timeStamp
                                            bean.useTime += bean.endTime - todayZero
                                            bean.lastType = UsageEvents.Event.ACTIVITY_PAUSED
                                        }
                                    }
                                    else -> break
                                }
                                isToday = false
                                // Only the first list entry with a matching package is updated per
                                // event.
                                break
                            }
                        }
                    }
                    
                    // 仍在前台的应用，计时到当前时间
                    if (ConfigConsts.isComputeUseTimeError) {
                        // Applies only when ConfigConsts.isComputeUseTimeError is set; an app
                        // resumed at 14:00 with now at 14:30 gains 30 minutes. Matches are
                        // gathered first because removing and re-adding while iterating
                        // mAppUseTimeList would throw ConcurrentModificationException.
                        val AppUseList: MutableList<AppFlowsData> = ArrayList()
                        // 找出最后状态为前台的应用
                        for (item in mAppUseTimeList) {
                            if (item.lastType == UsageEvents.Event.ACTIVITY_RESUMED) {
                                AppUseList.add(item)
                            }
                        }
                        for (bean in AppUseList) {
                            bean.endTime = now
                            bean.useTime = bean.useTime + (now - bean.startTime)
                            // 移到列表末尾
                            mAppUseTimeList.remove(bean)
                            mAppUseTimeList.add(bean)
                        }
                    }

                    // The totals must be zeroed because the companion fields persist between runs.
                    mAppUseTime = 0
                    // 重置组使用时长
                    mSortSocialsData.useTime = 0
                    mSortVideosData.useTime = 0
                    mSortLifesData.useTime = 0
                    mSortSystemData.useTime = 0
                    mSortOfficesData.useTime = 0
                    mSortPlayData.useTime = 0
                    mSortOtherData.useTime = 0
                    // Every app adds to the grand total, but only to the first category whose list
                    // holds its package, checked as social, video, life, system, office, play.
                    // Unmatched apps go to the sortOther bucket.
                    for (bean in mAppUseTimeList) {
                        mAppUseTime += bean.useTime
                        if (mSortSocialsList.contains(bean.packageName)) {
                            mSortSocialsData.useTime += bean.useTime
                        } else if (mSortVideosList.contains(bean.packageName)) {
                            mSortVideosData.useTime += bean.useTime
                        } else if (mSortLifesList.contains(bean.packageName)) {
                            mSortLifesData.useTime += bean.useTime
                        } else if (mSortSystemList.contains(bean.packageName)) {
                            mSortSystemData.useTime += bean.useTime
                        } else if (mSortOfficesList.contains(bean.packageName)) {
                            mSortOfficesData.useTime += bean.useTime
                        } else if (mSortPlayList.contains(bean.packageName)) {
                            mSortPlayData.useTime += bean.useTime
                        } else {
                            mSortOtherData.useTime += bean.useTime
                        }
                    }
                    val dataList = ArrayList<SortInfoData>()
                    // pro is the category's share of the total times 100; social at 1.5 h of 6 h
                    // gives 0.25, then 25.0.
                    mSortSocialsData.pro = MathUtil.div(
                        mSortSocialsData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortSocialsData)
                    mSortVideosData.pro = MathUtil.div(
                        mSortVideosData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortVideosData)
                    mSortLifesData.pro = MathUtil.div(
                        mSortLifesData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortLifesData)
                    mSortSystemData.pro = MathUtil.div(
                        mSortSystemData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortSystemData)
                    mSortOfficesData.pro = MathUtil.div(
                        mSortOfficesData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortOfficesData)
                    mSortPlayData.pro = MathUtil.div(
                        mSortPlayData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortPlayData)
                    mSortOtherData.pro = MathUtil.div(
                        mSortOtherData.useTime.toDouble(),
                        mAppUseTime.toDouble(),
                        2
                    ).toFloat() * 100
                    dataList.add(mSortOtherData)

                    //排序
                    if (dataList.size > 1) {
                        dataList.sortWith { info: SortInfoData, tip: SortInfoData ->
                            compareValues(tip.useTime, info.useTime)
                        }
                    }
                    mSortDataList.clear()
                    mSortAppDataList.clear()
                    // The remainder bucket starts at the whole total and 100%, then loses each
                    // kept category. With 6 h total and kept categories of 3 h, 1.5 h and 1 h, 0.5
                    // h and about 8% remain.
                    mSortOverData.useTime = mAppUseTime
                    mSortOverData.pro = 100f
                    var itemCount = 0

                    // 记录 前3个
                    for (item in dataList) {
                        // dataList always holds six categories besides sortOther, so exactly three
                        // are kept even when some have zero time. mSortAppDataList gets only those
                        // three, while mSortDataList also gets the remainder.
                        if (itemCount < 3) {
                            if (item.types != ISortAppType.Flag.sortOther) {
                                itemCount++
                                mSortDataList.add(item)
                                mSortAppDataList.add(item)
                                mSortOverData.useTime = mSortOverData.useTime - item.useTime
                                mSortOverData.pro = mSortOverData.pro - item.pro
                            }
                        }
                    }
                    // Clamped because the rounded percentages of the three kept categories can add
                    // up to more than 100.
                    if (mSortOverData.pro < 0) {
                        mSortOverData.pro = 0f
                    }
                    // The remainder always goes last, after the three kept categories.
                    mSortDataList.add(mSortOverData)
                    emitter.onNext("1")
                    emitter.onComplete()
                }
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: String? ->
                val str: String = t ?: return@subscribe
                // Repeats the rendering of setPagerData with the freshly computed shared values.
                mHourTxt?.text = "${DateUtil.getSFormatH(mAppUseTime)}"
                mMinuteTxt?.text = "${DateUtil.getSFormatM(mAppUseTime)}"
                if (mSortAppDataList.size >= 3 ){
                    mSortTitle01?.text = "${mSortAppDataList[0]?.name}"
                    mSortTitle02?.text = "${mSortAppDataList[1]?.name}"
                    mSortTitle03?.text = "${mSortAppDataList[2]?.name}"
                    mSortTime01?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList[0]?.useTime!!)}"
                    mSortTime02?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList[1]?.useTime!!)}"
                    mSortTime03?.text = "${DateUtil.getSimpleFormatHMS(mSortAppDataList[2]?.useTime!!)}"
                }
                // Tells the listener inherited from IWidgetLogic that the views are updated; when
                // mListen is null this is skipped.
                mListen?.onResult("")
            }, ErrorConsumer { throwable: Throwable, s: String -> ALog.e("错误==$throwable") })
    }
    
    /**
     * Layout used for the in-app view.
     */
    override fun renderLayoutId(): Int {
        return R.layout.view_widget_tools_01
    }
    
    /**
     * Separate layout returned for IWidgetLogic's remote rendering path.
     */
    override fun renderRemoteLayoutId(): Int {
        return R.layout.view_widget_tools_01_desket
    }
    
    /**
     * Shared by every instance of this widget; each run overwrites it, and only stage one holds
     * the companion lock.
     */
    companion object {
        private var mAppUseTime: Long = 0
        private var mSortPkgInfoData: SortPkgInfoData? = null
        private val mSortSocialsList: MutableList<String> = ArrayList()
        private val mSortVideosList: MutableList<String> = ArrayList()
        private val mSortLifesList: MutableList<String> = ArrayList()
        private val mSortOfficesList: MutableList<String> = ArrayList()
        private val mSortSystemList: MutableList<String> = ArrayList()
        private val mSortPlayList: MutableList<String> = ArrayList()
        /**
         * Holds the three kept categories followed by the remainder bucket.
         */
        private val mSortDataList = LinkedList<SortInfoData?>()
        /**
         * These category objects are reused across runs, with useTime, pro and package names
         * overwritten each time. The first argument is the label shown in the title views.
         */
        private val mSortSocialsData = SortInfoData("社交", ISortAppType.Flag.sortSocial)
        private val mSortVideosData = SortInfoData("娱乐", ISortAppType.Flag.sortVideo)
        private val mSortLifesData = SortInfoData("生活", ISortAppType.Flag.sortLife)
        private val mSortOfficesData = SortInfoData("学习", ISortAppType.Flag.sortOffice)
        private val mSortPlayData = SortInfoData("游戏", ISortAppType.Flag.sortPlay)
        private val mSortSystemData = SortInfoData("系统", ISortAppType.Flag.sortSystem)
        private val mSortOtherData = SortInfoData("其他", ISortAppType.Flag.sortOther)
        /**
         * The remainder bucket is never placed in dataList, so it is never sorted or picked as one
         * of the three.
         */
        private val mSortOverData = SortInfoData("剩余其他", -1)
        /**
         * Per-app usage entries for the current run, rebuilt from the global app list each time.
         */
        private val mAppUseTimeList: MutableList<AppFlowsData> = ArrayList()
        private val mSortAppDataList: MutableList<SortInfoData?> = ArrayList()
    }

    /**
     * mRootView comes from IWidgetLogic; if it is null, every view field stays null and all later
     * updates are skipped.
     */
    init {
        mRefreshTxt = mRootView?.findViewById(R.id.Widget4x2Tool01_RefreshTxt)
        mHourTxt = mRootView?.findViewById(R.id.Widget4x2Tool01_Hour)
        mMinuteTxt = mRootView?.findViewById(R.id.Widget4x2Tool01_Minute)
        
        mSortTitle01 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTitle01)
        mSortTitle02 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTitle02)
        mSortTitle03 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTitle03)
        
        mSortTime01 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTime01)
        mSortTime02 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTime02)
        mSortTime03 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTime03)
        mSortTime03 = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTime03)

        mSortTitleHint = mRootView?.findViewById(R.id.Widget4x2Tool01_SortTitleHint)

        // Each call loads the font asset separately; createFromAsset throws if the asset file is
        // absent.
        mHourTxt?.typeface = Typeface.createFromAsset(context.assets,"fonts/Baloo2-SemiBold.otf")
        mMinuteTxt?.typeface = Typeface.createFromAsset(context.assets,"fonts/Baloo2-SemiBold.otf")
        mSortTime01?.typeface = Typeface.createFromAsset(context.assets,"fonts/Rubik-Regular.ttf")
        mSortTime02?.typeface = Typeface.createFromAsset(context.assets,"fonts/Rubik-Regular.ttf")
        mSortTime03?.typeface = Typeface.createFromAsset(context.assets,"fonts/Rubik-Regular.ttf")
    }
}
