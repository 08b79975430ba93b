/*
 * Builds the screen that creates or edits one focus plan and stores it through
 * AntiInfoShowDaoUtil. initView reads the optional AntiInfoShowData and the edit flag from the
 * intent and sets up the allow-list adapter. initData copies the plan into minute-based fields and
 * fills the views, and the listeners in initListen change those fields through dialogs. The
 * allow-list is kept in whiteAppList, shown in reverse order with an add tile at the end, and
 * replaced by the result of SelectAppActivity. Saving turns the minutes back into milliseconds on
 * a background coroutine, stores the row, records its id under FocusDoingID in preferences, posts
 * ChangeFocusData and closes the screen.
 */
package com.syradex.activity.focus

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.MyApplication
import com.syradex.R
import com.syradex.activity.anti.SelectAppActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.fragment.focus.EditRestCountDialogFragment
import com.syradex.fragment.focus.EditRestTimeDialogFragment
import com.syradex.fragment.tool.AskWeatherDialogFragment
import com.syradex.fragment.tool.EditFocusDialogFragment
import com.syradex.fragment.tool.PermissionDialogFragment
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.util.AndroidQ
import com.syradex.util.AppUseInfoUtil.GuideAppSizeUtils
import com.syradex.util.PermissionUtils.CheckPermissionUtil
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesHorItemDecoration

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request code for the SelectAppActivity launch; onActivityResult accepts a result only when it
 * carries this code together with SelectAppActivity.resultCode.
 */
const val SelectRequestCode = 1001

class AddFocusActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys: dataFlag carries a serializable AntiInfoShowData used to prefill the
         * form, and editFlag carries a boolean that switches the screen into edit mode.
         */
        val dataFlag = "DataFlag"
        val editFlag = "EditFlag"
    }

    private var isUnlimited: Boolean = false
    /**
     * True when the screen is opened with editFlag. It locks the plan type, changes the labels,
     * adds a permission check before saving, and makes saving update the existing row instead of
     * inserting a new one.
     */
    private var isEdit: Boolean = false
    /**
     * The plan being built or edited. It stays null for a new plan until the app picker returns or
     * the save coroutine creates it.
     */
    var mData: AntiInfoShowData? = null
    /**
     * While true, each real app tile shows its delete icon; the edit/done button toggles it.
     */
    var isEditWhiteApp = false
    private var isInitAdapter = false

    /**
     * Adapter-backed copy of the plan's allow-list in reverse order, usually ending with an add
     * tile whose isAdd is true.
     */
    val whiteAppList = ArrayList<WhiteAppInfoData>()

    lateinit var mWhiteAppAdapter: BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>

    /**
     * Working values in minutes. mPlanTime is the total length in plain mode, where 0 means no
     * limit; mSinglePlanTime is one tomato round, mRestTimeTxt the break and mRestCountTxt the
     * number of rounds.
     */
    var mPlanTime: Int = 60
    var mSinglePlanTime: Int = 25

    /**
     * 1 selects tomato mode and 0 selects plain mode; renderCheck keeps this value in step with
     * the toggle buttons.
     */
    var mTomatoFlag = 1

    var mRestTimeTxt: Int = 5
    var mRestCountTxt: Int = 4

    /**
     * Card colors for new plans. The save path draws an index with Random.nextInt(6), so only the
     * first six entries can be picked.
     */
    private val mColorRes = arrayListOf("#EFA697", "#ACE0AC", "#CCB6F9", "#B6C1F9", "#FCC187", "#F2B9BA", "#F6CCC7", "#F6CCC7")

    override fun initView() {
        // A missing extra leaves mData null, and initData then treats the screen as a new plan
        // with the default values above.
        mData = intent?.getSerializableExtra(dataFlag) as AntiInfoShowData?
        isEdit = intent?.getBooleanExtra(editFlag, false)?:false
        findViewById<RecyclerView>(R.id.AntiEdit_WhiteAppRv)?.addItemDecoration(SpacesHorItemDecoration(0, DisplayUtil.dip2px(10f)))
        // The add tile shows the add icon and never shows a delete icon. Real apps load their icon
        // by package name and show the delete icon only while isEditWhiteApp is set.
        mWhiteAppAdapter = object : BaseQuickAdapter<WhiteAppInfoData, BaseViewHolder>(R.layout.item_focus_white_app_view, whiteAppList) {
            override fun convert(holder: BaseViewHolder, item: WhiteAppInfoData) {
                if (item.isAdd) {
                    holder.setImageResource(R.id.ItemStudy_WhiteApp, R.drawable.ic_add_memo).setGone(R.id.ItemStudy_WhiteAppDel, true)
                } else {
                    holder.setImageDrawable(R.id.ItemStudy_WhiteApp, GuideAppSizeUtils.getAppBitmap(context?.applicationContext, item.mAppPkg)).setGone(R.id.ItemStudy_WhiteAppDel, !isEditWhiteApp)
                }
                holder.getView<ImageView>(R.id.ItemStudy_WhiteAppDel).setOnClickListener {
                    if (BaseTimeClick.isFastClick()) return@setOnClickListener
                    // The item is removed both from the plan's own list and from the displayed
                    // copy, so a later save keeps the deletion.
                    mData?.whiteAppList?.remove(item)
                    // adapterPosition is read at click time rather than captured at bind time,
                    // because earlier removals shift positions; notifyItemRangeChanged then
                    // rebinds the rows that moved.
                    val pos = holder.adapterPosition
                    whiteAppList.removeAt(pos)
                    notifyItemRemoved(pos)
                    notifyItemRangeChanged(pos, getItemCount() - pos)
                    try {
                        // Puts the add tile back when fewer than nine entries remain and the last
                        // one is a real app. Any exception from the lookup is swallowed.
                        if (whiteAppList.size < 9 && !whiteAppList[whiteAppList.size - 1].isAdd) {
                            whiteAppList.add(WhiteAppInfoData(true))
                            notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.AntiEdit_WhiteAppRv)?.adapter = mWhiteAppAdapter
    }

    override fun initData() {
        // Stored durations are in milliseconds, and integer division turns them into whole
        // minutes; for example, a planTime of 1,500,000 gives 25.
        mData?.let {
            findViewById<EditText>(com.syradex.R.id.AntiEdit_Title)?.setText(it.title)
            mPlanTime = (it.planTime / 60 / 1000).toInt()
            mSinglePlanTime = (it.singleTime / 60 / 1000).toInt()
            mRestTimeTxt = (it.restTime / 60 / 1000).toInt()
            mRestCountTxt = it.planCount
            mTomatoFlag = it.antiTomato
        }

        // In tomato mode a zero value falls back to a 5-minute break, 4 rounds and 25-minute
        // rounds. Plain mode keeps a zero plan time, which it shows as unlimited.
        if (mTomatoFlag == 1) {
            if (mRestTimeTxt == 0) mRestTimeTxt = 5
            if (mRestCountTxt == 0) mRestCountTxt = 4
            if (mSinglePlanTime == 0) mSinglePlanTime = 25
        }


        // The shared time label shows the round length in tomato mode and the whole plan length in
        // plain mode.
        if (mTomatoFlag == 1) {
            findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.setText(mSinglePlanTime.toString() + " min")
        } else {
            findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.setText(mPlanTime.toString() + " min")
        }

        findViewById<TextView>(R.id.AntiEdit_RestTime)?.setText(mRestTimeTxt.toString() + "min")
        findViewById<TextView>(R.id.AntiEdit_TomatoCount)?.setText(mRestCountTxt.toString())

        // Besides styling the buttons, renderCheck sets mTomatoFlag and hides the rest and count
        // rows in plain mode.
        renderCheck(mTomatoFlag)

        if (isEdit) {
            findViewById<TextView>(R.id.AntiEdit_TopTitle)?.text = "编辑专注"
            findViewById<GradientBgTextView>(R.id.AntiEdit_Ok)?.text = "保存编辑"
        } else {
            findViewById<GradientBgTextView>(R.id.AntiEdit_Ok)?.text = "新建专注"
            findViewById<TextView>(R.id.AntiEdit_TopTitle)?.text = "新建专注"
        }

        // Loads the allow-list into the adapter. It must run after initView, which assigns
        // mWhiteAppAdapter.
        renderWhiteApp()
    }

    override fun initListen() {
        // The type toggles are locked in edit mode; a toast explains this instead of switching.
        findViewById<TextView>(R.id.AntiEdit_TomatoCheck)?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            if (!isEdit) renderCheck(1) else ToastUtils.showShort(applicationContext, "类型不可编辑")
        }
        findViewById<TextView>(R.id.AntiEdit_TomatoCheck03)?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            if (!isEdit) renderCheck(0) else ToastUtils.showShort(applicationContext, "类型不可编辑")
        }

        // The duration dialog edits whichever field the current mode uses. A result of 0 is shown
        // as unlimited and stored as 0 minutes.
        setOnClickListener(findViewById<ConstraintLayout>(R.id.AntiEdit_ContentTime)) {
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            EditFocusDialogFragment.newInstance(mTomatoFlag, object : EditFocusDialogFragment.ShowDismissListen {
                override fun onCancel() {
                }

                override fun onOk(num: Int) {
                    if (num == 0) {
                        if (mTomatoFlag == 1) {
                            mSinglePlanTime = 0
                            findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.text = "无限制"
                        } else {
                            mPlanTime = 0
                            findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.text = "无限制"
                        }
                    } else if (mTomatoFlag == 1) {
                        mSinglePlanTime = num
                        findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.text = mSinglePlanTime.toString() + " min"

                    } else {
                        mPlanTime = num
                        findViewById<TextView>(R.id.AntiEdit_TomatoTime)?.text = mPlanTime.toString() + " min"
                    }
                }
            }).show(suppertFragment@ this.supportFragmentManager)
        }


        setOnClickListener(findViewById<ConstraintLayout>(R.id.AntiEdit_ContentCount)) {
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            // The count and rest dialogs start from the current value and write the chosen number
            // straight back; the values are checked only on save.
            EditRestCountDialogFragment.newInstance(mRestCountTxt, object : EditRestCountDialogFragment.SelectTimeListen {
                override fun onCancel() {
                }

                override fun onSuccess(time: Int) {
                    mRestCountTxt = time
                    findViewById<TextView>(R.id.AntiEdit_TomatoCount)?.setText(time.toString())
                }
            }).show(suppertFragment@ this.supportFragmentManager)
        }

        setOnClickListener(findViewById<ConstraintLayout>(R.id.AntiEdit_RestTimeLayout)) {
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            EditRestTimeDialogFragment.newInstance(mRestTimeTxt, object : EditRestTimeDialogFragment.SelectTimeListen {
                override fun onCancel() {
                }

                override fun onSuccess(time: Int) {
                    mRestTimeTxt = time
                    findViewById<TextView>(R.id.AntiEdit_RestTime)?.setText(time.toString() + "min")
                }
            }).show(suppertFragment@ this.supportFragmentManager)
        }

        setOnClickListener(findViewById<ImageView>(R.id.AntiEdit_Close)) {
            this.finish()
        }

        // Toggling edit mode rebinds every row, so each real app's delete icon appears or
        // disappears.
        findViewById<TextView>(R.id.AntiEdit_EditWhiteApp)?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            if (isEditWhiteApp) {
                isEditWhiteApp = false
                findViewById<TextView>(R.id.AntiEdit_EditWhiteApp)?.text = "编辑"
            } else {
                isEditWhiteApp = true
                findViewById<TextView>(R.id.AntiEdit_EditWhiteApp)?.text = "完成"
            }
            mWhiteAppAdapter?.notifyDataSetChanged()
        }

        // Only the add tile reacts to a tap. Before the app picker opens for the first time, a
        // consent dialog explains reading the installed-app list; once the user agrees, the
        // PermissionReadWhite flag skips that dialog.
        mWhiteAppAdapter?.setOnItemClickListener { adapter, view, position ->
            whiteAppList?.let {
                val data = it[position]
                if (data.isAdd) {
                    if (!PreferenceManager.getInstance(applicationContext).getBoolean("PermissionReadWhite", false)) {
                        var int = PreferenceManager.getInstance(applicationContext).getInt("PermissionCountWhite", 0)
                        // PermissionCountWhite lets the consent dialog appear only once. If the
                        // user dismissed it without agreeing, later taps only show a toast that
                        // points to settings.
                        if (int < 1) {
                            PreferenceManager.getInstance(applicationContext)?.putInt("PermissionCountWhite", int + 1)?.commit()
                            AskWeatherDialogFragment.newInstance(3, object : AskWeatherDialogFragment.ShowDismissListen {
                                override fun onCancel() {

                                }

                                override fun onAgree() {
                                    PreferenceManager.getInstance(applicationContext)?.putBoolean("PermissionReadWhite", true)
                                            ?.commit()
                                    val intent = Intent(applicationContext, SelectAppActivity::class.java)
                                    val bundle = Bundle()
                                    // The picker receives the current displayed list, including
                                    // the add tile, and returns its selection through
                                    // onActivityResult.
                                    bundle.putSerializable(SelectAppActivity.initData, whiteAppList)
                                    intent.putExtras(bundle)
                                    startActivityForResult(intent, SelectRequestCode)
                                }

                            }).show(suppertFragment@ this.supportFragmentManager)
                        } else {
                            ToastUtils.showShort(applicationContext, "请前往设置界面-权限设置，开启读取应用列表权限")
                        }
                    } else {
                        val intent = Intent(applicationContext, SelectAppActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable(SelectAppActivity.initData, whiteAppList)
                        intent.putExtras(bundle)
                        startActivityForResult(intent, SelectRequestCode)
                    }
                }
            }
        }

        findViewById<GradientBgTextView>(R.id.AntiEdit_Ok)?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            ToolUtil.hide_keyboard_from(applicationContext, findViewById<EditText>(R.id.AntiEdit_Title))
            // Only edits pass through this permission check. PermissionCountFocus lets the prompt
            // dialog appear at most six times across launches, and after that a toast is shown. In
            // both cases mIsShowPerDialog ends up set, which removes the background-start
            // requirement from later checks.
            if (isEdit) {
                if (!isPermissOk(MyApplication.getMContext())) {
                    var int = PreferenceManager.getInstance(applicationContext).getInt("PermissionCountFocus", 0)
                    if (int < 6) {
                        PreferenceManager.getInstance(applicationContext)?.putInt("PermissionCountFocus", int + 1)?.commit()
                        PermissionDialogFragment.newInstance(0, object : PermissionDialogFragment.ShowDismissListen {
                            override fun onDismiss() {
                                mIsShowPerDialog = true
                            }
                        }).show(suppertFragment@ this.supportFragmentManager)
                    } else {
                        mIsShowPerDialog = true
                        ToastUtils.showShort(applicationContext, "该功能需要‘悬浮窗权限’、‘使用情况访问权限’，请自行前往应用设置开启权限")
                    }
                    return@setOnClickListener
                }
            }
            // Checks run in the order title, rest time, round count. Rest time and round count
            // matter only in tomato mode, so plain mode accepts them as they are.
            val title = findViewById<EditText>(R.id.AntiEdit_Title)?.text.toString()
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort(MyApplication.getMContext(), "标题不能为空")
                return@setOnClickListener
            }
            val type = mTomatoFlag
            if (type == 1 && mRestTimeTxt <= 0) {
                ToastUtils.showShort(MyApplication.getMContext(), "休息时长不能为0")
                return@setOnClickListener
            }

            if (type == 1 && mRestCountTxt <= 0) {
                ToastUtils.showShort(MyApplication.getMContext(), "番茄钟个数不能为0")
                return@setOnClickListener
            }

            showLoaderDialog("设置中...")
            // The database work runs on a GlobalScope coroutine; only the event post and finish
            // switch back to the main thread.
            GlobalScope.launch {
                if (mData == null) mData = AntiInfoShowData()
                mData?.title = title
                mData?.antiTomato = mTomatoFlag

                if (mTomatoFlag == 1) {
                    // Minutes become milliseconds through a Long factor, so 5 minutes gives
                    // 300,000. The tomato total comes from MathUtil.mul of the round length and
                    // the count times 60,000; 25 minutes and 4 rounds pass 25 and 240,000.
                    mData?.restTime = mRestTimeTxt * 60 * 1000L
                    mData?.planCount = (mRestCountTxt * 1).toInt()
                    mData?.singleTime = mSinglePlanTime * 60 * 1000L
                    mData?.planTime = MathUtil.mul(mSinglePlanTime, mRestCountTxt * 60 * 1000).toLong()
                } else {
                    // Plain mode stores 0 for an unlimited plan, and the round and rest fields
                    // keep whatever they already held.
                    if (mPlanTime != 0) {
                        mData?.planTime = mPlanTime * 60 * 1000L
                    } else {
                        mData?.planTime = 0
                    }
                }
                mData?.antiFlag = 1
                var id = 0L
                mData?.let {
                    // Edits update the row in place and reuse its l_id. A new plan gets a
                    // sortPosition one above the first row returned by queryOrderBySortPosition, a
                    // random color, and the id that insertBean returns.
                    if (isEdit) {
                        AntiInfoShowDaoUtil.instance(applicationContext).updateOrder(it)
                        id = it.l_id
                    } else {
                        val queryOrderBySortPosition = AntiInfoShowDaoUtil.instance(applicationContext).queryOrderBySortPosition()
                        if (queryOrderBySortPosition != null && queryOrderBySortPosition.size != 0) {
                            val order = queryOrderBySortPosition[0].sortPosition + 1
                            it.sortPosition = order
                        }
                        try {
                            it.colorRes = mColorRes.get(Random.nextInt(6))
                        } catch (e: Exception) {

                        }
                        it.l_id = AntiInfoShowDaoUtil.instance(applicationContext).insertBean(it)
                        id = it.l_id
                    }
                }

                // An id of 0 is treated as a failure and only a toast is shown. Otherwise the plan
                // is recorded as the one in progress under FocusDoingID, which DoFocusActivity
                // reads when it starts.
                dismissLoaderDialog()
                if (id != 0L) {
                    PreferenceManager.getInstance(applicationContext)?.putBoolean("FocusDoingFlag", true)?.putLong("FocusDoingID", mData?.l_id
                            ?: 0L)?.commit()
                    withContext(Dispatchers.Main) {
                        // ChangeFocusData is posted to RxBus subscribers on the main thread before
                        // this screen closes.
                        RxBus.getDefault().post(RxBusBean("ChangeFocusData"))
                        this@AddFocusActivity.finish()
                    }
                } else {
                    ToastUtils.showShort(applicationContext, "设置失败")
                }
            }
        }
    }

    /**
     * Styles the chosen type button, clears the other one, sets mTomatoFlag, and shows the
     * rest-time and count rows only for type 1; any other value changes nothing.
     */
    private fun renderCheck(type: Int) {
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck)?.setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck03)?.setTextColor(Color.parseColor("#665F554B"))


                findViewById<TextView>(R.id.AntiEdit_TomatoCheck03)?.setBackgroundResource(0)
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck)?.setBackgroundResource(R.drawable.shape_select_check)

                mTomatoFlag = 1
                findViewById<ConstraintLayout>(R.id.AntiEdit_ContentCount)?.visibility = View.VISIBLE

                findViewById<ConstraintLayout>(R.id.AntiEdit_RestTimeLayout)?.visibility = View.VISIBLE
            }
            0 -> {
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck)?.setTextColor(Color.parseColor("#665F554B"))
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck03)?.setTextColor(Color.parseColor("#FFFFFF"))

                findViewById<TextView>(R.id.AntiEdit_TomatoCheck03)?.setBackgroundResource(R.drawable.shape_select_check)
                findViewById<TextView>(R.id.AntiEdit_TomatoCheck)?.setBackgroundResource(0)

                mTomatoFlag = 0

                findViewById<ConstraintLayout>(R.id.AntiEdit_ContentCount)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.AntiEdit_RestTimeLayout)?.visibility = View.GONE
            }
        }
    }


    /**
     * Rebuilds the displayed list from mData: it copies the plan's list, reverses it, and appends
     * an add tile when fewer than nine entries are present. For example, eight apps give nine
     * tiles, while nine apps give no add tile.
     */
    private fun renderWhiteApp() {
        GlobalScope.launch(Dispatchers.Main) {
            whiteAppList.clear()
            val list = mData?.whiteAppList
            if (list != null) {
                whiteAppList.addAll(list)
            }
            whiteAppList.reverse()
            whiteAppList?.let {
                withContext(Dispatchers.Main) {
                    if (it.size < 9)
                        this@AddFocusActivity.whiteAppList.add(WhiteAppInfoData(true))
                    mWhiteAppAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Set once a permission prompt has been dismissed or the prompt limit has been reached; after
     * that, isPermissOk skips the Android 10 and later background-start check.
     */
    private var mIsShowPerDialog = false

    /**
     * Requires usage access and overlay permission. On API 29 and above it also requires
     * background start, until mIsShowPerDialog is set.
     */
    private fun isPermissOk(context: Context): Boolean {
        var isBackOk = true
        if (Build.VERSION.SDK_INT >= 29 && !mIsShowPerDialog) {
            isBackOk = AndroidQ.canBackgroundStart(context)
        }
        val canPermiss = CheckPermissionUtil.checkUsagePermission(context) && CheckPermissionUtil.checkDrawOverLays(context) && isBackOk
        return canPermiss
    }

    /**
     * Takes the picker's list, strips the add tile, replaces the plan's allow-list with it
     * (creating mData if needed) and redraws. The catch swallows a missing or mistyped extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SelectRequestCode && resultCode == SelectAppActivity.resultCode) {
            try {
                val bean = data?.getSerializableExtra(SelectAppActivity.dataList)
                val temp = bean as ArrayList<WhiteAppInfoData>
                temp?.let {
                    temp.remove(WhiteAppInfoData(true))
                    if (mData == null) {
                        mData = AntiInfoShowData()
                    }
                    mData?.whiteAppList?.clear()
                    mData?.whiteAppList = temp
                    renderWhiteApp()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_add_focus
    }
}
