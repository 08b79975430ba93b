/*
 * Lets the user create or edit one widget entry (a habit check-in, a countdown or a memorial day)
 * with a title, an optional date, an icon and a color pair, and shows a live preview. initView
 * builds the icon-grid and color adapters, initData reads the intent extras and fills state, lists
 * and preview, and initListen wires the buttons, title watcher, date picker and save button. The
 * fields mSortType, mPlanTime, mIconType, mChooseColorPos and mTitleTxt hold the current choice,
 * and icon, color and title changes call preViewData to redraw. Saving checks the title and the
 * date against the sort type, writes through WidgetDataShowDaoUtil on a background coroutine, then
 * returns the entry in the launching intent with result code 1 and finishes.
 */
package com.syradex.activity.widget

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.ColorResBean
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.dao.WidgetIconData
import com.syradex.fragment.tool.SelectDayDialogFragment
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.diy.CircleColorView
import com.syradex.view.recycleView.SpacesHorItemDecoration
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_add_widget_data.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen for adding or editing a WidgetDataShowData. The color click listener is attached through
 * mColorAdapter, so initView must have run before initListen, or the listener is never set.
 */
class AddWidgetDataActivity : BaseActivity() {
    companion object {
        /**
         * The two result keys are written in saveData. The four keys below are read from the
         * incoming intent in initData.
         */
        val resultDataFlag = "ResultDataFlag"
        val resultPosFlag = "ResultPosFlag"
        val editDataFlag = "EditDataFlag"
        val editPosFlag = "EditPosFlag"
        val editTypeFlag = "EditTypeFlag"
        val addTypeFlag = "AddTypeFlag"

    }

    //0-打卡 1-时光
    private var isAddFlag: Int = 0
    /**
     * When true, the type buttons refuse changes and saving updates the existing entry instead of
     * inserting one.
     */
    private var isEditFlag: Boolean = false
    /**
     * The three selected-date parts are set only by the date dialog callback. Months are 1-based
     * here.
     */
    private var mSelectYear: Int = 0
    private var mSelectMonth: Int = 0
    private var mSelectDay: Int = 0

    /**
     * One of "SortHabit", "SortCountDown" or "SortMemorial". It drives save validation and the
     * date dialog mode.
     */
    private var mSortType: String = "SortHabit"

    /**
     * Epoch millis at local midnight of the chosen day. 0 means no date, which only habits may
     * save with.
     */
    private var mPlanTime: Long = 0L

    /**
     * Position of the edited entry in the caller's list. It is returned unchanged, and -1 when not
     * supplied.
     */
    private var mEditPos: Int = -1
    /**
     * Null while creating, until saveData builds a new instance.
     */
    private var mData: WidgetDataShowData? = null
    /**
     * Trimmed title used only by the preview. Saving reads the EditText directly.
     */
    private var mTitleTxt: String = ""

    /**
     * Id of the selected icon. Grid cells holding this id get a green border.
     */
    private var mIconType = 1
    /**
     * Backing list of mAdapter: rows of four icon ids, with -1 padding. It is replaced in place on
     * the main thread by getIconData.
     */
    private val mIconSortList: ArrayList<ArrayList<Int>> = arrayListOf()
    private val mIconData: ArrayList<Int> = arrayListOf()

    private var mAdapter: BaseQuickAdapter<ArrayList<Int>, BaseViewHolder>? =
        null


    /**
     * Ids 0 to 12 equal their list index, so mChooseColorPos serves both as an index (preview,
     * save) and as the value compared with _id in the color adapter.
     */
    private val mColorList: ArrayList<ColorResBean> = arrayListOf()
    private var mChooseColorPos = 0
    private var mColorAdapter: BaseQuickAdapter<ColorResBean, BaseViewHolder>? = null

