/*
 * Shows a full-screen summary dialog after a focus session and offers continue, finish and
 * image-sharing actions. initView binds the views and fills a three-entry share list. It then
 * loads the session record, by the id stored under "FocusDoingID", on a background coroutine and
 * writes the texts on the main thread, and finally installs the click and back-key handlers.
 * Sharing first checks write-storage permission, possibly through AskPermissionDialogFragment and
 * a stored 48-hour suppression time. It then renders the scroll view to a bitmap and saves it to
 * the album or sends it to WeChat or QQ. Outcomes reach the host only through ShowDismissListen.
 */
package com.syradex.fragment.focus

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.ShareTypeData
import com.syradex.bean.anti.AntiInfoData
import com.syradex.dao.IShareType
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.PermissionUtils.RxPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.AppPackageUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.view.GradientBgTextView
import com.syradex.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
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

/**
 * Holds the record being shown in mData and the host callback in mListen; both are set from the
 * constructor and mData is replaced again by the database load in initView.
 */
class FocusSuccessDialogFragment : BaseDialogFragment {

    /**
     * Created in initView, so any use before initView has run throws an uninitialized-property
     * error.
     */
    private lateinit var mAdapter: BaseQuickAdapter<ShareTypeData, BaseViewHolder>
    /**
     * Backing list shared with mAdapter; click positions from the adapter index straight into it.
     */
    private val mShareData = ArrayList<ShareTypeData>()

