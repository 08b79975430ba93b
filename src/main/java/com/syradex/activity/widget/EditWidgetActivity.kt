/*
 * Runs the screen where the user edits a home-screen widget before it is added or saved. The user
 * picks a data template, a style, a background colour or cropped image, a text colour and a mask
 * alpha, and a live preview follows each pick. initView copies the incoming WidgetInfoData or
 * WidgetDataShowData into the working object mData and builds the style list. It also wires the
 * adapters and creates the preview through WidgetFactoryImp. The list listeners write into mData
 * or staged fields and then call updateWidgetUI. Background images flow through gotoCropImg,
 * gotoAlum, the RESULT_IMAGE result, UCrop and REQUEST_CROP. The OK button checks membership and
 * storage permission, runs judgmentWidget, then launches addWidgetToDeskBlock, and doSuccessFinish
 * reports the outcome through RxBus or setResult.
 */
package com.syradex.activity.widget

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toFile

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.main.HabitListActivity
import com.syradex.activity.main.TimeActivity
import com.syradex.base.BaseActivity
import com.syradex.bean.RxBusBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.dao.AppDoObject
import com.syradex.dao.WidgetOSBgIconData
import com.syradex.fragment.tool.AskPermissionDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.fragment.tool.ShortcutPermissionDialogFragment
import com.syradex.fragment.tool.WebHelpDialogFragment
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.PermissionUtils.ShortcutPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.FileUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.util.appUtil.UiUtil
import com.syradex.view.recycleView.SpaceRightItemDecoration
import com.syradex.widget.WidgetManganerUtil
import com.syradex.widget.view.IWidgetLogic
import com.syradex.widget.view.WidgetFactoryImp
import com.yalantis.ucrop.UCrop

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_edit_widget.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EditWidgetActivity : BaseActivity() {
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on RESULT_IMAGE,
     * ShortcutPer_CODE and DATA_CODE, alongside UCrop.REQUEST_CROP.
     */
    val RESULT_IMAGE = 2001             //相册
    val CROP_PHOTO = 2002               //裁剪
    val ShortcutPer_CODE = 2005         //快捷方式权限设置
    val DATA_CODE = 2006                //前往设置数据

    /**
     * Working copy that every selection writes into and that is persisted, previewed and returned;
     * it starts as a fresh instance, and the DATA_CODE result can set it to null, after which all
     * mData?. updates are skipped.
     */
    internal var mData: WidgetInfoData? = WidgetInfoData()       //数据

    //图片
    internal var IMAGE_FILE_LOCATION = ""
    private var android11_imageUri: Uri? = null   //图片Uri
    private val IMAGE_TYPE = "image/*"

    private var mHabitIconType = 1      //默认习惯样式Type
    private val mColorList = ArrayList<String>()  //颜色数据
    private val mHabitIconList = ArrayList<Int>()   //习惯样式数据
    /**
     * Style choices for the current sortType, rebuilt by renderTypeFlag; shown by the style list
     * and read by index in its click listener.
     */
    private val mViewTypeList = ArrayList<WidgetInfoData>()  //样式数据
    /**
     * Template list; entry 0 is always the "+create" placeholder added by renderDataType, followed
     * by the stored templates.
     */
    private val mWidgetDataList = ArrayList<WidgetDataShowData>()  //模板数据

    /**
     * Hex colour strings taken from mColorList (no leading '#'); they stay staged here until
     * updateWidgetUI copies them into mData.
     */
    internal var mTxtColor = ""           //记录文字颜色
    internal var mBgColor = ""           //记录背景颜色
    /**
     * Seek bar progress; the label shows 100 minus this value, so progress 30 is displayed as
     * "70%".
     */
    internal var mAlphaPer = 0            //蒙层透明度
    internal var mBgState = 0             //背景状态 0-颜色 1-图片
    /**
     * Screen width in pixels; the 2x2 preview and the off-screen measure use half of it for both
     * sides, e.g. 1080 gives 540 x 540.
     */
    internal var windowWidth = 0          //屏幕宽度

    internal var mOldPicUrl = ""          //编辑历史背景图片

    internal var mIsEditFlag = false
    /**
     * Chooses the exit path in doSuccessFinish(id, isSuccess): true refreshes the launcher widget
     * and posts an RxBus event, false returns data through setResult.
     */
    internal var mIsWidgetIn = false  //true-编辑桌面内的小部件，false-非桌面内的小部件
    /**
     * Sent back as the "ResultPos" extra so the caller can find the edited row.
     */
    private var mEditItemPos = 0      //编辑小部件的列表位置
    internal var mRemindId = 0L

    /**
     * 总逻辑处理类
     */
    internal var widgetFactoryImp: WidgetFactoryImp? = null
    /**
     * Replaced each time initWidgetStyleData runs; the current instance is released in onDestroy.
     */
    private var widgetLogic: IWidgetLogic? = null

    /**
     * At most one of these two is set, depending on the runtime type of the editWidgetData extra.
     */
    private var mShowData: WidgetDataShowData? = null   //传入的信息模板数据
    private var mInfoData: WidgetInfoData? = null       //传入的小部件数据

    /**
     * Name of the background target file, built as "<millis>_<sortType>_<sizeType>.png", e.g.
     * "<millis>_SortHabit_Size_2x2.png".
     */
    private var mAndroid11Name = ""           //Android 11 图片名称

    //adapter
    private var mBgColorAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    private var mTxtColorAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    private var mHabitIconAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    private var mWidgetTypeAdapter: BaseQuickAdapter<WidgetInfoData, BaseViewHolder>? = null
    private var mWidgetDataAdapter: BaseQuickAdapter<WidgetDataShowData, BaseViewHolder>? = null

    /**
     * Intent extra keys shared with callers; ResultCode is the result code passed to setResult
     * after an in-app edit.
     */
    companion object {
        val ResultCode = 1         //编辑返回正常

        val editWidgetData = "EditWidgetData"
        val IsEditFlag = "IsEditFlag"
        val IsEditPos = "IsEditPos"    //编辑Pos
        val IsWidgetFlag = "IsWidgetFlag"
        val resultDataFlag = "ResultData"
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_edit_widget
    }

    /**
     * Returning true gives the full-screen layout; initView then sizes EditWidget_Space to the
     * status bar height.
     */
    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        //适配状态栏
        var mParams = EditWidget_Space?.layoutParams
        // The spacer takes the status bar height so the content starts below the status bar in
        // full-screen mode.
        mParams?.height = getStatusBarHeight()
        EditWidget_Space?.layoutParams = mParams

        windowWidth = UiUtil.getWindowsWidth(this)

        val intent = intent
        val bundle = intent.extras
        // editWidgetData may carry a saved widget (WidgetInfoData, editing) or a template
        // (WidgetDataShowData, creating); the boolean and int extras default to false and 0 when
        // absent.
        bundle?.let {
            val info = bundle.getSerializable(editWidgetData)
            if (info is WidgetInfoData) {
                mInfoData = info
            } else if (info is WidgetDataShowData) {
                mShowData = info
            }

            mIsWidgetIn = bundle.getBoolean(IsWidgetFlag, false)    //true-编辑桌面内的小部件，false-App 内小部件的编辑页面
            mIsEditFlag = bundle.getBoolean(IsEditFlag, false)
            mEditItemPos = bundle.getInt(IsEditPos, 0)
        }

        mInfoData?.let {
            // Fields are copied one by one into the fresh mData, so later edits never change the
            // mInfoData instance; sortType must be set before renderTypeFlag, which switches on
            // it.
            mData?.title = it.title
            mData?.planTime = it.planTime
            mData?.sortType = it.sortType
            mData?.iconType = it.iconType
            renderTypeFlag()    //查询widget 类型列表

            mData?.styleType = it.styleType
            mData?.sizeType = it.sizeType
            mData?.bgState = it.bgState
            mData?.l_id = it.l_id
            mData?.dataId = it.dataId
            mData?.txtStr = it.txtStr
            mData?.colorStr = it.colorStr
            mData?.alphaCount = it.alphaCount
            mData?.bgStr = it.bgStr
            mData?.localPic = it.localPic
            mData?.createTime = it.createTime
            mData?.isPlusState = it.isPlusState
            mData?.widgetId = it.widgetId
            mData?.sortOSPos = it.sortOSPos
            mData?.sortPosition = it.sortPosition
        }

        mShowData?.let {
            mData?.title = it.title
            mData?.planTime = it.planTime
            mData?.sortType = it.sortType
            mData?.iconType = it.iconType
            // Links the widget to its template: the template's l_id becomes the widget's dataId,
            // which the DATA_CODE result later looks up.
            mData?.dataId = it.l_id

            //获取Type Flag
            renderTypeFlag()
            // New widgets take style, size and bgState from the first style entry; when sortType
            // matches no branch the list is empty, index 0 throws, and the catch leaves the
            // defaults of WidgetInfoData in place.
            try {
                mData?.styleType = mViewTypeList[0].styleType
                mData?.sizeType = mViewTypeList[0].sizeType
                mData?.bgState = mViewTypeList[0].bgState
            } catch (e: Exception) {

            }
        }

        //多功能面板隐藏数据与样式选择
        if (mData?.sortType == "SortTool") {
            EditWidget_DataFlagGroup?.visibility = View.GONE
            EditWidget_TypeFlagGroup?.visibility = View.GONE
            // Only the template and style pickers are hidden; colours, alpha and background stay
            // editable.
            ToastUtils.showShort(applicationContext, "多功能面板不可编辑!")
        }

        mData?.let { it ->
            //编辑状态颜色复制原始数据
            if (mIsEditFlag) {
                // When creating, both colours stay empty strings until a swatch is tapped, and
                // updateWidgetUI then writes those empty strings into mData.
                mTxtColor = it.txtStr ?: ""
                mBgColor = it.colorStr ?: ""
            }

            // Alpha and background mode are copied in both modes, so a new widget starts with
            // whatever the style entry or defaults provide.
            mAlphaPer = it.alphaCount
            mBgState = it.bgState   //背景状态 0-颜色 1-图片

            // When editing an image-background widget, the saved image path becomes the crop
            // target, and mOldPicUrl keeps a copy of it.
            if (mIsEditFlag && it.bgState == 1) {
                IMAGE_FILE_LOCATION = it.bgStr ?: ""
                mOldPicUrl = IMAGE_FILE_LOCATION
            }

            // Otherwise a new target path is built in a widgetBg folder: under the app's external
            // Pictures dir if external storage is mounted or not removable, else under filesDir.
            if (TextUtils.isEmpty(IMAGE_FILE_LOCATION)) {
                var mBgFile = ""
                mBgFile = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                    ("" + getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            + File.separator + "widgetBg")
                } else {
                    ("" + filesDir + File.separator + "widgetBg")
                }

                val mBgFileIn = File(mBgFile)
                if (!mBgFileIn.exists()) {
                    // mkdirs creates missing parent folders too; the result is not checked.
                    mBgFileIn.mkdirs()
                }

                //背景图片缓存路径
                mAndroid11Name = System.currentTimeMillis().toString() + "_" + it.sortType + "_" + it.sizeType + ".png"
                IMAGE_FILE_LOCATION = mBgFile + File.separator + mAndroid11Name
            }
        }

        EditWidget_DataFlagRv?.isNestedScrollingEnabled = false
        EditWidget_TypeFlagRv?.isNestedScrollingEnabled = false
        EditWidget_ColorRv?.isNestedScrollingEnabled = false
        EditWidget_TextColorRv?.isNestedScrollingEnabled = false

        // Each horizontal list gets 20dp of right spacing, converted to pixels for the current
        // density.
        EditWidget_DataFlagRv?.addItemDecoration(SpaceRightItemDecoration(DisplayUtil.dip2px(applicationContext, 20f).toInt()))
        EditWidget_TypeFlagRv?.addItemDecoration(SpaceRightItemDecoration(DisplayUtil.dip2px(applicationContext, 20f).toInt()))
        EditWidget_ColorRv?.addItemDecoration(SpaceRightItemDecoration(DisplayUtil.dip2px(applicationContext, 20f).toInt()))
        EditWidget_TextColorRv?.addItemDecoration(SpaceRightItemDecoration(DisplayUtil.dip2px(applicationContext, 20f).toInt()))

        // The adapters start over empty lists; renderDataType and getColorData in initData fill
        // them and call notifyDataSetChanged.
        mWidgetDataAdapter = WidgetDataAdapter(this, mWidgetDataList)
        EditWidget_DataFlagRv?.adapter = mWidgetDataAdapter

        mWidgetTypeAdapter = WidgetTypeAdapter(this, mViewTypeList)
        EditWidget_TypeFlagRv?.adapter = mWidgetTypeAdapter

        mBgColorAdapter = BgColorAdapter(this, mColorList)
        EditWidget_ColorRv?.adapter = mBgColorAdapter

        mTxtColorAdapter = TxtColorAdapter(this, mColorList)
        EditWidget_TextColorRv?.adapter = mTxtColorAdapter

        // The factory must exist before initWidgetStyleData, which asks it for the widget logic.
        widgetFactoryImp = WidgetFactoryImp()
        initWidgetStyleData()
    }

    /**
     * Builds a new widget logic for the current style, sort and size, then attaches its view to
     * the preview container.
     */
    private fun initWidgetStyleData() {
        widgetLogic = widgetFactoryImp?.createWidget(applicationContext, mData?.styleType, mData?.sortType, mData?.sizeType)

        //渲染预览
        EditWidget_FrameLayout?.post(Runnable {
            if (widgetLogic != null) {
                val mSuperWidgetView = widgetLogic!!.widgetView
                if (mSuperWidgetView != null) {
                    // Any earlier preview view is removed first so only one preview sits in the
                    // container.
                    EditWidget_FrameLayout?.removeAllViews() //先清掉再重新添加
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val templateLayoutW = EditWidget_FrameLayout.measuredWidth
                    // A 4x2 preview spans the container width, with height = width * ScaleRight /
                    // ScaleLeft in integer maths; every other size is a square of half the screen
                    // width.
                    if (mData?.sizeType == "Size_4x2") {
                        params.width = templateLayoutW
                        params.height = templateLayoutW * ConfigConsts.ScaleRight / ConfigConsts.ScaleLeft
                    } else {
                        params.width = windowWidth / 2
                        params.height = windowWidth / 2
                    }
                    params.gravity = Gravity.CENTER
                    EditWidget_FrameLayout?.addView(mSuperWidgetView, params)
                    // The logic is told the final height so it can lay out its content for that
                    // size.
                    widgetLogic?.setViewHeight(params.height)
                }
            }
            // Runs inside the posted runnable, so it happens after any updateWidgetUI call made in
            // the same click handler.
            widgetLogic?.setStaticPagerData(mData)
            widgetLogic?.setPreviewData(7, 29, 30)
        })
    }

    /**
     * Order: renderInitData syncs controls from mData, renderDataType loads templates, and
     * getColorData fills the shared colour list.
     */
    override fun initData() {
        renderInitData()
        renderDataType()
        getColorData()
    }

    override fun initListen() {
        // The subscription is tied to this activity and released in onDestroy; a
        // "WidgetAddDesktop" event saves mData and finishes through doSuccessFinish with code 0,
        // which skips both dialogs.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java, { bean: RxBusBean? ->
            if (bean == null) {
                return@doSubscribeMain
            }

            when {
                bean.flag == "WidgetAddDesktop" -> {
                    //保存数据到数据库
                    val mDataBase = WidgetInfoDaoUtil.instance(applicationContext)
                    // insertOrReplaceBean returns the row id, which a newly created widget gets as
                    // its l_id in doSuccessFinish.
                    val mCreateId = mDataBase.insertOrReplaceBean(mData)
                    doSuccessFinish(mCreateId, 0)
                }
            }
        })

        setOnClickListener(EditWidget_Parent) { ToolUtil.hide_keyboard_from(applicationContext, EditWidget_Parent) }
        // The placeholder row opens the matching creation screen, and its result comes back as
        // DATA_CODE; any other row copies the template into mData and rebuilds the preview.
        mWidgetDataAdapter?.setOnItemClickListener { _, _, position ->
            val data = mWidgetDataList[position]
            if (data.isAdd) {
                //数据类型区分
                if (data.sortType == "SortHabit") {
                    startActivityForResult(Intent(applicationContext, HabitListActivity::class.java), DATA_CODE)
                } else if (data.sortType == "SortCountDown" || data.sortType == "SortMemorial") {
                    startActivityForResult(Intent(applicationContext, TimeActivity::class.java), DATA_CODE)
                }
            } else {
                mData?.dataId = data.l_id
                mData?.title = data.title
                mData?.planTime = data.planTime
                mData?.sortType = data.sortType
                mData?.iconType = data.iconType
                mWidgetDataAdapter?.notifyDataSetChanged()
                // initWidgetStyleData creates a new logic object and posts the view attach, while
                // updateWidgetUI pushes data to that new object right away, before the posted
                // runnable runs.
                initWidgetStyleData()
                renderInitData()
                updateWidgetUI()
            }
        }

        // Picking a style also resets the background mode to that entry's bgState, so a style with
        // bgState 0 switches the panel back to colours.
        mWidgetTypeAdapter?.setOnItemClickListener { _, _, position ->
            val data = mViewTypeList[position]
            mData?.styleType = data.styleType
            mData?.sizeType = data.sizeType
            mData?.bgState = data.bgState
            mBgState = data.bgState

            // renderInitData runs after mBgState is updated because renderBgIsPicOrColor reads
            // mBgState, not mData.bgState.
            mWidgetTypeAdapter?.notifyDataSetChanged()
            initWidgetStyleData()
            renderInitData()
            updateWidgetUI()
        }

        mBgColorAdapter?.setOnItemClickListener { _, _, position ->
            mBgColor = mColorList[position]
            mBgColorAdapter?.notifyDataSetChanged()
            updateWidgetUI()
        }

        mTxtColorAdapter?.setOnItemClickListener { _, _, position ->
            mTxtColor = mColorList[position]
            mTxtColorAdapter?.notifyDataSetChanged()
            updateWidgetUI()
        }

        AntiDialog_SeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // The value is applied only when the drag ends, not on each progress change; progress
            // 25 shows "75%".
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mAlphaPer = seekBar.progress
                findViewById<TextView>(R.id.EditWidget_alphaNumber)?.text = (100 - mAlphaPer).toString() + "%"
                updateWidgetUI()
            }
        })

        // In colour mode this opens the image picker; in image mode it switches back to colours
        // and clears mData.bgStr without deleting the file.
        setOnClickListener(EditWidget_AddBgBtn) {
            if (mBgState == 0) {
                gotoCropImg()
            } else {
                mBgState = 0
                mData?.bgStr = ""
                renderBgIsPicOrColor()
                updateWidgetUI()
            }
        }

        // Tapping the shown image re-picks only while in image mode.
        setOnClickListener(EditWidget_BgImg) { if (mBgState == 1) gotoCropImg() }

        setOnClickListener(EditWidget_Cancel) { doCancelFinish() }

        setOnClickListener(EditWidget_OK) {
            // Saving needs vip_level exactly 1; otherwise judgeCanUse shows the login or pay
            // dialog.
            if (ConfigConsts.mUserInfo?.vip_level == 1) {
                // From Android 11 (R) on, no storage permission is checked; below that
                // WRITE_EXTERNAL_STORAGE must be granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    doEditWidget()
                } else {
                    val mCheckPermission = CheckPermissionUtil.checkPermission(applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                    if (mCheckPermission) {
                        doEditWidget()
                    } else {
                        // isAskWritePermissCancel holds a time in millis; while that time is in
                        // the future only a toast is shown and the permission dialog is not
                        // offered.
                        val isCancel = PreferenceManager.getInstance(applicationContext).getLong("isAskWritePermissCancel", 0)
                        if (isCancel != 0L && isCancel > System.currentTimeMillis()) {
                            ToastUtils.showShort(applicationContext, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
                        } else {
                            AskPermissionDialogFragment.newInstance(1, AskPermissionCallback(this))
                                    .show(supportFragmentManager)
                        }
                    }
                }
            } else {
                judgeCanUse()
            }
        }

        mHabitIconAdapter?.setOnItemClickListener { _, _, position ->
            mHabitIconType = mHabitIconList[position]
            mHabitIconAdapter?.notifyDataSetChanged()
            mData?.iconType = mHabitIconType
            updateWidgetUI()
        }
    }

    /**
     * A missing user gets the login dialog; a logged-in non-member gets the pay dialog.
     */
    private fun judgeCanUse() {
        if (ConfigConsts.mUserInfo == null) {
            GoLoginDialogFragment.newInstance(GoLoginCallback(this)).show(supportFragmentManager)
        } else {
            gotoPay()
        }
    }

    internal fun gotoPay() {
        val manager = supportFragmentManager
        if (manager != null) {
            GoPayDialogFragment.newInstance(GoPayCallback(this, manager))
                .show(manager, "GoPayDialogFragment")
        }
    }

    /**
     * Validation must pass before the add-to-desktop work is launched; on failure judgmentWidget
     * has already shown a toast.
     */
    private fun doEditWidget() {
        val canAddLocal = judgmentWidget()
        if (canAddLocal) {
            addWidgetToDesket()
        }
    }

    /**
     * The placeholder carries the current sortType so its click handler knows which creation
     * screen to open; if the query returns null, only the placeholder is shown.
     */
    private fun renderDataType() {
        mWidgetDataList.clear()
        val data = WidgetDataShowData()
        data.title = "+创建模板"
        data.isAdd = true
        data.sortType = mData?.sortType
        mWidgetDataList.add(data)

        val mDao = WidgetDataShowDaoUtil.instance(applicationContext)
        val mDataList = mDao.queryOrderBySortPosition(mData?.sortType)

        mDataList?.let {
            mWidgetDataList.addAll(it)
        }

        mWidgetDataAdapter?.notifyDataSetChanged()
    }

    /**
     * 按数据类型生成样式列表
     */
    private fun renderTypeFlag() {
        mViewTypeList.clear()
        when (mData?.sortType) {
            "SortTool" -> {
                // Fixed style catalogue: three entries for SortTool and twelve each for
                // SortCountDown, SortMemorial and SortHabit; any other sortType, including null,
                // leaves the list empty.
                mViewTypeList.add(WidgetInfoData("typeTool_1", "SortTool", "Size_4x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeTool_2", "SortTool", "Size_4x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeTool_3", "SortTool", "Size_4x2", 0, 0, 0))
            }

            "SortCountDown" -> {
                mViewTypeList.add(WidgetInfoData("typeCountDown_01", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_30", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_31", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_32", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_02", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_03", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_04", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_05", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_06", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_13", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_14", "SortCountDown", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeCountDown_15", "SortCountDown", "Size_2x2", 1, 0, 0))
            }

            "SortMemorial" -> {
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_05", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_30", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_31", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_32", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_06", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_07", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_08", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_09", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_10", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_01", "SortMemorial", "Size_2x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_02", "SortMemorial", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("type2x2Memorial_04", "SortMemorial", "Size_2x2", 1, 0, 0))
            }

            "SortHabit" -> {
                mViewTypeList.add(WidgetInfoData("typeHabit_02", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_10", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_11", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_12", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_03", "SortHabit", "Size_2x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_04", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_05", "SortHabit", "Size_2x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_06", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_09", "SortHabit", "Size_2x2", 1, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_01", "SortHabit", "Size_2x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_07", "SortHabit", "Size_2x2", 0, 0, 0))
                mViewTypeList.add(WidgetInfoData("typeHabit_08", "SortHabit", "Size_2x2", 0, 0, 0))
            }
        }
    }

    /**
     * Syncs the plus icon, OK button, background panel and alpha controls from mData; it does
     * nothing when mData is null.
     */
    private fun renderInitData() {
        mData?.let {
            //重点标识
            if (it.isPlusState == 1) {
                EditWidget_PlusIcon?.visibility = View.VISIBLE
            } else {
                EditWidget_PlusIcon?.visibility = View.GONE
            }

            renderPlusData()

            //底层背景逻辑
            if (it.bgState == 1) {
                renderBgIsPicOrColor()  //渲染背景颜色 or 背景图片

                // A saved image loads in a background coroutine via renderInitDataBlock only when
                // both a target path and mData.bgStr are set; otherwise the default background
                // icon for the style, sort and size is shown.
                if (!TextUtils.isEmpty(IMAGE_FILE_LOCATION) && !TextUtils.isEmpty(mData?.bgStr)) {
                    GlobalScope.launch (block = {
                        renderInitDataBlock(this@EditWidgetActivity)
                    })
                } else {
                    //默认系统背景
                    EditWidget_BgImg?.setImageResource(WidgetOSBgIconData.getOSBgIcon(it.styleType, it.sortType, it.sizeType))
                }
            } else {
                renderBgIsPicOrColor()  //渲染背景颜色 or 背景图片
            }

            // Seek bar and label come from mData.alphaCount, so alpha 40 shows "60%".
            AntiDialog_SeekBar?.progress = it.alphaCount
            findViewById<TextView>(R.id.EditWidget_alphaNumber)?.text = (100 - it.alphaCount).toString() + "%"
        }
    }

    /**
     * A missing user or vip_level 0 shows the member-only label; any other level shows "保存" when
     * editing and "添加" when creating.
     */
    internal fun renderPlusData() {
        if (ConfigConsts.mUserInfo == null || ConfigConsts.mUserInfo?.vip_level == 0) {
            EditWidget_OK?.setBGColor(ContextCompat.getColor(applicationContext, R.color.YellowF9D9B8))
            EditWidget_OK?.setTextColor(ContextCompat.getColor(applicationContext, R.color.BlackB1_16))
            EditWidget_OK?.text = "会员专享"
        } else {
            EditWidget_OK?.setBGColor(ContextCompat.getColor(applicationContext, R.color.AppColor))
            EditWidget_OK?.setTextColor(ContextCompat.getColor(applicationContext, R.color.White))

            if (mIsEditFlag) {
                EditWidget_OK?.text = "保存"
            } else {
                EditWidget_OK?.text = "添加"
            }
        }
    }

    /**
     * 裁剪背景图
     */
    private fun gotoCropImg() {
        // Uses the same permission gate as the OK button, but a granted permission leads to
        // GalleryPermissionCallback instead of the save.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            gotoAlum()
        } else {
            val mCheckPermission = CheckPermissionUtil.checkPermission(applicationContext, "android.permission.WRITE_EXTERNAL_STORAGE")
            if (mCheckPermission) {
                gotoAlum()
            } else {
                val isCancel = PreferenceManager.getInstance(applicationContext).getLong("isAskWritePermissCancel", 0)
                if (isCancel != 0L && isCancel > System.currentTimeMillis()) {
                    ToastUtils.showShort(applicationContext, "该功能需要开启文件读写权限，请前往应用权限管理页面开启授权！")
                } else {
                    AskPermissionDialogFragment.newInstance(1, GalleryPermissionCallback(this))
                            .show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Opens a chooser over ACTION_PICK on MediaStore images, with an ACTION_GET_CONTENT
     * openable-image picker added as an extra option; the chosen Uri comes back as RESULT_IMAGE.
     */
    internal fun gotoAlum() {
        val imageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        imageIntent.type = IMAGE_TYPE
        val intent = Intent.createChooser(imageIntent, "选择图片")
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = IMAGE_TYPE
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }))
        startActivityForResult(intent, RESULT_IMAGE)
    }

    /**
     * 判断小部件必填属性
     *
     */
    private fun judgmentWidget(): Boolean {
        // Only SortHabit, SortMemorial and SortCountDown are checked; any other sortType, or a
        // null mData, falls through and returns true.
        when (mData?.sortType) {
            "SortHabit" -> {
                if (TextUtils.isEmpty(mData?.title)) {
                    ToastUtils.showShort(applicationContext, "请选择信息模板")
                    return false
                }
            }

            "SortMemorial" -> {
                when {
                    TextUtils.isEmpty(mData?.title) -> {
                        ToastUtils.showShort(applicationContext, "请选择信息模板")
                        return false
                    }

                    (mData?.planTime ?: 0L) <= 0 -> {
                        ToastUtils.showShort(applicationContext, "请选择信息模板")
                        return false
                    }

                    (mData?.planTime ?: 0L) > System.currentTimeMillis() -> {
                        ToastUtils.showShort(applicationContext, "信息模板内目标时间不能大于当前时间")
                        return false
                    }
                }
            }

            "SortCountDown" -> {
                when {
                    TextUtils.isEmpty(mData?.title) -> {
                        ToastUtils.showShort(applicationContext, "请选择信息模板")
                        return false
                    }

                    (mData?.planTime ?: 0L) <= System.currentTimeMillis() -> {
                        ToastUtils.showShort(applicationContext, "信息模板内目标时间不能小于当前时间")
                        return false
                    }
                }
            }
        }

        return true
    }

    /**
     * 小部件添加至桌面
     */
    private fun addWidgetToDesket() {
        // Runs addWidgetToDeskBlock on GlobalScope, so it is not cancelled when the activity is
        // destroyed.
        GlobalScope.launch (block = {
            addWidgetToDeskBlock(this@EditWidgetActivity)
        })
    }

    /**
     * isSuccess 0 goes straight to result handling, 1 may first show the shortcut permission
     * dialog, and any other value shows the manual-add toast and help dialog before finishing.
     */
    internal fun doSuccessFinish(id: Long, isSuccess: Int) {
        when (isSuccess) {
            0 -> {}
            1 -> {
                val mIsAsk = PreferenceWidgetManager.getInstance(applicationContext)?.getLong("isAskShortcutPermissCancel", 0) ?: 0L
                // While the stored isAskShortcutPermissCancel time is in the future, only a toast
                // is shown and the method goes on to finish.
                if (mIsAsk != 0L && mIsAsk > System.currentTimeMillis()) {
                    ToastUtils.showShort(applicationContext, "该功能需要开启创建快捷方式权限，请前往应用权限管理页面开启授权！")
                } else {
                    // Stores now plus two days (24*60*60*1000*2 = 172,800,000 ms) so the dialog is
                    // not offered again before then.
                    PreferenceWidgetManager.getInstance(applicationContext)?.putLong("isAskShortcutPermissCancel",
                        System.currentTimeMillis() + 24L*60*60*1000*2)?.commit()

                    ShortcutPermissionDialogFragment.newInstance(ShortcutDismissListener(this, id))
                            .show(supportFragmentManager)
                    // The activity stays open here; ShortcutDismissListener gets the id to finish
                    // the flow after the dialog.
                    return
                }
            }

            else -> {
                ToastUtils.showShort(applicationContext, "自动添加失败，请前往桌面【手动添加】")
                WebHelpDialogFragment.newInstance(WebHelpDismissListener())
                        .show(supportFragmentManager, "WebHelpDialogFragment")
            }
        }

        if (mIsEditFlag) {
            if (mIsWidgetIn) {
                // Missing sort or size types fall back to SortCountDown and Size_2x2 for the
                // launcher refresh.
                val mType = mData?.sortType ?: "SortCountDown"
                val mSize = mData?.sizeType ?: "Size_2x2"
                WidgetManganerUtil.updateOneWidget(applicationContext, mType, mSize)

                //App 内编辑部件状态通知
                val editData = RxBusBean("WidgetEditSuccess")
                editData.setmObject(mData)
                RxBus.getDefault().post(editData)
            } else {
                // In-app edit: the updated mData and its list position go back in the result
                // intent with ResultCode.
                intent.putExtra(resultDataFlag, mData)
                intent.putExtra("ResultPos", mEditItemPos)
                setResult(ResultCode, intent)
            }
        } else {
            // Creation: the new row id is stored on mData before it is broadcast, so listeners
            // receive the saved id.
            mData?.l_id = id

            //App 内创建部件状态通知
            val infoData = RxBusBean("WidgetCreateSuccess")
            infoData.setmObject(mData)
            RxBus.getDefault().post(infoData)
        }
        finish()
    }

    /**
     * A null context is ignored; otherwise the shortcut permission settings screen is opened.
     */
    internal fun gotoAppSetting(context: Context?) {
        if (context != null) {
            ShortcutPermissionUtil.gotoShortcutPermissionSetting(context)
        }
    }

    /**
     * 添加Widget之前保存
     */
    private fun addWidgetToLocal() {
        GlobalScope.launch (block = {
            addWidgetToLocalBlock(this@EditWidgetActivity)
        })
    }

    /**
     * 测量添加桌面图
     */
    internal fun measurePreWidgetView(widgetView: View?) {
        // Measures and lays out a view off screen at exact sizes: 4x2 uses the full window width
        // with height scaled by ScaleRight / ScaleLeft, other sizes use a half-width square.
        if (mData?.sizeType == "Size_4x2") {
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY)
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(windowWidth * ConfigConsts.ScaleRight / ConfigConsts.ScaleLeft, View.MeasureSpec.EXACTLY)
            widgetView?.measure(childWidthSpec, childHeightSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
        } else {
            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(windowWidth / 2, View.MeasureSpec.EXACTLY)
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(windowWidth / 2, View.MeasureSpec.EXACTLY)
            widgetView?.measure(childWidthSpec, childHeightSpec)
            widgetView?.layout(0, 0, widgetView.measuredWidth, widgetView.measuredHeight)
        }
    }

    /**
     * Save local files, returns the image path
     */
    internal fun saveAppFile(bm: Bitmap): String {
        //删除掉旧的历史图
        if (!TextUtils.isEmpty(mData?.localPic)) {
            val mDelete = FileUtils.getInstance(applicationContext)
            mDelete.deletePathExists(mData?.localPic)
        }

        val mName = "" + System.currentTimeMillis() + "_" + mData?.styleType + ".png"

        // External Pictures dir when storage is mounted or not removable, falling back to filesDir
        // if getExternalFilesDir returns null.
        val mDir: String =
            if (Environment.MEDIA_MOUNTED == Environment
                    .getExternalStorageState() || !Environment
                    .isExternalStorageRemovable()) {
                (getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path ?: filesDir.path)
            } else {
                filesDir.path
            }

        val mFile = File("$mDir${File.separator}preImg")

        if (!mFile.exists()) {
            mFile.mkdirs()
        }

        val mImgPath = "$mDir${File.separator}preImg${File.separator}${mName}"

        val f = File(mImgPath)
        val out = BufferedOutputStream(FileOutputStream(f))
        // For PNG the quality value 80 is ignored by Bitmap.compress, because PNG is lossless.
        bm.compress(Bitmap.CompressFormat.PNG, 80, out)
        out.flush()
        out.close()
        return mImgPath
    }

    /**
     * Handles the results of the picker, cropper, shortcut permission screen and template creation
     * screens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when(requestCode) {
            RESULT_IMAGE -> {
                if (resultCode == RESULT_OK) {
                    val imageUri = data?.data
                    if(imageUri != null) {
                        try {
                            val mBgFile: File
                            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                                mBgFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"widgetBg")
                            } else {
                                mBgFile = File(filesDir, "widgetBg");
                            }

                            if (!mBgFile.exists()) {
                                mBgFile.mkdirs();
                            }

                            // Every pick gets a new timestamped target, so IMAGE_FILE_LOCATION
                            // moves to the new file; the path loaded for editing stays in
                            // mOldPicUrl.
                            mAndroid11Name = System.currentTimeMillis().toString() +"_" + mData?.sortType + "_" + mData?.sizeType + ".png"
                            IMAGE_FILE_LOCATION = File(mBgFile, mAndroid11Name).absolutePath

                            val destinationUri = Uri.fromFile(File(IMAGE_FILE_LOCATION))
                            //宽高比
                            var mAction = 1
                            // Aspect ratio: 2x2 is always 1:1; other sizes use 1:1 when the widget
                            // logic's image flag is 1, else 2:1.
                            mAction = if (mData?.sizeType != "Size_2x2") {
                                if (widgetLogic?.getImgSizeFlag() == 1) 1 else 2      //2表示 2:1比率背景，1表示 1:1比率背景
                            } else {
                                1
                            }

                            UCrop.of(imageUri, destinationUri)
                                .withAspectRatio(mAction, 1)
                                .withOptions(UCrop.Options().apply {
                                    setCompressionFormat(Bitmap.CompressFormat.PNG)
                                    setCompressionQuality(100)
                                    setHideBottomControls(true)
                                    // Free-style cropping is off, so the user cannot change the
                                    // ratio chosen above.
                                    setFreeStyleCropEnabled(false)      //是否支持随意比例裁剪
                                    setToolbarTitle("裁剪")
                                })
                                .start(this)
                        } catch (e: Exception) {
                            ToastUtils.showShort(applicationContext, "无法开始裁剪")
                        }
                    }
                }
            }

            UCrop.REQUEST_CROP -> {
                when (resultCode) {
                    RESULT_OK -> {
                        val output = UCrop.getOutput(data!!)
                        output?.let {
                            // A successful crop switches colour mode to image mode before
                            // activityResultBlock processes the output in a coroutine.
                            if (mBgState == 0) {
                                mBgState = 1
                                renderBgIsPicOrColor()
                            }

                            GlobalScope.launch(block = {
                                activityResultBlock(this@EditWidgetActivity)
                            })
                        } ?: ToastUtils.showShort(applicationContext, "裁剪失败")
                    }

                    UCrop.RESULT_ERROR -> {
                        val cropError: Throwable? = UCrop.getError(data!!)
                        // Shows the cropper's error message, or a default text when it has none.
                        val text = cropError?.message ?: "裁剪出错"
                        ToastUtils.showShort(applicationContext, text)
                    }
                }
            }

            ShortcutPer_CODE -> {
                //快捷方式权限设置返回后添加到桌面
                AppDoObject.gotoAddDesktop(applicationContext,mData,AddDesktopCallback(this))
            }

            // The template list is reloaded after returning. If no entry has an l_id equal to
            // mData's dataId, mData is set to null, and the mData?. calls after that do nothing.
            DATA_CODE -> {
                // The template list is reloaded whatever the result code is, so newly created
                // templates appear.
                renderDataType()
                val mFind = mWidgetDataList.none { it.l_id == mData?.dataId }
                if (mFind) {
                    mData = null
                    mWidgetDataAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @Throws(Throwable::class)
    fun Uri.toFile(context: Context): File? {
        val scheme = this.scheme     //获取协议
        var file: File? = null      //定义一个文件
        when (scheme) {
            //Uri的协议为：file://
            ContentResolver.SCHEME_FILE -> file = this.toFile()
            //Uri的协议为：content://
            ContentResolver.SCHEME_CONTENT -> {
                //根据这个Uri获取一个cursor对象，这个cursor对象一般一边是全部数据的行索引cursor.moveToFirst()，一边是字段信息cursor.getColumnIndex（）
                val cursor = contentResolver.query(this, null, null, null, null)
                // On Android 10 (Q) and up, the cursor only confirms that a row exists: the
                // content is copied into IMAGE_FILE_LOCATION and the source is deleted, and file
                // stays null.
                if (null != cursor && cursor.moveToFirst()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            val inputStream = contentResolver.openInputStream(this)
                            if (inputStream != null) {
                                val outFile = File(IMAGE_FILE_LOCATION)
                                val fileOutputStream = FileOutputStream(outFile)
                                android.os.FileUtils.copy(inputStream, fileOutputStream)
                                fileOutputStream.close()
                                inputStream.close()
                                contentResolver.delete(this, null, null)
                            }
                        } catch (e: Exception) {

                        }
                    } else {
                       //字段索引
                        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        //拿到文件的绝对路径
                        val path = cursor.getString(index)

                        file = File(path)            //这个方法直接可以构造一个file实例对象
                    }
                }
                cursor?.close()
            }
        }
        return file
    }

    /**
     * 文字背景色设置 背景图片 or Color 背景色
     */
    private fun renderBgIsPicOrColor() {
        // Image mode shows the image group and a red delete button; colour mode shows the colour
        // list and the add-image button.
        if (mBgState == 1) {
            EditWidget_BgImgGroup?.visibility = View.VISIBLE
            EditWidget_ColorRv?.visibility = View.GONE
            EditWidget_AddBgBtn?.text = "删除图片"
            EditWidget_AddBgBtn?.setBGColor(ContextCompat.getColor(applicationContext, R.color.RedFE565C))
        } else {
            EditWidget_BgImgGroup?.visibility = View.GONE
            EditWidget_ColorRv?.visibility = View.VISIBLE
            EditWidget_AddBgBtn?.text = "添加图片"
            EditWidget_AddBgBtn?.setBGColor(ContextCompat.getColor(applicationContext, R.color.AppColor))
        }
    }

    override fun onKeyBackClick(): Boolean {
        // Back follows the same path as the cancel button, so a picked image is cleaned up the
        // same way.
        doCancelFinish()
        return true
    }

    override fun onDestroy() {
        // Stops the RxBus subscription made in initListen and lets the widget logic release its
        // resources.
        RxBus.getDefault().unDisposable(this)

        widgetLogic?.let {
            it.onDestroy()
        }
        super.onDestroy()
    }

    private fun doCancelFinish() {
        //新建小部件的时候，背景选择图片，但是没有创建小部件的时候，需要移除选取图片
        if (!mIsEditFlag && mBgState == 1) {
            FileUtils.getInstance(applicationContext).deletePathExists(IMAGE_FILE_LOCATION)
        }
        finish()
    }

    /**
     * APP内编辑完成主动，退出Activity
     */
    internal fun doSuccessFinish(id: Long) {
        if (mIsEditFlag) {
            intent.putExtra(resultDataFlag, mData)
            intent.putExtra("ResultPos", mEditItemPos)
            setResult(ResultCode, intent)
        } else {
            mData?.l_id = id
            //App 内创建部件状态通知
            val infoData = RxBusBean("WidgetCreateSuccess")
            infoData.setmObject(mData)
            RxBus.getDefault().post(infoData)
        }
        finish()
    }

    /**
     * This is where staged colour, alpha and background state reach mData; callers update those
     * fields first, then call this to refresh the preview.
     */
    internal fun updateWidgetUI(){
        mData?.bgState = mBgState
        mData?.colorStr = mBgColor
        mData?.txtStr = mTxtColor
        mData?.alphaCount = mAlphaPer
        widgetLogic?.setPagerData(mData)
        widgetLogic?.setPreviewData(7, 29, 30)
    }

    /**
     * Eighteen fixed hex colours without '#', shared by the background and text colour lists; both
     * adapters are told to redraw.
     */
    private fun getColorData() {
        mColorList.clear()
        mColorList.add("FFFFFF")
        mColorList.add("000000")
        mColorList.add("5197E7")
        mColorList.add("84BE5E")
        mColorList.add("F3C93F")

        mColorList.add("ED9048")
        mColorList.add("DA565B")
        mColorList.add("8850A0")
        mColorList.add("4E65DB")
        mColorList.add("DA2F26")

        mColorList.add("DF8A8F")
        mColorList.add("F7D3D3")
        mColorList.add("DBD3B6")
        mColorList.add("926541")
        mColorList.add("444444")

        mColorList.add("215144")
        mColorList.add("3C8462")
        mColorList.add("99B8BF")

        mBgColorAdapter?.notifyDataSetChanged()
        mTxtColorAdapter?.notifyDataSetChanged()
    }
}
