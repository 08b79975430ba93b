/*
 * Runs the main screen: five fragments in a NoScrollViewPager, switched by a bottom tab bar, with
 * start-up chores in initView and initData. Start-up bumps a launch counter and registers the
 * widget receiver. It configures the analytics and share SDKs once isAgreeApp is stored, seeds
 * sample widget rows, refreshes the cached user, replays a failed order update and settles a saved
 * focus session. Settling credits the time since the record's stateChangeTime to focus and rest,
 * saves the record through AntiInfoDaoUtil and reopens a floating window. RxBus events switch
 * tabs, show a login-expiry dialog and hide the bar, and onDestroy undoes these registrations.
 */
package com.syradex.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.syradex.AppMonitor
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.adapter.MyPagerAdapter
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoItemData
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.RequestQueryOrderData
import com.syradex.dao.ApiService
import com.syradex.fragment.main.CenterFragment
import com.syradex.fragment.main.FocusFragment
import com.syradex.fragment.main.HomeFragment
import com.syradex.fragment.main.MineNewFragment
import com.syradex.fragment.main.StatisticsFragment
import com.syradex.fragment.tool.AskDialogFragment
import com.syradex.fragment.tool.Good2UsDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AppInfoDaoUtil
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.receiver.AppWidgetBroadcastReceiver
import com.syradex.service.GuardService
import com.syradex.util.AndroidQ
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.PermissionUtils.DevicePolicyManagerUtil
import com.syradex.util.PermissionUtils.SystemPermissionUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.OSUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.NoScrollViewPager
import com.syradex.view.focusFloat.AppFocusFloatView
import com.syradex.view.focusFloat.AppTomatoFocusFloatView
import com.syradex.widget.WidgetManganerUtil
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Calendar

/**
 * 主页面
 */
class MainActivity : BaseActivity(), AppMonitor.Callback {

