/*
 * Bottom-sheet editor that creates or edits an AntiInfoShowData focus plan in either a timed mode
 * or a tomato mode, and reports the saved plan to an onEditOrAddDataListen. initView binds the
 * views and builds two adapters, one for the preset-minute chips and one for the white-app tiles.
 * initData copies mData into minute fields and renders them, and initListen wires every control.
 * The adapters are lateinit and are set only in initView, so initView must run before initData and
 * initListen. Tapping OK validates the input, saves on a background coroutine through
 * AntiInfoShowDaoUtil, records the running plan in preferences, then calls onEdit or onAdd on the
 * main thread and dismisses.
 */
package com.syradex.fragment.tool

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.anti.SelectAppActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.fragment.focus.EditRestCountDialogFragment
import com.syradex.fragment.focus.EditRestTimeDialogFragment
import com.syradex.fragment.home.FocusStaticsDialogFragment
import com.syradex.fragment.home.FocusStaticsTomatoDialogFragment
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesGridItemDecoration
import com.syradex.view.recycleView.SpacesHorItemDecoration

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request code for launching SelectAppActivity; onActivityResult handles a result only when the
 * code matches.
 */
private val SelectRequestCode = 1001

class EditDialogFragment : BaseDialogFragment {

    /**
     * Preset chips over dataMinute; the chip whose value equals mPlanTime is drawn as selected.
     */
    lateinit var mAdapter: BaseQuickAdapter<Int, BaseViewHolder>
    /**
     * White-app tiles over whiteAppList, which is a display copy built from mData.whiteAppList,
     * not that list itself.
     */
    lateinit var mWhiteAppAdapter: BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>
    private var mEditWhiteApp: TextView? = null
    private var mTitleTxt: EditText? = null
    private var mParentLayout: ConstraintLayout? = null
    private var mOkBtn: GradientBgTextView? = null
    private var mCustomizeTxt: GradientBgTextView? = null
    private var mTomatoCustomizeTxt: GradientBgTextView? = null
    private var mPlanTimeTxt: TextView? = null
    var mTomatoTimeTxt: TextView? = null
    private var mTomatoCheck: ConstraintLayout? = null
    private var mTimeGroup: Group? = null
    private var mTimeIconImg: ImageView? = null
    private var mSeekBar: AppCompatSeekBar? = null
    private var mTimeRv: RecyclerView? = null
    private var mWhiteAppRv: RecyclerView? = null
    private var mStaticsBtn: GradientBgTextView? = null
    private var mStudyCheck: ConstraintLayout? = null
    /**
     * 0 selects the timed study mode and 1 the tomato mode; renderCheck keeps it in step with the
     * two mode panels.
     */
    var mTomatoFlag = 0
    /**
     * Planned minutes for timed mode, where 0 means no time limit. It is saved as milliseconds, so
     * 60 becomes 3,600,000.
     */
    var mPlanTime = 60
    /**
     * Minutes per tomato round, kept at the tomato bar's progress plus 5.
     */
    var mSinglePlanTime = 25
    // 实例化一个装了int的数组
    private val dataMinute = ArrayList<Int>()
    /**
     * Cleared by renderProgress, so that the next change from the timed seek bar redraws the chips
     * once; it is set again after that redraw.
     */
    private var isInitAdapter = false
    /**
     * Display list for the tiles: the plan's apps in reverse order, followed by an add tile while
     * there are fewer than nine.
     */
    val whiteAppList = ArrayList<WhiteAppInfoData>()
    // 白名单编辑状态
    var isEditWhiteApp = false
    /**
     * The plan being edited, or null for a new plan until saving or app selection creates it.
     */
    var mData: AntiInfoShowData? = null

