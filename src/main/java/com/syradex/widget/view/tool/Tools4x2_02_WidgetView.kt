/*
 * Draws a seven-day line chart of focus records read from a local database. setPagerData starts
 * renderStatisticsDay, which calls ApiDaoImp.packLocalFocusData on an io thread and rebuilds the
 * shared week list from getWeekDay. When that chain ends, getFocusWeekTime queries each day's
 * records on an io thread and sums them into one AppAntiDayData per day. It then hands a copy to
 * the chart on the main thread before notifying mListen. The week and per-day lists live in the
 * companion object and are guarded by the mWeekData lock. The time callbacks are empty, so the
 * chart changes only through setPagerData.
 */
package com.syradex.widget.view.tool

import android.content.Context
import com.syradex.R
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.bean.anti.WeekDayTime
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.chart.OverlayWidgetLineChart
import com.syradex.widget.view.IWidgetLogic
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale

class Tools4x2_02_WidgetView(context: Context) : IWidgetLogic(context) {

    /**
     * These are shared by every instance of this view. Each render clears and refills the same
     * lists while holding the lock on mWeekData.
     */
    companion object {
        private val mWeekData = ArrayList<WeekDayTime>()
        private var mWeekCheckPos = 0
        private val mWeekDayData = ArrayList<AppAntiDayData>()
        /**
         * Reset to 0 at the start of each getFocusWeekTime run.
         */
        private var mWeekMustTime = 0L
    }


    private val TAG = javaClass.name
    private var mWidgetId = 0
    private var mChart: OverlayWidgetLineChart? = null
    /**
     * Holds the chart query subscription so that onDestroy can cancel it.
     */
    private val mDisposables = CompositeDisposable()

    init {
        mChart = mRootView?.findViewById<OverlayWidgetLineChart?>(R.id.Widget4x2Tool02_DayChart)
    }

    override fun setPagerData(data: WidgetInfoData?) {
        // Null data gives an id of 0.
        mWidgetId = data?.widgetId ?: 0
        renderStatisticsDay()
    }

    override fun setUpdateTime(hour: Int, minute: Int, second: Int) {

    }

    override fun setPreviewData(hour: Int, minute: Int, second: Int) {

    }

    override fun renderLayoutId(): Int {
        return R.layout.view_widget_tools_02
    }

    override fun renderRemoteLayoutId(): Int {
        return R.layout.view_widget_tools_02_desket
    }

    override fun onDestroy() {
        // Disposing first stops a pending query from drawing on the chart after teardown; a
        // disposed CompositeDisposable also disposes anything added to it later.
        mDisposables.dispose()
        super.onDestroy()
    }