    /**
     * Holds two things that can be reached without an instance: the broadcast action for widget
     * creation, and the pomodoro settlement that initTargetSave also performs on its own copy of
     * the arithmetic.
     */
    companion object {
        /**
         * initSdk registers createAppWidgetReceiver for this action, and onDestroy unregisters it,
         * so such a broadcast reaches the receiver only while this activity exists.
         */
        val ACTION_CREATE_APPWIDGET = "CharmSpace.CreateAppWidget"

        /**
         * Credits the time between data.stateChangeTime and now to a pomodoro record (tomatoFlag
         * 1) as alternating focus and rest blocks of singleTime and planRestTime. It appends one
         * AntiInfoItemData per focus stretch, moves stateChangeTime to now and saves the record.
         * Records with any other tomatoFlag are left untouched. now must use the same unit as
         * stateChangeTime. The examples below use minutes, with singleTime 25, planRestTime 5 and
         * planTime 100.
         */
        fun fixFocusGoing(now: Long, data: AntiInfoData) {
            if (data.tomatoFlag == 1) {
                // Elapsed time that the branches below split between focus and rest.
                val rTime: Long = now - data.stateChangeTime
                // Picks the phase the record was in. If there are more whole focus blocks done
                // than rounds counted, and rest is not ahead of the count, a rest is owed first;
                // otherwise the current focus block is topped up first. Example: alreadyTime 25,
                // restTime 0 and tomatoCount 0 give 1 > 0 and 0 <= 0, so rest comes first.
                if ((data.alreadyTime / data.singleTime).toInt() > data.tomatoCount
                    && (data.restTime / data.planRestTime).toInt() <= data.tomatoCount
                ) {
                    // Rest still owed in the current rest block: with restTime 0 this is the full
                    // 5, and with restTime 7 it is 5 - 2 = 3.
                    val needRestTime: Long = data.planRestTime - data.restTime % data.planRestTime
                    // Enough time to finish the owed rest and start a new round. The round counter
                    // rises, and what is left of rTime is split into whole focus-plus-rest cycles.
                    // Example: rTime 70 gives rest 5, canFocusTime 65 and doFocusNum 65 / 30 = 2.
                    if (rTime >= needRestTime) {//都可以进入单次专注
                        data.restTime += needRestTime
                        data.restRealTime += needRestTime
                        data.tomatoCount += 1
                        // Start of the first focus block after the owed rest; each later block
                        // starts one singleTime + planRestTime cycle after the one before.
                        val singleFocusTime: Long = data.stateChangeTime + needRestTime
                        val canFocusTime: Long = rTime - needRestTime
                        val doFocusNum: Int =
                            (canFocusTime / (data.singleTime + data.planRestTime)).toInt()
                        // If the whole cycles would reach the plan, only the blocks still needed
                        // are credited and alreadyTime is pinned to planTime; time past that point
                        // is not recorded. Example: alreadyTime 50 and doFocusNum 3 give 50 + 75
                        // >= 100, so zxFocusNum is (100 - 50) / 25 = 2.
                        if (data.alreadyTime + data.singleTime * doFocusNum >= data.planTime) {
                            val zxFocusNum: Int =
                                ((data.planTime - data.alreadyTime) / data.singleTime).toInt()
                            data.alreadyTime = data.planTime
                            // Rest is counted only between the credited blocks, so there is one
                            // rest fewer than blocks.
                            data.restTime += data.planRestTime * (zxFocusNum - 1)
                            data.restRealTime += data.planRestTime * (zxFocusNum - 1)
                            data.tomatoCount += zxFocusNum
                            // A record with no item list gets a new one, so the appends below
                            // never see null; the list is written back to data.antiInfoItem once
                            // it is filled.
                            var infoItemList: MutableList<AntiInfoItemData>? =
                                data.antiInfoItem
                            if (infoItemList == null) {
                                infoItemList = ArrayList()
                            }
                            if (zxFocusNum > 0) {
                                for (i in 0 until zxFocusNum) {
                                    // Block i starts i whole cycles after singleFocusTime; with a
                                    // cycle of 30 the blocks start at +0, +30 and +60.
                                    val tStart: Long =
                                        singleFocusTime + i * (data.singleTime + data.planRestTime)
                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime = data.singleTime
                                    singleFocusItem.timeStart = tStart
                                    singleFocusItem.timeEnd = tStart + data.singleTime
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            data.antiInfoItem = infoItemList
                        } else {
                            data.alreadyTime += data.singleTime * doFocusNum
                            data.restTime += data.planRestTime * doFocusNum
                            data.restRealTime += data.planRestTime * doFocusNum
                            data.tomatoCount += doFocusNum
                            var infoItemList: MutableList<AntiInfoItemData>? =
                                data.antiInfoItem
                            if (infoItemList == null) {
                                infoItemList = ArrayList()
                            }
                            if (doFocusNum > 0) {
                                for (i in 0 until doFocusNum) {
                                    val tStart: Long =
                                        singleFocusTime + i * (data.singleTime + data.planRestTime)
                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime = data.singleTime
                                    singleFocusItem.timeStart = tStart
                                    singleFocusItem.timeEnd = tStart + data.singleTime
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            // The leftover after the full cycles counts as focus up to singleTime,
                            // and anything beyond that counts as rest. Example: 65 - 2 * 30 = 5,
                            // which gives alreadyTime 80, no extra rest and a 5-long item starting
                            // at stateChangeTime + 65, so all 70 are spent.
                            val lastFocusTime: Long =
                                canFocusTime - doFocusNum * (data.singleTime + data.planRestTime)
                            data.alreadyTime += lastFocusTime.coerceAtMost(data.singleTime)
                            data.restTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)
                            data.restRealTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)

                            // The partial item is appended even when the leftover is 0, in which
                            // case its antiTime and length are 0.
                            val singleFocusItem = AntiInfoItemData()
                            singleFocusItem.state = 0
                            singleFocusItem.antiTime = lastFocusTime.coerceAtMost(data.singleTime)
                            singleFocusItem.timeStart = singleFocusTime + doFocusNum * (data.singleTime + data.planRestTime)
                            singleFocusItem.timeEnd =
                                singleFocusItem.timeStart + lastFocusTime.coerceAtMost(data.singleTime)
                            infoItemList.add(singleFocusItem)

                            data.antiInfoItem = infoItemList
                        }
                    } else {//只可以添加休息时间
                        data.restTime += rTime
                        data.restRealTime += rTime
                    }
                    // Moving stateChangeTime to now means the next call credits only time after
                    // this point, so the same span is not counted twice.
                    data.stateChangeTime = now
                    // The save goes through the application context because this companion
                    // function has no activity of its own.
                    AntiInfoDaoUtil.instance(MyApplication.getMContext()).updateOrder(data)
                } else {//不用立即进入休息，可以继续专注,休息时间为0不会进入
                    //先补充满已专注时间再休息
                    val needFocusTime: Long =
                        data.singleTime - data.alreadyTime % data.singleTime
                    // The focus owed to finish the current block is singleTime - alreadyTime %
                    // singleTime, so alreadyTime 10 leaves 15. When rTime covers it, that stretch
                    // becomes one item starting at stateChangeTime, and the time left over goes to
                    // rest and further rounds.
                    if (rTime >= needFocusTime) {//都可以进入单次专注
                        data.alreadyTime += needFocusTime
                        var infoItemList: MutableList<AntiInfoItemData>? =
                            data.antiInfoItem
                        if (infoItemList == null) {
                            infoItemList = ArrayList()
                        }
                        val firstFocusItem = AntiInfoItemData()
                        firstFocusItem.state = 0
                        firstFocusItem.antiTime = needFocusTime
                        firstFocusItem.timeStart = data.stateChangeTime
                        firstFocusItem.timeEnd = data.stateChangeTime + needFocusTime
                        infoItemList.add(firstFocusItem)
                        // The top-up reached the plan, so the round is counted and any time past
                        // it is not recorded.
                        if (data.alreadyTime >= data.planTime) {
                            data.tomatoCount += 1
                            data.antiInfoItem = infoItemList
                        } else {
                            // Example: with alreadyTime 10 and rTime 40, canFocusTime is 25 after
                            // the 15 top-up. An amount below planRestTime would all go to rest,
                            // with no new round.
                            val canFocusTime: Long = rTime - needFocusTime
                            if (canFocusTime < data.planRestTime) {
                                //只进入休息不进入专注
                                data.restTime += canFocusTime
                                data.restRealTime += canFocusTime
                            } else {//都可以进入单次专注
                                data.restTime += data.planRestTime
                                data.restRealTime += data.planRestTime
                                data.tomatoCount += 1
                                val singleFocusTime: Long =
                                    data.stateChangeTime + needFocusTime + data.planRestTime
                                val canSecondFocusTime: Long = canFocusTime - data.planRestTime
                                val doFocusNum: Int =
                                    (canSecondFocusTime / (data.singleTime + data.planRestTime)).toInt()
                                // Same plan check as in the rest-first branch, but measured after
                                // the top-up has been added.
                                if (data.alreadyTime + data.singleTime * doFocusNum >= data.planTime) {
                                    val zxFocusNum: Int =
                                        ((data.planTime - data.alreadyTime) / data.singleTime).toInt()
                                    data.alreadyTime = data.planTime
                                    data.restTime += data.planRestTime * (zxFocusNum - 1)
                                    data.restRealTime += data.planRestTime * (zxFocusNum - 1)
                                    data.tomatoCount += zxFocusNum
                                    // infoItemList1 refers to the same list that already holds the
                                    // top-up item, so the new blocks follow that item.
                                    var infoItemList1: MutableList<AntiInfoItemData>? =
                                        infoItemList
                                    if (infoItemList1 == null) {
                                        infoItemList1 = ArrayList()
                                    }
                                    if (zxFocusNum > 0) {
                                        for (i in 0 until zxFocusNum) {
                                            val tStart: Long =
                                                singleFocusTime + i * (data.singleTime + data.planRestTime)
                                            val singleFocusItem = AntiInfoItemData()
                                            singleFocusItem.state = 0
                                            singleFocusItem.antiTime = data.singleTime
                                            singleFocusItem.timeStart = tStart
                                            singleFocusItem.timeEnd = tStart + data.singleTime
                                            infoItemList1.add(singleFocusItem)
                                        }
                                    }
                                    data.antiInfoItem = infoItemList1
                                } else {
                                    data.alreadyTime += data.singleTime * doFocusNum
                                    data.restTime += data.planRestTime * doFocusNum
                                    data.restRealTime += data.planRestTime * doFocusNum
                                    data.tomatoCount += doFocusNum
                                    if (doFocusNum > 0) {
                                        for (i in 0 until doFocusNum) {
                                            val tStart: Long =
                                                singleFocusTime + i * (data.singleTime + data.planRestTime)
                                            val singleFocusItem = AntiInfoItemData()
                                            singleFocusItem.state = 0
                                            singleFocusItem.antiTime = data.singleTime
                                            singleFocusItem.timeStart = tStart
                                            singleFocusItem.timeEnd = tStart + data.singleTime
                                            infoItemList.add(singleFocusItem)
                                        }
                                    }
                                    val lastFocusTime: Long =
                                        canSecondFocusTime - doFocusNum * (data.singleTime + data.planRestTime)
                                    data.alreadyTime += lastFocusTime.coerceAtMost(data.singleTime)
                                    data.restTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)
                                    data.restRealTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)

                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime = lastFocusTime.coerceAtMost(data.singleTime)
                                    singleFocusItem.timeStart = singleFocusTime + doFocusNum * (data.singleTime + data.planRestTime)
                                    singleFocusItem.timeEnd =
                                        singleFocusItem.timeStart + lastFocusTime.coerceAtMost(data.singleTime)
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            data.antiInfoItem = infoItemList
                        }
                    } else {//只可以添加专注时间
                        data.alreadyTime += rTime
                        var infoItemList: MutableList<AntiInfoItemData>? =
                            data.antiInfoItem
                        if (infoItemList == null) {
                            infoItemList = ArrayList()
                        }
                        val canFocusItem = AntiInfoItemData()
                        canFocusItem.state = 0
                        canFocusItem.antiTime = rTime
                        canFocusItem.timeStart = data.stateChangeTime
                        canFocusItem.timeEnd = data.stateChangeTime + rTime
                        infoItemList.add(canFocusItem)
                        data.antiInfoItem = infoItemList
                    }
                    data.stateChangeTime = now
                    AntiInfoDaoUtil.instance(MyApplication.getMContext()).updateOrder(data)
                }
            }
        }
    }

    /**
     * Index of the tab last chosen through renderRadioBtn.
     */
    private var mPosition = 0
    /**
     * Pages in tab order; their indexes 0 to 4 are the pos values that renderRadioBtn and
     * initFlagDo pass to the pager.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private var mPageAdapter: MyPagerAdapter? = null
    /**
     * Registered in initSdk and unregistered in onDestroy.
     */
    private val createAppWidgetReceiver = AppWidgetBroadcastReceiver()
    /**
     * Set only by bindAppService; onDestroy unbinds only when it has been set.
     */
    private var mServiceConnection: ServiceConnection? = null
    private var errorData: AntiInfoData? = null
    /**
     * Runs when a new intent reaches this activity while it already exists, so IntoFlag is read
     * again and can pick a tab. A missing intent or extra gives 0, which initFlagDo ignores.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val intoFlag = (intent?.getIntExtra(
            "IntoFlag",
            0
        ))
        initFlagDo(intoFlag ?: 0)
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_main
    }

    override fun onAppUIDestroyed() {
    }

    override fun onAppForeground() {
    }

    override fun onAppBackground() {
    }

    override fun initView() {
        // Clears the shared in-focus flag each time this screen is built.
        ConfigConsts.isFocusIng = false
        val intoFlag = intent.getIntExtra("IntoFlag", 0)

        // RemindOpenFocusVersion counts builds of this screen: it is read, incremented in
        // ConfigConsts.floatVersion and written back with commit, so the first run stores 1.
        ConfigConsts.floatVersion = PreferenceManager.getInstance(applicationContext)
            .getInt("RemindOpenFocusVersion", 0)
        ConfigConsts.floatVersion++
        PreferenceManager.getInstance(applicationContext)
            .putInt("RemindOpenFocusVersion", ConfigConsts.floatVersion)
            ?.commit()
        // This must run so that onDestroy has a registered receiver to remove; unregisterReceiver
        // throws for a receiver that was never registered.
        initSdk()

        // Cleared first so the list holds exactly these five pages.
        mFragmentList.clear()
        // HomeFragment gets IntoFlag through its constructor, in addition to any HomeOpenFlag
        // event that initFlagDo posts.
        mFragmentList.add(HomeFragment(intoFlag))
        mFragmentList.add(FocusFragment())
        mFragmentList.add(CenterFragment())
        mFragmentList.add(StatisticsFragment())
        mFragmentList.add(MineNewFragment())
        mPageAdapter = MyPagerAdapter(supportFragmentManager, mFragmentList)

        findViewById<NoScrollViewPager>(R.id.Main_ViewPager)?.adapter = mPageAdapter
        // A limit of 4 with five pages keeps every page alive once it has been created, so
        // switching tabs does not rebuild fragments.
        findViewById<NoScrollViewPager>(R.id.Main_ViewPager)?.offscreenPageLimit = 4

        // Runs after the adapter is set, so that setCurrentItem in renderRadioBtn has pages to
        // select.
        initFlagDo(intoFlag)

        //刷新Widget
        WidgetManganerUtil.updateAllWidget(applicationContext)
    }

    /**
     * Each step checks its own stored flag or cached value and returns early when there is nothing
     * to do.
     */
    override fun initData() {
        //获取用户信息
        getUserInfo()
        initTargetSave()
        initWidgetInfo()
        //好评弹出框
        initGood()
        //重新提交失败的订单更新请求
        renderPayErrorApi()

        deleteAppUnInstall()
    }

    /**
     * Seeds sample widget rows once per group. Habit samples are added when isInitLocData is unset
     * and no SortHabit rows exist; dated samples are added when isInitTimeLocData is unset and
     * there are no SortCountDown or SortMemorial rows. Each flag stores the insert result, so a
     * failed insert leaves it false and seeding is tried again on the next start.
     */
    private fun initWidgetInfo() {
        // GlobalScope moves the database work off the main thread and does not tie it to this
        // activity's lifecycle, so it can finish after the screen closes.
        GlobalScope.launch {
            var list: MutableList<WidgetDataShowData>? =
                WidgetDataShowDaoUtil.instance(applicationContext)
                    .queryOrderBySortPosition("SortHabit")
            if (!PreferenceManager.getInstance(applicationContext)
                    .getBoolean("isInitLocData", false) && (list?.size ?: 0) == 0
            ) {
                // All three habit samples share one creation time.
                val dTimeDay = System.currentTimeMillis()
                val logoList = mutableListOf<WidgetDataShowData>()
                val myCalendar: Calendar = Calendar.getInstance()
                myCalendar.set(Calendar.HOUR_OF_DAY, 0);//小时
                myCalendar.set(Calendar.MINUTE, 0);//分
                myCalendar.set(Calendar.SECOND, 0);//秒
                myCalendar.set(Calendar.MILLISECOND, 0);//毫秒

                var signInToday = WidgetDataShowData()
                signInToday.title = "吃早餐"
                signInToday.createTime = dTimeDay
                signInToday.iconType = 18
                signInToday.sortType = "SortHabit"
                signInToday.bgColor = "E2F0FC"
                signInToday.txtColor = "418FF7"
                signInToday.sortOSPos = 4
                logoList.add(signInToday)

                var signInToday2 = WidgetDataShowData()
                signInToday2.title = "记账"
                signInToday2.createTime = dTimeDay
                signInToday2.iconType = 30
                signInToday2.sortType = "SortHabit"
                signInToday2.bgColor = "F7DFE0"
                signInToday2.txtColor = "573C47"
                signInToday2.sortOSPos = 3
                logoList.add(signInToday2)

                var signInToday3 = WidgetDataShowData()
                signInToday3.title = "洗衣服"
                signInToday3.createTime = dTimeDay
                signInToday3.iconType = 46
                signInToday3.sortType = "SortHabit"
                signInToday3.bgColor = "EBEEF3"
                signInToday3.txtColor = "545454"
                signInToday3.sortOSPos = 1
                logoList.add(signInToday3)

                val isAddLog: Boolean =
                    WidgetDataShowDaoUtil.instance(applicationContext)
                        .insertMultOrderSyn(logoList)
                PreferenceManager.getInstance(applicationContext)
                    .putBoolean("isInitLocData", isAddLog)
                    ?.commit()
            }


            // list is reused here for the countdown group.
            list = WidgetDataShowDaoUtil.instance(applicationContext)
                .queryOrderBySortPosition("SortCountDown")
            val list2 =
                WidgetDataShowDaoUtil.instance(applicationContext)
                    .queryOrderBySortPosition("SortMemorial")
            if (!PreferenceManager.getInstance(applicationContext)
                    .getBoolean(
                        "isInitTimeLocData",
                        false
                    ) && (list?.size ?: 0) == 0 && (list2?.size ?: 0) == 0
            ) {
                val logoList = mutableListOf<WidgetDataShowData>()
                // One calendar serves every dated sample. Each sample sets a year, month and day
                // on top of midnight, so every planTime is the start of a day; Calendar months
                // count from 0.
                val myCalendar: Calendar = Calendar.getInstance()
                myCalendar.set(Calendar.HOUR_OF_DAY, 0);//小时
                myCalendar.set(Calendar.MINUTE, 0);//分
                myCalendar.set(Calendar.SECOND, 0);//秒
                myCalendar.set(Calendar.MILLISECOND, 0);//毫秒

                var signInToday = WidgetDataShowData()
                myCalendar.set(Calendar.YEAR, 2025)
                myCalendar.set(Calendar.MONTH, 0)
                myCalendar.set(Calendar.DAY_OF_MONTH, 1)
                signInToday.title = "元旦"
                signInToday.planTime = myCalendar.timeInMillis
                signInToday.iconType = 12
                signInToday.sortType = "SortCountDown"
                signInToday.bgColor = "F8D4B9"
                signInToday.txtColor = "5A4F3D"
                signInToday.sortOSPos = 4
                logoList.add(signInToday)

                var signInToday2 = WidgetDataShowData()
                myCalendar.set(Calendar.YEAR, 2025)
                myCalendar.set(Calendar.MONTH, 1)
                myCalendar.set(Calendar.DAY_OF_MONTH, 1)
                signInToday2.title = "过年"
                signInToday2.planTime = myCalendar.timeInMillis
                signInToday2.iconType = 14
                signInToday2.sortType = "SortCountDown"
                signInToday2.bgColor = "EAE1FB"
                signInToday2.txtColor = "814DB7"
                signInToday2.sortOSPos = 3
                logoList.add(signInToday2)

                var signInToday3 = WidgetDataShowData()
                myCalendar.set(Calendar.YEAR, 2023)
                myCalendar.set(Calendar.MONTH, 11)
                myCalendar.set(Calendar.DAY_OF_MONTH, 14)
                signInToday3.title = "开始学吉他"
                signInToday3.planTime = myCalendar.timeInMillis
                signInToday3.iconType = 44
                signInToday3.sortType = "SortMemorial"
                signInToday3.bgColor = "ECFBF5"
                signInToday3.txtColor = "5DC192"
                signInToday3.sortOSPos = 3
                logoList.add(signInToday3)

                var signInToday4 = WidgetDataShowData()
                myCalendar.set(Calendar.YEAR, 2023)
                myCalendar.set(Calendar.MONTH, 1)
                myCalendar.set(Calendar.DAY_OF_MONTH, 6)
                signInToday4.title = "开始养狗"
                signInToday4.planTime = myCalendar.timeInMillis
                signInToday4.iconType = 89
                signInToday4.sortType = "SortMemorial"
                signInToday4.bgColor = "FDF2D5"
                signInToday4.txtColor = "D58815"
                signInToday4.sortOSPos = 2
                logoList.add(signInToday4)

                val isAddLog: Boolean =
                    WidgetDataShowDaoUtil.instance(applicationContext)
                        .insertMultOrderSyn(logoList)
                PreferenceManager.getInstance(applicationContext)
                    .putBoolean("isInitTimeLocData", isAddLog)
                    ?.commit()
            }
        }
    }

    /**
     * When ActiveDayFlag is a multiple of 7, AppInfoDaoUtil.queryOrderByDeleteBuilder runs on a
     * background coroutine, and any exception is swallowed so start-up goes on. Here the flag
     * defaults to 1, so a missing value does not trigger it.
     */
    private fun deleteAppUnInstall() {
        GlobalScope.launch {
            try {
                val activeDayFlag = PreferenceManager.getInstance(applicationContext)
                    .getInt("ActiveDayFlag", 1)
                if (activeDayFlag % 7 == 0) {
                    AppInfoDaoUtil.instance(MyApplication.getMContext()).queryOrderByDeleteBuilder()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Offers the rating dialog at most once. From an ActiveDayFlag of 3 on, IsShowGoodDiaFlag is
     * set before the dialog appears, so the dialog is not offered again even if it is dismissed.
     */
    private fun initGood() {
        if (PreferenceManager.getInstance(this).getInt("ActiveDayFlag", 0) >= 3
            && !PreferenceManager.getInstance(this)
                .getBoolean("IsShowGoodDiaFlag", false)
        ) {
            PreferenceManager.getInstance(this).putBoolean("IsShowGoodDiaFlag", true)
                ?.apply()
            Good2UsDialogFragment.Instance()
                .setOnAskDialogListen(object :
                    Good2UsDialogFragment.AskResultDialogListener {
                    override fun onOk() {
                        // When OSUtils.isEmui() is true, the market intent targets that vendor's
                        // market package; otherwise an empty package leaves the choice to any app
                        // that handles market links.
                        if (OSUtils.isEmui())
                            toApplicationMarket("com.huawei.appmarket")
                        else
                            toApplicationMarket("")
                    }

                })
                .show(supportFragmentManager)
        }
    }

    /**
     * Opens this app's page in a market app, limited to marketPkg unless it is empty. If no app
     * handles the link, startActivity throws and the toast is shown instead.
     */
    private fun toApplicationMarket(marketPkg: String) {
        val packageName = packageName
        try {
            if (TextUtils.isEmpty(packageName)) {
                return
            }
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // NEW_TASK starts the market screen in a task of its own rather than on top of this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(applicationContext, "太难了，我没有找到应用市场！")
        }
    }

    /**
     * Subscribes to RxBus events on the main thread and wires the five tab areas; onDestroy drops
     * the bus subscriptions through unAllDisposable.
     */
    override fun initListen() {
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            when (it.flag) {
                "MainPos" -> {
                    it.apply {
                        // intType carries the index of the tab to show.
                        renderRadioBtn(intType)
                    }
                }
                "LoginTimeOut" -> {
                    synchronized(AskDialogFragment) {
                        AskDialogFragment.Instance("登录过期", "请重新登录", "知道了")
                            .setOnAskDialogListen(object : AskDialogFragment.AskDialogListener {
                                override fun onOk() {
                                    // Confirming the expiry dialog moves to tab 4, the
                                    // MineNewFragment page.
                                    renderRadioBtn(4)
                                }

                                override fun onCancel() {
                                }
                            })
                            .show(supportFragmentManager)
                    }
                }
                "EditFocusShow" -> {//底部导航栏显示
                    // isBooleanType true hides the bottom bar, and false shows it again.
                    if (it.isBooleanType) findViewById<ConstraintLayout>(R.id.Main_BottomLayout)?.visibility =
                        View.GONE
                    else findViewById<ConstraintLayout>(R.id.Main_BottomLayout)?.visibility =
                        View.VISIBLE
                }
                "LoginIn" -> {//刷新用户信息
                    getUserInfo()
                }
            }
        }
        // The tab areas map to pager indexes 0 to 4 in the order of mFragmentList.
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Main_HomeLayout)) {
            renderRadioBtn(0)
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Main_AntiLayout)) {
            renderRadioBtn(1)
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Main_CenterLayout)) {
            renderRadioBtn(2)
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Main_HabitLayout)) {
            renderRadioBtn(3)
        }
        setOnClickListener(findViewById<ConstraintLayout>(R.id.Main_SettingLayout)) {
            renderRadioBtn(4)
        }
    }