    /**
     * Set by renderProgress just before it moves the timed seek bar to 0. The listener then skips
     * that change, so mPlanTime stays 0 instead of becoming 5.
     */
    private var isUnlimited = false
    /**
     * Rest minutes between tomato rounds; a stored 0 is replaced by 5 in tomato mode.
     */
    var mRestTimeTxt = 5
    /**
     * Number of tomato rounds; a stored 0 is replaced by 4 in tomato mode.
     */
    var mRestCountTxt = 4
    var mTomatoBar: AppCompatSeekBar? = null
    var mTomatoCount: TextView? = null
    var mRestTime: TextView? = null
    private var mProLayout01: ConstraintLayout? = null
    private var mProLayout02: ConstraintLayout? = null
    /**
     * Set once the permission prompt has closed or the prompt limit is reached. From then on,
     * isPermissOk skips the background-start check.
     */
    var mIsShowPerDialog = false

    /**
     * Each new plan gets one of these six colours at random.
     */
    val mColorRes = arrayListOf("#E17D50", "#76A3DE", "#65C78A",
        "#C492F3", "#67C2B2", "#F2A26C")

    /**
     * Chooses the save path: update the existing row when true, insert a new row when false.
     */
    var isEdit = false

    var mListen: onEditOrAddDataListen? = null

    companion object {

        /**
         * Only this factory passes the edit flag, the plan and the listener, through the secondary
         * constructor; the arguments bundle stays empty.
         */
        fun newInstance(edit: Boolean, item: AntiInfoShowData?, listen: onEditOrAddDataListen?): EditDialogFragment {
            val args = Bundle()
            val fragment = EditDialogFragment(edit, item, listen)
            fragment.arguments = args
            return fragment
        }

    }

    // 事件回调
    interface onEditOrAddDataListen {
        fun onAdd(item: AntiInfoShowData?)
        fun onEdit(item: AntiInfoShowData?)
    }

    /**
     * The framework recreates fragments through this constructor. isEdit is then false, and mData
     * and mListen are null, so onCreate closes it.
     */
    constructor() {
    }

    constructor(edit: Boolean, item: AntiInfoShowData?, listen: onEditOrAddDataListen?) : this() {
        isEdit = edit
        mData = item
        mListen = listen
    }