    /**
     * Used only by the QQ and QQ zone branches of shareImg; the WeChat branch reports through
     * WXEntryActivity callbacks instead.
     */
    private val mShareListener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA) {
            ToastUtils.showShort(context?.applicationContext, "分享成功")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtils.showShort(context?.applicationContext, "取消分享")
        }

        override fun onError(platform: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showShort(context?.applicationContext, "分享失败")
        }

        override fun onStart(platform: SHARE_MEDIA) {}
    }

    constructor() //必须要有一个空的构造方法

    /**
     * Values are stored in fields rather than in arguments, so a fragment recreated by the
     * framework comes back through the empty constructor with mListen and mData null and mFlag 0.
     */
    constructor(flag: Int, data: AntiInfoData?, listen: ShowDismissListen?) : this() {
        mListen = listen
        mData = data
        mFlag = flag
    }

    /**
     * With no primary constructor, property initializers run before each secondary constructor
     * body, so these defaults do not overwrite the values assigned by the constructor at 89.
     */
    private var mListen :ShowDismissListen? = null
    fun setShowDismissListen(listen:ShowDismissListen?){
        mListen = listen
    }
    internal  var mData: AntiInfoData? = null
    internal var mFlag = 0
    // FocusFragment, CenterFragment and AntiFragment attach their listener again after a rebuild.
    override fun keptWhenRebuilt() = true

    /**
     * Runs on every onStart, so the window is forced to full screen with the semi-transparent
     * backdrop each time the dialog becomes visible; without a context the backdrop is fully
     * transparent.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        params?.windowAnimations = R.style.AlphaPopupAnimation //动画,在styles.xml中
        window?.attributes = params
        window?.setBackgroundDrawable(
            ColorDrawable(
                if (context == null) Color.TRANSPARENT
                else
                    ContextCompat.getColor(context!!, R.color.transparentB50)
            )
        ) //设置背景透明
    }

    /**
     * Besides returning the layout, this changes the dialog as a side effect; if dialog is still
     * null at that moment both calls are skipped.
     */
    override fun setLayoutId(): Int {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.dialog_focus_success_fragment
    }

    override fun initData() {

    }

    override fun initView() {
        // Any exception while binding views or wiring handlers dismisses the dialog without
        // calling mListen.
        try {
            val dayTime: TextView? = mRootView?.findViewById(R.id.DialogFocus_DayTime)
            val content: TextView? = mRootView?.findViewById(R.id.DialogFocus_Content)
            val flag: GradientBgTextView? = mRootView?.findViewById(R.id.DialogFocus_Flag)
            val focusTime: TextView? = mRootView?.findViewById(R.id.DialogFocus_FocusTime)
            val restTime: TextView? = mRootView?.findViewById(R.id.DialogFocus_RestTime)
            val going: GradientBgTextView? = mRootView?.findViewById(R.id.DialogFocus_Going)
            val over: GradientBgTextView? = mRootView?.findViewById(R.id.DialogFocus_Over)
            val title = mRootView?.findViewById<TextView>(R.id.DialogFocus_Title)
            val shareRv = mRootView?.findViewById<RecyclerView>(R.id.DialogFocus_ShareRv)
            val mScrollView = mRootView?.findViewById<NestedScrollView>(R.id.DialogFocus_NestedScrollView)


            val mFontType = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Bold.otf")
            dayTime?.typeface = mFontType
            content?.typeface = mFontType
            focusTime?.typeface = mFontType
            restTime?.typeface = mFontType

            mAdapter = object : BaseQuickAdapter<ShareTypeData, BaseViewHolder>(R.layout.item_share_type_view,mShareData){
                override fun convert(helper: BaseViewHolder, item: ShareTypeData) {
                    helper.setImageResource(R.id.ItemShare_Icon,item.resId)
                        .setText(R.id.ItemShare_Name,item.name)
                }

            }
            shareRv?.adapter = mAdapter
            // Cleared first so that a repeated initView does not duplicate entries; the adds give
            // positions 0 WeChat, 1 moments, 2 album.
            mShareData.clear()
            mShareData.add(ShareTypeData(IShareType.Flag.weChat, "微信", R.drawable.ic_share_wechat))
            mShareData.add(ShareTypeData(IShareType.Flag.weChatCircle, "朋友圈", R.drawable.ic_share_circle))
            mShareData.add(ShareTypeData(IShareType.Flag.photoAlbum, "保存相册", R.drawable.ic_share_photo))
            mAdapter.notifyDataSetChanged()

            // Runs on the default dispatcher, and mData is replaced by whatever queryOrderById
            // returns for the stored id (0 when none is stored), so data passed to the constructor
            // is not what gets displayed.
            GlobalScope.launch{
                val id = PreferenceManager.getInstance(context?.applicationContext).getLong("FocusDoingID", 0)
                mData = AntiInfoDaoUtil.instance(context?.applicationContext).queryOrderById(id)
                withContext(Dispatchers.Main){
                    mData?.let{
                        // mFlag is refreshed from the loaded record and is later read by the label
                        // choice below.
                        mFlag = it.antiFlag
                        // The continue button stays visible only when state is not 3 and
                        // tomatoFlag is not 1.
                        if(it.state== 3 || it.tomatoFlag==1){
                            going?.visibility = View.GONE
                        }else{
                            going?.visibility = View.VISIBLE
                        }
                        title?.text = if(mData?.title==null) ""  else mData?.title
                        val calendar = Calendar.getInstance()
                        calendar.time = Date(it.belongTime)
                        // An endTime of 0 makes the range end at the current time, so the shown
                        // range closes at the moment the dialog loads.
                        if (it.endTime != 0L) {
                            dayTime?.text = DateUtil.getDate2String(Date(it.belongTime), 5) + " " +
                                    DateUtil.getDate2String(Date(it.beginTime), 4) + "-" + DateUtil.getDate2String(Date(it.endTime), 4)
                        } else {
                            dayTime?.text = DateUtil.getDate2String(Date(it.belongTime), 5) + " " +
                                    DateUtil.getDate2String(Date(it.beginTime), 4) + "-" + DateUtil.getDate2String(Date(), 4)
                        }
                        // State 1 reports planTime, any other state alreadyTime; the same value
                        // feeds both content and focusTime.
                        var lastTime = if(it.state==1) it.planTime else it.alreadyTime
                        var rest = it.restRealTime
                        // Zero-padded to two digits, so a result of 5 shows as "05", while
                        // focusTime shows the same value as "5".
                        content?.text = String.format("%02d",DateUtil.getS2Mintue(lastTime))
                        // The tomato label needs both mFlag nonzero and tomatoFlag 1; for example,
                        // mFlag 1 with tomatoFlag 0 still shows the normal label.
                        if (mFlag == 0 || it.tomatoFlag!=1) {
                            flag?.text = "普通"
                        } else {
                            flag?.text = "番茄"
                        }
                        focusTime?.text = DateUtil.getS2Mintue(lastTime).toString() + ""
                        restTime?.text = DateUtil.getS2Mintue(rest).toString() + ""
                    }
                }

            }



            // Marks the record with doingState 0 and a new stateChangeTime, writing it on the main
            // thread before onOk. The host therefore reads the updated row when it reacts.
            going?.setOnClickListener {
                if (BaseTimeClick.isFastClick()) {
                    return@setOnClickListener
                }
                mData?.doingState = 0
                mData?.stateChangeTime = System.currentTimeMillis()
                AntiInfoDaoUtil.instance(context?.applicationContext).updateOrder(mData)
                mListen?.onOk()
                dismiss()

            }
            // Finishing leaves the stored record untouched and only reports onCancel.
            over?.setOnClickListener {
                if (BaseTimeClick.isFastClick()) {
                    return@setOnClickListener
                }
                mListen?.onCancel()
                dismiss()
            }

            // Permission is checked on every tap. The value stored under "isAskWritePermissCancel"
            // is a future time until which the prompt is skipped and only a toast is shown; 0
            // means the prompt was never declined.
            mAdapter.setOnItemClickListener { _, _, position ->
                    val item =  mShareData[position]
                    val isWriteSt: Boolean = CheckPermissionUtil.checkPermission(requireContext().applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (isWriteSt) {
                        gotoShare(item,mScrollView)
                    } else {
                        val askTime: Long = PreferenceManager.getInstance(context).getLong("isAskWritePermissCancel", 0)
                        if (askTime != 0L && askTime > System.currentTimeMillis()) { //距离上次被拒绝两天之内，不再弹窗
                            ToastUtils.showShort(context, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
                        } else {
                            AskPermissionDialogFragment.newInstance(1, object : AskPermissionDialogFragment.ShowDismissListen {
                                override fun onAgree() {
                                    val mRxPermission = RxPermissionUtil.getInstance(activity)
                                    // On Android R and above, runtime permission alone is not
                                    // enough here: without all-files access the settings screen
                                    // opens with request code 1024. onActivityResult only records
                                    // a refusal, so sharing waits for another tap.
                                    mRxPermission.getWriteReadPermiss { isAgree ->
                                        if (isAgree) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                                                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                                intent.data = Uri.parse("package:" + context?.packageName)
                                                startActivityForResult(intent, 1024)
                                            } else {
                                                gotoShare(item,mScrollView)
                                            }
                                        } else {
                                            //存储下次弹窗时间
                                            PreferenceManager.getInstance(context).putLong("isAskWritePermissCancel", System.currentTimeMillis() + 48 * 60 * 60 * 1000)?.commit()
                                            ToastUtils.showShort(context, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
                                        }
                                    }
                                }

                                // Declining stores now plus 48 × 60 × 60 × 1000 = 172,800,000 ms,
                                // suppressing the prompt for two days.
                                override fun onCancel() {
                                    //存储下次弹窗时间
                                    PreferenceManager.getInstance(context).putLong("isAskWritePermissCancel", System.currentTimeMillis() + 48 * 60 * 60 * 1000)?.commit()
                                }
                            }).show(fragmentManager)
                        }
                    }
            }

            // Acting only on ACTION_DOWN makes one back press fire once, and returning true
            // consumes the key so the default dialog cancel does not run; the outcome matches the
            // finish button.
            dialog?.setOnKeyListener{ dialog: DialogInterface?, keyCode: Int, event: KeyEvent ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    mListen?.onCancel()
                    dismiss()
                    true
                } else {
                    false
                }
            }

        }catch (e:Exception){
            dismiss()
        }


    }

    /**
     * Only request 1024 is handled, and only a refusal is acted on: it sets the same 48-hour
     * suppression as a declined prompt. A grant does nothing further.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024) {
            //这个请求码是文件读写
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    //存储下次弹窗时间
                    PreferenceManager.getInstance(context?.applicationContext).putLong("isAskWritePermissCancel", System.currentTimeMillis() + 48 * 60 * 60 * 1000)?.commit()
                    ToastUtils.showShort(context?.applicationContext, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
                }
            }
        }
    }

    /**
     * The album branch renders and saves synchronously on the calling thread. The WeChat and QQ
     * branches launch a main-thread coroutine that renders, builds the thumbnail and calls
     * shareImg.
     */
    fun gotoShare(item: ShareTypeData, mScrollView: NestedScrollView?) {
        if (item.type == IShareType.Flag.photoAlbum) {
            val bitmap: Bitmap? = getScrollViewBitmap(mScrollView!!)
            // The file name is the current epoch milliseconds plus "_share.png", so repeated saves
            // do not collide unless made within the same millisecond.
            FileUtils.getInstance(context?.applicationContext).saveFile(bitmap, System.currentTimeMillis().toString() + "_share.png")
            ToastUtils.showShort(context?.applicationContext, "保存成功")
        } else {
            GlobalScope.launch(Dispatchers.Main){
                val bitmap: Bitmap? = getScrollViewBitmap(mScrollView!!)
                val lettBitmap: Bitmap? = if(bitmap==null) null else createBitmapThumbnail(bitmap!!)
                withContext(Dispatchers.Main){
                    shareImg(item.type, bitmap!!,lettBitmap)
                }

            }


        }
    }

    /**
     * Sets DialogFragment's private mDismissed and mShownByMe fields the way its own show does,
     * then adds the fragment with commitAllowingStateLoss so showing still works after state has
     * been saved. A reflection failure is only printed, and a null manager adds nothing.
     */
    fun show(manager: FragmentManager?) {
        try {
            val cls = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismiss = cls.getDeclaredField("mDismissed")
            mDismiss.isAccessible = true
            mDismiss[this] = false
            val mShownByMe = cls.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this, "FocusSuccessDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    //生成分享截图
    private fun getScrollViewBitmap(scrollView: NestedScrollView): Bitmap {
        var h = 0
        var bitmap: Bitmap? = null
        for (i in 0 until scrollView.childCount) {
            h += scrollView.getChildAt(i).height

        }
        bitmap = Bitmap.createBitmap(scrollView.width, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(if (context == null) Color.TRANSPARENT else Color.parseColor("#FFF3DE"))
        scrollView.draw(canvas)
        return bitmap
    }

    /**
     * WeChat types send the full bitmap as a WXImageObject with the thumbnail as thumbData, using
     * the current time as the transaction and choosing the session scene for weChat and the
     * timeline otherwise. QQ and QQ zone go through ShareAction after an install check; any other
     * type does nothing.
     */
    internal fun shareImg(type: String,bitmap: Bitmap,letterBitmap: Bitmap?){
        val mAppName = AppPackageUtil.getAppName(context)
        val umImage = UMImage(context, bitmap)
        val thumb = UMImage(context, letterBitmap)
        umImage.setThumb(thumb)
        // umImage and mAppName built above are used only by the QQ branches that follow.
        var isWeChat = type== IShareType.Flag.weChat || type == IShareType.Flag.weChatCircle
        if(isWeChat){
            //初始化WXImageObject和WXMediaMessage对象
            val imgObj = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj
            val thumbBmp = FileUtils.bmpToByteArray(letterBitmap)
            msg.thumbData = thumbBmp

            //构造一个Req
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = if(type==IShareType.Flag.weChat) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline// WXSceneSession是分享到好友会话， WXSceneTimeline是分享到朋友圈
            //向微信发送信息
            WXEntryActivity.setResplisten(context?.applicationContext,req,object :WXEntryActivity.OnRespListener{
                override fun success(code: String?) {
                    ToastUtils.showShort(context?.applicationContext, "分享成功")
                }

                override fun fail() {
                    ToastUtils.showShort(context?.applicationContext,"分享失败");
                }

                override fun cancel() {
                    ToastUtils.showShort(context?.applicationContext,"取消分享");
                }

            })
        }else{
            if (type == IShareType.Flag.qq) {
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                    ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(mAppName)
                        .withMedia(umImage)
                        .setCallback(mShareListener)
                        .share()
                } else {
                    ToastUtils.showShort(context?.applicationContext, "该设备未安装QQ")
                }
            } else if (type == IShareType.Flag.qqZone) {
                if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QZONE)) {
                    ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withText(mAppName)
                        .withMedia(umImage)
                        .setCallback(mShareListener)
                        .share()
                } else {
                    ToastUtils.showShort(context?.applicationContext, "该设备未安装QQ空间")
                }
            }
        }
    }

    /**
     * onOk follows the continue button after the record update; onCancel follows the finish button
     * or the back key.
     */
    interface ShowDismissListen{
        fun onCancel()
        fun onOk()
    }

    /**缩率图的生成*/
    fun createBitmapThumbnail( bitMap:Bitmap) : Bitmap {
        val width = bitMap.width;
        val height = bitMap.height;
        // 设置想要的大小
        val newWidth = (240).toInt();
        val newHeight = (400).toInt();
        // 计算缩放比例
        val  scaleWidth = newWidth / width.toFloat();
        val scaleHeight = newHeight / height.toFloat();
        // 取得想要缩放的matrix参数
        val matrix =  Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        val newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width,height, matrix, true);
        return newBitMap;
    }

    override fun initListen() {

    }

    /**
     * Attaches an empty Bundle; flag, data and listener travel only through the constructor
     * fields.
     */
    companion object {
        @JvmStatic
        fun newInstance(flag:Int,data: AntiInfoData?,
                        listen: ShowDismissListen?
        ): FocusSuccessDialogFragment {
            val args = Bundle()
            val fragment = FocusSuccessDialogFragment(flag,data,listen)
            fragment.arguments = args
            return fragment
        }
    }


}
