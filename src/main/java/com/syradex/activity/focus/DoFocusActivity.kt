/*
 * Runs the full-screen timer for the focus plan whose id is stored under FocusDoingID. It binds to
 * GuardService and registers an IServiceListener callback. On each tick it adds the wall-clock
 * time since the previous tick to mAlreadyTime while the timer is running, updates the progress
 * view and clock, and ends the session once the plan time is reached. Pause and resume only toggle
 * isBegining and a stop flag in preferences. Finishing, cancelling or resetting writes the end
 * time, elapsed time and state back through AntiInfoDaoUtil and posts FocusSuccess. The screen can
 * also hand off to a floating window or switch orientation after saving progress.
 */
package com.syradex.activity.focus

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.syradex.ConfigConsts
import com.syradex.IRegisterAidlInterface
import com.syradex.IServiceListener
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoData
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.service.GuardService
import com.syradex.util.AndroidQ
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.GradientBgLayout
import com.syradex.view.diy.SimpleProgressView
import com.syradex.view.focusFloat.MinFocusFloatView

import java.util.Date

import me.jessyan.autosize.internal.CancelAdapt

/**
 * @ClassName: DoFocusActivity
 * @Description: 普通模式的专注页面
 */

class DoFocusActivity : BaseActivity() ,CancelAdapt{
    companion object {
        /**
         * Intent key that this screen never reads; it loads its plan from preferences instead.
         */
        val DATA_FLAG = "DATA"
    }

    override fun setContentViewID() = R.layout.activity_do_focus

    override fun InitFullScreen() = true

    override fun onKeyBackClick() = true

    override fun isHideFullScreen() = true

    /**
     * isBegining gates time accrual, and lastSecond holds the wall-clock time of the last counted
     * tick.
     */
    private var isBegining : Boolean = true
    private var mData : AntiInfoData = AntiInfoData()
    /**
     * Plan length and elapsed time, both in milliseconds and taken from the plan row in initData.
     */
    private var allPlanTime : Long = 0L
    private var mAlreadyTime : Long = 0L
    private var lastSecond : Long = -1L
    private var nowTime : Long = -1L
    /**
     * Counts ticks between progress saves; initTimeData resets it after every 15th tick.
     */
    private var saveCount : Int = 0

    override fun initView() {
        // Keeps the display awake for the whole session.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //取数据库数据
        val focusId = PreferenceManager.getInstance(applicationContext).getLong("FocusDoingID", 0)
        mData = AntiInfoDaoUtil.instance(applicationContext).queryOrderById(focusId)
        // Carries over the larger elapsed time stored by snapResultDo, then clears it so that it
        // applies to only one start.
        if(ConfigConsts.MinClockFocusTime > mData.alreadyTime){
            mData.alreadyTime = ConfigConsts.MinClockFocusTime
        }
        ConfigConsts.MinClockFocusTime = 0L

        // Ticks from the bound service drive all timing on this screen.
        initBindService()
    }

    override fun initData() {
        findViewById<TextView?>(R.id.OrdinaryFocus_Time)?.typeface = Typeface.createFromAsset(assets,"fonts/Montserrat5.otf")
        findViewById<TextView?>(R.id.OrdinaryFocus_DayTime)?.text = DateUtil.getDate2String(Date(),5)+" "+ DateUtil.getWeekTypeStr(Date(), 0)

        if(mData != null){
            allPlanTime = mData.planTime
            mAlreadyTime = mData.alreadyTime
            lastSecond = System.currentTimeMillis()
            // A plan that is already at or past its planTime shows the positive icon and disables
            // the progress bar before the first timing check.
            if(mAlreadyTime >= allPlanTime){
                findViewById<ImageView?>(R.id.OrdinaryFocus_Positive)?.visibility = View.VISIBLE
                findViewById<SimpleProgressView>(R.id.OrdinaryFocus_Progress)?.setEnableProgress(false)
            }
            initTimeData(allPlanTime,mAlreadyTime)
        }
    }