    /**
     * Window settings need the created dialog, hence onStart: pinned to the bottom, full width,
     * wrapped height, PopupAnimation, and a transparent background.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        val window = dialog?.window
        var layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.windowAnimations = R.style.PopupAnimation
        window?.attributes = layoutParams
        window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun setLayoutId(): Int {
        return R.layout.view_dialog_edit_anti
    }

    override fun initView() {
        mParentLayout = mRootView?.findViewById(R.id.AntiEdit_ParentLayout)
        mTitleTxt = mRootView?.findViewById(R.id.AntiEdit_TxtEdit)
        mCustomizeTxt = mRootView?.findViewById(R.id.AntiEdit_Customize)
        mTomatoCustomizeTxt = mRootView?.findViewById(R.id.AntiEdit_TomatoCustomize)
        mPlanTimeTxt = mRootView?.findViewById(R.id.AntiEdit_FocusTime)
        mTomatoTimeTxt = mRootView?.findViewById(R.id.AntiEdit_TomatoTime)
        mTimeGroup = mRootView?.findViewById(R.id.AntiEdit_FocusTimeGroup)
        mTimeIconImg = mRootView?.findViewById(R.id.AntiEdit_FocusTimeIcon)
        mSeekBar = mRootView?.findViewById(R.id.AntiEdit_SeekBar)
        mTimeRv = mRootView?.findViewById(R.id.AntiEdit_TimeRv)
        mEditWhiteApp = mRootView?.findViewById(R.id.AntiEdit_AddWhiteTxt)
        mWhiteAppRv = mRootView?.findViewById(R.id.AntiEdit_WhiteAppRv)
        mStaticsBtn = mRootView?.findViewById(R.id.AntiEdit_Statics)
        mTomatoCheck = mRootView?.findViewById(R.id.AntiEdit_TomatoCheck)
        mStudyCheck = mRootView?.findViewById(R.id.AntiEdit_StudyCheck)
        mProLayout01 = mRootView?.findViewById(R.id.AntiEdit_ProLayout01)
        mProLayout02 = mRootView?.findViewById(R.id.AntiEdit_ProLayout02)
        mRestTime = mRootView?.findViewById(R.id.AntiEdit_RestTime)
        mTomatoBar = mRootView?.findViewById(R.id.AntiEdit_TomatoBar)
        mTomatoCount = mRootView?.findViewById(R.id.AntiEdit_TomatoCount)
        mOkBtn = mRootView?.findViewById(R.id.AntiEdit_OkBtn)

        mTimeRv?.addItemDecoration(SpacesGridItemDecoration(0, DisplayUtil.dip2px(4f), 4))
        mAdapter =
            object :
                BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_focus_data_view, dataMinute) {
                // Highlights the chip equal to mPlanTime with the green shape and white text and
                // greys the rest. It labels 0 as unlimited and every other value in minutes, so 25
                // shows as 25min.
                override fun convert(holder: BaseViewHolder, item: Int) {
                    if (mPlanTime == item) {
                        holder.setBackgroundResource(R.id.ItemDataFocus_Title, R.drawable.shape_cor16_green02)
                        context?.let {
                            holder.setTextColor(R.id.ItemDataFocus_Title,
                                ContextCompat.getColor(it.applicationContext, R.color.White))
                        }
                    } else {
                        holder.setBackgroundResource(R.id.ItemDataFocus_Title, R.drawable.stroke_cor_gray)
                        context?.let {
                            holder.setTextColor(R.id.ItemDataFocus_Title,
                                ContextCompat.getColor(it.applicationContext, R.color.BlackB1_16))
                        }
                    }
                    if (item == 0) {
                        holder.setText(R.id.ItemDataFocus_Title, "不限时")
                    } else {
                        holder.setText(R.id.ItemDataFocus_Title, "${item}min")
                    }
                }
            }
        mTimeRv?.adapter = mAdapter
        mWhiteAppRv?.addItemDecoration(SpacesHorItemDecoration(0, DisplayUtil.dip2px(10f)))
        mWhiteAppAdapter =
            object : BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(
                R.layout.item_focus_white_app_view, whiteAppList) {
                // The add tile shows the add icon and never a delete badge. App tiles load the
                // icon for mAppPkg and show the badge only while isEditWhiteApp is true.
                override fun convert(holder: BaseViewHolder, item: WhiteAppInfoData) {
                    // 渲染logo
                    if (item.isAdd) {
                        holder.setImageResource(R.id.ItemStudy_WhiteApp, R.drawable.ic_add_memo)
                            .setGone(R.id.ItemStudy_WhiteAppDel, true)
                    } else {
                        holder.setImageDrawable(R.id.ItemStudy_WhiteApp,
                                GuideAppSizeUtils.getAppBitmap(context?.applicationContext,
                                        item.mAppPkg))
                            .setGone(R.id.ItemStudy_WhiteAppDel, !isEditWhiteApp)
                    }
                    // 渲染删除logo
                    val delImg = holder.getView<ImageView>(R.id.ItemStudy_WhiteAppDel)
                    // Deleting removes the app from the plan and from the display list at the
                    // holder's current position, then rebinds the rows that follow. If fewer than
                    // nine tiles remain and the last one is not the add tile, an add tile is
                    // appended. For example, with nine apps and no add tile, deleting one leaves
                    // eight and the add tile comes back.
                    delImg?.setOnClickListener {
                        if (BaseTimeClick.isFastClick()) return@setOnClickListener
                        mData?.whiteAppList?.remove(item)
                        val pos = holder.adapterPosition
                        whiteAppList.removeAt(pos)
                        notifyItemRemoved(pos)
                        notifyItemRangeChanged(pos,
                            itemCount - pos)
                        // 检查一下 是否有添加item 没有则添加
                        if (whiteAppList.size < 9) {
                            try {
                                if (!whiteAppList[whiteAppList.size - 1].isAdd) {
                                    whiteAppList.add(WhiteAppInfoData(true))
                                    notifyDataSetChanged()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        mWhiteAppRv?.adapter = mWhiteAppAdapter

    }

    override fun initData() {
        // 初始化数据
        mData?.let {
            mTitleTxt?.setText(it.title)
            // Stored durations are in milliseconds, and dividing by 60,000 gives minutes, so
            // 1,500,000 becomes 25.
            mPlanTime = (it.planTime / (1000 * 60)).toInt()
            mSinglePlanTime = (it.singleTime / (1000 * 60)).toInt()
            mRestTimeTxt = (it.restTime / (1000 * 60)).toInt()
            mRestCountTxt = it.planCount
            mTomatoFlag = it.antiTomato
        }

        // Tomato plans with unset values get the defaults: 25 minutes per round, 5 minutes of rest
        // and 4 rounds.
        if (mTomatoFlag == 1) {
            if (mRestTimeTxt == 0) {
                mRestTimeTxt = 5
            }
            if (mRestCountTxt == 0) {
                mRestCountTxt = 4
            }
            if (mSinglePlanTime == 0) {
                mSinglePlanTime = 25
            }
        }
        mTomatoTimeTxt?.text = mSinglePlanTime.toString()
        mRestTime?.text = mRestTimeTxt.toString()
        mTomatoCount?.text = mRestCountTxt.toString()
        // The tomato bar's progress is minutes minus 5, so 25 minutes sits at 20. setProgress with
        // an animate flag exists from API 24, and older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            mTomatoBar?.setProgress(mSinglePlanTime - 5, false)
        } else {
            mTomatoBar?.setProgress(mSinglePlanTime - 5)
        }
        renderCheck(mTomatoFlag)

        // Editing turns the button into a start action, shows statistics and hides the mode
        // switches, so an existing plan keeps its mode. Adding does the reverse.
        if (isEdit) {
            context?.let {
                mOkBtn?.setBGColor(Color.parseColor("#26D4D0"))
            }
            mOkBtn?.text = "开始专注"
            mStaticsBtn?.visibility = View.VISIBLE
            mStudyCheck?.visibility = View.GONE
            mTomatoCheck?.visibility = View.GONE
        } else {
            context?.let {
                mOkBtn?.setBGColor(Color.parseColor("#26D4D0"))
            }
            mOkBtn?.text = "新建专注"
            mStaticsBtn?.visibility = View.GONE
            mStudyCheck?.visibility = View.VISIBLE
            mTomatoCheck?.visibility = View.VISIBLE
        }
        mTimeIconImg?.setColorFilter(Color.parseColor("#161D29"))
        // These three calls finish the screen: seek bar position, preset chips and white-app
        // tiles. renderTime needs mAdapter to exist already.
        renderProgress()
        renderTime()
        renderWhiteApp()
    }

    override fun initListen() {
        // A tap on the outer layout acts as a tap outside the sheet: it hides the keyboard and
        // closes the editor without saving.
        mParentLayout?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            dismiss()
        }
        // The mode panels only flip the flag and the panel visibility. The values for both modes
        // stay in their fields until save, which reads only those of the chosen mode.
        mTomatoCheck?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            renderCheck(1)
        }
        mStudyCheck?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            renderCheck(0)
        }

        // The rest-time and round-count pickers open as child dialogs seeded with the current
        // value. The picked number is written straight into the field and its label.
        mRestTime?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            val dialog =
                EditRestTimeDialogFragment.newInstance(mRestTimeTxt,
                    object : EditRestTimeDialogFragment.SelectTimeListen {
                        override fun onSuccess(count: Int) {
                            mRestTimeTxt = count
                            mRestTime?.text = count.toString()
                        }

                        override fun onCancel() {
                        }

                    })
            dialog.show(childFragmentManager)
        }

        mTomatoCount?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            val dialog =
                EditRestCountDialogFragment.newInstance(mRestCountTxt,
                    object : EditRestCountDialogFragment.SelectTimeListen {
                        override fun onSuccess(count: Int) {
                            mRestCountTxt = count
                            mTomatoCount?.text = count.toString()
                        }

                        override fun onCancel() {
                        }

                    })
            dialog.show(childFragmentManager)
        }

        // A custom tomato length is written to mSinglePlanTime, then the tomato bar, at minutes
        // minus 5, and the label follow it.
        mTomatoCustomizeTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            val dialog =
                EditFocusDialogFragment.newInstance(1,
                    object : EditFocusDialogFragment.ShowDismissListen {
                        override fun onOk(number: Int) {
                            mSinglePlanTime = number
                            if (Build.VERSION.SDK_INT >= 24) {
                                mTomatoBar?.setProgress(mSinglePlanTime - 5, false)
                            } else {
                                mTomatoBar?.setProgress(mSinglePlanTime - 5)
                            }
                            mTomatoTimeTxt?.text = mSinglePlanTime.toString()
                        }

                        override fun onCancel() {
                        }

                    })
            dialog.show(childFragmentManager)
        }
        // A custom timed length goes through renderProgress, which moves the seek bar and label.
        // The chips are then redrawn, so a preset stays highlighted only if it matches the new
        // value.
        mCustomizeTxt?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            val dialog =
                EditFocusDialogFragment.newInstance(1,
                    object : EditFocusDialogFragment.ShowDismissListen {
                        override fun onOk(number: Int) {
                            mPlanTime = number
                            renderProgress()
                            mAdapter.notifyDataSetChanged()
                        }

                        override fun onCancel() {
                        }

                    })
            dialog.show(childFragmentManager)
        }
        // Statistics open in the tomato variant when the stored plan is in tomato mode.
        mStaticsBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            if (mData?.antiTomato == 1) {
                FocusStaticsTomatoDialogFragment.newInstance(mData).show(childFragmentManager)
            } else {
                FocusStaticsDialogFragment.newInstance(mData).show(childFragmentManager)
            }
        }
        // 新建和编辑逻辑
        mOkBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(context, mTitleTxt)
            // 开始或者结束专注
            if (isEdit) {
                // 检验一下
                if (!isPermissOk(MyApplication.getMContext())) {
                    // Starting an existing plan needs the permissions that isPermissOk checks. The
                    // prompt dialog is shown at most six times, counted in PermissionCountFocus
                    // from 0 to 5, and from the seventh failed attempt on only a toast appears.
                    // Either way, nothing is saved on this tap.
                    val count = PreferenceManager.getInstance(context)
                        ?.getInt("PermissionCountFocus", 0) ?: 0
                    if (count < 6) {
                        PreferenceManager.getInstance(context)?.putInt("PermissionCountFocus",
                            count + 1)?.commit()
                        PermissionDialogFragment.newInstance(0,
                            object : PermissionDialogFragment.ShowDismissListen {
                                override fun onDismiss() {
                                    mIsShowPerDialog = true
                                }
                            }).show(fragmentManager)
                    } else {
                        mIsShowPerDialog = true
                        ToastUtils.showShort(context, "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限")
                    }
                    return@setOnClickListener
                }
            }
            // Checks run in this order: an empty title, then, in tomato mode, a rest time and a
            // round count above 0. The first failure shows a toast and stops the save.
            val title = mTitleTxt?.text.toString()
            // 标题更新下
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort(MyApplication.getMContext(), "标题不能为空")
                return@setOnClickListener
            }
            if (mTomatoFlag == 1 && mRestTimeTxt <= 0) {
                ToastUtils.showShort(MyApplication.getMContext(), "休息时长不能为0")
                return@setOnClickListener
            }
            if (mTomatoFlag == 1 && mRestCountTxt <= 0) {
                ToastUtils.showShort(MyApplication.getMContext(), "番茄钟个数不能为0")
                return@setOnClickListener
            }
            (activity as BaseActivity).showLoaderDialog("设置中...")
            // Saving runs on a GlobalScope coroutine off the main thread, so the fragment may
            // already be gone when it finishes. All durations are converted back to milliseconds
            // here.
            GlobalScope.launch {
                if (mData == null) {
                    mData = AntiInfoShowData()
                }
                mData!!.title = title
                mData!!.antiTomato = mTomatoFlag
                // The tomato total is round length times round count, so 25 minutes and 4 rounds
                // give 25 × 60,000 × 4 = 6,000,000 ms; rest time is not included.
                if (mTomatoFlag == 1) {
                    mData!!.restTime = mRestTimeTxt * 60 * 1000L
                    mData!!.planCount = mRestCountTxt
                    mData!!.singleTime = mSinglePlanTime * 60 * 1000L
                    // 整个计划代表的总时长
                    mData!!.planTime = mSinglePlanTime * 60 * 1000L * mRestCountTxt
                } else {
                    // Timed mode stores its minutes as milliseconds, and 0 is kept as the no-limit
                    // value.
                    if (mPlanTime != 0) {
                        mData!!.planTime = mPlanTime * 60 * 1000L
                    } else {
                        mData!!.planTime = 0         // 不限时
                    }
                }
                mData!!.antiFlag = 1
                // Both branches yield a row id, and 0 counts as failure. Updating returns the
                // existing l_id; inserting returns the id from insertBean and also stores it on
                // mData.
                val isInsertSuccess = if (isEdit) {
                    mData?.let {
                        AntiInfoShowDaoUtil.instance(context?.applicationContext).updateOrder(it)
                        it.l_id
                    } ?: 0L
                } else {
                    val listData = AntiInfoShowDaoUtil.instance(context?.applicationContext)
                        .queryOrderBySortPosition()
                    // A new plan is placed one past the sortPosition of the first row the query
                    // returns. On an empty table, mData keeps the sortPosition it already has.
                    if (listData != null && listData.size != 0) {
                        mData!!.sortPosition = listData[0].sortPosition + 1
                    }

                    try {
                        // Random.nextInt(6) yields 0 to 5, one index for each entry of mColorRes.
                        mData!!.colorRes = mColorRes[Random.nextInt(6)]
                    } catch (e: Exception) {
                    }
                    val id = AntiInfoShowDaoUtil.instance(context?.applicationContext).insertBean(mData!!)
                    mData!!.l_id = id
                    id
                }
                (activity as BaseActivity).dismissLoaderDialog()
                // On success the plan is recorded as running under FocusDoingFlag and
                // FocusDoingID. Only then does the main thread notify the listener and dismiss; on
                // failure the editor stays open.
                if (isInsertSuccess != 0L) {
                    // 这里需要判断一下，防止出现没有ID的情况
                    PreferenceManager.getInstance(context?.applicationContext)?.putBoolean("FocusDoingFlag", true)
                        ?.putLong("FocusDoingID", mData?.l_id ?: 0L)?.commit()
                    // 回复主线程
                    withContext(Dispatchers.Main) {
                        // 发送事件回调
                        if (isEdit) {
                            mListen?.onEdit(mData)
                        } else {
                            mListen?.onAdd(mData)
                        }
                        dismiss()
                    }
                } else {
                    ToastUtils.showShort(context?.applicationContext, "设置失败")
                }
            }
        }

        // Tomato bar progress maps to minutes plus 5, so progress 0 gives 5 minutes and progress
        // 20 gives 25.
        mTomatoBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromuser: Boolean) {
                mSinglePlanTime = progress + 5
                mTomatoTimeTxt?.text = mSinglePlanTime.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // The timed bar uses the same plus-5 mapping. Any change it accepts shows the minutes
        // group and hides the unlimited icon.
        mSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromuser: Boolean) {
                // Skips the one change that renderProgress causes by resetting the bar to 0, and
                // clears the flag.
                if (isUnlimited) {
                    isUnlimited = false
                    return
                }
                mPlanTime = progress + 5
                mPlanTimeTxt?.text = mPlanTime.toString()
                mTimeGroup?.visibility = View.VISIBLE
                mTimeIconImg?.visibility = View.GONE
                // Only the first change after renderProgress redraws the chips; later drag steps
                // update mPlanTime without redrawing them.
                if (!isInitAdapter) {
                    isInitAdapter = true
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // A chip tap copies its minutes into mPlanTime, including 0 for no limit, and redraws the
        // bar and the chips.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mPlanTime = dataMinute[position]
            renderProgress()
            mAdapter.notifyDataSetChanged()
        }
        mWhiteAppAdapter.setOnItemClickListener { adapter, view, position ->
            whiteAppList?.let {
                // Only the add tile reacts. Reading the app list needs the PermissionReadWhite
                // flag. Before that flag is set, the consent dialog is offered once, counted by
                // PermissionCountWhite, and later attempts only show a toast. Agreeing stores the
                // flag and opens SelectAppActivity with the current tiles.
                if (whiteAppList[position].isAdd) {
                    // 做一些跳转
                    val isReadPermiss =
                        PreferenceManager.getInstance(context)?.getBoolean("PermissionReadWhite", false) ?: false
                    if (!isReadPermiss) {
                        val count = PreferenceManager.getInstance(context)?.getInt("PermissionCountWhite", 0)
                            ?: 0
                        if (count < 1) {
                            PreferenceManager.getInstance(context)?.putInt("PermissionCountWhite", count + 1)
                                ?.commit()
                            val mFail = AskWeatherDialogFragment.newInstance(3,
                                object : AskWeatherDialogFragment.ShowDismissListen {
                                    override fun onAgree() {
                                        PreferenceManager.getInstance(context)
                                            ?.putBoolean("PermissionReadWhite", true)?.commit()
                                        val i = Intent(context?.applicationContext, SelectAppActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putSerializable(SelectAppActivity.initData, whiteAppList)
                                        i.putExtras(bundle)
                                        startActivityForResult(i, SelectRequestCode)
                                    }

                                    override fun onCancel() {
                                    }

                                })
                            mFail.show(fragmentManager)
                        } else {
                            ToastUtils.showShort(context?.applicationContext, "请前往设置界面-权限设置，开启读取应用列表权限")
                        }
                        return@setOnItemClickListener
                    }
                    // With consent already given, the selector opens directly and receives
                    // whiteAppList, add tile included, as its initial data.
                    val i = Intent(context?.applicationContext, SelectAppActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable(SelectAppActivity.initData, whiteAppList)
                    i.putExtras(bundle)
                    startActivityForResult(i, SelectRequestCode)
                }
            }
        }
        // Toggles delete mode, and the full rebind shows or hides every delete badge.
        mEditWhiteApp?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            // 是否重新设置
            if (!isEditWhiteApp) {
                isEditWhiteApp = true
                mEditWhiteApp?.text = "完成"
            } else {
                isEditWhiteApp = false
                mEditWhiteApp?.text = "编辑"
            }
            mWhiteAppAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Accepts only this fragment's request code together with SelectAppActivity's result code. The
     * returned list replaces the plan's apps after one entry equal to an add tile is removed.
     * mData is created first if it is null, so a new plan can hold apps before it is saved. A
     * missing or mistyped extra makes the cast throw, and the catch keeps the current list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SelectRequestCode && resultCode == SelectAppActivity.resultCode) {
            try {
                val bundle = data?.getSerializableExtra(SelectAppActivity.dataList) as ArrayList<WhiteAppInfoData>
                bundle.remove(WhiteAppInfoData(true))
                // bundle就是最新所有需要添加/显示的app-pkg
                // 重新渲染一下吧
                if (mData == null) {
                    mData = AntiInfoShowData()
                }
                mData?.whiteAppList?.clear()
                mData?.whiteAppList = bundle
                renderWhiteApp()
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 渲染一下状态
     * 0 学习 1 番茄
     */
    private fun renderCheck(pos: Int) {
        // 0 highlights the study panel, shows mProLayout02 and hides mProLayout01; 1 does the
        // opposite. Any other value changes nothing.
        when (pos) {
            0 -> {
                mTomatoCheck?.setBackgroundResource(R.drawable.shape_focus_border_bgnocheck)
                mStudyCheck?.setBackgroundResource(R.drawable.shape_focus_border_bgcheck)
                mTomatoFlag = 0
                mProLayout01?.visibility = View.GONE
                mProLayout02?.visibility = View.VISIBLE
            }

            1 -> {
                mTomatoCheck?.setBackgroundResource(R.drawable.shape_focus_border_bgcheck)
                mStudyCheck?.setBackgroundResource(R.drawable.shape_focus_border_bgnocheck)
                mTomatoFlag = 1
                mProLayout01?.visibility = View.VISIBLE
                mProLayout02?.visibility = View.GONE
            }
        }
    }