    override fun initView() {

        AddWidgetData_Time?.typeface =
            Typeface.createFromAsset(assets, "fonts/Rubik-Medium.ttf")

        AddWidgetData_PreDays?.typeface =
            Typeface.createFromAsset(assets, "fonts/Barlow-Bold.otf")
        AddWidgetData_PreDaysUnit?.typeface =
            Typeface.createFromAsset(assets, "fonts/Barlow-Medium.otf")


        // Horizontal spacing of 20dp and 12dp between icon rows, converted to pixels.
        AddWidgetData_IconRv?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(applicationContext, 20f).toInt(),
                DisplayUtil.dip2px(applicationContext, 12f).toInt()
            )
        )
        // Each item is one row of up to four icon ids, drawn into four fixed image views.
        mAdapter = object :
            BaseQuickAdapter<ArrayList<Int>, BaseViewHolder>(
                R.layout.item_habit_icon_list,
                mIconSortList
            ) {
            override fun convert(helper: BaseViewHolder, item: ArrayList<Int>) {
                val titleView01 = helper.getView<RoundedImageView>(R.id.ItemHabit_Icon01)
                val titleView02 = helper.getView<RoundedImageView>(R.id.ItemHabit_Icon02)
                val titleView03 = helper.getView<RoundedImageView>(R.id.ItemHabit_Icon03)
                val titleView04 = helper.getView<RoundedImageView>(R.id.ItemHabit_Icon04)

                // Slot counter that maps the n-th id of the row to the n-th image view.
                var pos = 0
                // Holders are recycled, so images and borders are cleared first. Otherwise a row
                // could keep the icon or green border of the row it last showed.
                titleView01.setImageResource(0)
                titleView02.setImageResource(0)
                titleView03.setImageResource(0)
                titleView04.setImageResource(0)
                titleView01.borderColor = 0
                titleView02.borderColor = 0
                titleView03.borderColor = 0
                titleView04.borderColor = 0

                // For example, row [4, 5, 6, 7] with mIconType 6 fills all four views and gives
                // only the third a border.
                for (itemData in item) {
                    when (pos++) {
                        0 -> {
                            titleView01.setImageResource(WidgetIconData.getWidgetIcon(itemData))
                            if (mIconType == itemData) {
                                titleView01.borderColor =
                                    Color.parseColor("#11D499")
                            }
                        }
                        1 -> {
                            titleView02.setImageResource(WidgetIconData.getWidgetIcon(itemData))
                            if (mIconType == itemData) {
                                titleView02.borderColor =
                                    Color.parseColor("#11D499")
                            }
                        }
                        2 -> {
                            titleView03.setImageResource(WidgetIconData.getWidgetIcon(itemData))
                            if (mIconType == itemData) {
                                titleView03.borderColor =
                                    Color.parseColor("#11D499")
                            }
                        }
                        3 -> {
                            titleView04.setImageResource(WidgetIconData.getWidgetIcon(itemData))
                            if (mIconType == itemData) {
                                titleView04.borderColor =
                                    Color.parseColor("#11D499")
                            }
                        }
                    }
                }

                // Each slot click ignores -1 padding. It then stores the id and redraws every row,
                // so the previous border disappears, and refreshes the preview. Any exception is
                // discarded.
                setOnClickListener(titleView01) {
                    try {
                        if (item[0] == -1) {
                            return@setOnClickListener
                        }
                        mIconType = item[0]
                        notifyDataSetChanged()
                        preViewData()
                    } catch (e: Exception) {
                    }
                }
                setOnClickListener(titleView02) {
                    try {
                        if (item[1] == -1) {
                            return@setOnClickListener
                        }
                        mIconType = item[1]
                        notifyDataSetChanged()
                        preViewData()
                    } catch (e: Exception) {
                    }
                }
                setOnClickListener(titleView03) {
                    try {
                        if (item[2] == -1) {
                            return@setOnClickListener
                        }
                        mIconType = item[2]
                        notifyDataSetChanged()
                        preViewData()
                    } catch (e: Exception) {
                    }
                }
                setOnClickListener(titleView04) {
                    try {
                        if (item[3] == -1) {
                            return@setOnClickListener
                        }
                        mIconType = item[3]
                        notifyDataSetChanged()
                        preViewData()
                    } catch (e: Exception) {
                    }
                }

            }
        }
        // The list may still be empty here; getIconData fills it later and notifies.
        AddWidgetData_IconRv?.adapter = mAdapter

        // 16dp spacing on both sides between color swatches.
        AddWidgetData_ColorRv?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(applicationContext, 16f).toInt(),
                DisplayUtil.dip2px(applicationContext, 16f).toInt()
            )
        )
        // Swatch drawn in the pair's botColor. The selected flag compares mChooseColorPos with the
        // item's _id.
        mColorAdapter = object :
            BaseQuickAdapter<ColorResBean, BaseViewHolder>(
                R.layout.item_color_bg_view,
                mColorList
            ) {
            override fun convert(helper: BaseViewHolder, item: ColorResBean) {

                val colorView = helper.getView<CircleColorView>(R.id.ItemColor_View)
                colorView.setColorRes(
                    Color.parseColor("#" + item.botColor),
                    Color.parseColor("#" + item.botColor),
                    mChooseColorPos == item._id
                )
            }
        }
        AddWidgetData_ColorRv?.adapter = mColorAdapter


    }

    /**
     * In edit mode the entry's title, date, icon and type are loaded and the type button is chosen
     * from sortType. Otherwise isAddFlag goes straight to renderWidgetTypeBtn: 0 gives habit, 1
     * countdown, 2 memorial. Other values set no type and leave "SortHabit".
     */
    override fun initData() {
        isEditFlag = intent.getBooleanExtra(editTypeFlag, false)
        isAddFlag = intent.getIntExtra(addTypeFlag, 0)
        if (isEditFlag) {
            // The entry arrives as a Serializable extra. A missing extra leaves mData null and
            // skips the block below.
            mData = intent.getSerializableExtra(editDataFlag) as WidgetDataShowData?
            mEditPos = intent.getIntExtra(editPosFlag, -1)
            mData?.let { itData ->
                AddWidgetData_Content?.setText(itData.title)
                mPlanTime = itData.planTime
                // A planTime of 0 means no date, so the time label keeps its layout text.
                if (mPlanTime != 0L) {
                    AddWidgetData_Time?.text =
                        DateUtil.getDate2String(
                            Date(mPlanTime),
                            1
                        ) + " " + DateUtil.getWeekTypeStr(
                            Date(mPlanTime),
                            0
                        )
                }
                // The icon and type of the edited entry become the current selection, so the grid
                // border and the save both start from them.
                mIconType = itData.iconType
                mSortType = itData.sortType
                when (itData.sortType) {
                    "SortHabit" -> {
                        AddWidgetData_Title?.text = "编辑打卡"
                        renderWidgetTypeBtn(0)
                    }
                    "SortCountDown" -> {
                        AddWidgetData_Title?.text = "编辑时光"
                        renderWidgetTypeBtn(1)
                    }
                    "SortMemorial" -> {
                        AddWidgetData_Title?.text = "编辑时光"
                        renderWidgetTypeBtn(2)
                    }
                }

            }
            // The confirm button text depends on the mode: save for editing, create for adding.
            AddWidgetData_Ok?.text = "保存"
        } else {
            //创建
            when (isAddFlag) {
                0 -> {
                    AddWidgetData_Title?.text = "创建打卡"
                }
                else -> {
                    AddWidgetData_Title?.text = "创建时光"
                }
            }
            renderWidgetTypeBtn(isAddFlag)
            AddWidgetData_Ok?.text = "创建"
        }

        // getColorData must run before preViewData, because the preview indexes mColorList.
        // getIconData only starts a coroutine, and the grid fills in later.
        getColorData()
        getIconData()

        preViewData()
    }

    override fun initListen() {

        //返回按钮点击事件
        setOnClickListener(AddWidgetData_ReturnImg) {
            finish()
        }

        // A tap on the content area hides the keyboard opened by the title field.
        setOnClickListener(AddWidgetData_ContentLayout) {
            ToolUtil.hide_keyboard_from(applicationContext, AddWidgetData_Content)
        }

        // The type is fixed while editing. Only countdown and memorial buttons exist here, so
        // habit is chosen only through the intent.
        setOnClickListener(AddWidgetData_CountDown) {
            if (isEditFlag) {
                ToastUtils.showShort(applicationContext, "类型不可编辑")
                return@setOnClickListener
            }
            renderWidgetTypeBtn(1)
        }

        setOnClickListener(AddWidgetData_Memorial) {
            if (isEditFlag) {
                ToastUtils.showShort(applicationContext, "类型不可编辑")
                return@setOnClickListener
            }
            renderWidgetTypeBtn(2)
        }



        // Every edit stores the trimmed text and redraws the preview title.
        AddWidgetData_Content?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editter: Editable?) {
                // 输入后的监听
                mTitleTxt = editter?.toString()?.trim() ?: ""
                preViewData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })


        setOnClickListener(AddWidgetData_Time) {
            ToolUtil.hide_keyboard_from(applicationContext, AddWidgetData_Content)
            // The dialog mode is 1 for memorial days and 0 otherwise, including habits.
            SelectDayDialogFragment.newInstance(
                when (mSortType) {
                    "SortCountDown" -> 0
                    "SortMemorial" -> 1
                    else -> 0
                }
                , object : SelectDayDialogFragment.SelectListen {
                    // The dialog gives a 1-based month, hence the minus one for Calendar. For
                    // example, month 3 becomes Calendar.MONTH 2 (March). The time is zeroed, so
                    // mPlanTime is local midnight of that day.
                    override fun selectItem(year: Int, month: Int, day: Int) {
                        mSelectYear = year
                        mSelectMonth = month
                        mSelectDay = day

                        val calendarDate = Calendar.getInstance()
                        calendarDate.set(Calendar.YEAR, mSelectYear)
                        calendarDate.set(Calendar.MONTH, mSelectMonth - 1)
                        calendarDate.set(Calendar.DATE, mSelectDay)

                        calendarDate.set(Calendar.HOUR_OF_DAY, 0)
                        calendarDate.set(Calendar.MINUTE, 0)
                        calendarDate.set(Calendar.SECOND, 0)
                        calendarDate.set(Calendar.MILLISECOND, 0)
                        mPlanTime = calendarDate.timeInMillis

                        // The label is the zero-padded numbers as chosen, for example 3 and 5 give
                        // "03" and "05", followed by the weekday text.
                        AddWidgetData_Time?.text =
                            String.format("%02d-%02d-%02d", year, month, day) + " " + DateUtil.getWeekTypeStr(
                                calendarDate.time,
                                0
                            )
                    }
                }
            ).show(supportFragmentManager)

        }

        // i is the adapter position, which equals the bean's _id, so the swatch marked selected
        // matches the preview color.
        mColorAdapter?.setOnItemClickListener { adapter, view, i ->
            mChooseColorPos = i
            mColorAdapter?.notifyDataSetChanged()
            preViewData()
        }

        // Checks run in order: the agreement dialog, a non-empty title, a date for non-habit
        // types, then direction. A countdown must be after now, and a memorial must not be.
        // Because mPlanTime is midnight, picking today fails for a countdown but passes for a
        // memorial.
        setOnClickListener(AddWidgetData_Ok) {
            if (showNoAgreeDialog()) {
                return@setOnClickListener
            }
            // The title is trimmed, so whitespace-only input counts as empty.
            val title = AddWidgetData_Content?.text?.trim().toString()
            if (TextUtils.isEmpty(title)) {
                ToastUtils.showShort(applicationContext, "标题不能为空")
                return@setOnClickListener
            }

            if (mSortType != "SortHabit") {
                if (mPlanTime == 0L) {
                    ToastUtils.showShort(applicationContext, "请选择日期")
                    return@setOnClickListener
                }
            }
            if (mSortType == "SortCountDown") {
                if (mPlanTime <= System.currentTimeMillis()) {
                    ToastUtils.showShort(applicationContext, "倒数日设置时间不能小于等于当前时间")
                    return@setOnClickListener
                }
            }
            if (mSortType == "SortMemorial") {
                if (mPlanTime > System.currentTimeMillis()) {
                    ToastUtils.showShort(applicationContext, "纪念日设置时间不能大于当前时间")
                    return@setOnClickListener
                }
            }
            saveData(title)

        }
    }

    /**
     * 设置窗口小部件类型
     */
    private fun renderWidgetTypeBtn(type: Int) {
        // Type 0 hides the date group and Layout01. Types 1 and 2 show the date group and
        // highlight one button while greying the other. Any other value changes nothing.
        when (type) {
            0 -> {
                mSortType = "SortHabit"
                AddWidgetData_TimeGroup?.visibility = View.GONE
                AddWidgetData_Layout01?.visibility = View.GONE
            }

            1 -> {
                mSortType = "SortCountDown"
                AddWidgetData_TimeGroup?.visibility = View.VISIBLE
                AddWidgetData_CountDown?.setBackgroundResource(R.drawable.shape_add_widget_check)
                AddWidgetData_Memorial?.setBackgroundResource(0)
                AddWidgetData_CountDown?.setTextColor(
                    Color.parseColor("#FFFFFF")
                )
                AddWidgetData_Memorial?.setTextColor(
                    Color.parseColor("#665F554B")
                )
            }

            2 -> {
                mSortType = "SortMemorial"
                AddWidgetData_TimeGroup?.visibility = View.VISIBLE
                AddWidgetData_CountDown?.setBackgroundResource(0)
                AddWidgetData_Memorial?.setBackgroundResource(R.drawable.shape_add_widget_check)
                AddWidgetData_CountDown?.setTextColor(
                    Color.parseColor("#665F554B")
                )
                AddWidgetData_Memorial?.setTextColor(
                    Color.parseColor("#FFFFFF")
                )
            }
        }
    }


    /**
     * 预览数据
     */
    fun preViewData() {
        // Indexes mColorList directly, so the list must be filled and mChooseColorPos in range.
        // topColor colors the texts and botColor the background.
        mColorList[mChooseColorPos]?.let { colorBean ->
            AddWidgetData_PreLayout?.setBGColor(
                Color.parseColor(
                    "#" + colorBean.botColor
                )
            )

            AddWidgetData_PreDays?.setTextColor(Color.parseColor("#" + colorBean.topColor))
            AddWidgetData_PreDaysUnit?.setTextColor(Color.parseColor("#" + colorBean.topColor))
            AddWidgetData_PreTitle?.setTextColor(
                Color.parseColor("#" + colorBean.topColor)
            )
            AddWidgetData_PreTitle?.setHintTextColor(
                Color.parseColor("#" + colorBean.topColor)
            )
        }
        // Shows the watcher's trimmed title and the icon for mIconType.
        AddWidgetData_PreTitle?.text = mTitleTxt
        AddWidgetData_PreIcon?.setImageResource(
            WidgetIconData.getWidgetIcon(mIconType)
        )


    }


    /**
     * 获取颜色数据
     */
    private fun getColorData() {
        // The list is cleared first, so repeated calls never duplicate entries. It holds thirteen
        // fixed color pairs with ids 0 to 12.
        mColorList.clear()
        mColorList.add(
            ColorResBean(0, "545454", "FEE7CD")
        )
        mColorList.add(
            ColorResBean(1, "942F36", "E6EFFA")
        )
        mColorList.add(
            ColorResBean(2, "814DB7", "FADDDA")
        )
        mColorList.add(
            ColorResBean(3, "D58815", "D6EDDA")
        )
        mColorList.add(
            ColorResBean(4, "F16352", "FFD3D6")
        )
        mColorList.add(
            ColorResBean(5, "14B9C2", "D3E4F0")
        )
        mColorList.add(
            ColorResBean(6, "5DC192", "E5DEEE")
        )
        mColorList.add(
            ColorResBean(7, "418FF7", "FBE6FC")
        )
        mColorList.add(
            ColorResBean(8, "703C3E", "DCE9E5")
        )
        mColorList.add(
            ColorResBean(9, "5A4F3D", "E7E6BD")
        )
        mColorList.add(
            ColorResBean(10, "425B54", "F8E3E2")
        )
        mColorList.add(
            ColorResBean(11, "474747", "FBE7C0")
        )
        mColorList.add(
            ColorResBean(12, "573C47", "E5DEEE")
        )

        // Selects the pair whose topColor and botColor match the edited entry's txtColor and
        // bgColor. When creating, or when nothing matches, mChooseColorPos keeps its prior value
        // (0 by default).
        var pos = 0
        for (itemData in mColorList) {
            if (mData?.txtColor == itemData.topColor && mData?.bgColor == itemData.botColor) {
                mChooseColorPos = pos
                break
            }
            pos++
        }

        mColorAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取图标数据
     */
    private fun getIconData() {
        // Builds icon ids 0 to 93 off the main thread and groups them into rows of four. That
        // gives 24 rows, the last being [92, 93, -1, -1].
        GlobalScope.launch {
            mIconData.clear()
            val rows: ArrayList<ArrayList<Int>> = arrayListOf()
            for (pos in 0..93) {
                pos.let {
                    mIconData.add(it)
                }
            }
            // Rows of four icons; missing slots in the last row are filled with -1
            for (pos in 0 until mIconData.size step 4) {
                val itemData: ArrayList<Int> = arrayListOf()
                // Reading past the end of mIconData throws, and the catch turns each missing slot
                // into -1 padding.
                for (i in pos..pos + 3) {
                    try {
                        if (mIconData[i] != null) {
                            itemData.add(mIconData[i])
                        }
                    } catch (e: Exception) {
                        itemData.add(-1)
                    }
                }
                rows.add(itemData)
            }
            // The adapter's list is swapped and notified on the main thread, as RecyclerView
            // requires.
            withContext(Dispatchers.Main) {
                mIconSortList.clear()
                mIconSortList.addAll(rows)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * 保存数据
     */
    private fun saveData(name: String) {
        // Runs off the main thread. A new entry is created when mData is null, which is the add
        // case.
        GlobalScope.launch {

            if (mData == null) {
                mData = WidgetDataShowData()
            }

            mData?.let { data ->
                data.title = name
                data.planTime = mPlanTime
                data.iconType = mIconType
                data.sortType = mSortType
                // Colors are stored as hex strings from the chosen pair, which getColorData
                // matches again when the entry is edited.
                data.bgColor = mColorList[mChooseColorPos].botColor
                data.txtColor = mColorList[mChooseColorPos].topColor

                // Editing updates the entry in place. Adding stamps createTime and sortOSPos with
                // the current time and stores the id returned by insertOrReplaceBean in l_id.
                if (isEditFlag) {
                    //更新
                    WidgetDataShowDaoUtil.instance(applicationContext).updateOrder(data)
                } else {
                    //插入初始化数据
                    data.createTime = System.currentTimeMillis()
                    data.sortOSPos = System.currentTimeMillis()
                    data.l_id = WidgetDataShowDaoUtil.instance(applicationContext)
                        .insertOrReplaceBean(data)
                }

            }
            withContext(Dispatchers.Main) {
                // Success is judged only by a non-zero l_id. An edited entry must already carry
                // its id, and if l_id is 0 nothing is shown and the screen stays open.
                if (mData?.l_id ?: 0L != 0L) {
                    if (isEditFlag) {
                        ToastUtils.showShort(applicationContext, "修改成功")
                        // The result goes back through this activity's own intent with result code
                        // 1. The edit case also returns the list position.
                        intent.putExtra(resultDataFlag, mData)
                        intent.putExtra(resultPosFlag, mEditPos)
                        setResult(1, intent)
                        finish()
                    } else {
                        if (isAddFlag == 0) {
                            // The analytics event name depends on the add type: 0 logs a punch
                            // item and any other value a time item.
                            UMMobclickUtil.get()?.initUMClick(applicationContext, "create_punch_items")
                        }else{
                            UMMobclickUtil.get()?.initUMClick(applicationContext, "create_time_item")
                        }
                        ToastUtils.showShort(applicationContext, "添加成功")
                        intent.putExtra(resultDataFlag, mData)

                        setResult(1, intent)
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Layout used by BaseActivity for this screen.
     */
    override fun setContentViewID(): Int {
        return R.layout.activity_add_widget_data
    }

    /**
     * Status bar color resource for this screen.
     */
    override fun setStatusBarColor(): Int {
        return R.color.white
    }
}