    /**
     * Maps IntoFlag to a starting tab. Values 1, 2 and 4 open tab 0 and post HomeOpenFlag with
     * intType 3, 2 and 4; 3 opens tab 2; any other value, including the default 0, changes
     * nothing.
     */
    private fun initFlagDo(intoFlag: Int) {
        ALog.e("进入flag=$intoFlag")
        when (intoFlag) {
            1 -> {
                renderRadioBtn(0)
                RxBus.getDefault().post(RxBusBean("HomeOpenFlag").apply { intType = 3 })
            }
            2 -> {
                renderRadioBtn(0)
                RxBus.getDefault().post(RxBusBean("HomeOpenFlag").apply { intType = 2 })
            }
            3 -> {
                renderRadioBtn(2)
            }
            4 -> {
                renderRadioBtn(0)
                RxBus.getDefault().post(RxBusBean("HomeOpenFlag").apply { intType = 4 })
            }
        }
    }

    override fun InitFullScreen(): Boolean {
        return true
    }

    /**
     * Releases what this screen registered: the RxBus subscriptions, the GuardService binding if
     * bindAppService ran, the receiver from initSdk and the AppMonitor callback.
     */
    override fun onDestroy() {
        RxBus.getDefault().unAllDisposable()
        mServiceConnection?.let {
            unbindService(it)
        }
        unregisterReceiver(createAppWidgetReceiver)
        AppMonitor.get().unRegister(this)
        super.onDestroy()
    }