    /**
     * True only when usage access and overlay drawing are both granted and, on API 29 and later,
     * background start is allowed. Once mIsShowPerDialog is set, that last check counts as passed.
     */
    private fun isPermissOk(context: Context): Boolean {
        val back =
            if (Build.VERSION.SDK_INT >= 29 && !mIsShowPerDialog) AndroidQ.canBackgroundStart(context) else true
        return CheckPermissionUtil.checkUsagePermission(context) && CheckPermissionUtil.checkDrawOverLays(context) && back
    }


    /**
     * 渲染时间进度条
     */
    private fun renderTime() {
        // The presets are fixed in minutes, 25, 60 and 120, plus 0 for no limit.
        dataMinute.clear()
        dataMinute.add(25)
        dataMinute.add(60)
        dataMinute.add(120)
        dataMinute.add(0)            // 0 代表不限时
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 渲染进度条
     */
    fun renderProgress() {
        // Timed bar progress is minutes minus 5, so 60 minutes sits at 55.
        if (mPlanTime != 0) {
            mTimeGroup?.visibility = View.VISIBLE
            mTimeIconImg?.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= 24) {
                mSeekBar?.setProgress(mPlanTime - 5, false)
            } else {
                mSeekBar?.setProgress(mPlanTime - 5)
            }
            mPlanTimeTxt?.text = mPlanTime.toString()
        } else {
            // For no limit, the minutes group is hidden but keeps its space and the icon takes its
            // place. isUnlimited stops the bar listener from turning the reset into 5 minutes.
            isUnlimited = true
            mTimeGroup?.visibility = View.INVISIBLE
            mTimeIconImg?.visibility = View.VISIBLE
            mSeekBar?.setProgress(0)
        }
        // Lets the next seek bar change redraw the chips.
        isInitAdapter = false
    }

