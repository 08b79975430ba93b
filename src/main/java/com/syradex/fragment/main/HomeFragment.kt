/*
 * Builds the home screen: today's app usage from UsageEvents grouped into categories, today's
 * focus time from AntiInfo records, and a timed promotion banner driven by a downloaded JSON
 * config. initData shows the start-up dialogs, then initRenderData refreshes the local app list in
 * the background and, on the main thread, renders everything and calls postService. RxBus events,
 * click handlers, pull-to-refresh and onResume (at most every 15 minutes) route to other screens
 * or call renderData again. mAppUseTimeList is shared between the background computation and
 * renderAppUseData under synchronized. The two timers, the RxBus subscriptions and the receiver
 * are released in onDestroy.
 */
package com.syradex.fragment.main

import android.app.usage.UsageEvents
import android.content.Intent
import android.content.IntentFilter
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.activity.main.HabitListActivity
import com.syradex.activity.main.TimeActivity
import com.syradex.activity.main.WidgetListActivity
import com.syradex.activity.setting.DailySignActivity
import com.syradex.activity.setting.PlusInfoActivity
import com.syradex.activity.setting.RoomHelpActivity
import com.syradex.activity.time.AppTimeActivity
import com.syradex.base.BaseActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.PlusActivityData
import com.syradex.bean.RxBusBean
import com.syradex.bean.SortApp.SortInfoData
import com.syradex.bean.SortApp.SortInfoHourData
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.bean.UserLoginGiftData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.appUse.SortBigTypeInfoData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ISortAppType
import com.syradex.fragment.home.KeepDoFragment
import com.syradex.fragment.home.QuitPlayFragment
import com.syradex.fragment.tool.AwardResultDialogFragment
import com.syradex.fragment.tool.AwardShowDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.LoadingDialogFragment
import com.syradex.fragment.tool.OnLoadingFinishedListener
import com.syradex.fragment.tool.PlusActivityDialogFragment
import com.syradex.fragment.tool.RoomRemindDialogFragment
import com.syradex.greendao.AntiInfoDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.SortBigTypeInfoDaoUtil
import com.syradex.receiver.SystemActionReceiver
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.DownLoad.DownLoadManger
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.ShowPagAnimUtil
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.util.imageLoader.ImageLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import java.lang.ref.WeakReference

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val Pression_CODE = 1001

class HomeFragment : LazyBaseFragment {
    constructor() : super()

    /**
     * The flag picks an action run by initData: 1 opens the quit-play dialog and 2 the keep-do
     * dialog; other values do nothing.
     */
    constructor(flag: Int) : super() {
        mOpenDoFlag = flag
    }

    private var mAppUseTimeAdapter: BaseQuickAdapter<AppFlowsData, BaseViewHolder>? = null
    private var mSortAppAdapter: BaseQuickAdapter<SortInfoData, BaseViewHolder>? = null
    private val mSortHourDataList = ArrayList<SortInfoHourData>()
    private val mSortDataList = LinkedList<SortInfoData>()
    /**
     * Remainder bucket added after the top three categories; getAppUseTime sets its time and pro
     * to the total minus those three.
     */
    private val mSortOverData = SortInfoData("剩余其他", -1)
    private val mSortAppDataList = ArrayList<SortInfoData>()
    private val mAppUseTimeList = ArrayList<AppFlowsData>()
    private val mTopAppUseList = ArrayList<AppFlowsData>()
    /**
     * Total usage in milliseconds since today's midnight, summed over all apps in getAppUseTime.
     */
    private var mAppUseTime = 0L
    private var mSortPkgInfoData: SortPkgInfoData? = null
    /**
     * Assigned only in initReceiver; every unregister first checks isInitialized.
     */
    private lateinit var mSystemReceiver: SystemActionReceiver
    var tvCountDownWr: WeakReference<TextView>? = null
    var mAllDay7UseTime: Long = 0
    var mHighTimeSlot: String = ""
    var mLastCloseDay: Long = 0
    var mLastCloseTime: Long = -1
    var mFirstOpenDay: Long = 0
    var mFirstOpenTime: Long = -1
    var mLongTimeCount: Long = 0
    var mLongTimeSlotBegin: Long = 0
    var mLongTimeSlotEnd: Long = 0
    var mOpenDoFlag: Int = 0

