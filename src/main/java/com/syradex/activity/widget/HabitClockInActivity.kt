/*
 * Shows one habit record and lets the user clock in once per local day, and offers to share or
 * save an image of the screen. initData loads the record in one of two ways, chosen by the init
 * flag. Flag 1 looks it up directly by its id; any other flag value goes through a widget's info
 * row. renderHabitData then fills the views from that record. A clock-in updates the streak
 * counters in memory, persists them, re-renders, refreshes the home-screen widgets and posts a bus
 * event. Share clicks first pass a storage-permission flow with a two-day cooldown kept in
 * preferences. Then getScrollViewBitmap captures the screen, which is saved to a file or sent to
 * WeChat or QQ. initListen attaches a listener to mAdapter, which is lateinit, so initView must
 * run before it.
 */
package com.syradex.activity.widget

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.ShareTypeData
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.IShareType
import com.syradex.dao.WidgetIconData
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.PermissionUtils.RxPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.AppPackageUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.widget.WidgetManganerUtil
import com.syradex.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HabitClockInActivity : BaseActivity() {

    /**
     * Backing list of the share grid. The item click handler indexes it by adapter position, so
     * the order of the adds in initView decides which option each row triggers.
     */
    private val mShareData = ArrayList<ShareTypeData>()

    private lateinit var mAdapter: BaseQuickAdapter<ShareTypeData,BaseViewHolder>

    /**
     * The habit record being shown and clocked in. It stays null if the lookup finds nothing, and
     * then rendering and clock-in both do nothing.
     */
    private var dataShowData : WidgetDataShowData? = null
    /**
     * Widget configuration row. It is loaded only when mInitNumber is not 1, and its dataId points
     * to the habit record.
     */
    private var mData : WidgetInfoData? = null
    private var mSqlId : Long = 0
    /**
     * App-widget id used to refresh just this widget after a clock-in in widget mode.
     */
    private var mWidgetId : Int = 0
    /**
     * Launch mode read from the init flag extra. 1 means the caller passed a record id directly.
     * Any other value, including 0 when the extra is missing, means the screen was opened from a
     * widget.
     */
    private var mInitNumber : Int = 0

    /**
     * Intent extra keys that callers must use when starting this activity.
     */
    companion object{
        val initFlag: String = "InitFlag"
        val dataShowID: String = "DataShowID"
        val widgetSqlIdFlag : String = "SqlId"
        val widgetIdFlag : String = "WidgetId"
    }

    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun InitDarkFont(): Boolean {
        return false
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_habit_clock_in
    }

    override fun initView() {
        // Umeng and the WeChat platform are set up only after the user has agreed (isAgreeApp) and
        // only if Umeng is not already initialised, so a repeated launch does not initialise it
        // twice.
        if (PreferenceManager.getInstance(this).getBoolean("isAgreeApp", false) && !UMConfigure.isInit) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ToolUtil.getAppChannelData(this), UMConfigure.DEVICE_TYPE_PHONE, null);
            //页面采集模式：手动模式 MANUAL
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
            UMConfigure.setLogEnabled(false)
            UMConfigure.setProcessEvent(true);
            //微信
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
            // The file provider authority is derived from the process name, so a process named
            // "a.b" gives "a.b.provider".
            PlatformConfig.setWXFileProvider(applicationInfo.processName + ".provider");
        }

        // Each row shows the icon resource and name of one ShareTypeData.
        mAdapter = object:BaseQuickAdapter<ShareTypeData,BaseViewHolder>(R.layout.item_share_type_view,mShareData){
            override fun convert(holder: BaseViewHolder, item: ShareTypeData) {
                holder.setImageResource(R.id.ItemShare_Icon,item.resId)
                    .setText(R.id.ItemShare_Name,item.name)
            }
        }

        findViewById<RecyclerView>(R.id.HabitClockIn_ShareRv)?.adapter = mAdapter

        // Clearing first keeps the list at exactly three entries even if initView runs again.
        mShareData.clear()
        mShareData.add(ShareTypeData(IShareType.Flag.weChat,"微信",R.drawable.ic_share_wechat))
        mShareData.add(ShareTypeData(IShareType.Flag.weChatCircle,"朋友圈",R.drawable.ic_share_circle))
        mShareData.add(ShareTypeData(IShareType.Flag.photoAlbum,"保存相册",R.drawable.ic_share_photo))
        // The adapter was attached before the items were added, so it must be told that the data
        // changed.
        mAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        mInitNumber = intent.getIntExtra(initFlag,0)
        if (mInitNumber == 1){
            // The id defaults to 0 when the extra is absent, and the lookup then depends on what
            // the DAO returns for 0.
            val dataId = intent.getLongExtra(dataShowID,0)
            dataShowData = WidgetDataShowDaoUtil.instance(applicationContext).queryOrderById(dataId)
        }else{
            mSqlId = intent.getLongExtra(widgetSqlIdFlag,0)
            mWidgetId = intent.getIntExtra(widgetIdFlag,0)
            mData = WidgetInfoDaoUtil.instance(applicationContext).queryOrderById(mSqlId)

            // Falls back to id 0 when the widget row is missing.
            dataShowData = WidgetDataShowDaoUtil.instance(applicationContext).queryOrderById(mData?.dataId ?: 0)
        }
        // The date labels always describe the current moment, not the habit's dates.
        val calendar = Calendar.getInstance()
        findViewById<TextView>(R.id.HabitClockIn_DayTime)?.text = DateUtil.getNowDay().toString()
        findViewById<TextView>(R.id.HabitClockIn_MonthTime)?.text = DateUtil.getDate2String(calendar.time,"yyyy.MM").toString()
        findViewById<TextView>(R.id.HabitClockIn_WeekTime)?.text = DateUtil.getWeekCNStr(calendar).toString()
        findViewById<TextView>(R.id.HabitClockIn_Des)?.text = DateUtil.getDate2String(calendar.time, 5) + " " + DateUtil.getWeekTypeStr(calendar.time, 0)
        renderHabitData()
    }

    /**
     * Fills the views from dataShowData and sets the clock-in button state. The button is enabled
     * with the text 打卡 only when the last clock-in is earlier than today's midnight. For example,
     * a last clock-in at 21:00 yesterday is before 00:00 today, so the button is enabled. A
     * clock-in at any time today disables it and shows 已打卡.
     */
    private fun renderHabitData(){
        dataShowData?.let { it ->
            findViewById<TextView>(R.id.HabitClockIn_Content)?.text = "我已经坚持了${it.days}天"
            findViewById<TextView>(R.id.HabitClockIn_DataTitle)?.text = it.title
            findViewById<ImageView>(R.id.HabitClockIn_Icon)?.setImageResource(WidgetIconData.getWidgetIcon(it.iconType))
            findViewById<TextView>(R.id.HabitClockIn_Flag)?.text = DateUtil.getDate2String(Date(it.createTime),"yyyy.MM.dd").toString()
            findViewById<TextView>(R.id.HabitClockIn_FocusTime)?.text = "${it.continuedDays}天"
            findViewById<TextView>(R.id.HabitClockIn_RestTime)?.text = "${it.maxDays}天"

            if (it.lastClockTime < DateUtil.getTodayZero()){
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.isEnabled = true
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.text = "打卡"
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.setBGColor(ContextCompat.getColor(applicationContext,R.color.White))
            }else{
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.isEnabled = false
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.text = "已打卡"
                findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)?.setBGColor(ContextCompat.getColor(applicationContext,R.color.transparent60))
            }

        }
    }

    override fun initListen() {
        // Hides the Lottie view when its animation ends so it no longer covers the screen. A
        // clock-in makes it visible again before playing.
        findViewById<LottieAnimationView>(R.id.HabitClockIn_Lottie)?.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<LottieAnimationView>(R.id.HabitClockIn_Lottie)?.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })

        // The close icon and the over button both leave through finishOut, which also decides
        // whether to go to the launcher.
        setOnClickListener(findViewById<ImageView>(R.id.HabitClockIn_Close)) {
            finishOut()
        }

        setOnClickListener(findViewById<TextView>(R.id.HabitClockIn_Over)) {
            finishOut()
        }

        setOnClickListener(findViewById<GradientBgTextView>(R.id.HabitClockIn_Going)) {
            // todayBegin is local midnight of the current day. Nothing happens unless the last
            // clock-in was before it, which allows at most one clock-in per day.
            dataShowData?.let {
                val calendarLong = System.currentTimeMillis()
                val calendar = Calendar.getInstance()
                calendar.time = Date(calendarLong)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val todayBegin = calendar.timeInMillis
                if (it.lastClockTime < todayBegin){
                    // Streak rule: if more than 24 hours lie between the last clock-in and today's
                    // midnight, a day was missed and the streak restarts at 1. For example, a last
                    // clock-in at 20:00 yesterday leaves a 4 h gap, so the streak grows by 1. A
                    // last clock-in at 20:00 two days ago leaves a 28 h gap, so it resets to 1. A
                    // lastClockTime of 0 also gives a gap above 24 h, which yields 1.
                    if (todayBegin-it.lastClockTime > 24*3600000){
                        it.continuedDays = 1
                    }else{
                        it.continuedDays = it.continuedDays+1
                    }
                    // maxDays only ever rises, tracking the longest streak seen.
                    if (it.continuedDays > it.maxDays){
                        it.maxDays = it.continuedDays
                    }
                    // Stores the real click time, not midnight. The next day's gap test measures
                    // from this value.
                    it.lastClockTime = calendarLong
                    it.days += 1

                    // Persists before re-rendering. The re-render then sees lastClockTime at or
                    // after today's midnight and disables the button.
                    WidgetDataShowDaoUtil.instance(applicationContext).updateOrder(it)
                    renderHabitData()
                    //更新小组件
                    if(mInitNumber == 1) {
                        WidgetManganerUtil.updateAllHabitWidget(applicationContext)
                    }else{
                        //更新当前的小组件
                        WidgetManganerUtil.updateHabitWidget(applicationContext,mWidgetId)
                    }

                    //打卡动画
                    findViewById<LottieAnimationView>(R.id.HabitClockIn_Lottie)?.visibility = View.VISIBLE
                    findViewById<LottieAnimationView>(R.id.HabitClockIn_Lottie)?.playAnimation()

                    // Broadcasts a HabitClockIn event on the app bus so other subscribers can
                    // react to the change.
                    RxBus.getDefault().post(RxBusBean("HabitClockIn"))

                }
            }
        }

        // Shares at once if write-storage permission is granted. Otherwise the preference
        // isAskWritePermissCancel controls the prompt. A value of 0 means the user has never
        // declined. Any other value is a time before which the prompt is suppressed and only a
        // toast is shown.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mShareData[position]
            if (CheckPermissionUtil.checkPermission(
                    applicationContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ){
                gotoShare(data)
            }else{
                if (PreferenceManager.getInstance(applicationContext).getLong("isAskWritePermissCancel", 0) == 0L
                    || System.currentTimeMillis() >= PreferenceManager.getInstance(applicationContext).getLong("isAskWritePermissCancel", 0)
                ) {
                    val fragment = AskPermissionDialogFragment.newInstance(
                        1,
                        object : AskPermissionDialogFragment.ShowDismissListen {
                            override fun onAgree() {
                                RxPermissionUtil.getInstance(this@HabitClockInActivity).getWriteReadPermiss {
                                    if (it) {
                                        // On Android 11 (R) and later, the code also requires
                                        // all-files access after the runtime grant. Without it,
                                        // the system settings page is opened with request code
                                        // 1024, which onActivityResult checks.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            if (!Environment.isExternalStorageManager()) {
                                                val intent =
                                                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                                intent.data =
                                                    Uri.parse("package:" + packageName);
                                                // The chosen share is not resumed when the user
                                                // returns from settings. onActivityResult only
                                                // records a refusal.
                                                startActivityForResult(intent, 1024);
                                            }else{
                                                gotoShare(data)
                                            }
                                        }else{
                                            gotoShare(data)
                                        }
                                    } else {
                                        // Declining starts a cooldown of 2 × 24 × 3600000 =
                                        // 172,800,000 ms, i.e. two days, during which the dialog
                                        // is not shown again.
                                        PreferenceManager.getInstance(applicationContext)
                                            .putLong(
                                                "isAskWritePermissCancel",
                                                System.currentTimeMillis() + 2 * 24 * 3600000
                                            )
                                            ?.commit()
                                        ToastUtils.showShort(
                                            applicationContext,
                                            "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！"
                                        )
                                    }
                                }

                            }

                            // Cancelling the dialog starts the same two-day cooldown as a denied
                            // permission.
                            override fun onCancel() {
                                PreferenceManager.getInstance(applicationContext)
                                    .putLong(
                                        "isAskWritePermissCancel",
                                        System.currentTimeMillis() + 2 * 24 * 3600000
                                    )
                                    ?.commit()
                            }
                        })
                    fragment.show(supportFragmentManager)
                } else
                    ToastUtils.showShort(
                        applicationContext,
                        "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！"
                    )
            }
        }

    }

    /**
     * For save-to-album, captures the screen and writes it at once under a timestamped name ending
     * in _share.png. Every other share type also builds a thumbnail and passes both bitmaps to
     * shareImg inside a coroutine on the main dispatcher.
     */
    fun gotoShare(item: ShareTypeData) {
        if (item.type == IShareType.Flag.photoAlbum) {
            // Captures the whole scroll content, including the parts scrolled off screen, not just
            // the visible area.
            val bitmap: Bitmap = getScrollViewBitmap(findViewById<NestedScrollView>(R.id.HabitClockIn_NestedScrollView))
            FileUtils.getInstance(applicationContext)
                .saveFile(bitmap, System.currentTimeMillis().toString() + "_share.png")
            ToastUtils.showShort(applicationContext, "保存成功")
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                val bitmapPhoto: Bitmap =
                    getScrollViewBitmap(
                        findViewById<NestedScrollView>(R.id.HabitClockIn_NestedScrollView)
                    )
                var lettbitmap: Bitmap? = null
                if (bitmapPhoto != null) {
                    lettbitmap = createBitmapThumbnail(bitmapPhoto)
                }
                // 分享需回到主线程
                withContext(Dispatchers.Main) {
                    shareImg(item.type, bitmapPhoto, lettbitmap)
                }
            }
        }
    }

    /**
     * Back presses also leave through finishOut. Returning true marks the key as handled.
     */
    override fun onKeyBackClick(): Boolean {
        finishOut()
        return true
    }

    /**
     * In widget mode, the home screen is started before finishing, so the user lands on the
     * launcher instead of any activity below this one in the task. In mode 1 the activity just
     * finishes.
     */
    private fun finishOut(){
        if (mInitNumber != 1) {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
        finish()
    }

    /**
     * The bitmap height is the sum of the children's heights and its width is the scroll view's
     * width, so the view must already be laid out. Bitmap.createBitmap rejects a width or height
     * of 0.
     */
    private fun getScrollViewBitmap(scrollView: NestedScrollView): Bitmap {
        var h = 0
        val bitmap: Bitmap
        // 获取scrollView实际高度
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(
            scrollView.width, h,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Paints the grey background first so areas the views leave transparent come out in that
        // colour in the saved image.
        canvas.drawColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.TextGreyDDE8F4
            )
        )
        scrollView.draw(canvas)
        return bitmap
    }

    /**
     * Callback for the QQ and QZone shares sent through Umeng ShareAction. It only shows a toast
     * for success, failure or cancel.
     */
    private val mShareListener: UMShareListener = object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {}

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {
            ToastUtils.showShort(
                applicationContext,
                "分享成功"
            )
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            ToastUtils.showShort(
                applicationContext,
                "分享失败"
            )
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShort(applicationContext, "取消分享")
        }
    }

    /**
     * WeChat and Moments shares build a WeChat SDK request directly, and QQ and QZone go through
     * Umeng ShareAction after an install check. Any other type does nothing. The UMImage with its
     * thumbnail is used only by the QQ branches.
     */
    fun shareImg(type: String, bitmap: Bitmap, letterBitmap: Bitmap?) {
        val title = AppPackageUtil.getAppName(applicationContext)
        val image =
            UMImage(
                applicationContext,
                bitmap
            ) //bitmap文件
        //缩略图
        image.setThumb(UMImage(applicationContext, letterBitmap))
        if (type == IShareType.Flag.weChat || type == IShareType.Flag.weChatCircle) {
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            // WeChat gets the thumbnail as raw bytes from FileUtils.bmpToByteArray, while the full
            // bitmap travels in the WXImageObject.
            msg.thumbData = FileUtils.bmpToByteArray(letterBitmap)
            val req = SendMessageToWX.Req()
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            // The WeChat type targets a chat session, and the Moments type targets the timeline.
            req.scene =
                if (type == IShareType.Flag.weChat) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            // The request and its result callbacks are handed to WXEntryActivity, and each outcome
            // ends in a toast.
            WXEntryActivity.setResplisten(applicationContext, req, object :
                WXEntryActivity.OnRespListener {
                override fun success(s: String?) {
                    ToastUtils.showShort(
                        applicationContext,
                        "分享成功"
                    )
                }

                override fun fail() {
                    ToastUtils.showShort(
                        applicationContext,
                        "分享失败"
                    )
                }

                override fun cancel() {
                    ToastUtils.showShort(
                        applicationContext,
                        "取消分享"
                    )
                }
            })
        } else if (type == IShareType.Flag.QQ) {
            // QQ is used only if Umeng reports the app installed. Otherwise a toast tells the user
            // it is missing.
            if (UMShareAPI.get(applicationContext)
                    .isInstall(this, SHARE_MEDIA.QQ)
            ) {
                ShareAction(this)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withText(title)
                    .withMedia(image)
                    .setCallback(mShareListener)
                    .share()
            } else {
                ToastUtils.showShort(
                    applicationContext,
                    "该设备未安装QQ"
                )
            }
        } else if (type == IShareType.Flag.QQZone) {
            if (UMShareAPI.get(applicationContext)
                    .isInstall(this,SHARE_MEDIA.QZONE)
            ) {
                ShareAction(this)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withText(title)
                    .withMedia(image)
                    .setCallback(mShareListener)
                    .share()
            } else {
                ToastUtils.showShort(
                    applicationContext,
                    "该设备未安装QQ空间"
                )
            }
        }
    }

    /**
     * 把bitmap 缩放为 240x400 的缩略图，生成新的bitmap
     *
     * @param bitMap
     * @return
     */
    fun createBitmapThumbnail(bitMap: Bitmap): Bitmap {
        val width = bitMap.width
        val height = bitMap.height
        // 设置想要的大小
        val newWidth = 240
        val newHeight = 400
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        // 取得想要缩放的matrix参数
        val matrix = Matrix()
        // Passing true as the filter argument to createBitmap smooths the downscaled pixels.
        matrix.postScale(scaleWidth, scaleHeight)
        // 得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to Umeng so its share callbacks, used by mShareListener, are
        // delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Handles the return from the all-files access settings page. If access is still missing,
        // it starts the same two-day prompt cooldown and shows the permission toast.
        if (requestCode == 1024 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()) {
                PreferenceManager.getInstance(applicationContext)
                    .putLong(
                        "isAskWritePermissCancel",
                        System.currentTimeMillis() + 2 * 24 * 3600000
                    )
                    ?.commit()
                ToastUtils.showShort(
                    applicationContext,
                    "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！"
                )
            }
        }
    }
}