    override fun initListen() {
        // Subscribes on the main thread; unDisposable in onDestroy releases the subscription.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java, {
            if(it != null && it.flag == "DataChange"){
                //若跨天则调整日期
                findViewById<TextView?>(R.id.OrdinaryFocus_DayTime)?.text = DateUtil.getDate2String(Date(),5)+" "+ DateUtil.getWeekTypeStr(Date(), 0)
            }
        })

        // Portrait text buttons and landscape icon buttons lead to the same pause, close and
        // resume actions.
        setOnClickListener(findViewById<TextView>(R.id.OrdinaryFocus_StopBtn)) {
            pauseFocus()
        }

        setOnClickListener(findViewById<ImageView>(R.id.OrdinaryFocus_PlayIconBtn)) {
            pauseFocus()
        }

        setOnClickListener(findViewById<TextView>(R.id.OrdinaryFocus_CancelBtn)) {
            closeFocus()
        }

        setOnClickListener(findViewById<ImageView>(R.id.OrdinaryFocus_StopIconBtn)) {
            closeFocus()
        }

        setOnClickListener(findViewById<TextView>(R.id.OrdinaryFocus_StartBtn)) {
            reStartFocus()
        }

        setOnClickListener(findViewById<ImageView>(R.id.OrdinaryFocus_PauseIconBtn)) {
            reStartFocus()
        }

        setOnClickListener(findViewById<ImageView>(R.id.OrdinaryFocus_LandBtn)) {
            // Progress is saved before the orientation request, so the time stored by snapResultDo
            // can be picked up by the next initView.
            snapResultDo()

            if(getWindowsPortrait()){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }else{
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        setOnClickListener(findViewById<GradientBgLayout>(R.id.OrdinaryFocus_FloatLayout)) {
            // The floating window needs overlay and background-start permission; without them a
            // prompt is shown and the session stays on this screen. Otherwise the launcher is
            // brought forward, the current elapsed time is passed to the floating view through
            // mData, and this screen finishes without a database write.
            if(!this.isPermissOk()) {
                PermissionDialogFragment.newInstance(1, object : PermissionDialogFragment.ShowDismissListen {
                    override fun onDismiss() {
                    }
                }).show(supportFragmentManager)
            }else{
                //跳转到桌面
                val intent = Intent(Intent.ACTION_MAIN)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(Intent.CATEGORY_HOME)
                startActivity(intent)

                if(mData != null){
                    mData.alreadyTime = mAlreadyTime
                }
                //展示悬浮窗
                MinFocusFloatView.newInstance(applicationContext,mData).show()
                finish()
            }
        }
    }

    private fun closeFocus(){
        // State 1 ends as 3 and every other state ends as 2; both paths go through setResultDo.
        if(mData.state == 1){
            //重设
            setResultDo(3)
        }else{
            //取消
            setResultDo(2)
        }
    }

    /**
     * Clearing isBegining stops accrual, while ticks still update the clock text. The stop flag
     * and a save timestamp are written to preferences at once.
     */
    private fun pauseFocus(){
        isBegining = false
        if(getWindowsPortrait()) {
            findViewById<TextView?>(R.id.OrdinaryFocus_StopBtn)?.visibility = View.INVISIBLE
            findViewById<Group?>(R.id.OrdinaryFocus_BtnHintGroup)?.visibility = View.VISIBLE
        }else{
            findViewById<ImageView?>(R.id.OrdinaryFocus_PlayIconBtn)?.visibility = View.INVISIBLE
            findViewById<Group?>(R.id.OrdinaryFocus_BtnIconGroup)?.visibility = View.VISIBLE
        }
        //暂停先直接停服务
        PreferenceManager.getInstance(applicationContext).putBoolean("SaveTargetStopType",true)?.commit()
        //立即保存次
        saveErrorTarget()
    }

    /**
     * Resetting lastSecond to now keeps the paused span out of the elapsed time; after a 60-second
     * pause, the next tick counts only from this point.
     */
    private fun reStartFocus(){
        if(getWindowsPortrait()) {
            findViewById<TextView?>(R.id.OrdinaryFocus_StopBtn)?.visibility = View.VISIBLE
            findViewById<Group?>(R.id.OrdinaryFocus_BtnHintGroup)?.visibility = View.GONE
        }else{
            findViewById<ImageView?>(R.id.OrdinaryFocus_PlayIconBtn)?.visibility = View.VISIBLE
            findViewById<Group?>(R.id.OrdinaryFocus_BtnIconGroup)?.visibility = View.GONE
        }
        lastSecond = System.currentTimeMillis()
        isBegining = true
        //重新开始启动服务
        PreferenceManager.getInstance(applicationContext).putBoolean("SaveTargetStopType",false)?.commit()
        //立即保存次
        saveErrorTarget()
    }

    //缩小暂停或回到竖屏都是需要做到换屏的结果 因此集中
    private fun snapResultDo(){
        if(mData == null)
            return
        //存最小时限时间
        ConfigConsts.MinClockFocusTime = mAlreadyTime
        //保存数据
        mData.alreadyTime = mAlreadyTime
        AntiInfoDaoUtil.instance(applicationContext).updateOrder(mData)
    }

    /**
     * Ends the session with state 1 once elapsed time reaches the plan, unless the plan is already
     * in state 1, which keeps counting past it. A planTime of 0 therefore ends any other state at
     * the first check. Otherwise it updates the progress view, passing whether time remains, and
     * every 15th call refreshes the save marker.
     */
    private fun initTimeData(allTime : Long, already : Long){
        //判断是否完成了
        if(already >= allTime && mData.state != 1){
            setResultDo(1)
            return
        }
        mAlreadyTime = already

        findViewById<SimpleProgressView?>(R.id.OrdinaryFocus_Progress)?.setTime(allTime,already, allTime > already)

        if(++saveCount >= 15){
            //多久存次进度
            saveErrorTarget()
            saveCount = 0
        }
    }

    /**
     * Marks a session as in progress and stamps the current time in preferences; setResultDo
     * clears the same flag when the session ends.
     */
    private fun saveErrorTarget(){
        PreferenceManager.getInstance(applicationContext).putBoolean("SaveTargetTypeV2",true)?.
            putLong("SaveRemindTime",System.currentTimeMillis())?.commit()
    }

    /**
     * Writes the end time, elapsed time and given state to the row, posts FocusSuccess, clears
     * SaveTargetTypeV2 and closes. Callers pass 1 when the plan is reached, and closeFocus passes
     * 2 or 3.
     */
    private fun setResultDo(state : Int){
        mData.endTime = System.currentTimeMillis()
        mData.alreadyTime = mAlreadyTime
        mData.state = state
        AntiInfoDaoUtil.instance(applicationContext).updateOrder(mData)

        //通知主页刷新
        RxBus.getDefault().post(RxBusBean("FocusSuccess"))

        //操作完成后停止服务设置正常结束 中断启动
        PreferenceManager.getInstance(applicationContext).putBoolean("SaveTargetTypeV2",false)?.commit()

        finish()
    }

    private var mAidlInterface: IRegisterAidlInterface? = null
    private var mServiceConnection : ServiceConnection? = null

    private var stub: IServiceListener.Stub? = null
    private fun initBindService(){
        // While the timer runs, each tick adds the gap since the last tick; ticks at 10,000 and
        // 11,000 ms add 1,000. A clock that moves backwards adds nothing but still resets
        // lastSecond. The displayed HH:MM comes from the service's hour and minute, not from
        // mAlreadyTime.
        stub = object : IServiceListener.Stub() {
            override fun getTimeCounting(
                hour: Int,
                minute: Int,
                second: Int
            ) {
                nowTime = System.currentTimeMillis()
                if(isBegining){
                    if(nowTime > lastSecond){
                        mAlreadyTime += nowTime-lastSecond
                    }
                    lastSecond = nowTime

                    initTimeData(allPlanTime,mAlreadyTime)
                }

                findViewById<TextView?>(R.id.OrdinaryFocus_Time)?.text = String.format("%02d:%02d", hour, minute)
            }

            override fun getTimestamp(timestamp: Long) {

            }
        }

        mServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(
                componentName: ComponentName,
                iBinder: IBinder
            ) {
                // Registers the callback as soon as the binder is available; no ticks arrive
                // before this.
                mAidlInterface = IRegisterAidlInterface.Stub.asInterface(iBinder)
                try {
                    mAidlInterface?.registerCallback(stub)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }catch (error:Exception){
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
            }
        }
        val intent = Intent(applicationContext, GuardService::class.java)
        // BIND_AUTO_CREATE creates GuardService if it is not already running.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Releases the RxBus subscription, the service callback, the binding and the progress view.
     * Each service step catches its own exception, so the remaining steps still run.
     */
    override fun onDestroy() {
        RxBus.getDefault().unDisposable(this)

        try {
            mAidlInterface?.unregisterCallback(stub)
        }catch (e: Exception){
            e.printStackTrace()
        }
        try {
            if(mServiceConnection != null)
                unbindService(mServiceConnection)
        }catch (e: Exception){
            e.printStackTrace()
        }

        findViewById<SimpleProgressView?>(R.id.OrdinaryFocus_Progress)?.onDestory()

        super.onDestroy()
    }

    /**
     * True only when overlays are allowed and AndroidQ.canBackgroundStart reports that the app may
     * start activities from the background.
     */
    private fun isPermissOk() : Boolean {
        if(requestDrawOverLays()){
            return if(AndroidQ.canBackgroundStart(applicationContext)){
                true
            } else {
                false
            }
        }else{
            return false
        }
    }

    fun requestDrawOverLays() : Boolean{
        // Below Android 6.0 there is no runtime overlay permission, so the check treats it as
        // granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(applicationContext)
        } else {
            true
        }
    }
}