    private fun renderWhiteApp() {
        // Runs on the main thread, so the display list and the adapter change on the UI thread. It
        // copies the plan's apps, reverses them, and appends an add tile when fewer than nine
        // remain, so three apps give four tiles with the add tile last.
        GlobalScope.launch(Dispatchers.Main) {
            whiteAppList.clear()
            mData?.whiteAppList?.let {
                whiteAppList.addAll(it)
            }
            whiteAppList.reverse() // to render sort
            whiteAppList?.let {
                withContext(Dispatchers.Main) {
                    if (whiteAppList.size < 9) {
                        whiteAppList.add(WhiteAppInfoData(true))
                    }
                    mWhiteAppAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Adds the fragment under the tag LoginDialogFragment. Here the add sits inside the try, so a
     * reflection failure skips showing entirely. executePendingTransactions runs the add at once,
     * so isAdded is already true when show returns.
     */
    fun show(manager: FragmentManager?) {
        try {
            // 获取class对象DialogFragment
            val dialogFragmentClass: Class<*> =
                Class.forName("androidx.fragment.app.DialogFragment")
            // 设置该DialogFragment属性
            val dismissed = dialogFragmentClass.getDeclaredField("mDismissed")
            dismissed.setAccessible(true)
            dismissed.set(this, false) // remove之间一定要是false
            val shownByMe = dialogFragmentClass.getDeclaredField("mShownByMe")
            shownByMe.setAccessible(true)
            shownByMe.set(this, true) // mShownByMe也必须为true
            val ft: FragmentTransaction? = manager?.beginTransaction()
            ft?.add(this, "LoginDialogFragment")
            ft?.commitAllowingStateLoss()
            manager?.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the fragment has no manager. Otherwise it dismisses while allowing state
     * loss, so closing after the host has saved its state does not throw.
     */
    override fun dismiss() {
        if (fragmentManager == null) {
            return
        }
        super.dismissAllowingStateLoss()
    }

    /**
     * 显示弹窗
     */
    fun showDialog(manager: FragmentManager) {
        // 避免重复添加
        if (!isAdded && !isVisible && !isRemoving) {
            // The guard keeps a second call from adding the same instance again while it is added,
            // visible or being removed.
            show(manager)
        }
    }
}