    /**
     * Returns seven days at midnight. If today is the week's first day, the list is today and the
     * six days before it, oldest first. Otherwise it starts the day after the week's first day,
     * Sunday, so it runs Monday through the following Sunday.
     */
    private fun getWeekDay(): List<WeekDayTime> {
        // The time of day is zeroed so each entry, and the comparison with dateZero, is an exact
        // midnight value.
        val calendar: Calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // 当天零点
        val dateZero: Long = DateUtil.getTodayZero()
        // 设置一周的第一天
        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
        val res: MutableList<WeekDayTime> = mutableListOf()
        // Setting DAY_OF_WEEK to Sunday moves the calendar to the Sunday that starts the current
        // week; isOneDay then checks whether that Sunday is today.
        if (DateUtil.isOneDay(Date(), calendar.time)) {
            var temp = 0
            do {
                // The first pass records Sunday itself and each later pass steps back one day, so
                // before the reverse the seven entries run from Sunday back to the previous
                // Monday.
                if (0 != temp) {
                    calendar.add(Calendar.DATE, -1)
                }
                // 星期名
                val weekName: String = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA)
                // 日
                val day: Int = calendar[Calendar.DAY_OF_MONTH]
                val time: Long = calendar.timeInMillis
                res.add(WeekDayTime(weekName, day, time, null))
                if (calendar.timeInMillis == dateZero) {
                    mWeekCheckPos = temp
                }
                temp++
            } while (temp <= 6)
            // 逆序下返回的集合
            res.reverse()
        } else {
            var temp = 0
            do {
                // Stepping forward before the first add skips Sunday. On a Wednesday, for example,
                // the list starts two days back on Monday and ends four days ahead on the next
                // Sunday.
                calendar.add(Calendar.DATE, 1)
                // 星期名
                val weekName: String = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA)
                // 日
                val day: Int = calendar[Calendar.DAY_OF_MONTH]
                val time: Long = calendar.timeInMillis
                res.add(WeekDayTime(weekName, day, time, null))
                // Keeps the index of the entry that equals today's midnight.
                if (calendar.timeInMillis == dateZero) {
                    mWeekCheckPos = temp
                }
                temp++
            } while (temp <= 6)
        }
        return res
    }


    @Synchronized
    private fun renderStatisticsDay() {
        // The emitted Int only signals that the week list is ready.
        Observable.create<Int> { emitter ->
            ApiDaoImp.packLocalFocusData(mContext)
            synchronized(mWeekData) {
                mWeekData.clear()
                mWeekData.addAll(getWeekDay())
            }
            emitter.onNext(1)
            // The doFinally below runs after completion and also after an error, so
            // getFocusWeekTime still runs if packLocalFocusData throws. Because observeOn comes
            // before it, that call starts on the main thread and then schedules its own io work.
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                //表示完成前面传递的任务，才能执行  下列代码
                getFocusWeekTime()
            }
            .subscribe({}, ErrorConsumer { throwable, s ->
                ALog.e("-----月视图throwable=${throwable}")
            })
    }

    @Synchronized
    private fun getFocusWeekTime() {
        // Each run recomputes every day from the database instead of adjusting earlier totals.
        mDisposables.add(Observable.create<ArrayList<AppAntiDayData>> {
            synchronized(mWeekData) {
            mWeekMustTime = 0
            mWeekDayData.clear()
            // The query compares the BelongTime column with the day-of-month number as text, for
            // example "14", not with the midnight timestamp.
            mWeekData.forEach { week ->
                val stateList: MutableList<AntiInfoData>? =
                    (AntiInfoDaoUtil.instance(mContext?.applicationContext)).queryOrderByNativeSql(
                        String.format(
                            "where %s=?",
                            AntiInfoDataDao.Properties.BelongTime.columnName
                        ),
                        arrayOf(week.day.toString())
                    )
                // Holds one day's summed times, its counts per flag and its longest single record.
                val appAntiDayData = AppAntiDayData()
                appAntiDayData.belongTime = week.day

                if (null != stateList && stateList.isNotEmpty()) {
                    stateList.forEach { data ->
                        if (data.alreadyTime < 1000 * 60 * 5) {    // 5分钟内的无效数据
                            return@forEach
                        }
                        // Flag 2 time goes to antiExamTime, flag 1 time to antiPlusTime, and any
                        // other flag to antiSimpleTime. Within each flag, state 1 adds the full
                        // planTime, other non-zero states add alreadyTime, and state 0 adds no
                        // time but is still counted.
                        if (2 == data.antiFlag) {                                           // 2
                            if (1 == data.state) {      // 一个专注结束
                                appAntiDayData.antiExamTime += data.planTime
                                appAntiDayData.allTime += data.planTime
                                // longAntiTime keeps the day's longest counted record, whatever
                                // its flag.
                                if (appAntiDayData.longAntiTime < data.planTime) {
                                    appAntiDayData.longAntiTime = data.planTime
                                }
                            } else if (3 == data.state) {  // 提前结束
                                appAntiDayData.antiExamTime += data.alreadyTime
                                // Rest is the span left after the focused part. Begin 0, end
                                // 3,600,000 and alreadyTime 1,800,000 add 1,800,000; a zero or
                                // negative gap adds nothing.
                                val rest: Long = data.endTime - data.beginTime - data.alreadyTime
                                if (rest > 0) {
                                    appAntiDayData.restTime += rest
                                }
                                appAntiDayData.allTime += data.alreadyTime
                                if (appAntiDayData.longAntiTime < data.alreadyTime) {
                                    appAntiDayData.longAntiTime = data.alreadyTime
                                }
                            } else if (0 != data.state) {
                                appAntiDayData.antiExamTime += data.alreadyTime
                                appAntiDayData.allTime += data.alreadyTime
                                if (appAntiDayData.longAntiTime < data.alreadyTime) {
                                    appAntiDayData.longAntiTime = data.alreadyTime
                                }
                            }
                            appAntiDayData.antiExamCount += 1

                        } else if (1 == data.antiFlag) {                                    // 1
                            if (1 == data.state) {
                                appAntiDayData.antiPlusTime += data.planTime
                                appAntiDayData.allTime += data.planTime
                                if (appAntiDayData.longAntiTime < data.planTime) {
                                    appAntiDayData.longAntiTime = data.planTime
                                }
                            } else if (3 == data.state) {
                                appAntiDayData.antiPlusTime += data.alreadyTime
                                val rest: Long = data.endTime - data.beginTime - data.alreadyTime
                                if (rest > 0) {
                                    appAntiDayData.restTime += rest
                                }
                                appAntiDayData.allTime += data.alreadyTime
                                if (appAntiDayData.longAntiTime < data.alreadyTime) {
                                    appAntiDayData.longAntiTime = data.alreadyTime
                                }
                            } else if (0 != data.state) {
                                appAntiDayData.antiPlusTime += data.alreadyTime
                                appAntiDayData.allTime += data.alreadyTime
                                if (appAntiDayData.longAntiTime < data.alreadyTime) {
                                    appAntiDayData.longAntiTime = data.alreadyTime
                                }
                            }
                            appAntiDayData.antiPlusCount += 1

                        } else {
                            if (1 == data.state) {
                                appAntiDayData.antiSimpleTime += data.planTime
                                // For other flags a state 1 record also adds rest, measured
                                // against planTime instead of alreadyTime.
                                val rest: Long = data.endTime - data.beginTime - data.planTime
                                if (rest > 0) {
                                    appAntiDayData.restTime += rest
                                }
                                appAntiDayData.allTime += data.planTime
                                if (appAntiDayData.longAntiTime < data.planTime) {
                                    appAntiDayData.longAntiTime = data.planTime
                                }
                            } else if (0 != data.state) {
                                appAntiDayData.antiSimpleTime += data.alreadyTime
                                val rest: Long = data.endTime - data.beginTime - data.alreadyTime
                                if (rest > 0) {
                                    appAntiDayData.restTime += rest
                                }
                                appAntiDayData.allTime += data.alreadyTime
                                if (appAntiDayData.longAntiTime < data.alreadyTime) {
                                    appAntiDayData.longAntiTime = data.alreadyTime
                                }
                            }
                            appAntiDayData.antiSimpleCount += 1
                        }
                    }
                    // mWeekMustTime ends as the largest daily total of the week, and the chart
                    // gets the same maximum from the emitted data.
                    if (mWeekMustTime < appAntiDayData.allTime) {
                        mWeekMustTime = appAntiDayData.allTime
                    }
                    mWeekDayData.add(appAntiDayData)
                } else {
                    // A day with no records still gets an empty entry, so each listed day keeps
                    // its place on the chart.
                    val appAntiDayData = AppAntiDayData()
                    appAntiDayData.belongTime = week.day
                    mWeekDayData.add(appAntiDayData)
                }
            }
            // Emits a copy of the shared list, so the next run can clear and refill it.
            it.onNext(ArrayList(mWeekDayData))
            }
            // onComplete runs outside the lock, after the copy has been emitted.
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The chart's maximum is the largest allTime in the emitted list, and an empty
                // list gives 0. If renderData returns null, noAnimal is skipped.
                mChart?.let { chart ->
                    chart.renderData(it, it.fold(0L) { acc, d -> maxOf(acc, d.allTime) })?.noAnimal()
                }
                // The listener is called only after a successful chart update; on an error the
                // problem is logged and no result is sent.
                mListen?.onResult("")
            }, ErrorConsumer { throwable, s ->
                ALog.e("数据数量异常=$throwable")
            }))
    }
}