    /**
     * Back sends the whole task to the background instead of finishing, so this activity and its
     * pages stay alive; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //初始化SDK
    private fun initSdk() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CREATE_APPWIDGET)
        //注册创建事件广播
        registerReceiver(createAppWidgetReceiver, intentFilter)

        //初始化友盟统计SDK
        if (PreferenceManager.getInstance(this).getBoolean("isAgreeApp", false)) {
            // The analytics and share settings are applied only once isAgreeApp has been stored as
            // true; until then these SDKs are not set up by this method.
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                ToolUtil.getAppChannelData(this),
                UMConfigure.DEVICE_TYPE_PHONE,
                null
            )
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(false)
            UMConfigure.setProcessEvent(true)
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            // The file provider authority is the process name plus .provider, and it has to match
            // a provider declared for that authority.
            PlatformConfig.setWXFileProvider(applicationInfo.processName + ".provider")
        }

        // Registers this activity for the AppMonitor callbacks, whose bodies above are empty;
        // onDestroy unregisters it.
        AppMonitor.get().register(this)
    }

    /**
     * Binds GuardService with BIND_AUTO_CREATE, so the service is created if it is not running and
     * stays up at least while it is bound. The connection callbacks do nothing, so the binding
     * only keeps the service alive.
     */
    fun bindAppService() {
        val intent = Intent(applicationContext, GuardService::class.java)
        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        bindService(intent, mServiceConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Shows page pos and restyles the bar: every icon and label is first reset to its unselected
     * look, then the one for pos is highlighted. pos 2 has no icon or label here, so for it all
     * four stay unselected.
     */
    private fun renderRadioBtn(pos: Int) {
        mPosition = pos
        findViewById<NoScrollViewPager>(R.id.Main_ViewPager)?.setCurrentItem(pos, false)

        findViewById<ImageView>(R.id.Main_HomeIcon)?.setImageResource(R.drawable.ic_tab_home)
        findViewById<ImageView>(R.id.Main_AntiIcon)?.setImageResource(R.drawable.ic_tab_fouse)
        findViewById<ImageView>(R.id.Main_HabitIcon)?.setImageResource(R.drawable.ic_tab_target)
        findViewById<ImageView>(R.id.Main_SettingIcon)?.setImageResource(R.drawable.ic_tab_mine)
        // #997D4F39 is the selected colour 7D4F39 with alpha 0x99, about 60 percent opacity.
        findViewById<TextView>(R.id.Main_HomeName).setTextColor(
            Color.parseColor("#997D4F39")
        )
        findViewById<TextView>(R.id.Main_AntiName).setTextColor(
            Color.parseColor("#997D4F39")
        )
        findViewById<TextView>(R.id.Main_HabitName).setTextColor(
            Color.parseColor("#997D4F39")
        )
        findViewById<TextView>(R.id.Main_SettingName).setTextColor(
            Color.parseColor("#997D4F39")
        )
        when (pos) {
            0 -> {
                findViewById<ImageView>(R.id.Main_HomeIcon)?.setImageResource(R.drawable.ic_tab_home_sel)
                findViewById<TextView>(R.id.Main_HomeName).setTextColor(
                    Color.parseColor("#7D4F39")
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.Main_AntiIcon)?.setImageResource(R.drawable.ic_tab_fouse_sel)
                findViewById<TextView>(R.id.Main_AntiName).setTextColor(
                    Color.parseColor("#7D4F39")
                )
            }
            3 -> {
                findViewById<ImageView>(R.id.Main_HabitIcon)?.setImageResource(R.drawable.ic_tab_target_sel)
                findViewById<TextView>(R.id.Main_HabitName).setTextColor(
                    Color.parseColor("#7D4F39")
                )
            }
            4 -> {
                findViewById<ImageView>(R.id.Main_SettingIcon)?.setImageResource(R.drawable.ic_tab_mine_sel)
                findViewById<TextView>(R.id.Main_SettingName).setTextColor(
                    Color.parseColor("#7D4F39")
                )
            }
        }
    }

    /**
     * Loads the first stored user into ConfigConsts.mUserInfo when none is cached, then asks the
     * server for current membership data. On success vipLevel goes into the IsOfficePlus
     * preference and the user row, and RefreshUserInfo is posted so pages can redraw. Errors go to
     * an ErrorConsumer whose callback does nothing. With no stored user it returns without sending
     * a request.
     */
    private fun getUserInfo() {
        if (ConfigConsts.mUserInfo == null) {
            // This database read runs on the calling thread.
            val list = UserInfoDaoUtil.instance(applicationContext).queryAllOrder()
            if (list == null || list.size == 0) return
            ConfigConsts.mUserInfo = list[0]
        }
        if (ConfigConsts.mUserInfo == null) return
        val reqData = RequestLoginData()
        reqData.uuid = ConfigConsts.mUserInfo.uuid
        reqData.app_code = "CharmSpace"
        reqData.open_id = ConfigConsts.mUserInfo.openid
        reqData.union_id = ConfigConsts.mUserInfo.unionid
        reqData.session_key = ConfigConsts.mUserInfo.session_key
        val mService = RxRetrofit.getInstance().create(ApiService::class.java)
        // The request runs on the io scheduler, and its result is handled on the main thread.
        mService.getUserInfo(reqData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                if (t != null) {
                    if (t.isSuccess && t.data != null) {
                        // Checked again because ConfigConsts.mUserInfo is shared state that is
                        // read anew when the response arrives.
                        if (ConfigConsts.mUserInfo != null) {
                            PreferenceManager.getInstance(applicationContext)
                                .putInt("IsOfficePlus", t.data.vipLevel)?.commit()
                            ConfigConsts.mUserInfo.vip_level = t.data.vipLevel
                            ConfigConsts.mUserInfo.vip_end_date = t.data.vipEndDate
                            //修改用户信息
                            UserInfoDaoUtil.instance(applicationContext)
                                .updateOrder(ConfigConsts.mUserInfo)

                            RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                        }
                    }
                }
            }, ErrorConsumer({ e, msg -> }))
    }

    /**
     * True only when every listed permission and setting is in place. The checks run left to right
     * and stop at the first one missing; isAutoStartGet is a stored flag rather than a system
     * check.
     */
    private fun askPermission(): Boolean {
        val context = applicationContext
        return CheckPermissionUtil.checkUsagePermission(context)
                && CheckPermissionUtil.checkPermission(
            context,
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
                && CheckPermissionUtil.checkDrawOverLays(context)
                && AndroidQ.canBackgroundStart(context)
                && DevicePolicyManagerUtil(this).isAdminActive()
                && SystemPermissionUtil.isHaveBatteryOptimization(context)
                && PreferenceManager.getInstance(context).getBoolean("isAutoStartGet", false)
    }

    /**
     * Settles a focus record left running, in a background coroutine that is tied to this
     * activity's lifecycle. SaveTargetTypeV2 marks that such a record exists, and FocusDoingID
     * names it. A paused record (doingState 1) only gets its window reopened; a pomodoro record
     * gets the same settlement as fixFocusGoing; a plain record gets the elapsed time, capped at
     * 24 hours, as one focus item. The window is then shown on the main thread.
     */
    private fun initTargetSave() {
        if (!PreferenceManager.getInstance(applicationContext)
                .getBoolean("SaveTargetTypeV2", false)
        ) return
        lifecycleScope.launch(Dispatchers.IO) {
            val doingId: Long =
                PreferenceManager.getInstance(applicationContext)
                    .getLong("FocusDoingID", 0)
            val data =
                AntiInfoDaoUtil.instance(applicationContext)
                    .queryOrderById(doingId)
            // A record without a state-change time cannot be settled, so the pending flag is
            // cleared and later starts skip it.
            if (data.stateChangeTime <= 0) {
                PreferenceManager.getInstance(applicationContext)
                    .putBoolean("SaveTargetTypeV2", false)?.commit();return@launch
            }
            val now = System.currentTimeMillis()
            // A paused record gets no time credit; only its window is reopened.
            if (data.doingState == 1) {
                withContext(Dispatchers.Main) {
                    doingTargetOnMain(this@MainActivity);return@withContext
                }
                return@launch
            }
            // Same arithmetic as fixFocusGoing, except that the two phase checks use strict >.
            // Elapsed time exactly equal to the owed rest or focus therefore takes the rest-only
            // or focus-only branch and starts no new round.
            if (data.tomatoFlag == 1) {
                val rTime: Long = now - data.stateChangeTime
                if ((data.alreadyTime / data.singleTime).toInt() > data.tomatoCount
                    && (data.restTime / data.planRestTime).toInt() <= data.tomatoCount
                ) {
                    val needRestTime: Long = data.planRestTime - data.restTime % data.planRestTime
                    if (rTime > needRestTime) {//都可以进入单次专注
                        data.restTime += needRestTime
                        data.restRealTime += needRestTime
                        data.tomatoCount += 1
                        val singleFocusTime: Long = data.stateChangeTime + needRestTime
                        val canFocusTime: Long = rTime - needRestTime
                        val doFocusNum: Int =
                            (canFocusTime / (data.singleTime + data.planRestTime)).toInt()
                        if (data.alreadyTime + data.singleTime * doFocusNum >= data.planTime) {
                            val zxFocusNum: Int =
                                ((data.planTime - data.alreadyTime) / data.singleTime).toInt()
                            data.alreadyTime = data.planTime
                            data.restTime += data.planRestTime * (zxFocusNum - 1)
                            data.restRealTime += data.planRestTime * (zxFocusNum - 1)
                            data.tomatoCount += zxFocusNum
                            var infoItemList: MutableList<AntiInfoItemData>? =
                                data.antiInfoItem
                            if (null == infoItemList) infoItemList = ArrayList<AntiInfoItemData>()
                            if (zxFocusNum > 0) {
                                for (i in 0 until zxFocusNum) {
                                    val tStart: Long =
                                        singleFocusTime + i * (data.singleTime + data.planRestTime)
                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime = data.singleTime
                                    singleFocusItem.timeStart = tStart
                                    singleFocusItem.timeEnd = tStart + data.singleTime
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            data.antiInfoItem = infoItemList
                        } else {
                            data.alreadyTime += data.singleTime * doFocusNum
                            data.restTime += data.planRestTime * doFocusNum
                            data.restRealTime += data.planRestTime * doFocusNum
                            data.tomatoCount += doFocusNum
                            var infoItemList: MutableList<AntiInfoItemData>? =
                                data.antiInfoItem
                            if (null == infoItemList) infoItemList = ArrayList<AntiInfoItemData>()
                            if (doFocusNum > 0) {
                                for (i in 0 until doFocusNum) {
                                    val tStart: Long =
                                        singleFocusTime + i * (data.singleTime + data.planRestTime)
                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime = data.singleTime
                                    singleFocusItem.timeStart = tStart
                                    singleFocusItem.timeEnd = tStart + data.singleTime
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            val lastFocusTime: Long =
                                canFocusTime - doFocusNum * (data.singleTime + data.planRestTime)
                            data.alreadyTime += lastFocusTime.coerceAtMost(data.singleTime)
                            data.restTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)
                            data.restRealTime += (lastFocusTime - data.singleTime).coerceAtLeast(0)

                            val singleFocusItem = AntiInfoItemData()
                            singleFocusItem.state = 0
                            singleFocusItem.antiTime =
                                lastFocusTime.coerceAtMost(data.singleTime)
                            singleFocusItem.timeStart = singleFocusTime + doFocusNum * (data.singleTime + data.planRestTime)
                            singleFocusItem.timeEnd =
                                singleFocusItem.timeStart + lastFocusTime.coerceAtMost(data.singleTime)
                            infoItemList.add(singleFocusItem)

                            data.antiInfoItem = infoItemList
                        }
                    } else {//只可以添加休息时间
                        data.restTime += rTime
                        data.restRealTime += rTime
                    }
                    data.stateChangeTime = now
                    // Saved on this IO coroutine, before any window is shown.
                    AntiInfoDaoUtil.instance(applicationContext).updateOrder(data)
                } else {//不用立即进入休息，可以继续专注,休息时间为0不会进入
                    //先补充满已专注时间再休息
                    val needFocusTime: Long =
                        data.singleTime - data.alreadyTime % data.singleTime
                    if (rTime > needFocusTime) {//都可以进入单次专注
                        data.alreadyTime += needFocusTime
                        var infoItemList: MutableList<AntiInfoItemData>? =
                            data.antiInfoItem
                        if (infoItemList == null) infoItemList = ArrayList<AntiInfoItemData>()
                        val firstFocusItem = AntiInfoItemData()
                        firstFocusItem.state = 0
                        firstFocusItem.antiTime = needFocusTime
                        firstFocusItem.timeStart = data.stateChangeTime
                        firstFocusItem.timeEnd =
                            data.stateChangeTime + needFocusTime
                        infoItemList.add(firstFocusItem)
                        if (data.alreadyTime >= data.planTime) {
                            data.tomatoCount += 1
                            data.antiInfoItem = infoItemList
                        } else {
                            val canFocusTime: Long = rTime - needFocusTime
                            if (canFocusTime < data.planRestTime) {
                                //只进入休息不进入专注
                                data.restTime += canFocusTime
                                data.restRealTime += canFocusTime
                            } else {//都可以进入单次专注
                                data.restTime += data.planRestTime
                                data.restRealTime += data.planRestTime
                                data.tomatoCount += 1
                                val singleFocusTime: Long =
                                    data.stateChangeTime + needFocusTime + data.planRestTime
                                val canSecondFocusTime: Long = canFocusTime - data.planRestTime
                                val doFocusNum: Int =
                                    (canSecondFocusTime / (data.singleTime + data.planRestTime)).toInt()
                                if (data.alreadyTime + data.singleTime * doFocusNum >= data.planTime) {
                                    val zxFocusNum: Int =
                                        ((data.planTime - data.alreadyTime) / data.singleTime).toInt()
                                    data.alreadyTime = data.planTime
                                    data.restTime += data.planRestTime * (zxFocusNum - 1)
                                    data.restRealTime += data.planRestTime * (zxFocusNum - 1)
                                    data.tomatoCount += zxFocusNum
                                    var infoItemList1: MutableList<AntiInfoItemData>? =
                                        infoItemList
                                    if (infoItemList1 == null) infoItemList1 =
                                        ArrayList<AntiInfoItemData>()
                                    if (zxFocusNum > 0) {
                                        for (i in 0 until zxFocusNum) {
                                            val tStart: Long =
                                                singleFocusTime + i * (data.singleTime + data.planRestTime)
                                            val singleFocusItem = AntiInfoItemData()
                                            singleFocusItem.state = 0
                                            singleFocusItem.antiTime = data.singleTime
                                            singleFocusItem.timeStart = tStart
                                            singleFocusItem.timeEnd =
                                                tStart + data.singleTime
                                            infoItemList1.add(singleFocusItem)
                                        }
                                    }
                                    data.antiInfoItem = infoItemList1
                                } else {
                                    data.alreadyTime += data.singleTime * doFocusNum
                                    data.restTime += data.planRestTime * doFocusNum
                                    data.restRealTime += data.planRestTime * doFocusNum
                                    data.tomatoCount += doFocusNum
                                    if (doFocusNum > 0) {
                                        for (i in 0 until doFocusNum) {
                                            val tStart: Long =
                                                singleFocusTime + i * (data.singleTime + data.planRestTime)
                                            val singleFocusItem = AntiInfoItemData()
                                            singleFocusItem.state = 0
                                            singleFocusItem.antiTime = data.singleTime
                                            singleFocusItem.timeStart = tStart
                                            singleFocusItem.timeEnd =
                                                tStart + data.singleTime
                                            infoItemList.add(singleFocusItem)
                                        }
                                    }
                                    val lastFocusTime: Long =
                                        canSecondFocusTime - doFocusNum * (data.singleTime + data.planRestTime)
                                    data.alreadyTime += lastFocusTime.coerceAtMost(data.singleTime)
                                    data.restTime += (lastFocusTime - data.singleTime).coerceAtLeast(
                                        0
                                    )
                                    data.restRealTime += (lastFocusTime - data.singleTime).coerceAtLeast(
                                        0
                                    )

                                    val singleFocusItem = AntiInfoItemData()
                                    singleFocusItem.state = 0
                                    singleFocusItem.antiTime =
                                        lastFocusTime.coerceAtMost(data.singleTime)
                                    singleFocusItem.timeStart = singleFocusTime + doFocusNum * (data.singleTime + data.planRestTime)
                                    singleFocusItem.timeEnd =
                                        singleFocusItem.timeStart + lastFocusTime.coerceAtMost(data.singleTime)
                                    infoItemList.add(singleFocusItem)
                                }
                            }
                            data.antiInfoItem = infoItemList
                        }
                    } else {//只可以添加专注时间
                        data.alreadyTime += rTime
                        var infoItemList: MutableList<AntiInfoItemData>? =
                            data.antiInfoItem
                        if (infoItemList == null) infoItemList = ArrayList<AntiInfoItemData>()
                        val canFocusItem = AntiInfoItemData()
                        canFocusItem.state = 0
                        canFocusItem.antiTime = rTime
                        canFocusItem.timeStart = data.stateChangeTime
                        canFocusItem.timeEnd =
                            data.stateChangeTime + rTime
                        infoItemList.add(canFocusItem)
                        data.antiInfoItem = infoItemList
                    }
                    data.stateChangeTime = now
                    AntiInfoDaoUtil.instance(applicationContext).updateOrder(data)
                }
                delay(100)
                withContext(Dispatchers.Main) {
                    tomatoTargetOnMain(this@MainActivity);return@withContext
                }
            } else {
                // Plain session: elapsed time is clamped to the range 0 to 24 hours, so a clock
                // set back adds nothing and an absence of 30 hours adds 24 hours.
                val rTime: Long = now - data.stateChangeTime
                var aTime: Long = rTime
                if (aTime < 0) aTime = 0
                else if (aTime > 24 * 60 * 60 * 1000) aTime = 24 * 60 * 60 * 1000
                var infoItemList: MutableList<AntiInfoItemData>? =
                    data.antiInfoItem
                if (infoItemList == null) infoItemList = ArrayList<AntiInfoItemData>()
                // When state is 0, only the part up to planTime is credited, and endTime is the
                // moment the plan was reached. For example, planTime 60, alreadyTime 50 and
                // stateChangeTime 100 give a 10-long item and endTime 110. With any other state
                // the whole span counts and endTime is now.
                if (data.alreadyTime + aTime >= data.planTime) {//目标到此完成了
                    if (data.state == 0) {//此轮已过
                        data.endTime = data.stateChangeTime + data.planTime - data.alreadyTime
                        val newInfo = AntiInfoItemData()
                        newInfo.state = 0
                        newInfo.antiTime = data.planTime - data.alreadyTime
                        newInfo.timeStart = data.stateChangeTime
                        newInfo.timeEnd =
                            data.stateChangeTime + newInfo.antiTime
                        infoItemList.add(newInfo)
                        data.alreadyTime = data.planTime
                    } else {
                        data.endTime = now
                        data.alreadyTime += aTime
                        val newInfo = AntiInfoItemData()
                        newInfo.state = 0
                        newInfo.antiTime = aTime
                        newInfo.timeStart = data.stateChangeTime
                        newInfo.timeEnd =
                            data.stateChangeTime + newInfo.antiTime
                        infoItemList.add(newInfo)
                    }
                } else {
                    // Plan not met, so the whole clamped span is focus and endTime is now.
                    data.endTime = now
                    data.alreadyTime += aTime
                    val newInfo = AntiInfoItemData()
                    newInfo.state = 0
                    newInfo.antiTime = aTime
                    newInfo.timeStart = data.stateChangeTime
                    newInfo.timeEnd =
                        data.stateChangeTime + newInfo.antiTime
                    infoItemList.add(newInfo)
                }
                data.antiInfoItem = infoItemList
                // stateChangeTime moves to now, so a later settlement starts from this point.
                data.stateChangeTime = now
                AntiInfoDaoUtil.instance(applicationContext).updateOrder(data)
                delay(100)
                withContext(Dispatchers.Main) {
                    doneTargetOnMain(this@MainActivity)
                }
            }
        }
    }

    /**
     * Main-thread steps of initTargetSave. The settled session goes on in its floating window,
     * which reloads the record by FocusDoingID, as when FocusFragment starts one. A window needs
     * the overlay permission, so without it the record stays saved for a later start.
     * doingTargetOnMain: a paused plain session (doingState 1) reopens paused.
     */
    private fun doingTargetOnMain(activity: MainActivity) {
        if (!isPermissOk(activity)) return
        AppFocusFloatView.newInstance(activity.applicationContext).resShow()
    }

    /**
     * Pomodoro session, settled like fixFocusGoing: its window shows the round it is in now.
     */
    private fun tomatoTargetOnMain(activity: MainActivity) {
        if (!isPermissOk(activity)) return
        AppTomatoFocusFloatView.newInstance(activity.applicationContext).resShow()
    }

    /**
     * Plain session credited up to now: a plan already met ends in the window at once (state 1,
     * "FocusSuccess"); otherwise the session keeps counting there.
     */
    private fun doneTargetOnMain(activity: MainActivity) {
        if (!isPermissOk(activity)) return
        AppFocusFloatView.newInstance(activity.applicationContext).resShow()
    }

    /**
     * Checks only usage access and overlay drawing, a subset of the checks in askPermission.
     */
    private fun isPermissOk(context: Context): Boolean {
        return (CheckPermissionUtil.checkUsagePermission(context)
                && CheckPermissionUtil.checkDrawOverLays(context))
    }

    /**
     * Replays one order update saved after a payment call failed. PayErrorApi marks it as pending,
     * and PayErrorApiTxt holds the request as JSON. The flag is cleared only when the call
     * succeeds, so a failed call or a swallowed parse or setup exception leaves it set for the
     * next start.
     */
    private fun renderPayErrorApi() {
        if (!PreferenceManager.getInstance(applicationContext)
                .getBoolean("PayErrorApi", false)
        ) return
        try {
            val flagTxt: String? =
                PreferenceManager.getInstance(applicationContext)
                    .getString("PayErrorApiTxt", "")
            val data =
                Gson().fromJson(flagTxt, RequestQueryOrderData::class.java)
            val mService = RxRetrofit.getInstance().create(
                ApiService::class.java
            )
            mService.orderUpdate(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    PreferenceManager.getInstance(applicationContext)
                        .putBoolean("PayErrorApi", false)?.commit()
                }, {
                    ALog.e("异常数据:$it")
                })
        } catch (e: Exception) {
        }
    }
}