    /**
     * Index of the companion animation, cycling through 0 to 8 and persisted under PagRemindPos.
     */
    private var mPagPos = 0
    /**
     * Set in initView, so the first automatic refresh comes at least 15 minutes after the view is
     * built.
     */
    private var mLastRefreshTime: Long = 0
    private var mPlusActivityData: PlusActivityData? = null // 开通vip活动
    private var mUserLoginGiftData: UserLoginGiftData? = null // 未登录活动

    override fun setLayoutID(): Int {
        return R.layout.fragment_home
    }

    /**
     * -1 means no upcoming slot, -2 means a slot is active now, and 0 or more is the next slot's
     * start in milliseconds after midnight.
     */
    private var latelyTime: Long = -1 //最近的一次活动

    override fun initView() {
        mLastRefreshTime = System.currentTimeMillis()
        val mSpace = view?.findViewById<Space>(R.id.FragmentHome_Space)
        var mSpaceParams = mSpace?.layoutParams
        if (mSpaceParams != null) {
            mSpaceParams.height = get_this()?.getStatusBarHeight()!!
        }
        view?.findViewById<Space>(R.id.FragmentHome_Space)?.layoutParams = mSpaceParams
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentHome_SmartRefresh)?.setEnableLoadMore(false)

        mPagPos = PreferenceManager.getInstance(context).getInt("PagRemindPos", mPagPos)
        ShowPagAnimUtil.showMainAnimGif(context, view?.findViewById(R.id.FragmentAppTime_PAGView), mPagPos)
    }

    override fun initData() {

        initDialogShow()
        initRenderData()

        when (mOpenDoFlag) {
            1 -> {
                openQuitPalyDo()
            }
            2 -> {
                openKeepDo()
            }
        }

    }

    /**
     * The app list refresh runs on Dispatchers.Default. renderData and postService wait for it, so
     * usage is computed against the updated list.
     */
    private fun initRenderData() {
        renderPlusData(ConfigConsts.mUserInfo?.vip_level == 1)
        GlobalScope.launch {
            ApiDaoImp.updateLocalApp()
            RxBus.getDefault().post(RxBusBean("LocalDataChange"))
            withContext(Dispatchers.Main) {
                renderData()
                postService()
            }
        }
    }

    fun renderData() {
        renderUserInfo()
        getAppUseTime()
        getQueryData()
    }

    /**
     * Any receiver registered earlier is unregistered before a new one is made, so repeated calls
     * (GetPhonePermission leads back here) leave only one registered. Failures are logged and
     * otherwise ignored.
     */
    private fun initReceiver() {
        if (::mSystemReceiver.isInitialized) {
            try {
                context?.unregisterReceiver(mSystemReceiver)
            } catch (e: Exception) {
                Log.e("广播接收注册", e.toString())
            }
        }
        try {
            mSystemReceiver = SystemActionReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_SCREEN_OFF)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            filter.addAction(Intent.ACTION_DATE_CHANGED)
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            // ACTION_TIME_TICK reaches only receivers registered in code, as this one is.
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction(SystemActionReceiver.closeNotifyFlag)
           if(context != null ){
               context?.registerReceiver(mSystemReceiver, filter)
           }
        } catch (e: Exception) {
            Log.e("广播接收注册", e.toString())
        }
    }

    /**
     * The host must be a MainActivity, because the cast here is unchecked. The receiver is
     * registered only after the PermissionReadWhite flag has been set.
     */
    fun postService() {
        if (  get_this() != null ){
            (get_this() as MainActivity).bindAppService()
        }
        if (PreferenceManager.getInstance(MyApplication.getMContext()).getBoolean("PermissionReadWhite", false)) {
            initReceiver()
        }
    }


    override fun initListen() {
        // Subscribes under this on the main thread; onDestroy releases it with unDisposable(this).
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java, Consumer { rxBusBean ->
            when (rxBusBean.getFlag()) {
                "FocusSuccess" -> {
                    getQueryData()
                }
                "HabitClockIn" -> {
                }
                "DataChange" -> {
                    // The promotion config is downloaded again on DataChange.
                    putPlusActivity()
                }
                "EditSortChange" -> {
                    renderData()
                }
                "RefreshUserInfo" -> {
                    renderUserInfo()
                }
                "ChangeWidget" -> {
                }
                "LoginIn" -> {
                    // On login a VIP user loses the banner; non-VIP users keep its current state.
                    if (ConfigConsts.mUserInfo?.vip_level == 1) {
                        var mPlusView = view?.findViewById<ConstraintLayout>(R.id.Main_PlusActivity)
                        mPlusView?.visibility = View.GONE
                    }
                }
                "LoginOut" -> {
                    renderUserInfo()
                }
                "HomeOpenFlag" -> {
                    // intType 2 opens keep-do, 3 quit-play and 4 the habit list; other values are
                    // ignored.
                    when (rxBusBean.getIntType()) {
                        2 -> {
                            openKeepDo()
                        }
                        3 -> {
                            openQuitPalyDo()
                        }
                        4 -> {
                            get_this()?.startActivity(HabitListActivity::class.java)
                        }
                    }
                }
                "GetPhonePermission" -> {
                    initRenderData()
                }
            }
        })

        //切换陪伴
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentAppTime_PAGView)) {
            // Wraps from 8 back to 0, e.g. 8 becomes 9 and is reset to 0, then the new index is
            // stored and shown.
            mPagPos++
            if (mPagPos >= 9) {
                mPagPos = 0
            }
            PreferenceManager.getInstance(context).putInt("PagRemindPos", mPagPos)?.commit()
            ShowPagAnimUtil.showMainAnimGif(context, view?.findViewById(R.id.FragmentAppTime_PAGView), mPagPos)
        }
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_UseLayout)) {
            val rootAct = activity
            if (rootAct is BaseActivity) {
                // When showNoAgreeDialog returns true the click stops here.
                if (rootAct.showNoAgreeDialog()) {
                    return@setOnClickListener
                }
            }

            // AppTimeActivity opens when PermissionReadWhite is set or PermissionCountWhite is
            // below 1 (0 when never stored). A count of 1 or more without the flag shows the
            // permission toast instead.
            if (PreferenceManager.getInstance(MyApplication.getMContext()).getBoolean("PermissionReadWhite", false)) {
                get_this()?.startActivity(AppTimeActivity::class.java)
            } else if (PreferenceManager.getInstance(context?.applicationContext).getInt("PermissionCountWhite", 0) < 1) {
                get_this()?.startActivity(AppTimeActivity::class.java)
            } else {
                ToastUtils.showShort(context?.applicationContext, "此功能需要【使用情况访问】和【读取应用列表】权限，否则无法正常运行。可前往「我的-权限设置」开启")
            }
        }

        //专注
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_FocusLayout)) {
            // Posts a MainPos event with intType 3 for the host to handle.
            val msg = RxBusBean("MainPos")
            msg.setIntType(3)
            RxBus.getDefault().post(msg)
        }
        //时间清单
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_DayListLayout)) {
            get_this()?.startActivity(TimeActivity::class.java)
        }
        //习惯养成
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_HabitLayout)) {
            get_this()?.startActivity(HabitListActivity::class.java)
        }
        //桌面小组件
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_WidgetLayout)) {
            get_this()?.startActivity(WidgetListActivity::class.java)
        }
        //会员-立即开通
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_VipIcon)) {
            // Only non-VIP users are sent to the plus info screen; for VIP users the tap does
            // nothing.
            if (ConfigConsts.mUserInfo?.vip_level != 1) {
                get_this()?.startActivity(PlusInfoActivity::class.java)
            }
        }
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_KeepLayout)) {
            openKeepDo()
        }
        //强制休息
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_QuitPlayLayout)) {
            openQuitPalyDo()
        }
        //自习室
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_SortLayout)) {
            // Hides the room reminder image as the room help screen opens.
            view?.findViewById<ImageView>(R.id.FragmentHome_RoomRemind)?.visibility = View.GONE
           get_this()?.startActivity(RoomHelpActivity::class.java)
        }

        //每日签到
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentHome_SignLayout)) {
            get_this()?.startActivity(DailySignActivity::class.java)
        }

        //刷新
        view?.findViewById<SmartRefreshLayout>(R.id.FragmentHome_SmartRefresh)?.setOnRefreshListener {
           renderData()
        }

        get_this()?.setOnClickListener(view?.findViewById(R.id.Main_PlusActivity)) {
            putPlusActivityDialog()
        }

        get_this()?.setOnClickListener(view?.findViewById(R.id.Main_PlusActivityClose)) {
            var mPlusView = view?.findViewById<ConstraintLayout>(R.id.Main_PlusActivity)
            mPlusView?.visibility = View.GONE
            // Stores IsShowPlusActivity true, which putPlusActivity reads to keep the banner
            // hidden later; the slot timers still run.
            PreferenceManager.getInstance(context?.applicationContext).putBoolean("IsShowPlusActivity", true)?.commit()

        }
    }

    private fun initDialogShow() {
        putPlusActivity()
        newEmployeeAward()
    }

    private fun roomRemindInit(){
        // The flag is stored before the dialog is shown, so the dialog appears only once. The
        // reminder image stays visible until RoomRemindNewFlag is true.
        if (!PreferenceManager.getInstance(context).getBoolean("RoomRemindDialog", false)) {
            PreferenceManager.getInstance(context).putBoolean("RoomRemindDialog", true)?.commit()
            RoomRemindDialogFragment.Instance()
                    .setOnAskDialogListen(object : RoomRemindDialogFragment.AskResultDialogListener {
                        override fun onOk() {
                            UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "click_self-study_popup")
                            UMMobclickUtil.get()?.initUMClick(context?.applicationContext, "click_self-study")
                        }

                        override fun onCancel() {

                        }
                    }).show(fragmentManager)
        }
        val mRemindFlag = PreferenceManager.getInstance(context).getBoolean("RoomRemindNewFlag", false)
        if (!mRemindFlag){
            view?.findViewById<ImageView>(R.id.FragmentHome_RoomRemind)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<ImageView>(R.id.FragmentHome_RoomRemind)?.visibility = View.GONE
        }
    }

    /**
     * Both dialogs are shown through the child fragment manager with empty callbacks.
     */
    private fun openQuitPalyDo() {
        QuitPlayFragment.newInstance(object : QuitPlayFragment.onResultDataListen {
            override fun onBegin() {}

            override fun onCancel() {}
        }).show(childFragmentManager)
    }

    private fun openKeepDo() {
        KeepDoFragment.newInstance(object : KeepDoFragment.onResultDataListen {
            override fun onBegin() {

            }

            override fun onCancel() {

            }
        })
                .show(childFragmentManager)
    }

    /**
     * 渲染用户信息
     */
    fun renderUserInfo() {
        // Both branches pass the VIP state on to renderPlusData.
        if (ConfigConsts.mUserInfo?.vip_level == 1) {
            view?.findViewById<ImageView>(R.id.FragmentHome_VipIcon)?.setImageResource(R.drawable.ic_vip_window)
            renderPlusData(true)
        } else {
            view?.findViewById<ImageView>(R.id.FragmentHome_VipIcon)?.setImageResource(R.drawable.ic_vip_window_no)
            renderPlusData(false)
        }
    }


    override fun onResume() {
        super.onResume()
        //自动刷新数据
        autoRefreshData()
    }

    override fun onDestroy() {
        // Cancels both banner timers so neither fires against a destroyed view.
        delayTimer?.cancel()
        timer?.cancel()
        RxBus.getDefault().unDisposable(this)
        if (::mSystemReceiver.isInitialized) {
            context?.unregisterReceiver(mSystemReceiver)
        }
        super.onDestroy()
    }

    /**
     * 加载app使用数据
     */
    private fun renderAppUseData() {
        // Locks the same list the background computation fills, so the two never run on it at
        // once. Sorts by useTime and copies at most the top six: with 3 apps the indices are 0 to
        // 2, with 10 apps 0 to 5.
        synchronized(mAppUseTimeList) {
        if (mAppUseTimeList.size == 0) {
            return
        }
        if (mAppUseTimeList.size > 1) {
            mAppUseTimeList.sortByDescending { it.useTime }
        }
        val cursor = if (mAppUseTimeList.size >= 6) 5 else mAppUseTimeList.size - 1
        mTopAppUseList.clear()
        for (i in 0..cursor) {
            mTopAppUseList.add(mAppUseTimeList[i])
        }
        mAppUseTimeAdapter?.notifyDataSetChanged()
        mSortAppAdapter?.notifyDataSetChanged()
        }
    }

    private fun getAppUseTime() {

        // Two chained stages run off the main thread. The first builds the category list with
        // package names; the second sums today's usage per app and per category. Results arrive on
        // the main thread.
        Observable.create<ArrayList<SortInfoData>> { emitter ->
            val mOldList = SortBigTypeInfoDaoUtil.instance(context).queryAllOrder() ?: ArrayList<SortBigTypeInfoData>()
            // mList is the same list object as mOldList, so the six fixed categories are appended
            // to the stored ones.
            val mList = mOldList
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortOffice, "学习", 0, 6))
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortSocial, "社交", 0, 5))
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortVideo, "娱乐", 0, 4))
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortPlay, "游戏", 0, 3))
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortLife, "生活", 0, 2))
            mList.add(SortBigTypeInfoData(ISortAppType.Flag.sortSystem, "系统", 0, 1))

            val mSortTypeList = ArrayList<SortInfoData>()
            for (mData in mList) {
                val mSortData = SortInfoData(mData.typeName, mData.typeId)
                mSortTypeList.add(mSortData)
            }
            mSortPkgInfoData = ApiDaoImp.judgeAppSort(context)
            val mPkgMap = mSortPkgInfoData?.map
            if (mPkgMap != null) {
                val mPkgMapSet = mPkgMap.entries
                // Each map entry goes to the first category whose types equals its key; keys with
                // no matching category are dropped.
                for ((key, value) in mPkgMapSet) {
                    val mIter2 = mSortTypeList.iterator()
                    while (mIter2.hasNext()) {
                        val mSortData = mIter2.next()
                        if (key == mSortData.types){
                            mSortData.appNames =  value
                            break;
                        }
                    }
                }
            }
            emitter.onNext(mSortTypeList)
            emitter.onComplete()
        }
        //查询出每个分类的包名
        .subscribeOn(Schedulers.io())
        .flatMap { sortAppData ->Observable.create<String> { emitter ->
            synchronized(mAppUseTimeList) {
            // The window runs from today's midnight to now.
            val mBeginTime = DateUtil.getTodayZero()
            val mEndTime = System.currentTimeMillis()
            mAppUseTimeList.clear()
            // The global app list is refreshed first when it is null or empty.
            if (ConfigConsts.mAppList == null || ConfigConsts.mAppList.size == 0) {
                ApiDaoImp.updateLocalApp()
            }
            val mAppListDeep = ToolUtil.depCopy(ConfigConsts.mAppList)
            mAppUseTimeList.addAll(mAppListDeep)
            //查询规定时间段内使用APP信息
            val mApps = GuideAppUseTime.newInstance(context?.applicationContext)
                    .getPackNameUseEventMap(mBeginTime, mEndTime)
            // Stays true only until the first event that matches a listed app and is a foreground
            // or background move. Only that single event may credit time from midnight, which
            // covers an app already open at midnight. Other event types break out of the app loop
            // before the flag changes.
            var begin = true
            val mEvent = UsageEvents.Event()
            while (mApps.hasNextEvent()) {
                mApps.getNextEvent(mEvent)
                for (mAppUseData in mAppUseTimeList) {
                    if (mAppUseData.packageName.equals(mEvent.packageName)) {
                        when (mEvent.eventType) {
                            // A foreground move records the start and sets lastType to 1.
                            UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                                mAppUseData.startTime = mEvent.timeStamp
                                mAppUseData.setLastType(1)
                            }
                            UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                                if (0 == mAppUseData.getLastType()) {
                                    if (begin) {
                                        mAppUseData.endTime = mEvent.timeStamp
                                        mAppUseData.useTime += mAppUseData.endTime - mBeginTime
                                        mAppUseData.setLastType(2)
                                    }
                                } else if (1 == mAppUseData.getLastType()) {
                                    mAppUseData.endTime = mEvent.timeStamp
                                    mAppUseData.useTime += mAppUseData.endTime - mAppUseData.startTime
                                    mAppUseData.setLastType(2)
                                }
                            }
                            else -> break
                        }
                        begin = false
                        break
                    }
                }
            }
            // With isComputeUseTimeError set, apps still in the foreground (lastType 1) are
            // credited up to now and moved to the end of the list; renderAppUseData sorts by
            // useTime later.
            if (ConfigConsts.isComputeUseTimeError) {
                //仍在前台的APP，使用时长计算到当前时间
                val mUseAppList = mAppUseTimeList.filter { it.getLastType() == 1 }
                for (mFliter in mUseAppList) {
                    mFliter.endTime = mEndTime
                    mFliter.useTime += mFliter.endTime - mFliter.startTime
                    mAppUseTimeList.remove(mFliter)
                    mAppUseTimeList.add(mFliter)
                }
            }
            //计算总的使用时长
            mAppUseTime = 0
            // Each app's time counts toward the total and toward the first category whose appNames
            // contains its package.
            for (mAppFlowData in mAppUseTimeList) {
                mAppUseTime += mAppFlowData.useTime
                for (mAppTypeData in sortAppData) {
                    if (mAppTypeData.appNames != null && mAppTypeData.appNames!!.contains(mAppFlowData.packageName)) {
                        mAppTypeData.useTime += mAppFlowData.useTime
                        break
                    }
                }
            }
            //计算各自的占比
            for (mAppTypeData in sortAppData) {
                // pro is MathUtil.div with scale argument 2 times 100. If div yields 0.25 for
                // 1,800,000 of 7,200,000 ms, pro is 25.
                mAppTypeData.pro = ((MathUtil.div(mAppTypeData.useTime, mAppUseTime, 2)).toFloat()) * 100
            }
            if (sortAppData.size > 1) {
                sortAppData.sortByDescending { it.useTime }
            }
            mSortDataList.clear()
            mSortAppDataList.clear()
            //排序后，取前三个作为排行榜，后面的数字归为其他
            mSortOverData.useTime = mAppUseTime
            mSortOverData.pro = 100f
            var loop = 0
            for (mAppTypeData in sortAppData) {
                // Takes at most three categories, skipping sortOther entries wherever they fall in
                // the sorted list.
                if (loop < 3 && mAppTypeData.types != ISortAppType.Flag.sortOther) {
                    loop++
                    mSortDataList.add(mAppTypeData)
                    mSortAppDataList.add(mAppTypeData)
                    mSortOverData.useTime -= mAppTypeData.useTime
                    mSortOverData.pro -= mAppTypeData.pro
                }
            }
            // When the subtracted percentages add up to more than 100, the remainder is clamped to
            // 0.
            if (mSortOverData.pro < 0) {
                mSortOverData.pro = 0f
            }
            mSortDataList.add(mSortOverData)

            // The emitted value is only a signal; subscribe ignores it and reads the fields.
            emitter.onNext("1")
            emitter.onComplete()
            }
        }}
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally {
            // doFinally runs on success and on error, so the pull-to-refresh animation always
            // ends.
            getOverTime()
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentHome_SmartRefresh)?.finishRefresh(true)
        }
        .subscribe({ s ->
            view?.findViewById<TextView>(R.id.FragmentAppTime_DayHour)?.text = DateUtil.getSFormatH(mAppUseTime).toString()
            view?.findViewById<TextView>(R.id.FragmentAppTime_DayMinute)?.text = DateUtil.getSFormatM(mAppUseTime).toString()
            renderAppUseData()
        }, ErrorConsumer { throwable, _ ->
            ALog.e("错误==" + throwable)
        })

    }

    @Synchronized
    private fun autoRefreshData() {
        if (System.currentTimeMillis() > (mLastRefreshTime + (15 * 60 * 1000))) {
            mLastRefreshTime = System.currentTimeMillis()
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentHome_SmartRefresh)?.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var timer: CountDownTimer? = null

    private var delayTimer: Timer? = null

    /**
     * Downloads the config on IO and handles it on the main thread. Slot times are milliseconds
     * after today's midnight. A slot containing the current time shows the banner and a countdown
     * to its end; otherwise a Timer reruns this method at the earliest later start.
     */
    fun putPlusActivity() {
        //用户已经是会员
        if (ConfigConsts.mUserInfo?.vip_level == 1) {
            return
        }

        val mPlusIsShow = PreferenceManager.getInstance(context?.applicationContext).getBoolean("IsShowPlusActivity", false)

        Observable.create<PlusActivityData> { emitter ->
            val bytes = DownLoadManger.getInstance(context?.applicationContext).setPath("https://video.example/studio/WT/space_plus_activity.json").downLoadFileContent()
            val content = String(bytes, Charsets.UTF_8)
            mPlusActivityData = Gson().fromJson(content, object : TypeToken<PlusActivityData>() {

            }.type)
            // A null parse result throws here, which reaches the ErrorConsumer, and that does
            // nothing.
            emitter.onNext(mPlusActivityData!!)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fun(plusData) {
                    if (plusData != null && plusData.isUse == 1) {
                        val mContext = context?.applicationContext
                        val lastShow: Long = PreferenceManager.getInstance(mContext).getLong("LastActivityTime", -1)
                        val cursorTime = System.currentTimeMillis() - DateUtil.getTodayZero()
                        //查找最近的一个活动显示
                        latelyTime = -1
                        plusData.timeData?.forEach {
                            //查找最近一次活动时间
                            if (it.startShow > cursorTime){
                                // Keeps the earliest startShow that still lies ahead of now.
                                if (latelyTime == -1L || latelyTime > it.startShow){
                                    latelyTime = it.startShow
                                }
                            }

                            // Both bounds are exclusive: a slot counts as active only strictly
                            // between startShow and endShow.
                            if (cursorTime > it.startShow && cursorTime <it.endShow) {
                                //标记当前时间段已有活动
                                latelyTime = -2
                                val mReNew = PreferenceManager.getInstance(mContext).getInt("PlusActivityCode", 1)
                                // A config code above the stored one (1 when never stored) resets
                                // the round counters and LastActivityTime. With the same code, a
                                // new slot start only resets the count and records that start.
                                if (mReNew < plusData.code) {
                                    //活动有更新，重新处理
                                    PreferenceManager.getInstance(mContext).putInt("PlusActivityCode", plusData.code)
                                            ?.putInt("IsRoundPlusNumber", 0)
                                            ?.putLong("IsRoundPlusTime", 0)
                                            ?.putLong("LastActivityTime", -1)
                                            ?.commit()
                                    //继续往下判断执行
                                } else if (lastShow != it.startShow) {
                                    PreferenceManager.getInstance(mContext).putInt("IsRoundPlusNumber", 0)
                                            ?.putLong("LastActivityTime", it.startShow)
                                            ?.commit()
                                    //继续往下判断执行
                                }

                                // The banner is shown unless the user closed it earlier; the image
                                // and the active flag are set either way.
                                if (!mPlusIsShow) {
                                    view?.findViewById<ConstraintLayout>(R.id.Main_PlusActivity)?.visibility = View.VISIBLE
                                }
                                ConfigConsts.isShowActivity = true
                                val mImageLoader = ImageLoader.getInstance(mContext, true)
                                mImageLoader.setImages(view?.findViewById(R.id.Main_PlusActivityImg), plusData.imgPath)

                                // The countdown lasts until the slot ends: if now is 36,000,000 ms
                                // after midnight and endShow is 43,200,000, the banner hides after
                                // 7,200,000 ms.
                                val timeCount = it.endShow - cursorTime
                                timer?.cancel()
                                timer = object : CountDownTimer(timeCount, 1000) {
                                    override fun onFinish() {
                                        var mPlusView = view?.findViewById<ConstraintLayout>(R.id.Main_PlusActivity)
                                        ConfigConsts.isShowActivity = false
                                        mPlusView?.visibility = View.GONE
                                        if (timer != null) {
                                            timer?.cancel()
                                            timer = null
                                        }
                                    }

                                    override fun onTick(millisUntilFinished: Long) {

                                    }
                                }.start()
                                // Returns after the first active slot, so later slots in timeData
                                // are not checked.
                                return
                            }
                        }
                        //未找到当前时间段活动
                        if (latelyTime >= 0) {
                            //启动下次定时
                            delayTimer?.cancel()
                            // Delay is today's midnight plus latelyTime minus now; a next start at
                            // 43,200,000 ms checked at 36,000,000 ms runs after 7,200,000 ms. The
                            // Timer calls putPlusActivity on its own thread.
                            delayTimer = Timer()
                            delayTimer?.schedule(object : TimerTask() {
                                override fun run() {
                                    putPlusActivity()
                                }
                            }, DateUtil.getTodayZero() + latelyTime - System.currentTimeMillis())
                        }
                    }
                }, ErrorConsumer { _, _ -> })
    }

    private fun putPlusActivityDialog() {
        // Does nothing until putPlusActivity has loaded a config.
        if (mPlusActivityData != null) {
            PlusActivityDialogFragment.newInstance(mPlusActivityData, object : PlusActivityDialogFragment.VipShowListen {
                override fun setOk(orderId: String) {
                    LoadingDialogFragment().apply {
                        setOnLoadingFinishedListener(object : OnLoadingFinishedListener {
                            override fun onLoadingFinished() {
                                // Elvis binds tighter than !=, so a missing user counts as level
                                // 0. Any nonzero level hides the banner and posts RefreshUserInfo.
                                if(ConfigConsts.mUserInfo?.vip_level ?:0 != 0){
                                    var mPlusView = this@HomeFragment.view?.findViewById<ConstraintLayout>(R.id.Main_PlusActivity)
                                    mPlusView?.visibility = View.GONE
                                    RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                                }

                            }
                        })
                    }.show(childFragmentManager)
                }

                override fun setCancel() {

                }

            }).show(fragmentManager)
        }
    }

    private fun newEmployeeAward() {
        // Runs only for a logged-out user whose IsHaveUserAward flag is unset.
        if (ConfigConsts.mUserInfo == null) {
            if (!PreferenceManager.getInstance(context?.applicationContext).getBoolean("IsHaveUserAward", false)) {
                Observable.create<UserLoginGiftData> { emitter ->
                    val bytes = DownLoadManger.getInstance(context?.applicationContext).setPath("https://video.example/studio/WT/space_user_login_info.json").downLoadFileContent()
                    // Nothing is emitted when the download returns null or isUse is false; the
                    // stream just completes and no dialog appears.
                    bytes?.let {
                        mUserLoginGiftData = Gson().fromJson(String(it, Charsets.UTF_8), object : TypeToken<UserLoginGiftData>() {}.type)
                        mUserLoginGiftData?.let {
                            if (it.isUse) {
                                emitter.onNext(mUserLoginGiftData!!)
                            }
                        }
                    }
                    emitter.onComplete()
                }
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The chain is award dialog, then login dialog, then after a
                            // successful login the result dialog; dismissing that one opens the
                            // plus info screen.
                            AwardShowDialogFragment.newInstance(object : AwardShowDialogFragment.VipShowListen {
                                override fun setOk() {
                                    GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                                        override fun onLoginSuccess() {
                                            //登录成功再领取福利
                                            renderUserInfo()
                                            if (ConfigConsts.mUserInfo != null) {
                                                AwardResultDialogFragment.newInstance(mUserLoginGiftData, object : AwardResultDialogFragment.ShowDismissListen {
                                                    override fun onDismiss() {
                                                        val mPlus = Intent(context?.applicationContext, PlusInfoActivity::class.java)
                                                        startActivity(mPlus)
                                                    }

                                                    override fun onCancel() {
                                                    }

                                                })
                                                        .show(fragmentManager)
                                            }
                                        }

                                        override fun onDismiss() {
                                        }

                                    })
                                            .show(fragmentManager)
                                }

                                override fun setCancel() {

                                }

                            }).show(fragmentManager)
                        }, ErrorConsumer { _, _ -> })
            }
        }
    }


    private fun getQueryData() {
        // Sums today's focus time on Dispatchers.Default over records whose BelongTime is from
        // today's midnight up to, but not including, getTodayMust.
        GlobalScope.launch {
            var totalTime = 0L
            //今日0点
            val beginTime=  DateUtil.getTodayZero()


            val endTime = DateUtil.getTodayMust()
            AntiInfoDaoUtil.instance(context?.applicationContext)
                    .queryOrderByNativeSql(String.format("where %s>=? and %s<?", AntiInfoDataDao.Properties.BelongTime.columnName,
                            AntiInfoDataDao.Properties.BelongTime.columnName),
                            arrayOf(beginTime.toString(),
                                    endTime.toString()))?.forEach {
                        // Records under 5 minutes (300,000 ms) of alreadyTime are skipped.
                        if (it.alreadyTime >= 5*60*1000) {
                            // In every antiFlag branch, state 1 adds planTime, any other nonzero
                            // state adds alreadyTime, and state 0 adds nothing. For example,
                            // planTime 25 and alreadyTime 10 minutes give 25 with state 1 and 10
                            // with state 2.
                            when {
                                it.antiFlag == 2 -> {
                                    when {
                                        it.state == 1 -> {
                                            totalTime+=it.planTime
                                        }
                                        it.state == 3 -> {
                                            totalTime+=it.alreadyTime
                                        }
                                        it.state != 0 -> totalTime+=it.alreadyTime
                                    }
                                }
                                it.antiFlag == 1 -> {
                                    when {
                                        it.state == 1 -> {
                                            totalTime+=it.planTime
                                        }
                                        it.state == 3 -> {
                                            totalTime+=it.alreadyTime
                                        }
                                        it.state != 0 -> totalTime+=it.alreadyTime
                                    }
                                }
                                else -> {
                                    when {
                                        it.state == 1 -> {
                                            totalTime+=it.planTime
                                        }
                                        it.state != 0 -> totalTime+=it.alreadyTime
                                    }
                                }

                            }
                        }

                    }

            // Written on the main thread as two-digit hours and minutes; any exception while
            // writing is dropped.
            withContext(Dispatchers.Main){
                try {
                    if (view?.findViewById<TextView>(R.id.FragmentAppTime_FocusHour)!=null){
                        view?.findViewById<TextView>(R.id.FragmentAppTime_FocusHour)?.text  = String.format("%02d", DateUtil.getSFormatH(totalTime))
                    }

                    if (view?.findViewById<TextView>(R.id.FragmentAppTime_FocusMinute)!=null){
                        view?.findViewById<TextView>(R.id.FragmentAppTime_FocusMinute)?.text  = String.format("%02d",  DateUtil.getSFormatM(totalTime))
                    }
                } catch (e: Exception) { }

            }
        }
    }





    private fun getOverTime() {

    }






    private fun renderPlusData(isPlus: Boolean) {

    }


}
